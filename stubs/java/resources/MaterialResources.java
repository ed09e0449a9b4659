// Stands in for a library internal that cannot be reached: Material's MaterialResources.getColorStateList under a merged name, as calendar.style.CalendarItemUtils calls it.
package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public class MaterialResources {
    /**
     * Always throws here, unlike Material's getColorStateList, which returns a list or null.
     */
    public static ColorStateList readColorStateList(Context context, TypedArray attributes, int index) {
        throw new UnsupportedOperationException();
    }
}
