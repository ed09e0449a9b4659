package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads one thumbnail, and asks fallback only when the loader finds none.
 */
public final class LoadArtworkJob extends y5.h_2 implements e6.p_2 {
	public final e6.a_2 fallback;
    public final Uri uri;
    public final ImageView imageView;

    public final long mediaId;

    public final boolean preferEmbedded;
	
    public LoadArtworkJob(Uri uri, ImageView imageView, long mediaId, boolean preferEmbedded, e6.a_2 fallback, w5.c_2 completion) {
        super(completion);
        this.uri = uri;
        this.imageView = imageView;
        this.mediaId = mediaId;
        this.preferEmbedded = preferEmbedded;
        this.fallback = fallback;
    }

    @Override
    public final Object g(Object p1, Object p2) {
        return ((LoadArtworkJob) this.h((n6.k) p1, (w5.c_2) p2)).i(u5.f_2.c);
    }

    @Override
    public final w5.c_2 h(Object obj, w5.c_2 completion) {
        // Each run gets its own instance with the same arguments and the given completion.
        return new LoadArtworkJob(uri, imageView, mediaId, preferEmbedded, fallback, completion);
    }

	@Override
    public final Object i(Object obj) {

		v5.q_2.l(obj);

        ArtworkCache localCache = ArtworkLoader.bitmapCache;
        Context ctx = imageView.getContext();

        Bitmap bmp = ArtworkLoader.loadThumbnail(ctx, uri, mediaId, preferEmbedded);

        // With no fallback, a null from the loader stays null.
        if (bmp == null && fallback != null) {
			bmp = (Bitmap) fallback.b();
		}
        return bmp;
	}
}
