/*
 * Sends a JSON string as a Volley request body with caller-supplied headers, and Gson turns the
 * reply into an instance of responseClass. A success is parsed by parseNetworkResponse on Volley's
 * worker thread and handed to the listener by deliverResponse. An HTTP failure that carries a
 * response goes through parseNetworkError, which copies the body's message and cause fields into
 * an ApiException for the error listener. requestInfo keeps the sent JSON under request_json for
 * callers to read.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A JSON POST whose answer Gson reads into the given class; an answer with no body is a ParseError.
 * A refusal from the server becomes an ApiException with its code and cause.
 */
public class AuthenticatedJsonRequest<T> extends Request<T> {
    private final String body;
    private final Class<T> responseClass;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    /**
     * Public and mutable, so callers can attach more details about the request; only request_json
     * is filled here.
     */
    public final HashMap<String, String> requestInfo = new HashMap<>();

    public AuthenticatedJsonRequest(int method, String url, String body, Class<T> responseClass,
            Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.responseClass = responseClass;
        this.headers = headers;
        this.listener = listener;
        requestInfo.put("request_json", body);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers fall back to the base Request's header map, which is empty.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // UTF-8 matches the charset named in getBodyContentType; a null body sends no body at all.
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, StandardCharsets.UTF_8);
            // The reply is decoded as UTF-8 whatever its headers say; an empty body makes Gson
            // return null, which the next check turns into a ParseError.
            T parsed = new Gson().fromJson(json, responseClass);
            if (parsed == null) {
                return Response.error(new ParseError(response));
            }
            // The reply's cache headers are kept so that Volley's cache can store and expire the
            // parsed result by its usual rules.
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    /** A 4xx or 5xx answer carries {"message": ..., "cause": ...}. */
    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // A failure with no network response, such as a timeout or a refused connection, is passed
        // on unchanged.
        if (response == null) {
            return error;
        }
        String message = "";
        String cause = "";
        try {
            // getAsString throws for a field that is not a JSON primitive; the RuntimeException
            // catch covers that along with malformed JSON.
            JsonObject json = new Gson().fromJson(new String(response.data, StandardCharsets.UTF_8), JsonObject.class);
            if (json != null && json.has("message")) {
                message = json.get("message").getAsString();
            }
            if (json != null && json.has("cause")) {
                cause = json.get("cause").getAsString();
            }
        } catch (RuntimeException ignored) {
            // A body that is not JSON leaves the message and cause empty.
        }
        // Any failure that has a response becomes an ApiException carrying its status code, even
        // when the body lacked both fields and message and cause stay empty.
        return new ApiException(response, message, cause);
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
