// Stands in for a library internal that cannot be reached: a private Media3 MediaSourceEventListener.EventDispatcher lambda.
package media.events;

import androidx.media3.exoplayer.source.LoadEventInfo;

public final class LoadEvent {
    public LoadEvent(EventDispatcher dispatcher, LoadEventInfo loadEventInfo, PlaylistEntry mediaLoadData, int kind) {
    }
}
