/*
 * Decodes a 32-bit MPEG audio frame header into version, samples per frame, sample rate, bitrate,
 * frame size in bytes and channel count. parseHeader returns false on an invalid header and writes
 * fields only after every check has passed, so a rejected header leaves the previous values in
 * place.
 */
package audio;

import java.io.Serializable;

public final class MpegAudioHeader {

    public int bitrate;
    public int channelCount;
    public int frameSize;
    public Serializable mimeType;
    public int sampleRate;
    public int samplesPerFrame;
    public int version;

    public boolean parseHeader(int n) {
        // The top 11 bits must all be set; the mask covers bits 21 to 31.
        if ((n & -2097152) != -2097152) {
            return false;
        }
        // Version field value 1 is rejected; values 3, 2 and 0 scale the sample rate below by 1,
        // one half and one quarter.
        int v = (n >>> 19) & 0x3;
        if (v == 1) {
            return false;
        }

        // Layer field 0 is rejected, so the layer is 1 to 3 from here and the switch default below
        // is not reached.
        int layer = (n >>> 17) & 0x3;
        if (layer == 0) {
            return false;
        }

        int bitrateIndex = (n >>> 12) & 0xF;
        if (bitrateIndex == 0 || bitrateIndex == 0xF) {
            return false;
        }

        int sampleRateIndex = (n >>> 10) & 0x3;
        if (sampleRateIndex == 3) {
            return false;
        }

        this.version = v;
        // The layer field runs opposite to the table order: field 3 takes entry 0 and field 1
        // takes entry 2.
        this.mimeType = MpegAudioTables.MIME_TYPES[3 - layer];

        this.sampleRate = MpegAudioTables.SAMPLE_RATES_V1[sampleRateIndex];
        if (v == 2) {
            this.sampleRate /= 2;
        } else if (v == 0) {
            this.sampleRate /= 4;
        }

        boolean padding = ((n >>> 9) & 1) == 1;
        switch (layer) {
            case 1:
                this.samplesPerFrame = v == 3 ? 1152 : 576;
                break;
            case 2:
                this.samplesPerFrame = 1152;
                break;
            case 3:
                this.samplesPerFrame = 384;
                break;
            default:
                throw new IllegalArgumentException();
        }

        if (layer == 3) {
            this.bitrate = (v == 3) ? MpegAudioTables.BITRATES_V1_L1[bitrateIndex - 1] : MpegAudioTables.BITRATES_V2_L1[bitrateIndex - 1];
            // Example: bitrate 128000 at 44100 Hz gives 12*128000/44100 = 34 by integer division,
            // so the frame is 136 bytes without padding.
            this.frameSize = ((12 * this.bitrate / this.sampleRate) + (padding ? 1 : 0)) * 4;
        } else {
            if (v == 3) {
                if (layer == 2) {
                    this.bitrate = MpegAudioTables.BITRATES_V1_L2[bitrateIndex - 1];
                } else {
                    this.bitrate = MpegAudioTables.BITRATES_V1_L3[bitrateIndex - 1];
                }
                // Example: bitrate 128000 at 44100 Hz gives 144*128000/44100 = 417, plus 1 when
                // the padding bit is set.
                this.frameSize = (144 * this.bitrate / this.sampleRate) + (padding ? 1 : 0);
            } else {
                this.bitrate = MpegAudioTables.BITRATES_V2[bitrateIndex - 1];
                this.frameSize = ((layer == 1) ? 72 : 144) * this.bitrate / this.sampleRate + (padding ? 1 : 0);
            }
        }

        // Channel mode 3 gives one channel; every other mode counts as two.
        int channelMode = (n >> 6) & 0x3;
        this.channelCount = (channelMode == 3) ? 1 : 2;

        return true;
    }
}
