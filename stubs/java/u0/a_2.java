// Stands in for a library internal that cannot be reached (a cursor adapter's obfuscated fields, named by app.media.ChangeObserver).
package u0;

import android.database.Cursor;

public class a_2 {
    public boolean k;
    public boolean l;
    public Cursor m;
}
