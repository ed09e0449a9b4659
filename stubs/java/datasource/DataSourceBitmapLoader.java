// Stands in for a library internal that cannot be reached: Media3 DataSourceBitmapLoader with its private fields, merged into app.media.ThumbnailLoader mode 2 and default.
package datasource;

import androidx.media3.datasource.DataSource;

public class DataSourceBitmapLoader {
    public DataSource.Factory dataSourceFactory;
    public int maximumOutputDimension;
    public boolean makeShared;
}
