// Stands in for Media3's package-private ExoPlayerImpl as PlayerRunnable's default branch names it (skip-silence flag and listener set); the real class cannot be reached.
package exoplayer;

public class ExoPlayerImpl {
    public boolean skipSilenceEnabled;
    public Listeners listeners;

    public static class Listeners {
        /**
         * Sends nothing, unlike Media3's ListenerSet.sendEvent.
         */
        public void sendEvent(int eventFlag, Object event) {
        }
    }
}
