/*
 * Bit cursor over a byte array: readBits consumes bits from the shared position and moves it on,
 * and skipBits moves it without reading.
 */
package com.vivo.ad.exoplayer2;

/** Reads a byte array bit by bit, most significant bit first. */
public final class ParsableBitArray {
    private final byte[] data;
    private int bitPosition;

    public ParsableBitArray(byte[] data) {
        this.data = data;
    }

    /** Skips bits. */
    public void skipBits(int numBits) {
        // No bounds check here; a position past the end fails only on the next read, with
        // ArrayIndexOutOfBoundsException.
        bitPosition += numBits;
    }

    /** Reads up to 32 bits as an unsigned value. */
    public int readBits(int numBits) {
        int value = 0;
        for (int i = 0; i < numBits; i++, bitPosition++) {
            // Example: data {0xA0} and readBits(3) take bits 1, 0, 1 and return 5; with more than
            // 32 bits the oldest bits are shifted out of the int.
            value = (value << 1) | ((data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1);
        }
        return value;
    }
}
