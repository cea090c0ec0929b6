/*
 * Stores a preferred output device on an AudioTrackOutput, wrapped, or null to clear it, and
 * applies it at once to any existing track; any other sink type fails the cast.
 */
package audio;

import android.media.AudioDeviceInfo;
import android.media.AudioTrack;

public abstract class AudioDeviceHelper {

    public static void applyPreferredDevice(final AudioOutput audioSink, final Object audioDeviceInfo) {
        final AudioTrackOutput output = (AudioTrackOutput) audioSink;
        final AudioDeviceWrapper preferredDevice = (audioDeviceInfo == null) ? null : new AudioDeviceWrapper((AudioDeviceInfo) audioDeviceInfo);
        output.preferredDevice = preferredDevice;
        final AudioTrack audioTrack = output.audioTrack;
        if (audioTrack != null) {
            AudioTrackRouting.setPreferredDevice(audioTrack, preferredDevice);
        }
    }
}
