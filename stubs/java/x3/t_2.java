// Stands in for a library internal that cannot be reached: emoji2's FontRequestEmojiCompatConfig with its package-private metadata loader, merged into app.media.ThumbnailTask's default mode.
package x3;

public class t_2 {
    public Object b;
}
