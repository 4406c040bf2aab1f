/*
 * Exercises Ac3Util's header parsing and MediaCodecAudioRenderer's format support, decoder choice
 * and output handling. The renderer's selector answers from two mutable fields, passthrough and
 * found, so a test can take decoders away between calls. The renderer is also built with
 * AudioCapabilities naming audio/ac3, which sends that mime type to the passthrough decoder.
 * Output buffers are fed straight into processOutputBuffer on a Robolectric MediaCodec, and
 * results are read from decoderCounters, getPositionUs and the private audioSink.
 */
package com.vivo.ad.exoplayer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class AudioRendererTest {
    /**
     * Lists only the sample rate 44100 and takes 2 as its last argument; in supportsFormat a 48000
     * Hz rate or 6 channels fall outside these.
     */
    private final MediaCodecInfo decoder = new MediaCodecInfo("dec", new int[]{44100}, 2);
    private final MediaCodecInfo passthroughDecoder = new MediaCodecInfo("pass", new int[0], 0);
    private MediaCodecInfo passthrough = passthroughDecoder;
    private MediaCodecInfo found = decoder;
    private final MediaCodecSelector selector = new MediaCodecSelector() {
        public MediaCodecInfo getPassthroughDecoderInfo() {
            return passthrough;
        }

        public MediaCodecInfo getDecoderInfo(String mimeType, boolean secure) {
            return found;
        }
    };
    private final MediaCodecAudioRenderer renderer =
            new MediaCodecAudioRenderer(selector, null, false, null, null, new AudioCapabilities("audio/ac3"));

    /**
     * Only mime type, channel count and sample rate are set; every other argument is null, -1 or
     * 0.
     */
    private static Format audio(String mimeType, int channels, int sampleRate) {
        return Format.createAudioSampleFormat(null, mimeType, null, -1, -1, channels, sampleRate, null, null, 0, null);
    }

    @Test
    public void frameHeaderIsParsed() {
        // sync, 16 blocks, frame size 2013, 5 channels, 48 kHz, rate 15, LFE on
        byte[] header = {0x7f, (byte) 0xfe, (byte) 0x80, 0x01, (byte) 0xfc, 0x3c, 0x7d, (byte) 0xc2, 0x75,
                (byte) 0xe0, 0x02};
        Format format = Ac3Util.createFormat(header, "1", "en", null);
        assertEquals("", format.sampleMimeType);
        // Six channels are the header comment's five channels plus LFE.
        assertEquals(6, format.channelCount);
        assertEquals(48000, format.sampleRate);
        assertEquals(768000, format.getFrameworkMediaFormatV16().getInteger(MediaFormat.KEY_BIT_RATE));
        assertEquals(512, Ac3Util.parseSyncframeSize(header));
        // The 11 header bytes are copied at offset 2 of a 13-byte buffer, filling it exactly, and
        // the position is reset to 2; the same 512 shows the buffer form reads from the buffer's
        // position, not from index 0.
        ByteBuffer buffer = ByteBuffer.allocate(13);
        buffer.position(2);
        buffer.put(header).position(2);
        assertEquals(512, Ac3Util.parseSyncframeSize(buffer));
        assertEquals(2013, Ac3Util.parseEac3Blocks(header));
        assertEquals(5000, Ac3Util.parseEac3Blocks(new byte[] {0, 0, 0, 0, 0, 0x3d, 0x38, 0x72})); // bit 12 is set
        header[8] = 0x77; // rate 31 is past the table
        // The format is still made, but its MediaFormat carries no bit rate key.
        assertFalse(Ac3Util.createFormat(header, "1", "en", null).getFrameworkMediaFormatV16()
                .containsKey(MediaFormat.KEY_BIT_RATE));
    }

    @Test
    public void formatSupportComesFromMimeTypeAndDecoder() throws Exception {
        // A video mime gives 0; ac3 and 2-channel AAC at 44100 Hz give 3|4|16, while 48000 Hz or 6
        // channels clear bit 1 and give 2|4|16.
        assertEquals(0, renderer.supportsFormat(selector, audio("video/avc", 2, 44100)));
        assertEquals(3 | 4 | 16, renderer.supportsFormat(selector, audio("audio/ac3", 6, 48000)));
        assertEquals(3 | 4 | 16, renderer.supportsFormat(selector, audio("audio/mp4a-latm", 2, 44100)));
        assertEquals(2 | 4 | 16, renderer.supportsFormat(selector, audio("audio/mp4a-latm", 2, 48000)));
        assertEquals(2 | 4 | 16, renderer.supportsFormat(selector, audio("audio/mp4a-latm", 6, 44100)));
        passthrough = null;
        found = null;
        // With neither a passthrough decoder nor a regular one, ac3 drops to 1.
        assertEquals(1, renderer.supportsFormat(selector, audio("audio/ac3", 6, 48000)));
    }

    @Test
    public void passthroughDropsConfigBuffers() throws Exception {
        Format format = audio("audio/ac3", 6, 48000);
        assertSame(passthroughDecoder, renderer.getDecoderInfo(selector, format, false));
        MediaCodec codec = MediaCodec.createDecoderByType("audio/ac3");
        renderer.configureCodec(passthroughDecoder, codec, format, null);
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // Flag 2 is MediaCodec.BUFFER_FLAG_CODEC_CONFIG: the call returns true, yet nothing is
        // rendered and all 8 bytes stay unread.
        assertTrue(renderer.processOutputBuffer(0, 0, codec, buffer, 0, 2, 0, false));
        assertEquals(0, renderer.decoderCounters.renderedOutputBufferCount);
        assertEquals(8, buffer.remaining());
        // not passed through: the decoder is the selector's, and the output format stops at the hidden key
        Format aac = audio("audio/mp4a-latm", 2, 44100);
        assertSame(decoder, renderer.getDecoderInfo(selector, aac, false));
        renderer.configureCodec(decoder, codec, aac, null);
        assertThrows(NullPointerException.class,
                () -> renderer.onOutputFormatChanged(codec, MediaFormat.createAudioFormat("audio/raw", 44100, 2)));
    }

    @Test
    public void outputBuffersGoToTheSink() throws Exception {
        Format format = audio("audio/mp4a-latm", 2, 44100);
        renderer.getDecoderInfo(selector, format, false);
        MediaCodec codec = MediaCodec.createDecoderByType("audio/mp4a-latm");
        renderer.configureCodec(decoder, codec, format, null);
        // The reset makes getPositionUs report 1000 before any output.
        renderer.onPositionReset(1000, false);
        assertEquals(1000, renderer.getPositionUs());
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // A buffer at 5000 is consumed in full and moves the position to 5000, while the later one
        // stamped 3000 leaves it there.
        assertTrue(renderer.processOutputBuffer(0, 0, codec, buffer, 0, 0, 5000, false));
        assertEquals(0, buffer.remaining());
        assertEquals(5000, renderer.getPositionUs());
        renderer.processOutputBuffer(0, 0, codec, ByteBuffer.allocate(8), 1, 0, 3000, false);
        assertEquals(5000, renderer.getPositionUs());
        // The skipped buffer counts in skippedOutputBufferCount; the two buffers before it made
        // renderedOutputBufferCount 2.
        assertTrue(renderer.processOutputBuffer(0, 0, codec, ByteBuffer.allocate(8), 2, 0, 4000, true));
        assertEquals(1, renderer.decoderCounters.skippedOutputBufferCount);
        assertEquals(2, renderer.decoderCounters.renderedOutputBufferCount);
        // after a skip the sink reports a discontinuity and the position may go back
        renderer.processOutputBuffer(0, 0, codec, ByteBuffer.allocate(8), 3, 0, 3000, false);
        assertEquals(3000, renderer.getPositionUs());

        // Message 2 sets the sink's volume and message 3 its audio session id, read back from the
        // private audioSink field.
        renderer.handleMessage(2, 0.5f);
        renderer.handleMessage(3, 7);
        AudioSink sink = ReflectionHelpers.getField(renderer, "audioSink");
        assertEquals(0.5f, sink.volume, 0);
        assertEquals(7, sink.audioSessionId);
    }
}
