// Stands in for a library internal that cannot be reached: Media3 ExoPlayer's private MediaSourceList.ForwardingEventListener, merged into app.media.ThumbnailTask modes 6 and 7.
package exoplayer;

public class ForwardingEventListener {
    public Owner owner;

    public static class Owner {
        public Object eventListener;
    }
}
