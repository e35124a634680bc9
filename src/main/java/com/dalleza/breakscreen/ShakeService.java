/*
 * Waits in the background for the trigger chosen in settings, then launches Crash in a new task
 * and stops itself. onCreate reads the interval, shake count and trigger once per instance, and
 * onStartCommand picks a path by the trigger's prefix. Timed paths post to the handler, the
 * whistle path runs RecorderThread and DetectorThread with this service as listener, and the shake
 * path uses a ShakeListener. onDestroy, reached through stopSelf, tears down whichever of these
 * was set up.
 */
package com.dalleza.breakscreen;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class ShakeService extends Service implements OnSignalsDetectedListener {

	private int breakVibCount;
	private String trigger;
	private RecorderThread recorderThread;
	private DetectorThread detectorThread;
	private boolean crashNow = true;
	private Handler handler;
	private int interval;
	private SharedPreferences settings;
	private ShakeListener mShaker;

	@Override
	public void onCreate() {

		PreferenceManager.setDefaultValues(this, R.xml.settings, false);
		settings = PreferenceManager.getDefaultSharedPreferences(this);

		handler = new Handler();
		// Settings store these numbers as strings, so a non-numeric value throws
		// NumberFormatException here.
		interval = Integer.parseInt(settings.getString("updateIntervalsPref", "0"));
		breakVibCount = Integer.parseInt(settings.getString("breakvibCountsPref", "3"));
		trigger = settings.getString("triggerPref", "shake");

		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A trigger that matches none of the four prefixes sets nothing up, so Crash is never
		// launched.
		if (trigger.startsWith("immediate")) {
			handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	
	            	final Intent crashIntent = new Intent(ShakeService.this, Crash.class);
	    			// NEW_TASK is required when starting an activity from a non-activity context
	    			// such as the application.
	    			crashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    			getApplication().startActivity(crashIntent);
	    			stopSelf();
	            }
	        }, 1000);
		} else if (trigger.startsWith("auto")) {
			handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	
	            	final Intent crashIntent = new Intent(ShakeService.this, Crash.class);
	    			crashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    			getApplication().startActivity(crashIntent);
	    			stopSelf();
	            }
	        }, interval*1000);
		} else if (trigger.startsWith("whistle")) {
			recorderThread = new RecorderThread();
			recorderThread.start();

			// The detector is given the recorder and reports back through onWhistleDetected.
			detectorThread = new DetectorThread(recorderThread);
			detectorThread.setOnSignalsDetectedListener(this);
			detectorThread.start();
		} else if (trigger.startsWith("shake")) {
			mShaker = new ShakeListener(this, breakVibCount);
			mShaker.setOnShakeListener(new ShakeListener.OnShakeListener() {
				public void onShake() {

					final Intent crashIntent = new Intent(ShakeService.this, Crash.class);
	    			crashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    			getApplication().startActivity(crashIntent);
	    			stopSelf();

				}
			});
		}
		// With START_NOT_STICKY, the service is not restarted if its process is killed, and any
		// pending trigger is lost.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {

		// Drops the pending timed launch, detaches the shake listener and stops the audio threads,
		// so nothing launches Crash after the service stops.
		handler.removeCallbacksAndMessages(null);
		if (mShaker != null) {
			mShaker.setOnShakeListener(null);
		}

		if (recorderThread != null) {
			recorderThread.stopRecording();
			recorderThread = null;
		}

		if (detectorThread != null) {
			detectorThread.stopDetection();
			detectorThread = null;
		}
		super.onDestroy();
	}

	@Override
	public void onWhistleDetected() {
		// This is the same launch as the other triggers; stopSelf then leads to onDestroy, which
		// stops both audio threads.
		final Intent crashIntent = new Intent(ShakeService.this, Crash.class);
		crashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplication().startActivity(crashIntent);
		stopSelf();
	}
}
