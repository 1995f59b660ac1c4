package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Shared helpers: logging, error reporting, and the font manager's URL and asset helpers. */
public final class AppUtils {
  private static final String TAG = "AppUtils";

  private AppUtils() {
  }

  /** Rethrows errors that must never be swallowed. */
  public static void throwIfFatal(Throwable t) {
    if (t instanceof VirtualMachineError) {
      throw (VirtualMachineError) t;
    } else if (t instanceof ThreadDeath) {
      throw (ThreadDeath) t;
    } else if (t instanceof LinkageError) {
      throw (LinkageError) t;
    }
  }

  public static void logVerbose(String tag, String message) {
    Log.v(tag, message);
  }

  public static void logDebug(String tag, String message) {
    Log.d(tag, message);
  }

  public static void logInfo(String tag, String message) {
    Log.i(tag, message);
  }

  /**
   * The recurring phase of a subscription's base plan, the offer without an offer id, or null when
   * the product has none.
   */
  public static ProductDetails.PricingPhase getBasePricingPhase(ProductDetails details) {
    List<ProductDetails.SubscriptionOfferDetails> offers = details == null ? null : details.getSubscriptionOfferDetails();
    if (offers == null) {
      return null;
    }
    for (ProductDetails.SubscriptionOfferDetails offer : offers) {
      List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
      if (offer.getOfferId() == null && !phases.isEmpty()) {
        return phases.get(phases.size() - 1);
      }
    }
    return null;
  }

  /** The stored base-plan price of a subscription, or null when there is none. */
  public static PricingOfferDetails getSubsPriceDetails(ProductDetailsModel model) {
    return model == null ? null : model.getSubscriptionOfferDetails();
  }

  /** Reports an error that has no caller to go to. */
  public static void onError(Throwable t) {
    Log.e(TAG, "Undeliverable error", t);
  }

  /** Spaces in a file URL are escaped so that it can be requested. */
  public static String normalizeUrl(String url) {
    return url == null ? "" : url.trim().replace(" ", "%20");
  }

  /** The text of a bundled asset, or "" when it cannot be read. */
  public static String readAsset(Context context, String assetName) {
    try (InputStream in = context.getAssets().open(assetName)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
      return new String(out.toByteArray(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      return "";
    }
  }
}
