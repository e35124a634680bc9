/*
 * A consumer loop on its own thread: run takes frames from the shared RecorderThread, scores each
 * with isWhistle, which sums Goertzel bin powers from binPower, and keeps a run length of passing
 * frames. The listener fires at most once and the thread then ends. stopDetection can be called
 * from any thread and ends the loop whether it is scoring a frame or blocked in getFrame.
 */
package com.dalleza.breakscreen;

/**
 * Reads the recorder's frames and calls onWhistleDetected once when a whistle is held: a loud,
 * narrow tone between 1 and 4 kHz in WHISTLE_FRAMES frames in a row.
 */
public class DetectorThread extends Thread {

    private static final double MIN_RMS = 1000;
    private static final double MIN_TONE_SHARE = 0.6;
    private static final int MIN_FREQUENCY = 1000;
    private static final int MAX_FREQUENCY = 4000;
    private static final int WHISTLE_FRAMES = 5;

    private final RecorderThread recorder;
    /**
     * Volatile because stopDetection writes it from another thread while run reads it.
     */
    private volatile boolean detecting = true;
    private OnSignalsDetectedListener listener;

    public DetectorThread(RecorderThread recorder) {
        this.recorder = recorder;
    }

    public void setOnSignalsDetectedListener(OnSignalsDetectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        int whistleFrames = 0;
        try {
            short[] frame;
            while (detecting && (frame = recorder.getFrame()) != null) {
                // Any failing frame resets the run. Frames the recorder replaced before they were
                // taken never arrive here, so passing frames in a row need not be adjacent in the
                // recording.
                whistleFrames = isWhistle(frame) ? whistleFrames + 1 : 0;
                // Rechecking detecting drops the callback if a stop came while the frame was being
                // scored.
                if (whistleFrames == WHISTLE_FRAMES && detecting && listener != null) {
                    listener.onWhistleDetected();
                    return;
                }
            }
        } catch (InterruptedException e) {
            // Stopped while waiting for a frame.
        }
    }

    public void stopDetection() {
        detecting = false;
        // The interrupt wakes a wait inside getFrame, which throws and ends run.
        interrupt();
    }

    /**
     * True when the frame is loud and most of its energy lies in one spectral line (the peak bin
     * and its neighbours) within the whistle range. By Parseval, a real tone puts half its
     * energy, n * sum(x^2) / 2, in the positive-frequency bins around its peak.
     */
    private static boolean isWhistle(short[] frame) {
        final int n = frame.length;
        double energy = 0;
        for (short sample : frame) {
            energy += (double) sample * sample;
        }
        if (Math.sqrt(energy / n) < MIN_RMS) {
            return false;
        }
        // Bin k sits at k * 44100 / n Hz, about 43.1 Hz apart for n = 1024. Here firstBin =
        // 1024000 / 44100 = 23 (about 991 Hz) and lastBin = 92 + 1 = 93 (about 4005 Hz).
        final int firstBin = MIN_FREQUENCY * n / RecorderThread.SAMPLE_RATE;
        final int lastBin = MAX_FREQUENCY * n / RecorderThread.SAMPLE_RATE + 1;
        // The two extra slots and the loop's wider range give peak - 1 and peak + 1 a power even
        // at the edges; for n = 1024, bins 22 to 94 are computed.
        final double[] power = new double[lastBin + 2];
        int peak = firstBin;
        for (int k = firstBin - 1; k <= lastBin + 1; k++) {
            power[k] = binPower(frame, k);
            if (k >= firstBin && k <= lastBin && power[k] > power[peak]) {
                peak = k;
            }
        }
        final double line = power[peak - 1] + power[peak] + power[peak + 1];
        return line / (n * energy / 2) >= MIN_TONE_SHARE;
    }

    /** |X_k|^2 of the frame's discrete Fourier transform, by the Goertzel recurrence. */
    private static double binPower(short[] frame, int k) {
        final double coefficient = 2 * Math.cos(2 * Math.PI * k / frame.length);
        double previous = 0;
        double beforePrevious = 0;
        for (short sample : frame) {
            final double current = sample + coefficient * previous - beforePrevious;
            beforePrevious = previous;
            previous = current;
        }
        return previous * previous + beforePrevious * beforePrevious
                - coefficient * previous * beforePrevious;
    }
}
