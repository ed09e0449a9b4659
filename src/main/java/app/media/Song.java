/*
 * Immutable record of one audio entry, with equality, hashing and a string form in the style of a
 * Kotlin data class. Apart from the uri, whose need is noted in the constructor, only relPath is
 * checked for null; the other references are stored as given. equals compares them null-aware
 * through Intrinsics.areEqual, so two null titles count as equal.
 */
package app.media;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import util.Hashing;

/**
 * Value object for one audio entry. equals and hashCode cover all twelve fields, so two items with
 * the same id but a different title are not equal.
 */
public final class Song {
    public final String album;
    public final String artist;
    public final long date;
    public final long duration;
    public final String folder;
    public final String folderId;
    public final long id;
    public final String path;
    public final String relPath;
    public final long size;
    public final String title;
    public final Uri uri;

    public Song(long id, Uri uri, String title, String artist, String album, long duration, long size, long date, String path, String folder, String folderId, String relPath) {
        // uri must also be non-null, because getUriString and hashCode call methods on it
        // directly.
        Intrinsics.checkNotNullParameter(relPath, "relPath");
        this.id = id;
        this.uri = uri;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.size = size;
        this.date = date;
        this.path = path;
        this.folder = folder;
        this.folderId = folderId;
        this.relPath = relPath;
    }

    /**
     * A new string is built from the uri on each call.
     */
    public final String getUriString() {
        String uriString = this.uri.toString();
        Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
        return uriString;
    }

    @Override
    public final String toString() {
        // Lists all twelve fields in declaration order; a null field prints as the text null
        // through string concatenation.
        return "Song(id=" + this.id + ", uri=" + this.uri + ", title=" + this.title + ", artist=" + this.artist + ", album=" + this.album + ", duration=" + this.duration + ", size=" + this.size + ", date=" + this.date + ", path=" + this.path + ", folder=" + this.folder + ", folderId=" + this.folderId + ", relPath=" + this.relPath + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        // The identity check skips the twelve comparisons when an object is compared with itself.
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof Song)) {
            return false;
        }
        Song other = (Song) obj;
        // Primitive fields use != and reference fields use Intrinsics.areEqual; the first
        // difference ends the check.
        if (this.id != other.id || !Intrinsics.areEqual(this.uri, other.uri) || !Intrinsics.areEqual(this.title, other.title) || !Intrinsics.areEqual(this.artist, other.artist) || !Intrinsics.areEqual(this.album, other.album) || this.duration != other.duration || this.size != other.size || this.date != other.date || !Intrinsics.areEqual(this.path, other.path) || !Intrinsics.areEqual(this.folder, other.folder) || !Intrinsics.areEqual(this.folderId, other.folderId) || !Intrinsics.areEqual(this.relPath, other.relPath)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is a chain that multiplies by 31 over the fields in declaration order.
        // Reordering the fields changes every hash value. Overflow simply wraps around.
        int idHash = Long.hashCode(this.id) * 31;
        // title, artist and album are folded in through Hashing.combine, and each call gets the
        // running value and the multiplier 31.
        int textHash = Hashing.combine(Hashing.combine(Hashing.combine((this.uri.hashCode() + idHash) * 31, 31, this.title), 31, this.artist), 31, this.album);
        // The three long fields follow the same add-then-multiply step directly, without
        // Hashing.combine.
        int durationHash = (Long.hashCode(this.duration) + textHash) * 31;
        int sizeHash = (Long.hashCode(this.size) + durationHash) * 31;
        int dateHash = (Long.hashCode(this.date) + sizeHash) * 31;
        // path may be null, in which case it contributes 0.
        String path = this.path;
        int hash = Hashing.combine(Hashing.combine((dateHash + (path == null ? 0 : path.hashCode())) * 31, 31, this.folder), 31, this.folderId);
        // relPath is added with no null check, which relies on the constructor's check.
        return this.relPath.hashCode() + hash;
    }
}
