/*
 * Answers from the given rates and limit, not from the device's decoder capabilities.
 */
package com.vivo.ad.exoplayer2;

/** Stand-in for the player engine's decoder info: the decoder's name and the audio it can decode. */
public final class MediaCodecInfo {
    /** The decoder's name. */
    public final String name;
    private final int[] sampleRates;
    private final int maxChannelCount;

    public MediaCodecInfo(String name, int[] sampleRates, int maxChannelCount) {
        this.name = name;
        this.sampleRates = sampleRates;
        this.maxChannelCount = maxChannelCount;
    }

    /** Whether the decoder takes this sample rate. */
    public boolean isAudioSampleRateSupportedV21(int sampleRate) {
        for (int rate : sampleRates) {
            if (rate == sampleRate) {
                return true;
            }
        }
        return false;
    }

    /** Whether the decoder takes this many channels. */
    public boolean isAudioChannelCountSupportedV21(int channelCount) {
        return channelCount <= maxChannelCount;
    }
}
