// Stand-in for the AppLovin load callback, which is not served here.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int error);
}
