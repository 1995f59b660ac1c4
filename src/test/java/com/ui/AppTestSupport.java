package com.ui;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import standin.StandInServer;

/** Starts the stand-in server and runs the paused main looper until background work has answered. */
public final class AppTestSupport {
  private AppTestSupport() {
  }

  public static void startServer() throws IOException {
    StandInServer.start(new File("stubs/data"));
  }

  /**
   * The device's decoders, as Robolectric's MediaCodec shadows give them: H.264 video, AAC
   * and MP3 audio decoders that pass their input through, so that ExoPlayer can prepare and play.
   */
  public static void installDecoders() {
    String[][] codecs = {{"robolectric.avc.decoder", MediaFormat.MIMETYPE_VIDEO_AVC}, {"robolectric.aac.decoder", MediaFormat.MIMETYPE_AUDIO_AAC},
        {"robolectric.mp3.decoder", MediaFormat.MIMETYPE_AUDIO_MPEG}};
    for (String[] codec : codecs) {
      boolean video = codec[1].startsWith("video/");
      MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
          .setMediaFormat(MediaFormat.createVideoFormat(codec[1], 1920, 1080))
          .setIsEncoder(false);
      if (video) {
        capabilities.setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible});
      } else {
        capabilities.setMediaFormat(MediaFormat.createAudioFormat(codec[1], 44100, 2));
      }
      ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(codec[0]).setIsEncoder(false)
          .setCapabilities(capabilities.build()).build());
      ShadowMediaCodec.addDecoder(codec[0], new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
    }
  }

  /** Runs the main looper in 50 ms steps until the condition holds or the time (real ms) is up. */
  public static boolean idleUntil(BooleanSupplier condition, long millis) {
    long end = System.currentTimeMillis() + millis;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        return false;
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        return false;
      }
    }
    return true;
  }
}
