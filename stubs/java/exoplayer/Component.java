// Stands in for a Media3 ExoPlayer internal (a component type) merged into PlayerRunnable's default branch; the real class cannot be reached.
package exoplayer;

public class Component {
}
