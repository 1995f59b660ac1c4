package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/** A server's refusal: its HTTP code and the cause it gave (on a 401, a new token). */
public class ApiException extends VolleyError {
    private final int code;
    private final String errCause;

    public ApiException(NetworkResponse response, String message, String errCause) {
        super(message);
        this.code = response.statusCode;
        this.errCause = errCause;
    }

    public int getCode() {
        return code;
    }

    public String getErrCause() {
        return errCause;
    }
}
