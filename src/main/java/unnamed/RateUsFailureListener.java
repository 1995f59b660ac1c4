/*
 * Logs the message of each exception passed to onFailure at info level under the ObRateUsDialog
 * tag; the constructor ignores its dialog argument.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class RateUsFailureListener implements OnFailureListener {

  public RateUsFailureListener(RateUsDialog rateUsDialog) {

  }

  @Override
  public void onFailure(Exception exception) {
    Log.i("ObRateUsDialog", StringUtils.newBuilder("onFailure: Error Review Dialog :- ").append(exception.getMessage()).toString());
  }
}
