// Stand-in for the mobile ads SDK's start-up entry point: there is no ad service to start.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * initialize does nothing here, unlike the SDK.
 */
public class MobileAds {
    /** Starts the ads SDK for the given app id. */
    public static void initialize(Context context, String appId) {
    }
}
