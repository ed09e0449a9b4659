/*
 * Browses the device's videos and songs as folders at the root or as the files of one folder, with
 * search, sorting, a grid or list layout, multi-selection, per-item action sheets and a mini
 * player. reloadMedia launches the media load in the lifecycle scope, and refreshList rebuilds
 * displayedItems from the videos and songs lists using mediaType, currentFolder and searchQuery,
 * then updates the toolbar, the empty state, the menu and the adapter. Sort mode, sort order and
 * column count live in default shared preferences under keys built from the tab and from isAtRoot,
 * so they change meaning as soon as currentFolder or searchQuery changes. A selection is a set of
 * getUriString() keys that getSelectedVideos and getSelectedSongs match back against the loaded
 * lists. onStart registers the MediaStore observers and builds the media controller future, and
 * onStop undoes both.
 */
package com.melnefen.reel;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import app.media.ChangeObserver;
import app.media.ContextAction;
import app.media.DialogButtonListener;
import app.media.DialogClickListener;
import app.media.Folder;
import app.media.FolderActionTask;
import app.media.FolderCreateAction;
import app.media.FolderItem;
import app.media.LibraryAdapter;
import app.media.ListRow;
import app.media.LoadReelsAction;
import app.media.MainClickListener;
import app.media.MainInsetsListener;
import app.media.MainMenuAction;
import app.media.MediaFileManager;
import app.media.MediaFileTask;
import app.media.MediaItemAction;
import app.media.PlaybackAction;
import app.media.PlaylistAction;
import app.media.RenameFileListener;
import app.media.SelectionActionCallback;
import app.media.SongItem;
import app.media.Song;
import app.media.ThumbnailViewLoader;
import app.media.VideoItem;
import app.media.Video;

import sorting.MediaComparator;

import media.events.BottomSheetBuilder;
import events.ControllerListener;

import util.FormatUtils;
import util.Prefs;

/**
 * The raw List, Set and Object fields are cast to Video, Song or Folder where they are used, and
 * the unchecked suppression covers those casts.
 */
@SuppressWarnings({"unchecked"})
public final class MainActivity extends AppCompatActivity {
    public MaterialToolbar toolbar;
    public RecyclerView list;
    public SwipeRefreshLayout refreshLayout;
    public View emptyView;
    public TextView emptyText;
    public ImageView emptyIcon;
    public View emptyButton;
    public BottomNavigationView nav;
    public View miniPlayer;
    public TextView miniTitle;
    public TextView miniSubtitle;
    public ImageButton miniPlayButton;
    public ImageView miniArt;
    public GridLayoutManager gridManager;
    // onCreate restores this from the "tab2" preference, clamped to 0..1, and every per-tab
    // preference key built here includes it.
    public int mediaType; // 0 = Videos, 1 = Music
    // When set, it holds either a real folder's folderId or a remembered empty folder's "empty:"
    // key; refreshList compares it with folderId to pick the rows, and openFolder is the setter
    // that also clears the selection and scrolls to the top.
    public String currentFolder; // null = show folder list
    // Stays null until onCreateOptionsMenu runs, so refreshList checks it before touching the view
    // or new-folder items.
    public Menu menu;
    // Non-null only while a selection exists; toggleSelection starts it on the first selected key,
    // and clearSelection finishes it and sets it back to null.
    public ActionMode actionMode;
    // Built in onStart and released and cleared in onStop, so it is null whenever the activity is
    // stopped.
    public ListenableFuture<MediaController> mediaBrowser;
    // onStop resets this to null; startPlayback and updateMiniPlayer treat null as having no
    // controller.
    public MediaController player;
    // dispatchTouchEvent clears it again when the gesture's ACTION_UP or ACTION_CANCEL arrives.
    public boolean isZooming; // set while a pinch is consuming an in-progress touch stream
    /** All videos on the device. */
    public List videos;
    /** All audio on the device. */
    public List songs;
    /** What's currently rendered — folders at root, the files of one folder, or search results. */
    public Object displayedItems;
    // refreshList trims this before matching, and isAtRoot treats a blank value as no search, so
    // spaces alone keep the root preference keys.
    public String searchQuery;
    /** Keys of the selected videos and songs. */
    public final LinkedHashSet selectedKeys;
    // refreshList, clearSelection and toggleSelection each call notifyDataSetChanged on it after
    // changing state, so every change redraws the whole list.
    public final LibraryAdapter listAdapter;
    // The lazy value is cast to MediaFileManager by getMediaFileManager, whose first call, made in
    // onCreate, builds it.
    public final Lazy fileManager;
    // A handler on the main looper, shared with mediaObserver.
    public final Handler mainHandler;
    // One DeferredReload instance for the life of the activity; running it calls reloadMedia.
    public final Runnable deferredTask;
    // Registered for both video and audio content in onStart and unregistered in onStop.
    public final ChangeObserver mediaObserver;
    // registerForActivityResult has to be called before the activity reaches STARTED; running it
    // while the activity is constructed meets that rule, and onCreate launches it when no read
    // permission is held.
    public final ActivityResultLauncher permissionLauncher;
    // Created disabled; refreshList enables it only while a folder is open, so system back at the
    // root leaves the activity normally.
    public final OnBackPressedCallback backCallback;
    public float scaleFactor;
    // Created on first use and read only in dispatchTouchEvent, where it is cast to
    // ScaleGestureDetector.
    public final Lazy scaleDetector;
    // Passed to startSupportActionMode by toggleSelection; onCreateOptionsMenu builds a separate
    // SelectionActionCallback for the search field.
    public final SelectionActionCallback actionModeCallback;

    // Runs before onCreate, so only state and objects that need no views or window are set up
    // here.
    public MainActivity() {
        // All three lists start as the same empty list, so a refreshList before the first load
        // shows the empty state instead of failing on null; the code shown replaces these lists
        // rather than editing them.
        List none = CollectionsKt.emptyList();
        videos = none;
        songs = none;
        displayedItems = none;
        searchQuery = "";
        selectedKeys = new LinkedHashSet<>();
        listAdapter = new LibraryAdapter(this);
        // The manager itself is built only when the lazy value is first read.
        MainMenuAction fileManagerInit = new MainMenuAction(this, 2);
        fileManager = LazyKt.lazy(fileManagerInit);
        mainHandler = new Handler(Looper.getMainLooper());
        deferredTask = new DeferredReload(this);
        mediaObserver = new ChangeObserver(this, mainHandler);
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new MainInsetsListener(this));
        backCallback = new FolderBackCallback(this);
        scaleFactor = 1.0F;
        MainMenuAction detectorInit = new MainMenuAction(this, 4);
        scaleDetector = LazyKt.lazy(detectorInit);
        actionModeCallback = new SelectionActionCallback(this);
    }

    /** The OS permission(s) needed to browse the device's media files. */
    public static String[] storagePermissions() {
        // TIRAMISU is API 33, where READ_MEDIA_VIDEO and READ_MEDIA_AUDIO replace the old storage
        // read permission, and the notification permission is requested in the same dialog.
        var asksMediaPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        if (asksMediaPermissions) {
            return new String[]{Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.POST_NOTIFICATIONS};
        }
        // From API 30 only read access is requested; on older releases write access is asked for
        // as well.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }
                : new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    /** Queue the given songs on the player, start at the given index and open the now-playing screen. */
    public static void startPlayback(MainActivity activity, List list, int index) {
        MediaController controller = activity.player;
        // Without a connected controller the call does nothing, and the now-playing screen is not
        // opened either.
        if (controller == null) {
            return;
        }
        // collectionSizeOrDefault returns the list's size for a Collection, so the new list is
        // sized once for every song.
        ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Song song : (List<Song>) list) {
            // The media id is the song's getUriString(), the same string updateMiniPlayer later
            // parses back into a URI for artwork.
            String mediaId = song.getUriString();
            Uri uri = song.uri;
            MediaItem.RequestMetadata request = new MediaItem.RequestMetadata.Builder().setMediaUri(uri).build();
            MediaMetadata metadata = buildSongMetadata(song);
            items.add(new MediaItem.Builder().setMediaId(mediaId).setUri(uri).setMediaMetadata(metadata)
                    .setRequestMetadata(request).build());
        }
        // index must be a valid position in list; the start position of 0 ms means the chosen song
        // always plays from its beginning.
        controller.setMediaItems(items, index, 0L);
        controller.prepare();
        controller.play();
        // The now-playing screen opens after the queue is set and play has been requested, so it
        // finds the new queue on the controller.
        activity.startActivity(new Intent(activity, NowPlayingActivity.class));
    }

    /** Player metadata for a song; a blank artist or album falls back to the folder name. */
    public static MediaMetadata buildSongMetadata(Song song) {
        MediaMetadata.Builder builder = new MediaMetadata.Builder();
        String folderName = song.folder;
        builder.setTitle(song.title);
        String artist = song.artist;
        // For example an artist of "  " is blank, so a song in folder "Podcasts" shows "Podcasts"
        // as its artist; the album field works the same way.
        builder.setArtist(StringsKt.isBlank(artist) ? folderName : artist);
        String album = song.album;
        builder.setAlbumTitle(!StringsKt.isBlank(album) ? album : folderName);
        // The song's own content URI doubles as the artwork URI.
        builder.setArtworkUri(song.uri);
        return builder.build();
    }

    // Builds a video item the same way startPlayback builds a song item. Artist and album both
    // take the folder name, and the media id is the video's getUriString().
    public static MediaItem buildVideoMediaItem(Video video) {
        String mediaId = video.getUriString();
        Uri uri = video.uri;
        MediaItem.RequestMetadata request = new MediaItem.RequestMetadata.Builder().setMediaUri(uri).build();
        MediaMetadata.Builder builder = new MediaMetadata.Builder();
        // The title comes from getDisplayTitle, the same text openPlayer sends in its "titles"
        // list.
        builder.setTitle(video.getDisplayTitle());
        builder.setArtist(video.folder).setAlbumTitle(video.folder);
        builder.setArtworkUri(uri);
        MediaMetadata metadata = builder.build();
        return new MediaItem.Builder().setMediaId(mediaId).setUri(uri).setMediaMetadata(metadata)
                .setRequestMetadata(request).build();
    }

    /** True for a video that was never marked seen and was added within the last 14 days. */
    public static final boolean isUnseen(MainActivity activity, Video video) {
        String key = video.getUriString();
        // Both conditions must hold: no "seen:<key>" flag in the "resume" preferences, and an age
        // below 14 × 86400 = 1209600 seconds. video.date is in seconds, hence the division of the
        // clock's milliseconds by 1000; a video added 10 days ago gives 864000, which is below the
        // limit, so it counts as unseen unless flagged.
        return !activity.getSharedPreferences("resume", MODE_PRIVATE).getBoolean("seen:".concat(key), false)
                && System.currentTimeMillis() / 1000 - video.date < 1209600L;
    }

    /** The long-press sheet for a video, a song or a folder row. */
    public static final void showItemMenu(MainActivity activity, ListRow row) {
        Integer iconInfo = R.drawable.ic_info;
        Integer iconShare = R.drawable.ic_share;
        Integer iconSelect = R.drawable.ic_select_all;
        Integer iconAudio = R.drawable.ic_headphones;
        Integer iconDelete = R.drawable.ic_delete;
        Integer iconEdit = R.drawable.ic_edit;
        Integer iconPlay = R.drawable.ic_play;
        // The row type picks the sheet: VideoItem, then SongItem, then FolderItem; any other
        // ListRow throws NoWhenBranchMatchedException.
        if (row instanceof VideoItem) {
            Video video = ((VideoItem) row).video;
            String title = video.getDisplayTitle();
            BottomSheetBuilder sheet = new BottomSheetBuilder(activity, title);
            // The integer given to MediaItemAction chooses which action that row runs when tapped;
            // the rows are added in the order they appear.
            BottomSheetBuilder.addItem(sheet, iconPlay, activity.getString(R.string.play), null, false,
                    new MediaItemAction(activity, video, 0), 28);
            String key = video.getUriString();
            // "Play from start" is offered only when the "resume" preferences hold a saved
            // position above zero for this video's key.
            if (activity.getSharedPreferences("resume", MODE_PRIVATE).getLong("pos:".concat(key), 0L) > 0L) {
                BottomSheetBuilder.addItem(sheet, R.drawable.ic_refresh, activity.getString(R.string.play_from_start), null,
                        false, new MediaItemAction(activity, video, 1), 28);
            }
            BottomSheetBuilder.addItem(sheet, iconAudio, activity.getString(R.string.play_audio_only), null, false,
                    new MediaItemAction(activity, video, 2), 28);
            BottomSheetBuilder.addItem(sheet, iconSelect, activity.getString(R.string.select), null, false,
                    new MediaItemAction(activity, video, 3), 28);
            BottomSheetBuilder.addItem(sheet, iconEdit, activity.getString(R.string.rename), null, false,
                    new MediaItemAction(activity, video, 4), 28);
            BottomSheetBuilder.addItem(sheet, R.drawable.ic_move, activity.getString(R.string.move), null, false,
                    new MediaItemAction(activity, video, 5), 28);
            BottomSheetBuilder.addItem(sheet, iconShare, activity.getString(R.string.share), null, false,
                    new MediaItemAction(activity, video, 6), 28);
            BottomSheetBuilder.addItem(sheet, iconInfo, activity.getString(R.string.properties), null, false,
                    new MediaItemAction(activity, video, 7), 28);
            BottomSheetBuilder.addItem(sheet, iconDelete, activity.getString(R.string.delete), null, false,
                    new MediaItemAction(activity, video, 8), 28);
            sheet.show();
            return;
        }
        if (row instanceof SongItem) {
            Song song = ((SongItem) row).song;
            // The song sheet uses the raw title, while the video sheet uses getDisplayTitle.
            BottomSheetBuilder sheet = new BottomSheetBuilder(activity, song.title);
            BottomSheetBuilder.addItem(sheet, iconPlay, activity.getString(R.string.play), null, false,
                    new PlaylistAction(activity, song, 6), 28);
            BottomSheetBuilder.addItem(sheet, R.drawable.ic_queue, activity.getString(R.string.play_next), null, false,
                    new PlaylistAction(activity, song, 0), 28);
            BottomSheetBuilder.addItem(sheet, iconSelect, activity.getString(R.string.select), null, false,
                    new PlaylistAction(activity, song, 1), 28);
            BottomSheetBuilder.addItem(sheet, iconEdit, activity.getString(R.string.rename), null, false,
                    new PlaylistAction(activity, song, 2), 28);
            BottomSheetBuilder.addItem(sheet, iconShare, activity.getString(R.string.share), null, false,
                    new PlaylistAction(activity, song, 3), 28);
            BottomSheetBuilder.addItem(sheet, iconInfo, activity.getString(R.string.properties), null, false,
                    new PlaylistAction(activity, song, 4), 28);
            BottomSheetBuilder.addItem(sheet, iconDelete, activity.getString(R.string.delete), null, false,
                    new PlaylistAction(activity, song, 5), 28);
            sheet.show();
            return;
        }
        if (!(row instanceof FolderItem)) {
            throw new NoWhenBranchMatchedException();
        }
        Folder folder = ((FolderItem) row).folder;
        String path = folder.relPath;
        boolean isMusic = folder.music;
        BottomSheetBuilder sheet = new BottomSheetBuilder(activity, folder.name);
        // Play-all rows appear only when the folder holds items, so remembered empty folders,
        // built with no item lists, offer only rename, delete and the properties; audio-only play
        // is offered only for video folders.
        if (folder.itemCount() != 0) {
            BottomSheetBuilder.addItem(sheet, iconPlay, activity.getString(R.string.play_all), null, false,
                    new FolderActionTask(activity, folder), 28);
            if (!isMusic) {
                BottomSheetBuilder.addItem(sheet, iconAudio, activity.getString(R.string.play_audio_only), null,
                        false, new FolderActionTask(activity, folder, 1), 28);
            }
        }
        BottomSheetBuilder.addItem(sheet, iconEdit, activity.getString(R.string.rename_folder), null, false,
                new FolderActionTask(activity, folder, 2), 28);
        BottomSheetBuilder.addItem(sheet, iconDelete, activity.getString(R.string.delete_folder), null, false,
                new FolderActionTask(activity, folder, 3), 28);
        // The size row joins the formatted total size and the item count with "  ·  ", choosing
        // the songs or videos plural by the folder's kind.
        sheet.addProperty(activity.getString(R.string.size),
                FormatUtils.formatSize(activity, folder.totalSize()) + "  ·  " + activity.getResources()
                        .getQuantityString(isMusic ? R.plurals.n_songs : R.plurals.n_videos,
                                folder.itemCount(), folder.itemCount()));
        // A blank relative path adds no location row.
        if (!StringsKt.isBlank(path)) {
            sheet.addProperty(activity.getString(R.string.location), path);
        }
        sheet.show();
    }

    /** Changes the number of columns in the library, animated, as a pinch goes on. */
    public static final void changeColumns(MainActivity activity, int delta) {
        // The upper bound is the screen width in dp divided by 100, but never below 2. At 411 dp
        // the range is 1..4, so 2 columns plus a delta of +1 gives 3; at 180 dp the quotient is 1
        // and the range is still 1..2.
        int newCount = RangesKt.coerceIn(activity.getColumnCount() + delta, 1,
                Math.max(2, activity.getResources().getConfiguration().screenWidthDp / 100));
        // At either bound the clamped value equals the current count, so nothing is saved,
        // animated or felt.
        if (newCount == activity.getColumnCount()) {
            return;
        }
        // The count is stored under the key for the current tab and view, so the root and folder
        // views keep their own column counts.
        Prefs.putInt(activity, activity.columnsKey(), newCount);
        // The "_last" key keeps the latest multi-column count so the view toggle in
        // onOptionsItemSelected can bring it back after switching to a list.
        if (newCount > 1) {
            Prefs.putInt(activity, activity.columnsKey() + "_last", newCount);
        }
        // The transition is started before refreshList changes the span count, so the layout
        // change is animated over 180 ms.
        TransitionManager.beginDelayedTransition(activity.list, new AutoTransition().setDuration(180L));
        activity.refreshList();
        activity.list.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
    }

    public final String columnsKey() {
        // For example the Music tab inside a folder gives "cols_1_in"; a search at the root also
        // gives "in", because isAtRoot is false while a query is typed.
        return "cols_" + mediaType + "_" + (isAtRoot() ? "root" : "in");
    }

    /** Delete every selected file via the MediaFileTask. */
    public final void deleteSelected() {
        ArrayList selectedVideos = getSelectedVideos();
        ArrayList selectedSongs = getSelectedSongs();
        // The combined count is used only in the confirmation message.
        int count = selectedSongs.size() + selectedVideos.size();
        MediaFileTask task = new MediaFileTask(this, selectedVideos, selectedSongs, 2);
        // From API 30 the task runs directly, without this confirmation dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            task.invoke();
            return;
        }
        // Below API 30 the task runs only from the positive button; cancel just closes the dialog
        // and leaves the selection as it is.
        new MaterialAlertDialogBuilder(this, 0).setMessage(getString(R.string.delete_q, count))
                .setPositiveButton(R.string.delete, new DialogButtonListener(task))
                .setNegativeButton(android.R.string.cancel, null).create().show();
    }

    public final boolean isDescending() {
        String key = sortKey() + "_desc";
        // Descending is the default only away from the root on the Videos tab, so "sort_0_in_desc"
        // falls back to true and every other key falls back to false.
        boolean byDefault = !isAtRoot() && mediaType == 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getBoolean(key, byDefault);
    }

    public final void clearSelection() {
        // Keys are cleared first and the mode is finished and set to null afterwards, so the next
        // toggleSelection starts a new action mode.
        selectedKeys.clear();
        ActionMode mode = actionMode;
        if (mode != null) {
            mode.finish();
        }
        actionMode = null;
        // A full redraw is needed because any number of rows may have lost their selected state.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Build the folder list for the current tab from the loaded files. Folders the
     * app remembers as empty are added, unless media now lives in them; the trimmed
     * set is written back.
     */
    public final List buildFolderList() {
        boolean musicTab = mediaType == 1;
        ArrayList real;
        if (musicTab) {
            // A LinkedHashMap keeps folders in the order their first song appears, though the
            // result is sorted again below.
            LinkedHashMap groups = new LinkedHashMap<>();
            for (Object item : songs) {
                String key = ((Song) item).folderId;
                Object group = groups.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(key, group);
                }
                ((List) group).add(item);
            }
            real = new ArrayList<>(groups.size());
            for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                String key = (String) entry.getKey();
                List items = (List) entry.getValue();
                // Each folder takes its display name and relative path from the first file in its
                // group, so the files grouped under one folderId are expected to share them.
                real.add(new Folder(key, ((Song) CollectionsKt.first(items)).folder,
                        ((Song) CollectionsKt.first(items)).relPath, true, null, items, 16));
            }
        } else {
            LinkedHashMap groups = new LinkedHashMap<>();
            for (Object item : videos) {
                String key = ((Video) item).folderId;
                Object group = groups.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(key, group);
                }
                ((List) group).add(item);
            }
            real = new ArrayList<>(groups.size());
            for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                String key = (String) entry.getKey();
                List items = (List) entry.getValue();
                real.add(new Folder(key, ((Video) CollectionsKt.first(items)).folder,
                        ((Video) CollectionsKt.first(items)).relPath, false, items, null, 32));
            }
        }
        // Trailing slashes are trimmed so "Movies/Trips/" and "Movies/Trips" count as the same
        // folder.
        ArrayList realPaths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(real, 10));
        for (Object folder : real) {
            realPaths.add(StringsKt.trimEnd(((Folder) folder).relPath, '/'));
        }
        Set usedPaths = CollectionsKt.toSet(realPaths);
        Set remembered = getEmptyFolders();
        ArrayList stillEmpty = new ArrayList<>();
        for (Object path : remembered) {
            // Remembered paths and real folder paths both go through the same trimEnd call with '/',
            // so the two sides compare in one form.
            if (!usedPaths.contains(StringsKt.trimEnd((String) path, '/'))) {
                stillEmpty.add(path);
            }
        }
        Set emptyPaths = CollectionsKt.toSet(stillEmpty);
        // stillEmpty is a subset of the remembered set, so the sizes differ only when some
        // remembered folder now holds media. With remembered {"Movies/New/", "Movies/Old"} and a
        // video in "Movies/New/", only {"Movies/Old"} remains and is written back.
        if (emptyPaths.size() != remembered.size()) {
            saveEmptyFolders(emptyPaths);
        }
        ArrayList emptyFolders = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(emptyPaths, 10));
        for (String path : (Set<String>) emptyPaths) {
            // The title is the last path segment, or the whole trimmed path when it has no slash:
            // "Movies/Trips/" becomes "Trips". The key keeps the untrimmed path after "empty:".
            String trimmed = StringsKt.trimEnd(path, '/');
            // Empty folders get an "empty:" key so they can't clash with a real folder's
            // folderId key. refreshList strips that prefix when it has to derive a title from
            // the path.
            emptyFolders.add(new Folder("empty:" + path, StringsKt.substringAfterLast(trimmed, '/', trimmed), path, musicTab, null, null,
                    48));
        }
        // Empty folders are appended after the real ones and then sorted together with them, so
        // they take their place by the chosen sort.
        List all = CollectionsKt.plus(real, emptyFolders);
        // Modes 1 to 3 pick their own comparators; 0 and any other stored value fall back to the
        // last branch.
        int mode = getSortMode();
        List sorted;
        if (mode == 1) {
            sorted = CollectionsKt.sortedWith(all, new MediaComparator(3));
        } else if (mode == 2) {
            sorted = CollectionsKt.sortedWith(all, new MediaComparator(4));
        } else if (mode == 3) {
            sorted = CollectionsKt.sortedWith(all, new MediaComparator(5));
        } else {
            sorted = CollectionsKt.sortedWith(all, new MediaComparator(2));
        }
        // Descending order reverses the fully sorted list, which also reverses the order of equal
        // items.
        return isDescending() ? CollectionsKt.reversed(sorted) : sorted;
    }

    public final MediaFileManager getMediaFileManager() {
        // The first call builds the manager through the lazy initializer; later calls return the
        // same instance.
        return (MediaFileManager) fileManager.getValue();
    }

    /** True if any of the media read permissions is granted. */
    public final boolean hasStoragePermission() {
        // Only read permissions are checked; a denied notification permission does not change the
        // result.
        List perms;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms = ArraysKt.asList(new String[]{Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO});
        } else {
            perms = CollectionsKt.listOf(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // The list is never empty here, so the loop always runs; on API 33 and later either the
        // video or the audio grant is enough, whichever tab is open.
        if (!perms.isEmpty()) {
            for (Object permission : perms) {
                if (ContextCompat.checkSelfPermission(this, (String) permission) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Open the properties sheet for the first selected item. */
    public final void showProperties() {
        // When both a video and a song are selected, the video's properties are shown.
        Video video = (Video) CollectionsKt.firstOrNull(getSelectedVideos());
        Song song = (Song) CollectionsKt.firstOrNull(getSelectedSongs());
        BottomSheetBuilder sheet = new BottomSheetBuilder(this, getString(R.string.properties));
        if (video != null) {
            int width = video.width;
            sheet.addProperty(getString(R.string.file_name), video.name);
            String path = video.path;
            // With no absolute path the relative path is shown as the location.
            sheet.addProperty(getString(R.string.location), path == null ? video.relPath : path);
            sheet.addProperty(getString(R.string.size), FormatUtils.formatSize(this, video.size));
            sheet.addProperty(getString(R.string.duration), FormatUtils.formatDuration(video.duration));
            // The resolution row is skipped when the width is not positive.
            if (width > 0) {
                sheet.addProperty(getString(R.string.resolution),
                        width + "×" + video.height + "  " + video.getResolutionLabel());
            }
            // video.date is in seconds and formatDateTime takes milliseconds, hence the
            // multiplication by 1000.
            String added = DateUtils.formatDateTime(this, video.date * 1000,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
            sheet.addProperty(getString(R.string.date_added), added);
        } else if (song != null) {
            String album = song.album;
            String artist = song.artist;
            sheet.addProperty(getString(R.string.title), song.title);
            if (!StringsKt.isBlank(artist)) {
                sheet.addProperty(getString(R.string.artist), artist);
            }
            if (!StringsKt.isBlank(album)) {
                sheet.addProperty(getString(R.string.album), album);
            }
            String path = song.path;
            // Unlike videos, a song with no path shows "—" rather than a relative path.
            sheet.addProperty(getString(R.string.location), path == null ? "—" : path);
            sheet.addProperty(getString(R.string.size), FormatUtils.formatSize(this, song.size));
            sheet.addProperty(getString(R.string.duration), FormatUtils.formatDuration(song.duration));
        }
        // With nothing selected the sheet still opens, holding only its title.
        sheet.show();
    }

    /**
     * Move the selected files to a chosen destination folder (or a new one).
     * Destinations are the folders of the current tab's media plus the remembered
     * empty folders.
     */
    public final void showMoveDialog() {
        ArrayList selectedVideos = getSelectedVideos();
        ArrayList videoTargets = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectedVideos, 10));
        for (Object item : selectedVideos) {
            Video video = (Video) item;
            // Each target pairs a content URI with the file's absolute path, which may be null.
            videoTargets.add(new Pair<>(video.uri, video.path));
        }
        ArrayList selectedSongs = getSelectedSongs();
        ArrayList songTargets = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectedSongs, 10));
        for (Object item : selectedSongs) {
            Song song = (Song) item;
            songTargets.add(new Pair<>(song.uri, song.path));
        }
        List targets = CollectionsKt.plus(videoTargets, songTargets);
        // With nothing selected no sheet opens.
        if (targets.isEmpty()) {
            return;
        }
        ArrayList sources;
        // Destinations come only from the current tab's files, even when the selection holds both
        // kinds.
        if (mediaType == 1) {
            sources = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(songs, 10));
            for (Song song : (Iterable<Song>) songs) {
                sources.add(song.relPath);
            }
        } else {
            sources = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(videos, 10));
            for (Video video : (Iterable<Video>) videos) {
                sources.add(video.relPath);
            }
        }
        List allSources = CollectionsKt.plus(sources, getEmptyFolders());
        ArrayList nonBlank = new ArrayList<>();
        for (Object path : allSources) {
            if (!StringsKt.isBlank((String) path)) {
                nonBlank.add(path);
            }
        }
        // Adding a trailing slash lets "DCIM/Camera" and "DCIM/Camera/" collapse into one entry
        // under distinct.
        ArrayList withSlash = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonBlank, 10));
        for (Object item : nonBlank) {
            String path = (String) item;
            if (!path.endsWith("/")) {
                path = path.concat("/");
            }
            withSlash.add(path);
        }
        Collection distinct = CollectionsKt.distinct(withSlash);
        Iterable existingFolders;
        if (distinct.size() <= 1) {
            existingFolders = CollectionsKt.toList(distinct);
        } else {
            // Arrays.sort on Strings uses their natural order, which is case-sensitive, so "Zed/"
            // sorts before "alpha/".
            Object[] array = distinct.toArray(new Comparable[0]);
            Comparable[] comparables = (Comparable[]) array;
            if (comparables.length > 1) {
                Arrays.sort(comparables);
            }
            existingFolders = ArraysKt.asList(array);
        }
        BottomSheetBuilder sheet = new BottomSheetBuilder(this, getString(R.string.move_to));
        // The first row creates a new folder as the destination, through ContextAction.
        BottomSheetBuilder.addItem(sheet, R.drawable.ic_folder_open, getString(R.string.new_folder), null, false,
                new ContextAction(this, targets, 0), 28);
        for (String folder : (Iterable<String>) existingFolders) {
            String trimmed = StringsKt.trimEnd(folder, '/');
            // The label is the last segment and the secondary text the trimmed path, while the
            // task receives the slash-ended path. The relative paths "Movies/", "DCIM/Camera" and
            // "" yield the rows "Camera" and then "Movies"; the blank one is dropped.
            BottomSheetBuilder.addItem(sheet, R.drawable.ic_folder, StringsKt.substringAfterLast(trimmed, '/', trimmed), StringsKt.trimEnd(folder, '/'), false,
                    new MediaFileTask(this, targets, folder, 3), 24);
        }
        sheet.show();
    }

    public final void openFolder(String path) {
        // Leaving a view drops the selection first, which also closes any action mode.
        clearSelection();
        currentFolder = path;
        refreshList();
        // The new contents are shown from the top instead of at the old scroll position.
        list.scrollToPosition(0);
    }

    /** Wraps a dialog's input field in a padded frame. */
    public final FrameLayout wrapInput(EditText input) {
        FrameLayout frame = new FrameLayout(this);
        // The frame adds 22 dp at each side and 10 dp on top; the input has to have no parent yet,
        // or addView throws.
        frame.setPadding(FormatUtils.dp(this, 22), FormatUtils.dp(this, 10), FormatUtils.dp(this, 22), 0);
        frame.addView(input);
        return frame;
    }

    /** Folders the user created that hold no media yet, remembered per tab. */
    public final Set getEmptyFolders() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each tab keeps its own set, under "empty_folders_0" or "empty_folders_1".
        String key = "empty_folders_" + mediaType;
        Set<String> none = SetsKt.emptySet();
        Set<String> folders = prefs.getStringSet(key, none);
        // A null stored value is treated the same as having no remembered folders.
        if (folders == null) {
            return none;
        }
        return folders;
    }

    // The "uris" extra carries each video's getUriString(), not its uri field. "uris" and "titles" are
    // parallel lists, and "index" is a position in items.
    public final void openPlayer(int startIndex, List items) {
        Intent intent = new Intent(this, PlayerActivity.class);
        ArrayList keys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (Object item : items) {
            // Every item must be a Video, or the cast fails.
            keys.add(((Video) item).getUriString());
        }
        Intent withUris = intent.putStringArrayListExtra("uris", new ArrayList<>(keys));
        ArrayList titles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (Object item : items) {
            titles.add(((Video) item).getDisplayTitle());
        }
        // "index" is passed through unchanged, so it has to be a valid position in items.
        startActivity(withUris.putStringArrayListExtra("titles", new ArrayList<>(titles)).putExtra("index", startIndex));
    }

    /** Prompt for a new name and rename the selected item's file, keeping its extension. */
    public final void showRenameDialog() {
        Video video = (Video) CollectionsKt.firstOrNull(getSelectedVideos());
        Song song = (Song) CollectionsKt.firstOrNull(getSelectedSongs());
        String oldName;
        if (video != null) {
            oldName = video.name;
        } else {
            // A song without a file path cannot be renamed here, and the dialog does not open.
            if (song == null) {
                return;
            }
            String songPath = song.path;
            if (songPath == null) {
                return;
            }
            // The file name is taken after the last slash of the path, or the whole path when it
            // has none.
            oldName = StringsKt.substringAfterLast(songPath, '/', songPath);
        }
        Uri uri;
        if (video != null) {
            uri = video.uri;
        } else {
            uri = song.uri;
        }
        String path;
        // path is video.path when a video with a path is selected, otherwise song.path when a song
        // is selected, otherwise null.
        if (video == null || (path = video.path) == null) {
            if (song != null) {
                path = song.path;
            } else {
                path = null;
            }
        }
        // For "clip.final.mp4" the extension is "mp4" and the field shows "clip.final"; for
        // "README" the extension is "" and the field shows "README".
        String ext = StringsKt.substringAfterLast(oldName, '.', "");
        EditText input = new EditText(this);
        input.setText(StringsKt.substringBeforeLast(oldName, '.', oldName));
        input.setSingleLine();
        // The whole base name is selected so typing replaces it.
        input.selectAll();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, 0);
        builder.setTitle(R.string.rename);
        builder.setView(wrapInput(input)).setPositiveButton(R.string.save, new RenameFileListener(input, this, uri, path, ext))
                .setNegativeButton(android.R.string.cancel, null).create().show();
        // Focus the field so typing can start right away.
        input.requestFocus();
    }

    public final void refreshList() {
        // Outer spaces are dropped, so " cat " searches for "cat", and a query of spaces alone
        // shows the folder or root view.
        String query = StringsKt.trim(searchQuery).toString();
        String folder = currentFolder;
        boolean isMusic = mediaType == 1;
        ArrayList rows;
        // The music search matches title, artist, album or folder name, ignoring case.
        if (query.length() > 0 && isMusic) {
            // Search covers every song on the device, regardless of the open folder.
            ArrayList matches = new ArrayList<>();
            for (Object item : songs) {
                Song song = (Song) item;
                if (StringsKt.contains(song.title, query, true) || StringsKt.contains(song.artist, query, true) || StringsKt.contains(song.album, query, true)
                        || StringsKt.contains(song.folder, query, true)) {
                    matches.add(item);
                }
            }
            Iterable sorted = sortSongs(matches);
            rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
            for (Song song : (Iterable<Song>) sorted) {
                rows.add(new SongItem(song));
            }
        } else if (query.length() > 0) {
            ArrayList matches = new ArrayList<>();
            for (Object item : videos) {
                Video video = (Video) item;
                if (StringsKt.contains(video.name, query, true) || StringsKt.contains(video.folder, query, true)) {
                    matches.add(item);
                }
            }
            Iterable sorted = sortVideos(matches);
            rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
            for (Video video : (Iterable<Video>) sorted) {
                rows.add(new VideoItem(video));
            }
        } else if (folder == null) {
            Iterable folders = buildFolderList();
            rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(folders, 10));
            for (Folder listed : (Iterable<Folder>) folders) {
                rows.add(new FolderItem(listed));
            }
        } else if (isMusic) {
            ArrayList matches = new ArrayList<>();
            for (Object item : songs) {
                // An "empty:" key matches no folderId, so opening a remembered empty folder gives
                // no rows.
                if (((Song) item).folderId.equals(folder)) {
                    matches.add(item);
                }
            }
            Iterable sorted = sortSongs(matches);
            rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
            for (Song song : (Iterable<Song>) sorted) {
                rows.add(new SongItem(song));
            }
        } else {
            ArrayList matches = new ArrayList<>();
            for (Object item : videos) {
                if (((Video) item).folderId.equals(folder)) {
                    matches.add(item);
                }
            }
            Iterable sorted = sortVideos(matches);
            rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
            for (Video video : (Iterable<Video>) sorted) {
                rows.add(new VideoItem(video));
            }
        }
        // displayedItems is set before the toolbar code below, which counts it for the subtitle.
        displayedItems = rows;
        boolean inFolder = folder != null;
        if (inFolder) {
            String name;
            if (isMusic) {
                Song match = null;
                for (Object item : songs) {
                    if (((Song) item).folderId.equals(folder)) {
                        match = (Song) item;
                        break;
                    }
                }
                if (match != null) {
                    name = match.folder;
                } else {
                    // No loaded file lives in this folder. A remembered empty one's title comes from
                    // its "empty:" path; a real folder's key is its bucket id, so a folder whose last
                    // file went keeps the name it shows.
                    String trimmed = StringsKt.trimEnd(StringsKt.removePrefix(folder, "empty:"), '/');
                    name = folder.startsWith("empty:") ? StringsKt.substringAfterLast(trimmed, '/', trimmed) : String.valueOf(toolbar.getTitle());
                }
            } else {
                Video match = null;
                for (Object item : videos) {
                    if (((Video) item).folderId.equals(folder)) {
                        match = (Video) item;
                        break;
                    }
                }
                if (match != null) {
                    name = match.folder;
                } else {
                    String trimmed = StringsKt.trimEnd(StringsKt.removePrefix(folder, "empty:"), '/');
                    name = folder.startsWith("empty:") ? StringsKt.substringAfterLast(trimmed, '/', trimmed) : String.valueOf(toolbar.getTitle());
                }
            }
            // The title comes from the first loaded file in the folder, or from the fallback above
            // when none is found.
            toolbar.setTitle(name);
            int count = ((List) displayedItems).size();
            toolbar.setSubtitle(getResources().getQuantityString(isMusic ? R.plurals.n_songs
                    : R.plurals.n_videos, count, count));
            toolbar.setNavigationIcon(R.drawable.ic_back);
        } else {
            toolbar.setTitle(getString(isMusic ? R.string.tab_music : R.string.tab_videos));
            // While a search runs at the root, displayedItems holds files, not folders, so the
            // folder count comes from a fresh buildFolderList; with no query the rows already are
            // the folders.
            int folderCount = ((List) (query.length() == 0 ? displayedItems : buildFolderList())).size();
            // The file count is the whole tab's total, not just the search matches.
            int fileCount = (isMusic ? songs : videos).size();
            var subtitle = getResources().getQuantityString(R.plurals.n_folders, folderCount, folderCount)
                    + "  ·  " + getResources().getQuantityString(isMusic ? R.plurals.n_songs
                    : R.plurals.n_videos, fileCount, fileCount);
            toolbar.setSubtitle(subtitle);
            toolbar.setNavigationIcon(null);
        }
        backCallback.setEnabled(inFolder);

        // The span count is read again with the key for the new view, so opening a folder can
        // switch between list and grid.
        gridManager.setSpanCount(getColumnCount() > 1 ? getColumnCount() : 1);
        // Before onCreateOptionsMenu runs there is no menu; that method calls refreshList once the
        // menu exists.
        if (menu != null) {
            var viewItem = menu.findItem(R.id.view);
            if (viewItem != null) {
                viewItem.setVisible(true);
                // The icon shows the layout a tap switches to: a list icon while in grid mode and
                // a grid icon in list mode.
                viewItem.setIcon(getColumnCount() > 1 ? R.drawable.ic_list : R.drawable.ic_grid);
            }
        }
        if (menu != null) {
            var folderItem = menu.findItem(R.id.new_folder);
            // Creating a folder is offered only outside a folder, including during a search at the
            // root.
            if (folderItem != null) folderItem.setVisible(!inFolder);
        }

        var granted = hasStoragePermission();
        emptyView.setVisibility(((List) displayedItems).isEmpty() ? View.VISIBLE : View.GONE);
        emptyButton.setVisibility(!granted ? View.VISIBLE : View.GONE);
        emptyIcon.setImageResource(isMusic ? R.drawable.ic_music : R.drawable.ic_video_lib);
        // The message is chosen in this order: missing permission, then a search with no results,
        // then an empty folder, then no media at all.
        emptyText.setText(getString(
                !granted ? R.string.grant_access
                        : query.length() > 0 ? R.string.no_results
                        : inFolder && ((List) displayedItems).isEmpty() ? R.string.empty_folder
                        : R.string.no_media));
        listAdapter.notifyDataSetChanged();
    }

    /** Pull fresh media from the MediaStore, then rebuild the list. */
    public final void reloadMedia() {
        // Without permission the spinner is stopped and the list is refreshed, so the empty view
        // shows the grant-access button.
        if (!hasStoragePermission()) {
            refreshLayout.setRefreshing(false);
            refreshList();
            return;
        }
        // Get or create the lifecycle's coroutine scope, then load in it.
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
        LoadReelsAction.launchIn(scope, this);
    }

    public final ArrayList getSelectedSongs() {
        // Keys whose files are no longer loaded match nothing and are skipped.
        ArrayList selected = new ArrayList<>();
        for (Object item : songs) {
            Song song = (Song) item;
            if (selectedKeys.contains(song.getUriString())) {
                selected.add(item);
            }
        }
        return selected;
    }

    public final ArrayList getSelectedVideos() {
        ArrayList selected = new ArrayList<>();
        for (Object item : videos) {
            Video video = (Video) item;
            if (selectedKeys.contains(video.getUriString())) {
                selected.add(item);
            }
        }
        return selected;
    }

    public final void saveEmptyFolders(Set folders) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // apply writes in the background; readers in this process see the new set at once through
        // the same SharedPreferences.
        prefs.edit().putStringSet("empty_folders_" + mediaType, folders).apply();
    }

    /** Share all selected items (videos and/or audio). */
    public final void shareSelected() {
        ArrayList selectedVideos = getSelectedVideos();
        ArrayList videoUris = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectedVideos, 10));
        for (Object item : selectedVideos) {
            videoUris.add(((Video) item).uri);
        }
        ArrayList selectedSongs = getSelectedSongs();
        ArrayList songUris = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectedSongs, 10));
        for (Object item : selectedSongs) {
            songUris.add(((Song) item).uri);
        }
        List joined = CollectionsKt.plus(videoUris, songUris);
        ArrayList uris = new ArrayList<>(joined);
        if (uris.isEmpty()) {
            return;
        }
        // The MIME type follows the current tab even when the selection holds both kinds.
        var type = mediaType == 1 ? "audio/*" : "video/*";
        Intent send;
        // One URI goes out as a single EXTRA_STREAM with ACTION_SEND; two or more go out as a list
        // with ACTION_SEND_MULTIPLE.
        if (uris.size() == 1) {
            send = new Intent(Intent.ACTION_SEND).setType(type)
                    .putExtra(Intent.EXTRA_STREAM, (Parcelable) uris.get(0));
        } else {
            send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType(type)
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // The read-grant flag lets the receiving app open the content URIs, and the chooser lets
        // the user pick that app each time.
        startActivity(Intent.createChooser(send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                getString(R.string.share)));
    }

    public final int getSortMode() {
        String key = sortKey();
        int byDefault;
        if (!isAtRoot()) {
            // Defaults are 0 at the root and inside Music folders, and 1 inside Video folders, so
            // "sort_0_in" falls back to 1.
            byDefault = mediaType == 1 ? 0 : 1;
        } else {
            byDefault = 0;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getInt(key, byDefault);
    }

    /** The prefs key for the sort mode of the current tab, at root or inside a folder. */
    public final String sortKey() {
        // For example the Music tab at the root gives "sort_1_root", and its descending flag is
        // "sort_1_root_desc".
        return "sort_" + mediaType + "_" + (isAtRoot() ? "root" : "in");
    }

    public final List sortSongs(List items) {
        // Modes 1 to 3 choose a comparator and any other mode uses the last branch; the input list
        // is left unchanged and a new sorted list is returned.
        int mode = getSortMode();
        List sorted;
        if (mode == 1) {
            sorted = CollectionsKt.sortedWith(items, new MediaComparator(7));
        } else if (mode == 2) {
            sorted = CollectionsKt.sortedWith(items, new MediaComparator(8));
        } else if (mode == 3) {
            sorted = CollectionsKt.sortedWith(items, new MediaComparator(9));
        } else {
            sorted = CollectionsKt.sortedWith(items, new MediaComparator(6));
        }
        return isDescending() ? CollectionsKt.reversed(sorted) : sorted;
    }

    public final List sortVideos(List items) {
        // Uses the same mode and direction rules as sortSongs, with the video comparators.
        int mode = getSortMode();
        List sorted;
        if (mode == 1) {
            sorted = CollectionsKt.sortedWith(items, new MediaComparator(11));
        } else if (mode == 2) {
            sorted = CollectionsKt.sortedWith(items, new MediaComparator(12));
        } else if (mode == 3) {
            sorted = CollectionsKt.sortedWith(items, new MediaComparator(13));
        } else {
            sorted = CollectionsKt.sortedWith(items, new MediaComparator(10));
        }
        return isDescending() ? CollectionsKt.reversed(sorted) : sorted;
    }

    /** Toggle an item in/out of the selection, starting the action mode as needed. */
    public final void toggleSelection(String key) {
        LinkedHashSet set = selectedKeys;
        // add returns false when the key is already present, so one call flips the key in or out.
        if (!set.add(key)) {
            set.remove(key);
        }
        // Removing the last key ends the selection the same way clearSelection does elsewhere.
        if (set.isEmpty()) {
            clearSelection();
            return;
        }
        // The action mode starts on the first selected key; startSupportActionMode may return
        // null, hence the checks below.
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        ActionMode mode = actionMode;
        if (mode != null) {
            mode.setTitle(getString(R.string.n_selected, set.size()));
        }
        ActionMode current = actionMode;
        if (current != null) {
            // invalidate makes the action mode prepare its menu again, so it can reflect the new
            // selection.
            current.invalidate();
        }
        listAdapter.notifyDataSetChanged();
    }

    public final void updateMiniPlayer() {
        MediaController controller = player;
        // The bar stays visible only while a controller exists and has at least one queued item.
        if (controller != null && controller.getMediaItemCount() != 0) {
            miniPlayer.setVisibility(View.VISIBLE);
            MediaMetadata metadata = controller.getMediaMetadata();
            CharSequence title = metadata.title;
            // A missing title or artist shows as empty text.
            miniTitle.setText(title == null ? "" : title);
            CharSequence subtitle = metadata.artist;
            miniSubtitle.setText(subtitle != null ? subtitle : "");
            // The button shows pause while playing and play otherwise.
            miniPlayButton.setImageResource(controller.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
            MediaItem item = controller.getCurrentMediaItem();
            if (item != null) {
                String mediaId = item.mediaId;
                if (mediaId != null) {
                    // The current item's media id is parsed as a URI for the artwork.
                    // startPlayback sets that id to song.getUriString(), so getUriString() values must be URI
                    // strings for the art to load.
                    Uri uri = Uri.parse(mediaId);
                    // ic_music is passed as the placeholder image for the artwork.
                    ThumbnailViewLoader.loadInto(miniArt, uri, 0L, false, R.drawable.ic_music, null);
                }
            }
            return;
        }
        miniPlayer.setVisibility(View.GONE);
    }

    /**
     * Feed touches to the pinch detector and to the list at the same time so
     * scrolling still works. Once two fingers are down on the list, cancel its
     * in-progress gesture and swallow events until the pinch ends.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Pinches are watched only while rows are shown, or while a zoom already in progress needs
        // to see its end events.
        if (!((Collection) displayedItems).isEmpty() || isZooming) {
            ((ScaleGestureDetector) scaleDetector.getValue()).onTouchEvent(ev);
            // A second pointer starts a zoom only when it lands inside the list's visible
            // rectangle.
            if (!isZooming && ev.getPointerCount() > 1) {
                var listRect = new Rect();
                list.getGlobalVisibleRect(listRect);
                if (listRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    isZooming = true;
                    // A copy of the event marked ACTION_CANCEL goes through normal dispatch so the
                    // list drops its scroll or press, and the copy is recycled afterwards.
                    var cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
            }
            if (isZooming) {
                // The zoom ends when its gesture ends or is cancelled; those last events are still
                // consumed.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    isZooming = false;
                }
                // While zooming, events reach only the scale detector.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String theme = PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "dark");
        // The theme has to be set before super.onCreate and setContentView so views inflate with
        // it; a null value counts as "dark", and only "amoled" changes the theme.
        if ((theme != null ? theme : "dark").equals("amoled")) {
            setTheme(R.style.Theme_Reel_Amoled);
        }
        // The window draws behind the system bars, and the insets listener on the root view
        // handles the padding.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), new MainInsetsListener(this));

        toolbar = findViewById(R.id.toolbar);
        list = findViewById(R.id.list);
        refreshLayout = findViewById(R.id.refresh);
        emptyView = findViewById(R.id.empty);
        emptyText = findViewById(R.id.emptyText);
        emptyIcon = findViewById(R.id.emptyIcon);
        emptyButton = findViewById(R.id.emptyBtn);
        nav = findViewById(R.id.nav);
        miniPlayer = findViewById(R.id.mini);
        miniTitle = findViewById(R.id.miniTitle);
        miniSubtitle = findViewById(R.id.miniSub);
        miniPlayButton = findViewById(R.id.miniPlay);
        miniArt = findViewById(R.id.miniArt);
        // Clipping to the outline lets the artwork take the view's background shape.
        miniArt.setClipToOutline(true);

        // Install the toolbar as the support action bar.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new MainClickListener(this, 4));
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.accent));
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(this, R.color.surface2));
        refreshLayout.setOnRefreshListener(new MainInsetsListener(this));

        // mediaType is still 0 here, so the first span count uses the Videos key; refreshList sets
        // it again for the restored tab.
        gridManager = new GridLayoutManager(this, getColumnCount());
        list.setLayoutManager(gridManager);
        list.setAdapter(listAdapter);
        // With no item animator, full refreshes redraw without change animations.
        list.setItemAnimator(null);

        // A stored value outside 0..1, say 5, is clamped to 1.
        mediaType = RangesKt.coerceIn(
                PreferenceManager.getDefaultSharedPreferences(this).getInt("tab2", 0), 0, 1);
        // The restored tab is selected before the listeners are attached, so restoring it doesn't
        // run the selection listener.
        nav.setSelectedItemId(mediaType == 1 ? R.id.nav_music : R.id.nav_videos);
        nav.setOnItemSelectedListener(new MainInsetsListener(this));
        nav.setOnItemReselectedListener(new MainInsetsListener(this));
        emptyButton.setOnClickListener(new MainClickListener(this, 0));
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        miniPlayer.setOnClickListener(new MainClickListener(this, 1));
        miniPlayButton.setOnClickListener(new MainClickListener(this, 2));
        findViewById(R.id.miniNext).setOnClickListener(new MainClickListener(this, 3));
        // Reading the lazy value here builds the file manager while the activity is being created.
        getMediaFileManager();
        if (!hasStoragePermission()) {
            // The result arrives in the MainInsetsListener passed to registerForActivityResult in
            // the constructor.
            permissionLauncher.launch(storagePermissions());
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Storing the menu lets refreshList update the view and new-folder items.
        this.menu = menu;
        View actionView = menu.findItem(R.id.search).getActionView();
        SearchView searchView;
        // A non-SearchView action view leaves the search field without hint or listener.
        if (actionView instanceof SearchView) {
            searchView = (SearchView) actionView;
        } else {
            searchView = null;
        }
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.search_hint));
            searchView.setOnQueryTextListener(new SelectionActionCallback(this));
        }
        // Runs refreshList again now that the menu exists, so the item states match the current
        // view.
        refreshList();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.sort) {
            Integer sortIcon = R.drawable.ic_sort;
            BottomSheetBuilder sheet = new BottomSheetBuilder(this, getString(R.string.sort));
            // The fourth option is count at the root and duration inside a folder or a search; its
            // index, 3, is the stored mode.
            int[] labels = new int[]{R.string.sort_name, R.string.sort_date, R.string.sort_size,
                    isAtRoot() ? R.string.sort_count : R.string.sort_duration};
            for (int mode = 0; mode < labels.length; mode++) {
                // The row for the current mode is checked, and tapping a row passes its index to
                // PlaybackAction.
                BottomSheetBuilder.addItem(sheet, sortIcon, getString(labels[mode]), null, getSortMode() == mode,
                        new PlaybackAction(this, mode, 0), 20);
            }
            sheet.addDivider();
            BottomSheetBuilder.addItem(sheet, sortIcon, getString(R.string.ascending), null, !isDescending(),
                    new MainMenuAction(this, 0), 20);
            BottomSheetBuilder.addItem(sheet, sortIcon, getString(R.string.descending), null, isDescending(),
                    new MainMenuAction(this, 1), 20);
            sheet.show();
            return true;
        }
        if (id == R.id.view) {
            String key = columnsKey();
            int columns;
            // A grid switches to a list; a list goes back to the "_last" count, default 2. The
            // value is not clamped here, but getColumnCount clamps it on read, so a saved 5 on a
            // 300 dp screen shows as 3 columns.
            if (getColumnCount() > 1) {
                columns = 1;
            } else {
                columns = PreferenceManager.getDefaultSharedPreferences(this).getInt(columnsKey() + "_last", 2);
            }
            Prefs.putInt(this, key, columns);
            refreshList();
            return true;
        }
        if (id == R.id.refresh) {
            // The spinner is turned on here because a menu refresh does not pass through the swipe
            // gesture.
            refreshLayout.setRefreshing(true);
            reloadMedia();
            return true;
        }
        if (id == R.id.settings) {
            startActivity(new Intent(
                    this, SettingsActivity.class));
            return true;
        }
        if (id == R.id.new_folder) {
            // The folder name field starts empty, and the name goes to FolderCreateAction.
            showFolderNameDialog(R.string.new_folder, "", new FolderCreateAction(0, this));
            return true;
        }
        if (id == R.id.url) {
            var input = new EditText(
                    this);
            input.setHint(getString(R.string.url_hint));
            input.setSingleLine();
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, 0);
            builder.setTitle(R.string.open_url);
            builder.setView(wrapInput(input))
                    .setPositiveButton(R.string.play,
                            new DialogClickListener(input,
                                    this, 0))
                    .setNegativeButton(android.R.string.cancel, null).create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Rescan on media changes and connect a media controller to the playback service. */
    @Override
    public final void onStart() {
        ChangeObserver observer = mediaObserver;
        super.onStart();
        // Reloading on every start picks up changes made while the activity was stopped.
        reloadMedia();
        // Rescan when media files change on disk.
        try {
            // notifyForDescendants is true, so changes to single items under the collection URI
            // also reach the observer.
            getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
            getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        SessionToken token = new SessionToken(this, new ComponentName(this, PlaybackService.class));
        ListenableFuture<MediaController> future = new MediaController.Builder(this, token).buildAsync();
        mediaBrowser = future;
        // The listener runs on the main thread once the controller future finishes.
        future.addListener(new ControllerListener(this, future, 9), ContextCompat.getMainExecutor(this));
    }

    /** Stop watching media changes and release the media controller. */
    @Override
    public final void onStop() {
        try {
            // A failure to unregister is caught and not rethrown, so stopping continues.
            getContentResolver().unregisterContentObserver(mediaObserver);
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        ListenableFuture<MediaController> future = mediaBrowser;
        if (future != null) {
            // releaseFuture handles both a finished and a pending future.
            MediaController.releaseFuture(future);
        }
        // Clearing both fields makes startPlayback and updateMiniPlayer treat the activity as
        // having no controller until the next onStart.
        mediaBrowser = null;
        player = null;
        super.onStop();
    }

    /** Ask for a folder name and hand it to the given callback. */
    public final void showFolderNameDialog(int titleRes, String preset, Function1 action) {
        var input = new EditText(this);
        input.setHint(getString(R.string.folder_name));
        input.setSingleLine();
        // The preset is selected in full, so typing replaces it; the new-folder menu passes "".
        input.setText(preset);
        input.selectAll();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, 0);
        builder.setTitle(titleRes);
        builder.setView(wrapInput(input))
                .setPositiveButton(R.string.save,
                        new DialogClickListener(input,
                                action, 1))
                .setNegativeButton(android.R.string.cancel, null).create().show();
        // Focus the field so typing can start right away.
        input.requestFocus();
    }

    public final boolean isAtRoot() {
        // The root means no open folder and no search; this decides between the "root" and "in"
        // keys for sort, order and columns.
        return currentFolder == null && StringsKt.isBlank(searchQuery);
    }

    /** Number of grid columns for the current view, 1 meaning a plain list. */
    public final int getColumnCount() {
        String key = columnsKey();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The saved count, default 2, is clamped to the same 1..max(2, width/100) range
        // changeColumns uses, so a 600 dp screen allows up to 6 columns.
        return RangesKt.coerceIn(prefs.getInt(key, 2), 1,
                Math.max(2, getResources().getConfiguration().screenWidthDp / 100));
    }

    /** System back inside a folder returns to the folder list. refreshList enables it only while a folder is open. */
    public static final class FolderBackCallback extends OnBackPressedCallback {
        public final MainActivity activity;

        public FolderBackCallback(MainActivity activity) {
            // Passing false starts the callback disabled, so back at the root goes to the system
            // until refreshList enables it.
            super(false);
            this.activity = activity;
        }

        @Override
        public final void handleOnBackPressed() {
            // Going to the root refreshes the list, and refreshList then disables this callback
            // again.
            activity.openFolder(null);
        }
    }

    /** The debounced rescan that the media change observer posts. */
    public static final class DeferredReload implements Runnable {
        public final MainActivity activity;

        public DeferredReload(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            // Runs the same reload path as a manual refresh, including the permission check.
            activity.reloadMedia();
        }
    }
}
