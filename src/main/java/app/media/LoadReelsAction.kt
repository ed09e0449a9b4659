package app.media

import com.melnefen.reel.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadReelsAction(private val activity: MainActivity) {
    suspend fun load() {
        val (videos, songs) = withContext(Dispatchers.IO) {
            val loader = MediaLoader(activity)
            loader.videos to loader.songs
        }
        // Back on the caller's context, so activity fields and views are updated off the IO pool.
        activity.videos = videos
        activity.songs = songs
        activity.refresh.isRefreshing = false
        activity.refreshList()
    }
}
