package unnamed;

import android.os.Handler;
import android.os.Looper;

/** The ads slider's clock, on the main thread. */
public class AdvertiseTimer extends Handler {
    public AdvertiseTimer() {
        super(Looper.getMainLooper());
    }
}
