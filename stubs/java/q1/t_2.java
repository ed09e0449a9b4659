// Stands in for a Media3 ExoPlayerImpl listener-event lambda named in PlayerRunnable's default branch; the real class cannot be reached.
package q1;

public class t_2 {
    public t_2(int id, boolean value) {
    }
}
