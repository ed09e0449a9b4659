// Stands in for a library internal that cannot be reached: a private Media3 MediaSourceEventListener.EventDispatcher lambda.
package media.events;


public final class MediaDataEvent {
    public MediaDataEvent(EventDispatcher dispatcher, PlaylistEntry mediaLoadData, int kind) {
    }
}
