// Stands in for a library internal that cannot be reached: Media3's package-private OggSeeker as merged into calendar.style.CalendarItemUtils.
package extractor;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.SeekMap;

public interface StreamSeeker {
    long read(ExtractorInput input);

    void startSeek(long targetGranule);

    SeekMap createSeekMap();
}
