// Stand-in for the AppLovin ad type, which is not served here.
package com.applovin.sdk;

public interface AppLovinAd {
}
