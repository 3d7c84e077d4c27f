/*
 * Records the microphone as AMR narrowband audio into a single 3GP file and plays that file back
 * with a fresh MediaPlayer. Both sides use the same path, so startPlaying plays whatever the last
 * recording wrote. mRecorder stays set from startRecording until stopRecording, and getAmplitude
 * polls it in between.
 */
package com.solladex.liedetector.voice;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into one file in the app's cache and plays that file back.
 */
public class AudioRecorder {

    /** A getMaxAmplitude peak of twice this reads above Settings.VOICE_LEVEL. */
    private static final double AMPLITUDE_SCALE = 2700.0;

    public MediaRecorder mRecorder = null;
    public MediaPlayer mPlayer = null;

    // Android points java.io.tmpdir at the app's cache directory.
    private final String mFileName = new File(System.getProperty("java.io.tmpdir"),
            "voice_lie_detector.3gp").getAbsolutePath();

    public void startRecording() {
        // The calls follow the order MediaRecorder requires: source, then format, file and
        // encoder, then prepare and start. A failure at any step is only logged.
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setOutputFile(mFileName);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(Settings.LOG_TAG, "recording failed", e);
        }
    }

    public void stopRecording() {
        if (mRecorder != null) {
            try {
                // stop() throws when no audio was captured, for example right after start. release
                // still runs so the native recorder is freed, and nulling the field makes
                // getAmplitude return 0 and a second call do nothing.
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(Settings.LOG_TAG, "stop() failed", e);
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * The loudest level since the last call; 0 when nothing records.
     */
    public double getAmplitude() {
        if (mRecorder == null) {
            return 0;
        }
        try {
            // Divides the peak since the previous poll by the scale: 5400 gives 2.0 and 20000
            // about 7.4. A recorder that rejects the call reads as 0.
            return mRecorder.getMaxAmplitude() / AMPLITUDE_SCALE;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void startPlaying() {
        stopPlaying();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException | RuntimeException e) {
            Log.e(Settings.LOG_TAG, "playing failed", e);
        }
    }

    public void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
