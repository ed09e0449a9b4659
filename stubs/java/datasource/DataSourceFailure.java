// Stands in for a library internal that cannot be reached: Media3's DataSourceException with a reason base that has no public counterpart, as calendar.style.CalendarItemUtils names it.
package datasource;

import java.io.IOException;

public class DataSourceFailure extends IOException {
    public static int BASE_REASON;
    public int reason;
}
