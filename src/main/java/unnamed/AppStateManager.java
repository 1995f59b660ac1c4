package unnamed;

/** Clears app-wide state that must not outlive the home screen. */
public class AppStateManager {
    private static AppStateManager instance;

    public static AppStateManager getInstance() {
        if (instance == null) {
            instance = new AppStateManager();
        }
        return instance;
    }

    /** Drops the screens that the font manager still calls back. */
    public void reset() {
        FontManager.getInstance().callback = null;
        FontManager.getInstance().pickerListener = null;
    }
}
