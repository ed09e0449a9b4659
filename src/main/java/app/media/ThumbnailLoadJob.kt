package app.media

import android.net.Uri
import android.widget.ImageView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun ThumbnailLoadJob(
    cacheKey: String,
    view: ImageView,
    uri: Uri,
    mediaId: Long,
    legacyAllowed: Boolean,
    fallback: (() -> Any?)?,
) {
    // Loading runs on the loader's dispatcher, off the caller's thread.
    val bmp = withContext(ThumbnailViewLoader.dispatcher) { LoadArtworkJob(uri, view, mediaId, legacyAllowed, fallback)() }
    if (bmp != null) {
        // The bitmap is cached even when the view was rebound, so a later bind with this key finds
        // it.
        ThumbnailViewLoader.bitmapCache.put(cacheKey, bmp)
        // Only set the bitmap if the view is still tagged with this key.
        if (view.tag == cacheKey) { view.scaleType = ImageView.ScaleType.CENTER_CROP; view.setImageBitmap(bmp) }
    }
}

/** Starts [ThumbnailLoadJob] on the loader's main-thread scope; ThumbnailViewLoader.loadInto calls this. */
fun launchThumbnailLoadJob(
    cacheKey: String,
    view: ImageView,
    uri: Uri,
    mediaId: Long,
    legacyAllowed: Boolean,
    fallback: (() -> Any?)?,
): Job = ThumbnailViewLoader.scope.launch { ThumbnailLoadJob(cacheKey, view, uri, mediaId, legacyAllowed, fallback) }
