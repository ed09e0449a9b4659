// Stands in for a library internal that cannot be reached: Media3's PgsParser and VobsubParser merged into one class, as calendar.style.CalendarItemUtils builds them.
package bitmapsubs;

import androidx.media3.common.util.Consumer;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleParser;
import java.util.List;

public class BitmapCueParser implements SubtitleParser {
    public BitmapCueParser(int kind) {
    }

    public BitmapCueParser(List<byte[]> initializationData) {
    }

    @Override
    public void parse(byte[] data, int offset, int length, SubtitleParser.OutputOptions outputOptions, Consumer<CuesWithTiming> output) {
    }

    @Override
    public int getCueReplacementBehavior() {
        // Throws here; Media3's PgsParser and VobsubParser return
        // CUE_REPLACEMENT_BEHAVIOR_REPLACE.
        throw new UnsupportedOperationException();
    }
}
