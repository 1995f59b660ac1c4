/*
 * Checks the media layer against Robolectric shadows. One test covers a track reader that finds
 * tracks by kind; the other covers a processor that decodes, re-encodes and writes a file while
 * reporting progress. Each test first registers fake tracks, codecs or metadata under the same
 * path or file descriptor that the code under test opens, so the shadows can match them to that
 * source.
 */
package unnamed;

import static org.junit.Assert.*;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Robolectric's extractor, codec and muxer shadows stand for the device's media stack here. */
@RunWith(RobolectricTestRunner.class)
public class VideoProcessingTest {
  /**
   * Shared formats: a 320 by 180 AVC video and a 44.1 kHz mono AAC audio.
   */
  private static final MediaFormat VIDEO = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 180);
  private static final MediaFormat AUDIO = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);

  private static void addTracks(DataSource source) {
    // Each track gets a zero-filled payload that the extractor serves as sample data.
    ShadowMediaExtractor.addTrack(source, VIDEO, new byte[65536]);
    ShadowMediaExtractor.addTrack(source, AUDIO, new byte[2048]);
  }

  @Test public void trackReaderFindsTheVideoAndAudioTracks() throws Exception {
    String path = new File("stubs/data/files/sample_video.mp4").getAbsolutePath();
    addTracks(DataSource.toDataSource(path));
    MediaTrackReader reader = new MediaTrackReader(new MediaSourceWrapper(path));
    assertEquals("video/avc", reader.findTrack(TrackFilter.VIDEO).getMime());
    assertEquals("audio/mp4a-latm", reader.findTrack(TrackFilter.AUDIO).getMime());
    // A null filter finds no track, and a reader built on a null source reports a null track list
    // instead of failing.
    assertNull(reader.findTrack(null));
    reader.close();
    assertNull(new MediaTrackReader(null).getTracks());
  }

  @Test public void processorReencodesTheVideoAndReportsProgress() throws Exception {
    for (String mime : new String[] {MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC}) {
      // Each codec copies its input buffer to its output unchanged, with 4096-byte buffers both
      // ways, so decoding and encoding run without a real media stack.
      ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in));
      ShadowMediaCodec.addDecoder(mime, passThrough);
      ShadowMediaCodec.addEncoder(mime, passThrough);
    }
    // The stream stays open for the whole test because both the registered data source and the
    // processor use its descriptor.
    try (FileInputStream in = new FileInputStream("stubs/data/files/sample_video.mp4")) {
      DataSource source = DataSource.toDataSource(in.getFD());
      addTracks(source);
      // The retriever's duration is in milliseconds: 2000 ms becomes the 2_000_000 µs checked
      // below.
      ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
      // The extractor shadow selects one track at a time, so the video-only loop is what runs here.
      List<Double> progress = new ArrayList<>();
      VideoProcessor processor = new VideoProcessor();
      processor.sourceDescriptor = in.getFD();
      processor.progressListener = (TranscodeProgressCallback) progress::add;
      File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "out.mp4");
      processor.process(out.getAbsolutePath(), new VideoSize(320, 180), new VideoSource(), 1_000_000, false,
          AudioOptions.NORMAL, new VideoSize(320, 180), VideoFilterOptions.PRESERVE_ASPECT_FIT, null, 1, false, false);
      assertEquals(2_000_000, processor.durationUs);
      assertTrue(out.length() > 0);
      assertFalse(progress.isEmpty());
      // Progress is a fraction of the work done, so each report must lie between 0 and 1.
      for (double p : progress) assertTrue(p >= 0 && p <= 1);
    }
  }
}
