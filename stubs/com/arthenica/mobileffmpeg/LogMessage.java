package com.arthenica.mobileffmpeg;

/** Stand-in for mobile-ffmpeg: one line of ffmpeg's output. */
public class LogMessage {
    private final long executionId;
    private final String text;

    /**
     * Takes no log level, unlike mobile-ffmpeg, whose LogMessage carries one.
     */
    public LogMessage(long executionId, String text) {
        this.executionId = executionId;
        this.text = text;
    }

    public long getExecutionId() {
        return executionId;
    }

    public String getText() {
        return text;
    }
}
