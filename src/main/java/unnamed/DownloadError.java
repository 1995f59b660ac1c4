package unnamed;

/** Why a download failed: the server's answer code, or the connection's error. */
public class DownloadError {
    public final boolean isServerError;
    public final int responseCode;
    public final String message;

    public DownloadError(boolean isServerError, int responseCode, String message) {
        this.isServerError = isServerError;
        this.responseCode = responseCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "DownloadError{server=" + isServerError + ", code=" + responseCode + ", message=" + message + "}";
    }
}
