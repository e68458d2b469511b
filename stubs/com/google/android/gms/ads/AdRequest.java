// Stand-in for the mobile ads SDK's AdRequest: the ad service is not rebuilt here, so a request
// carries nothing to it.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Adds a test device id. */
        public Builder addTestDevice(String deviceId) {
            // The id is dropped here, unlike the SDK, which records it.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
