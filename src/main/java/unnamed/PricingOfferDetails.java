/*
 * Read-only holder of a price in micros, its ISO currency code and the store-formatted string;
 * ProductDetailsModel fills it from a subscription's base pricing phase.
 */
package unnamed;

/** The base-plan price of a subscription, as stored with its product. */
public class PricingOfferDetails {
    /**
     * Micros are millionths of the currency unit: 4990000 is 4.99.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String formattedPrice;

    public PricingOfferDetails(long priceAmountMicros, String priceCurrencyCode, String formattedPrice) {
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.formattedPrice = formattedPrice;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }
}
