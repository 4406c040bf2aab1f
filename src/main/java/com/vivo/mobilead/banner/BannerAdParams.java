/*
 * Immutable banner request parameters made through Builder; the app sets only the position id.
 */
package com.vivo.mobilead.banner;

public class BannerAdParams {
    /**
     * Fixed at build time; Builder takes it in its constructor and nothing checks it.
     */
    private final String positionId;

    private BannerAdParams(Builder builder) {
        positionId = builder.positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    /** The app sets no refresh interval of its own, so the banner keeps its default. */
    public int getRefreshIntervalSeconds() {
        return 0;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public BannerAdParams build() {
            return new BannerAdParams(this);
        }
    }
}
