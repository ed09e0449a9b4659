// Stands in for a library internal that cannot be reached: emoji2's FontRequestEmojiCompatConfig with its package-private metadata loader, merged into app.media.ThumbnailTask's default mode.
package emoji;

public class FontRequestEmojiCompatConfig {
    public Object metadataLoader;
}
