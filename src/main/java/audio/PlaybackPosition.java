/*
 * Holds playback parameters together with a start position and a duration, all set once in the
 * constructor.
 */
package audio;

import player.PlaybackParams;

public final class PlaybackPosition {
    public final PlaybackParams format;
    public final long startPositionUs;
    public final long durationUs;

    public PlaybackPosition(PlaybackParams format, long startPositionUs, long durationUs) {
        this.format = format;
        this.startPositionUs = startPositionUs;
        this.durationUs = durationUs;
    }
}
