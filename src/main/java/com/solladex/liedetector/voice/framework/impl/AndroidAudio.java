/*
 * Loads short asset sounds into one shared SoundPool that mixes up to 20 streams at once. Each
 * load's id is wrapped in an AndroidSound, which plays through the same pool.
 */
package com.solladex.liedetector.voice.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.solladex.liedetector.voice.framework.Audio;
import com.solladex.liedetector.voice.framework.Sound;

import java.io.IOException;

/**
 * Short sounds from the assets, played through one SoundPool.
 */
public class AndroidAudio implements Audio {

    private final AssetManager assets;
    private final SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
    }

    @Override
    public Sound newSound(String fileName) {
        try (AssetFileDescriptor assetDescriptor = assets.openFd(fileName)) {
            int soundId = soundPool.load(assetDescriptor, 0);
            return new AndroidSound(soundPool, soundId);
        } catch (IOException e) {
            // A missing asset becomes an unchecked error naming the file, so callers need no
            // IOException handling.
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }
}
