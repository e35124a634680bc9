// Stand-in for the AirPush callback interface, which is not served here.
package com.jtqz.spzr109275;

public interface AdCallbackListener {

    enum AdType {
        smartwall
    }

    void onSDKIntegrationError(String errorString);

    void onSmartWallAdShowing();

    void onSmartWallAdClosed();

    void onAdError(String errorString);

    void onAdCached(AdType adType);

    void onVideoAdFinished();

    void onVideoAdShowing();
}
