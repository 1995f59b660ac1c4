package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/** Turns request failures into messages for the user. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    /** A trace point of the font sync and downloads; their texts were not kept, so it writes nothing. */
    public static void log() {
    }

    public static String getErrorMessage(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return "No internet connection. Please try again.";
        } else if (error instanceof TimeoutError) {
            return "The server took too long to answer. Please try again.";
        }
        return "Something went wrong. Please try again.";
    }

    /** Shows the failure to the user while the context can still show it. */
    public static void handle(VolleyError error, Context context) {
        if (RateUsUtils.isContextValid(context)) {
            Toast.makeText(context, getErrorMessage(error), Toast.LENGTH_SHORT).show();
        }
    }
}
