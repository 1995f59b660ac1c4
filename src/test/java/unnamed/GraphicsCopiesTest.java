/*
 * Native graphics mode draws real pixels, so these tests read bitmaps back to check drawing. They
 * cover an integer keyframe evaluator with an optional Lottie value callback, a sticker that draws
 * its drawable through its matrix, and a tint colour filter.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsCopiesTest {
  /**
   * A solid 10 by 10 square in the given colour.
   */
  private static ShapeDrawable square(int color) {
    ShapeDrawable d = new ShapeDrawable(new RectShape());
    d.getPaint().setColor(color);
    d.setIntrinsicWidth(10);
    d.setIntrinsicHeight(10);
    return d;
  }

  @Test public void keyframeInterpolatesBetweenItsValues() {
    AnimKeyframe<Integer> frame = new AnimKeyframe<>(10, 20, 0f, 10f);
    IntegerKeyframeEvaluator evaluator = new IntegerKeyframeEvaluator(List.of(frame));
    // Interpolating 10 to 20 at 0.25 gives 10 + 10 × 0.25 = 12.5, which is expected to come back
    // as 12.
    assertEquals(12, evaluator.interpolateInt(frame, 0.25f));
    assertEquals(Integer.valueOf(20), evaluator.getValue(frame, 1f));
    evaluator.progress = 5f;
    evaluator.valueCallback = new LottieValueCallback<Integer>() {
      @Override public Integer getValue(LottieFrameInfo<Integer> info) {
        return info.getInterpolatedKeyframeProgress() == 0.5f ? 99 : null;
      }
    };
    // The callback answers 99 only when it is handed keyframe progress 0.5, which is not the 0.25
    // passed in, so a result of 99 shows that the callback's value replaced the interpolated one.
    assertEquals(99, evaluator.interpolateInt(frame, 0.25f));
    // A keyframe without a start value must throw IllegalStateException.
    assertThrows(IllegalStateException.class,
        () -> evaluator.interpolateInt(new AnimKeyframe<>(null, 1, 0f, 1f), 0.5f));
  }

  @Test public void stickerDrawsThroughItsMatrix() {
    DrawableSticker sticker = new DrawableSticker(square(Color.RED));
    sticker.matrix.postTranslate(20, 20);
    Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
    sticker.draw(new Canvas(bitmap));
    // Moved by 20, the 10-pixel square covers pixels 20 to 30, so (25,25) is red and (5,5) stays
    // transparent.
    assertEquals(Color.RED, bitmap.getPixel(25, 25));
    assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 5));
  }

  @Test public void tintKeepsTheShapeAndChangesTheColour() {
    ShapeDrawable d = square(Color.RED);
    d.setBounds(0, 0, 10, 10);
    d.setColorFilter(new TintColorFilter(Color.BLUE));
    Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
    d.draw(new Canvas(bitmap));
    // The filter turns the square blue inside its bounds and leaves everything outside them
    // transparent.
    assertEquals(Color.BLUE, bitmap.getPixel(5, 5));
    assertEquals(Color.TRANSPARENT, bitmap.getPixel(15, 15));
  }
}
