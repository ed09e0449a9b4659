/*
 * Handles taps on several player-screen controls: one listener class serves them all, and the
 * action number fixed at construction picks a single branch in onClick. Simple branches call
 * straight into PlayerActivity (rotate, picture-in-picture, screenshot, aspect, speed sheet, lock
 * style, finish). Others build a BottomSheetBuilder sheet for the playlist, audio tracks,
 * subtitles or the overflow menu, and give each row a PlayerSeekTask, PlayerMenuAction,
 * ContextAction or EmptyPlayerTask. Branches read and write PlayerActivity state such as player,
 * resizeMode, subtitleDelay and sleepDeadline, plus the default shared preferences. Any branch
 * that reads player throws UninitializedPropertyAccessException if it has not been set yet.
 */
package app.media;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.preference.PreferenceManager;

import com.melnefen.reel.PlayerActivity;
import com.melnefen.reel.R;

import media.events.BottomSheetBuilder;
import util.FormatUtils;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PlayerMenuListener implements View.OnClickListener {

    /**
     * Branch selector for onClick: 0 through 11 each have their own case, and every other value
     * falls through to the default case.
     */
    public final int action;

    /**
     * Activity that every branch acts on and that is passed to each BottomSheetBuilder. Its fields
     * are read at click time, not cached here, so each sheet reflects the player state at the
     * moment it opens.
     */
    public final PlayerActivity activity;

    public PlayerMenuListener(PlayerActivity playerActivity, int action) {
        this.action = action;
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        // Value used by case 0 when the screen is not landscape (portrait or undefined), so any
        // non-landscape start turns to landscape.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        PlayerActivity playerActivity = this.activity;
        switch (this.action) {
            case 0:
                // Set on every rotate tap, whichever way the screen turns; this listener never
                // sets it back to false.
                playerActivity.orientationLocked = true;
                // Toggle between sensor landscape (6) and sensor portrait (7).
                if (playerActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                }
                playerActivity.setRequestedOrientation(orientation);
                return;
            case 1:
                // Lists every playlist item in order. The entry at the current item index gets the
                // play icon and a true flag; the others get the library icon and false.
                BottomSheetBuilder playlistSheet = new BottomSheetBuilder(playerActivity, playerActivity.getString(R.string.playlist));
                // player is read again before each use. If it was never assigned, the first read
                // throws before any row is added or the sheet is shown.
                ExoPlayer player1 = playerActivity.player;
                if (player1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                // The count is taken once before the loop. With an empty playlist no rows are
                // added, and a sheet holding only its title is still shown.
                int itemCount = player1.getMediaItemCount();
                for (int index = 0; index < itemCount; index++) {
                    ExoPlayer player2 = playerActivity.player;
                    if (player2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                    MediaItem mediaItem = player2.getMediaItemAt(index);
                    Intrinsics.checkNotNullExpressionValue(mediaItem, "getMediaItemAt(...)");
                    ExoPlayer player3 = playerActivity.player;
                    if (player3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                    Integer icon = index == player3.getCurrentMediaItemIndex() ? Integer.valueOf(R.drawable.ic_play) : Integer.valueOf(R.drawable.ic_video_lib);
                    CharSequence title = mediaItem.mediaMetadata.title;
                    // A missing metadata title becomes an empty row label rather than null.
                    if (title == null) {
                        title = "";
                    }
                    ExoPlayer player4 = playerActivity.player;
                    if (player4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                    // Each row's PlayerSeekTask receives that row's index and MediaItem, so a row
                    // stays tied to its own playlist position.
                    BottomSheetBuilder.addItem(playlistSheet, icon, title, null, index == player4.getCurrentMediaItemIndex(), new PlayerSeekTask(playerActivity, index, mediaItem), 20);
                }
                playlistSheet.show();
                return;
            case 2:
                playerActivity.enterPip();
                return;
            case 3:
                playerActivity.takeScreenshot();
                return;
            case 4:
                // Cycles through resize modes and wraps: with three modes, mode 2 goes back to 0.
                playerActivity.setAspect((playerActivity.resizeMode + 1) % playerActivity.resizeModes.length);
                return;
            case 5:
                playerActivity.showSpeedSheet();
                return;
            case 6:
                playerActivity.setLockStyle(false);
                return;
            case 7:
                // Seeks to 0 ms first and checks resumeChip afterwards, so an unset chip throws
                // only after playback has already jumped back to the start.
                ExoPlayer controller = playerActivity.player;
                if (controller == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                controller.seekTo(0L);
                View chip = playerActivity.resumeChip;
                if (chip != null) {
                    // Hidden as GONE, the chip also stops taking layout space.
                    chip.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("resumeChip");
                    throw null;
                }
            case 8:
                playerActivity.finish();
                return;
            case 9:
                Integer audioIcon = Integer.valueOf(R.drawable.ic_audiotrack);
                BottomSheetBuilder audioSheet = new BottomSheetBuilder(playerActivity, playerActivity.getString(R.string.audio_track));
                // Each entry pairs a Tracks.Group with one track index inside it, so a group
                // holding two audio tracks yields two rows.
                ArrayList audioTracks = playerActivity.getTrackGroups(C.TRACK_TYPE_AUDIO);
                // With no audio tracks, a lone none row with an EmptyPlayerTask is added and the
                // loop below adds nothing.
                if (audioTracks.isEmpty()) {
                    String noneLabel = playerActivity.getString(R.string.none);
                    Intrinsics.checkNotNullExpressionValue(noneLabel, "getString(...)");
                    BottomSheetBuilder.addItem(audioSheet, audioIcon, noneLabel, null, false, new EmptyPlayerTask(), 28);
                }
                Iterator audioIterator = audioTracks.iterator();
                int position = 0;
                while (audioIterator.hasNext()) {
                    Pair track = (Pair) audioIterator.next();
                    // Rows are numbered from 1 for describeTrack: the first track gets 1 and the
                    // third gets 3. position goes negative only if the count runs past
                    // Integer.MAX_VALUE, which throws instead of wrapping.
                    int number = position + 1;
                    if (position < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    Tracks.Group group = (Tracks.Group) track.getFirst();
                    int trackIndex = ((Number) track.getSecond()).intValue();
                    Format format = group.getTrackFormat(trackIndex);
                    Intrinsics.checkNotNullExpressionValue(format, "getTrackFormat(...)");
                    // Each row's flag is the player's own isTrackSelected for that track, so the
                    // flags can mark more than one row or none at all.
                    BottomSheetBuilder.addItem(audioSheet, audioIcon, playerActivity.describeTrack(format, number), null, group.isTrackSelected(trackIndex), new PlayerSeekTask(playerActivity, group, trackIndex, 0), 20);
                    position = number;
                }
                audioSheet.show();
                return;
            case 10:
                BottomSheetBuilder subtitleSheet = new BottomSheetBuilder(playerActivity, playerActivity.getString(R.string.subtitles));
                ExoPlayer subtitlePlayer = playerActivity.player;
                if (subtitlePlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                // When subtitlesDisabled is true, every subtitle row below is passed false and only Off is
                // passed true.
                boolean subtitlesDisabled = subtitlePlayer.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT);
                ArrayList textTracks = playerActivity.getTrackGroups(C.TRACK_TYPE_TEXT);
                boolean anySelected = false;
                // Scans for the first text track the player has selected and stops there. An empty
                // list leaves anySelected false.
                if (!textTracks.isEmpty()) {
                    Iterator selectedIterator = textTracks.iterator();
                    while (selectedIterator.hasNext()) {
                        Pair track = (Pair) selectedIterator.next();
                        Tracks.Group group = (Tracks.Group) track.getFirst();
                        int trackIndex = ((Number) track.getSecond()).intValue();
                        if (group.isTrackSelected(trackIndex)) {
                            anySelected = true;
                            break;
                        }
                    }
                }
                Integer offIcon = Integer.valueOf(R.drawable.ic_close);
                String offLabel = playerActivity.getString(R.string.off);
                Intrinsics.checkNotNullExpressionValue(offLabel, "getString(...)");
                // Off is passed true exactly when no subtitle row below is: either no group has
                // its flag set, or subtitlesDisabled is true.
                BottomSheetBuilder.addItem(subtitleSheet, offIcon, offLabel, null, !anySelected || subtitlesDisabled, new PlayerMenuAction(playerActivity, 14), 20);
                Iterator textIterator = textTracks.iterator();
                int subtitlePosition = 0;
                while (textIterator.hasNext()) {
                    Pair track = (Pair) textIterator.next();
                    int number = subtitlePosition + 1;
                    if (subtitlePosition < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    Tracks.Group group = (Tracks.Group) track.getFirst();
                    int trackIndex = ((Number) track.getSecond()).intValue();
                    Format format = group.getTrackFormat(trackIndex);
                    Intrinsics.checkNotNullExpressionValue(format, "getTrackFormat(...)");
                    String description = playerActivity.describeTrack(format, number);
                    // A track with neither language nor label set gets no description, leaving only the codec
                    // name in the label.
                    if (format.language == null && format.label == null) {
                        description = null;
                    }
                    // Joins the non-null description and codec name with " · " and drops a
                    // duplicate. "English" and "SRT" give "English · SRT", while two equal strings
                    // give just one. A limit of -1 means no truncation.
                    String label = CollectionsKt.joinToString(CollectionsKt.distinct(ArraysKt.filterNotNull(new String[]{description, PlayerActivity.codecName(format.sampleMimeType)})), " · ", "", "", -1, "...", null);
                    // The label is blank when both parts were null or blank. It then falls back to
                    // track_n formatted with the row number, for example 3 for the third row.
                    if (StringsKt.isBlank(label)) {
                        label = playerActivity.getString(R.string.track_n, Integer.valueOf(number));
                        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                    }
                    BottomSheetBuilder.addItem(subtitleSheet, Integer.valueOf(R.drawable.ic_subtitle), label, null, !subtitlesDisabled && group.isTrackSelected(trackIndex), new PlayerSeekTask(playerActivity, group, trackIndex, 1), 20);
                    subtitlePosition = number;
                }
                // The rows after the divider are added whether or not any subtitle tracks exist.
                // The delay row's secondary text is the current subtitleDelay as rendered by
                // formatOffset.
                subtitleSheet.addDivider();
                BottomSheetBuilder.addItem(subtitleSheet, Integer.valueOf(R.drawable.ic_folder_open), playerActivity.getString(R.string.load_subtitle), null, false, new PlayerMenuAction(playerActivity, 16), 28);
                BottomSheetBuilder.addItem(subtitleSheet, Integer.valueOf(R.drawable.ic_timer), playerActivity.getString(R.string.sub_delay), PlayerActivity.formatOffset(playerActivity.subtitleDelay), false, new PlayerMenuAction(playerActivity, 17), 24);
                BottomSheetBuilder.addItem(subtitleSheet, Integer.valueOf(R.drawable.ic_edit), playerActivity.getString(R.string.subtitle_style), null, false, new PlayerMenuAction(playerActivity, 18), 28);
                subtitleSheet.show();
                return;
            case 11:
                // The overflow sheet has a null title. Rows that carry secondary text show the
                // current value of their setting, read when the sheet opens.
                BottomSheetBuilder moreSheet = new BottomSheetBuilder(playerActivity, null);
                Integer speedIcon = Integer.valueOf(R.drawable.ic_speed);
                String speedLabel = playerActivity.getString(R.string.speed);
                Intrinsics.checkNotNullExpressionValue(speedLabel, "getString(...)");
                ExoPlayer speedPlayer = playerActivity.player;
                if (speedPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                BottomSheetBuilder.addItem(moreSheet, speedIcon, speedLabel, PlayerActivity.formatSpeed(speedPlayer.getPlaybackParameters().speed), false, new PlayerMenuAction(playerActivity, 2), 24);
                BottomSheetBuilder.addItem(moreSheet, Integer.valueOf(R.drawable.ic_camera), playerActivity.getString(R.string.screenshot), null, false, new PlayerMenuAction(playerActivity, 5), 28);
                // aspectNames.getValue() must return an entry for every possible resizeMode, or
                // this indexing throws ArrayIndexOutOfBoundsException.
                BottomSheetBuilder.addItem(moreSheet, Integer.valueOf(R.drawable.ic_aspect), playerActivity.getString(R.string.aspect), playerActivity.aspectNames.getValue()[playerActivity.resizeMode], false, new PlayerMenuAction(playerActivity, 6), 24);
                long sleepDeadline = playerActivity.sleepDeadline;
                String sleepLabel;
                // A positive deadline means a timer is set, and the row shows the time left; a
                // deadline 90,000 ms after now passes 90000 to formatDuration. Zero or below shows
                // sleep_off.
                if (sleepDeadline > 0) {
                    sleepLabel = FormatUtils.formatDuration(sleepDeadline - System.currentTimeMillis());
                } else {
                    sleepLabel = playerActivity.getString(R.string.sleep_off);
                    Intrinsics.checkNotNullExpressionValue(sleepLabel, "getString(...)");
                }
                BottomSheetBuilder.addItem(moreSheet, Integer.valueOf(R.drawable.ic_timer), playerActivity.getString(R.string.sleep_timer), sleepLabel, false, new PlayerMenuAction(playerActivity, 8), 24);
                // The order must match the player's repeat-mode constants (OFF 0, ONE 1, ALL 2),
                // because getRepeatMode() indexes this array directly. The same array is handed to
                // ContextAction.
                String[] repeatNames = {playerActivity.getString(R.string.repeat_off), playerActivity.getString(R.string.repeat_one), playerActivity.getString(R.string.repeat_all)};
                Integer repeatIcon = Integer.valueOf(R.drawable.ic_repeat);
                String repeatLabel = playerActivity.getString(R.string.repeat);
                Intrinsics.checkNotNullExpressionValue(repeatLabel, "getString(...)");
                ExoPlayer repeatPlayer = playerActivity.player;
                if (repeatPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                BottomSheetBuilder.addItem(moreSheet, repeatIcon, repeatLabel, repeatNames[repeatPlayer.getRepeatMode()], false, new ContextAction(playerActivity, repeatNames, 1), 24);
                // The flag comes from the bg_play preference and counts as on when the key was
                // never written.
                BottomSheetBuilder.addItem(moreSheet, Integer.valueOf(R.drawable.ic_headphones), playerActivity.getString(R.string.pref_bg_play), null, PreferenceManager.getDefaultSharedPreferences(playerActivity).getBoolean("bg_play", true), new PlayerMenuAction(playerActivity, 9), 20);
                // Only the exact value simple selects lock_simple. full, an unset key or any other
                // string shows lock_full.
                BottomSheetBuilder.addItem(moreSheet, Integer.valueOf(R.drawable.ic_lock), playerActivity.getString(R.string.lock_controls), playerActivity.getString("simple".equals(PreferenceManager.getDefaultSharedPreferences(playerActivity).getString("lock_controls", "full")) ? R.string.lock_simple : R.string.lock_full), false, new PlayerMenuAction(playerActivity, 10), 24);
                BottomSheetBuilder.addItem(moreSheet, Integer.valueOf(R.drawable.ic_rotate), playerActivity.getString(R.string.rotate), null, false, new PlayerMenuAction(playerActivity, 11), 28);
                BottomSheetBuilder.addItem(moreSheet, Integer.valueOf(R.drawable.ic_pip), playerActivity.getString(R.string.pip), null, false, new PlayerMenuAction(playerActivity, 12), 28);
                BottomSheetBuilder.addItem(moreSheet, Integer.valueOf(R.drawable.ic_info), playerActivity.getString(R.string.properties), null, false, new PlayerMenuAction(playerActivity, 13), 28);
                BottomSheetBuilder.addItem(moreSheet, Integer.valueOf(R.drawable.ic_share), playerActivity.getString(R.string.share), null, false, new PlayerMenuAction(playerActivity, 3), 28);
                BottomSheetBuilder.addItem(moreSheet, Integer.valueOf(R.drawable.ic_settings), playerActivity.getString(R.string.settings), null, false, new PlayerMenuAction(playerActivity, 4), 28);
                moreSheet.show();
                return;
            default:
                // Any action outside 0–11 locks the controls with true, the opposite of case 6,
                // which passes false.
                playerActivity.setLockStyle(true);
                return;
        }
    }
}
