/*
 * Turns the render view's touch and key callbacks, which arrive on the UI thread, into framework
 * events held in two buffers. The game thread takes each buffer's contents with getTouchEvents or
 * getKeyEvents. Those calls copy and clear the buffer under the same lock the callbacks add under,
 * so no event is lost or handed over twice.
 */
package com.solladex.liedetector.voice.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.solladex.liedetector.voice.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the view's touches, scaled to frame-buffer coordinates, and its keys until the game
 * asks for them.
 */
public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {

    private final float scaleX;
    private final float scaleY;
    private final List<TouchEvent> touchEventsBuffer = new ArrayList<>();
    private final List<KeyEvent> keyEventsBuffer = new ArrayList<>();

    public AndroidInput(View view, float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        view.setOnTouchListener(this);
        view.setOnKeyListener(this);
        // Focus in touch mode lets the view receive the key events that onKey handles.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int type;
        // A down or up of any finger counts, the first finger or an extra one, and a cancel is
        // reported as an up. Moves are dropped but still consumed, so the view keeps receiving the
        // gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                type = TouchEvent.TOUCH_DOWN;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                type = TouchEvent.TOUCH_UP;
                break;
            default:
                return true;
        }
        TouchEvent touchEvent = new TouchEvent();
        touchEvent.type = type;
        // getActionIndex picks the finger that changed. The cast truncates: 761 px at scale 0.5
        // gives 380.5, which becomes 380.
        touchEvent.x = (int) (event.getX(event.getActionIndex()) * scaleX);
        touchEvent.y = (int) (event.getY(event.getActionIndex()) * scaleY);
        synchronized (this) {
            touchEventsBuffer.add(touchEvent);
        }
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
        KeyEvent keyEvent = new KeyEvent();
        // Any action other than down, including multiple, is reported as KEY_UP.
        keyEvent.type = event.getAction() == android.view.KeyEvent.ACTION_DOWN
                ? KeyEvent.KEY_DOWN : KeyEvent.KEY_UP;
        keyEvent.keyCode = keyCode;
        synchronized (this) {
            keyEventsBuffer.add(keyEvent);
        }
        // Not consumed, so the back key still leaves the game.
        return false;
    }

    @Override
    public synchronized List<TouchEvent> getTouchEvents() {
        List<TouchEvent> events = new ArrayList<>(touchEventsBuffer);
        touchEventsBuffer.clear();
        return events;
    }

    @Override
    public synchronized List<KeyEvent> getKeyEvents() {
        List<KeyEvent> events = new ArrayList<>(keyEventsBuffer);
        keyEventsBuffer.clear();
        return events;
    }
}
