/*
 * Robolectric tests of ShakeService's three triggers. Timed triggers run on the shadow main
 * looper's clock, and shakes are accelerometer events stamped by clock. Whistles come from a
 * ShadowAudioRecord source that synthesises samples, so the service's audio threads run for real
 * and the test polls for their result. Each trigger must fire at its threshold and never after
 * destroy.
 */
package com.dalleza.breakscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.LongToIntFunction;

@RunWith(RobolectricTestRunner.class)
public class ShakeServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    /**
     * Counts reads served by the source across all records; it is atomic because the recorder
     * thread bumps it while the test thread polls.
     */
    private final AtomicInteger frames = new AtomicInteger();
    /**
     * Volatile: flipped by the test thread, read inside the recorder thread's sound function.
     */
    private volatile boolean whistling;
    private long clock;

    private ServiceController<ShakeService> start(String trigger, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("triggerPref", trigger).putString(key, value).commit();
        shadowOf(sensorManager).addSensor(accelerometer);
        return Robolectric.buildService(ShakeService.class).create().startCommand(0, 1);
    }

    /** The service listening to a microphone that hears sound(n) at sample n. */
    private ServiceController<ShakeService> listen(LongToIntFunction sound) {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            // The sample index runs on across reads, so a tone stays continuous from frame to
            // frame.
            private long n;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) sound.applyAsInt(n++);
                }
                frames.incrementAndGet();
                // Returns at once with a full buffer whatever blocking says, so the recorder reads
                // as fast as its thread runs.
                return size;
            }
        });
        return start("whistle", "updateIntervalsPref", "30");
    }

    private static LongToIntFunction tone(double hertz) {
        // An amplitude of 8000 gives an RMS near 8000 / sqrt(2) = 5657, well over MIN_RMS. The
        // divisor 44100 matches SAMPLE_RATE, so hertz is the true pitch.
        return n -> (int) (8000 * Math.sin(2 * Math.PI * hertz * n / 44100));
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 500 x 10 ms = 5 s and returns quietly on timeout, leaving the asserts
        // that follow to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    private void assertCrashStarted(ServiceController<ShakeService> service) {
        Intent crash = shadowOf(app).getNextStartedActivity();
        assertEquals(Crash.class.getName(), crash.getComponent().getClassName());
        // A service has no task of its own, so starting an activity from it needs this flag.
        assertTrue((crash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    private void assertNothingStarted(ServiceController<ShakeService> service) {
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    /** Accelerometer readings, g apart in time by the given milliseconds. */
    private void move(float g, long millis) {
        clock += TimeUnit.MILLISECONDS.toNanos(millis);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setTimestamp(clock)
                .setValues(new float[] {g * SensorManager.GRAVITY_EARTH, 0, 0}).build());
    }

    private void shake() {
        // 3 g clears ShakeListener's 2.5 g threshold, and one second clears its 500 ms slop.
        move(3f, 1000);
    }

    @Test
    public void immediateStartsCrashAfterOneSecond() {
        ServiceController<ShakeService> service = start("immediate", "updateIntervalsPref", "30");
        // 999 ms and then 1 ms pin the trigger to exactly one second of looper time.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertNothingStarted(service);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertCrashStarted(service);
    }

    @Test
    public void autoStartsCrashAfterTheChosenInterval() {
        ServiceController<ShakeService> service = start("auto", "updateIntervalsPref", "30");
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertNothingStarted(service);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertCrashStarted(service);
    }

    @Test
    public void noTimedTriggerStartsCrashOnceTheServiceIsDestroyed() {
        for (String trigger : new String[] {"immediate", "auto"}) {
            start(trigger, "updateIntervalsPref", "30").destroy();
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void shakeStartsCrashAfterTheChosenNumberOfShakes() {
        ServiceController<ShakeService> service = start("shake", "breakvibCountsPref", "3");
        shake();
        shake();
        assertNothingStarted(service);
        shake();
        assertCrashStarted(service);
    }

    @Test
    public void smallMovesAndTheRestOfOneShakeDoNotCount() {
        ServiceController<ShakeService> service = start("shake", "breakvibCountsPref", "2");
        for (int i = 0; i < 10; i++) {
            // 1.5 g stays under the 2.5 g threshold however far apart the readings are, so ten of
            // them count for nothing.
            move(1.5f, 1000);
        }
        shake();
        // 2.8 g and 3.5 g, at 100 and 200 ms after the counted shake, fall inside its 500 ms slop.
        // The 3 g reading 600 ms after it is the second shake.
        move(2.8f, 100);
        move(3.5f, 100);
        assertNothingStarted(service);
        move(3f, 400);
        assertCrashStarted(service);
    }

    @Test
    public void noShakeStartsCrashOnceTheServiceIsDestroyed() {
        ServiceController<ShakeService> service = start("shake", "breakvibCountsPref", "1");
        service.destroy();
        // Destroy must unregister from the sensor, so the later shake reaches no listener.
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
        shake();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aHeldWhistleStartsCrash() throws InterruptedException {
        ServiceController<ShakeService> service = listen(tone(2000));
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertCrashStarted(service);
        // Stops the audio threads so they do not run on into the next test.
        service.destroy();
    }

    @Test
    public void silenceAHumAndNoiseStartNothing() throws InterruptedException {
        Random random = new Random(1);
        for (LongToIntFunction sound : new LongToIntFunction[] {
                n -> 0, tone(100), n -> random.nextInt(16001) - 8000}) {
            frames.set(0);
            ServiceController<ShakeService> service = listen(sound);
            // 200 reads give the detector far more chances than the five passing frames a whistle
            // needs.
            waitFor(() -> frames.get() >= 200);
            assertNothingStarted(service);
            service.destroy();
        }
    }

    @Test
    public void noWhistleStartsCrashOnceTheServiceIsDestroyed() throws InterruptedException {
        ServiceController<ShakeService> service = listen(n -> whistling ? tone(2000).applyAsInt(n) : 0);
        waitFor(() -> frames.get() >= 10);
        service.destroy();
        // Switched on only after destroy, so any whistle the threads still heard would start
        // Crash.
        whistling = true;
        // The first 100 ms lets the threads wind down. The count must then stay put for 300 ms,
        // which shows the recorder has stopped reading.
        Thread.sleep(100);
        int stopped = frames.get();
        Thread.sleep(300);
        assertEquals(stopped, frames.get());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
