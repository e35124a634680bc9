/*
 * Callback through which DetectorThread reports a detected whistle.
 */
package com.dalleza.breakscreen;

public interface OnSignalsDetectedListener {
	void onWhistleDetected();
}
