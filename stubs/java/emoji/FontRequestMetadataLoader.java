// Stands in for a library internal that cannot be reached: emoji2's private FontRequestEmojiCompatConfig.FontRequestMetadataLoader (lock and executor), merged into app.media.ThumbnailTask's default mode.
package emoji;

import java.util.concurrent.Executor;

public class FontRequestMetadataLoader {
    public Object lock;
    public Executor executor;
}
