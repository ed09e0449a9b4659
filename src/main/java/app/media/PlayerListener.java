package app.media;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.preference.PreferenceManager;
import androidx.media3.ui.SubtitleView;

import com.melnefen.reel.PlayerActivity;
import com.melnefen.reel.R;

import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.internal.Intrinsics;

import util.MediaUtils;

public final class PlayerListener implements Player.Listener {
    public final PlayerActivity activity;

    public PlayerListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    /**
     * On each item change an optional resume seek runs first, then the item is marked seen and
     * bound, then per-item state is reset.
     */
    @Override
    public final void onMediaItemTransition(MediaItem playbackItem, int reason) {
        String resumeKey = "resume";
        PlayerActivity playerActivity = activity;
        playerActivity.updateVideoLayout();
        if (playbackItem != null) {
            // Settings come from the default preferences file; positions and seen flags live in
            // the separate "resume" file.
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(playerActivity);
            Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "getDefaultSharedPreferences(...)");
            // Resume is on unless the "resume" setting is false, and it is skipped after a repeat or a
            // playlist change.
            if (defaultSharedPreferences.getBoolean(resumeKey, true) && !(reason == Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED || reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT)) {
                String mediaId = playbackItem.mediaId;
                Intrinsics.checkNotNullExpressionValue(mediaId, "mediaId");
                // The key is "pos:" plus the media id, for example "pos:42". A missing or zero
                // position means no seek.
                long position = playerActivity.getSharedPreferences(resumeKey, Context.MODE_PRIVATE).getLong("pos:".concat(mediaId), 0L);
                if (position > 0L) {
                    ExoPlayer player = playerActivity.player;
                    if (player == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                    player.seekTo(position);
                    playerActivity.onResumeSeek(position);
                }
            }
        }
        if (playbackItem != null) {
            String mediaId = playbackItem.mediaId;
            Intrinsics.checkNotNullExpressionValue(mediaId, "mediaId");
            // Marked seen whether or not a resume seek happened.
            playerActivity.getSharedPreferences(resumeKey, Context.MODE_PRIVATE).edit().putBoolean("seen:".concat(mediaId), true).apply();
            playerActivity.bindMediaItem(playbackItem);
        }
        // These are reset after binding. Cues queued under the previous item's subtitle delay are
        // dropped, and the next nonzero video size may choose the orientation again.
        playerActivity.audioDelayMs = 0L;
        playerActivity.subtitleDelay = 0L;
        playerActivity.pendingCues.clear();
        playerActivity.orientationApplied = false;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Only STATE_ENDED is handled. The finished mark is set before the picture-in-picture check, so
        // it applies in both modes.
        if (state == Player.STATE_ENDED) {
            PlayerActivity playerActivity = activity;
            ExoPlayer player = playerActivity.player;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            }
            MediaItem playbackItem = player.getCurrentMediaItem();
            if (playbackItem != null) {
                String mediaId = playbackItem.mediaId;
                Intrinsics.checkNotNullExpressionValue(mediaId, "mediaId");
                MediaUtils.markFinished(playerActivity, mediaId);
            }
            if (!playerActivity.isInPictureInPictureMode()) {
                ExoPlayer exoPlayer = playerActivity.player;
                if (exoPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                if (exoPlayer.getRepeatMode() == Player.REPEAT_MODE_OFF) {
                    playerActivity.finish();
                    return;
                }
            }
        }
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        Intrinsics.checkNotNullParameter(cueGroup, "cueGroup");
        ImmutableList<Cue> cues = cueGroup.cues;
        PlayerActivity playerActivity = activity;
        PlayerPollTask cueRunnable = playerActivity.cueRunnable;
        Handler handler = playerActivity.handler;
        // Without a subtitle delay the cues are shown at once; otherwise they are queued until due. A loaded
        // file's times are shifted by the delay already, so its cues are not queued.
        long delay = playerActivity.cueDelay();
        if (delay <= 0L) {
            SubtitleView subs = playerActivity.subs;
            if (subs != null) {
                subs.setCues(cues);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("subs");
                throw null;
            }
        }
        // Queued cues are due at the current position plus the delay. At 10,000 ms with a 500 ms
        // delay they show at 10,500 ms. Zero and negative delays take the immediate path above: cues inside the
        // video cannot come earlier.
        ArrayDeque<Pair<Long, List<Cue>>> pendingCues = playerActivity.pendingCues;
        ExoPlayer player = playerActivity.player;
        if (player != null) {
            pendingCues.addLast(new Pair<>(Long.valueOf(player.getCurrentPosition() + delay), cues));
            // Removing before posting keeps a single pending copy of the cue runnable, which then
            // does its own 40 ms polling.
            handler.removeCallbacks(cueRunnable);
            handler.post(cueRunnable);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("player");
        throw null;
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        PlayerActivity playerActivity = activity;
        if (isPlaying) {
            // The screen is held on only while isPlaying is true.
            playerActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            playerActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Picture-in-picture params are refreshed here too. A failure is caught so the flag change
        // above still stands, and null params leave the previous ones in place.
        try {
            PictureInPictureParams params = playerActivity.buildPipParams();
            if (params != null) {
                playerActivity.setPictureInPictureParams(params);
            }
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        Intrinsics.checkNotNullParameter(videoSize, "videoSize");
        int height = videoSize.height;
        int width = videoSize.width;
        // Sizes with a zero dimension are ignored entirely, including the layout and
        // picture-in-picture refresh.
        if (width != 0 && height != 0) {
            PlayerActivity playerActivity = activity;
            // The orientation is chosen at most once per item, and only when it is not locked and
            // the "orientation" setting is "video", which is also its default.
            if (!playerActivity.orientationLocked && !playerActivity.orientationApplied) {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(playerActivity);
                Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "getDefaultSharedPreferences(...)");
                String orientation = defaultSharedPreferences.getString("orientation", "video");
                if (orientation == null) {
                    orientation = "video";
                }
                if (orientation.equals("video")) {
                    playerActivity.orientationApplied = true;
                    // With pixelWidthHeightRatio of 1, a 1920x1080
                    // frame gives 1920 >= 1080, so landscape. A square frame also goes landscape.
                    playerActivity.setRequestedOrientation((width * videoSize.pixelWidthHeightRatio >= height) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
            playerActivity.updateVideoLayout();
            try {
                PictureInPictureParams params = playerActivity.buildPipParams();
                if (params != null) {
                    playerActivity.setPictureInPictureParams(params);
                }
            } catch (Throwable error) {
                ResultKt.createFailure(error);
            }
        }
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Intrinsics.checkNotNullParameter(oldPosition, "old");
        Intrinsics.checkNotNullParameter(newPosition, "new");
        PlayerActivity playerActivity = activity;
        // On a seek, queued cues are dropped and the view is set to an empty list, so cues queued
        // before this point cannot appear afterwards.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            playerActivity.pendingCues.clear();
            SubtitleView subs = playerActivity.subs;
            if (subs != null) {
                subs.setCues(Collections.emptyList());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("subs");
                throw null;
            }
        }
        // On an automatic transition, the item held in oldPosition.mediaItem is marked finished.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            MediaItem playbackItem = oldPosition.mediaItem;
            if (playbackItem != null) {
                String mediaId = playbackItem.mediaId;
                Intrinsics.checkNotNullExpressionValue(mediaId, "mediaId");
                MediaUtils.markFinished(playerActivity, mediaId);
            }
        }
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters params) {
        Intrinsics.checkNotNullParameter(params, "params");
        PlayerActivity playerActivity = activity;
        Intrinsics.checkNotNullParameter(playerActivity, "c");
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(playerActivity);
        Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "getDefaultSharedPreferences(...)");
        // Every speed change is saved under "speed" in the settings file before onSpeedChanged
        // runs.
        defaultSharedPreferences.edit().putFloat("speed", params.speed).apply();
        playerActivity.onSpeedChanged();
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        String codeName;
        Intrinsics.checkNotNullParameter(error, "error");
        // An unlisted code reads "custom error code" for values of 1,000,000 or more and
        // "invalid error code" otherwise.
        codeName = error.getErrorCodeName();
        Object[] formatArgs = new Object[]{codeName};
        PlayerActivity playerActivity = activity;
        // The message appears for every error, before any player
        // check.
        Toast.makeText(playerActivity, playerActivity.getString(R.string.cant_play, formatArgs), Toast.LENGTH_LONG).show();
        // Only when there is a next item are seekToNextMediaItem, prepare and play called, in that order; otherwise nothing
        // more is done.
        ExoPlayer player = playerActivity.player;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            throw null;
        } else if (player.hasNextMediaItem()) {
            ExoPlayer basePlayer = playerActivity.player;
            if (basePlayer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            }
            basePlayer.seekToNextMediaItem();
            ExoPlayer exoPlayer = playerActivity.player;
            if (exoPlayer != null) {
                exoPlayer.prepare();
                ExoPlayer resumedPlayer = playerActivity.player;
                if (resumedPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                resumedPlayer.play();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("player");
            throw null;
        }
    }
}
