package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.weddingcardmaker.videomaker.R;

/** Turns request failures into messages for the user. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    /** A trace point of the font sync and downloads; their texts were not kept, so it writes nothing. */
    public static void log() {
    }

    public static String getErrorMessage(VolleyError error, Context context) {
        if (error instanceof NoConnectionError) {
            return context.getString(R.string.err_no_unable_to_connect);
        } else if (error instanceof TimeoutError) {
            return context.getString(R.string.err_timeout);
        }
        return context.getString(R.string.err_unknown);
    }

    /** Shows the failure to the user while the context can still show it. */
    public static void handle(VolleyError error, Context context) {
        if (RateUsUtils.isContextValid(context)) {
            Toast.makeText(context, getErrorMessage(error, context), Toast.LENGTH_SHORT).show();
        }
    }
}
