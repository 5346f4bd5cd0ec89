package com.dalmevel.framework;

import java.util.List;

/**
 * Touches on the game view, in frame buffer coordinates.
 */
public interface Input {
    public static class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;

        public int type;
        public int x, y;
    }

    /**
     * Returns the touches since the last call; each is handed out once.
     */
    public List<TouchEvent> getTouchEvents();
}
