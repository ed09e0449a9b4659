/*
 * Shifts subtitle timestamps by a fixed offset in milliseconds, as a Kotlin function object whose
 * kind picks the job. Kind 0 takes a whole ASS/SSA line and, for Dialogue lines only, runs every
 * assTimePattern match through a kind-2 shifter with the same offset. Kind 1 rewrites one
 * millisTimePattern match, and any other kind rewrites one assTimePattern match. Shifted times
 * below zero are clamped to 0.
 */
package app.media;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;

public final class SubtitleTimeShifter implements Function1 {

    public final int kind;

    /**
     * Added to each timestamp; a negative value moves subtitles earlier.
     */
    public final long offsetMs;

    public SubtitleTimeShifter(int kind, long offsetMs) {
        this.kind = kind;
        this.offsetMs = offsetMs;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                // Shift the timestamps of an ASS/SSA "Dialogue:" line, leave other lines alone.
                String line = (String) input;
                Intrinsics.checkNotNullParameter(line, "line");
                // Only lines starting exactly with Dialogue:, with no leading space, change; every
                // other line passes through unchanged.
                return !line.startsWith("Dialogue:") ? line : SubtitlePatterns.assTimePattern.replace(line, new SubtitleTimeShifter(2, this.offsetMs));
            case 1:
                // hh:mm:ss,mmm (or hh:mm:ss.mmm) timestamp with millisecond precision.
                MatchResult match = (MatchResult) input;
                Intrinsics.checkNotNullParameter(match, "m");
                String hours = match.getGroupValues().get(1);
                String minutes = match.getGroupValues().get(2);
                String seconds = match.getGroupValues().get(3);
                String separator = match.getGroupValues().get(4);
                String millis = match.getGroupValues().get(5);
                // "01:59:59.900" with +250 gives 7,199,900 + 250 = 7,200,150 ms and prints as
                // "02:00:00.150", keeping the original separator. "00:00:01,500" with -2000 clamps
                // to "00:00:00,000".
                long shifted = (Long.parseLong(millis) + (Long.parseLong(seconds) + (Long.parseLong(minutes) * 60) + (Long.parseLong(hours) * 3600)) * 1000) + this.offsetMs;
                if (shifted < 0) {
                    shifted = 0;
                }
                long totalHours = shifted / 3600000;
                long sixty = 60;
                long totalMinutes = shifted / 60000;
                // Hours are not wrapped, so a time past 99 hours prints with three digits.
                return String.format("%02d:%02d:%02d%s%03d", Arrays.copyOf(new Object[]{Long.valueOf(totalHours), Long.valueOf(totalMinutes % sixty), Long.valueOf((shifted / 1000) % sixty), separator, Long.valueOf(shifted % 1000)}, 5));
            default:
                // ASS/SSA h:mm:ss.cc timestamp with centisecond precision.
                MatchResult assMatch = (MatchResult) input;
                Intrinsics.checkNotNullParameter(assMatch, "m");
                String assHours = assMatch.getGroupValues().get(1);
                String assMinutes = assMatch.getGroupValues().get(2);
                String assSeconds = assMatch.getGroupValues().get(3);
                String centis = assMatch.getGroupValues().get(4);
                // Centiseconds are scaled to ms, and the result is truncated back to centiseconds.
                // "0:00:05.37" with +1005 gives 6,375 ms and prints as "0:00:06.37".
                long baseMs = (Long.parseLong(centis) * 10) + (Long.parseLong(assSeconds) + (Long.parseLong(assMinutes) * 60) + (Long.parseLong(assHours) * 3600)) * 1000;
                long assShifted = baseMs + this.offsetMs;
                if (assShifted < 0) {
                    assShifted = 0;
                }
                long assTotalHours = assShifted / 3600000;
                long assSixty = 60;
                // Hours print without zero padding, so an hour of 0 stays "0".
                return String.format("%d:%02d:%02d.%02d", Arrays.copyOf(new Object[]{Long.valueOf(assTotalHours), Long.valueOf((assShifted / 60000) % assSixty), Long.valueOf((assShifted / 1000) % assSixty), Long.valueOf((assShifted % 1000) / 10)}, 4));
        }
    }
}
