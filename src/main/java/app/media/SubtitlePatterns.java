package app.media;

import kotlin.text.Regex;

/**
 * assTimePattern is the pattern SubtitleTimeShifter matches inside Dialogue lines.
 */
public abstract class SubtitlePatterns {

    // h:mm:ss followed by ',' or '.' and three millisecond digits.
    public static final Regex millisTimePattern = new Regex("(\\d{1,2}):(\\d{2}):(\\d{2})([,.])(\\d{3})");

    // ASS/SSA h:mm:ss.cc with two centisecond digits.
    public static final Regex assTimePattern = new Regex("(\\d{1,2}):(\\d{2}):(\\d{2})\\.(\\d{2})(?!\\d)");
}
