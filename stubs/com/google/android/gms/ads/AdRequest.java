// Stand-in for the ads library's ad request; it requests nothing.
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

public final class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    /**
     * Both builder methods ignore their argument, unlike the ads library, which carries test
     * devices and extras into the built request.
     */
    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addNetworkExtras(AdMobExtras extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
