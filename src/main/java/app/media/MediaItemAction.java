package app.media;

import android.content.Intent;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.NowPlayingActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * kind picks the action run on one item, and every branch returns the same value.
 */
public final class MediaItemAction implements e6.a_2 {
    public final MediaItem2 item;

    public final MainActivity activity;

    public final int kind;

    public MediaItemAction(MainActivity activity, MediaItem2 item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }
    @Override
    public final Object b() {
        switch (kind) {
            case 0: {
                MainActivity mainActivity = activity;
                Object obj = item;
                Object mediaItem = mainActivity.displayedItems;
                ArrayList arrayList = new ArrayList();
                // Only MediaItemRow entries count, so the index is the item's place among media
                // rows in display order, not among all displayed rows. A missing item gives -1.
                for (Object next : (Iterable) mediaItem) {
                    if (next instanceof MediaItemRow) {
                        arrayList.add(next);
                    }
                }
                ArrayList arrayList2 = new ArrayList(v5.h_2.z(arrayList));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    arrayList2.add(((MediaItemRow) it.next()).item);
                }
                mainActivity.openPlayer(arrayList2.indexOf(obj), arrayList2);
                break;
            }
            case 1: {
                final int defaultIndex = MainActivity.defaultIndex;
                k1.g_2.p(activity, item.getId());
                // Playback starts at index 0 of the list t3.f_2.l gives for this item.
                activity.openPlayer(0, t3.f_2.l(item));
                break;
            }
            case 2: {
                r3.x_2 player = activity.player;
                // Without a player nothing happens, and the now-playing screen is not opened
                // either.
                if (player != null) {
                    j1.j0_2 mediaItem = MainActivity.toMediaItem(item);
                    // The key is "pos:" plus the id, for example "pos:42". An item with no saved
                    // key resumes at 0.
                    String id = item.getId();
                    // Resume from the position saved for this item
                    player.o0(mediaItem, activity.getSharedPreferences("resume", 0).getLong("pos:".concat(id), 0L));
                    player.c();
                    player.P();
                    activity.startActivity(new Intent(activity, NowPlayingActivity.class));
                }
                return u5.f_2.c;
            }
            case 3: {
                final int defaultIndex = MainActivity.defaultIndex;
                activity.showItemInfo(item.getId());
                break;
            }
            case 4: {
                // Clearing before and after lets the action see only this item, and any earlier
                // selection is dropped.
                activity.selection.clear();
                LinkedHashSet selection = activity.selection;
                selection.add(item.getId());
                activity.shareSelected();
                selection.clear();
                break;
            }
            case 5: {
                activity.selection.clear();
                LinkedHashSet selection = activity.selection;
                selection.add(item.getId());
                activity.copySelected();
                selection.clear();
                break;
            }
            case 6: {
                activity.selection.clear();
                LinkedHashSet selection = activity.selection;
                selection.add(item.getId());
                activity.moveSelected();
                selection.clear();
                break;
            }
            case 7: {
                activity.selection.clear();
                LinkedHashSet selection = activity.selection;
                selection.add(item.getId());
                activity.renameSelected();
                selection.clear();
                break;
            }
            default: {
                // The selection is left in place here
                activity.selection.clear();
                activity.selection.add(item.getId());
                activity.deleteSelected();
                break;
            }
        }
        return u5.f_2.c;
    }

}
