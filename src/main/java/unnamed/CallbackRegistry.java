package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages a collection of callbacks.
 * <p>
 * 该类的功能是从注册表中取得回调，然后调其 run 方法
 */
public final class CallbackRegistry {
    /**
     * Number of posted messages still pending for one key.
     */
    public static final class PendingCount {
        public String key; // 回调的标识串
        public int refCount; // 回调次数
    }

    // 用于缓存  key 为回调的标识串，value 为包含回调次数的对象
    public static final Map<String, PendingCount> pendingCounts = new HashMap<>();

    /** 主线程的 Handler 对象 */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // 获取 runnable，有则调其 run 方法，没有则交给系统处理
            Runnable r = msg.getCallback();
            if (r != null) {
                r.run();

                // Any message carrying a callback must carry its PendingCount in obj, or this cast
                // throws.
                PendingCount pc = (PendingCount)msg.obj;
                // The count and the map change under the map's lock, which code posting messages
                // must also hold.
                synchronized (pendingCounts) {
                    // 通过标识串，每调一次 run 便减 1
                    pc.refCount--;
                    // 次数减为 0 后，则将缓存中的该 PendingCount 对象切掉
                    if (pc.refCount == 0) {
                        String key = pc.key;
                        // A newer PendingCount may now sit under the same key. If so, it is put
                        // back and only the finished one is dropped.
                        PendingCount v = pendingCounts.remove(key);
                        if (v != pc) {
                            pendingCounts.put(key, v);
                        }
                    }
                }
            } else {
                // 没有 runnable 则交由 Handler 处理
                super.dispatchMessage(msg);
            }
        }
    };

    /**
     * Runs the task on the main thread after the delay, counted under its id so that
     * {@link #cancelAll(String)} can drop it.
     */
    public static void runTask(String id, Runnable task, long delayMs) {
        PendingCount pc;
        synchronized (pendingCounts) {
            pc = pendingCounts.get(id);
            if (pc == null) {
                pc = new PendingCount();
                pc.key = id;
                pendingCounts.put(id, pc);
            }
            pc.refCount++;
        }
        mainHandler.postAtTime(task, pc, SystemClock.uptimeMillis() + delayMs);
    }

    /** Cancels every task of this id that has not run yet. */
    public static void cancelAll(String id) {
        PendingCount pc;
        synchronized (pendingCounts) {
            pc = pendingCounts.remove(id);
        }
        if (pc != null) {
            mainHandler.removeCallbacksAndMessages(pc);
        }
    }
}
