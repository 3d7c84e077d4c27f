/*
 * Builds the game's parts in onCreate: a 16-bit frame buffer, the render view that shows it, and
 * the graphics, file, audio and input objects the Game getters return. It also fills Settings with
 * localized strings, asks for the microphone permission, loads an interstitial ad and calls
 * AppRater. onResume and onPause drive the current screen and the render thread in a fixed order,
 * and setScreen swaps screens.
 */
package com.solladex.liedetector.voice.framework.impl;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solladex.liedetector.voice.AppRater;
import com.solladex.liedetector.voice.R;
import com.solladex.liedetector.voice.Settings;
import com.solladex.liedetector.voice.framework.Audio;
import com.solladex.liedetector.voice.framework.FileIO;
import com.solladex.liedetector.voice.framework.Game;
import com.solladex.liedetector.voice.framework.Graphics;
import com.solladex.liedetector.voice.framework.Input;
import com.solladex.liedetector.voice.framework.Screen;

/**
 * The activity that runs the game: a full-screen render view over an 800 x 1280 portrait frame
 * buffer, and the Android input, files, graphics and audio behind the framework's interfaces.
 */
public abstract class AndroidGame extends Activity implements Game {

    public static final int FRAME_WIDTH = 800;
    public static final int FRAME_HEIGHT = 1280;

    /**
     * Public and static, so both can be read without the activity. Each onCreate overwrites both.
     */
    public static InterstitialAd interstitialAd;
    public static boolean isRateShowing;

    private AndroidFastRenderView renderView;
    private Graphics graphics;
    private Audio audio;
    private Input input;
    private FileIO fileIO;
    private Screen screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bitmap frameBuffer = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.RGB_565);
        DisplayMetrics display = getResources().getDisplayMetrics();
        // Gives frame-buffer pixels per display pixel: on a 1600 x 2560 display both are 0.5.
        // AndroidInput multiplies touch positions by these.
        float scaleX = (float) FRAME_WIDTH / display.widthPixels;
        float scaleY = (float) FRAME_HEIGHT / display.heightPixels;

        renderView = new AndroidFastRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        fileIO = new AndroidFileIO(this);
        audio = new AndroidAudio(this);
        // Must come after the render view exists, since AndroidInput attaches its listeners to
        // that view.
        input = new AndroidInput(renderView, scaleX, scaleY);

        // GameScreen copies these once, when it is first loaded.
        Settings.truth = getString(R.string.truth);
        Settings.lie = getString(R.string.lie);
        Settings.tap = getString(R.string.tap);
        Settings.analyzing = getString(R.string.analyzing);
        Settings.recording = getString(R.string.recording);
        Settings.voiceNotDetected = getString(R.string.voice_not_detected);

        screen = getStartScreen();
        setContentView(renderView);

        // From Android 6 the microphone permission is granted at run time. This only asks;
        // onCreate goes on without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Holds app_launched's result; MenuTest reads it as whether the rate dialog appeared on
        // this launch.
        isRateShowing = AppRater.getAppRater().app_launched(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen resumes before the render thread starts, so the first frame runs on a resumed
        // screen.
        screen.resume();
        renderView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The render thread ends before the screen pauses, so no frame runs on a paused screen.
        renderView.pause();
        screen.pause();
        // Only a finishing activity disposes the screen; a pause into the background keeps it for
        // onResume.
        if (isFinishing()) {
            screen.dispose();
        }
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public void setScreen(Screen screen) {
        this.screen.pause();
        this.screen.dispose();
        // Current first, so a screen that the new one sets in its first update stays current.
        this.screen = screen;
        screen.resume();
        // Runs a zero-time first update at once, on whichever thread called setScreen.
        screen.update(0);
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }
}
