// Stands in for a library internal that cannot be reached: Media3's Format as merged into calendar.style.CalendarItemUtils (mimeType is not a field of the real class).
package format;

import java.util.List;

public class MediaFormat {
    public String mimeType;
    public List<byte[]> initializationData;
}
