// Stands in for a library internal that cannot be reached: Media3 MediaControllerImplLegacy's private ControllerInfo.
package ref;

public final class ValueRef {
    public Object value;
}
