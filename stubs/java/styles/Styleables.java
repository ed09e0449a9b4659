// Stands in for a library internal that cannot be reached: Material's R.styleable.MaterialCalendarItem as calendar.style.CalendarItemUtils names it.
package styles;

public class Styleables {
    /**
     * Null here, unlike Material's filled array.
     */
    public static int[] calendarItemStyle;
}
