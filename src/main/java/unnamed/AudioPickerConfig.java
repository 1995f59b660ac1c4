package unnamed;

/** Holds whether the user has purchased premium, for the part of the app that reads it here. */
public class AudioPickerConfig {
    private static AudioPickerConfig instance;
    public boolean isPurchased = false;

    public static AudioPickerConfig getInstance() {
        if (instance == null) {
            instance = new AudioPickerConfig();
        }
        return instance;
    }
}
