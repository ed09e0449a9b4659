// Stands in for a library internal that cannot be reached: a media3-session task callback, merged into app.media.ThumbnailTask mode 10.
package r3;

public class v1_2 {
}
