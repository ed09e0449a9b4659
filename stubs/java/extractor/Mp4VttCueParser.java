// Stands in for a library internal that cannot be reached: Media3's Mp4WebvttParser (final) under a merged class id, as calendar.style.CalendarItemUtils builds it.
package extractor;

import androidx.media3.common.util.Consumer;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleParser;

public class Mp4VttCueParser implements SubtitleParser {
    public Mp4VttCueParser(int kind) {
    }

    @Override
    public void parse(byte[] data, int offset, int length, SubtitleParser.OutputOptions outputOptions, Consumer<CuesWithTiming> output) {
    }

    @Override
    public int getCueReplacementBehavior() {
        // Throws; Media3's Mp4WebvttParser returns CUE_REPLACEMENT_BEHAVIOR_MERGE.
        throw new UnsupportedOperationException();
    }
}
