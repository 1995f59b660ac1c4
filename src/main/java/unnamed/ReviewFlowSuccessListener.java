/*
 * Completion listener for the review-info request. On success, and only while the dialog's host
 * activity is still valid, it stores the ReviewInfo on the dialog and launches the review flow
 * with it. It attaches RateUsFailureListener for a launch that fails.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

/** With the review request granted, Play's review flow starts over the host screen. */
public class ReviewFlowSuccessListener implements OnCompleteListener<ReviewInfo> {
    private final RateUsDialog dialog;

    public ReviewFlowSuccessListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful() && RateUsUtils.isContextValid(dialog.hostActivity)) {
            dialog.reviewInfo = task.getResult();
            dialog.reviewManager.launchReviewFlow(dialog.hostActivity, dialog.reviewInfo)
                    .addOnFailureListener(new RateUsFailureListener(dialog));
        }
    }
}
