// Stands in for a Media3 ExoPlayer internal (a renderer-side holder) merged into PlayerRunnable's default branch; the real class cannot be reached.
package exoplayer;

public class ComponentHolder {
    public Component component;
}
