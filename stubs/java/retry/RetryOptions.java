// Stands in for a library internal that cannot be reached: Media3's LoadErrorHandlingPolicy.FallbackOptions under other field names, as calendar.style.CalendarItemUtils names it.
package retry;

public class RetryOptions {
    public int locationCount;
    public int excludedCount;
}
