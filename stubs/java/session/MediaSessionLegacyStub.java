// Stands in for a library internal that cannot be reached: media3-session's package-private MediaSessionLegacyStub, merged into app.media.ThumbnailTask mode 9.
package session;

import androidx.media.MediaSessionManager;

public class MediaSessionLegacyStub {
    /**
     * Does nothing here; Media3 checks the command and runs the task.
     */
    public void dispatchSessionTaskWithPlayerCommand(int commandCode, LegacyStubTask task, MediaSessionManager.RemoteUserInfo remoteUserInfo, boolean checkPermission) {
    }
}
