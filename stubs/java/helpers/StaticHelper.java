// Stands in for a library internal that cannot be reached (a static helper named by app.media.DeferredTask).
package helpers;

public final class StaticHelper {
    private StaticHelper() {
    }

    public static Object call(String first, String second, boolean flag) {
        return null;
    }
}
