package com.arthenica.mobileffmpeg;

/** Stand-in for mobile-ffmpeg: told when an async run ends. */
public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
