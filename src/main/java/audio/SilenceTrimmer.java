/*
 * Removes long runs of quiet audio from a stream of 2-byte samples, keeping short padding around
 * each cut and counting the dropped frames. A sample is loud when its absolute value is above
 * threshold, and a frame is loud if any of its samples is. queueInput moves between three states:
 * 0 passes audio through, 1 buffers a quiet run in inputBuffer until the run ends or fills the
 * buffer, and 2 drops further quiet audio while outputBuffer keeps the newest overlap. flush sizes
 * both buffers from the input format and has to run before queueInput, because bytesPerFrame is a
 * divisor there; reset returns the trimmer to its inactive, empty state.
 */
package audio;

import com.google.android.exoplayer2.audio.AudioProcessor$UnhandledAudioFormatException;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.network.TimeConverter;

public final class SilenceTrimmer extends BaseAudioProcessor {

    private static final long DEFAULT_MAX_TRIMMED_SILENCE_DURATION_US = 150000L;
    private static final long DEFAULT_MINIMUM_SILENCE_DURATION_US = 20000L;
    private static final short DEFAULT_SILENCE_THRESHOLD_LEVEL = 1024;

    public final long maxSilenceUs;
    public final long minSilenceUs;
    public final short threshold;

    /**
     * Pending quiet bytes in state 1, at most one maximum-silence span; its length also bounds the
     * look-ahead window in state 0.
     */
    public byte[] inputBuffer;
    /**
     * The overlapBytes of quiet audio kept as padding: first the tail of a filled inputBuffer,
     * then the newest quiet bytes seen in state 2.
     */
    public byte[] outputBuffer;
    public boolean active;

    public int bytesPerFrame;
    /**
     * 0 passes audio, 1 collects possible silence and 2 skips silence; any other value makes
     * queueInput throw.
     */
    public int state;
    public long trimmedFrames;
    /**
     * Padding length in bytes, always a whole number of frames.
     */
    public int overlapBytes;
    /**
     * Set once any bytes are emitted after a flush; it decides whether leading padding is written
     * and how many frames count as trimmed.
     */
    public boolean hasOutput;
    public int pendingBytes;

    public SilenceTrimmer() {
        maxSilenceUs = DEFAULT_MAX_TRIMMED_SILENCE_DURATION_US; //150ms
        minSilenceUs = DEFAULT_MINIMUM_SILENCE_DURATION_US; //20ms
        threshold = DEFAULT_SILENCE_THRESHOLD_LEVEL;
        inputBuffer = TimeConverter.EMPTY_BYTE_ARRAY;
        outputBuffer = inputBuffer;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void queueInput(final ByteBuffer byteBuffer) {
        // The loop stops once output holds unread bytes, and the unconsumed rest of byteBuffer
        // waits for the next call.
        while (byteBuffer.hasRemaining() && !output.hasRemaining()) {
            int position;
            switch (state) {
                case 0:
                    // Looks at most one inputBuffer length ahead; the saved limit is restored at
                    // the end of this case.
                    final int limit = byteBuffer.limit();
                    ((Buffer) byteBuffer).limit(Math.min(limit, byteBuffer.position() + inputBuffer.length));
                    // Scans backwards in 2-byte steps for the last loud sample in that window.
                    position = byteBuffer.limit() - 2;
                    while (true) {
                        if (position < byteBuffer.position()) {
                            position = byteBuffer.position();
                            break;
                        }
                        if (Math.abs((int) byteBuffer.getShort(position)) > threshold) {
                            // Moves to the end of the frame holding that sample; with 4-byte
                            // frames, a loud sample at byte 10 gives 12.
                            position = position / bytesPerFrame * bytesPerFrame + bytesPerFrame;
                            break;
                        }
                        position -= 2;
                    }
                    // When a loud sample was found, everything up to the end of its frame is
                    // emitted unchanged, including any quiet bytes before it.
                    if (position != byteBuffer.position()) {
                        ((Buffer) byteBuffer).limit(position);
                        position = byteBuffer.remaining();
                        ((Buffer) replaceOutputBuffer(position).put(byteBuffer)).flip();
                        if (position > 0) {
                            hasOutput = true;
                        }
                    } else {
                        // A wholly quiet window switches to state 1 without consuming anything, so
                        // that case rescans the same bytes.
                        state = 1;
                    }
                    ((Buffer) byteBuffer).limit(limit);
                    break;
                case 1:
                    position = byteBuffer.limit();
                    int nonSilentPosition = findNonSilentPosition(byteBuffer);
                    final int bytesToOutput = nonSilentPosition - byteBuffer.position();
                    // Room left in inputBuffer before the quiet run reaches the maximum length.
                    final int bytesForCurrentPeriod = inputBuffer.length - pendingBytes;
                    // The quiet run ended before filling inputBuffer, so it is too short to trim:
                    // the buffered bytes are emitted, and state 0 then handles the remaining quiet
                    // bytes and the loud frame.
                    if (nonSilentPosition < position && bytesToOutput < bytesForCurrentPeriod) {
                        outputBytes(pendingBytes, inputBuffer);
                        pendingBytes = 0;
                        state = 0;
                    } else {
                        // Otherwise the quiet bytes, capped by the room left, are appended to
                        // inputBuffer.
                        int bytesToReadNow = Math.min(bytesToOutput, bytesForCurrentPeriod);
                        ((Buffer) byteBuffer).limit(byteBuffer.position() + bytesToReadNow);
                        byteBuffer.get(inputBuffer, pendingBytes, bytesToReadNow);
                        pendingBytes += bytesToReadNow;
                        // A full buffer means the run reached the maximum length. With earlier
                        // output, its first overlap goes out as leading padding and its last
                        // overlap is kept, so all but two overlaps are trimmed; at 44100 Hz with
                        // 4-byte frames that is (26460 - 7056) / 4 = 4851 frames. With no earlier
                        // output, only the kept tail is excluded.
                        if (pendingBytes == inputBuffer.length) {
                            if (hasOutput) {
                                outputBytes(overlapBytes, inputBuffer);
                                trimmedFrames += (pendingBytes - 2 * overlapBytes) / bytesPerFrame;
                            } else {
                                trimmedFrames += (pendingBytes - overlapBytes) / bytesPerFrame;
                            }

                            // byteBuffer has nothing left under its temporary limit here, so this
                            // copies just the last overlapBytes of inputBuffer into outputBuffer.
                            outputOverlap(byteBuffer, inputBuffer, pendingBytes);
                            pendingBytes = 0;
                            state = 2;
                        }
                        ((Buffer) byteBuffer).limit(position);
                    }
                    break;
                case 2:
                    position = byteBuffer.limit();
                    nonSilentPosition = findNonSilentPosition(byteBuffer);
                    ((Buffer) byteBuffer).limit(nonSilentPosition);
                    // Every quiet byte before the next loud frame counts as trimmed; outputOverlap
                    // keeps exactly overlapBytes, so each new byte it holds pushes out an older
                    // one and the count stays correct.
                    trimmedFrames += byteBuffer.remaining() / bytesPerFrame;
                    outputOverlap(byteBuffer, outputBuffer, overlapBytes);
                    // A loud frame ends the silence: the kept padding is emitted and state 0
                    // resumes at that frame. Without one, the limit already equals the saved
                    // limit, so no restore is needed.
                    if (nonSilentPosition < position) {
                        outputBytes(overlapBytes, outputBuffer);
                        state = 0;
                        ((Buffer) byteBuffer).limit(position);
                    }
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    @Override
    public AudioFormatInfo configure(final AudioFormatInfo audioFormat) throws AudioProcessor$UnhandledAudioFormatException {
        // Any encoding other than 2 throws, whether or not the trimmer is active.
        if (audioFormat.encoding != 2) {
            throw new AudioProcessor$UnhandledAudioFormatException(audioFormat);
        }
        return active ? audioFormat : AudioFormatInfo.NOT_SET;
    }

    /**
     * Recomputes buffer sizes from inputFormat when active and always resets the state, counters
     * and hasOutput. Example: 44100 Hz with 4-byte frames gives 150000*44100/1000000 = 6615
     * frames, or 26460 bytes for inputBuffer, and 882 frames, or 3528 bytes, of overlap.
     */
    @Override
    public void flush() {
        if (active) {
            bytesPerFrame = inputFormat.bytesPerFrame;
            final int maxSilenceFrameCount =
                    (int) (maxSilenceUs * inputFormat.sampleRate / 1000000L);
            final int maxSilenceByteCount = maxSilenceFrameCount * bytesPerFrame;
            // Arrays are reallocated only when the size changes; reused arrays keep their old
            // contents.
            if (inputBuffer.length != maxSilenceByteCount) {
                inputBuffer = new byte[maxSilenceByteCount];
            }
            overlapBytes =
                    (int) (minSilenceUs * inputFormat.sampleRate / 1000000L) * bytesPerFrame;
            if (outputBuffer.length != overlapBytes) {
                outputBuffer = new byte[overlapBytes];
            }
        }
        state = 0;
        trimmedFrames = 0;
        pendingBytes = 0;
        hasOutput = false;
    }

    /**
     * Emits any quiet bytes still buffered from state 1 untrimmed. That emission sets hasOutput
     * first, so the held-back overlap counts as trimmed only when nothing at all was emitted.
     */
    @Override
    public void queueEndOfStream() {
        if (pendingBytes > 0) {
            outputBytes(pendingBytes, inputBuffer);
        }
        if (!hasOutput) {
            trimmedFrames += overlapBytes / bytesPerFrame;
        }
    }

    /**
     * Marks the trimmer inactive and points both buffers back at the shared empty array; the next
     * active flush reallocates them.
     */
    @Override
    public void reset() {
        active = false;
        overlapBytes = 0;
        inputBuffer = TimeConverter.EMPTY_BYTE_ARRAY;
        outputBuffer = inputBuffer;
    }

    /**
     * Copies the first length bytes of the array into the buffer from replaceOutputBuffer and
     * flips it for reading; a zero length leaves hasOutput unchanged.
     */
    public final void outputBytes(final int length, final byte[] bytes) {
        ((Buffer) replaceOutputBuffer(length).put(bytes, 0, length)).flip();
        if (length > 0) {
            hasOutput = true;
        }
    }

    /**
     * Makes outputBuffer hold the newest overlapBytes: up to overlapBytes from the end of
     * byteBuffer's remaining bytes, after the last bytes of the first n bytes of the array, and
     * leaves byteBuffer at its limit. Example: overlap 8 with 3 bytes remaining keeps array bytes
     * n-5 to n-1, then the 3 new bytes. When the array is outputBuffer itself, System.arraycopy
     * handles the overlapping ranges.
     */
    public final void outputOverlap(final ByteBuffer byteBuffer, final byte[] bytes, final int n) {
        final int limit = byteBuffer.remaining();
        final int size = Math.min(limit, overlapBytes);
        final int size2 = overlapBytes - size;
        System.arraycopy(bytes, n - size2, outputBuffer, 0, size2);
        ((Buffer) byteBuffer).position(byteBuffer.limit() - size);
        byteBuffer.get(outputBuffer, size2, size);
    }

    /**
     * Returns the start of the first frame holding a loud sample, or the limit if there is none.
     * Rounding uses the absolute index, so with 4-byte frames a loud sample at byte 10 gives 8.
     */
    public final int findNonSilentPosition(final ByteBuffer byteBuffer) {
        for (int i = byteBuffer.position(); i < byteBuffer.limit(); i += 2) {
            if (Math.abs((int) byteBuffer.getShort(i)) > threshold) {
                return bytesPerFrame * (i / bytesPerFrame);
            }
        }
        return byteBuffer.limit();
    }

}
