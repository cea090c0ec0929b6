/*
 * Creates platform AudioTracks from a fixed set of format and buffer parameters. createAudioTrack
 * calls buildAudioTrack, which uses AudioTrack.Builder on SDK 29 and later, the
 * attributes-and-format constructor on SDK 21 to 28, and the legacy stream-type constructors below
 * that. Construction errors, and tracks left in a state other than 1, become an
 * AudioSink$InitializationException that carries the rate, channel configuration, buffer size and
 * format. A sessionType of 1 requests offloaded playback in the builder and is reported as the
 * offload flag in those exceptions.
 */
package audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.google.android.exoplayer2.audio.AudioSink$InitializationException;

import player.TrackFormat;

import app.network.TimeConverter;

public final class AudioTrackFactory {
    public final TrackFormat format;
    public final int pcmFrameSize;
    public final int sessionType;
    public final int channelMask;
    public final int sampleRate;
    public final int channelConfig;
    public final int encoding;
    public final int bufferSize;
    public final ProcessingPipeline trimmer;
    public final boolean tunneling;

    /**
     * Stores the parameters as given; nothing is validated here, so bad values only surface when a
     * track is built.
     */
    public AudioTrackFactory(
            TrackFormat format,
            int pcmFrameSize,
            int sessionType,
            int channelMask,
            int sampleRate,
            int channelConfig,
            int encoding,
            int bufferSize,
            ProcessingPipeline trimmer,
            boolean tunneling
    ) {
        this.format = format;
        this.pcmFrameSize = pcmFrameSize;
        this.sessionType = sessionType;
        this.channelMask = channelMask;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.encoding = encoding;
        this.bufferSize = bufferSize;
        this.trimmer = trimmer;
        this.tunneling = tunneling;
    }

    /**
     * When the flag is true the config is ignored and the same fixed attributes are built on each
     * call; otherwise the config's platform attributes object is cast, so it must hold an
     * AudioAttributes.
     */
    public static AudioAttributes getAudioAttributes(AudioAttributesConfig config, boolean offloadEnabled) {
        if (offloadEnabled) {
            return new AudioAttributes.Builder()
                    .setContentType(3)
                    .setFlags(16)
                    .setUsage(1)
                    .build();
        }
        return (AudioAttributes) config.getPlatformAttributes().attributes;
    }

    /**
     * Exceptions from construction are wrapped with state 0. A track that is built but reports a
     * state other than 1 is released and reported with that state and no cause, so a track is
     * returned only in state 1.
     */
    public final AudioTrack createAudioTrack(boolean offloadEnabled, AudioAttributesConfig config, int audioSessionId) throws AudioSink$InitializationException {
        int sessionType = this.sessionType;
        AudioTrack audioTrack;
        try {
            audioTrack = buildAudioTrack(offloadEnabled, config, audioSessionId);
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            boolean isOffloaded = (sessionType == 1);
            throw new AudioSink$InitializationException(
                    0,
                    this.sampleRate,
                    this.channelConfig,
                    this.bufferSize,
                    this.format,
                    isOffloaded,
                    e
            );
        }

        int stateFlag = audioTrack.getState();
        if (stateFlag == 1) {
            return audioTrack;
        }

        // Release errors are swallowed so that the initialization exception below is the one that
        // reaches the caller.
        try {
            audioTrack.release();
        } catch (Exception ignored) {}

        boolean isOffloaded = (sessionType == 1);
        throw new AudioSink$InitializationException(
                stateFlag,
                this.sampleRate,
                this.channelConfig,
                this.bufferSize,
                this.format,
                isOffloaded,
                null
        );
    }

    /**
     * Chooses the construction path by SDK_INT; every path uses the same sample rate, channel
     * configuration, encoding and buffer size, so only attributes, session handling and offload
     * differ.
     */
    public final AudioTrack buildAudioTrack(boolean offloadEnabled, AudioAttributesConfig config, int audioSessionId) {
        int sdkInt = TimeConverter.SDK_INT;
        int streamType;

        if (sdkInt >= 29) {
            AudioFormat audioFormat = AudioTrackOutput.buildAudioFormat(this.sampleRate, this.channelConfig, this.encoding);
            AudioAttributes audioAttributes = getAudioAttributes(config, offloadEnabled);
            // Offloaded playback can be requested only on this path, when sessionType is 1.
            boolean offloadVal = (this.sessionType == 1);
            return new AudioTrack.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setAudioFormat(audioFormat)
                    .setTransferMode(1)
                    .setBufferSizeInBytes(this.bufferSize)
                    .setSessionId(audioSessionId)
                    .setOffloadedPlayback(offloadVal)
                    .build();

        } else if (sdkInt >= 21) {
            AudioAttributes audioAttributes = getAudioAttributes(config, offloadEnabled);
            AudioFormat audioFormat = AudioTrackOutput.buildAudioFormat(this.sampleRate, this.channelConfig, this.encoding);
            // Same attributes and format as the builder path, but with no offload option.
            return new AudioTrack(
                    audioAttributes,
                    audioFormat,
                    this.bufferSize,
                    1,
                    audioSessionId
            );

        } else {
            // Maps the usage to a legacy stream type
            switch (config.usage) {
                case 2:
                    streamType = 0;
                    break;
                case 3:
                    streamType = 8;
                    break;
                case 4:
                    streamType = 4;
                    break;
                // Usages 5 and 7 to 10 all share stream type 5.
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                    streamType = 5;
                    break;
                case 6:
                    streamType = 2;
                    break;
                case 13:
                    streamType = 1;
                    break;
                // Usages not listed, for example 1, 11 or 12, fall back to stream type 3.
                default:
                    streamType = 3;
                    break;
            }

            // A session id of 0 uses the constructor without a session id; any other value is
            // passed to the longer constructor.
            if (audioSessionId == 0) {
                return new AudioTrack(
                        streamType,
                        this.sampleRate,
                        this.channelConfig,
                        this.encoding,
                        this.bufferSize,
                        1
                );
            } else {
                return new AudioTrack(
                        streamType,
                        this.sampleRate,
                        this.channelConfig,
                        this.encoding,
                        this.bufferSize,
                        1,
                        audioSessionId
                );
            }
        }
    }


}
