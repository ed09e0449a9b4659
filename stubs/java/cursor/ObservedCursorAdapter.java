// Stands in for a library internal that cannot be reached (a cursor adapter subclass, named by app.media.ChangeObserver).
package cursor;

public class ObservedCursorAdapter extends CursorAdapter {
}
