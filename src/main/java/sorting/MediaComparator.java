package sorting;

import java.util.Comparator;

import app.media.Folder;
import app.media.Song;
import app.media.Video;

/**
 * The library's sort orders, picked by kind. 1: videos newest first (folder thumbnails). Folders:
 * 2 name, 3 date, 4 size, 5 item count. Songs: 6 title, 7 date, 8 size, 9 duration. Videos: 10
 * name, 11 date, 12 size, 13 duration. Names compare without regard to case; every order is
 * ascending.
 */
public final class MediaComparator implements Comparator<Object> {
    public final int kind;

    public MediaComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 1:
                return Long.compare(((Video) b).date, ((Video) a).date);
            case 2:
                return compareNames(((Folder) a).name, ((Folder) b).name);
            case 3:
                return Long.compare(newestDate((Folder) a), newestDate((Folder) b));
            case 4:
                return Long.compare(((Folder) a).totalSize(), ((Folder) b).totalSize());
            case 5:
                return Integer.compare(((Folder) a).itemCount(), ((Folder) b).itemCount());
            case 6:
                return compareNames(((Song) a).title, ((Song) b).title);
            case 7:
                return Long.compare(((Song) a).date, ((Song) b).date);
            case 8:
                return Long.compare(((Song) a).size, ((Song) b).size);
            case 9:
                return Long.compare(((Song) a).duration, ((Song) b).duration);
            case 10:
                return compareNames(((Video) a).name, ((Video) b).name);
            case 11:
                return Long.compare(((Video) a).date, ((Video) b).date);
            case 12:
                return Long.compare(((Video) a).size, ((Video) b).size);
            case 13:
                return Long.compare(((Video) a).duration, ((Video) b).duration);
            default:
                throw new IllegalArgumentException("Unknown sort kind " + kind);
        }
    }

    /** Null names sort first. */
    private static int compareNames(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return String.CASE_INSENSITIVE_ORDER.compare(a, b);
    }

    /** A folder's date is that of its newest video or song; an empty folder gives 0. */
    private static long newestDate(Folder folder) {
        long newest = 0;
        for (Object video : folder.videos) {
            newest = Math.max(newest, ((Video) video).date);
        }
        for (Object song : folder.songs) {
            newest = Math.max(newest, ((Song) song).date);
        }
        return newest;
    }
}
