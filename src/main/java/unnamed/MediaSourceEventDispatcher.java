/*
 * Forwards ExoPlayer media-source load and format events to a given MediaSourceEventListener. Each
 * static method makes exactly one call to the listener method of the same event, passes its
 * arguments on unchanged and runs on the calling thread. No filtering or queuing is added, so
 * callers choose the listener and the thread. A null listener throws NullPointerException.
 */
package unnamed;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

/** Hands {@link MediaSourceEventListener} events to a listener. */
public final class MediaSourceEventDispatcher {

  public static void dispatchLoadStarted(
      MediaSourceEventListener listener,
      int eventSourceWindowIndex,
      MediaSource.MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData) {
    listener.onLoadStarted(eventSourceWindowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
  }

  public static void dispatchLoadCompleted(
      MediaSourceEventListener listener,
      int eventSourceWindowIndex,
      MediaSource.MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData) {
    listener.onLoadCompleted(eventSourceWindowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
  }

  public static void dispatchLoadCanceled(
      MediaSourceEventListener listener,
      int eventSourceWindowIndex,
      MediaSource.MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData) {
    listener.onLoadCanceled(eventSourceWindowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
  }

  /**
   * error and wasCanceled are passed through as given, and the listener decides how to treat the
   * error of a load that was canceled.
   */
  public static void dispatchLoadError(
      MediaSourceEventListener listener,
      int eventSourceWindowIndex,
      MediaSource.MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData,
      IOException error,
      boolean wasCanceled) {
    listener.onLoadError(
        eventSourceWindowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled);
  }

  /**
   * The discard and format events carry no LoadEventInfo, matching the listener methods they call.
   */
  public static void dispatchUpstreamDiscarded(
      MediaSourceEventListener listener,
      int eventSourceWindowIndex,
      MediaSource.MediaPeriodId mediaPeriodId,
      MediaLoadData mediaLoadData) {
    listener.onUpstreamDiscarded(eventSourceWindowIndex, mediaPeriodId, mediaLoadData);
  }

  public static void dispatchDownstreamFormatChanged(
      MediaSourceEventListener listener,
      int eventSourceWindowIndex,
      MediaSource.MediaPeriodId mediaPeriodId,
      MediaLoadData mediaLoadData) {
    listener.onDownstreamFormatChanged(eventSourceWindowIndex, mediaPeriodId, mediaLoadData);
  }
}
