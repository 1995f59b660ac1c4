/*
 * Keeps a ZoomController in step with a seek bar: each progress change stores the progress,
 * recomputes the zoom level from the image view's size and applies it, while touch start and stop
 * go to the controller.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.SeekBar;

public class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
  public final ZoomController zoomController;

  public ZoomSeekListener(final ZoomController zoomController) {
    this.zoomController = zoomController;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    zoomController.progress = progress;
    ImageView imageView = zoomController.imageView;
    // With no image view there is no size to measure, so zoom falls back to 1.
    if (imageView == null) {
      zoomController.zoomLevel = 1f;
    } else {
      zoomController.zoomLevel = zoomController.computeZoom(progress, imageView.getWidth(),
          zoomController.imageView.getHeight());
    }
    zoomController.updateZoom();
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    ZoomController.onTrackingStarted(zoomController);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    ZoomController.onTrackingStopped(zoomController);
  }
}
