// Stands in for a library internal that cannot be reached: a Media3 audio sink listener, merged into app.media.ThumbnailTask mode 11.
package m1;

public class t_2 {
}
