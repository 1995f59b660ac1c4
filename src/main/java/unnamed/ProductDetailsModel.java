/*
 * Copies a Play Billing ProductDetails into plain fields that Gson can serialize.
 * setAllValuesForInApp fills the one-time offer, and setAllValuesForSubs fills the base pricing
 * phase that AppUtils picks. Each call sets only its own offer field, so the other stays null
 * unless both run on one instance.
 */
package unnamed;

import com.android.billingclient.api.ProductDetails;

/** A store product's id and price, kept as JSON between launches. */
public class ProductDetailsModel {
    private String productId;
    private String productType;
    private OneTimeOfferDetails oneTimePurchaseOfferDetails;
    private PricingOfferDetails subscriptionOfferDetails;

    public void setAllValuesForInApp(ProductDetails details) {
        productId = details.getProductId();
        productType = details.getProductType();
        ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
        // Null when the product has no one-time offer, such as a subscription; the field then
        // keeps its previous value.
        if (offer != null) {
            oneTimePurchaseOfferDetails = new OneTimeOfferDetails(offer.getPriceAmountMicros(), offer.getFormattedPrice());
        }
    }

    public void setAllValuesForSubs(ProductDetails details) {
        productId = details.getProductId();
        productType = details.getProductType();
        ProductDetails.PricingPhase phase = AppUtils.getBasePricingPhase(details);
        if (phase != null) {
            subscriptionOfferDetails = new PricingOfferDetails(phase.getPriceAmountMicros(),
                    phase.getPriceCurrencyCode(), phase.getFormattedPrice());
        }
    }

    public OneTimeOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public PricingOfferDetails getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    @Override
    public String toString() {
        // Leaves out the prices.
        return "ProductDetailsModel{productId=" + productId + ", productType=" + productType + "}";
    }
}
