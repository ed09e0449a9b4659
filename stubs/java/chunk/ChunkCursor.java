// Stands in for a library internal that cannot be reached: Media3's MediaChunkIterator as merged into calendar.style.CalendarItemUtils.
package chunk;

public interface ChunkCursor {
    boolean next();

    long getStartTime();

    long getEndTime();
}
