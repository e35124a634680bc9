/*
 * Covers the screen with a randomly chosen crack image as a touch-through system overlay, with
 * optional vibration and sound, and takes it down after shaking. onCreate reads the settings,
 * scales the picked drawable to the display with ShrinkBitmap, adds the overlay through the
 * application WindowManager, then arms a ShakeListener. The shake callback undoes this in order:
 * it detaches the overlay, finishes, recycles the bitmap, drops the listener and reopens
 * MainActivity.
 */
package com.dalleza.breakscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.Random;

public class Crash extends Activity {

    private WindowManager wm;
    private ViewGroup mTopView;
    private ShakeListener mShaker;
    private int height;
    private int width;
    private Random random;
    private MediaPlayer mPlayer;
    private Bitmap bm;
    private String PACKAGE_NAME;
    private int mendVibCount;
    private MediaPlayer mp;
    private SharedPreferences settings;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        PreferenceManager.setDefaultValues(this, R.xml.settings, false);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The setting is stored as a string, so a non-numeric value throws NumberFormatException.
        // The count is passed to the ShakeListener below.
        mendVibCount = Integer.parseInt(settings.getString("mendvibCountsPref", "3"));

        random = new Random();
        PACKAGE_NAME = getApplicationContext().getPackageName();

        final DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        height = metrics.heightPixels;
        width = metrics.widthPixels;

        // nextInt(17) yields 0 to 16, so names run from crack1 to crack17; for example, 4 gives
        // crack5.
        String selectedimage = "crack" + (random.nextInt(17) + 1);

        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
            bm = null;
            System.gc();
        }

        bm = ShrinkBitmap(getDrawableResourceIdByName(selectedimage), width, height);
        BitmapDrawable background = new BitmapDrawable(bm);

        // FLAG_NOT_TOUCHABLE lets touches pass to whatever is underneath, and the lock-screen and
        // screen-on flags keep the overlay visible while the device is locked.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                width, height, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSLUCENT);

        mTopView = (ViewGroup) ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.crash, null);

        mTopView.setBackgroundDrawable(background);
        this.getWindow().setAttributes(params);

        // The view is added through the application context rather than this activity's window, so
        // it stays until removeView is called.
        wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        wm.addView(mTopView, params);

        final Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (settings.getBoolean("vipratePref", true))
            vibe.vibrate(100);

        if (settings.getBoolean("soundPref", true)) {
            // The sound setting holds a raw resource name, with glass as the default.
            mp = MediaPlayer.create(this, getRawResourceIdByName(settings.getString("breakSoundsPref", "glass")));
            mp.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The parameter shadows the field, and both refer to the player that just
                    // finished.
                    mp.release();
                }
            });
            mp.start();
        }

        mShaker = new ShakeListener(this, mendVibCount);
        mShaker.setOnShakeListener(new ShakeListener.OnShakeListener() {
            public void onShake() {
                if (settings.getBoolean("vipratePref", true))
                    vibe.vibrate(100);
                // This step is skipped when the view is not attached, because WindowManager throws
                // when asked to remove a detached view.
                if (mTopView.getParent() != null)
                    wm.removeView(mTopView);

                Crash.this.finish();

                // The bitmap is recycled only after the view that draws it has been removed.
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                    bm = null;
                    System.gc();
                }

                // The listener is cleared so later shakes cannot repeat this teardown.
                mShaker.setOnShakeListener(null);

                final Intent intent = new Intent(Crash.this, MainActivity.class);
                // SINGLE_TOP reuses a MainActivity that is already at the top of its task.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists.
     */
    private int getDrawableResourceIdByName(String name) {
        return getResources().getIdentifier(name, "drawable", PACKAGE_NAME);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A bounds-only first pass reads the image size, and the larger of the two rounded-up ratios
     * becomes inSampleSize. For example, a 1000x3000 image on a 720x1280 display gives widthRatio
     * 2 and heightRatio ceil(2.34)=3, so it is sampled by 3. If both ratios are at most 1, the
     * image decodes at full size.
     */
    Bitmap ShrinkBitmap(int imageId, int width, int height) {

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), imageId, bmpFactoryOptions);

        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);

        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }

        bmpFactoryOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(), imageId, bmpFactoryOptions);
    }
    
    private int getRawResourceIdByName(String name) {
        return getResources().getIdentifier(name, "raw", PACKAGE_NAME);
    }
}
