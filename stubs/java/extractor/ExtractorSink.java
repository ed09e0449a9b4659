// Stands in for a library internal that cannot be reached: Media3's ExtractorOutput as merged into calendar.style.CalendarItemUtils.
package extractor;

import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

public interface ExtractorSink {
    TrackOutput track(int id, int type);

    void endTracks();

    void seekMap(SeekMap seekMap);
}
