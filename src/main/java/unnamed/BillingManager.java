/*
 * Wraps one process-wide Play Billing client behind a lazily created singleton. initialize builds
 * the client once and records the listener and activity; startConnection connects it;
 * queryProductDetails, queryPurchases and launchPurchaseFlow either run at once or first start a
 * connection. Every client callback is posted to the main looper through onMain before it touches
 * the shared flags or calls the listener. isConnected gates the query and purchase paths,
 * purchasesQueryPending carries a purchases request across a reconnect, and retriedConnection
 * allows one automatic reconnect after a disconnect. initialize must run first, and after release
 * it must run again.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's one connection to Play Billing: product details, purchases, the purchase flow. Answers
 * go to the screen that set itself as the listener, on the main thread.
 */
public class BillingManager {
    private static final String TAG = "BillingManager";
    /**
     * Created on the first getInstance call, with no locking. The listener and activity belong to
     * whichever caller ran initialize last.
     */
    private static BillingManager instance;

    /** Which request failed when a retry of the connection failed too. */
    public enum BillingErrorCode {
        /**
         * onBillingServiceDisconnected reports QUERY_PURCHASES when isRestoreRequested is set, and
         * NONE otherwise.
         */
        NONE, QUERY_PURCHASES
    }

    public interface BillingUpdatesListener {
        void onProductDetailsResponse(List<ProductDetails> productDetailsList);

        void onProductDetailsFailed(BillingResult billingResult, String debugMessage);

        void onBillingClientSetupFinished();

        void onPurchaseFlowLaunchingFailed(String debugMessage);

        /**
         * Receives both the purchases query result and new purchases from the purchase flow (see
         * onPurchasesUpdated).
         */
        void onQueryPurchasesResponse(List<Purchase> purchases);

        /** billingMethodType: 0 connecting or the purchase flow, 1 the purchases query. */
        void onQueryPurchasesFailed(int billingErrorCode, String debugMessage, int billingMethodType);

        /**
         * Called from launchPriceChangeConfirmation at most once until
         * markPriceChangeChecked(false) clears the flag.
         */
        void onPriceChangeConfirmationResult();

        /**
         * Called when the one automatic reconnect has also disconnected.
         */
        void onBillingClientRetryFailed(BillingErrorCode errorCode);
    }

    /**
     * Set by initialize and used by openUrl. launchPurchaseFlow takes its own activity argument
     * instead.
     */
    public Activity activity;
    public BillingClient billingClient;
    public BillingUpdatesListener billingUpdatesListener;
    /**
     * Becomes true only on an OK setup result. It becomes false on a failed setup, on a disconnect
     * and on release.
     */
    public boolean isConnected = false;
    /**
     * Read only to choose the error code passed to onBillingClientRetryFailed.
     */
    public boolean isRestoreRequested = false;
    public boolean inAppMessagesRequested = false;
    public boolean priceChangeChecked = false;
    /**
     * Reset by every successful setup, so each disconnect after a good connection gets one retry
     * of its own.
     */
    private boolean retriedConnection = false;
    /**
     * Set when purchases are asked for while disconnected. onBillingSetupFinished runs the query
     * once the connection is OK.
     */
    private boolean purchasesQueryPending = false;
    private final ArrayList<QueryProductDetailsParams.Product> inAppProducts = new ArrayList<>();
    private final ArrayList<QueryProductDetailsParams.Product> subsProducts = new ArrayList<>();
    /**
     * Grows with every successful details answer. launchPurchaseFlow scans it and uses the last
     * entry with a matching id, so a later query's details take precedence.
     */
    private final List<ProductDetails> productDetails = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * The client is built only when none exists. A later initialize swaps the listener and
     * activity but keeps the first client. After release has nulled the client, the next call
     * builds a new one. Building with the application context keeps the client from holding the
     * activity.
     */
    public void initialize(BillingUpdatesListener listener, Activity activity) {
        this.billingUpdatesListener = listener;
        this.activity = activity;
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(this::onPurchasesUpdated)
                    .enablePendingPurchases()
                    .build();
        }
    }

    /**
     * Copies the caller's lists. With both lists empty, queryProductDetails sends no request and
     * the listener hears nothing, so this must run before details are asked for.
     */
    public void setProductQueryLists(ArrayList<QueryProductDetailsParams.Product> inApp,
            ArrayList<QueryProductDetailsParams.Product> subs) {
        inAppProducts.clear();
        inAppProducts.addAll(inApp);
        subsProducts.clear();
        subsProducts.addAll(subs);
    }

    /** Connects; once connected, product details are queried if asked, and a waiting purchases query runs. */
    public void startConnection(boolean queryOnConnect) {
        // Before initialize or after release, nothing happens and no callback arrives.
        if (billingClient == null) {
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                onMain(() -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        isConnected = true;
                        // Clearing the flag here makes each new successful connection eligible for
                        // one retry again.
                        retriedConnection = false;
                        if (billingUpdatesListener != null) {
                            billingUpdatesListener.onBillingClientSetupFinished();
                        }
                        // queryProductDetails passes true, so the details it asked for are fetched
                        // right after the connection succeeds.
                        if (queryOnConnect) {
                            queryProductDetails(false);
                        }
                        if (purchasesQueryPending) {
                            // The flag is cleared before the call, so the now-connected
                            // queryPurchases runs the query instead of queueing it again.
                            purchasesQueryPending = false;
                            queryPurchases(false);
                        }
                    } else {
                        isConnected = false;
                        if (billingUpdatesListener != null) {
                            // Setup failure is reported with method type 0. purchasesQueryPending
                            // stays set, so a later good connection still runs the waiting query.
                            billingUpdatesListener.onQueryPurchasesFailed(result.getResponseCode(), result.getDebugMessage(), 0);
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                onMain(() -> {
                    isConnected = false;
                    // The first disconnect reconnects with the same queryOnConnect. A second
                    // disconnect before any success is reported instead.
                    if (!retriedConnection) {
                        retriedConnection = true;
                        startConnection(queryOnConnect);
                    } else if (billingUpdatesListener != null) {
                        billingUpdatesListener.onBillingClientRetryFailed(
                                isRestoreRequested ? BillingErrorCode.QUERY_PURCHASES : BillingErrorCode.NONE);
                    }
                });
            }
        });
    }

    /** Asks for the details of the listed products; connects first when needed. */
    public void queryProductDetails(boolean forceReconnect) {
        // When not connected, or when forceReconnect is true, this starts a connection and
        // returns. The setup callback calls back in with false, and the query runs then.
        if (!isConnected || forceReconnect) {
            startConnection(true);
            return;
        }
        // Each non-empty list gets its own async request, so the listener can get
        // onProductDetailsResponse twice, and the arrival order is not fixed.
        for (List<QueryProductDetailsParams.Product> products : new List[] {inAppProducts, subsProducts}) {
            if (products.isEmpty()) {
                continue;
            }
            billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                    (result, details) -> onMain(() -> {
                        // If release ran before the answer arrived, the answer is dropped and is
                        // not stored in productDetails either.
                        if (billingUpdatesListener == null) {
                            return;
                        }
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            productDetails.addAll(details);
                            billingUpdatesListener.onProductDetailsResponse(details);
                        } else {
                            billingUpdatesListener.onProductDetailsFailed(result, result.getDebugMessage());
                        }
                    }));
        }
    }

    /** Asks for the owned one-time products and subscriptions together; connects first when needed. */
    public void queryPurchases(boolean fromUser) {
        if (billingClient == null) {
            return;
        }
        // Queues the request and connects without a details query. onBillingSetupFinished resumes
        // it.
        if (!isConnected) {
            purchasesQueryPending = true;
            startConnection(false);
            return;
        }
        // The subscriptions query starts inside the in-app callback, so both results are at hand
        // before one combined answer is posted to the main thread.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (inAppResult, inAppPurchases) -> billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                        (subsResult, subsPurchases) -> onMain(() -> {
                            if (billingUpdatesListener == null) {
                                return;
                            }
                            // An in-app failure is reported ahead of a subscriptions failure. For
                            // example, in-app OK and subs failing reports the subs code with type
                            // 1, and no partial list is delivered.
                            BillingResult failed = inAppResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                                    ? inAppResult : subsResult;
                            if (failed.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                billingUpdatesListener.onQueryPurchasesFailed(failed.getResponseCode(), failed.getDebugMessage(), 1);
                                return;
                            }
                            List<Purchase> all = new ArrayList<>(inAppPurchases);
                            all.addAll(subsPurchases);
                            billingUpdatesListener.onQueryPurchasesResponse(all);
                        })));
    }

    /**
     * Starts Play's purchase screen for a product whose details were loaded. A subscription that
     * replaces another names the old purchase token and the replacement mode.
     */
    public void launchPurchaseFlow(Activity activity, String productType, int replacementMode, String productId,
            String oldProductId, String oldPurchaseToken) {
        // The loop has no break, so the last entry with a matching id is used.
        ProductDetails details = null;
        for (ProductDetails d : productDetails) {
            if (d.getProductId().equals(productId)) {
                details = d;
            }
        }
        // Details never loaded for this id, or no connection, gives a fixed failure message. No
        // connection attempt is made here.
        if (!isConnected || details == null) {
            if (billingUpdatesListener != null) {
                billingUpdatesListener.onPurchaseFlowLaunchingFailed("Billing service unavailable on device.");
            }
            return;
        }
        BillingFlowParams.ProductDetailsParams.Builder productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details);
        BillingFlowParams.Builder params = BillingFlowParams.newBuilder();
        if (BillingClient.ProductType.SUBS.equals(productType) && details.getSubscriptionOfferDetails() != null) {
            // A subscription buys its first offer. The replacement parameters are added only when
            // a non-empty old token is given.
            productParams.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
            if (oldPurchaseToken != null && !oldPurchaseToken.isEmpty()) {
                params.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(oldPurchaseToken).setReplaceProrationMode(replacementMode).build());
            }
        }
        params.setProductDetailsParamsList(Collections.singletonList(productParams.build()));
        // An OK result means only that Play's screen started. The purchase outcome arrives later
        // at onPurchasesUpdated.
        BillingResult result = billingClient.launchBillingFlow(activity, params.build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK && billingUpdatesListener != null) {
            billingUpdatesListener.onPurchaseFlowLaunchingFailed(result.getDebugMessage());
        }
    }

    /**
     * Receives the outcome of the purchase flow. On OK with a list, each purchase is handed to
     * handlePendingPurchase and the same list goes to onQueryPurchasesResponse. Any other code, or
     * an OK with no list, goes to onQueryPurchasesFailed with type 0. With no listener set,
     * nothing is acknowledged or reported here.
     */
    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        onMain(() -> {
            if (billingUpdatesListener == null) {
                return;
            }
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePendingPurchase(purchase);
                }
                billingUpdatesListener.onQueryPurchasesResponse(purchases);
            } else {
                billingUpdatesListener.onQueryPurchasesFailed(result.getResponseCode(), result.getDebugMessage(), 0);
            }
        });
    }

    /**
     * Acknowledges a purchase once Play reports it purchased; a pending one waits for that update.
     */
    public void handlePendingPurchase(Purchase purchase) {
        // Only a purchased, unacknowledged purchase is acknowledged. The else branch logs every
        // other case, including purchases already acknowledged and a released client.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()
                && billingClient != null) {
            // The acknowledge result is only logged and is not passed to the listener.
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build(),
                    result -> Log.i(TAG, "acknowledgePurchase: " + result.getResponseCode()));
        } else {
            Log.i(TAG, "Purchase pending: " + purchase.getProducts());
        }
    }

    /** The user confirms a raised subscription price on Play's subscriptions page; asked once. */
    public void launchPriceChangeConfirmation() {
        if (priceChangeChecked) {
            return;
        }
        priceChangeChecked = true;
        if (billingUpdatesListener != null) {
            billingUpdatesListener.onPriceChangeConfirmationResult();
        }
    }

    /**
     * Passing false lets launchPriceChangeConfirmation call the listener again.
     */
    public void markPriceChangeChecked(boolean checked) {
        priceChangeChecked = checked;
    }

    public void openUrl(Uri uri) {
        // Uses the activity stored by initialize, and only when ActivityUtils.isActivityValid
        // accepts it.
        if (ActivityUtils.isActivityValid(activity)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /** Drops the listener and ends the connection. */
    public void release() {
        // The listener is nulled first, so callbacks already posted are dropped by their own null
        // checks. retriedConnection, purchasesQueryPending and the loaded productDetails are kept
        // across release.
        billingUpdatesListener = null;
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        isConnected = false;
    }

    private void onMain(Runnable runnable) {
        // Always posts, even on the main thread, so the callback runs after the current message
        // finishes.
        mainHandler.post(runnable);
    }
}
