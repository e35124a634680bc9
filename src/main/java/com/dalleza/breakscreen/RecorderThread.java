/*
 * Producer side of a one-slot hand-off. run reads the microphone into a fresh array per frame and
 * publishes it under the object's lock, replacing any frame not yet taken. getFrame blocks until a
 * frame is there and then clears the slot. stopRecording ends both sides: the read loop stops and
 * any waiter wakes with null.
 */
package com.dalleza.breakscreen;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone (mono, 16-bit PCM) frame by frame and keeps the latest frame until the
 * detector takes it.
 */
public class RecorderThread extends Thread {

    static final int SAMPLE_RATE = 44100;
    static final int FRAME_SIZE = 1024;

    private volatile boolean recording = true;
    private short[] frame;

    @Override
    public void run() {
        final int bufferSize = Math.max(FRAME_SIZE * 2, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            audioRecord.startRecording();
            while (recording) {
                // A new array each time, because the published one now belongs to the taker and
                // must not be overwritten.
                final short[] buffer = new short[FRAME_SIZE];
                // Short or failed reads are dropped rather than published.
                if (audioRecord.read(buffer, 0, FRAME_SIZE) == FRAME_SIZE) {
                    synchronized (this) {
                        frame = buffer;
                        notifyAll();
                    }
                }
            }
            audioRecord.stop();
        } finally {
            audioRecord.release();
        }
    }

    /** Waits for a frame not taken before; null once recording has stopped. */
    public synchronized short[] getFrame() throws InterruptedException {
        while (recording && frame == null) {
            wait();
        }
        // After a stop, a pending frame is discarded so that callers see null.
        final short[] taken = recording ? frame : null;
        frame = null;
        return taken;
    }

    public synchronized void stopRecording() {
        recording = false;
        notifyAll();
    }
}
