package app.media;

import f6.i_2;

/**
 * assTimePattern is the pattern SubtitleTimeShifter matches inside Dialogue lines.
 */
public abstract class SubtitlePatterns {

    // h:mm:ss followed by ',' or '.' and three millisecond digits.
    public static final i_2 millisTimePattern = new i_2("(\\d{1,2}):(\\d{2}):(\\d{2})([,.])(\\d{3})");

    // ASS/SSA h:mm:ss.cc with two centisecond digits.
    public static final i_2 assTimePattern = new i_2("(\\d{1,2}):(\\d{2}):(\\d{2})\\.(\\d{2})(?!\\d)");
}
