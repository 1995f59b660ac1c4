package unnamed;

import java.util.ArrayList;

/** Samples read from a track, held in order. */
public class SampleBuffer {
    public final ArrayList<Object> samples;

    public SampleBuffer(ArrayList<Object> samples) {
        this.samples = samples;
    }
}
