/*
 * Receives a loaded resource, casts it to Drawable and hands it to the owner given at
 * construction.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class DrawableTarget extends TargetBase {
    private final DrawableTargetOwner owner;

    public DrawableTarget(final DrawableTargetOwner owner) {
        this.owner = owner;
    }


    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Drawable drawable = (Drawable) resource;
        owner.onDrawableReady(drawable);
    }


}
