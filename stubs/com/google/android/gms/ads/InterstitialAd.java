// Stand-in for the mobile ads SDK's full screen ad: no ad service is reached, so no ad is ever
// ready (isLoaded() is false) and every screen takes its no-ad branch.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded and ready to show: never here. */
    public boolean isLoaded() {
        return false;
    }

    /**
     * The listener is dropped, so no ad callback ever fires, unlike the SDK.
     */
    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
