// Stands in for a library internal that cannot be reached: Media3 DefaultTrackSelector's private TextTrackInfo.
package selection;

import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

public final class TrackCandidate {
    public TrackCandidate(int rendererIndex, TrackGroup trackGroup, int trackIndex, DefaultTrackSelector.Parameters parameters,
            int trackFormatSupport, String selectedAudioLanguage, String preferredLanguageCountry) {
    }
}
