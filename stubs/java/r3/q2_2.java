// Stands in for a library internal that cannot be reached: media3-session's package-private MediaSessionLegacyStub, merged into app.media.ThumbnailTask mode 9.
package r3;

import androidx.media.MediaSessionManager;

public class q2_2 {
    public void G(int commandCode, f2_2 task, MediaSessionManager.RemoteUserInfo remoteUserInfo, boolean checkPermission) {
    }
}
