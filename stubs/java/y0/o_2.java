// Stands in for a library internal that cannot be reached: emoji2's private FontRequestEmojiCompatConfig.FontRequestMetadataLoader (lock and executor), merged into app.media.ThumbnailTask's default mode.
package y0;

import java.util.concurrent.Executor;

public class o_2 {
    public Object n;
    public Executor p;
}
