package unnamed;

/** A sample, numbered by its index in arrival order. */
public class Sample {
  public int index;

  public Sample(int index) {
    this.index = index;
  }
}
