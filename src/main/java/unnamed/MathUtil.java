package unnamed;

import android.graphics.PointF;

/** Shared scratch values for animation maths. */
public final class MathUtil {
  public static final PointF tempPoint = new PointF();

  private MathUtil() {
  }
}
