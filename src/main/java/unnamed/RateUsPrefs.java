/*
 * Singleton over the ob_rate_us_dialog preferences. init must run before the other methods,
 * because it creates both preferences and editor. init records the first-run time once and raises
 * the launch count on every call. The other methods are plain reads with defaults and committed
 * writes, and days are stored as yyyy-MM-dd text from RateUsUtils.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * What the rate-us dialog remembers: the rating status (0 may ask, 1 rated, 2 gave feedback), the
 * counts, the dates, and the install time and launch count that its gate reads.
 */
public class RateUsPrefs {
    /**
     * Returned when no threshold has been stored.
     */
    private static final int DEFAULT_RATING_THRESHOLD = 1;
    private static RateUsPrefs instance;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public String installDate;

    public static RateUsPrefs getInstance() {
        if (instance == null) {
            instance = new RateUsPrefs();
        }
        return instance;
    }

    /** Called once per app start: keeps the install time and counts this launch. */
    public void init(Context context) {
        preferences = context.getSharedPreferences("ob_rate_us_dialog", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The empty default marks a first run, and init never overwrites the time written then.
        installDate = preferences.getString("obrateusdialog_install_date", "");
        if (installDate.isEmpty()) {
            installDate = RateUsUtils.dateTimeFormat.format(new Date());
            editor.putString("obrateusdialog_install_date", installDate);
        }
        // This commit also saves the install date put above, so both land together; a first run
        // ends with 1 launch, the next with 2.
        editor.putInt("obrateusdialog_number_of_app_launches", getNumberOfAppLaunches() + 1).commit();
    }

    public int getRatingStatus() {
        return preferences.getInt("obrateusdialog_rating_status", 0);
    }

    public void setRatingStatus(int status) {
        editor.putInt("obrateusdialog_rating_status", status).commit();
    }

    public int getNumberOfRating() {
        return preferences.getInt("obrateusdialog_number_of_rating", 0);
    }

    public int getRatingThreshold() {
        return preferences.getInt("obrateusdialog_rating_threshold", DEFAULT_RATING_THRESHOLD);
    }

    /** Records the threshold as reached: the rating count is set to it. */
    public void saveRatingThreshold(int threshold) {
        editor.putInt("obrateusdialog_number_of_rating", threshold).commit();
    }

    public int getNumberOfAppLaunches() {
        return preferences.getInt("obrateusdialog_number_of_app_launches", 0);
    }

    public int getShowDialogCount() {
        return preferences.getInt("obrateusdialog_show_dialog_count", 0);
    }

    public void incrementShowDialogCount() {
        // Starts from 0 when nothing is stored, so the first call saves 1.
        editor.putInt("obrateusdialog_show_dialog_count", getShowDialogCount() + 1).commit();
    }

    public void updateLastShowDate() {
        // Only the day is kept, in the yyyy-MM-dd form that RateUsUtils.parseDate reads.
        editor.putString("obrateusdialog_last_dialog_show_date", RateUsUtils.dateFormat.format(new Date())).commit();
    }

    public void saveFeedbackDate() {
        editor.putString("obrateusdialog_last_feedback_given_date", RateUsUtils.dateFormat.format(new Date())).commit();
    }

    public void saveThresholdFeedbackDate() {
        editor.putString("obrateusdialog_last_threshold_feedback_date", RateUsUtils.dateFormat.format(new Date())).commit();
    }
}
