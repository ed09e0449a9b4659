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

    public Song(long j, Uri uri, String str, String str2, String str3, long j2, long j3, long j4, String str4, String str5, String str6, String relPath) {
        // uri must also be non-null, because getUriString and hashCode call methods on it
        // directly.
        Intrinsics.checkNotNullParameter(relPath, "relPath");
        this.id = j;
        this.uri = uri;
        this.title = str;
        this.artist = str2;
        this.album = str3;
        this.duration = j2;
        this.size = j3;
        this.date = j4;
        this.path = str4;
        this.folder = str5;
        this.folderId = str6;
        this.relPath = relPath;
    }

    public final String getUriString() {
        String uri2 = this.uri.toString();
        Intrinsics.checkNotNullExpressionValue(uri2, "toString(...)");
        return uri2;
    }

    @Override
    public final String toString() {
        return "Song(id=" + this.id + ", uri=" + this.uri + ", title=" + this.title + ", artist=" + this.artist + ", album=" + this.album + ", duration=" + this.duration + ", size=" + this.size + ", date=" + this.date + ", path=" + this.path + ", folder=" + this.folder + ", folderId=" + this.folderId + ", relPath=" + this.relPath + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Song)) {
            return false;
        }
        Song other = (Song) obj;
        if (this.id != other.id || !Intrinsics.areEqual(this.uri, other.uri) || !Intrinsics.areEqual(this.title, other.title) || !Intrinsics.areEqual(this.artist, other.artist) || !Intrinsics.areEqual(this.album, other.album) || this.duration != other.duration || this.size != other.size || this.date != other.date || !Intrinsics.areEqual(this.path, other.path) || !Intrinsics.areEqual(this.folder, other.folder) || !Intrinsics.areEqual(this.folderId, other.folderId) || !Intrinsics.areEqual(this.relPath, other.relPath)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is a chain that multiplies by 31 over the fields in declaration order.
        // Reordering the fields changes every hash value. Overflow simply wraps around.
        int i = Long.hashCode(this.id) * 31;
        int m = Hashing.combine(Hashing.combine(Hashing.combine((this.uri.hashCode() + i) * 31, 31, this.title), 31, this.artist), 31, this.album);
        int i1 = (Long.hashCode(this.duration) + m) * 31;
        int i2 = (Long.hashCode(this.size) + i1) * 31;
        int i3 = (Long.hashCode(this.date) + i2) * 31;
        // path may be null, in which case it contributes 0.
        String str = this.path;
        int m2 = Hashing.combine(Hashing.combine((i3 + (str == null ? 0 : str.hashCode())) * 31, 31, this.folder), 31, this.folderId);
        // relPath is added with no null check, which relies on the constructor's check.
        return this.relPath.hashCode() + m2;
    }
}
