/*
 * Robolectric tests of MainActivity, each on a fresh activity, because JUnit makes a new instance,
 * and so a new field, per test. They check fonts and colours, the intent each click starts, that
 * choices saved through Settings drive a newly created ShakeService, and how the back key treats a
 * cached AirPush ad.
 */
package com.dalleza.breakscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.ListPreference;
import android.widget.TextView;

import com.jtqz.spzr109275.AdCallbackListener.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private static String fontOf(TextView view) {
        // Robolectric's shadow Typeface keeps the name it was created from, which is compared with
        // R.string.font.
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void opensTheMainScreenInTheAssetFont() {
        assertEquals(activity.getString(R.string.howto), view(R.id.howto).getText().toString());
        String font = activity.getString(R.string.font);
        for (int id : new int[] {R.id.howto, R.id.settings, R.id.opinion, R.id.tellafriend}) {
            assertEquals(font, fontOf(view(id)));
            // Opaque white for these links; Start below is opaque yellow and bold.
            assertEquals(0xFFFFFFFF, view(id).getCurrentTextColor());
        }
        TextView start = view(R.id.start);
        assertEquals("Start", start.getText().toString());
        assertEquals(font, fontOf(start));
        assertEquals(Typeface.BOLD, start.getTypeface().getStyle());
        assertEquals(0xFFFFFF00, start.getCurrentTextColor());
    }

    @Test
    public void startStartsTheServiceAndCloses() {
        view(R.id.start).performClick();
        assertEquals(ShakeService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsStoresTheChoicesThatTheServiceReads() {
        view(R.id.settings).performClick();
        Settings settings = Robolectric.buildActivity(Settings.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        for (String key : new String[] {"vipratePref", "soundPref", "breakSoundsPref", "triggerPref",
                "updateIntervalsPref", "breakvibCountsPref", "mendvibCountsPref"}) {
            // Each key must exist on the screen; the message names any missing one.
            assertNotNull(key, settings.findPreference(key));
        }
        ((ListPreference) settings.findPreference("triggerPref")).setValue("auto");
        ((ListPreference) settings.findPreference("updateIntervalsPref")).setValue("5");

        // setValue above persisted auto and 5 to the default preferences. A service created
        // afterwards must pick them up and start Crash after five seconds of main-looper time.
        Robolectric.buildService(ShakeService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The service starts Crash outside any activity, so the start is recorded on the
        // application's shadow.
        assertEquals(Crash.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheMarket() {
        view(R.id.opinion).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data must equal the store address from resources, parsed the same way.
        assertEquals(Uri.parse(activity.getString(R.string.app_market_URL)), intent.getData());
    }

    @Test
    public void tellAFriendSharesTheMessage() {
        view(R.id.tellafriend).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The share itself travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.tellafriendmessage), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void firstBackShowsTheCachedAdOnceAndSecondBackCloses() {
        SharedPreferences cache = activity.getSharedPreferences("AirPushCashed", Context.MODE_PRIVATE);
        // Calling the activity's own callback directly plays the part of an ad being cached, which
        // the activity must record in AirPushCashed.
        activity.adCallbackListener.onAdCached(AdType.smartwall);
        assertTrue(cache.getBoolean("Cached", false));

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The default here is true, so a false result proves the flag was stored as false by the
        // back press.
        assertFalse(cache.getBoolean("Cached", true));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Even with nothing cached, the first back only consumes the press; closing still takes two.
     */
    @Test
    public void backWithoutACachedAdFallsBackWithoutClosing() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
