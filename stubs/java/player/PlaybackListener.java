// Stands in for a library internal that cannot be reached: the Media3 listener call inside MediaControllerImplLegacy.
package player;

import androidx.media3.common.Player;

public interface PlaybackListener {
    void onPositionChanged(int index, Player.PositionInfo oldPosition, Player.PositionInfo newPosition);
}
