// Stands in for a library internal that cannot be reached (Media3 UI's private playback-speed adapter, named by app.media.ClickActionListener).
package ui;

public class PlaybackSpeedAdapter {
    public float[] playbackSpeeds;
    public int selectedIndex;
    public PlayerControlView controlView;
}
