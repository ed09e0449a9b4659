package util;

/** The step of a generated hashCode chain: adds a field's hash, then multiplies. */
public final class Hashing {
    private Hashing() {
    }

    public static int combine(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
