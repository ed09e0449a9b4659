// Stands in for a library internal that cannot be reached (a listener holder, named by app.media.PlayerEventListener).
package player;

public class ListenerHolder {
    public ListenerHolder first;
    public ListenerHolder second;
    public ListenerHolder third;
    public ListenerHolder fourth;

    public void update() {
    }
}
