/*
 * Runs one player command for PlayerActivity as a no-argument task. The four-argument constructor
 * builds an audio or text track choice from a Tracks.Group, and the three-argument constructor
 * builds a jump to another playlist entry. A track choice rebuilds the player's current selection
 * parameters with one override and applies them at once. A playlist jump first records where the
 * current item stopped. It then seeks to the new entry at that entry's saved position when
 * resuming is enabled, and starts playback.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.preference.PreferenceManager;

import com.melnefen.reel.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Actions 0 and 1 override track selection to entry index of a group, calling setTrackTypeDisabled with 1 (audio) and with 3 (text).
 * Action 2 moves to playlist item index.
 */
public final class PlayerSeekTask implements Function0 {
    public final int action;
    public final PlayerActivity activity;
    /**
     * Holds a Tracks.Group for actions 0 and 1 and a MediaItem for action 2. The index field holds
     * the track within the group or the playlist position.
     */
    public final Object item;
    public final int index;

    public PlayerSeekTask(PlayerActivity playerActivity, int index, MediaItem mediaItem) {
        this.action = 2;
        this.activity = playerActivity;
        this.index = index;
        this.item = mediaItem;
    }

    @Override // Function0
    public final Object invoke() {
        Object item = this.item;
        int index = this.index;
        PlayerActivity playerActivity = this.activity;
        switch (this.action) {
            case 0: {
                Tracks.Group group = (Tracks.Group) item;
                ExoPlayer player = playerActivity.player;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                // The cast holds only while the player's parameters are
                // DefaultTrackSelector.Parameters, and other parameter types throw
                // ClassCastException here.
                DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) player.getTrackSelectionParameters();
                parameters.getClass();
                DefaultTrackSelector.Parameters.Builder builder = parameters.buildUpon();
                // Re-enabling the audio type lets the override take effect even if audio had been
                // switched off earlier.
                builder.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false);
                // setOverrideForType replaces any existing override for this group's track type,
                // so only the chosen track stays forced.
                builder.setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), index));
                player.setTrackSelectionParameters(builder.build());
                break;
            }
            case 1: {
                Tracks.Group group = (Tracks.Group) item;
                ExoPlayer player = playerActivity.player;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) player.getTrackSelectionParameters();
                parameters.getClass();
                DefaultTrackSelector.Parameters.Builder builder = parameters.buildUpon();
                // This is the audio branch again, for the text track type.
                builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
                builder.setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), index));
                player.setTrackSelectionParameters(builder.build());
                break;
            }
            default: {
                MediaItem mediaItem = (MediaItem) item;
                // The current item's position is saved before the seek, while the player still
                // points at that item.
                playerActivity.saveResumePosition();
                ExoPlayer player = playerActivity.player;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(playerActivity);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
                long position = 0;
                // With the "resume" setting off, or with no saved entry, the new item starts at 0.
                // Example: mediaId "clip1" reads the key "pos:clip1" from the private "resume"
                // preferences.
                if (sharedPreferences.getBoolean("resume", true)) {
                    String mediaId = mediaItem.mediaId;
                    Intrinsics.checkNotNullExpressionValue(mediaId, "mediaId");
                    position = playerActivity.getSharedPreferences("resume", Context.MODE_PRIVATE).getLong("pos:".concat(mediaId), 0L);
                }
                player.seekTo(index, position);
                ExoPlayer currentPlayer = playerActivity.player;
                if (currentPlayer != null) {
                    currentPlayer.play();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * action must be 0 or 1 here, because the default branch casts item to MediaItem.
     */
    public PlayerSeekTask(PlayerActivity playerActivity, Tracks.Group group, int index, int action) {
        this.action = action;
        this.activity = playerActivity;
        this.item = group;
        this.index = index;
    }
}
