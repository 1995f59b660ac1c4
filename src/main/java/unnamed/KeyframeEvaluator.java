package unnamed;

import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

/** Evaluates an animated value over its keyframes at the current progress. */
public abstract class KeyframeEvaluator<T> {
  public final List<? extends AnimKeyframe<T>> keyframes;
  public LottieValueCallback<T> valueCallback;
  /** The current position, in the same frame units as the keyframes. */
  public float progress;

  public KeyframeEvaluator(List<? extends AnimKeyframe<T>> keyframes) {
    this.keyframes = keyframes;
  }

  public abstract T getValue(AnimKeyframe<T> keyframe, float keyframeProgress);

  /** Progress through the keyframe that holds the current frame, from 0 to 1. */
  public float getCurrentProgress() {
    AnimKeyframe<T> keyframe = getCurrentKeyframe();
    if (keyframe.endFrame == null || keyframe.endFrame == keyframe.startFrame) {
      return 0f;
    }
    return (progress - keyframe.startFrame) / (keyframe.endFrame - keyframe.startFrame);
  }

  private AnimKeyframe<T> getCurrentKeyframe() {
    for (AnimKeyframe<T> keyframe : keyframes) {
      if (keyframe.endFrame == null || progress < keyframe.endFrame) {
        return keyframe;
      }
    }
    return keyframes.get(keyframes.size() - 1);
  }
}
