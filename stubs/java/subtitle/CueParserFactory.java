// Stands in for a library internal that cannot be reached: Media3's SubtitleParser.Factory as merged into calendar.style.CalendarItemUtils.
package subtitle;

import androidx.media3.extractor.text.SubtitleParser;

import format.MediaFormat;

public interface CueParserFactory {
    boolean supportsFormat(MediaFormat format);

    int getCueReplacementBehavior(MediaFormat format);

    SubtitleParser createParser(MediaFormat format);
}
