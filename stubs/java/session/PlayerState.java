// Stands in for a library internal that cannot be reached: Media3's package-private PlayerInfo and SessionPositionInfo.
package session;

import androidx.media3.common.Player;

public final class PlayerState {
    public SessionPosition sessionPosition;

    public static final class SessionPosition {
        public Player.PositionInfo position;
    }
}
