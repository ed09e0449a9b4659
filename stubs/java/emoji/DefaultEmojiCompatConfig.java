// Stands in for a library internal that cannot be reached: emoji2's DefaultEmojiCompatConfig.create as merged into app.media.ThumbnailTask's default mode.
package emoji;

import android.content.Context;

public class DefaultEmojiCompatConfig {
    public static FontRequestEmojiCompatConfig create(Context context) {
        throw new UnsupportedOperationException();
    }
}
