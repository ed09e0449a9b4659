/*
 * Single-method callback through which a gesture layout reports each swipe update as a mode and a
 * signed fraction.
 */
package app.media;

/**
 * Receives the swipe gestures that GestureLayout recognises. Mode 1 is a horizontal seek, mode 2
 * brightness and mode 3 volume; fraction is the travel as a share of the layout's width (mode 1)
 * or height (modes 2 and 3), positive to the right or upwards. PlayerActivity implements it.
 */
public interface GestureListener {
    void handleGesture(int mode, float fraction);
}
