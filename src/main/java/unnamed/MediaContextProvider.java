package unnamed;

import android.content.Context;

/** Gives the media readers the app's context. */
public class MediaContextProvider {
    public final Context context;

    public MediaContextProvider(Context context) {
        this.context = context.getApplicationContext();
    }
}
