// Stands in for a Media3 ExoPlayerImpl listener-event lambda named in PlayerRunnable's default branch; the real class cannot be reached.
package exoplayer;

public class PlayerListenerEvent {
    public PlayerListenerEvent(int id, boolean value) {
    }
}
