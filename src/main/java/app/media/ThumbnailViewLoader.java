/*
 * Static helpers for showing thumbnails. loadInto tags the view with a cache key and either shows
 * a cached bitmap at once or shows a placeholder and hands the request to launchThumbnailLoadJob.
 * loadThumbnail is the blocking MediaStore fetch and returns null on any failure. The cache, the
 * three-thread dispatcher and the coroutine scope are static, so every view and caller in the
 * process shares them.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.SupervisorKt;

/**
 * Loads video thumbnails into ImageViews away from the caller, keeping finished bitmaps in one
 * shared cache keyed by request string.
 */
public final class ThumbnailViewLoader {
    /**
     * Static, so entries outlive any one screen and a hit is shared by every list that uses this
     * loader.
     */
    public static final ArtworkCache bitmapCache = new ArtworkCache(41943040);
    public static final ExecutorCoroutineDispatcher dispatcher;
    public static final CoroutineScope scope;

    static {
        // The pool has three threads, so work sent to dispatcher runs at most three at a time.
        ExecutorService pool = Executors.newFixedThreadPool(3);
        Intrinsics.checkNotNullExpressionValue(pool, "newFixedThreadPool(...)");
        // Wraps the pool as a coroutine dispatcher, so coroutine work can run on these threads
        // instead of the main thread.
        dispatcher = ExecutorsKt.from(pool);
        // A SupervisorJob lets one failed child coroutine end without cancelling the others
        // started in scope.
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        // Coroutines in scope start on the main dispatcher unless a launch names another, such as
        // dispatcher.
        CoroutineContext context = job.plus(Dispatchers.getMain());
        scope = CoroutineScopeKt.CoroutineScope(context);
    }

    /**
     * Blocks while the resolver decodes, so it belongs on a background thread. id is used only by
     * the legacy path and uri only by the API 29 path.
     */
    public static Bitmap loadThumbnail(Context context, Uri uri, long id, boolean legacyAllowed) {
        Object result;
        Intrinsics.checkNotNullParameter(uri, "uri");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // API 29 and later request a 480x270 thumbnail. Older versions use the legacy
            // MediaStore call only when legacyAllowed, and otherwise return null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // A failed load here throws instead of returning null, and the catch below handles
                // it.
                result = contentResolver.loadThumbnail(uri, new Size(480, 270), null);
            } else if (legacyAllowed) {
                result = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
            } else {
                result = null;
            }
        } catch (Throwable error) {
            // Any Throwable is caught here, and the check below turns it into a null return.
            result = ResultKt.createFailure(error);
        }
        // Works like kotlin.runCatching: a Failure wrapper means an exception was thrown, so null
        // is returned; otherwise result is the Bitmap itself or null.
        if (result instanceof Result.Failure) {
            return null;
        }
        return (Bitmap) result;
    }

    /**
     * Touches the view directly, so it must run on the main thread. placeholderRes stays on screen
     * until the job delivers, and fallback is passed to the job unchanged.
     */
    public static void loadInto(ImageView imageView, Uri uri, long id, boolean legacyAllowed, int placeholderRes, Function0 fallback) {
        Intrinsics.checkNotNullParameter(imageView, "iv");
        // Requests with a fallback get their own cache entry.
        StringBuilder sb = new StringBuilder();
        sb.append(uri.toString());
        sb.append(fallback != null ? "#fb" : "");
        String cacheKey = sb.toString();
        // The tag is set before any early return, so it always names the latest request for this
        // view.
        imageView.setTag(cacheKey);
        Bitmap bitmap = bitmapCache.get(cacheKey);
        if (bitmap != null) {
            // A hit is applied at once, with no job launched.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmap);
            return;
        }
        // The placeholder is shown centered and unscaled, while real thumbnails use CENTER_CROP.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(placeholderRes);
        ThumbnailLoadJobKt.launchThumbnailLoadJob(cacheKey, imageView, uri, id, legacyAllowed, fallback);
    }
}
