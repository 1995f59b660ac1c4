package unnamed;

import android.graphics.drawable.Drawable;

/** Gets the drawable that a DrawableTarget has loaded. */
public interface DrawableTargetOwner {
  void onDrawableReady(Drawable drawable);
}
