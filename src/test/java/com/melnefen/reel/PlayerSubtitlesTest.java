/*
 * Drives the player's subtitle sheet as a user would, through clicks, taps, a synthetic drag and a
 * faked document picker, then reads the subtitle view's private cue list and caption style by
 * reflection to see what it would draw. menu opens the sheet and taps one row, load builds on it
 * by writing a temp file and answering the picker with it, and shown plays forward to a position
 * before reading the first cue. Each test calls openFilm before any helper, and row 0 of menu only
 * exists once load has added film.srt.
 */
package com.melnefen.reel;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.*;
import android.widget.TextView;

import androidx.media3.common.Tracks;
import androidx.media3.common.text.Cue;
import androidx.media3.ui.CaptionStyleCompat;

import com.google.android.material.slider.Slider;

import host.ReelStart;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.util.ReflectionHelpers.getField;

/** Subtitles in the player: load a file, choose the track or off, delay and style. */
public class PlayerSubtitlesTest extends PlayerRig {
    /**
     * Depth-first search that returns the first view of the given type whose text equals text,
     * where a null text accepts any view of that type. contentEquals compares the characters, so
     * styled text still matches a plain String. The loop condition stops at the first hit, and the
     * result is null when nothing in the tree matches.
     */
    static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || v instanceof TextView && text.contentEquals(((TextView) v).getText()))) return type.cast(v);
        T found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) found = find(((ViewGroup) v).getChildAt(i), type, text);
        return found;
    }


    /** The subtitle button, then a row of its sheet (0: the loaded file). */
    void menu(int row) {
        p.pv.findViewById(R.id.btnSubtitles).performClick();
        // Lets the sheet be built and shown before its row is looked up by its label.
        idleMainLooper();
        // Row 0 is found by the name film.srt, which most tests pass to load; every other row is
        // found by its string resource.
        tap(row == 0 ? "film.srt" : p.getString(row));
    }

    /** The load row; the document picker answers with a new file: one cue from 3 s to 9 s. */
    void load(String name) throws Exception {
        load(name, "1\n00:00:03,000 --> 00:00:09,000\nHello\n");
    }

    void load(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        // The file holds whatever text is given, while the test in typeFollowsTheExtension shows
        // that the track's MIME type comes from the name alone.
        Files.write(f.toPath(), text.getBytes());
        menu(R.string.load_subtitle);
        // The load row must have started an ACTION_OPEN_DOCUMENT request for a result; fetching it
        // here also takes it off the shadow's queue.
        Intent asked = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.getAction());
        // -1 is Activity.RESULT_OK; the reply carries a file: Uri, as a picker would return a
        // document Uri.
        shadowOf(p).receiveResult(asked, -1, new Intent().setData(Uri.fromFile(f)));
        // The new track is attached on other threads, so the cue list and track groups are only
        // read after settle.
        ReelStart.settle();
    }

    /** The cue text the subtitle view was given to draw. */
    String shown() throws Exception {
        // 3500 ms falls inside the default cue's 3 s to 9 s, so with no delay the result is Hello.
        return shown(3500);
    }

    /** The cue text the subtitle view draws once playback reaches ms. */
    String shown(long ms) throws Exception {
        // Advances the main looper in 100 ms steps and sleeps so the player's own thread moves on;
        // it returns only once the position has reached ms.
        while (p.player.getCurrentPosition() < ms) {
            idleMainLooper(100, MILLISECONDS);
            Thread.sleep(10);
        }
        List<Cue> cues = getField(p.subs, "cues");
        // Only the first cue is returned, and an empty list gives an empty string.
        return cues.isEmpty() ? "" : cues.get(0).text.toString();
    }

    Tracks.Group track() {
        // 3 is C.TRACK_TYPE_TEXT, so this is the first text group, where loaded files appear.
        return p.getTrackGroups(3).get(0).getFirst();
    }

    @Test
    public void loadedFileIsATrackFromTheSamePlaceTurnedOffAndOn() throws Exception {
        openFilm();
        long at = p.player.getCurrentPosition();
        load("film.srt");
        assertEquals(p.getString(R.string.subtitle_added), info());
        // Adding the file must not restart the film: the position after the load stays within 1.5
        // s of the one before it.
        assertEquals(at, p.player.getCurrentPosition(), 1500);
        assertEquals("film.srt", track().getTrackFormat(0).label);
        assertEquals("Hello", shown());
        menu(R.string.off);
        ReelStart.settle();
        // After Off the text group stays listed but is not selected; row 0 selects it again.
        assertFalse(track().isTrackSelected(0));
        menu(0);
        ReelStart.settle();
        assertTrue(track().isTrackSelected(0));
    }

    @Test
    public void delayFromSliderAndChipsHoldsTheCuesBack() throws Exception {
        openFilm();
        load("film.srt");
        menu(R.string.sub_delay);
        Slider slider = find(sheet(), Slider.class, null);
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        // Four events at 20 ms apart: action 0 is DOWN, 2 is MOVE and 1 is UP, with x running from
        // 400 to 580 px and y 48 px below the slider's top, a drag to the right that must yield
        // more than 1 s.
        for (int i = 0; i < 4; i++) sheet().dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? 0 : i == 3 ? 1 : 2, 400 + i * 60, at[1] + 48, 0));
        assertTrue(p.subtitleDelay > 1000 && p.subtitleDelay == prefs().getLong("sub_delay_ms", 0));
        tap(p.getString(R.string.reset));
        for (int i = 0; i < 4; i++) tap("+0.5");
        // Reset then four +0.5 s chips give 2000 ms, which is stored in prefs, shown as 2 on the
        // slider (in seconds) and as the label +2.0 s.
        assertTrue(prefs().getLong("sub_delay_ms", 0) == 2000 && slider.getValue() == 2 && find(sheet(), TextView.class, "+2.0 s") != null);
        // With 2 s of delay the cue moves from 3–9 s to 5–11 s, so at 3.5 s nothing is drawn, and
        // Hello appears only after 5 s.
        assertEquals("", shown());
        while (p.player.getCurrentPosition() < 5200) idleMainLooper(100, MILLISECONDS);
        assertEquals("Hello", shown());
    }

    @Test
    public void negativeDelayShowsALoadedAssFileEarlier() throws Exception {
        openFilm();
        load("film.ass", "[Script Info]\nScriptType: v4.00+\n\n[Events]\nFormat: Layer, Start, End, Style, Text\n"
                + "Dialogue: 0,0:00:02.00,0:00:04.50,Default,Early\n");
        menu(R.string.sub_delay);
        // The chips are labelled with a minus sign (U+2212), not a hyphen, so a hyphen would find
        // no chip. Reset then two −0.5 give −1000 ms.
        for (String chip : new String[]{p.getString(R.string.reset), "−0.5", "−0.5"}) tap(chip);
        assertEquals(-1000, p.subtitleDelay);
        assertTrue(p.player.getCurrentPosition() < 1000);
        // The dialogue runs from 2.0 s to 4.5 s, and −1 s moves it to 1.0–3.5 s, so it is drawn at
        // 1.5 s, before its own start.
        assertEquals("Early", shown(1500));
    }

    @Test
    public void styleSavesAndAppliesSizeColourAndBackground() throws Exception {
        openFilm();
        menu(R.string.subtitle_style);
        for (String s : new String[]{"Huge", "Yellow", p.getString(R.string.pref_sub_bg)}) tap(s);
        // Huge is stored as the size factor 2.0, Yellow as #FFEB3B, and the background switch as
        // true.
        assertEquals("2.0 #FFEB3B true", prefs().getString("sub_size", "") + " " + prefs().getString("sub_color", "") + " " + prefs().getBoolean("sub_bg", false));
        CaptionStyleCompat style = getField(p.subs, "style");
        assertTrue(style.foregroundColor == Color.parseColor("#FFEB3B") && style.backgroundColor != Color.TRANSPARENT);
        // 0.0533 is media3 SubtitleView's default text size fraction, here scaled by the saved
        // factor 2.0.
        assertEquals(0.0533f * 2, (float) getField(p.subs, "defaultTextSize"), 0.001f);
    }

    @Test
    public void typeFollowsTheExtensionAndDelayChipsStopAtTen() throws Exception {
        openFilm();
        // Every file gets the default SubRip text, so each type below follows from the name only:
        // ASS in capitals still gives SSA, .xml gives TTML, and a name with no extension falls
        // back to SubRip.
        for (String n : new String[]{"a.ASS", "c.vtt", "d.xml", "h"}) load(n);
        List<String> types = new java.util.ArrayList<>();
        for (app.media.ExternalSubtitle s : p.subtitleTracks.get(p.player.getCurrentMediaItem().mediaId)) types.add(s.mimeType);
        assertEquals("[text/x-ssa, text/vtt, application/ttml+xml, application/x-subrip]", types.toString());
        menu(R.string.sub_delay);
        // 25 taps would make −12.5 s, but the delay stops at −10 s, and the slider stops there
        // too.
        for (int i = 0; i < 25; i++) tap("−0.5");
        assertTrue(p.subtitleDelay == -10_000 && find(sheet(), Slider.class, null).getValue() == -10);
    }
}
