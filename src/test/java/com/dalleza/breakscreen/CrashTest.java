/*
 * Robolectric tests of the Crash activity. Each test writes the preferences first, then builds the
 * activity and checks it through shadows. The checks cover one full-screen system-overlay view
 * with a bitmap background, vibration and the chosen raw sound only when enabled, and, after the
 * set number of accelerometer shakes, removal of the overlay, finishing, and a start of
 * MainActivity.
 */
package com.dalleza.breakscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    private Crash crash(boolean vibrate, boolean sound) {
        // Committed before building, because setup runs the activity through create and resume at
        // once; the keys are spelled as stored.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("vipratePref", vibrate)
                .putBoolean("soundPref", sound).putString("breakSoundsPref", "longglass")
                .putString("mendvibCountsPref", "2").commit();
        // Every data source gets a 600 ms duration and no preparation delay, so the shadow player
        // accepts whatever URI it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
        // Collects every player's shadow in creation order, so a test can inspect what was played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return Robolectric.buildActivity(Crash.class).setup().get();
    }

    private List<View> overlays() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> overlays = new ArrayList<>();
        for (View view : windows.getViews()) {
            // Counts only views with a bitmap background, which skips the other windows the shadow
            // window manager holds.
            if (view.getBackground() instanceof BitmapDrawable) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    /** A raw sound as the media player is handed it. */
    private DataSource sound(String name) {
        int id = app.getResources().getIdentifier(name, "raw", app.getPackageName());
        // getIdentifier returns 0 for a missing resource; failing here names the problem instead
        // of building a URI that matches nothing.
        assertNotEquals(0, id);
        return DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id);
    }

    @Test
    public void laysTheCrackOverTheScreenWithVibrationAndSound() {
        crash(true, true);
        View overlay = overlays().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, params.width);
        assertEquals(screen.heightPixels, params.height);
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, params.type);
        assertNotNull(((BitmapDrawable) overlay.getBackground()).getBitmap());
        // The shadow reports the duration of the last vibrate call.
        assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(sound("longglass"), players.get(0).getDataSource());
        assertTrue(players.get(0).isReallyPlaying());
    }

    @Test
    public void staysQuietWhenVibrationAndSoundAreOff() {
        crash(false, false);
        assertEquals(1, overlays().size());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // No player was even created, not just left unplayed.
        assertTrue(players.isEmpty());
    }

    @Test
    public void theChosenNumberOfShakesMendsTheScreen() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before the activity is built, so its listener registration finds an
        // accelerometer.
        shadowOf(sensors).addSensor(accelerometer);
        Crash crash = crash(false, false);
        // Two 3 g readings one second apart, matching the mendvibCountsPref of 2. Checking
        // isFinishing before each reading shows that only the second one closes the screen.
        for (long second = 1; second <= 2; second++) {
            assertFalse(crash.isFinishing());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setTimestamp(second * 1_000_000_000L)
                    .setValues(new float[] {0, 0, 3 * SensorManager.GRAVITY_EARTH}).build());
        }
        assertTrue(overlays().isEmpty());
        assertTrue(crash.isFinishing());
        Intent main = shadowOf(crash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
