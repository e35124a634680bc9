/*
 * Shows the main menu: it styles its text with a custom font, wires four buttons, starts the ad
 * SDKs, and shows an ad on the first back press. Start launches ShakeService and closes this
 * screen; the other buttons open Settings, the market page from app_market_URL, or a share
 * chooser. Back presses go through the close flag: the first runs the ad chain airPush, then
 * appLovin, then appBrain on load failure, and the second finishes. The "Cached" flag in the
 * AirPushCashed preferences links onAdCached, which sets it, to airPush, which consumes it.
 */
package com.dalleza.breakscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.AdView;
import com.jtqz.spzr109275.AdCallbackListener;
import com.jtqz.spzr109275.AdCallbackListener.AdType;
import com.jtqz.spzr109275.AirPlay;
import com.widdit.lockScreenShell.HomeBaseBootstrap;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {

    Button start;
    Button settings;
    Button opinion;
    Button tellafriend;
    Button clear;
    TextView howto;
    
    private Typeface tf;
    /**
     * This is false until the first back press; true means the next back press finishes the
     * activity.
     */
    private boolean close = false;
    private AppLovinAdView interstitialView;
    private AppLovinSdk sdk;
    private AdView adView;
    private AirPlay airPlay;
    /**
     * These preferences hold only the "Cached" boolean, which is set when a smartwall ad is cached
     * and cleared when it is shown.
     */
    public SharedPreferences airpushCashed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font));

        howto = findViewById(R.id.howto);

        setTVLayoutFont(tf, howto);

        setTVTextColor(getResources().getColor(R.color.white), howto);

        start = findViewById(R.id.start);
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service waits for the trigger, so this screen can finish right away.
                startService(new Intent(MainActivity.this, ShakeService.class));
                finish();
            }
        });

        settings = findViewById(R.id.settings);
        settings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent settings = new Intent(MainActivity.this,
                        Settings.class);
                startActivity(settings);
            }
        });

        opinion = findViewById(R.id.opinion);
        opinion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW opens whatever app handles the URL held in the string resource.
                intent.setData(Uri.parse(getResources().getString(
                        R.string.app_market_URL)));
                startActivity(intent);

            }
        });

        tellafriend = findViewById(R.id.tellafriend);
        tellafriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a plain-text share whose subject is the app name and whose body is the
                // tellafriendmessage string.
                final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                final String shareBody = getString(R.string.tellafriendmessage);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getApplicationContext().getResources().getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                MainActivity.this.startActivity(Intent.createChooser(sharingIntent,
                        getApplicationContext().getResources().getString(R.string.share_via)));

            }
        });

        setButtonLayoutFont(tf, settings, opinion, tellafriend);
        start.setTypeface(tf, Typeface.BOLD);
        setButtonTextColor(getResources().getColor(R.color.white), settings, opinion, tellafriend);
        // Only the start button is bold and yellow; the other three buttons are white.
        setButtonTextColor(getResources().getColor(R.color.yellow), start);

        AppBrain.init(this);
        AppLovinSdk.initializeSdk(getApplicationContext());
        sdk = AppLovinSdk.getInstance(MainActivity.this);
        AppBrain.init(getApplicationContext());
        new HomeBaseBootstrap(getApplicationContext());
        airpushCashed = getSharedPreferences("AirPushCashed", MODE_PRIVATE);
        
        // airPlay is null on a new instance, so a smartwall ad is requested once per instance
        // here.
        if (airPlay == null) {
            airPlay = new AirPlay(this, adCallbackListener, true);
            airPlay.startSmartWallAd();
        }

    }

    /**
     * These helpers apply one font or color to each view passed in, and an empty list does
     * nothing.
     */
    public static void setTVLayoutFont(Typeface tf, TextView... params) {
        for (TextView tv : params) {
            tv.setTypeface(tf);
        }
    }

    public void setTVTextColor(int color, TextView... params) {
        for (TextView tv : params) {
            tv.setTextColor(color);
        }
    }

    public static void setButtonLayoutFont(Typeface tf, Button... params) {
        for (Button btn : params) {
            btn.setTypeface(tf);
        }
    }

    public static void setButtonTextColor(int color, Button... params) {
        for (Button btn : params) {
            btn.setTextColor(color);
        }
    }

    protected boolean isNetworkReachable() {
        ConnectivityManager mManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo current = mManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as unreachable.
        return current != null && current.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * This handles the load result of appLovin: a received ad is rendered after a delay, and a
     * failure falls back to an AppBrain interstitial.
     */
    AppLovinAdLoadListener loadCallback = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {

            scheduleAdDisplay(ad);
        }

        @Override
        public void failedToReceiveAd(int error) {

            appBrain();
        }
    };

    private void scheduleAdDisplay(final AppLovinAd ad) {
        // The TimerTask runs on the Timer's own thread 1000 ms later, then cancels the timer after
        // rendering so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                interstitialView.renderAd(ad);
                timer.cancel();
            }
        }, 1000);
    }

    private void appBrain() {
        AppBrain.getAds().showInterstitial(MainActivity.this);
    }

    private void appLovin() {
        // The view is created before loading so that scheduleAdDisplay has somewhere to render.
        interstitialView = new AppLovinAdView(AppLovinAdSize.BANNER, this);
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, loadCallback);
    }

    /**
     * If onAdCached flagged an ad, this shows the cached smartwall ad and clears the flag so it is
     * shown only once. In every other case, including when airPlay is null, it falls back to
     * appLovin.
     */
    private void airPush() {
        if (airPlay != null) {

            if (airpushCashed.getBoolean("Cached", false)) {
                airPlay.showCachedAd(this, AdType.smartwall);
                // commit writes synchronously, so the flag is already false if back is pressed
                // again quickly.
                airpushCashed.edit().putBoolean("Cached", false).commit();
            }

            else {
                appLovin();

            }
        } else {
            appLovin();
        }
    }

    /**
     * Only onAdCached changes state; the other callbacks just log.
     */
    AdCallbackListener adCallbackListener = new AdCallbackListener() {

        public void onSDKIntegrationError(String errorString) {
            Log.d("AirPushhh", "onSDKIntegrationError: " + errorString);
        }

        public void onSmartWallAdShowing() {
            Log.d("AirPushhh", "onSmartWallAdShowing");

        }

        public void onSmartWallAdClosed() {
            Log.d("AirPushhh", "onSmartWallAdClosed");

        }

        public void onAdError(String errorString) {
            Log.d("AirPushhh", "onAdError: " + errorString);

        }

        public void onAdCached(AdType adType) {
            Log.d("AirPushhh", "onAdCached: " + adType.toString());
            // airPush reads this flag on the next first back press.
            airpushCashed.edit().putBoolean("Cached", true).commit();

        }

        public void onVideoAdFinished() {
            Log.d("AirPushhh", "onVideoAdFinished");
        }

        public void onVideoAdShowing() {
            Log.d("AirPushhh", "onVideoAdShowing");

        }
    };


    @Override
    public void onBackPressed() {
        // For example, the first press runs airPush and sets close, and the second press finishes
        // and resets it.
        if (close) {
            close = false;
            finish();
        } else {
            airPush();
            close = true;
        }
    }
}
