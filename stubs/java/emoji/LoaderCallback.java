// Stands in for a library internal that cannot be reached: emoji2's anonymous loader callback of EmojiCompatInitializer.BackgroundDefaultLoader, merged into app.media.ThumbnailTask's default mode.
package emoji;

import androidx.emoji2.text.EmojiCompat;

import java.util.concurrent.ThreadPoolExecutor;

public class LoaderCallback {
    public LoaderCallback(EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
    }
}
