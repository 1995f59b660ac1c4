/*
 * Supplies a WavExtractor as the only extractor ExoPlayer will try, whatever the URI or the
 * response headers.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;

import java.util.List;
import java.util.Map;

/** A factory for creating only a {@link WavExtractor} instance. */
public final class WavExtractorsFactory implements ExtractorsFactory {

  /**
   * One shared instance is enough because the class keeps no state.
   */
  public static final WavExtractorsFactory WAV_FACTORY = new WavExtractorsFactory();

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    // The interface default returns the result of the no-argument createExtractors below, so the
    // URI and the headers do not affect the result.
    return ExtractorsFactory.super.createExtractors(uri, responseHeaders);
  }

  @Override
  public final Extractor[] createExtractors() {
    // Each call makes a new extractor in a new array.
    return new Extractor[] {new WavExtractor()};
  }
}
