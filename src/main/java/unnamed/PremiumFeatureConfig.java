package unnamed;

/** Holds whether the user has purchased premium, for the part of the app that reads it here. */
public class PremiumFeatureConfig {
    private static PremiumFeatureConfig instance;
    public boolean isPurchased = false;

    public static PremiumFeatureConfig getInstance() {
        if (instance == null) {
            instance = new PremiumFeatureConfig();
        }
        return instance;
    }
}
