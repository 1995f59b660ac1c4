package com.arthenica.mobileffmpeg;

/** Stand-in for mobile-ffmpeg's Config: return codes and where ffmpeg's output goes. */
public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
    static volatile LogCallback logCallback;
    static volatile boolean redirection;

    public static void enableRedirection() {
        redirection = true;
    }

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }
}
