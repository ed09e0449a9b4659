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

import f6.Intrinsics;

/**
 * Loads video thumbnails into ImageViews away from the caller, keeping finished bitmaps in one
 * shared cache keyed by request string.
 */
public final class ThumbnailLoader2 {
    public static final ArtworkCache bitmapCache = new ArtworkCache(41943040);
    public static final n6.b0_2 dispatcher;
    public static final r6.b_2 scope;

    static {
        // The pool has three threads, so work sent to dispatcher runs at most three at a time.
        ExecutorService executorServiceNewFixedThreadPool = Executors.newFixedThreadPool(3);
        Intrinsics.checkNotNullExpressionValue(executorServiceNewFixedThreadPool, "newFixedThreadPool(...)");
        dispatcher = new n6.b0_2(executorServiceNewFixedThreadPool);
        n6.r0_2 job = new n6.r0_2();
        t6.e_2 defaultDispatcher = n6.u_2.a;
        w5.h_2 context = v5.q_2.i(job, r6.n_2.a);
        scope = new r6.b_2(context.l(n6.j.l) == null ? context.b(new n6.h0_2()) : context);
    }

    public static Bitmap loadThumbnail(Context context, Uri uri, long id, boolean legacyAllowed) {
        Object result;
        Intrinsics.checkNotNullParameter(uri, "uri");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // API 29 and later request a 480x270 thumbnail. Older versions use the legacy
            // MediaStore call only when legacyAllowed, and otherwise return null.
            if (Build.VERSION.SDK_INT >= 29) {
                result = a0.a_2.c(contentResolver, uri, new Size(480, 270));
            } else if (legacyAllowed) {
                result = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, 1, null);
            } else {
                result = null;
            }
        } catch (Throwable th) {
            // Any Throwable is caught here, and the check below turns it into a null return.
            result = v5.q_2.c(th);
        }
        if (result instanceof u5.c_2) {
            return null;
        }
        return (Bitmap) result;
    }

    public static void loadInto(ImageView imageView, Uri uri, long id, boolean legacyAllowed, int placeholderRes, e6.a_2 fallback) {
        Intrinsics.checkNotNullParameter(imageView, "iv");
        // Requests with a fallback get their own cache entry.
        StringBuilder sb = new StringBuilder();
        sb.append(uri.toString());
        sb.append(fallback != null ? "#fb" : "");
        String string = sb.toString();
        // The tag is set before any early return, so it always names the latest request for this
        // view.
        imageView.setTag(string);
        Bitmap bitmap = (Bitmap) bitmapCache.get(string);
        if (bitmap != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmap);
            return;
        }
        // The placeholder is shown centered and unscaled, while real thumbnails use CENTER_CROP.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(placeholderRes);
        n6.n_2.f(scope, null, new ThumbnailLoadJob(string, imageView, uri, id, legacyAllowed, fallback, null), 3);
    }
}
