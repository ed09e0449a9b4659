/*
 * Runs one player-screen command, chosen by an integer code, against the hosting PlayerActivity.
 * Some codes return a value: the current URI, the duration, the AudioManager or the aspect labels.
 * The others perform an action and return its result or Unit. Most sheet branches build a
 * BottomSheetBuilder whose row callbacks call back into the activity (setAspect, setSleepTimer,
 * setLockStyle, applySubtitleStyle) and often write default shared preferences first. Each invoke
 * reads activity and preference state afresh, so one instance can be kept and run repeatedly.
 * Every code above 21 falls into the else branch and selects the simple lock style.
 */
package app.media

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.provider.MediaStore
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.slider.Slider
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.melnefen.reel.PlayerActivity
import com.melnefen.reel.R
import com.melnefen.reel.SettingsActivity
import media.events.BottomSheetBuilder
import util.dp
import util.formatDuration
import util.formatSize
import java.util.Locale

/** Player screen actions, selected by [action]: share, speed, aspect, sleep timer, lock, rotate, PiP, properties, subtitle delay and style. */
class PlayerMenuAction(
    val activity: PlayerActivity,
    val action: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // The when is used as an expression, so each branch's last value is returned; branches
        // ending in a call return that call's result, hence the Any? return type.
        return when(action) {
            // Returns null when there is no current item or it has no local configuration.
            0 -> activity.player.currentMediaItem?.localConfiguration?.uri
            // Media3 reports C.TIME_UNSET here while the duration is unknown, so callers must not
            // treat the value as a length without checking.
            1 -> activity.player.duration
            2 -> activity.showSpeedSheet()
            3 -> {
                // Nothing is shared when there is no URI; the read-grant flag lets the chosen app
                // open a content URI it has no permission for.
                activity.player.currentMediaItem?.localConfiguration?.uri?.let { uri ->
                    activity.startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType("video/*")
                                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                            activity.getString(R.string.share)))
                }
                // let yields null when the URI is missing, so Unit makes the branch return the
                // same value either way.
                Unit
            }
            4 -> activity.startActivity(Intent(activity, SettingsActivity::class.java))
            5 -> activity.takeScreenshot()
            6 -> {
                val aspectSheet = BottomSheetBuilder(activity, activity.getString(R.string.aspect))
                val modes = activity.aspectNames.value
                // The list index is mapped to the resize mode through setAspect (resizeModes), so
                // aspectNames must be ordered like resizeModes. Both the activity field and the view
                // are set so they stay equal.
                modes.forEachIndexed { i, label ->
                    aspectSheet.add(R.drawable.ic_aspect, label, null, i == activity.resizeMode) {
                        activity.resizeMode = i
                        activity.setAspect(i)
                    }
                }
                aspectSheet.show()
            }
            // Returns the system AudioManager for the caller to use; nothing is changed here.
            7 -> activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            8 -> {
                val sleep = BottomSheetBuilder(activity, activity.getString(R.string.sleep_timer))
                sleep.add(R.drawable.ic_close, activity.getString(R.string.sleep_off), null,
                    activity.sleepDeadline == 0L) { activity.setSleepTimer(0) }
                // These preset rows pass no checked flag, so the running timer's length is never
                // highlighted; for example, picking 45 calls setSleepTimer(45).
                listOf(15, 30, 45, 60, 90, 120).forEach { minutes ->
                    sleep.add(R.drawable.ic_timer, activity.getString(R.string.minutes, minutes)) {
                        activity.setSleepTimer(minutes)
                    }
                }
                sleep.show()
            }
            9 -> {
                val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
                // A missing key reads as true, so the first toggle on a fresh install turns
                // background play off.
                val wasOn = prefs.getBoolean("bg_play", true)
                prefs.edit().putBoolean("bg_play", !wasOn).apply()
                // The service is connected only on the off-to-on transition; turning it off does
                // not disconnect here.
                if (!wasOn) activity.connectService()   // just re-enabled
                activity.showOverlay(activity.getString(if (!wasOn) R.string.bg_on else R.string.bg_off),
                    R.drawable.ic_headphones)
            }
            10 -> {
                val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
                // A null or missing value reads as "full", and any stored value other than
                // "simple" also counts as full.
                val simple = (prefs.getString("lock_controls", "full") ?: "full") == "simple"
                val lockSheet = BottomSheetBuilder(activity, activity.getString(R.string.lock_controls))
                lockSheet.add(R.drawable.ic_fast, activity.getString(R.string.lock_full), null, !simple) {
                    activity.setLockStyle(false)
                }
                lockSheet.add(R.drawable.ic_lock, activity.getString(R.string.lock_simple), null, simple) {
                    activity.setLockStyle(true)
                }
                lockSheet.show()
            }
            11 -> {
                activity.orientationLocked = true
                // Any orientation other than landscape, including undefined or square, requests
                // sensor landscape. orientationLocked is set before this request.
                activity.requestedOrientation =
                    if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                        // For example, in portrait or with an undefined orientation this requests
                        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
            12 -> activity.enterPip()
            13 -> {
                val info = BottomSheetBuilder(activity, activity.getString(R.string.properties))
                val uri = activity.player.currentMediaItem?.localConfiguration?.uri
                // The file name row always appears, with a dash when there is no URI.
                info.addRow(activity.getString(R.string.file_name), uri?.let { activity.queryDisplayName(it) } ?: "—")
                // Size and location are looked up only for content URIs; file or network URIs
                // leave those rows out.
                if (uri != null && uri.scheme == ContentResolver.SCHEME_CONTENT) {
                    // runCatching drops any exception from the query or cursor, so the sheet still
                    // opens with just the other rows.
                    runCatching {
                        activity.contentResolver.query(uri, arrayOf(MediaStore.Video.Media.SIZE, MediaStore.MediaColumns.DATA), null, null, null)
                            ?.use { if (it.moveToFirst()) {
                                // Column 0 is SIZE and column 1 is DATA, matching the order of the
                                // projection array.
                                info.addRow(activity.getString(R.string.size), formatSize(activity, it.getLong(0)))
                                // The location row is left out when the DATA column is null.
                                it.getString(1)?.let { path -> info.addRow(activity.getString(R.string.location), path) }
                            }}
                    }
                }
                // The duration row appears only for a positive duration, so an unset or zero
                // duration is omitted.
                if (activity.player.duration > 0) info.addRow(activity.getString(R.string.duration), formatDuration(activity.player.duration))
                // Each part appears only when known, for example "1920×1080 · codec · 29.97 fps ·
                // 4500 kbps" for bitrate = 4500000. Locale.US keeps the decimal point.
                activity.player.videoFormat?.let { format ->
                    val line = listOfNotNull(
                        format.takeIf { it.width > 0 }?.let { "${it.width}×${it.height}" },
                        PlayerActivity.codecName(format.sampleMimeType),
                        format.takeIf { it.frameRate > 0f }?.let { "%.2f fps".format(Locale.US, it.frameRate) },
                        format.takeIf { it.bitrate > 0 }?.let { "${it.bitrate / 1000} kbps" },
                    ).joinToString(" · ")
                    info.addRow(activity.getString(R.string.video), line)
                }
                // For example, channelCount 2 and sampleRate 48000 give "2 ch · 48.0 kHz"; the
                // language is dropped when null or "und".
                activity.player.audioFormat?.let { format ->
                    val line = listOfNotNull(
                        PlayerActivity.codecName(format.sampleMimeType),
                        format.takeIf { it.channelCount > 0 }?.let { "${it.channelCount} ch" },
                        format.takeIf { it.sampleRate > 0 }?.let { "${it.sampleRate / 1000.0} kHz" },
                        format.language?.takeIf { it != "und" },
                    ).joinToString(" · ")
                    info.addRow(activity.getString(R.string.audio), line)
                }
                info.show()
            }
            14 -> {
                // buildUpon starts from the current parameters, so every other selection is kept
                // and only the text track type is turned off.
                val params = activity.player.trackSelectionParameters as DefaultTrackSelector.Parameters
                val builder = params.buildUpon()
                builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                activity.player.trackSelectionParameters = builder.build()
            }
            // Returns the three aspect labels in fit, crop, stretch order.
            15 -> arrayOf(
                activity.getString(R.string.fit),
                activity.getString(R.string.crop),
                activity.getString(R.string.stretch))
            // Launches the activity's permissionLauncher with a filter that accepts any MIME type;
            // the result arrives in that launcher's callback.
            16 -> activity.permissionLauncher.launch(arrayOf("*/*"))
            17 -> {
                val dlg = BottomSheetDialog(activity)
                dlg.setContentView(ScrollView(activity).apply { addView(LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL; setPadding(0, activity.dp(8), 0, activity.dp(16))
                    addView(TextView(activity).apply { text = activity.getString(R.string.sub_delay); textSize = 18f
                        setTextColor(ContextCompat.getColor(activity, R.color.ink)); paint.isFakeBoldText = true
                        setPadding(activity.dp(24), activity.dp(12), activity.dp(24), activity.dp(10)) })
                    val delayLabel = TextView(activity).apply { textSize = 30f; setTextColor(ContextCompat.getColor(context, R.color.ink))
                        paint.isFakeBoldText = true; gravity = android.view.Gravity.CENTER
                        text = PlayerActivity.formatOffset(activity.subtitleDelay) }
                    val delaySlider = Slider(activity).apply {
                        valueFrom = -10f; valueTo = 10f; stepSize = 0.1f
                        // Converts milliseconds to seconds truncated to tenths; for example, 1250
                        // ms gives 1250/100 = 12 and then 1.2, and -1250 gives -1.2 because
                        // integer division truncates toward zero.
                        value = (activity.subtitleDelay / 100L) / 10f
                        setPadding(activity.dp(16), 0, activity.dp(16), 0)
                        // Only user drags are persisted. Setting delaySlider.value from the chips does not
                        // write again.
                        addOnChangeListener { _, v, user ->
                            if (user) { activity.subtitleDelay = Math.round(v * 10) * 100L
                                // The delay is stored under sub_delay_ms so a later open of this
                                // sheet starts from it.
                                activity.prefs.edit().putLong("sub_delay_ms", activity.subtitleDelay).apply()
                                delayLabel.text = PlayerActivity.formatOffset(activity.subtitleDelay) }
                        }
                        addOnSliderTouchListener(SubDelayTouchListener(activity)) }
                    val steps = listOf(-500L, -100L, 0L, 100L, 500L)
                    // steps is indexed in parallel with the labels. Index 2 resets to 0 instead of
                    // adding its 0L step.
                    // SeekPositionUpdater applies the step through setSubtitleDelay and keeps the slider and the label in step.
                    @Suppress("UNCHECKED_CAST")
                    val chips = activity.buildChipGroup(listOf("−0.5", "−0.1", activity.getString(R.string.reset), "+0.1", "+0.5"), -1,
                        SeekPositionUpdater(steps, activity, delaySlider, delayLabel) as Function1<Int, Unit>)
                    // The views are added in this order: the big label, then the slider, then the
                    // step chips, so the label sits above the slider.
                    addView(delayLabel); addView(delaySlider); addView(chips)
                    addView(TextView(activity).apply { text = activity.getString(R.string.sub_delay_embedded_note)
                        textSize = 12.5f; setTextColor(ContextCompat.getColor(context, R.color.muted))
                        setPadding(activity.dp(24), activity.dp(4), activity.dp(24), activity.dp(8)) })
                }) })
                // expanded, and skip the collapsed state
                dlg.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed, dragging the expanded sheet down dismisses it instead of
                // leaving a collapsed peek.
                dlg.behavior.skipCollapsed = true
                dlg.show()
            }
            18 -> {
                val styleSheet = BottomSheetBuilder(activity, activity.getString(R.string.subtitle_style))
                val sizeValues = activity.resources.getStringArray(R.array.subsize_values)
                val sizeNames = activity.resources.getStringArray(R.array.subsize_names)
                val curSize = PreferenceManager.getDefaultSharedPreferences(activity).getString("sub_size", "1.0")
                // indexOf gives -1 when the stored size is not in sizeValues, the same value
                // passed for the delay chips; sizeNames and sizeValues must be parallel, because
                // the tapped index selects the value written.
                val sizeRow = activity.buildChipGroup(sizeNames.toList(), sizeValues.indexOf(curSize)) { i -> PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("sub_size", sizeValues[i]).apply(); activity.applySubtitleStyle() }
                (styleSheet.content as LinearLayout).addView(sizeRow)
                val colorValues = activity.resources.getStringArray(R.array.subcolor_values)
                val colorNames = activity.resources.getStringArray(R.array.subcolor_names)
                val curColor = PreferenceManager.getDefaultSharedPreferences(activity).getString("sub_color", "#FFFFFF")
                (styleSheet.content as LinearLayout).addView(activity.buildChipGroup(colorNames.toList(), colorValues.indexOf(curColor)) { i -> PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("sub_color", colorValues[i]).apply(); activity.applySubtitleStyle() })
                // The checked flag is read once, when the sheet is built, while the callback
                // rereads the stored value, so each tap flips whatever is currently saved.
                styleSheet.add(R.drawable.ic_subtitle, activity.getString(R.string.pref_sub_bg), null, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sub_bg", false)) {
                    val cur = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sub_bg", false)
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("sub_bg", !cur).apply(); activity.applySubtitleStyle() }
                styleSheet.show()
            }
            // Flips sub_bg, whose missing value counts as false, so the first call turns the
            // background on, and then re-applies the style at once.
            19 -> { val cur = !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sub_bg", false)
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("sub_bg", cur).apply(); activity.applySubtitleStyle() }
            // Turns the sleep timer off directly, the same as the off row in the sleep sheet.
            20 -> activity.setSleepTimer(0)
            // Selects the full lock style, as the first row of the lock sheet does; the else
            // branch below picks simple.
            21 -> activity.setLockStyle(false)
            else -> activity.setLockStyle(true)
        }
    }
}
