/*
 * Binds the activity's displayed list of folders, videos and songs into a RecyclerView, picking a
 * row or tile layout from the item kind and the grid's span count. The adapter keeps no data of
 * its own: it reads the items, selected keys, grid manager, current folder, search query and
 * player from MainActivity, plus the "show_new" preference and the private "resume" store.
 * getItemViewType returns a layout resource id, onCreateViewHolder inflates that id straight into
 * a VideoViewHolder, and onBindViewHolder fills it. The activity's gridManager must be set before
 * the list is measured or bound, otherwise an uninitialized-property exception naming "grid" is
 * thrown.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.math.MathUtils;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaController;

import sorting.MediaComparator;
import util.FormatUtils;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.R;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source of all list state; every count, type and bind call goes through this activity, so
     * changes to its lists must be followed by an adapter notification.
     */
    public final MainActivity activity;

    public LibraryAdapter(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final int getItemCount() {
        // The count is the size of displayedItems, read fresh on each call.
        return ((List) this.activity.displayedItems).size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The returned value doubles as the layout to inflate: songs get item_song_grid when span
        // is above 1, else item_song. Other items get item_folder for a folder in a grid,
        // item_grid for a video in a grid, and item_list when span is 1. For example, span 1 with
        // a FolderItem gives item_list, and span 3 with a VideoItem gives item_grid.
        MainActivity activity = this.activity;
        Object item = ((List) activity.displayedItems).get(position);
        if (item instanceof SongItem) {
            GridLayoutManager gridManager = activity.gridManager;
            if (gridManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("grid");
                throw null;
            }
            if (gridManager.getSpanCount() > 1) {
                return R.layout.item_song_grid;
            }
            return R.layout.item_song;
        } else {
            GridLayoutManager gridManager = activity.gridManager;
            if (gridManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("grid");
                throw null;
            }
            int spanCount = gridManager.getSpanCount();
            return (spanCount <= 1 || !(((List) activity.displayedItems).get(position) instanceof FolderItem)) ? spanCount > 1 ? R.layout.item_grid : R.layout.item_list : R.layout.item_folder;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        TextView quality = holder.quality;
        View mosaic = holder.mosaic;
        View newTag = holder.newTag;
        View more = holder.more;
        View check = holder.check;
        ProgressBar progress = holder.progress;
        TextView subtitle = holder.subtitle;
        ImageView thumb = holder.thumb;
        TextView title = holder.title;
        TextView badge = holder.badge;
        View itemView = holder.itemView;
        MainActivity activity = this.activity;
        Object items = activity.displayedItems;
        AbstractCollection selectedKeys = activity.selectedKeys;
        Object item = ((List) items).get(position);
        // Folders keep the empty key, so the length check below means a folder is never shown as
        // selected.
        String key = "";
        if (item instanceof VideoItem) {
            key = ((VideoItem) item).video.getUriString();
        } else if (item instanceof SongItem) {
            key = ((SongItem) item).song.getUriString();
        } else if (!(item instanceof FolderItem)) {
            throw new NoWhenBranchMatchedException();
        }
        boolean selected = key.length() > 0 && selectedKeys.contains(key);
        check.setVisibility(selected ? View.VISIBLE : View.GONE);
        // Passing 0 clears the background, needed because a recycled view may still carry the
        // selected drawable.
        itemView.setBackgroundResource(selected ? R.drawable.selected_bg : 0);

        more.setOnClickListener(new ClickHandler(activity, item, 0));

        // While any item is selected the overflow button is hidden. INVISIBLE rather than GONE
        // keeps its space, so the row layout does not shift.
        more.setVisibility(selectedKeys.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        if (item instanceof FolderItem) {
            FolderItem folderItem = (FolderItem) item;
            Folder folder = folderItem.folder;
            String folderName = folder.name;
            java.util.List videos = folder.videos;
            boolean music = folder.music;
            title.setText(folderName);
            Resources resources = activity.getResources();
            // The music flag picks songs or videos wording, and itemCount() both selects the
            // plural form and fills the number.
            String countText = resources.getQuantityString(music ? R.plurals.n_songs : R.plurals.n_videos, folder.itemCount(), Integer.valueOf(folder.itemCount()));
            Intrinsics.checkNotNullExpressionValue(countText, "getQuantityString(...)");
            // A folder with zero items shows the short empty text and never the size.
            if (folder.itemCount() == 0) {
                countText = activity.getString(R.string.empty_short);
            } else {
                GridLayoutManager gridManager = activity.gridManager;
                if (gridManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("grid");
                    throw null;
                }
                // Size is appended only for spans below 3, e.g. span 2 gives the count text, "  ·
                // ", then the formatted total size, while span 3 or more shows the count alone.
                if (gridManager.getSpanCount() < 3) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(countText);
                    sb.append("  ·  ");
                    countText = sb.toString() + FormatUtils.formatSize(activity, folder.totalSize());
                }
            }
            subtitle.setText(countText);
            // Badge text is still set when hidden, so it is correct if the count changes on a
            // later bind.
            badge.setVisibility(folder.itemCount() != 0 ? View.VISIBLE : View.GONE);
            badge.setText(String.valueOf(folder.itemCount()));
            if (progress != null) progress.setVisibility(View.GONE);
            if (quality != null) quality.setVisibility(View.GONE);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");

            // The folder counts as new if any of its videos is new
            boolean hasNew = false;
            // Defaults to on when the preference is unset. The scan stops at the first unseen
            // video, so cost grows only until a new one is found.
            if (sharedPreferences.getBoolean("show_new", true) && !videos.isEmpty()) {
                Iterator it = videos.iterator();
                while (true) {
                    if (!it.hasNext()) break;
                    if (MainActivity.isUnseen(activity, (Video) it.next())) {
                        hasNew = true;
                        break;
                    }
                }
            }
            if (newTag != null) newTag.setVisibility(hasNew ? View.VISIBLE : View.GONE);

            // sortedWith returns a new sorted list, leaving folder.videos in its original order.
            java.util.List sortedVideos = CollectionsKt.sortedWith(videos, new MediaComparator(1));
            Song firstSong = (Song) CollectionsKt.firstOrNull(folder.songs);

            // A mosaic of four thumbnails replaces the single folder image when there are enough videos
            boolean showMosaic = false;
            // A mosaic needs the layout to have a mosaic view, at least four videos and a span of
            // 3 or less. With five videos, span 2 shows the mosaic, while span 4 falls back to a
            // single thumbnail.
            if (mosaic != null && sortedVideos.size() >= 4) {
                GridLayoutManager gridManager = activity.gridManager;
                if (gridManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("grid");
                    throw null;
                }
                showMosaic = gridManager.getSpanCount() <= 3;
            }
            if (mosaic != null) mosaic.setVisibility(showMosaic ? View.VISIBLE : View.GONE);
            thumb.setVisibility(showMosaic ? View.GONE : View.VISIBLE);

            String label = folder.name;
            if (showMosaic) {
                // Only the first four videos fill the mosaic
                java.util.List firstFour;
                // Only reached with four or more videos, so firstFour ends up holding exactly
                // four. Above four, the loop copies the first four; at exactly four, the whole
                // list is copied.
                if (4 < sortedVideos.size()) {
                    ArrayList taken = new ArrayList(4);
                    firstFour = taken;
                    Iterator it = sortedVideos.iterator();
                    int count = 0;
                    while (it.hasNext()) {
                        taken.add(it.next());
                        if (++count == 4) {
                            break;
                        }
                    }
                    int size = taken.size();
                    if (size != 0) {
                        if (size == 1) {
                            firstFour = Collections.singletonList(taken.get(0));
                        }
                    } else {
                        firstFour = Collections.emptyList();
                    }
                } else {
                    firstFour = CollectionsKt.toList(sortedVideos);
                }
                int index = 0;
                for (Object entry : firstFour) {
                    int nextIndex = index + 1;
                    if (index < 0) CollectionsKt.throwIndexOverflow();
                    Video video = (Video) entry;
                    // Tiles are taken by position 0 to 3, so the mosaic layout must supply at
                    // least four entries in mosaicThumbs.
                    ImageView tile = (ImageView) holder.mosaicThumbs.get(index);
                    ThumbnailViewLoader.loadInto(tile, video.uri, video.id, true, R.drawable.ic_play, null);
                    index = nextIndex;
                }
            } else {
                // Fallback order for the single image: the first sorted video's frame, then the
                // first song's art with a placeholder, then a music folder's art looked up by a
                // URI built from relPath, and last a plain folder icon.
                if (!sortedVideos.isEmpty()) {
                    ThumbnailViewLoader.loadInto(holder.thumb, ((Video) sortedVideos.get(0)).uri, ((Video) sortedVideos.get(0)).id, true, R.drawable.ic_folder, null);
                } else if (firstSong != null) {
                    ThumbnailViewLoader.loadInto(holder.thumb, firstSong.uri, firstSong.id, false, R.drawable.ic_folder, new ArtPlaceholder(0, label));
                } else if (music) {
                    Uri folderUri = Uri.parse("reel://folder/" + folder.relPath);
                    Intrinsics.checkNotNullExpressionValue(folderUri, "parse(...)");
                    ThumbnailViewLoader.loadInto(holder.thumb, folderUri, 0L, false, R.drawable.ic_folder, new ArtPlaceholder(1, label));
                } else {
                    // Resets the tag and scale type, since a recycled view may keep values set for
                    // an earlier item.
                    thumb.setTag(null);
                    thumb.setScaleType(ImageView.ScaleType.CENTER);
                    thumb.setImageResource(R.drawable.ic_folder);
                }
            }
            // The click handler gets the Folder itself, while the long-click handler gets the
            // wrapping FolderItem.
            itemView.setOnClickListener(new ClickHandler(activity, folder, 1));
            itemView.setOnLongClickListener(new LongClickHandler(activity, folderItem, 0));
        } else {
            if (item instanceof VideoItem) {
                Video video = ((VideoItem) item).video;
                String displayName = video.getDisplayTitle();
                long duration = video.duration;
                title.setText(displayName);
                ArrayList parts = new ArrayList();
                // The quality label shows only when the resolution label is non-empty; its text is
                // set either way.
                if (quality != null) quality.setVisibility(video.getResolutionLabel().length() > 0 ? View.VISIBLE : View.GONE);
                if (quality != null) quality.setText(video.getResolutionLabel());
                parts.add(FormatUtils.formatSize(activity, video.size));
                GridLayoutManager gridManager = activity.gridManager;
                if (gridManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("grid");
                    throw null;
                }
                // On spans below 3 a second subtitle part is added. Outside any folder, or while
                // the search query is non-blank, it is the video's folder; inside a folder it is
                // the date added. That date is in seconds, hence the multiply by 1000, and
                // DAY_IN_MILLIS sets the coarsest unit. At span 3 or more only the size is shown.
                if (gridManager.getSpanCount() < 3) {
                    if (activity.currentFolder == null || !StringsKt.isBlank(activity.searchQuery)) {
                        parts.add(video.folder);
                    } else {
                        long dateAdded = video.date;
                        parts.add(DateUtils.getRelativeTimeSpanString(dateAdded * 1000, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString());
                    }
                }
                // A limit of -1 means every part is joined with no truncation.
                subtitle.setText(CollectionsKt.joinToString(parts, "  ·  ", "", "", -1, "...", null));
                // Badge shows only for a positive duration.
                badge.setVisibility(duration > 0 ? View.VISIBLE : View.GONE);
                badge.setText(FormatUtils.formatDuration(duration));

                // Resume progress, falling back to the stored duration when the video has none
                String uriKey = video.getUriString();
                // Resume data lives in the private "resume" store under "pos:" and "dur:" plus the
                // video's URI string; a missing position reads as 0.
                long resumePosition = activity.getSharedPreferences("resume", Context.MODE_PRIVATE).getLong("pos:".concat(uriKey), 0L);
                long total = duration <= 0 ? activity.getSharedPreferences("resume", Context.MODE_PRIVATE).getLong("dur:".concat(uriKey), 0L) : duration;
                // Progress is in thousandths: position 30000 of total 120000 gives 30000000 /
                // 120000 = 250. The multiply happens in long before the cast, and clamping keeps a
                // position past the total at 1000. -1 marks no position or no total, which hides
                // the bar.
                int progressValue = (resumePosition <= 0 || total <= 0) ? -1 : MathUtils.clamp((int) ((resumePosition * 1000) / total), 0, 1000);
                if (progress != null) progress.setVisibility(progressValue >= 0 ? View.VISIBLE : View.GONE);
                if (progress != null) progress.setProgress(progressValue >= 0 ? progressValue : 0);

                if (newTag != null) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                    // The new tag needs both the show_new preference (default on) and an unseen
                    // video.
                    newTag.setVisibility(prefs.getBoolean("show_new", true) && MainActivity.isUnseen(activity, video) ? View.VISIBLE : View.GONE);
                }
                ThumbnailViewLoader.loadInto(holder.thumb, video.uri, video.id, true, R.drawable.ic_play, null);
                itemView.setOnClickListener(new ClickHandler(activity, video, 2));
                itemView.setOnLongClickListener(new LongClickHandler(activity, video, 1));
            } else {
                if (!(item instanceof SongItem)) throw new NoWhenBranchMatchedException();
                Song song = ((SongItem) item).song;
                String songTitle = song.title;
                long size = song.size;
                long duration = song.duration;
                title.setText(songTitle);
                GridLayoutManager gridManager = activity.gridManager;
                if (gridManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("grid");
                    throw null;
                }
                boolean isGrid = gridManager.getSpanCount() > 1;
                String artist = song.artist;
                // An artist that is blank or equals the album name is dropped, so the subtitle
                // falls back to size or duration.
                if (StringsKt.isBlank(artist) || artist.equals(song.album)) artist = null;
                String detail = artist;
                // Grid tiles show the artist or else the size. List rows show artist then
                // duration, or, with no artist, duration then size.
                String subtitleText = isGrid ? detail != null ? detail : FormatUtils.formatSize(activity, size) : detail != null ? detail + "  ·  " + FormatUtils.formatDuration(duration) : FormatUtils.formatDuration(duration) + "  ·  " + FormatUtils.formatSize(activity, size);
                subtitle.setText(subtitleText);
                badge.setText(FormatUtils.formatDuration(duration));
                MediaController player = activity.player;
                String playingId = null;
                if (player != null) {
                    // With no player or no current item, playingId stays null and no song is
                    // marked as playing.
                    MediaItem currentItem = player.getCurrentMediaItem();
                    playingId = currentItem != null ? currentItem.mediaId : null;
                }
                boolean isPlaying = Intrinsics.areEqual(playingId, song.getUriString());
                View playing = holder.playing;
                // The playing indicator yields to the selection check mark, so only one of them
                // shows.
                if (playing != null) playing.setVisibility(isPlaying && check.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
                // The title color is set on every bind so a recycled row does not keep the accent
                // color from a previously playing song.
                title.setTextColor(ContextCompat.getColor(activity, isPlaying ? R.color.accent : R.color.ink));
                ThumbnailViewLoader.loadInto(holder.thumb, song.uri, song.id, false, R.drawable.ic_music, new ArtPlaceholder(2, song.title));
                itemView.setOnClickListener(new ClickHandler(activity, song, 3));
                itemView.setOnLongClickListener(new LongClickHandler(activity, song, 2));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id from getItemViewType, so it is inflated directly, with
        // attachToRoot false as RecyclerView requires.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        VideoViewHolder holder = new VideoViewHolder(view);
        // Clipping to the outline makes thumbnails follow the container's outline shape.
        holder.thumbBox.setClipToOutline(true);
        return holder;
    }
}
