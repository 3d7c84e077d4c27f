package com.solladex.liedetector.voice.framework;

import java.util.List;

/**
 * Touch and key events, each handed over once: a call returns the events that came since the
 * last call.
 */
public interface Input {

    class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;

        public int type;
        /** In frame-buffer coordinates. */
        public int x, y;
    }

    class KeyEvent {
        public static final int KEY_DOWN = 0;
        public static final int KEY_UP = 1;

        public int type;
        public int keyCode;
    }

    List<TouchEvent> getTouchEvents();

    List<KeyEvent> getKeyEvents();
}
