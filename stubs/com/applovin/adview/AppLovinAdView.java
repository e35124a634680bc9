// Stand-in for the AppLovin ad view, which is not served here. It renders nothing.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView {

    public AppLovinAdView(AppLovinAdSize size, Activity activity) {
    }

    public void renderAd(AppLovinAd ad) {
    }
}
