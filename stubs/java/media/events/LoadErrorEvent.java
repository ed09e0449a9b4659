// Stands in for a library internal that cannot be reached: a private Media3 MediaSourceEventListener.EventDispatcher lambda.
package media.events;

import androidx.media3.exoplayer.source.LoadEventInfo;

import java.io.IOException;

public final class LoadErrorEvent {
    public LoadErrorEvent(EventDispatcher dispatcher, LoadEventInfo loadEventInfo, PlaylistEntry mediaLoadData, IOException error, boolean wasCanceled) {
    }
}
