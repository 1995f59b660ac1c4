package unnamed;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

/** No-op handlers for {@link MediaSourceEventListener} events. */
public final class MediaSourceEventDispatcher {

  /**
   * Every method here has an empty body. Listener and arguments are never read, so callers
   * expecting listener callbacks get none.
   */
  public static void dispatchLoadStarted(
      MediaSourceEventListener listener,
      int eventSourceWindowIndex,
      MediaSource.MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData) {
  }

  public static void dispatchLoadCompleted(
      MediaSourceEventListener listener,
      int eventSourceWindowIndex,
      MediaSource.MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData) {
  }

  public static void dispatchLoadCanceled(
      MediaSourceEventListener listener,
      int eventSourceWindowIndex,
      MediaSource.MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData) {
  }

  /**
   * The error and wasCanceled are ignored too, so load errors are not reported through this path.
   */
  public static void dispatchLoadError(
      MediaSourceEventListener listener,
      int eventSourceWindowIndex,
      MediaSource.MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData,
      IOException error,
      boolean wasCanceled) {
  }

  public static void dispatchUpstreamDiscarded(
      MediaSourceEventListener listener,
      int eventSourceWindowIndex,
      MediaSource.MediaPeriodId mediaPeriodId,
      MediaLoadData mediaLoadData) {
  }

  public static void dispatchDownstreamFormatChanged(
      MediaSourceEventListener listener,
      int eventSourceWindowIndex,
      MediaSource.MediaPeriodId mediaPeriodId,
      MediaLoadData mediaLoadData) {
  }
}
