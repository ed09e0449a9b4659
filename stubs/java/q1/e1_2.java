// Stands in for a library internal that cannot be reached: Media3 ExoPlayer's private MediaSourceList.ForwardingEventListener, merged into app.media.ThumbnailTask modes 6 and 7.
package q1;

public class e1_2 {
    public Owner l;

    public static class Owner {
        public Object i;
    }
}
