/*
 * Shows a thumbnail-and-time preview above a media3 time bar while the user scrubs. Each scrub
 * event moves the preview over the scrub point and records the latest position under a lock. An
 * ExtractFrameTask is queued on a single-thread executor only when the extracting flag is clear,
 * so rapid moves do not queue one task each. release frees the retriever on that same executor
 * thread.
 */
package app.media

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.TimeBar
import com.melnefen.reel.PlayerActivity
import com.melnefen.reel.R
import media.events.ExtractFrameTask
import util.dp
import util.formatDuration
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ScrubPreviewController(
    val activity: PlayerActivity,
    val previewView: View,
    val timeBar: DefaultTimeBar,
    val uriSupplier: () -> Uri?,
    val durationSupplier: () -> Long
) : TimeBar.OnScrubListener {
    val thumbnailView: ImageView = previewView.findViewById<ImageView>(R.id.previewImage)!!

    val timeView: TextView = previewView.findViewById<TextView>(R.id.previewTime)!!
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Guards scrubPosition and extracting, which are touched both by scrub events here and by work
     * on the executor thread.
     */
    val lock = Any()
    var retriever: MediaMetadataRetriever? = null

    var pendingUri: Uri? = null
    var scrubPosition = -1L
    var extracting = false

    init {
        thumbnailView.clipToOutline = true
        timeBar.addListener(this)
    }

    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        updatePreview(position)
    }

    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        updatePreview(position)
    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        previewView.visibility = View.GONE
    }

    fun updatePreview(positionMs: Long) {
        val duration = durationSupplier.invoke()
        // Without a positive duration a position cannot be mapped to an x offset, so the preview
        // is not shown.
        if (duration <= 0) return

        timeView.text = formatDuration(positionMs)
        previewView.visibility = View.VISIBLE

        val parent = previewView.parent as View
        val parentLoc = IntArray(2)
        parent.getLocationInWindow(parentLoc)
        val timeBarLoc = IntArray(2)
        timeBar.getLocationInWindow(timeBarLoc)

        // Center the preview above the scrub position, kept inside the parent's bounds
        val previewWidth = previewView.width.takeIf { it > 0 } ?: activity.dp(168)
        val previewHeight = previewView.height.takeIf { it > 0 } ?: activity.dp(118)
        val barPadding = activity.dp(8)
        val barLeft = timeBarLoc[0] - parentLoc[0] + barPadding
        // Example: barLeft 100, bar width 1000, padding 20, preview 168 wide, position 30000 of
        // 60000 gives 100 + 0.5 * 960 - 84 = 496.
        val rawX = barLeft + positionMs.toFloat() / duration * (timeBar.width - barPadding * 2) - previewWidth / 2f
        val minX = activity.dp(8).toFloat()
        val maxX = (parent.width - previewWidth - activity.dp(8)).toFloat()
        previewView.translationX = rawX.coerceIn(minX, maxX)
        previewView.translationY = (timeBarLoc[1] - parentLoc[1] - previewHeight - activity.dp(10)).toFloat()

        synchronized(lock) {
            scrubPosition = positionMs
            // While a task is in flight, only the position is updated and no second task is
            // queued.
            if (extracting) return
            extracting = true
        }
        val uri = uriSupplier.invoke() ?: run {
            // The flag must be cleared here, or no later scrub could ever start an extraction.
            synchronized(lock) { extracting = false }
            return
        }
        executor.execute(ExtractFrameTask(this, uri))
    }

    /** Stops the frame loop and frees the retriever on the executor's own thread; called from onDestroy. */
    fun release() {
        // A second call would otherwise submit to a shut-down executor, which rejects new tasks.
        if (executor.isShutdown) return
        executor.execute {
            retriever?.release()
            retriever = null
            pendingUri = null
        }
        // shutdown still lets queued tasks, including the cleanup above, run before the thread
        // ends.
        executor.shutdown()
    }
}
