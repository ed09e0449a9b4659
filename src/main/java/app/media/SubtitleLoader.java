/*
 * Serves PlayerActivity in two roles. As an activity-result callback it attaches a subtitle file
 * picked by the user to the item now playing. As an insets listener it pads the top and bottom
 * control bars clear of system bars and cutouts. The subtitle path infers a MIME type from the
 * display name, records the file in the activity's subtitleTracks map, rebuilds the current
 * MediaItem with the extra subtitle, swaps it into the playlist, and resumes at the same index and
 * position. Both roles read activity fields (player, topBar, bottomBar) that throw if unset.
 */
package app.media;

import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.google.common.collect.ImmutableList;

import com.melnefen.reel.PlayerActivity;
import com.melnefen.reel.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import util.FormatUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class SubtitleLoader implements OnApplyWindowInsetsListener, ActivityResultCallback {

    public final PlayerActivity activity;

    public SubtitleLoader(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onActivityResult(Object result) {
        String mimeType;
        Uri uri = (Uri) result;
        // A null Uri leaves everything untouched.
        if (uri != null) {
            PlayerActivity playerActivity = this.activity;
            // Matching runs on the display name lowercased with Locale.ROOT, so "Movie.SRT"
            // matches like "movie.srt" and no locale-specific casing rule interferes. .ass and
            // .ssa map to text/x-ssa, .vtt to text/vtt, and .ttml, .xml and .dfxp to TTML. Any
            // other name, even one without an extension, is treated as SubRip.
            String fileName = playerActivity.queryDisplayName(uri).toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(fileName, "toLowerCase(...)");
            if (!fileName.endsWith(".ass") && !fileName.endsWith(".ssa")) {
                if (fileName.endsWith(".vtt")) {
                    mimeType = "text/vtt";
                } else {
                    mimeType = (fileName.endsWith(".ttml") || fileName.endsWith(".xml") || fileName.endsWith(".dfxp")) ? "application/ttml+xml" : "application/x-subrip";
                }
            } else {
                mimeType = "text/x-ssa";
            }
            ExoPlayer controller = playerActivity.player;
            if (controller == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            }
            MediaItem currentItem = controller.getCurrentMediaItem();
            // With no current item, the file is not recorded and the player is left unchanged.
            if (currentItem != null) {
                HashMap subtitleTracks = playerActivity.subtitleTracks;
                String mediaId = currentItem.mediaId;
                // Per-item list keyed by mediaId, created when the first subtitle is added for
                // that item; later picks append to it.
                Object tracks = subtitleTracks.get(mediaId);
                if (tracks == null) {
                    tracks = new ArrayList();
                    subtitleTracks.put(mediaId, tracks);
                }
                ((List) tracks).add(new ExternalSubtitle(uri, playerActivity.queryDisplayName(uri), mimeType));
                // Both the external and embedded subtitle delays return to 0 whenever a subtitle
                // is added.
                playerActivity.subtitleDelay = 0L;
                playerActivity.embeddedSubDelay = 0L;
                MediaItem.SubtitleConfiguration.Builder subtitleBuilder = new MediaItem.SubtitleConfiguration.Builder(uri);
                subtitleBuilder.setMimeType(mimeType);
                subtitleBuilder.setSelectionFlags(C.SELECTION_FLAG_DEFAULT);
                subtitleBuilder.setLabel(playerActivity.queryDisplayName(uri));
                MediaItem.SubtitleConfiguration subtitle = subtitleBuilder.build();
                MediaItem.Builder itemBuilder = currentItem.buildUpon();
                MediaItem.LocalConfiguration localConfiguration = currentItem.localConfiguration;
                Collection existing = localConfiguration != null ? localConfiguration.subtitleConfigurations : null;
                if (existing == null) {
                    existing = CollectionsKt.emptyList();
                }
                // Existing subtitle configurations keep their order and the new one goes last. An
                // item without a local configuration starts from an empty list.
                ArrayList configurations = new ArrayList(existing.size() + 1);
                configurations.addAll(existing);
                configurations.add(subtitle);
                itemBuilder.setSubtitleConfigurations(ImmutableList.copyOf(configurations));
                MediaItem updatedItem = itemBuilder.build();
                ExoPlayer player = playerActivity.player;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                // Index and position are captured before the swap, so playback can return to the
                // same spot afterwards.
                int currentIndex = player.getCurrentMediaItemIndex();
                ExoPlayer player2 = playerActivity.player;
                if (player2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                long position = player2.getCurrentPosition();
                ExoPlayer player3 = playerActivity.player;
                if (player3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) player3.getTrackSelectionParameters();
                parameters.getClass();
                DefaultTrackSelector.Parameters.Builder parametersBuilder = parameters.buildUpon();
                // Re-enables the text type, undoing the Off choice that disables it, and drops any
                // manual text-track override, so an earlier selection does not outrank the new
                // default-flagged file.
                parametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
                parametersBuilder.clearOverridesOfType(C.TRACK_TYPE_TEXT);
                player3.setTrackSelectionParameters(parametersBuilder.build());
                ExoPlayer controller2 = playerActivity.player;
                if (controller2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                // replaceMediaItem keeps the item's media source when only its subtitles change, so the
                // new file would never load: the updated item goes in after it and the old one goes.
                controller2.addMediaItem(currentIndex + 1, updatedItem);
                controller2.removeMediaItem(currentIndex);
                ExoPlayer controller3 = playerActivity.player;
                if (controller3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                // After adding at currentIndex + 1 and removing currentIndex, the new item has
                // moved down into currentIndex. With index 2 it goes in at 3 and shifts to 2, so
                // this seek lands on it at the saved position.
                controller3.seekTo(currentIndex, position);
                ExoPlayer player4 = playerActivity.player;
                if (player4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                // prepare() and then play() load the rebuilt item and start playback even if it
                // was paused before the pick.
                player4.prepare();
                ExoPlayer controller4 = playerActivity.player;
                if (controller4 != null) {
                    controller4.play();
                    String message = playerActivity.getString(R.string.subtitle_added);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    playerActivity.showOverlay(message, R.drawable.ic_subtitle_w);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(view, "<unused var>");
        // The union of system bars and display cutout gives, on each side, whichever of the two is
        // larger.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        Intrinsics.checkNotNullExpressionValue(bars, "getInsets(...)");
        int right = bars.right;
        int left = bars.left;
        PlayerActivity playerActivity = this.activity;
        View topBar = playerActivity.topBar;
        if (topBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topBar");
            throw null;
        }
        // The left and right insets pad both bars. The top inset goes only to topBar and the
        // bottom inset only to bottomBar, each added to fixed dp margins.
        topBar.setPadding(left + FormatUtils.dp(playerActivity, 8), bars.top + FormatUtils.dp(playerActivity, 8), right + FormatUtils.dp(playerActivity, 8), FormatUtils.dp(playerActivity, 28));
        View bottomBar = playerActivity.bottomBar;
        if (bottomBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
            throw null;
        }
        bottomBar.setPadding(left + FormatUtils.dp(playerActivity, 12), FormatUtils.dp(playerActivity, 36), right + FormatUtils.dp(playerActivity, 12), bars.bottom + FormatUtils.dp(playerActivity, 6));
        return insets;
    }
}
