// Stands in for a library internal that cannot be reached: emoji2's EmojiCompat.MetadataRepoLoader as merged into app.media.ThumbnailTask's default mode.
package emoji;

public interface MetadataRepoLoader {
    void load(LoaderCallback callback);
}
