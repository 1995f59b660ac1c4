package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for mobile-ffmpeg's FFmpeg: runs this machine's ffmpeg with the given arguments on a
 * worker thread, hands each output line to Config's log callback while redirection is on, and
 * reports the exit code (255 once cancelled) under the run's execution id on the main thread, as
 * the library's async task does.
 */
public class FFmpeg {
    private static final AtomicLong NEXT_ID = new AtomicLong(3000);
    private static final Map<Long, Process> RUNNING = new ConcurrentHashMap<>();

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long id = NEXT_ID.incrementAndGet();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code = run(id, arguments);
            main.post(() -> callback.apply(id, code));
        }, "ffmpeg-" + id).start();
        return id;
    }

    private static int run(long id, String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner"));
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            RUNNING.put(id, process);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    LogCallback callback = Config.logCallback;
                    if (Config.redirection && callback != null) {
                        callback.apply(new LogMessage(id, line));
                    }
                }
            }
            int code = process.waitFor();
            return RUNNING.remove(id) == null ? Config.RETURN_CODE_CANCEL : code;
        } catch (Exception e) {
            RUNNING.remove(id);
            return 1;
        }
    }

    public static void cancel(long executionId) {
        Process process = RUNNING.remove(executionId);
        if (process != null) {
            process.destroy();
        }
    }
}
