/*
 * Checks small helpers built on ExoPlayer against a real player or extractor under Robolectric.
 * They are an event that replays the player's loading state to a listener, a notifier for playback
 * parameters, a runnable that passes the audio manager's stream volume to the player, a comparator
 * that orders samples by index, a static dispatcher that forwards load events, and a WAV extractor
 * factory. The WAV test writes a minimal PCM file, sniffs it, initialises the extractor with an
 * output that records what it receives, and reads until end of input while counting every sample
 * byte.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import org.robolectric.RuntimeEnvironment;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.ParsableByteArray;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerCopiesTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test public void playerEventsReachTheListener() {
    SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
    // Speed 1.5 is set before the notifier runs, so the listener sees 1.5f only if the notifier
    // reads the player's current parameters.
    player.setPlaybackParameters(new PlaybackParameters(1.5f));
    List<Object> got = new ArrayList<>();
    Player.EventListener listener = new Player.EventListener() {
      @Override public void onLoadingChanged(boolean isLoading) { got.add("loading " + isLoading); }
      @Override public void onIsLoadingChanged(boolean isLoading) { got.add("isLoading " + isLoading); }
      @Override public void onPlaybackParametersChanged(PlaybackParameters p) { got.add(p.speed); }
    };
    new LoadingChangedEvent(player).invoke(listener);
    new PlaybackParamsNotifier(player).invoke(listener);
    // The loading event is expected to call the older onLoadingChanged and then the newer
    // onIsLoadingChanged, both with false because nothing is loading.
    assertEquals(List.of("loading false", "isLoading false", 1.5f), got);
    player.release();
  }

  @Test public void volumeRefreshNotifiesAChangedStreamVolume() {
    SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
    AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    int[] reported = {-1};
    player.addListener(new Player.Listener() {
      @Override public void onDeviceVolumeChanged(int volume, boolean muted) { reported[0] = volume; }
    });
    // Picks a stream volume different from the player's current one (4 when the player reports 3,
    // otherwise 3), so the listener fires only if the updater detects the change.
    audio.setStreamVolume(C.STREAM_TYPE_DEFAULT, player.getDeviceVolume() == 3 ? 4 : 3, 0);
    new VolumeUpdater(player, audio).run();
    assertEquals(audio.getStreamVolume(C.STREAM_TYPE_DEFAULT), reported[0]);
    assertEquals(reported[0], player.getDeviceVolume());
    player.release();
  }

  @Test public void samplesSortByIndex() {
    List<Sample> samples = new ArrayList<>(List.of(new Sample(3), new Sample(1), new Sample(2)));
    Collections.sort(samples, SampleIndexComparator.INSTANCE);
    assertEquals(1, samples.get(0).index);
    assertEquals(3, samples.get(2).index);
  }

  @Test public void dispatcherHandsEventsToTheListener() {
    List<Object> got = new ArrayList<>();
    MediaSourceEventListener listener = new MediaSourceEventListener() {
      @Override public void onLoadStarted(int w, MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data) { got.add(info); }
      @Override public void onLoadError(int w, MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data, IOException error, boolean canceled) { got.add(error); }
    };
    LoadEventInfo info = new LoadEventInfo(1, new DataSpec(Uri.parse("file:///a.mp4")), 0);
    MediaLoadData data = new MediaLoadData(C.DATA_TYPE_MEDIA);
    IOException error = new IOException("gone");
    // The period id is null; the listener here ignores it and records only the load info, then the
    // error.
    MediaSourceEventDispatcher.dispatchLoadStarted(listener, 0, null, info, data);
    MediaSourceEventDispatcher.dispatchLoadError(listener, 0, null, info, data, error, false);
    assertEquals(List.of(info, error), got);
  }

  @Test public void wavFactoryReadsAWavFile() throws Exception {
    File wav = File.createTempFile("tone", ".wav");
    byte[] pcm = new byte[8000];
    // Builds the standard 44-byte RIFF/WAVE header followed by the data. The RIFF size is 36 plus
    // the data length. The fmt chunk is 16 bytes: format 1 (PCM), one channel, 8000 Hz, byte rate
    // 16000 (8000 × 1 channel × 2 bytes), block align 2 and 16 bits per sample. The 8000 zero
    // bytes are therefore 4000 frames.
    ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
    b.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
    b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000)
        .putInt(16000).putShort((short) 2).putShort((short) 16);
    b.put("data".getBytes()).putInt(pcm.length).put(pcm);
    try (FileOutputStream out = new FileOutputStream(wav)) { out.write(b.array()); }

    // For a .wav URI the factory must return exactly one extractor.
    Extractor[] extractors = WavExtractorsFactory.WAV_FACTORY.createExtractors(Uri.fromFile(wav), Collections.emptyMap());
    assertEquals(1, extractors.length);
    Extractor extractor = extractors[0];
    FileDataSource source = new FileDataSource();
    long length = source.open(new DataSpec(Uri.fromFile(wav)));
    DefaultExtractorInput input = new DefaultExtractorInput(source, 0, length);
    assertTrue(extractor.sniff(input));
    // sniff() only peeks at the input, so the peek position is reset before reading starts at the
    // file's first byte.
    input.resetPeekPosition();
    Format[] format = new Format[1];
    long[] bytes = {0};
    extractor.init(new ExtractorOutput() {
      @Override public TrackOutput track(int id, int type) {
        return new TrackOutput() {
          @Override public void format(Format f) { format[0] = f; }
          // Only positive counts are added, because a read that hits the end returns a negative
          // value that must not lower the total.
          @Override public int sampleData(DataReader in, int len, boolean end, int part) throws IOException {
            int n = in.read(new byte[len], 0, len);
            if (n > 0) bytes[0] += n;
            return n;
          }
          @Override public void sampleData(ParsableByteArray data, int len, int part) { bytes[0] += len; data.skipBytes(len); }
          @Override public void sampleMetadata(long t, int flags, int size, int offset, CryptoData c) {}
        };
      }
      @Override public void endTracks() {}
      @Override public void seekMap(SeekMap seekMap) {}
    });
    PositionHolder position = new PositionHolder();
    // Each read call may hand over only part of the data, so the loop repeats until the extractor
    // reports end of input.
    while (extractor.read(input, position) != Extractor.RESULT_END_OF_INPUT) { }
    source.close();
    assertEquals("audio/raw", format[0].sampleMimeType);
    assertEquals(8000, format[0].sampleRate);
    // Exactly the 8000 PCM bytes must reach the track output, with no header bytes among them.
    assertEquals(pcm.length, bytes[0]);
  }
}
