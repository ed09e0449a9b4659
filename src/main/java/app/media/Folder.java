/*
 * Value type holding a folder's id, name, relative path, music flag and separate video and song
 * lists. Its helpers combine both lists into a count, the longest duration, a summed size and
 * (uri, path) pairs. equals and hashCode cover every field, lists included, so folders with equal
 * items in the same order compare equal.
 */
package app.media;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.Hashing;

public final class Folder {
    public final String id;
    public final String name;
    public final String relPath;
    public final boolean music;
    public final List videos;
    public final List songs;

    // Bits 0x10 and 0x20 of defaults replace videos and songs with the empty list.
    public Folder(String id, String name, String relPath, boolean music, List videos,
                  List songs, int defaults) {
        // One empty list serves for whichever lists the mask replaces.
        List emptyList = CollectionsKt.emptyList();
        List storedVideos = (defaults & 0x10) != 0 ? emptyList : videos;
        List storedSongs = (defaults & 0x20) != 0 ? emptyList : songs;
        this.id = id;
        this.name = name;
        this.relPath = relPath;
        this.music = music;
        this.videos = storedVideos;
        this.songs = storedSongs;
    }

    /**
     * Sum of both list sizes; 3 videos and 2 songs give 5.
     */
    public final int itemCount() {
        int videoCount = videos.size();
        return songs.size() + videoCount;
    }

    /**
     * Finds the largest duration in each list separately, counts an empty list as 0 and returns
     * the greater; videos of 120 and 300 with one song of 200 give 300.
     */
    public final long maxDuration() {
        Iterator videoIt = videos.iterator();
        Long videoMax;
        if (videoIt.hasNext()) {
            videoMax = ((Video) videoIt.next()).duration;
            while (videoIt.hasNext()) {
                Long candidate = ((Video) videoIt.next()).duration;
                if (videoMax.compareTo(candidate) < 0) {
                    videoMax = candidate;
                }
            }
        } else {
            videoMax = null;
        }
        // With no videos this is 0, so the song maximum alone decides the result.
        long videoValue = videoMax == null ? 0 : videoMax.longValue();
        Iterator songIt = songs.iterator();
        Long songMax = null;
        if (songIt.hasNext()) {
            songMax = ((Song) songIt.next()).duration;
            while (songIt.hasNext()) {
                Long candidate = ((Song) songIt.next()).duration;
                if (songMax.compareTo(candidate) < 0) {
                    songMax = candidate;
                }
            }
        }
        return Math.max(videoValue, songMax != null ? songMax.longValue() : 0);
    }

    /**
     * Adds the size of every video and every song as a long sum with no cap.
     */
    public final long totalSize() {
        Iterator videoIt = videos.iterator();
        long videoSize = 0;
        while (videoIt.hasNext()) {
            videoSize += ((Video) videoIt.next()).size;
        }
        Iterator songIt = songs.iterator();
        long songSize = 0;
        while (songIt.hasNext()) {
            songSize += ((Song) songIt.next()).size;
        }
        return videoSize + songSize;
    }

    /**
     * Builds a new list of (uri, path) pairs with all videos first and then all songs.
     */
    public final ArrayList toUiItems() {
        // Capacity comes from the list size, or 10 if the list is not a Collection.
        ArrayList videoEntries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.videos, 10));
        for (Object item : this.videos) {
            Video video = (Video) item;
            videoEntries.add(new Pair(video.uri, video.path));
        }
        ArrayList songEntries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.songs, 10));
        for (Object item : this.songs) {
            Song song = (Song) item;
            songEntries.add(new Pair(song.uri, song.path));
        }
        return (ArrayList) CollectionsKt.plus(videoEntries, songEntries);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Folder) {
            Folder folder = (Folder) obj;
            if (Intrinsics.areEqual(this.id, folder.id) && Intrinsics.areEqual(this.name, folder.name) && Intrinsics.areEqual(this.relPath, folder.relPath) && this.music == folder.music && Intrinsics.areEqual(this.videos, folder.videos)) {
                return Intrinsics.areEqual(this.songs, folder.songs);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds id, name, relPath, music, videos and songs in the field order that equals
        // compares, multiplying by 31 between steps.
        int hash = Hashing.combine(Hashing.combine(this.id.hashCode() * 31, 31, this.name), 31, this.relPath);
        return this.songs.hashCode() + ((this.videos.hashCode() + ((Boolean.hashCode(this.music) + hash) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Prints every field, including the full item lists, so output grows with the folder size.
        StringBuilder sb = new StringBuilder("Folder(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", relPath=");
        sb.append(this.relPath);
        sb.append(", music=");
        sb.append(this.music);
        sb.append(", videos=");
        sb.append(this.videos);
        sb.append(", songs=");
        sb.append(this.songs);
        sb.append(")");
        return sb.toString();
    }
}
