// Stands in for a library internal that cannot be reached: Media3's DecoderInputBuffer with its private flags field, as merged into calendar.style.CalendarItemUtils.
package decoder;

public class InputBuffer {
    public int flags;
}
