// Stand-in for the device's media provider (MediaStore, authority "media"): it serves a real folder of files.
package mediastore;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Video and audio files anywhere under {@link #root} are the rows of MediaStore.Video.Media and
 * MediaStore.Audio.Media (image rows come from inserts). The root plays the external storage volume, so a file
 * root/Movies/Trip/a.mp4 has the relative path "Movies/Trip/". Deletes, renames (DISPLAY_NAME) and moves
 * (RELATIVE_PATH) act on the files; openFile serves their bytes.
 */
public class FolderMediaProvider extends ContentProvider {
    /** media_type values, as MediaStore.Files.FileColumns has them. */
    static final int IMAGE = 1, AUDIO = 2, VIDEO = 3;

    final File root;
    private SQLiteDatabase db;

    public FolderMediaProvider(File root) {
        this.root = root;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_type INTEGER, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, artist TEXT, album TEXT, relative_path TEXT, bucket_id TEXT,"
                + " bucket_display_name TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, mime_type TEXT,"
                + " duration INTEGER, width INTEGER, height INTEGER, is_music INTEGER, is_pending INTEGER DEFAULT 0)");
        return true;
    }

    /** Brings the rows in line with the folder: new files get rows, vanished files lose theirs. */
    private synchronized void sync() {
        Set<String> seen = new HashSet<>();
        List<File> files = new ArrayList<>();
        collect(root, files);
        for (File f : files) {
            seen.add(f.getAbsolutePath());
            try (Cursor c = db.rawQuery("SELECT _id FROM files WHERE _data = ?", new String[]{f.getAbsolutePath()})) {
                if (!c.moveToFirst()) db.insert("files", null, describe(f));
            }
        }
        try (Cursor c = db.rawQuery("SELECT _id, _data FROM files", null)) {
            while (c.moveToNext()) {
                if (!seen.contains(c.getString(1))) db.delete("files", "_id = ?", new String[]{c.getString(0)});
            }
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) collect(f, out);
            else if (typeOf(f.getName()) != 0) out.add(f);
        }
    }

    static String mimeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp4": case "m4v": return "video/mp4";
            case "mkv": return "video/x-matroska";
            case "webm": return "video/webm";
            case "3gp": return "video/3gpp";
            case "mov": return "video/quicktime";
            case "m4a": return "audio/mp4";
            case "mp3": return "audio/mpeg";
            case "wav": return "audio/x-wav";
            case "ogg": return "audio/ogg";
            case "flac": return "audio/flac";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            default: return null;
        }
    }

    static int typeOf(String name) {
        String mime = mimeOf(name);
        if (mime == null) return 0;
        return mime.startsWith("video/") ? VIDEO : mime.startsWith("audio/") ? AUDIO : IMAGE;
    }

    /** The row of one file, with what the file itself tells of its length, size and tags. */
    ContentValues describe(File f) {
        ContentValues v = new ContentValues();
        String name = f.getName();
        File dir = f.getParentFile();
        String rel = root.toURI().relativize(dir.toURI()).getPath();
        v.put("media_type", typeOf(name));
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("relative_path", rel);
        v.put("bucket_id", String.valueOf(dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
        v.put("bucket_display_name", dir.equals(root) ? null : dir.getName());
        v.put("_size", f.length());
        // Here date_added is the file's modification time, where MediaStore records the time the
        // item was added.
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        v.put("mime_type", mimeOf(name));
        v.put("is_music", typeOf(name) == AUDIO ? 1 : 0);
        int dot = name.lastIndexOf('.');
        v.put("title", dot > 0 ? name.substring(0, dot) : name);
        v.put("artist", "<unknown>");
        v.put("album", dir.getName());
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            byte[] head = new byte[12];
            if (in.length() >= 12) in.readFully(head);
            String tag = new String(head, 4, 4, StandardCharsets.ISO_8859_1);
            // Only ISO base media and WAV files get a duration, picture size or tags here;
            // MediaStore's scanner also reads them from formats such as MP3, Matroska and images.
            if (tag.equals("ftyp")) readBoxes(in, 0, in.length(), v);
            else if (new String(head, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")) readWave(in, v);
        } catch (IOException | RuntimeException ignored) {
            // A file that cannot be read keeps the columns known from its name.
        }
        return v;
    }

    /** ISO base media (mp4, m4a, mov): mvhd gives the duration, tkhd the picture size, ilst the tags. */
    private static void readBoxes(RandomAccessFile in, long from, long to, ContentValues v) throws IOException {
        long pos = from;
        while (pos + 8 <= to) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] t = new byte[4];
            in.readFully(t);
            String type = new String(t, StandardCharsets.ISO_8859_1);
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = to - pos;
            }
            if (size < header) return;
            long body = pos + header;
            switch (type) {
                case "moov": case "trak": case "udta": case "ilst": case "mdia":
                    readBoxes(in, body, pos + size, v);
                    break;
                case "meta":
                    readBoxes(in, body + 4, pos + size, v);
                    break;
                case "mvhd": {
                    in.seek(body);
                    int version = in.readUnsignedByte();
                    in.seek(body + (version == 1 ? 20 : 12));
                    long scale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    if (scale > 0) v.put("duration", duration * 1000 / scale);
                    break;
                }
                case "tkhd": {
                    in.seek(body);
                    int version = in.readUnsignedByte();
                    in.seek(body + (version == 1 ? 88 : 76));
                    int width = in.readInt() >>> 16, height = in.readInt() >>> 16;
                    if (width > 0 && height > 0 && v.getAsInteger("width") == null) {
                        v.put("width", width);
                        v.put("height", height);
                    }
                    break;
                }
                case "\u00a9nam": case "\u00a9ART": case "\u00a9alb": {
                    // The tag's value is its "data" child: size, "data", type and locale, then the text.
                    in.seek(body + 16);
                    byte[] text = new byte[(int) Math.max(0, size - header - 16)];
                    in.readFully(text);
                    String key = type.equals("\u00a9nam") ? "title" : type.equals("\u00a9ART") ? "artist" : "album";
                    v.put(key, new String(text, StandardCharsets.UTF_8));
                    break;
                }
                default:
                    break;
            }
            pos += size;
        }
    }

    /** RIFF WAVE: the duration is the data size over the byte rate of the fmt chunk. */
    private static void readWave(RandomAccessFile in, ContentValues v) throws IOException {
        long pos = 12, byteRate = 0;
        while (pos + 8 <= in.length()) {
            in.seek(pos);
            byte[] t = new byte[4];
            in.readFully(t);
            long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            String type = new String(t, StandardCharsets.ISO_8859_1);
            if (type.equals("fmt ")) {
                in.seek(pos + 16);
                byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            } else if (type.equals("data") && byteRate > 0) {
                v.put("duration", size * 1000 / byteRate);
            }
            pos += 8 + size + (size & 1);
        }
    }

    /** content://media/VOLUME/{video|audio|images}/media[/ID]: the media type, or 0 for another uri. */
    private static int typeOf(Uri uri) {
        List<String> s = uri.getPathSegments();
        if (s.size() < 3 || !s.get(2).equals("media")) return 0;
        switch (s.get(1)) {
            case "video": return VIDEO;
            case "audio": return AUDIO;
            case "images": return IMAGE;
            default: return 0;
        }
    }

    /** The caller's selection, narrowed to the uri's media type and, for an item uri, its id. */
    private static String where(Uri uri, String selection) {
        String where = "media_type = ?" + (uri.getPathSegments().size() > 3 ? " AND _id = ?" : "");
        return selection == null || selection.isEmpty() ? where : where + " AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(typeOf(uri)));
        if (uri.getPathSegments().size() > 3) args.add(uri.getLastPathSegment());
        if (selectionArgs != null) for (String a : selectionArgs) args.add(a);
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (typeOf(uri) == 0) return null;
        // Every query rescans the whole folder, so files added or removed outside the provider
        // show at once; MediaStore instead indexes files through its media scanner.
        sync();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("files");
        Cursor c = qb.query(db, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        if (typeOf(uri) == 0) return null;
        // For a collection uri this answers the mime type of its first row, or null when it has
        // none, where MediaStore's getType gives the directory type such as
        // vnd.android.cursor.dir/video.
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Files of the rows that uri and selection pick, by row id. */
    private List<String[]> rows(Uri uri, String selection, String[] selectionArgs) {
        List<String[]> out = new ArrayList<>();
        try (Cursor c = query(uri, new String[]{"_id", "_data"}, selection, selectionArgs, null)) {
            while (c != null && c.moveToNext()) out.add(new String[]{c.getString(0), c.getString(1)});
        }
        return out;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        if (typeOf(uri) == 0) return 0;
        int n = 0;
        for (String[] row : rows(uri, selection, selectionArgs)) {
            new File(row[1]).delete();
            n += db.delete("files", "_id = ?", new String[]{row[0]});
        }
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    /** DISPLAY_NAME renames the file in its folder, RELATIVE_PATH moves it under the root; both at once do both. */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (typeOf(uri) == 0) return 0;
        int n = 0;
        for (String[] row : rows(uri, selection, selectionArgs)) {
            File from = new File(row[1]);
            String name = values.containsKey("_display_name") ? values.getAsString("_display_name") : from.getName();
            File dir = values.containsKey("relative_path") ? new File(root, values.getAsString("relative_path")) : from.getParentFile();
            File to = new File(dir, name);
            if (!to.equals(from)) {
                dir.mkdirs();
                if (to.exists() || !from.renameTo(to)) continue;
            }
            ContentValues v = describe(to);
            v.remove("date_added");
            for (String key : values.keySet()) {
                if (!key.equals("_display_name") && !key.equals("relative_path")) v.put(key, values.getAsString(key));
            }
            n += db.update("files", v, "_id = ?", new String[]{row[0]});
        }
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    /** A new file under the root, named by DISPLAY_NAME in RELATIVE_PATH; its bytes come through openFile("w"). */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        int type = typeOf(uri);
        if (type == 0 || values == null || values.getAsString("_display_name") == null) return null;
        String rel = values.getAsString("relative_path");
        File dir = new File(root, rel != null ? rel : type == IMAGE ? "Pictures/" : type == AUDIO ? "Music/" : "Movies/");
        dir.mkdirs();
        File f = new File(dir, values.getAsString("_display_name"));
        try {
            // When the name is already taken the insert fails with null here; MediaStore instead
            // picks a free name by adding a number.
            if (!f.createNewFile()) return null;
        } catch (IOException e) {
            return null;
        }
        ContentValues v = describe(f);
        v.put("media_type", type);
        if (values.containsKey("mime_type")) v.put("mime_type", values.getAsString("mime_type"));
        if (values.containsKey("is_pending")) v.put("is_pending", values.getAsInteger("is_pending"));
        long id = db.insert("files", null, v);
        Uri item = uri.buildUpon().appendPath(String.valueOf(id)).build();
        getContext().getContentResolver().notifyChange(uri, null);
        return item;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String[]> rows = typeOf(uri) == 0 || uri.getPathSegments().size() < 4 ? new ArrayList<>() : rows(uri, null, null);
        if (rows.isEmpty()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File(rows.get(0)[1]), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * MediaStore.createDeleteRequest / createWriteRequest / createTrashRequest / createFavoriteRequest land here.
     * The answer is the PendingIntent of the consent screen; whether the user allows it is the caller's part.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (method == null || !method.startsWith("create_") || !method.endsWith("_request")) return null;
        Intent consent = new Intent("android.provider.action." + method.toUpperCase(Locale.ROOT));
        if (extras != null) consent.putExtras(extras);
        Bundle out = new Bundle();
        out.putParcelable("result", PendingIntent.getActivity(getContext(), method.hashCode(), consent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return out;
    }
}
