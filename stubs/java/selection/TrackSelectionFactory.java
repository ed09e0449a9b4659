// Stands in for a library internal that cannot be reached: Media3 DefaultTrackSelector's package-private TrackInfo.Factory.
package selection;

import androidx.media3.common.TrackGroup;

import com.google.common.collect.ImmutableList;

public interface TrackSelectionFactory {
    ImmutableList buildTrackSelections(int mediaPeriodIndex, TrackGroup trackGroups, int[] tracks);
}
