/*
 * List row wrapping one Song; equality, hashing and text delegate to it, so two rows are equal
 * exactly when their songs are.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class SongItem extends ListRow {
    public final Song song;

    public SongItem(Song song) {
        super();
        this.song = song;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof SongItem ? Intrinsics.areEqual(this.song, ((SongItem) obj).song) : false;
    }

    @Override
    public final int hashCode() {
        return this.song.hashCode();
    }

    @Override
    public final String toString() {
        return "S(s=" + this.song + ")";
    }
}
