// Stands in for a library internal that cannot be reached: Media3's SampleStream as merged into calendar.style.CalendarItemUtils (its readData writes the buffer's private flags field).
package media.events;

import androidx.media3.exoplayer.FormatHolder;

public interface SampleReader {
    int readData(FormatHolder formatSlot, decoder.InputBuffer buffer, int readFlags);

    boolean isReady();

    void maybeThrowError();

    int skipData(long positionUs);
}
