// Stand-in for the AirPush SDK, which is not served here. It caches and shows no ad.
package com.jtqz.spzr109275;

import android.app.Activity;

public class AirPlay {

    public AirPlay(Activity activity, AdCallbackListener listener, boolean caching) {
    }

    public void startSmartWallAd() {
    }

    public void showCachedAd(Activity activity, AdCallbackListener.AdType adType) {
    }
}
