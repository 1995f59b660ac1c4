/*
 * Implements the rate-us dialog's four callbacks but acts only on submitted feedback, with a short
 * thank-you toast.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

/** The home screen's answers to the rate-us dialog: feedback is thanked for. */
public class RateUsDialogListener implements RateUsDialog.DialogConfig.DialogListener {
    private final Activity activity;

    public RateUsDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingSelected(float ratingValue) {
    }

    @Override
    public void onFeedbackSubmitted(String feedbackText) {
        // No toast while ActivityUtils reports the activity invalid; the feedback text itself is
        // not used.
        if (ActivityUtils.isActivityValid(activity)) {
            Toast.makeText(activity, "Thank you for your feedback!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onStoreOpened() {
    }
}
