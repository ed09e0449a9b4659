/*
 * Loads the video and song lists off the main thread through MediaLoader. It then stores them on
 * the activity, stops the refresh spinner and redraws the list. launchIn starts this in a
 * caller-supplied scope.
 */
package app.media

import com.melnefen.reel.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoadReelsAction(private val activity: MainActivity) {
    suspend fun load() {
        val (videos, songs) = withContext(Dispatchers.IO) {
            val loader = MediaLoader(activity)
            loader.load()
        }
        // These assignments run after withContext returns, so they run back on the scope's
        // dispatcher rather than the IO pool.
        activity.videos = videos
        activity.songs = songs
        activity.refreshLayout.isRefreshing = false
        activity.refreshList()
    }

    companion object {
        /** Starts a load in [scope], the activity's lifecycle scope (main thread). */
        @JvmStatic
        fun launchIn(scope: CoroutineScope, activity: MainActivity): Job =
            scope.launch { LoadReelsAction(activity).load() }
    }
}
