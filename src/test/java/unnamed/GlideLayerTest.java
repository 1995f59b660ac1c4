/*
 * Checks small Glide pieces. They are an object key used as a request signature, a cross-fade
 * transition that puts a TransitionDrawable into an ImageView target, a target that hands its
 * drawable to a callback, and a data fetcher that serves a local file.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import org.robolectric.RuntimeEnvironment;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.request.RequestOptions;
import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlideLayerTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Feeds what the key adds to a disk-cache key into SHA-256, so two keys can be compared by those
   * bytes.
   */
  private static byte[] digest(ObjectKey key) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    key.updateDiskCacheKey(md);
    return md.digest();
  }

  @Test public void objectKeyServesAsGlideSignature() throws Exception {
    ObjectKey a = new ObjectKey(1234L);
    ObjectKey b = new ObjectKey(1234L);
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
    assertTrue(Arrays.equals(digest(a), digest(b)));
    assertFalse(Arrays.equals(digest(a), digest(new ObjectKey(99L))));
    // RequestOptions compare their signatures, so equal keys must give equal options and different
    // keys must give different options.
    assertEquals(new RequestOptions().signature(a), new RequestOptions().signature(b));
    assertNotEquals(new RequestOptions().signature(a), new RequestOptions().signature(new ObjectKey(99L)));
  }

  @Test public void crossFadeReplacesTheImageWithATransition() {
    ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    Drawable loaded = new ColorDrawable(Color.RED);
    // A return value of true means the transition set the drawable itself. The view then holds two
    // layers, with the loaded drawable as the second one, which is the end of the fade.
    assertTrue(new CrossFadeTransition(300, true).onResourceReady(loaded, new ImageViewTarget(view)));
    TransitionDrawable shown = (TransitionDrawable) view.getDrawable();
    assertEquals(2, shown.getNumberOfLayers());
    assertSame(loaded, shown.getDrawable(1));
  }

  @Test public void drawableTargetHandsTheDrawableToItsOwner() {
    Drawable[] got = new Drawable[1];
    Drawable loaded = new ColorDrawable(Color.BLUE);
    // The transition argument is null; the target is expected to pass on the drawable without it.
    new DrawableTarget(d -> got[0] = d).onResourceReady(loaded, null);
    assertSame(loaded, got[0]);
  }

  @Test public void fileFetcherHandsItsFileToTheCallback() throws Exception {
    File file = folder.newFile("photo.jpg");
    FileDataFetcher fetcher = new FileDataFetcher(file);
    Object[] got = new Object[1];
    fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<File>() {
      @Override public void onDataReady(File data) { got[0] = data; }
      @Override public void onLoadFailed(Exception e) { fail(); }
    });
    // The file must already be delivered when loadData returns, and it must be the same instance
    // that was passed to the fetcher.
    assertSame(file, got[0]);
    assertEquals(File.class, fetcher.getDataClass());
    assertEquals(DataSource.LOCAL, fetcher.getDataSource());
  }
}
