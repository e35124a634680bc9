// Stand-in for the AppBrain ad SDK, which is not served here. It serves no ads.
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public class AppBrain {

    private static final AppBrain ADS = new AppBrain();

    /**
     * Does nothing here, while AppBrain's init sets up its SDK.
     */
    public static void init(Context context) {
    }

    public static AppBrain getAds() {
        return ADS;
    }

    /** Shows nothing: there is no ad to show. */
    public void showInterstitial(Activity activity) {
    }
}
