/*
 * RecyclerView view holder that looks up each child view of a media row once, at construction, so
 * binding code reuses these references instead of repeating findViewById.
 */
package app.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnefen.reel.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class VideoViewHolder extends RecyclerView.ViewHolder {
    public final TextView badge;
    public final View check;
    public final View more;
    /**
     * Holds the four mosaic ImageViews m1 to m4 in that order, so index 0 is m1.
     */
    public final ArrayList mosaicThumbs;
    public final ProgressBar progress;
    public final TextView quality;
    public final View thumbBox;
    public final TextView title;
    public final View mosaic;
    public final TextView newTag;
    public final View playing;
    public final TextView subtitle;
    public final ImageView thumb;

    public VideoViewHolder(View view) {
        super(view);
        // Each lookup returns null if the inflated layout lacks that id, and the field then stays
        // null.
        this.thumb = view.findViewById(R.id.thumb);
        this.badge = view.findViewById(R.id.badge);
        this.progress = view.findViewById(R.id.progress);
        this.newTag = view.findViewById(R.id.newTag);
        this.check = view.findViewById(R.id.check);
        this.title = view.findViewById(R.id.title);
        this.subtitle = view.findViewById(R.id.sub);
        this.more = view.findViewById(R.id.more);
        this.thumbBox = view.findViewById(R.id.thumbBox);
        this.mosaic = view.findViewById(R.id.mosaic);
        this.quality = view.findViewById(R.id.quality);
        this.playing = view.findViewById(R.id.playing);
        // arrayListOf builds a new mutable list from the array, keeping the order m1 to m4.
        this.mosaicThumbs = CollectionsKt.arrayListOf(new ImageView[]{view.findViewById(R.id.m1), view.findViewById(R.id.m2), view.findViewById(R.id.m3), view.findViewById(R.id.m4)});
    }
}
