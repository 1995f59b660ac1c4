package com.arthenica.mobileffmpeg;

/** Stand-in for mobile-ffmpeg: receives each line that ffmpeg writes. */
public interface LogCallback {
    void apply(LogMessage message);
}
