package unnamed;

/** The price of a one-time product, as stored with it. */
public class OneTimeOfferDetails {
    private long priceAmountMicros;
    private String formattedPrice;

    public OneTimeOfferDetails(long priceAmountMicros, String formattedPrice) {
        this.priceAmountMicros = priceAmountMicros;
        this.formattedPrice = formattedPrice;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }
}
