// Stand-in for the AppLovin ad sizes, which are not served here.
package com.applovin.sdk;

public enum AppLovinAdSize {
    BANNER, INTERSTITIAL
}
