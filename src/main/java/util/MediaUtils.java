package util;

import android.content.Context;
import android.os.Environment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers for media paths and the saved playback positions in the "resume" prefs. */
public final class MediaUtils {
    /** The volume root of a path: the primary storage, /storage/emulated/N/ or /storage/VOLUME/. */
    private static final Pattern VOLUME_ROOT = Pattern.compile("^/storage/(emulated/\\d+|[^/]+)/");

    private MediaUtils() {
    }

    /**
     * The folder of a file path relative to its storage volume, with a trailing slash, as MediaStore's
     * relative_path gives it: "/storage/emulated/0/Movies/X/a.mp4" gives "Movies/X/". A null path gives "".
     */
    public static String relativePathOf(String path) {
        if (path == null) {
            return "";
        }
        String dir = path.substring(0, path.lastIndexOf('/') + 1);
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        if (dir.startsWith(primary)) {
            return dir.substring(primary.length());
        }
        Matcher root = VOLUME_ROOT.matcher(dir);
        if (root.find()) {
            return dir.substring(root.end());
        }
        return dir.startsWith("/") ? dir.substring(1) : dir;
    }

    /**
     * Forgets the saved position of an item (key = its uri string), so its row shows no progress and
     * the next play starts from the beginning.
     */
    public static void markFinished(Context context, String key) {
        context.getSharedPreferences("resume", Context.MODE_PRIVATE).edit().remove("pos:" + key).apply();
    }
}
