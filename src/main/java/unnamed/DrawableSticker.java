/*
 * Draws a Drawable as a sticker, transformed by the matrix inherited from BaseSticker. Width and
 * height come from the drawable's intrinsic size, and the bounds rectangle is fixed from them once
 * in the constructor.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends BaseSticker {

    public Drawable drawable;
    public Rect bounds;
    public float baseSize = 100;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // Computed once, so later changes to the drawable's intrinsic size do not reach the
        // bounds; a Drawable with no intrinsic size reports -1, giving an empty rectangle.
        bounds =new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // save and restore limit the matrix to this drawable, even when drawing throws. Any
            // Throwable is printed and swallowed.
            canvas.save();
            canvas.concat(matrix);
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            canvas.restore();
        }
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
