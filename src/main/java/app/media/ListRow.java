/*
 * Stateless common supertype, so one list can hold every row kind.
 */
package app.media;

/**
 * Base of the rows the library list shows: a folder (FolderItem), a video (VideoItem) or a song
 * (SongItem).
 */
public abstract class ListRow {
    public ListRow() {
    }
}
