package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** A cache key that Glide can use as a signature: its digest feeds Glide's disk cache key. */
public interface Key extends com.bumptech.glide.load.Key {
  Charset CHARSET = Charset.forName("UTF-8");

  void updateDigest(MessageDigest messageDigest);

  @Override
  default void updateDiskCacheKey(MessageDigest messageDigest) {
    updateDigest(messageDigest);
  }
}
