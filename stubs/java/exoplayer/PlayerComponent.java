// Stands in for a Media3 ExoPlayer internal (the component that holds the player) merged into PlayerRunnable's default branch; the real class cannot be reached.
package exoplayer;

public class PlayerComponent extends Component {
    public ExoPlayerImpl player;
}
