/*
 * Replaces an ImageView's picture with a newly loaded drawable by fading between the two inside a
 * two-layer TransitionDrawable.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class CrossFadeTransition implements Transition{
  public final int fadeDurationMs;
  public final boolean crossFadeEnabled;

  public CrossFadeTransition(int fadeDurationMs, boolean crossFadeEnabled) {
    this.fadeDurationMs = fadeDurationMs;
    this.crossFadeEnabled = crossFadeEnabled;
  }

  @Override
  public boolean onResourceReady(Object resource, Transition.ViewAdapter adapter) {
    // The casts require a Drawable resource and an ImageViewTarget adapter; anything else throws
    // ClassCastException.
    Drawable target = (Drawable)resource;
    Drawable current = ((ImageViewTarget) adapter).view.getDrawable();
    // An empty view starts from a transparent layer, so the new image fades in from nothing.
    if (current == null) {
      current = new ColorDrawable(Color.TRANSPARENT);
    }

    TransitionDrawable transitionDrawable = new TransitionDrawable(
        new Drawable[]{current, target});
    // With cross-fade off, the first layer stays fully drawn while the second fades in over it.
    transitionDrawable.setCrossFadeEnabled(this.crossFadeEnabled);
    transitionDrawable.startTransition(this.fadeDurationMs);
    ((ImageViewTarget) adapter).view.setImageDrawable(transitionDrawable);
    // True reports that this transition has already set the drawable on the view.
    return true;
  }
}
