package unnamed;

/** Holds whether the user has purchased premium, for the part of the app that reads it here. */
public class AppConfig {
    private static AppConfig instance;
    public boolean isPurchased = false;
    /** Material-styled message dialogs instead of the platform's. */
    public boolean isMaterialDialogEnabled = true;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
