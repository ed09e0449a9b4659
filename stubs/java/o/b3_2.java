// Stands in for a library internal that cannot be reached (an obfuscated cursor adapter subclass, named by app.media.ChangeObserver).
package o;

public class b3_2 extends u0.a_2 {
}
