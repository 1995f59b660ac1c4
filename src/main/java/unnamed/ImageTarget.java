package unnamed;

import com.bumptech.glide.request.target.Target;

/** The Glide target that a load draws into. */
public class ImageTarget {
    public final Target<?> target;

    public ImageTarget(Target<?> target) {
        this.target = target;
    }
}
