// Stand-in for the AppLovin SDK, which is not served here. Like an SDK with no network, every
// load reports to its listener that no ad came.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    /** The error code a load reports when no ad is to be had. */
    public static final int NO_FILL = 204;

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    /**
     * Does nothing here, while AppLovin's initializeSdk starts the SDK.
     */
    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public AdService getAdService() {
        return new AdService();
    }

    public static class AdService {

        public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
            listener.failedToReceiveAd(NO_FILL);
        }
    }
}
