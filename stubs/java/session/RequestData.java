// Stands in for a library internal that cannot be reached: Media3 MediaSessionStub's MediaItemsWithStartPositionPlayerTask.
package session;

public final class RequestData {
}
