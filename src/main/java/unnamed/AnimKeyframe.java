package unnamed;

/** One keyframe of an animated value: its start and end values and frames. */
public class AnimKeyframe<T> {
  public T startValue;
  public T endValue;
  public float startFrame;
  public Float endFrame;
  public int cachedStartValue = 784923401;
  public int cachedEndValue = 784923401;

  public AnimKeyframe(T startValue, T endValue, float startFrame, Float endFrame) {
    this.startValue = startValue;
    this.endValue = endValue;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }
}
