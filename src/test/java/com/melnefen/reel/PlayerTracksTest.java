/*
 * Registers fake H.264 and AAC decoders before each test, so media3 can decode the sample videos,
 * then opens two videos to check audio track choice, the properties sheet and the requested
 * orientation. The decoders must be added before open, because media3 reads and keeps the codec
 * list when it first looks for a decoder.
 */
package com.melnefen.reel;

import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.view.Surface;

import androidx.media3.common.C;
import androidx.media3.common.Tracks;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.nio.ByteBuffer;

import static org.junit.Assert.*;

/** Audio tracks, properties and orientation, on a device with H.264 and AAC decoders. It gets a
 *  sandbox of its own (other instrumentedPackages), so that media3's static codec cache starts from these decoders. */
@Config(instrumentedPackages = "mediastore")
public class PlayerTracksTest extends PlayerRig {

    /** The decoders: video frames pass through, an AAC frame gives 1024 silent 16-bit mono samples. */
    @Before
    public void decoders() {
        for (String mime : new String[]{"video/avc", "audio/mp4a-latm"}) {
            MediaFormat f = new MediaFormat();
            f.setString(MediaFormat.KEY_MIME, mime);
            // Each MIME type is both listed as a codec, so that media3 finds a decoder, and backed
            // by a shadow decoder of the same name that does the work.
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(mime)
                    .setCapabilities(CodecCapabilitiesBuilder.newBuilder().setMediaFormat(f).setColorFormats(new int[0]).build()).build());
            // Video input is copied to the output unchanged. An audio input gives 2048 zero bytes,
            // that is 1024 16-bit mono samples, and an empty input gives an empty output, so
            // nothing extra is written at end of stream.
            ShadowMediaCodec.addDecoder(mime, new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) ->
                    out.put(mime.startsWith("v") ? in : ByteBuffer.wrap(new byte[in.remaining() > 0 ? 2048 : 0]))));
        }
    }

    @Test
    @Config(qualifiers = "w720dp-h400dp-land-xhdpi")
    public void tracksPropertiesAndOrientationFollowTheVideo() throws Exception {
        PlayerActivity p = open("a", "b");
        // the surface that the PlayerView's SurfaceView hands the player on a device
        p.player.setVideoSurface(new Surface(new SurfaceTexture(0)));
        // Waits up to 30 × 100 ms for the first decoded frame to report a size.
        for (int i = 0; i < 30 && p.player.getVideoSize().width == 0; i++) run(100);
        // A video wider than tall asks for sensor landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, p.getRequestedOrientation());
        p.findViewById(R.id.btnAudio).performClick();
        tap("mono · AAC");
        Tracks.Group audio = p.getTrackGroups(C.TRACK_TYPE_AUDIO).get(0).getFirst();
        // Tapping the track row sets an override for that group in the track selection parameters.
        assertNotNull(p.player.getTrackSelectionParameters().overrides.get(audio.getMediaTrackGroup()));
        more(p, "Properties");
        // These expected strings are file name, size, full path under the temp root, duration,
        // then the video and audio summaries that the decoders above produce.
        for (String s : new String[]{"a.mp4", "8.8 kB", new File(tmp.getRoot(), "Movies/Trip/a.mp4").getPath(),
                "0:02", "160×90 · H.264 · 10.00 fps · 9 kbps", "AAC · 1 ch · 8.0 kHz"})
            assertNotNull(s, find(sheet(), text(s)));
        p.findViewById(R.id.btnRotate).performClick();
        p.findViewById(R.id.btnPlaylist).performClick();
        tap("b");
        run(500);
        assertEquals(160, p.player.getVideoSize().width);
        // After Rotate and a switch to b, the request is portrait, though b is also 160 px wide.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, p.getRequestedOrientation());
    }
}
