package unnamed;

import android.graphics.drawable.Drawable;

public class DrawableTarget extends TargetBase {
    public DrawableTarget(final DrawableTargetOwner owner) {
    }


    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // Throws ClassCastException if the resource is not a Drawable.
        Drawable drawable = (Drawable) resource;

    }


}
