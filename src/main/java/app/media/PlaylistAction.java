package app.media;

import android.net.Uri;

import com.melnefen.reel.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import n5.x1_2;

/**
 * kind picks the action run on one playlist item, and every branch returns the same value.
 */
public final class PlaylistAction implements e6.a_2 {
    public final PlaylistItem item;

    public final MainActivity activity;

    public final int kind;

    public PlaylistAction(MainActivity activity, PlaylistItem item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }
    @Override
    public final Object b() {
        switch (kind) {
            case 0: {
                // Queue the item right after the current one
                MainActivity mainActivity = activity;
                PlaylistItem item = this.item;
                r3.x_2 player = mainActivity.player;
                if (player != null) {
                    int currentMediaItemIndex = player.U();
                    int itemCount = player.m0().o();
                    // Clamping to the queue length keeps the index in range. For example, current
                    // index 4 in a 5-item queue gives 5, which adds at the end.
                    int next = Math.min(currentMediaItemIndex + 1, itemCount);
                    j1.x_2 clipping = new j1.x_2();
                    j1.a0_2 drm = new j1.a0_2();
                    List list = Collections.EMPTY_LIST;
                    x1_2 subtitles = x1_2.o;
                    j1.c0_2 live = new j1.c0_2();
                    j1.f0_2 emptyRequest = j1.f0_2.d;
                    String id = item.getId();
                    Uri uri = item.uri;
                    a2.d_2 requestBuilder = new a2.d_2(4);
                    requestBuilder.l = uri;
                    j1.f0_2 request = new j1.f0_2(requestBuilder);
                    j1.m0_2 buildMediaMetadata = MainActivity.buildMetadata(item);
                    f4.a_2.B(drm.b == null || drm.a != null);
                    // The DRM part is built only when drm.a is set. The last argument equals
                    // Long.MIN_VALUE + 1.
                    j1.e0_2 localConfig = new j1.e0_2(uri, null, drm.a != null ? new j1.b0_2(drm) : null, null, list,
                            null, subtitles, -9223372036854775807L);
                    j1.j0_2 mediaItem = new j1.j0_2(id, new j1.z_2(clipping), localConfig, new j1.d0_2(live), buildMediaMetadata, request);
                    player.U0();
					r3.w_2 controller = player.d;
                    // A disconnected controller logs and drops the add, so the item is not queued.
                    if (!controller.L0()) {
                        m1.a_2.m("MediaController", "The controller is not connected. Ignoring addMediaItem().");
                    } else {
                        controller.Q0(next, mediaItem);
                    }
                    int size = player.m0().o();
                    // Playback is started only when the queue holds exactly one item after the
                    // add, as when it was empty before.
                    if (size == 1) {
                        player.c();
                        player.P();
                    }
                }
                return u5.f_2.c;
            }
            case 1: {
                final int defaultIndex = MainActivity.defaultIndex;
                activity.showItemInfo(item.getId());
                break;
            }
            case 2: {
                // Clearing before and after lets the action see only this item, and any earlier
                // selection is dropped.
                activity.selection.clear();
                LinkedHashSet selection = activity.selection;
                selection.add(item.getId());
                activity.shareSelected();
                selection.clear();
                break;
            }
            case 3: {
                activity.selection.clear();
                LinkedHashSet selection = activity.selection;
                selection.add(item.getId());
                activity.moveSelected();
                selection.clear();
                break;
            }
            case 4: {
                activity.selection.clear();
                LinkedHashSet selection = activity.selection;
                selection.add(item.getId());
                activity.renameSelected();
                selection.clear();
                break;
            }
            case 5: {
                // The selection is left in place here
                activity.selection.clear();
                activity.selection.add(item.getId());
                activity.deleteSelected();
                break;
            }
            default: {
                MainActivity mainActivity = activity;
                Object obj = item;
                Object displayed = mainActivity.displayedItems;
                ArrayList arrayList = new ArrayList();
                // Only PlaylistItemRow entries count, so the index is among playlist rows in
                // display order. A missing item gives -1.
                for (Object next : (Iterable) displayed) {
                    if (next instanceof PlaylistItemRow) {
                        arrayList.add(next);
                    }
                }
                ArrayList arrayList2 = new ArrayList(v5.h_2.z(arrayList));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    arrayList2.add(((PlaylistItemRow) it.next()).item);
                }
                MainActivity.playTracks(mainActivity, arrayList2, arrayList2.indexOf(obj));
                break;
            }
        }
        return u5.f_2.c;
    }
}
