/*
 * Dispatches taps for several kinds of rows through one listener whose action code fixes the types
 * of owner and target: 0 opens the item menu for a list row, 1 opens a folder, 2 and 3 either
 * toggle selection or start playing a video or a song, and any other code closes a bottom sheet
 * and then runs the chosen callback. For media taps, the selectedKeys set of MainActivity picks
 * the mode. While anything is selected, a tap adds or removes the item. Otherwise the visible list
 * becomes a playlist.
 */
package app.media;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.melnefen.reel.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import media.events.BottomSheetBuilder;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Picks the branch in onClick, and owner and target are cast to the types that branch expects,
     * so a mismatched pairing throws ClassCastException only when the view is tapped.
     */
    public final int action;
    public final Object owner;
    public final Object target;

    public ClickHandler(Object owner, Object target, int action) {
        this.action = action;
        this.owner = owner;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object target = this.target;
        Object owner = this.owner;
        switch (action) {
            case 0:
                MainActivity.showItemMenu((MainActivity) owner, (ListRow) target);
                break;
            case 1: {
                MainActivity mainActivity = (MainActivity) owner;
                String id = ((Folder) target).id;
                mainActivity.openFolder(id);
                break;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) owner;
                Video video = (Video) target;
                // Selection mode wins over playback: a non-empty selection turns the tap into a
                // toggle keyed by the video's URI string.
                if (!mainActivity.selectedKeys.isEmpty()) {
                    mainActivity.toggleSelection(video.getUriString());
                } else {
                    Object items = mainActivity.displayedItems;
                    ArrayList videoRows = new ArrayList();
                    // Only VideoItem rows are kept, in display order, so folder rows and other
                    // rows never enter the playlist.
                    Iterator displayedIt = ((Iterable) items).iterator();
                    while (displayedIt.hasNext()) {
                        Object item = displayedIt.next();
                        if (item instanceof VideoItem) {
                            videoRows.add(item);
                        }
                    }
                    ArrayList videos = new ArrayList(CollectionsKt.collectionSizeOrDefault(videoRows, 10));
                    Iterator videoRowIt = videoRows.iterator();
                    while (videoRowIt.hasNext()) {
                        videos.add(((VideoItem) videoRowIt.next()).video);
                    }
                    // If the tapped video is not in the list, playback starts at the first one.
                    // The match uses Video.equals across all fields.
                    int index = videos.indexOf(video);
                    // Example: with displayed rows [folder, video A, video B], tapping B gives
                    // videos [A, B] and index 1, so openPlayer(1, [A, B]) starts at B and keeps A
                    // in the list.
                    if (index < 0) {
                        index = 0;
                    }
                    mainActivity.openPlayer(index, videos);
                }
                break;
            }
            case 3: {
                MainActivity mainActivity = (MainActivity) owner;
                Song song = (Song) target;
                // This branch follows the video branch but for SongItem rows, and startPlayback
                // takes the index as its last argument.
                if (!mainActivity.selectedKeys.isEmpty()) {
                    mainActivity.toggleSelection(song.getUriString());
                } else {
                    Object items = mainActivity.displayedItems;
                    ArrayList songRows = new ArrayList();
                    Iterator displayedIt = ((Iterable) items).iterator();
                    while (displayedIt.hasNext()) {
                        Object item = displayedIt.next();
                        if (item instanceof SongItem) {
                            songRows.add(item);
                        }
                    }
                    ArrayList songs = new ArrayList(CollectionsKt.collectionSizeOrDefault(songRows, 10));
                    Iterator songRowIt = songRows.iterator();
                    while (songRowIt.hasNext()) {
                        songs.add(((SongItem) songRowIt.next()).song);
                    }
                    int index = songs.indexOf(song);
                    if (index < 0) {
                        index = 0;
                    }
                    MainActivity.startPlayback(mainActivity, songs, index);
                }
                break;
            }
            default: {
                BottomSheetBuilder bottomSheetBuilder = (BottomSheetBuilder) owner;
                Function0 onChosen = (Function0) target;
                ((BottomSheetDialog) bottomSheetBuilder.dialog).dismiss();
                // The sheet is dismissed before onChosen runs, so the callback executes with the
                // sheet already closed.
                onChosen.invoke();
                break;
            }
        }
    }
}
