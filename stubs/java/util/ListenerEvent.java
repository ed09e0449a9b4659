// Stands in for a library internal that cannot be reached: Media3's ListenerSet.Event as merged into media.events.
package util;

public interface ListenerEvent {
    void invoke(Object object);
}
