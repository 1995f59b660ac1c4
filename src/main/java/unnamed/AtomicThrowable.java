package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Atomically updated throwable that signals an end of the sequence if the old
 * throwable is the terminal exception.
 */
public final class AtomicThrowable extends AtomicReference<Throwable> {

  private static final long serialVersionUID = 3949248817947090603L;

  public AtomicThrowable() {

  }

  /**
   * 为引用添加一个异常，并将其包装在组合中
   */
  public boolean addThrowable(Throwable throwable) {
    // 先获取终止异常，便于对比
    Throwable terminated = ExceptionHelper.TERMINATED;

    // 自旋
    for (;;) {
      // 取引用的异常
      Throwable current = get();
      // 若是终止异常则任务做完，返回 false
      if (current == ExceptionHelper.TERMINATED) {
        // After terminate, new errors are refused, and the caller must deliver them elsewhere.
        return false;
      }
      // 若引用的异常是空的，则把异常设为 throwable
      Throwable next;
      if (current == null) {
        next = throwable;
      } else {
        // 否则将其当前引用的异常与 throwable 包装到复合异常里。
        next = new CompositeException(current, throwable);
      }
      // 设置进去
      if (compareAndSet(current, next)) {
        // 返回异常是否添加成功
        return true;
      }
    }
  }

  /**
   * 终止，获取异常
   */
  public Throwable terminate() {
    // 先获取终止异常，便于对比
    final Throwable terminated = ExceptionHelper.TERMINATED;
    // 从 AtomicReference 中拿到异常
    final Throwable current = get();

    // 若非终止异常
    if (current != terminated) {
      // 获取异常并设置为终止异常
      return getAndSet(terminated);
    }
    // A second terminate returns TERMINATED itself, so callers compare against it.
    return current;
  }
  /**
   * 若异常是终止异常，则返回 true
   */
  public boolean isTerminated() {
    return get() == ExceptionHelper.TERMINATED;
  }
}
