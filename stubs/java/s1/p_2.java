// Stands in for a Media3 ExoPlayer internal (a renderer-side holder) merged into PlayerRunnable's default branch; the real class cannot be reached.
package s1;

public class p_2 {
    public q_2 b;
}
