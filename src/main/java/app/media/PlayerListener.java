package app.media;

import android.app.PictureInPictureParams;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import androidx.media3.ui.SubtitleView;

import com.melnefen.reel.PlayerActivity;
import com.melnefen.reel.R;

import n5.x1_2;
import util.MediaUtils;

public final class PlayerListener implements j1.x0_2 {
    public final PlayerActivity this$0;

    public PlayerListener(PlayerActivity playerActivity) {
        this.this$0 = playerActivity;
    }

    /**
     * On each item change an optional resume seek runs first, then the item is marked seen and
     * bound, then per-item state is reset.
     */
    @Override
    public final void B(int i, j1.j0_2 playbackItem) {
        String resumeKey = "resume";
        float[] speeds = PlayerActivity.speeds;
        PlayerActivity playerActivity = this$0;
        playerActivity.updateVideoLayout();
        if (playbackItem != null) {
            // Settings come from the file named by u3.u_2.a(...); positions and seen flags live in
            // the separate "resume" file.
            SharedPreferences defaultSharedPreferences = playerActivity.getSharedPreferences(u3.u_2.a(playerActivity), 0);
            f6.f_2.d(defaultSharedPreferences, "getDefaultSharedPreferences(...)");
            // Resume is on unless the "resume" setting is false, and it is skipped when i is 0 or
            // 3.
            if (defaultSharedPreferences.getBoolean(resumeKey, true) && !(i == 3 || i == 0)) {
                String mediaId = playbackItem.a;
                f6.f_2.d(mediaId, "mediaId");
                // The key is "pos:" plus the media id, for example "pos:42". A missing or zero
                // position means no seek.
                long position = playerActivity.getSharedPreferences(resumeKey, 0).getLong("pos:".concat(mediaId), 0L);
                if (position > 0L) {
                    g1.b_2 player = playerActivity.player;
                    if (player == null) {
                        f6.f_2.g("player");
                        throw null;
                    }
                    player.V0(5, position);
                    playerActivity.onResumeSeek(position);
                }
            }
        }
        if (playbackItem != null) {
            String mediaId = playbackItem.a;
            f6.f_2.d(mediaId, "mediaId");
            // Marked seen whether or not a resume seek happened.
            playerActivity.getSharedPreferences(resumeKey, 0).edit().putBoolean("seen:".concat(mediaId), true).apply();
            playerActivity.bindMediaItem(playbackItem);
        }
        // These are reset after binding. Cues queued under the previous item's subtitle delay are
        // dropped, and the next nonzero video size may choose the orientation again.
        playerActivity.audioDelayMs = 0L;
        playerActivity.subtitleDelayMs = 0L;
        playerActivity.pendingCues.clear();
        playerActivity.orientationApplied = false;
    }

    @Override
    public final void G(int i) {
        // Only code 4 is handled. The finished mark is set before the picture-in-picture check, so
        // it applies in both modes.
        if (i == 4) {
            PlayerActivity playerActivity = this$0;
            g1.b_2 player = playerActivity.player;
            if (player == null) {
                f6.f_2.g("player");
                throw null;
            }
            j1.j0_2 playbackItem = player.M0();
            if (playbackItem != null) {
                String mediaId = playbackItem.a;
                f6.f_2.d(mediaId, "mediaId");
                MediaUtils.markFinished(playerActivity, mediaId);
            }
            if (!playerActivity.isInPictureInPictureMode()) {
                q1.g0_2 exoPlayer = playerActivity.player;
                if (exoPlayer == null) {
                    f6.f_2.g("player");
                    throw null;
                }
                exoPlayer.x1();
                if (exoPlayer.I == 0) {
                    playerActivity.finish();
                    return;
                }
            }
        }
    }

    @Override
    public final void M(l1.c_2 cueGroup) {
        f6.f_2.e(cueGroup, "cueGroup");
        x1_2 cues = cueGroup.a;
        PlayerActivity playerActivity = this$0;
        PlayerTask2 cueRunnable = playerActivity.cueRunnable;
        Handler handler = playerActivity.handler;
        // Without a subtitle delay the cues are shown at once; otherwise they are queued until due.
        if (playerActivity.subtitleDelayMs <= 0L) {
            SubtitleView subs = playerActivity.subs;
            if (subs != null) {
                subs.setCues(cues);
                return;
            } else {
                f6.f_2.g("subs");
                throw null;
            }
        }
        // Queued cues are due at the current position plus the delay. At 10,000 ms with a 500 ms
        // delay they show at 10,500 ms. Zero and negative delays take the immediate path above.
        v5.d_2 pendingCues = playerActivity.pendingCues;
        q1.g0_2 player = playerActivity.player;
        if (player != null) {
            pendingCues.addLast(new u5.b_2(Long.valueOf(player.J0() + playerActivity.subtitleDelayMs), cues));
            // Removing before posting keeps a single pending copy of the cue runnable, which then
            // does its own 40 ms polling.
            handler.removeCallbacks(cueRunnable);
            handler.post(cueRunnable);
            return;
        }
        f6.f_2.g("player");
        throw null;
    }

    @Override
    public final void V(boolean z) {
        PlayerActivity playerActivity = this$0;
        if (z) {
            // 128 is FLAG_KEEP_SCREEN_ON, so the screen is held on only while z is true.
            playerActivity.getWindow().addFlags(128);
        } else {
            playerActivity.getWindow().clearFlags(128);
        }
        float[] speeds = PlayerActivity.speeds;
        // Picture-in-picture params are refreshed here too. A failure is caught so the flag change
        // above still stands, and null params leave the previous ones in place.
        try {
            PictureInPictureParams params = playerActivity.buildPipParams();
            if (params != null) {
                playerActivity.setPictureInPictureParams(params);
            }
        } catch (Throwable error) {
            v5.q_2.c(error);
        }
    }

    @Override
    public final void b(j1.v1_2 videoSize) {
        f6.f_2.e(videoSize, "videoSize");
        int height = videoSize.b;
        int width = videoSize.a;
        // Sizes with a zero dimension are ignored entirely, including the layout and
        // picture-in-picture refresh.
        if (width != 0 && height != 0) {
            PlayerActivity playerActivity = this$0;
            // The orientation is chosen at most once per item, and only when it is not locked and
            // the "orientation" setting is "video", which is also its default.
            if (!playerActivity.orientationLocked && !playerActivity.orientationApplied) {
                SharedPreferences defaultSharedPreferences = playerActivity.getSharedPreferences(u3.u_2.a(playerActivity), 0);
                f6.f_2.d(defaultSharedPreferences, "getDefaultSharedPreferences(...)");
                String orientation = defaultSharedPreferences.getString("orientation", "video");
                if (orientation == null) {
                    orientation = "video";
                }
                if (orientation.equals("video")) {
                    playerActivity.orientationApplied = true;
                    // 6 is sensor landscape and 7 is sensor portrait. With c of 1, a 1920x1080
                    // frame gives 1920 >= 1080, so landscape. A square frame also goes landscape.
                    playerActivity.setRequestedOrientation((width * videoSize.c >= height) ? 6 : 7);
                }
            }
            playerActivity.updateVideoLayout();
            try {
                PictureInPictureParams params = playerActivity.buildPipParams();
                if (params != null) {
                    playerActivity.setPictureInPictureParams(params);
                }
            } catch (Throwable error) {
                v5.q_2.c(error);
            }
        }
    }

    @Override
    public final void k(int i, j1.y0_2 oldPosition, j1.y0_2 newPosition) {
        f6.f_2.e(oldPosition, "old");
        f6.f_2.e(newPosition, "new");
        PlayerActivity playerActivity = this$0;
        // For i == 1, queued cues are dropped and the view is set to v5.n_2.k, so cues queued
        // before this point cannot appear afterwards.
        if (i == 1) {
            playerActivity.pendingCues.clear();
            SubtitleView subs = playerActivity.subs;
            if (subs != null) {
                subs.setCues(v5.n_2.k);
            } else {
                f6.f_2.g("subs");
                throw null;
            }
        }
        // For i == 0, the item held in oldPosition.c is marked finished.
        if (i == 0) {
            j1.j0_2 playbackItem = oldPosition.c;
            if (playbackItem != null) {
                String mediaId = playbackItem.a;
                f6.f_2.d(mediaId, "mediaId");
                MediaUtils.markFinished(playerActivity, mediaId);
            }
        }
    }

    @Override
    public final void o(j1.t0_2 params) {
        f6.f_2.e(params, "params");
        float speed = params.a;
        PlayerActivity playerActivity = this$0;
        f6.f_2.e(playerActivity, "c");
        SharedPreferences defaultSharedPreferences = playerActivity.getSharedPreferences(u3.u_2.a(playerActivity), 0);
        f6.f_2.d(defaultSharedPreferences, "getDefaultSharedPreferences(...)");
        // Every speed change is saved under "speed" in the settings file before onSpeedChanged
        // runs.
        defaultSharedPreferences.edit().putFloat("speed", speed).apply();
        float[] speeds = PlayerActivity.speeds;
        playerActivity.onSpeedChanged();
    }

    @Override
    public final void t(j1.s0_2 error) {
        String codeName;
        f6.f_2.e(error, "error");
        // Codes are matched in nested switches, one per range. An unlisted code falls through to
        // the last default, where values of 1,000,000 or more read "custom error code" and the
        // rest "invalid error code".
        switch (error.k) {
            case -100:
                codeName = "ERROR_CODE_DISCONNECTED";
                break;
            case -6:
                codeName = "ERROR_CODE_NOT_SUPPORTED";
                break;
            case -4:
                codeName = "ERROR_CODE_PERMISSION_DENIED";
                break;
            case -3:
                codeName = "ERROR_CODE_BAD_VALUE";
                break;
            case -2:
                codeName = "ERROR_CODE_INVALID_STATE";
                break;
            case 7000:
                codeName = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                break;
            case 7001:
                codeName = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                break;
            case -102:
                codeName = "ERROR_CODE_AUTHENTICATION_EXPIRED";
                break;
            case -103:
                codeName = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
                break;
            case -104:
                codeName = "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
                break;
            case -105:
                codeName = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
                break;
            case -106:
                codeName = "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
                break;
            case -107:
                codeName = "ERROR_CODE_SKIP_LIMIT_REACHED";
                break;
            case -108:
                codeName = "ERROR_CODE_SETUP_REQUIRED";
                break;
            case -109:
                codeName = "ERROR_CODE_END_OF_PLAYLIST";
                break;
            case -110:
                codeName = "ERROR_CODE_CONTENT_ALREADY_PLAYING";
                break;
            default:
                switch (error.k) {
                    case 1000:
                        codeName = "ERROR_CODE_UNSPECIFIED";
                        break;
                    case 1001:
                        codeName = "ERROR_CODE_REMOTE_ERROR";
                        break;
                    case 1002:
                        codeName = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                        break;
                    case 1003:
                        codeName = "ERROR_CODE_TIMEOUT";
                        break;
                    case 1004:
                        codeName = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                        break;
                    default:
                        switch (error.k) {
                            case 2000:
                                codeName = "ERROR_CODE_IO_UNSPECIFIED";
                                break;
                            case 2001:
                                codeName = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                                break;
                            case 2002:
                                codeName = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                                break;
                            case 2003:
                                codeName = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                                break;
                            case 2004:
                                codeName = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                                break;
                            case 2005:
                                codeName = "ERROR_CODE_IO_FILE_NOT_FOUND";
                                break;
                            case 2006:
                                codeName = "ERROR_CODE_IO_NO_PERMISSION";
                                break;
                            case 2007:
                                codeName = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                                break;
                            case 2008:
                                codeName = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                                break;
                            default:
                                switch (error.k) {
                                    case 3001:
                                        codeName = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                                        break;
                                    case 3002:
                                        codeName = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                                        break;
                                    case 3003:
                                        codeName = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                                        break;
                                    case 3004:
                                        codeName = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                                        break;
                                    default:
                                        switch (error.k) {
                                            case 4001:
                                                codeName = "ERROR_CODE_DECODER_INIT_FAILED";
                                                break;
                                            case 4002:
                                                codeName = "ERROR_CODE_DECODER_QUERY_FAILED";
                                                break;
                                            case 4003:
                                                codeName = "ERROR_CODE_DECODING_FAILED";
                                                break;
                                            case 4004:
                                                codeName = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                                                break;
                                            case 4005:
                                                codeName = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                                                break;
                                            case 4006:
                                                codeName = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                                                break;
                                            default:
                                                switch (error.k) {
                                                    case 5001:
                                                        codeName = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                                                        break;
                                                    case 5002:
                                                        codeName = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                                                        break;
                                                    case 5003:
                                                        codeName = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                                                        break;
                                                    case 5004:
                                                        codeName = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                                                        break;
                                                    default:
                                                        switch (error.k) {
                                                            case 6000:
                                                                codeName = "ERROR_CODE_DRM_UNSPECIFIED";
                                                                break;
                                                            case 6001:
                                                                codeName = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                                                                break;
                                                            case 6002:
                                                                codeName = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                                                                break;
                                                            case 6003:
                                                                codeName = "ERROR_CODE_DRM_CONTENT_ERROR";
                                                                break;
                                                            case 6004:
                                                                codeName = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                                                                break;
                                                            case 6005:
                                                                codeName = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                                                                break;
                                                            case 6006:
                                                                codeName = "ERROR_CODE_DRM_SYSTEM_ERROR";
                                                                break;
                                                            case 6007:
                                                                codeName = "ERROR_CODE_DRM_DEVICE_REVOKED";
                                                                break;
                                                            case 6008:
                                                                codeName = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                                                                break;
                                                            default:
                                                                codeName = error.k >= 1000000 ? "custom error code" : "invalid error code";
                                                                break;
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
        Object[] formatArgs = new Object[]{codeName};
        PlayerActivity playerActivity = this$0;
        // Toast length 1 is LENGTH_LONG. The message appears for every error, before any player
        // check.
        Toast.makeText(playerActivity, playerActivity.getString(R.string.cant_play, formatArgs), 1).show();
        // Only when R0() is true are A(), c() and P() called, in that order; otherwise nothing
        // more is done.
        g1.b_2 player = playerActivity.player;
        if (player == null) {
            f6.f_2.g("player");
            throw null;
        } else if (player.R0()) {
            g1.b_2 basePlayer = playerActivity.player;
            if (basePlayer == null) {
                f6.f_2.g("player");
                throw null;
            }
            basePlayer.A();
            q1.g0_2 exoPlayer = playerActivity.player;
            if (exoPlayer != null) {
                exoPlayer.c();
                g1.b_2 resumedPlayer = playerActivity.player;
                if (resumedPlayer == null) {
                    f6.f_2.g("player");
                    throw null;
                }
                resumedPlayer.P();
                return;
            }
            f6.f_2.g("player");
            throw null;
        }
    }
}
