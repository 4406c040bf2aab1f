/*
 * Reads fixed bit fields out of an audio sync-frame header to build a Format, and to get the frame
 * size and a block count. All methods are static and work at fixed byte or bit offsets from the
 * start of the header. None of them checks a sync word, so callers must pass data that already
 * starts at a frame.
 */
package com.vivo.ad.exoplayer2;

import com.game.MadDemolition.StringDecoder;

import java.nio.ByteBuffer;

public final class Ac3Util {

    // Twice the bit rate in kbit/s, by the 5-bit rate field that createFormat reads
    private static final int[] BITRATES = {64, 112, 128, 192, 224, 256, 384, 448, 512, 640, 768, 896, 1024, 1152,
            1280, 1536, 1920, 2048, 2304, 2560, 2688, 2816, 2823, 2944, 3072, 3840, 4096, 6144, 7680};
    private static final int[] CHANNEL_COUNTS = {1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8};
    // Sample rate in Hz by the 4-bit frequency field (-1: invalid)
    private static final int[] SAMPLE_RATES = {-1, 8000, 16000, 32000, -1, -1, 11025, 22050, 44100, -1, -1, 12000,
            24000, 48000, -1, -1};

    public static Format createFormat(byte[] data, String trackId, String language, DrmInitData drmInitData) {
        ParsableBitArray frame = new ParsableBitArray(data);
        frame.skipBits(60);
        int channelCount = CHANNEL_COUNTS[frame.readBits(6)];
        int sampleRate = SAMPLE_RATES[frame.readBits(4)];
        int rate = frame.readBits(5);
        // A rate field past the end of the table gives -1. Example: field 9 gives BITRATES[9] =
        // 640, so 640 * 1000 / 2 = 320000.
        int bitrate = rate >= BITRATES.length ? -1 : BITRATES[rate] * 1000 / 2;
        frame.skipBits(10);
        // An extra channel is added when the LFE bits are set
        channelCount += frame.readBits(2) > 0 ? 1 : 0;
        return Format.createAudioSampleFormat(trackId, StringDecoder.decode(""), null, bitrate, -1, channelCount, sampleRate, null, drmInitData, 0, language);
    }

    /**
     * Uses absolute get, so the buffer's position is not moved.
     */
    public static int parseSyncframeSize(ByteBuffer data) {
        int pos = data.position();
        int size1 = (data.get(pos + 4) & 1) << 6;
        // Builds a 7-bit code from bit 0 of byte 4 (as bit 6) and the top six bits of byte 5, adds
        // one, and counts in 32-byte units. Example: byte 4 = 0x01 and byte 5 = 0x08 give (2 | 64)
        // + 1 = 67, so 67 * 32 = 2144.
        return ((((data.get(pos + 5) & 252) >> 2) | size1) + 1) * 32;
    }

    public static int parseSyncframeSize(byte[] header) {
        // Same formula as the ByteBuffer version; the array needs at least six bytes.
        return ((((header[5] & 252) >> 2) | ((header[4] & 1) << 6)) + 1) * 32;
    }

    public static int parseEac3Blocks(byte[] header) {
        // Joins the low two bits of byte 5 (shifted by 12), all of byte 6 (shifted by 4) and the
        // top four bits of byte 7, then adds one. Example: bytes 5..7 = 0x00, 0x01, 0x20 give 16 |
        // 2 = 18, so the result is 19.
        return ((((((header[6] & 255) << 4) | (header[5] & 3) << 12) | ((header[7] & 240) >> 4)) + 1));
    }
}
