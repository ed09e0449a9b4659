/*
 * List row wrapping one Video; equality, hashing and text delegate to it, so two rows are equal
 * exactly when their videos are.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class VideoItem extends ListRow {
    public final Video video;

    public VideoItem(Video video) {
        super();
        this.video = video;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof VideoItem ? Intrinsics.areEqual(this.video, ((VideoItem) obj).video) : false;
    }

    @Override
    public final int hashCode() {
        return this.video.hashCode();
    }

    @Override
    public final String toString() {
        return "V(v=" + this.video + ")";
    }
}
