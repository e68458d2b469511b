/*
 * Test interstitial that always reports itself loaded, closes at once when shown and fails its
 * first five loads. into swaps it into an activity by reflection, replacing the ad the activity
 * made.
 */
package com.elnorix.newyearframes;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

/**
 * An interstitial that is ready, is closed as soon as it shows, and whose every later load fails,
 * as it does offline.
 */
class OfflineAd extends InterstitialAd {
    private AdListener listener;
    private int failures;

    private OfflineAd(Context context) {
        super(context);
    }

    /** Puts one in place of the interstitial that activity made. */
    static void into(Activity activity) throws ReflectiveOperationException {
        // getDeclaredField looks only at the activity's own class, so the field must be declared
        // there rather than in a superclass.
        Field field = activity.getClass().getDeclaredField("interstitialAd");
        field.setAccessible(true);
        field.set(activity, new OfflineAd(activity));
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        listener.onAdClosed();
    }

    /** Fails to a listener at most five times, so that one that reloads on each failure stops. */
    @Override
    public void loadAd(AdRequest request) {
        // The post-increment lets the calls seen with failures 0 to 4 report, five in all. From
        // the sixth call on, and whenever no listener is set, a load does nothing.
        if (listener != null && failures++ < 5) {
            listener.onAdFailedToLoad(2);
        }
    }
}
