// Stand-in for the Kuaishou SDK (com.kwad.sdk): how a full-screen video plays (orientation; no change in the stand-in).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
