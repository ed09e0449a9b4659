@file:JvmName("FormatUtils")

package util

import android.content.Context
import android.text.format.Formatter
import java.util.Locale
import kotlin.math.roundToInt

/** A byte count as a short human-readable size, e.g. "12 MB". */
fun formatSize(context: Context, bytes: Long): String = Formatter.formatShortFileSize(context, bytes)

/** Milliseconds as "m:ss", or "h:mm:ss" from one hour on. */
fun formatDuration(ms: Long): String {
    val total = ms.coerceAtLeast(0L) / 1000L
    val h = total / 3600L
    val m = (total % 3600L) / 60L
    val s = total % 60L
    return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
    else String.format(Locale.US, "%d:%02d", m, s)
}

/** Density-independent pixels to pixels. */
fun Context.dp(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()
