package com.melnefen.reel;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import d1.d0_2;
import d1.q_2;

import e.d_2;

import i.l_2;
import i.n0_2;

import j1.a0_2;
import j1.b0_2;
import j1.c0_2;
import j1.e0_2;
import j1.f0_2;
import j1.j0_2;
import j1.l0_2;
import j1.m0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import k1.g_2;

import m.b_2;

import m6.k;

import app.media.ChangeObserver;
import app.media.DialogButtonListener;
import app.media.DialogClickListener;
import app.media.Folder;
import app.media.FolderActionTask;
import app.media.FolderCreateAction;
import media.FolderItem;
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
import app.media.RenameFileListener;
import app.media.SelectionActionCallback;
import app.media.SongItem;
import app.media.SongItem2;
import media.SongItemAction;
import media.SortOptionAction;
import app.media.ThumbnailLoader2;
import app.media.VideoItem;
import app.media.VideoItem2;

import n4.c_2;

import n5.x1_2;

import n6.r0_2;

import o1.i_2;

import r3.g4_2;
import r3.x_2;
import r3.y_2;

import sorting.MediaComparator;

import u5.e_2;

import media.events.BottomSheetBuilder;
import ui.ControllerReadyAction;

import util.FormatUtils;

import v5.h_2;
import v5.n_2;

@SuppressWarnings({"unchecked"})
public final class MainActivity extends l_2 {
    public static final int defaultIndex = 0;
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
    // onCreate accepts only 0 or 1 here.
    public int mediaType; // 0 = Videos, 1 = Music
    public String currentFolder; // null = show folder list
    public Menu menu;
    public b_2 actionMode;
    public y_2 mediaBrowser;
    public x_2 player;
    // Stays true from the moment a two-finger touch on the list is claimed until that touch stream
    // ends.
    public boolean isZooming; // set while a pinch is consuming an in-progress touch stream
    /** All videos on the device. */
    public List videos;
    /** All audio on the device. */
    public List songs;
    /** What's currently rendered — folders at root, the files of one folder, or search results. */
    public Object displayedItems;
    public String searchQuery;
    /** Keys of the selected videos and songs. */
    public final LinkedHashSet selectedKeys;
    public final LibraryAdapter listAdapter;
    public final e_2 fileManager;
    public final Handler mainHandler;
    public final androidx.lifecycle.z_2 deferredTask;
    public final ChangeObserver mediaObserver;
    public final d_2 permissionLauncher;
    public final d1.z_2 backCallback;
    public float scaleFactor;
    public final e_2 scaleDetector;
    public final SelectionActionCallback actionModeCallback;

    // The three media lists share one initial instance until the first load replaces them.
    public MainActivity() {
        n_2 none = n_2.k;
        videos = none;
        songs = none;
        displayedItems = none;
        searchQuery = "";
        selectedKeys = new LinkedHashSet<>();
        listAdapter = new LibraryAdapter(this);
        MainMenuAction fileManagerInit = new MainMenuAction(this, 2);
        fileManager = new e_2(fileManagerInit);
        mainHandler = new Handler(Looper.getMainLooper());
        deferredTask = new androidx.lifecycle.z_2(12, this);
        mediaObserver = new ChangeObserver(this, mainHandler);
        permissionLauncher = m(new d0_2(2), new MainInsetsListener(this));
        backCallback = new d1.z_2(1, this);
        scaleFactor = 1.0F;
        MainMenuAction detectorInit = new MainMenuAction(this, 4);
        scaleDetector = new e_2(detectorInit);
        actionModeCallback = new SelectionActionCallback(this);
    }

    /** The OS permission(s) needed to browse the device's media files. */
    public static String[] storagePermissions() {
        // From API 33 notification permission is requested with the media permissions.
        // hasStoragePermission checks only the two media ones, so a denied notification prompt
        // does not block browsing.
        var usingSnoutRg = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        if (usingSnoutRg) {
            return new String[]{Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.POST_NOTIFICATIONS};
        }
        // Below API 30 write access is also requested. That is the same range where deleteSelected
        // asks for confirmation before deleting.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }
                : new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    /** Queue the given songs on the player, start at the given index and open the now-playing screen. */
    public static void startPlayback(MainActivity activity, List list, int index) {
        x_2 controller = activity.player;
        if (controller == null) {
            return;
        }
        ArrayList items = new ArrayList<>(h_2.z(list));
        for (SongItem2 song : (List<SongItem2>) list) {
            j1.x_2 clipping = new j1.x_2();
            a0_2 drm = new a0_2();
            List streamKeys = Collections.EMPTY_LIST;
            x1_2 subtitles = x1_2.o;
            c0_2 live = new c0_2();
            String mediaId = song.key();
            Uri uri = song.uri;
            BottomSheetBuilder requestBuilder = new BottomSheetBuilder(4);
            requestBuilder.mediaUri = uri;
            f0_2 request = new f0_2(requestBuilder);
            m0_2 metadata = buildSongMetadata(song);
            FormatUtils.checkState(drm.b == null || drm.a != null);
            e0_2 localConfiguration = new e0_2(uri, null, drm.a != null ? new b0_2(drm) : null, null, streamKeys,
                    null, subtitles, -9223372036854775807L);
            items.add(new j0_2(mediaId, new j1.z_2(clipping), localConfiguration, new j1.d0_2(live), metadata,
                    request));
        }
        controller.g(items, index, 0L);
        controller.c();
        controller.P();
        activity.startActivity(new Intent(activity, NowPlayingActivity.class));
    }

    /** Player metadata for a song; a blank artist or album falls back to the folder name. */
    public static m0_2 buildSongMetadata(SongItem2 song) {
        l0_2 builder = new l0_2();
        String title = song.title;
        String folderName = song.folderName;
        builder.a = title;
        String artist = song.artist;
        builder.b = k.H0(artist) ? folderName : artist;
        String album = song.album;
        builder.c = !k.H0(album) ? album : folderName;
        builder.m = song.uri;
        return new m0_2(builder);
    }

    // Builds a video item the same way startPlayback builds a song item. Artist and album both
    // take the folder name, and the media id is the video's key().
    public static j0_2 buildVideoMediaItem(VideoItem2 video) {
        j1.x_2 clipping = new j1.x_2();
        a0_2 drm = new a0_2();
        List streamKeys = Collections.EMPTY_LIST;
        x1_2 subtitles = x1_2.o;
        c0_2 live = new c0_2();
        String mediaId = video.key();
        Uri uri = video.uri;
        BottomSheetBuilder requestBuilder = new BottomSheetBuilder(4);
        requestBuilder.mediaUri = uri;
        f0_2 request = new f0_2(requestBuilder);
        l0_2 builder = new l0_2();
        builder.a = video.title();
        builder.c = builder.b = video.folderName;
        builder.m = uri;
        m0_2 metadata = new m0_2(builder);
        FormatUtils.checkState(drm.b == null || drm.a != null);
        e0_2 localConfiguration = new e0_2(uri, null, drm.a != null ? new b0_2(drm) : null, null, streamKeys, null,
                subtitles, -9223372036854775807L);
        return new j0_2(mediaId, new j1.z_2(clipping), localConfiguration, new j1.d0_2(live), metadata, request);
    }

    /** True for a video that was never marked seen and was added within the last 14 days. */
    public static final boolean isUnseen(MainActivity activity, VideoItem2 video) {
        String key = video.key();
        return !activity.getSharedPreferences("resume", 0).getBoolean("seen:".concat(key), false)
                && System.currentTimeMillis() / 1000 - video.dateAdded < 1209600L;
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
        if (row instanceof VideoItem) {
            VideoItem2 video = ((VideoItem) row).video;
            String title = video.title();
            BottomSheetBuilder sheet = new BottomSheetBuilder(activity, title);
            // The MediaItemAction codes 0 to 8 are tied to these entries. The codes, not the
            // position in the sheet, pick the action, so a new entry needs its own code.
            BottomSheetBuilder.addItem(sheet, iconPlay, activity.getString(R.string.play), null, false,
                    new MediaItemAction(activity, video, 0), 28);
            String key = video.key();
            // "Play from start" appears only when a position above 0 is saved for this key in the
            // same "resume" prefs that isUnseen reads.
            if (activity.getSharedPreferences("resume", 0).getLong("pos:".concat(key), 0L) > 0L) {
                Integer iconRestart = R.drawable.ic_refresh;
                BottomSheetBuilder.addItem(sheet, iconRestart, activity.getString(R.string.play_from_start), null,
                        false, new MediaItemAction(activity, video, 1), 28);
            }
            BottomSheetBuilder.addItem(sheet, iconAudio, activity.getString(R.string.play_audio_only), null, false,
                    new MediaItemAction(activity, video, 2), 28);
            BottomSheetBuilder.addItem(sheet, iconSelect, activity.getString(R.string.select), null, false,
                    new MediaItemAction(activity, video, 3), 28);
            BottomSheetBuilder.addItem(sheet, iconEdit, activity.getString(R.string.rename), null, false,
                    new MediaItemAction(activity, video, 4), 28);
            Integer iconMove = R.drawable.ic_move;
            BottomSheetBuilder.addItem(sheet, iconMove, activity.getString(R.string.move), null, false,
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
            SongItem2 song = ((SongItem) row).song;
            String title = song.title;
            BottomSheetBuilder sheet = new BottomSheetBuilder(activity, title);
            // Play uses code 6 while the other song entries use 0 to 5. Reordering entries must
            // keep each code with its label.
            BottomSheetBuilder.addItem(sheet, iconPlay, activity.getString(R.string.play), null, false,
                    new SongItemAction(activity, song, 6), 28);
            Integer iconQueue = R.drawable.ic_queue;
            BottomSheetBuilder.addItem(sheet, iconQueue, activity.getString(R.string.play_next), null, false,
                    new SongItemAction(activity, song, 0), 28);
            BottomSheetBuilder.addItem(sheet, iconSelect, activity.getString(R.string.select), null, false,
                    new SongItemAction(activity, song, 1), 28);
            BottomSheetBuilder.addItem(sheet, iconEdit, activity.getString(R.string.rename), null, false,
                    new SongItemAction(activity, song, 2), 28);
            BottomSheetBuilder.addItem(sheet, iconShare, activity.getString(R.string.share), null, false,
                    new SongItemAction(activity, song, 3), 28);
            BottomSheetBuilder.addItem(sheet, iconInfo, activity.getString(R.string.properties), null, false,
                    new SongItemAction(activity, song, 4), 28);
            BottomSheetBuilder.addItem(sheet, iconDelete, activity.getString(R.string.delete), null, false,
                    new SongItemAction(activity, song, 5), 28);
            sheet.show();
            return;
        }
        // Only video, song and folder rows have a menu. Any other row type throws.
        if (!(row instanceof FolderItem)) {
            throw new q_2();
        }
        Folder folder = ((FolderItem) row).folder;
        String name = folder.name;
        String path = folder.path;
        boolean isMusic = folder.isMusic;
        BottomSheetBuilder sheet = new BottomSheetBuilder(activity, name);
        // Playing all and audio-only play are offered only for folders with items. Audio-only play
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
        sheet.addProperty(activity.getString(R.string.size),
                FormatUtils.formatSize(activity, folder.totalSize()) + "  ·  " + activity.getResources()
                        .getQuantityString(isMusic ? R.plurals.n_songs : R.plurals.n_videos,
                                folder.itemCount(), folder.itemCount()));
        if (!k.H0(path)) {
            sheet.addProperty(activity.getString(R.string.location), path);
        }
        sheet.show();
    }

    /** Changes the number of columns in the library, animated, as a pinch goes on. */
    public static final void changeColumns(MainActivity activity, int delta) {
        // The bounds passed are 1 and max(2, screenWidthDp / 100). At 412dp that gives 4 columns
        // at most, and at 150dp still 2, so a grid is always possible.
        int newCount = android.support.v4.media.session.b_2.l(activity.getColumnCount() + delta, 1,
                Math.max(2, activity.getResources().getConfiguration().screenWidthDp / 100));
        // An unchanged count returns before any write, animation or haptic tick. A pinch past the
        // limit therefore does not keep ticking.
        if (newCount == activity.getColumnCount()) {
            return;
        }
        android.support.v4.media.session.b_2.c0(activity, activity.columnsKey(), newCount);
        // Only grid counts go to the "_last" key. The view toggle reads it back with default 2, so
        // switching from list to grid never restores a plain list.
        if (newCount > 1) {
            android.support.v4.media.session.b_2.c0(activity, activity.columnsKey() + "_last", newCount);
        }
        TransitionManager.beginDelayedTransition(activity.list, new AutoTransition().setDuration(180L));
        activity.refreshList();
        activity.list.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
    }

    // Columns, sort mode and sort direction are each remembered separately per tab and per
    // isAtRoot() state. Changing this key format loses saved choices.
    public final String columnsKey() {
        return "cols_" + mediaType + "_" + (isAtRoot() ? "root" : "in");
    }

    /** Delete every selected file via the MediaFileTask. */
    public final void deleteSelected() {
        ArrayList selectedVideos = getSelectedVideos();
        ArrayList selectedSongs = getSelectedSongs();
        int count = selectedSongs.size() + selectedVideos.size();
        MediaFileTask task = new MediaFileTask(this, selectedVideos, selectedSongs, 2);
        // From API 30 the task runs directly, without this confirmation dialog.
        if (Build.VERSION.SDK_INT >= 30) {
            task.execute();
            return;
        }
        new u4.b_2(this, 0).g(getString(R.string.delete_q, count))
                .f(R.string.delete, new DialogButtonListener(task)).e().create().show();
    }

    public final boolean isDescending() {
        String key = sortKey() + "_desc";
        // Descending is the default only for the Videos tab away from the folder list. With the
        // date default above, videos then show as a descending date sort, so a change to one
        // default changes that order.
        boolean byDefault = !isAtRoot() && mediaType == 0;
        SharedPreferences prefs = getSharedPreferences(u3.u_2.a(this), 0);
        return prefs.getBoolean(key, byDefault);
    }

    // The action mode is finished before the field is cleared, and the adapter is told to redraw
    // so selection marks disappear.
    public final void clearSelection() {
        selectedKeys.clear();
        b_2 mode = actionMode;
        if (mode != null) {
            mode.a();
        }
        actionMode = null;
        listAdapter.d();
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
            LinkedHashMap groups = new LinkedHashMap<>();
            for (Object item : songs) {
                String key = ((SongItem2) item).folderPath;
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
                real.add(new Folder(key, ((SongItem2) v5.f_2.B(items)).folderName,
                        ((SongItem2) v5.f_2.B(items)).relativePath, true, null, items, 16));
            }
        } else {
            LinkedHashMap groups = new LinkedHashMap<>();
            for (Object item : videos) {
                String key = ((VideoItem2) item).folderPath;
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
                real.add(new Folder(key, ((VideoItem2) v5.f_2.B(items)).folderName,
                        ((VideoItem2) v5.f_2.B(items)).relativePath, false, items, null, 32));
            }
        }
        ArrayList realPaths = new ArrayList<>(h_2.z(real));
        for (Object folder : real) {
            realPaths.add(k.Q0(((Folder) folder).path, '/'));
        }
        Set usedPaths = v5.f_2.K(realPaths);
        Set remembered = getEmptyFolders();
        ArrayList stillEmpty = new ArrayList<>();
        for (Object path : remembered) {
            // Remembered paths and real folder paths both go through the same k.Q0 call with '/',
            // so the two sides compare in one form.
            if (!usedPaths.contains(k.Q0((String) path, '/'))) {
                stillEmpty.add(path);
            }
        }
        Set emptyPaths = v5.f_2.K(stillEmpty);
        // The set is written back only when some remembered folder now holds media. A refresh with
        // nothing to trim skips the prefs write.
        if (emptyPaths.size() != remembered.size()) {
            saveEmptyFolders(emptyPaths);
        }
        ArrayList emptyFolders = new ArrayList<>(h_2.z(emptyPaths));
        for (String path : (Set<String>) emptyPaths) {
            String trimmed = k.Q0(path, '/');
            // Empty folders get an "empty:" key so they can't clash with a real folder's
            // folderPath key. refreshList strips that prefix when it has to derive a title from
            // the path.
            emptyFolders.add(new Folder("empty:" + path, k.M0(trimmed, '/', trimmed), path, musicTab, null, null,
                    48));
        }
        ArrayList all = v5.f_2.E(real, emptyFolders);
        int mode = getSortMode();
        List sorted;
        // Sort modes 0 to 3 follow the label order in the sort sheet: name, date, size, then count
        // at root. Any other stored value falls through to the name comparator. Folders use
        // comparators 2 to 5, songs 6 to 9 and videos 10 to 13.
        if (mode == 1) {
            sorted = v5.f_2.G(all, new MediaComparator(3));
        } else if (mode == 2) {
            sorted = v5.f_2.G(all, new MediaComparator(4));
        } else if (mode == 3) {
            sorted = v5.f_2.G(all, new MediaComparator(5));
        } else {
            sorted = v5.f_2.G(all, new MediaComparator(2));
        }
        return isDescending() ? v5.f_2.F(sorted) : sorted;
    }

    public final MediaFileManager getMediaFileManager() {
        return (MediaFileManager) fileManager.a();
    }

    /** True if any of the media read permissions is granted. */
    public final boolean hasStoragePermission() {
        // Any one granted permission is enough, so a device with only audio access still shows the
        // library.
        List perms;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms = v5.e_2.n(new String[]{Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO});
        } else {
            perms = t3.f_2.l(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!perms.isEmpty()) {
            for (Object p : perms) {
                if (g_2.l(this, (String) p) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Open the properties sheet for the first selected item. */
    public final void showProperties() {
        // When both a video and a song are selected, only the first video is shown.
        VideoItem2 video = (VideoItem2) v5.f_2.C(getSelectedVideos());
        SongItem2 song = (SongItem2) v5.f_2.C(getSelectedSongs());
        BottomSheetBuilder sheet = new BottomSheetBuilder(this, getString(R.string.properties));
        if (video != null) {
            int width = video.width;
            sheet.addProperty(getString(R.string.file_name), video.fileName);
            String path = video.path;
            // The location falls back to the relative path when the full path is absent.
            sheet.addProperty(getString(R.string.location), path == null ? video.relativePath : path);
            sheet.addProperty(getString(R.string.size), FormatUtils.formatSize(this, video.size));
            sheet.addProperty(getString(R.string.duration), FormatUtils.formatDuration(video.duration));
            // Resolution is shown only when a width is known, so items without dimensions skip the
            // row.
            if (width > 0) {
                sheet.addProperty(getString(R.string.resolution),
                        width + "×" + video.height + "  " + video.resolutionLabel());
            }
            // dateAdded is in seconds, and formatDateTime expects milliseconds.
            String added = DateUtils.formatDateTime(this, video.dateAdded * 1000,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
            sheet.addProperty(getString(R.string.date_added), added);
        } else if (song != null) {
            String album = song.album;
            String artist = song.artist;
            sheet.addProperty(getString(R.string.title), song.title);
            if (!k.H0(artist)) {
                sheet.addProperty(getString(R.string.artist), artist);
            }
            if (!k.H0(album)) {
                sheet.addProperty(getString(R.string.album), album);
            }
            String path = song.path;
            sheet.addProperty(getString(R.string.location), path == null ? "—" : path);
            sheet.addProperty(getString(R.string.size), FormatUtils.formatSize(this, song.size));
            sheet.addProperty(getString(R.string.duration), FormatUtils.formatDuration(song.duration));
        }
        sheet.show();
    }

    /**
     * Move the selected files to a chosen destination folder (or a new one).
     * Destinations are the folders of the current tab's media plus the remembered
     * empty folders.
     */
    public final void showMoveDialog() {
        ArrayList selectedVideos = getSelectedVideos();
        ArrayList videoTargets = new ArrayList<>(h_2.z(selectedVideos));
        for (Object item : selectedVideos) {
            VideoItem2 video = (VideoItem2) item;
            videoTargets.add(new u5.b_2(video.uri, video.path));
        }
        ArrayList selectedSongs = getSelectedSongs();
        ArrayList songTargets = new ArrayList<>(h_2.z(selectedSongs));
        for (Object item : selectedSongs) {
            SongItem2 song = (SongItem2) item;
            songTargets.add(new u5.b_2(song.uri, song.path));
        }
        ArrayList targets = v5.f_2.E(videoTargets, songTargets);
        // Nothing is selected, so no sheet is shown.
        if (targets.isEmpty()) {
            return;
        }
        ArrayList sources;
        if (mediaType == 1) {
            sources = new ArrayList<>(h_2.z(songs));
            for (SongItem2 song : (Iterable<SongItem2>) songs) {
                sources.add(song.relativePath);
            }
        } else {
            sources = new ArrayList<>(h_2.z(videos));
            for (VideoItem2 video : (Iterable<VideoItem2>) videos) {
                sources.add(video.relativePath);
            }
        }
        ArrayList allSources = v5.f_2.E(sources, getEmptyFolders());
        ArrayList nonBlank = new ArrayList<>();
        for (Object path : allSources) {
            if (!k.H0((String) path)) {
                nonBlank.add(path);
            }
        }
        // A trailing '/' is added before dedupe, so "Movies" and "Movies/" become one entry. The
        // slashed form is what MediaFileTask receives.
        ArrayList withSlash = new ArrayList<>(h_2.z(nonBlank));
        for (Object item : nonBlank) {
            String path = (String) item;
            if (!path.endsWith("/")) {
                path = path.concat("/");
            }
            withSlash.add(path);
        }
        Collection distinct = v5.f_2.A(withSlash);
        Iterable existingFolders;
        if (distinct.size() <= 1) {
            existingFolders = v5.f_2.I(distinct);
        } else {
            // Folder strings are sorted in natural String order, which is case-sensitive: "Zoo/"
            // comes before "anime/".
            Object[] array = distinct.toArray(new Comparable[0]);
            Comparable[] comparables = (Comparable[]) array;
            if (comparables.length > 1) {
                Arrays.sort(comparables);
            }
            existingFolders = v5.e_2.n(array);
        }
        BottomSheetBuilder sheet = new BottomSheetBuilder(this, getString(R.string.move_to));
        Integer newFolderIcon = R.drawable.ic_folder_open;
        BottomSheetBuilder.addItem(sheet, newFolderIcon, getString(R.string.new_folder), null, false,
                new PlaybackAction(this, targets, 0), 28);
        for (String folder : (Iterable<String>) existingFolders) {
            Integer folderIcon = R.drawable.ic_folder;
            String trimmed = k.Q0(folder, '/');
            BottomSheetBuilder.addItem(sheet, folderIcon, k.M0(trimmed, '/', trimmed), k.Q0(folder, '/'), false,
                    new MediaFileTask(this, targets, folder, 3), 24);
        }
        sheet.show();
    }

    // The selection is cleared first so keys chosen elsewhere don't carry into the new folder.
    public final void openFolder(String path) {
        clearSelection();
        currentFolder = path;
        refreshList();
        list.g0(0);
    }

    /** Wraps a dialog's input field in a padded frame. */
    public final FrameLayout wrapInput(EditText input) {
        FrameLayout frame = new FrameLayout(this);
        frame.setPadding(FormatUtils.dp(this, 22), FormatUtils.dp(this, 10), FormatUtils.dp(this, 22), 0);
        frame.addView(input);
        return frame;
    }

    /** Folders the user created that hold no media yet, remembered per tab. */
    public final Set getEmptyFolders() {
        SharedPreferences prefs = getSharedPreferences(u3.u_2.a(this), 0);
        String key = "empty_folders_" + mediaType;
        v5.p_2 none = v5.p_2.k;
        Set<String> folders = prefs.getStringSet(key, none);
        if (folders == null) {
            return none;
        }
        return folders;
    }

    // The "uris" extra carries each video's key(), not its uri field. "uris" and "titles" are
    // parallel lists, and "index" is a position in items.
    public final void openPlayer(int startIndex, List items) {
        Intent intent = new Intent(this, PlayerActivity.class);
        ArrayList keys = new ArrayList<>(h_2.z(items));
        for (Object item : items) {
            keys.add(((VideoItem2) item).key());
        }
        Intent withUris = intent.putStringArrayListExtra("uris", new ArrayList<>(keys));
        ArrayList titles = new ArrayList<>(h_2.z(items));
        for (Object item : items) {
            titles.add(((VideoItem2) item).title());
        }
        startActivity(withUris.putStringArrayListExtra("titles", new ArrayList<>(titles)).putExtra("index", startIndex));
    }

    /** Prompt for a new name and rename the selected item's file, keeping its extension. */
    public final void showRenameDialog() {
        VideoItem2 video = (VideoItem2) v5.f_2.C(getSelectedVideos());
        SongItem2 song = (SongItem2) v5.f_2.C(getSelectedSongs());
        String oldName;
        if (video != null) {
            oldName = video.fileName;
        } else {
            // A song without a file path can't be renamed, so the dialog is not shown.
            if (song == null) {
                return;
            }
            String songPath = song.path;
            if (songPath == null) {
                return;
            }
            oldName = k.M0(songPath, '/', songPath);
        }
        Uri uri;
        if (video != null) {
            uri = video.uri;
        } else {
            uri = song.uri;
        }
        String path;
        // The video's path is preferred, then the song's. Both can be null for a video, and
        // RenameFileListener receives null then.
        if (video == null || (path = video.path) == null) {
            if (song != null) {
                path = song.path;
            } else {
                path = null;
            }
        }
        String ext = k.M0(oldName, '.', "");
        EditText input = new EditText(this);
        input.setText(k.N0(oldName, '.', oldName));
        input.setSingleLine();
        input.selectAll();
        u4.b_2 builder = new u4.b_2(this, 0);
        i.d_2 params = builder.a;
        params.d = params.a.getText(R.string.rename);
        builder.h(wrapInput(input)).f(R.string.save, new RenameFileListener(input, this, uri, path, ext)).e()
                .create().show();
        // Focus the field so typing can start right away.
        input.requestFocus();
    }

    public final void refreshList() {
        // A search query takes priority over the open folder. While a query is set, results come
        // from every file of the current tab.
        String query = k.P0(searchQuery).toString();
        String folder = currentFolder;
        boolean isMusic = mediaType == 1;
        ArrayList rows;
        if (query.length() > 0 && isMusic) {
            // Search covers every song on the device, regardless of the open folder.
            ArrayList matches = new ArrayList<>();
            for (Object item : songs) {
                SongItem2 song = (SongItem2) item;
                if (k.F0(song.title, query) || k.F0(song.artist, query) || k.F0(song.album, query)
                        || k.F0(song.folderName, query)) {
                    matches.add(item);
                }
            }
            Iterable sorted = sortSongs(matches);
            rows = new ArrayList<>(h_2.z(sorted));
            for (SongItem2 song : (Iterable<SongItem2>) sorted) {
                rows.add(new SongItem(song));
            }
        } else if (query.length() > 0) {
            ArrayList matches = new ArrayList<>();
            for (Object item : videos) {
                VideoItem2 video = (VideoItem2) item;
                if (k.F0(video.fileName, query) || k.F0(video.folderName, query)) {
                    matches.add(item);
                }
            }
            Iterable sorted = sortVideos(matches);
            rows = new ArrayList<>(h_2.z(sorted));
            for (VideoItem2 video : (Iterable<VideoItem2>) sorted) {
                rows.add(new VideoItem(video));
            }
        } else if (folder == null) {
            Iterable folders = buildFolderList();
            rows = new ArrayList<>(h_2.z(folders));
            for (Folder f : (Iterable<Folder>) folders) {
                rows.add(new FolderItem(f));
            }
        } else if (isMusic) {
            ArrayList matches = new ArrayList<>();
            for (Object item : songs) {
                if (((SongItem2) item).folderPath.equals(folder)) {
                    matches.add(item);
                }
            }
            Iterable sorted = sortSongs(matches);
            rows = new ArrayList<>(h_2.z(sorted));
            for (SongItem2 song : (Iterable<SongItem2>) sorted) {
                rows.add(new SongItem(song));
            }
        } else {
            ArrayList matches = new ArrayList<>();
            for (Object item : videos) {
                if (((VideoItem2) item).folderPath.equals(folder)) {
                    matches.add(item);
                }
            }
            Iterable sorted = sortVideos(matches);
            rows = new ArrayList<>(h_2.z(sorted));
            for (VideoItem2 video : (Iterable<VideoItem2>) sorted) {
                rows.add(new VideoItem(video));
            }
        }
        displayedItems = rows;
        boolean inFolder = folder != null;
        if (inFolder) {
            String name;
            if (isMusic) {
                SongItem2 match = null;
                for (Object item : songs) {
                    if (((SongItem2) item).folderPath.equals(folder)) {
                        match = (SongItem2) item;
                        break;
                    }
                }
                if (match != null) {
                    name = match.folderName;
                } else {
                    // No loaded file lives in this folder, as with a remembered empty one, so the
                    // title comes from the path itself rather than a file's folderName.
                    String trimmed = k.Q0(k.J0(folder, "empty:"), '/');
                    name = k.M0(trimmed, '/', trimmed);
                }
            } else {
                VideoItem2 match = null;
                for (Object item : videos) {
                    if (((VideoItem2) item).folderPath.equals(folder)) {
                        match = (VideoItem2) item;
                        break;
                    }
                }
                if (match != null) {
                    name = match.folderName;
                } else {
                    String trimmed = k.Q0(k.J0(folder, "empty:"), '/');
                    name = k.M0(trimmed, '/', trimmed);
                }
            }
            toolbar.setTitle(name);
            int count = ((List) displayedItems).size();
            toolbar.setSubtitle(getResources().getQuantityString(isMusic ? R.plurals.n_songs
                    : R.plurals.n_videos, count, count));
            toolbar.setNavigationIcon(R.drawable.ic_back);
        } else {
            toolbar.setTitle(getString(isMusic ? R.string.tab_music : R.string.tab_videos));
            // At the top level during a search, displayedItems holds search results. The folder
            // count is then computed again from buildFolderList instead.
            int folderCount = ((List) (query.length() == 0 ? displayedItems : buildFolderList())).size();
            int fileCount = (isMusic ? songs : videos).size();
            var subtitle = getResources().getQuantityString(R.plurals.n_folders, folderCount, folderCount)
                    + "  ·  " + getResources().getQuantityString(isMusic ? R.plurals.n_songs
                    : R.plurals.n_videos, fileCount, fileCount);
            toolbar.setSubtitle(subtitle);
            toolbar.setNavigationIcon(null);
        }
        d1.z_2 callback = backCallback;
        callback.a = inFolder;
        e6.a_2 enabledChanged = callback.c;
        if (enabledChanged != null) {
            enabledChanged.b();
        }

        // The count is never passed below 1 to the grid manager.
        gridManager.s1(getColumnCount() > 1 ? getColumnCount() : 1);
        if (menu != null) {
            var viewItem = menu.findItem(R.id.view);
            if (viewItem != null) {
                viewItem.setVisible(true);
                viewItem.setIcon(getColumnCount() > 1 ? R.drawable.ic_list : R.drawable.ic_grid);
            }
        }
        if (menu != null) {
            var folderItem = menu.findItem(R.id.new_folder);
            // New folders can be created only from the folder list.
            if (folderItem != null) folderItem.setVisible(!inFolder);
        }

        var granted = hasStoragePermission();
        // The empty view message checks, in order: missing permission, no search results, empty
        // folder, then no media.
        emptyView.setVisibility(((List) displayedItems).isEmpty() ? View.VISIBLE : View.GONE);
        // The grant button shows whenever permission is missing, even if stale rows are still
        // listed.
        emptyButton.setVisibility(!granted ? View.VISIBLE : View.GONE);
        emptyIcon.setImageResource(isMusic ? R.drawable.ic_music : R.drawable.ic_video_lib);
        emptyText.setText(getString(
                !granted ? R.string.grant_access
                        : query.length() > 0 ? R.string.no_results
                        : inFolder && ((List) displayedItems).isEmpty() ? R.string.empty_folder
                        : R.string.no_media));
        listAdapter.d();
    }

    /** Pull fresh media from the MediaStore, then rebuild the list. */
    public final void reloadMedia() {
        // Without a media permission, nothing is loaded. The spinner is stopped and the list is
        // rebuilt, so the empty view shows the grant prompt.
        if (!hasStoragePermission()) {
            refreshLayout.setRefreshing(false);
            refreshList();
            return;
        }
        // Get or create the lifecycle's coroutine scope, then load in it.
        androidx.lifecycle.u_2 lifecycle = n;
        // This loop gets or creates the lifecycle's scope without a lock. If compareAndSet loses a
        // race, the new scope is dropped and the outer loop reads the winner's. Only the thread
        // that installs a scope launches the m_2 job on it, so that happens once per scope.
        AtomicReference scopeRef = lifecycle.a;
        androidx.lifecycle.n_2 scope;
        outer:
        while (true) {
            scope = (androidx.lifecycle.n_2) scopeRef.get();
            if (scope != null) {
                break;
            }
            r0_2 job = new r0_2();
            w5.h_2 context = v5.q_2.i(job, r6.n_2.a.o);
            scope = new androidx.lifecycle.n_2(lifecycle, context);
            do {
                if (scopeRef.compareAndSet(null, scope)) {
                    n6.n_2.f(scope, r6.n_2.a.o, new androidx.lifecycle.m_2(scope, null), 2);
                    break outer;
                }
            } while (scopeRef.get() == null);
        }
        n6.n_2.f(scope, null, new LoadReelsAction(this, null), 3);
    }

    // Results follow the order of songs, not the order of selection. Keys with no matching loaded
    // song are ignored.
    public final ArrayList getSelectedSongs() {
        ArrayList selected = new ArrayList<>();
        for (Object item : songs) {
            SongItem2 song = (SongItem2) item;
            if (selectedKeys.contains(song.key())) {
                selected.add(item);
            }
        }
        return selected;
    }

    // Same rule as getSelectedSongs: the order follows videos, and unknown keys are skipped.
    public final ArrayList getSelectedVideos() {
        ArrayList selected = new ArrayList<>();
        for (Object item : videos) {
            VideoItem2 video = (VideoItem2) item;
            if (selectedKeys.contains(video.key())) {
                selected.add(item);
            }
        }
        return selected;
    }

    // Written with apply(), so the write finishes in the background. Later reads in this process
    // already see the new set.
    public final void saveEmptyFolders(Set folders) {
        SharedPreferences prefs = getSharedPreferences(u3.u_2.a(this), 0);
        prefs.edit().putStringSet("empty_folders_" + mediaType, folders).apply();
    }

    /** Share all selected items (videos and/or audio). */
    public final void shareSelected() {
        ArrayList selectedVideos = getSelectedVideos();
        ArrayList videoUris = new ArrayList<>(h_2.z(selectedVideos));
        for (Object item : selectedVideos) {
            videoUris.add(((VideoItem2) item).uri);
        }
        ArrayList selectedSongs = getSelectedSongs();
        ArrayList songUris = new ArrayList<>(h_2.z(selectedSongs));
        for (Object item : selectedSongs) {
            songUris.add(((SongItem2) item).uri);
        }
        ArrayList joined = v5.f_2.E(videoUris, songUris);
        ArrayList uris = new ArrayList<>(joined);
        if (uris.isEmpty()) {
            return;
        }
        // The MIME type follows the current tab, not the selected items. A mixed selection still
        // goes out as one type.
        var type = mediaType == 1 ? "audio/*" : "video/*";
        Intent send;
        if (uris.size() == 1) {
            send = new Intent(Intent.ACTION_SEND).setType(type)
                    .putExtra(Intent.EXTRA_STREAM, (Parcelable) uris.get(0));
        } else {
            send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType(type)
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // Read permission is granted with the intent so the receiving app can open the content
        // URIs.
        startActivity(Intent.createChooser(send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                getString(R.string.share)));
    }

    public final int getSortMode() {
        String key = sortKey();
        int byDefault;
        // Inside a folder or search, Videos default to mode 1 (date) and Music to mode 0 (name).
        // The folder list defaults to name.
        if (!isAtRoot()) {
            byDefault = mediaType == 1 ? 0 : 1;
        } else {
            byDefault = 0;
        }
        SharedPreferences prefs = getSharedPreferences(u3.u_2.a(this), 0);
        return prefs.getInt(key, byDefault);
    }

    /** The prefs key for the sort mode of the current tab, at root or inside a folder. */
    public final String sortKey() {
        return "sort_" + mediaType + "_" + (isAtRoot() ? "root" : "in");
    }

    public final List sortSongs(List items) {
        int mode = getSortMode();
        List sorted;
        if (mode == 1) {
            sorted = v5.f_2.G(items, new MediaComparator(7));
        } else if (mode == 2) {
            sorted = v5.f_2.G(items, new MediaComparator(8));
        } else if (mode == 3) {
            sorted = v5.f_2.G(items, new MediaComparator(9));
        } else {
            sorted = v5.f_2.G(items, new MediaComparator(6));
        }
        return isDescending() ? v5.f_2.F(sorted) : sorted;
    }

    public final List sortVideos(List items) {
        int mode = getSortMode();
        List sorted;
        if (mode == 1) {
            sorted = v5.f_2.G(items, new MediaComparator(11));
        } else if (mode == 2) {
            sorted = v5.f_2.G(items, new MediaComparator(12));
        } else if (mode == 3) {
            sorted = v5.f_2.G(items, new MediaComparator(13));
        } else {
            sorted = v5.f_2.G(items, new MediaComparator(10));
        }
        return isDescending() ? v5.f_2.F(sorted) : sorted;
    }

    /** Toggle an item in/out of the selection, starting the action mode as needed. */
    public final void toggleSelection(String key) {
        LinkedHashSet set = selectedKeys;
        // Adding a key that is already there removes it, so one call toggles.
        if (!set.add(key)) {
            set.remove(key);
        }
        // Removing the last key ends the action mode through clearSelection.
        if (set.isEmpty()) {
            clearSelection();
            return;
        }
        // The action mode is started only on the first selection. Later toggles only retitle it
        // with the new count.
        if (actionMode == null) {
            actionMode = n().l(actionModeCallback);
        }
        b_2 mode = actionMode;
        if (mode != null) {
            mode.m(getString(R.string.n_selected, set.size()));
        }
        b_2 current = actionMode;
        if (current != null) {
            current.g();
        }
        listAdapter.d();
    }

    public final void updateMiniPlayer() {
        x_2 controller = player;
        // The mini player hides whenever there is no controller as well as when the queue check
        // fails.
        if (controller != null && controller.m0().o() != 0) {
            miniPlayer.setVisibility(View.VISIBLE);
            m0_2 metadata = controller.G0();
            CharSequence title = metadata.a;
            miniTitle.setText(title == null ? "" : title);
            CharSequence subtitle = metadata.b;
            miniSubtitle.setText(subtitle != null ? subtitle : "");
            miniPlayButton.setImageResource(controller.H() ? R.drawable.ic_pause : R.drawable.ic_play);
            j0_2 item = controller.M0();
            if (item != null) {
                String mediaId = item.a;
                if (mediaId != null) {
                    // The current item's media id is parsed as a URI for the artwork.
                    // startPlayback sets that id to song.key(), so key() values must be URI
                    // strings for the art to load.
                    Uri uri = Uri.parse(mediaId);
                    ThumbnailLoader2.load(miniArt, uri, 0L, false, R.drawable.ic_music, null);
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
        if (!((Collection) displayedItems).isEmpty() || isZooming) {
            ((ScaleGestureDetector) scaleDetector.a()).onTouchEvent(ev);
            // A pinch is claimed only when the event's raw position falls inside the list's
            // visible rect. Two fingers on the toolbar or bottom navigation pass through
            // untouched.
            if (!isZooming && ev.getPointerCount() > 1) {
                var r = new Rect();
                list.getGlobalVisibleRect(r);
                if (r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    isZooming = true;
                    // The list gets a single ACTION_CANCEL copy of the current event so it drops
                    // its scroll or press. The copy is recycled here because it was obtained here.
                    var cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
            }
            if (isZooming) {
                // Only ACTION_UP or ACTION_CANCEL ends the pinch. Lifting one of two fingers
                // (ACTION_POINTER_UP) keeps swallowing events until the last finger is up.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    isZooming = false;
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String theme = android.support.v4.media.session.b_2.Z(this).getString("theme", "dark");
        // The theme must be set before super.onCreate so the window is built with it. Only
        // "amoled" changes it; a missing value counts as "dark".
        if ((theme != null ? theme : "dark").equals("amoled")) {
            setTheme(R.style.Theme_Reel_Amoled);
        }
        c.p_2.a(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        n0.g0_2.u(findViewById(R.id.root), new MainInsetsListener(this));

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        list = (RecyclerView) findViewById(R.id.list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        emptyView = findViewById(R.id.empty);
        emptyText = (TextView) findViewById(R.id.emptyText);
        emptyIcon = (ImageView) findViewById(R.id.emptyIcon);
        emptyButton = findViewById(R.id.emptyBtn);
        nav = (BottomNavigationView) findViewById(R.id.nav);
        miniPlayer = findViewById(R.id.mini);
        miniTitle = (TextView) findViewById(R.id.miniTitle);
        miniSubtitle = (TextView) findViewById(R.id.miniSub);
        miniPlayButton = (ImageButton) findViewById(R.id.miniPlay);
        miniArt = (ImageView) findViewById(R.id.miniArt);
        miniArt.setClipToOutline(true);

        // Install the toolbar as the support action bar.
        Toolbar bar = toolbar;
        i.e0_2 delegate = (i.e0_2) n();
        // The toolbar replaces the action bar only when the delegate's host is an Activity. The
        // check throws if the window decor already supplies one.
        if (delegate.t instanceof Activity) {
            delegate.B();
            android.support.v4.media.session.b_2 oldActionBar = delegate.y;
            if (oldActionBar instanceof i.s0_2) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.z = null;
            if (oldActionBar != null) {
                oldActionBar.R();
            }
            delegate.y = null;
            Object host = delegate.t;
            n0_2 toolbarActionBar = new n0_2(bar, host instanceof Activity ? ((Activity) host).getTitle() : delegate.A,
                    delegate.w);
            delegate.y = toolbarActionBar;
            delegate.w.l = toolbarActionBar.f;
            bar.setBackInvokedCallbackEnabled(true);
            delegate.b();
        }
        toolbar.setNavigationOnClickListener(new MainClickListener(this, 4));
        refreshLayout.setColorSchemeColors(d0.b_2.a(this, R.color.accent));
        refreshLayout.setProgressBackgroundColorSchemeColor(d0.b_2.a(this, R.color.surface2));
        refreshLayout.setOnRefreshListener(new MainInsetsListener(this));

        gridManager = new GridLayoutManager();
        list.setLayoutManager(gridManager);
        list.setAdapter(listAdapter);
        list.setItemAnimator(null);

        // The saved tab is read with bounds 0 and 1, and mediaType relies on those two values.
        mediaType = android.support.v4.media.session.b_2.l(
                android.support.v4.media.session.b_2.Z(this).getInt("tab2", 0), 0, 1);
        nav.setSelectedItemId(mediaType == 1 ? R.id.nav_music : R.id.nav_videos);
        nav.setOnItemSelectedListener(new MainInsetsListener(this));
        nav.setOnItemReselectedListener(new MainInsetsListener(this));
        emptyButton.setOnClickListener(new MainClickListener(this, 0));
        i().a(this, backCallback);
        miniPlayer.setOnClickListener(new MainClickListener(this, 1));
        miniPlayButton.setOnClickListener(new MainClickListener(this, 2));
        findViewById(R.id.miniNext).setOnClickListener(new MainClickListener(this, 3));
        getMediaFileManager();
        // Permission is requested at creation only when no media permission is granted at all.
        if (!hasStoragePermission()) {
            permissionLauncher.m0(storagePermissions());
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The menu is kept so refreshList can update the view and new-folder items. The refresh
        // here syncs them once the menu exists.
        this.menu = menu;
        View actionView = menu.findItem(R.id.search).getActionView();
        SearchView searchView;
        if (actionView instanceof SearchView) {
            searchView = (SearchView) actionView;
        } else {
            searchView = null;
        }
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.search_hint));
            searchView.setOnQueryTextListener(new SelectionActionCallback(this));
        }
        refreshList();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.sort) {
            Integer sortIcon = R.drawable.ic_sort;
            BottomSheetBuilder sheet = new BottomSheetBuilder(this, getString(R.string.sort));
            int[] labels = new int[]{R.string.sort_name, R.string.sort_date, R.string.sort_size,
                    isAtRoot() ? R.string.sort_count : R.string.sort_duration};
            for (int mode = 0; mode < labels.length; mode++) {
                BottomSheetBuilder.addItem(sheet, sortIcon, getString(labels[mode]), null, getSortMode() == mode,
                        new SortOptionAction(this, mode, 0), 20);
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
            if (getColumnCount() > 1) {
                columns = 1;
            } else {
                // Switching to grid restores the last grid count for this tab and root state, or 2
                // if none was stored.
                columns = android.support.v4.media.session.b_2.Z(this).getInt(columnsKey() + "_last", 2);
            }
            android.support.v4.media.session.b_2.c0(this, key, columns);
            refreshList();
            return true;
        }
        if (id == R.id.refresh) {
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
            showFolderNameDialog(R.string.new_folder, "", new FolderCreateAction(0, this));
            return true;
        }
        if (id == R.id.url) {
            var input = new EditText(
                    this);
            input.setHint(getString(R.string.url_hint));
            input.setSingleLine();
            u4.b_2 builder = new u4.b_2(this, 0);
            i.d_2 params = builder.a;
            params.d = params.a.getText(R.string.open_url);
            builder.h(wrapInput(input))
                    .f(R.string.play,
                            new DialogClickListener(input,
                                    this, 0))
                    .e().create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Rescan on media changes and connect a media controller to the playback service. */
    @Override
    public final void onStart() {
        ChangeObserver observer = mediaObserver;
        super.onStart();
        // Media is loaded before the change observers are registered. One observer watches both
        // the video and audio collections, including descendant URIs.
        reloadMedia();
        // Rescan when media files change on disk.
        try {
            getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
            getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
        } catch (Throwable error) {
            v5.q_2.c(error);
        }
        g4_2 token = new g4_2(this, new ComponentName(this, PlaybackService.class));
        Bundle hints = Bundle.EMPTY;
        c_2 listener = new c_2(4);
        Looper looper = m1.m0_2.u();
        y_2 future = new y_2(looper);
        s3.k0_2 bitmapLoader;
        if (token.a.c()) {
            k1.e_2 dataSourceFactory = new k1.e_2(this);
            i_2 loader = new i_2(dataSourceFactory);
            bitmapLoader = new s3.k0_2(23, loader);
        } else {
            bitmapLoader = null;
        }
        x_2 controller = new x_2(this, token, hints, listener, looper, future, bitmapLoader);
        m1.m0_2.S(new Handler(looper), new r3.u_2(future, controller, 0));
        // mediaBrowser holds the pending controller future. The ready action is posted on the main
        // executor.
        mediaBrowser = future;
        future.a(new ControllerReadyAction(this, future, 9), g_2.L(this));
    }

    /** Stop watching media changes and release the media controller. */
    @Override
    public final void onStop() {
        try {
            // One unregister call removes the observer from both URIs.
            getContentResolver().unregisterContentObserver(mediaObserver);
        } catch (Throwable error) {
            v5.q_2.c(error);
        }
        y_2 future = mediaBrowser;
        if (future != null) {
            x_2.S0(future);
        }
        // Both are cleared so startPlayback and updateMiniPlayer treat the activity as having no
        // controller after stop.
        mediaBrowser = null;
        player = null;
        super.onStop();
    }

    /** Ask for a folder name and hand it to the given callback. */
    public final void showFolderNameDialog(int titleRes, String preset, e6.l_2 action) {
        var input = new EditText(this);
        input.setHint(getString(R.string.folder_name));
        input.setSingleLine();
        input.setText(preset);
        input.selectAll();
        u4.b_2 builder = new u4.b_2(this, 0);
        i.d_2 params = builder.a;
        params.d = params.a.getText(titleRes);
        builder.h(wrapInput(input))
                .f(R.string.save,
                        new DialogClickListener(input,
                                action, 1))
                .e().create().show();
        // Focus the field so typing can start right away.
        input.requestFocus();
    }

    public final boolean isAtRoot() {
        return currentFolder == null && k.H0(searchQuery);
    }

    /** Number of grid columns for the current view, 1 meaning a plain list. */
    public final int getColumnCount() {
        String key = columnsKey();
        SharedPreferences prefs = getSharedPreferences(u3.u_2.a(this), 0);
        // The stored value is bounded again on every read, because rotation or a width change can
        // shrink the upper limit below what was saved. At 360dp, a saved 5 is read with upper
        // bound 3.
        return android.support.v4.media.session.b_2.l(prefs.getInt(key, 2), 1,
                Math.max(2, getResources().getConfiguration().screenWidthDp / 100));
    }
}
