/*
 * Stateless static helpers used across the app: copying arguments into a mutable list, sizing grid
 * cells, packing two ints into a Bundle, inflating layouts, sending a non-fatal report to
 * Crashlytics, and building or logging joined text.
 */
package unnamed;

import android.widget.TextView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;

/** Small list and crash-log helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * Copies into a new ArrayList, so the result can grow or shrink, unlike the fixed-size list
     * that Arrays.asList gives.
     */
    public static ArrayList<String> listOf(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * The width of one of columns equal cells across the screen, each with a margin of dp on
     * either side.
     */
    public static float calculateItemSize(float dp, float density, float screenWidth, int columns) {
        // Float division: with screenWidth 1080, dp 8, density 2.5 and 3 columns, the margins take
        // 8*2.5*2*3 = 120 px, giving (1080-120)/3 = 320; 0 columns yields Infinity or NaN rather
        // than an exception.
        return (screenWidth - dp * density * 2 * columns) / columns;
    }

    public static Bundle createBundle(String firstKey, int firstValue, String secondKey, int secondValue) {
        Bundle bundle = new Bundle();
        bundle.putInt(firstKey, firstValue);
        bundle.putInt(secondKey, secondValue);
        return bundle;
    }

    public static View inflateView(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        // The inflater's context comes from parent, while root and attachToRoot alone decide where
        // the view is attached, so root may be a different group or null.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /** Records a non-fatal report with the given text. */
    public static void logToCrashlytics(String report, FirebaseCrashlytics crashlytics) {
        // The Throwable is made here, so its stack trace points at this helper rather than at the
        // caller.
        crashlytics.recordException(new Throwable(report));
    }

    public static void setTextWithSuffix(int value, String suffix, TextView textView) {
        // The int is turned into decimal text before the suffix: 5 and "%" give "5%".
        textView.setText(value + suffix);
    }

    public static StringBuilder buildString(String first, String second, String third, String fourth, String fifth) {
        // The builder is returned so the caller can keep appending; a null first argument throws,
        // while a null later one appends "null".
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static void logConcat(String first, String second, String tag) {
        android.util.Log.i(tag, first + second);
    }
}
