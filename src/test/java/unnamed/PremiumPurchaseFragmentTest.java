/*
 * Opens the premium purchase fragment inside its host activity and checks the screen when no
 * billing service is on the device. The tests cover the feature list and fallback prices, choosing
 * a plan, buying, restoring, and how a purchase answer sets and clears the shared purchase, ad,
 * config and font state. They also cover the links and the close button. recordAnswers wraps the
 * fragment in a proxy that logs each billing listener call before passing it on.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.Purchase;
import com.ui.AppTestSupport;
import com.ui.activity.BaseFragmentActivity;
import com.weddingcardmaker.videomaker.R;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PremiumPurchaseFragmentTest {
  private BaseFragmentActivity host;
  private PremiumPurchaseFragment fragment;

  @Before public void open() {
    host = Robolectric.buildActivity(BaseFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
        BaseFragmentActivity.class).putExtra("EXTRA_FRAGMENT_SIGNUP", BaseFragmentActivity.FRAGMENT_PREMIUM)).setup().get();
    fragment = (PremiumPurchaseFragment) host.getSupportFragmentManager().findFragmentByTag(PremiumPurchaseFragment.class.getName());
    // Lets the screen's start-up work run for 300 ms before each test.
    AppTestSupport.idleUntil(() -> false, 300);
  }

  private String text(int id) {
    return ((TextView) host.findViewById(id)).getText().toString();
  }

  /** The screen's billing answers, recorded on their way to it. */
  private final List<String> answers = new ArrayList<>();

  private void recordAnswers() {
    // Puts a dynamic proxy in place of the billing manager's listener. Each call is logged and
    // then invoked on the fragment, so the screen still receives every answer.
    BillingManager.getInstance().billingUpdatesListener = (BillingManager.BillingUpdatesListener) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {BillingManager.BillingUpdatesListener.class}, (proxy, method, args) -> {
          // Logs the method name with one argument: the second argument when there are three,
          // otherwise the first, and nothing when there are none.
          answers.add(method.getName() + (args == null ? "" : " " + args[args.length == 3 ? 1 : 0]));
          return method.invoke(fragment, args);
        });
  }

  @Test public void opensWithCarouselLifetimeCardAndFallbackPlanPrices() {
    assertEquals(40, ((RecyclerView) host.findViewById(R.id.listAllPremium)).getAdapter().getItemCount());
    assertEquals("Wedding Card Maker Pro", text(R.id.txtAppNamePro));
    assertEquals("Buy for $49.99", text(R.id.txtOneTimePrice));
    assertEquals("4.99", text(R.id.txtOneMonthPrice));
    assertEquals("19.99", text(R.id.txtSixMonthFullPrice));
    assertEquals("29.99", text(R.id.txtTwelveMonthFullPrice));
    assertEquals("USD", text(R.id.txtOneMonthCurrency));
    assertEquals("12 Months", text(R.id.txtTwelveMonthLabel));
    assertEquals("Lifetime", text(R.id.txtOneTimePurchaseHeaderText));
    assertEquals(View.VISIBLE, host.findViewById(R.id.layOneTime).getVisibility());
  }

  @Test public void choosingAPlanMarksItAndBuyingEndsUnpaidWithoutPlay() {
    recordAnswers();
    host.findViewById(R.id.layOneMonths).performClick();
    // Comparing constant states checks that the chosen plan now uses the blue border drawable.
    assertEquals(host.getDrawable(R.drawable.border_rect_blue).getConstantState(),
        host.findViewById(R.id.layOneMonths).getBackground().getConstantState());
    // Choosing a plan already tries to launch a purchase flow, which fails at once without a
    // billing service.
    assertEquals(List.of("onPurchaseFlowLaunchingFailed Billing service unavailable on device."), answers);
    AppTestSupport.idleUntil(() -> false, 1000);
    host.findViewById(R.id.btnInAppPurchase).performClick();
    assertEquals("onPurchaseFlowLaunchingFailed Billing service unavailable on device.", answers.get(1));
    assertFalse(PurchasePreferences.getInstance().isPurchased());
  }

  @Test public void restoreReportsNothingAndAHandedPurchaseUnlocksUntilAnEmptyAnswer() throws Exception {
    recordAnswers();
    host.findViewById(R.id.txtViewRestorePurchase).performClick();
    // The restore flag is set on the click and cleared once the failed query answer arrives.
    assertTrue(BillingManager.getInstance().isRestoreRequested);
    assertTrue(AppTestSupport.idleUntil(() -> !answers.isEmpty(), 3000));
    assertEquals("onQueryPurchasesFailed Billing service unavailable on device.", answers.get(0));
    assertFalse(BillingManager.getInstance().isRestoreRequested);
    // Sets the flag again by hand to check that an empty purchase list clears it as well.
    BillingManager.getInstance().isRestoreRequested = true;
    fragment.onQueryPurchasesResponse(Collections.emptyList());
    AppTestSupport.idleUntil(() -> false, 200);
    assertFalse(BillingManager.getInstance().isRestoreRequested);
    assertFalse(PurchasePreferences.getInstance().isPurchased());

    // A purchase built from raw JSON for the lifetime product, with purchase state 0.
    Purchase lifetime = new Purchase("{\"productId\":\"wedding_card_lifetime\",\"purchaseTime\":1700000000000,"
        + "\"purchaseToken\":\"lifetime-token\",\"purchaseState\":0}", "signature");
    // A non-empty answer unlocks the app: the stored detail holds the purchase token, and the
    // purchase, ad, config and font state all switch to purchased.
    fragment.onQueryPurchasesResponse(Collections.singletonList(lifetime));
    AppTestSupport.idleUntil(() -> false, 200);
    assertTrue(PurchasePreferences.getInstance().isPurchased());
    assertTrue(PurchasePreferences.getInstance().getPurchasedDetail().contains("lifetime-token"));
    assertTrue(AdManager.getInstance().hasPurchasedPro());
    assertTrue(AppConfig.getInstance().isPurchased);
    assertTrue(FontManager.getInstance().isPremium);

    // A later empty answer takes all of this back and leaves the stored detail as an empty string.
    fragment.onQueryPurchasesResponse(Collections.emptyList());
    AppTestSupport.idleUntil(() -> false, 200);
    assertFalse(PurchasePreferences.getInstance().isPurchased());
    assertEquals("", PurchasePreferences.getInstance().getPurchasedDetail());
    assertFalse(AppConfig.getInstance().isPurchased);
  }

  @Test public void termsPrivacyAndClose() {
    host.findViewById(R.id.txtViewTermsOfUseLink).performClick();
    // Each link must start a view intent carrying its page URI, and close must finish the host.
    assertEquals(Uri.parse("https://weddingcardmaker.example/terms-of-use"), shadowOf(host).getNextStartedActivity().getData());
    host.findViewById(R.id.txtViewPrivacyPolicyLink).performClick();
    assertEquals(Uri.parse("https://weddingcardmaker.example/privacy-policy"), shadowOf(host).getNextStartedActivity().getData());
    host.findViewById(R.id.btnClose).performClick();
    assertTrue(host.isFinishing());
  }
}
