package unnamed;

/** Holds whether the user has purchased premium, for the part of the app that reads it here. */
public class PremiumTemplateManager {
    private static PremiumTemplateManager instance;
    public boolean isPurchased = false;

    public static PremiumTemplateManager getInstance() {
        if (instance == null) {
            instance = new PremiumTemplateManager();
        }
        return instance;
    }
}
