// Stands in for Media3's package-private ExoPlayerImpl as PlayerRunnable's default branch names it (skip-silence flag and listener set); the real class cannot be reached.
package q1;

public class g0_2 {
    public boolean i0;
    public Listeners n;

    public static class Listeners {
        public void f(int eventFlag, Object event) {
        }
    }
}
