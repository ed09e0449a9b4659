// Stands in for a library internal that cannot be reached: emoji2's EmojiCompatInitializer.BackgroundDefaultLoader (private), merged into app.media.ThumbnailTask's default mode.
package x4;

public class p_2 {
    public Object k;
}
