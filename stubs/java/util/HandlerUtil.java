// Stands in for a library internal that cannot be reached: the private TAG and postOrRun of Media3's Util.
package util;

import android.os.Handler;

import androidx.media3.common.util.Util;

public final class HandlerUtil {
    public static final String TAG = "Util";

    private HandlerUtil() {
    }

    public static boolean postOrRun(Handler handler, Runnable runnable) {
        return Util.postOrRun(handler, runnable);
    }
}
