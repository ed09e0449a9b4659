// Stands in for a library internal that cannot be reached: Media3 MediaSessionStub's MediaItemPlayerTask.
package session;

public final class MediaRequest {
}
