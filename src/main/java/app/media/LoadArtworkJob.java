/*
 * Produces a bitmap for a media uri by asking ThumbnailViewLoader with the stored id and
 * embedded-artwork flag, and calls the optional fallback only when that lookup yields null.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

public final class LoadArtworkJob implements Function0<Bitmap> {
	public final Function0 fallback;
    public final Uri uri;
    public final ImageView imageView;

    public final long mediaId;

    public final boolean preferEmbedded;
	
    public LoadArtworkJob(Uri uri, ImageView imageView, long mediaId, boolean preferEmbedded, Function0 fallback) {
        this.uri = uri;
        this.imageView = imageView;
        this.mediaId = mediaId;
        this.preferEmbedded = preferEmbedded;
        this.fallback = fallback;
    }

	@Override
    public final Bitmap invoke() {

        // The image view serves only as the source of a context; invoke never sets the bitmap on
        // it.
        Context ctx = imageView.getContext();

        Bitmap bmp = ThumbnailViewLoader.loadThumbnail(ctx, uri, mediaId, preferEmbedded);

        if (bmp == null && fallback != null) {
			bmp = (Bitmap) fallback.invoke();
		}
        return bmp;
	}
}
