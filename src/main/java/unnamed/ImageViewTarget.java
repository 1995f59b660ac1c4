package unnamed;

import android.widget.ImageView;

/** Holds the ImageView that a loaded image goes into. */
public class ImageViewTarget implements Transition.ViewAdapter {
  public final ImageView view;

  public ImageViewTarget(ImageView view) {
    this.view = view;
  }
}
