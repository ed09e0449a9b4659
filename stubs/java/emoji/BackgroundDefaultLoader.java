// Stands in for a library internal that cannot be reached: emoji2's EmojiCompatInitializer.BackgroundDefaultLoader (private), merged into app.media.ThumbnailTask's default mode.
package emoji;

public class BackgroundDefaultLoader {
    public Object context;
}
