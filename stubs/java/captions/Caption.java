// Stands in for a library internal that cannot be reached: Media3's Cue with its private bitmap key, as calendar.style.CalendarItemUtils names it.
package captions;

import android.graphics.Bitmap;
import android.os.Bundle;

public class Caption {
    public static String BITMAP_KEY;
    public Bitmap bitmap;

    public Bundle toBundle() {
        // Throws; Cue.toBundle returns a Bundle.
        throw new UnsupportedOperationException();
    }
}
