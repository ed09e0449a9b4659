// Stands in for a library internal that cannot be reached: emoji2's DefaultEmojiCompatConfig.create as merged into app.media.ThumbnailTask's default mode.
package t4;

import android.content.Context;

public class a_2 {
    public static x3.t_2 d(Context context) {
        throw new UnsupportedOperationException();
    }
}
