// Stands in for a library internal that cannot be reached: Media3 DataSourceBitmapLoader with its private fields, merged into app.media.ThumbnailLoader mode 2 and default.
package o1;

import androidx.media3.datasource.DataSource;

public class i_2 {
    public DataSource.Factory l;
    public int m;
    public boolean n;
}
