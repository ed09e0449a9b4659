// Stands in for a library internal that cannot be reached: Media3's package-private MediaSessionLegacyStub.
package session;

public final class SessionBinder {
    public SessionImpl sessionImpl;
}
