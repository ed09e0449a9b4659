// Stands in for a library internal that cannot be reached: Media3's BinarySearchSeeker.SeekTimestampConverter as merged into calendar.style.CalendarItemUtils.
package timing;

public interface TimeMapper {
    long mapTime(long timeUs);
}
