/*
 * Immutable splash settings made through Builder. The builder holds the position id, the fetch
 * timeout (3000 ms unless set) and an optional title and description, and build copies them into a
 * new SplashAdParams. VivoSplashAd uses the timeout to schedule giving up, and shows its title bar
 * only when the title is non-empty.
 */
package com.vivo.mobilead.splash;

public class SplashAdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final String appTitle;
    private final String appDesc;

    private SplashAdParams(Builder builder) {
        positionId = builder.positionId;
        fetchTimeout = builder.fetchTimeout;
        appTitle = builder.appTitle;
        appDesc = builder.appDesc;
    }

    public String getPositionId() {
        return positionId;
    }

    /** Milliseconds the splash waits for its ad before it gives up. */
    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public static class Builder {
        private final String positionId;
        /**
         * Used when setFetchTimeout is never called.
         */
        private int fetchTimeout = 3000;
        private String appTitle;
        private String appDesc;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            this.appTitle = appTitle;
            return this;
        }

        public Builder setAppDesc(String appDesc) {
            this.appDesc = appDesc;
            return this;
        }

        /** The splash lays itself over the activity in the activity's own orientation. */
        public Builder setSplashOrientation(int splashOrientation) {
            return this;
        }

        public SplashAdParams build() {
            // Each build makes a new object, so the builder can be changed and built again without
            // affecting earlier results.
            return new SplashAdParams(this);
        }
    }
}
