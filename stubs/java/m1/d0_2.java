// Stands in for a library internal that cannot be reached (an obfuscated listener holder, named by app.media.PlayerEventListener).
package m1;

public class d0_2 {
    public d0_2 g;
    public d0_2 h;
    public d0_2 i;
    public d0_2 j;

    public void a() {
    }
}
