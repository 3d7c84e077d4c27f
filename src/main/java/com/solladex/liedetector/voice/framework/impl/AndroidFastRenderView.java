/*
 * Keeps a render thread alive exactly while the activity is resumed and the surface exists, and
 * joins it as soon as either stops being true. Each pass runs the current screen's update and then
 * present, then stretches the frame buffer over the whole surface.
 */
package com.solladex.liedetector.voice.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Runs the frames: while the activity is resumed and the surface exists, a thread calls the
 * current screen's update and present and draws the frame buffer scaled to the view.
 */
public class AndroidFastRenderView extends SurfaceView implements Runnable, SurfaceHolder.Callback {

    private final AndroidGame game;
    private final Bitmap frameBuffer;
    private Thread renderThread;
    private volatile boolean running;
    private boolean resumed;
    private boolean surfaceReady;

    public AndroidFastRenderView(AndroidGame game, Bitmap frameBuffer) {
        super(game);
        this.game = game;
        this.frameBuffer = frameBuffer;
        getHolder().addCallback(this);
    }

    public synchronized void resume() {
        resumed = true;
        startOrStop();
    }

    public synchronized void pause() {
        resumed = false;
        startOrStop();
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startOrStop();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        startOrStop();
    }

    /**
     * Every caller holds the monitor, so the two flags and renderThread change together. Joining
     * before returning means no frame draws after pause or surfaceDestroyed has returned, which
     * the surface needs before it goes away.
     */
    private void startOrStop() {
        if (resumed && surfaceReady && renderThread == null) {
            running = true;
            renderThread = new Thread(this);
            renderThread.start();
        } else if (!(resumed && surfaceReady) && renderThread != null) {
            running = false;
            try {
                renderThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            renderThread = null;
        }
    }

    @Override
    public void run() {
        Rect dstRect = new Rect();
        SurfaceHolder holder = getHolder();
        long startTime = System.nanoTime();
        while (running) {
            // Gives the seconds since the previous pass: 16,000,000 ns gives 0.016. The first pass
            // gets almost 0.
            float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
            startTime = System.nanoTime();

            // The screen is fetched again for present, so a setScreen made during update is drawn
            // in the same pass.
            game.getCurrentScreen().update(deltaTime);
            game.getCurrentScreen().present(deltaTime);

            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.getClipBounds(dstRect);
                // A null source rect stretches the whole buffer to the clip bounds, each axis on
                // its own: 800 x 1280 onto 1080 x 1920 scales by 1.35 and 1.5.
                canvas.drawBitmap(frameBuffer, null, dstRect, null);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
