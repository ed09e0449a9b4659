/*
 * Immutable video record with equality, hashing and a string form in the style of a data class,
 * plus two derived display values: a resolution label taken from the shorter frame side and a
 * title cleaned up from the file name. Only relPath is checked for null in the constructor. uri
 * must also be non-null, because getUriString and hashCode call it directly.
 */
package app.media;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import util.Hashing;

/**
 * Value object for one video. equals and hashCode cover all twelve fields, and path may be null.
 */
public final class Video {
    public final long id;
    public final Uri uri;
    public final String name;
    public final long duration;
    public final long size;
    public final long date;
    public final String folder;
    public final String folderId;
    /**
     * getResolutionLabel treats a zero or negative width or height as no size.
     */
    public final int width;
    public final int height;
    public final String relPath;
    public final String path;

    public Video(long id, Uri uri, String name, long duration, long size, long date, String folder, String folderId, int width, int height, String relPath, String path) {
        Intrinsics.checkNotNullParameter(relPath, "relPath");
        this.id = id;
        this.uri = uri;
        this.name = name;
        this.duration = duration;
        this.size = size;
        this.date = date;
        this.folder = folder;
        this.folderId = folderId;
        this.width = width;
        this.height = height;
        this.relPath = relPath;
        this.path = path;
    }

    public final String getUriString() {
        String string = this.uri.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    /**
     * The shorter side decides the label, so 1920x1080 and 1080x1920 both give "1080p". Thresholds
     * sit below nominal heights: 1072 gives "1080p", 2160 gives "4K", and 360 gives "360p".
     */
    public final String getResolutionLabel() {
        // Examples: 1280x720 gives 720p, 854x480 gives 480p, 3840x1600 has short side 1600 and
        // gives 1440p, and 640x360 falls through to 360p.
        Integer shortSideValue = Integer.valueOf(Math.min(this.width, this.height));
        // A zero or negative width or height gives an empty label.
        Integer positiveSide = shortSideValue.intValue() > 0 ? shortSideValue : null;
        if (positiveSide != null) {
            int shortSide = positiveSide.intValue();
            if (shortSide >= 2100) {
                return "4K";
            }
            if (shortSide >= 1400) {
                return "1440p";
            }
            if (shortSide >= 1000) {
                return "1080p";
            }
            if (shortSide >= 700) {
                return "720p";
            }
            if (shortSide >= 470) {
                return "480p";
            }
            // Below 470 the short side is printed as it is, so 426x240 gives 240p.
            return shortSide + "p";
        }
        return "";
    }

    public final String getDisplayTitle() {
        String name = this.name;
        // The extension is dropped at the last dot. A name with no dot is kept whole, and a name
        // such as .clip, whose only dot comes first, becomes empty.
        String title = StringsKt.substringBeforeLast(name, '.', name);
        int i = 0;
        // Without spaces, dots and underscores are taken as word separators.
        if (title.indexOf(32, 0) < 0) {
            int separators = 0;
            for (; i < title.length(); i++) {
                char ch = title.charAt(i);
                if (ch == '.' || ch == '_') {
                    separators++;
                }
            }
            // At least two separators are needed, so "clip_final" keeps its underscore while
            // "my_clip_final" is split into words.
            if (separators >= 2) {
                // Example: Movie.Title.2019.mkv becomes Movie.Title.2019, which has two dots and
                // so becomes Movie Title 2019. trim removes spaces left by leading or trailing
                // separators, so _clip_a gives clip a.
                title = StringsKt.trim(StringsKt.replace(StringsKt.replace(title, '.', ' ', false), '_', ' ', false)).toString();
            }
        }
        return title;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Video)) {
            return false;
        }
        Video other = (Video) obj;
        // Fields are compared in declaration order, with Intrinsics.areEqual for the nullable
        // references; the first difference returns false.
        if (this.id != other.id || !Intrinsics.areEqual(this.uri, other.uri) || !Intrinsics.areEqual(this.name, other.name) || this.duration != other.duration || this.size != other.size || this.date != other.date || !Intrinsics.areEqual(this.folder, other.folder)) {
            return false;
        }
        String otherFolderId = other.folderId;
        String folderId = this.folderId;
        return Intrinsics.areEqual(folderId, otherFolderId) && this.width == other.width && this.height == other.height && Intrinsics.areEqual(this.relPath, other.relPath) && Intrinsics.areEqual(this.path, other.path);
    }

    @Override
    public final int hashCode() {
        // Read from the innermost parentheses outwards: id × 31, plus the uri's hash, × 31, then
        // combined with name. Duration, size and date are each added with the sum multiplied by
        // 31, and folder, folderId, width, height and relPath continue the same chain.
        int hash = Hashing.combine((Integer.hashCode(this.height) + ((Integer.hashCode(this.width) + Hashing.combine(Hashing.combine((Long.hashCode(this.date) + ((Long.hashCode(this.size) + ((Long.hashCode(this.duration) + Hashing.combine((this.uri.hashCode() + (Long.hashCode(this.id) * 31)) * 31, 31, this.name)) * 31)) * 31)) * 31, 31, this.folder), 31, this.folderId)) * 31)) * 31, 31, this.relPath);
        // path is added last, with no further multiplication by 31, so it ends the chain.
        String path = this.path;
        // A null path hashes as 0.
        return hash + (path == null ? 0 : path.hashCode());
    }

    @Override
    public final String toString() {
        // Same layout as a data class toString: every field in declaration order, with nulls
        // printed as null.
        StringBuilder sb = new StringBuilder("Video(id=");
        sb.append(this.id);
        sb.append(", uri=");
        sb.append(this.uri);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", duration=");
        sb.append(this.duration);
        sb.append(", size=");
        sb.append(this.size);
        sb.append(", date=");
        sb.append(this.date);
        sb.append(", folder=");
        sb.append(this.folder);
        sb.append(", folderId=");
        sb.append(this.folderId);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(", relPath=");
        sb.append(this.relPath);
        sb.append(", path=");
        sb.append(this.path);
        sb.append(")");
        return sb.toString();
    }
}
