package com.melnefen.reel;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.*;

import host.ReelStart;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static android.view.MotionEvent.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.*;

/** A screenshot to Pictures, and the scrub preview over the time bar. */
public class PlayerFramesTest extends PlayerRig {
    /** The device's decoder: MediaMetadataRetriever's frames of the file. */
    DataSource decoder() {
        return DataSource.toDataSource(p, p.player.getCurrentMediaItem().localConfiguration.uri);
    }

    @Test
    public void screenshotSavesTheFrameAtThePositionToPictures() throws Exception {
        openFilm();
        p.pv.findViewById(androidx.media3.ui.R.id.exo_play_pause).performClick();
        ReelStart.settle();
        addFrame(decoder(), p.player.getCurrentPosition() * 1000, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        p.pv.findViewById(R.id.btnScreenshot).performClick();
        ReelStart.settle();
        File[] saved = new File(tmp.getRoot(), "Pictures/Reel").listFiles();
        assertTrue(saved[0].getName().matches("film_\\d{8}_\\d{6}\\.jpg") && saved[0].length() > 0);
        assertEquals(p.getString(R.string.screenshot_saved), info());
        p.player.seekTo(30_000); // no decoder frame there: the fallback copies the video surface
        idleMainLooper(2, SECONDS);
        p.pv.findViewById(R.id.btnScreenshot).performClick();
        ReelStart.settle();
        assertEquals(2, saved[0].getParentFile().list().length);
    }

    @Test
    public void scrubbingShowsAFrameAndTheTimeNearTheThumb() throws Exception {
        openFilm();
        DataSource file = decoder();
        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        for (long ms = 0; ms <= 60_000; ms++) addScaledFrame(file, ms * 1000, 320, 180, frame);
        p.pv.showController();
        idleMainLooper();
        int[] at = new int[2];
        p.timeBar.getLocationInWindow(at);
        float thumb = at[0] + 300, y = at[1] + 26;
        touch(ACTION_DOWN, at[0] + 100, y);
        touch(ACTION_MOVE, thumb, y);
        ReelStart.settle();
        CharSequence time = ((TextView) p.findViewById(androidx.media3.ui.R.id.exo_position)).getText();
        assertEquals(time.toString().replaceFirst("^0", ""), ((TextView) p.findViewById(R.id.previewTime)).getText());
        assertNotNull(((ImageView) p.findViewById(R.id.previewImage)).getDrawable());
        float x = p.scrubPreview.getTranslationX();
        assertTrue(p.scrubPreview.isShown() && x < thumb && x + p.scrubPreview.getWidth() > thumb);
        touch(ACTION_UP, thumb, y);
        assertEquals(View.GONE, p.scrubPreview.getVisibility());
        end();
        assertTrue(p.scrubController.getExecutor().isShutdown());
    }
}
