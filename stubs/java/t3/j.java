// Stands in for a library internal that cannot be reached (Media3 UI's private playback-speed adapter, named by app.media.ClickActionListener).
package t3;

public class j {
    public float[] e;
    public int f;
    public PlayerControlView g;
}
