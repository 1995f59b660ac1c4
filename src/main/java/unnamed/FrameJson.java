package unnamed;

import java.io.Serializable;

/** A design's frame; a new design has none chosen yet. */
public class FrameJson implements Serializable {
}
