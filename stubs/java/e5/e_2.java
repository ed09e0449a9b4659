// Stands in for a library internal that cannot be reached (an obfuscated static helper named by app.media.DeferredTask).
package e5;

public final class e_2 {
    private e_2() {
    }

    public static Object p(String first, String second, boolean flag) {
        return null;
    }
}
