/*
 * Any input without a movie header box ends in an IOException, including every non-MP4 format that
 * the engine's extractors read.
 */
package com.vivo.ad.exoplayer2.extractor;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the player engine's extractors: finds the movie header of an MP4 file and reads its duration. */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
    private static final int MOOV = 0x6d6f6f76;
    private static final int MVHD = 0x6d766864;

    @Override
    public long a(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        try {
            while (true) {
                long size = in.readInt() & 0xffffffffL;
                int type = in.readInt();
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if (type == MVHD) {
                    int version = in.readUnsignedByte();
                    skip(in, version == 1 ? 19 : 11);
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return duration * 1000 / timescale;
                }
                if (type != MOOV) {
                    // The movie box's children follow its header; any other box is skipped whole
                    skip(in, size - header);
                }
            }
        } catch (EOFException e) {
            throw new IOException("Unrecognized media: no movie header", e);
        }
    }

    private static void skip(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }
}
