/*
 * Supplies a placeholder bitmap on demand: it holds a kind and a label, and each invoke call draws
 * a new icon through CalendarItemUtils.drawReelIcon. The label goes in the first argument for a
 * song and in the second for anything else, and the third argument is always true.
 */
package app.media;

import android.graphics.Bitmap;

import calendar.style.CalendarItemUtils;

import kotlin.jvm.functions.Function0;

/**
 * Fallback art for ThumbnailViewLoader.loadInto when a music row has no thumbnail: a drawn Reel icon
 * labelled and coloured by label. Kind 0 is a music folder whose first song has no art, kind 1 a
 * music folder with no song, kind 2 a song (label is its title).
 */
public final class ArtPlaceholder implements Function0<Bitmap> {
    /**
     * Only 2 selects the song branch; 0, 1 and any other value draw the folder form.
     */
    public final int kind;
    public final String label;

    public ArtPlaceholder(int kind, String label) {
        this.kind = kind;
        this.label = label;
    }

    @Override
    public final Bitmap invoke() {
        switch (this.kind) {
            case 2:
                // A song: the label is its title, as for a song's metadata without an album.
                return CalendarItemUtils.drawReelIcon(label, null, true);
            default:
                // A folder: its name takes the album's place, so all songs of one folder share a
                // colour.
                return CalendarItemUtils.drawReelIcon(null, label, true);
        }
    }
}
