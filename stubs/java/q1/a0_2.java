// Stands in for a Media3 ExoPlayer internal (the component that holds the player) merged into PlayerRunnable's default branch; the real class cannot be reached.
package q1;

public class a0_2 extends s1.q_2 {
    public g0_2 k;
}
