/*
 * Produces Integer animation values between a keyframe's start and end values. A registered value
 * callback gets the first chance to supply the value. Otherwise the start and end values are
 * copied once into the keyframe's int cache and interpolated linearly.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class IntegerKeyframeEvaluator extends KeyframeEvaluator<Integer> {

  public IntegerKeyframeEvaluator(List<? extends AnimKeyframe<Integer>> keyframes) {
    super(keyframes);
  }

  @Override
  public Integer getValue(AnimKeyframe<Integer> keyframe, float keyframeProgress) {
    return interpolateInt(keyframe, keyframeProgress);
  }

  /**
   * Progress is not clamped, so values outside 0 to 1 extrapolate past the ends.
   */
  public int interpolateInt(AnimKeyframe<Integer>keyframe, float keyframeProgress) {
    if (keyframe.startValue == null || keyframe.endValue == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }
    if (valueCallback != null) {
      Integer value =
          valueCallback.getValueInternal(
              keyframe.startFrame,
              keyframe.endFrame,
              keyframe.startValue,
              keyframe.endValue,
              keyframeProgress,
              getCurrentProgress(),
              progress);
      // A null from the callback falls through to the default interpolation below.
      if (value != null) {
        return value;
      }
    }

    // 784923401 marks a cached value that has not been filled in yet
    if (keyframe.cachedStartValue == 784923401) {
      keyframe.cachedStartValue = keyframe.startValue;
    }
    int startValue = keyframe.cachedStartValue;
    if (keyframe.cachedEndValue == 784923401) {
      keyframe.cachedEndValue = keyframe.endValue;
    }
    int endValue = keyframe.cachedEndValue;
    PointF point = MathUtil.tempPoint;
    // The cast truncates toward zero: start 10, end 20 and progress 0.25 give 12.5, which returns
    // 12; start 0, end -5 and progress 0.5 give -2.5, which returns -2.
    return (int)
        (startValue + keyframeProgress * (endValue - startValue));
  }

}
