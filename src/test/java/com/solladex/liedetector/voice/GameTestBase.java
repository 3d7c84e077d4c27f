/*
 * Shared Robolectric harness. It swaps in a microphone with a settable peak and a SoundPool that
 * logs which assets played, resets shared static state before each test and launches the activity.
 * Frames run by hand on the test thread, update then present with a fixed 0.016 s. Touches enter
 * through the render view in screen pixels, so AndroidInput's scaling is exercised too.
 */
package com.solladex.liedetector.voice;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts VoiceLieDetector as the app starts, touches through its render view and runs frames as
 * its render thread would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GameTestBase.VoiceRecorder.class, GameTestBase.AssetSoundPool.class })
public abstract class GameTestBase {

    /** A microphone that hears the given peak amplitude. */
    @Implements(MediaRecorder.class)
    public static class VoiceRecorder extends ShadowMediaRecorder {
        /**
         * Static, so every recorder the game creates hears the same peak; resetGame sets it back
         * to 0.
         */
        static int amplitude;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }
    }

    /** Records which asset sounds, by their offset in the package, were played. */
    @Implements(SoundPool.class)
    public static class AssetSoundPool extends ShadowSoundPool {
        static final List<Long> loaded = new ArrayList<>();
        static final List<Long> played = new ArrayList<>();

        @Implementation
        protected int _load(FileDescriptor fd, long offset, long length, int priority) {
            // Sound ids are 1-based positions in this list. The list is never cleared, so each id
            // keeps pointing at its asset's offset across launches and tests.
            loaded.add(offset);
            return loaded.size();
        }

        @Implementation
        protected int _play(int soundId, float left, float right, int priority, int loop,
                float rate, int playerId) {
            // Maps the id back to the asset's start offset, which played() compares.
            played.add(loaded.get(soundId - 1));
            return soundId;
        }
    }

    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<VoiceLieDetector> controller;
    protected VoiceLieDetector game;

    @Before
    public void resetGame() {
        // JUnit runs a superclass @Before before a subclass's, so these resets come before
        // GameScreenTest's launch.
        Arrays.fill(Settings.switches, 0);
        // Shortens each interval, so frames(16) runs about 320 ms.
        Settings.millisec = 20;
        VoiceRecorder.amplitude = 0;
        AssetSoundPool.played.clear();
        // With the permission already granted, onCreate makes no request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Starts the app and runs the LoadingScreen's frame, which hands over to GameScreen. */
    protected void launch() {
        controller = Robolectric.buildActivity(VoiceLieDetector.class).setup();
        game = controller.get();
        frame();
    }

    protected void frame() {
        game.getCurrentScreen().update(0.016f);
        game.getCurrentScreen().present(0.016f);
    }

    /** Runs frames for the given number of Settings.millisec intervals. */
    protected void frames(double intervals) throws InterruptedException {
        // Sets a wall-clock deadline: 16 intervals at 20 ms is 320 ms. The long cast drops
        // fractional milliseconds.
        long end = System.currentTimeMillis() + (long) (intervals * Settings.millisec);
        while (System.currentTimeMillis() < end) {
            frame();
            Thread.sleep(2);
        }
        // A last frame after the deadline makes sure the state reached at the end is processed.
        frame();
    }

    /** A touch at frame-buffer coordinates, sent to the render view in screen pixels. */
    protected void touch(int action, int x, int y) {
        DisplayMetrics display = game.getResources().getDisplayMetrics();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The +0.5 aims at the pixel centre so AndroidInput's truncation returns the same
        // coordinate. On a 1600-pixel-wide display, 380 becomes 761 px, which scales back to 380.5
        // and truncates to 380 with room to spare against float error.
        content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                (x + 0.5f) * display.widthPixels / 800, (y + 0.5f) * display.heightPixels / 1280, 0));
    }

    protected void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // The frame lets the screen consume the tap before the test checks anything.
        frame();
    }

    protected boolean played(String sound) throws IOException {
        try (AssetFileDescriptor fd = app.getAssets().openFd(sound)) {
            // Assets are told apart by their start offset in the package, the same key
            // AssetSoundPool recorded.
            return AssetSoundPool.played.contains(fd.getStartOffset());
        }
    }

    /** The texts that one frame draws. */
    protected List<String> textsOfFrame() {
        ShadowCanvas canvas = Shadow.extract(
                (Canvas) ReflectionHelpers.getField(game.getGraphics(), "canvas"));
        // Clears earlier draws so only this frame's text is collected.
        canvas.resetCanvasHistory();
        frame();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
