package unnamed;

import android.widget.ImageView;
import android.widget.SeekBar;

/** Zooms an image from a seek bar: progress 0 shows it at its size, the end at maxZoom times. */
public class ZoomController {
    public final float maxZoom;
    public final ImageView imageView;
    public int progress;
    public float zoomLevel = 1f;
    public boolean tracking;

    public ZoomController(ImageView imageView, SeekBar seekBar, float maxZoom) {
        this.imageView = imageView;
        this.maxZoom = maxZoom;
        seekBar.setOnSeekBarChangeListener(new ZoomSeekListener(this));
    }

    /** Before layout (no size yet) the image stays at its size. */
    public float computeZoom(int progress, int width, int height) {
        if (width == 0 || height == 0) {
            return 1f;
        }
        return 1f + progress / 100f * (maxZoom - 1f);
    }

    public void updateZoom() {
        imageView.setScaleX(zoomLevel);
        imageView.setScaleY(zoomLevel);
    }

    public static void onTrackingStarted(ZoomController controller) {
        controller.tracking = true;
    }

    public static void onTrackingStopped(ZoomController controller) {
        controller.tracking = false;
    }
}
