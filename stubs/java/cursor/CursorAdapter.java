// Stands in for a library internal that cannot be reached (a cursor adapter's internal fields, named by app.media.ChangeObserver).
package cursor;

import android.database.Cursor;

public class CursorAdapter {
    public boolean dataValid;
    public boolean autoRequery;
    public Cursor cursor;
}
