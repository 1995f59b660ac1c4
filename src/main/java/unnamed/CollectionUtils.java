package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;

/** Small list and crash-log helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static ArrayList<String> listOf(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** Records a non-fatal report with the given text. */
    public static void logCrash(String report, FirebaseCrashlytics crashlytics) {
        crashlytics.recordException(new Throwable(report));
    }
}
