// Stands in for a library internal that cannot be reached: DRM key data with no public Media3 counterpart.
package keys;

public final class KeyData {
}
