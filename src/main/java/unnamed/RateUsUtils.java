/*
 * Static helpers for the rate-us code: two shared US-locale formats, yyyy-MM-dd and yyyy-MM-dd
 * HH:mm:ss, which RateUsPrefs also writes with. There are parse methods that return null instead
 * of throwing, day arithmetic, a context validity check and keyboard hiding.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date and screen helpers of the rate-us dialog. */
public final class RateUsUtils {
    public static final Calendar calendar = Calendar.getInstance();
    /**
     * Locale.US keeps the digits and calendar fixed whatever the device locale, so stored and
     * parsed text agree.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private RateUsUtils() {
    }

    /** An activity counts only while it is not finishing or destroyed. */
    public static boolean isContextValid(Context context) {
        if (context instanceof Activity) {
            return ActivityUtils.isActivityValid((Activity) context);
        }
        // Any other non-null context, such as an application context, counts as valid.
        return context != null;
    }

    public static Date parseDate(String text) {
        return parse(dateFormat, text);
    }

    public static Date parseDateTime(String text) {
        return parse(dateTimeFormat, text);
    }

    private static Date parse(DateFormat format, String text) {
        if (text == null) {
            return null;
        }
        try {
            // DateFormat.parse reads from the start of the text and ignores anything after a
            // match, so text that matches only in its leading part still parses.
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date that many days later, or null for no date. */
    public static Date addDays(int days, Date date) {
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Adding to DAY_OF_YEAR rolls over month and year ends, and negative days go back.
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTime();
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
