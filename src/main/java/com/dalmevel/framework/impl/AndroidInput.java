/*
 * onTouch runs on the view's thread while getTouchEvents is called from the game loop, and both
 * take this object's lock. getTouchEvents swaps in a new buffer rather than clearing it, so the
 * caller owns the list it gets and no touch lands in a list already handed out. Only finger-down
 * and finger-up actions become events.
 */
package com.dalmevel.framework.impl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.dalmevel.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the touches on the render view, each finger going down or up, scaled into frame
 * buffer coordinates. The game loop takes them once a frame with getTouchEvents.
 */
public class AndroidInput implements Input, OnTouchListener {
    float scaleX;
    float scaleY;
    /**
     * Replaced, never cleared, by getTouchEvents.
     */
    List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();

    public AndroidInput(Context context, View view, float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        // Registering here is what makes onTouch receive the view's touches.
        view.setOnTouchListener(this);
    }

    public boolean onTouch(View v, MotionEvent event) {
        int type;
        // getActionMasked strips the pointer index, so a second finger's down or up matches its
        // case just as the first finger's does.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                type = TouchEvent.TOUCH_DOWN;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            // A cancel counts as a finger up, so a gesture that is taken away doesn't leave a
            // finger down.
            case MotionEvent.ACTION_CANCEL:
                type = TouchEvent.TOUCH_UP;
                break;
            default:
                // Moves and other actions are dropped, yet returning true keeps the rest of the
                // gesture coming to this listener.
                return true;
        }
        // The pointer that went down or up; for the first and last finger this is 0.
        int pointerIndex = event.getActionIndex();
        TouchEvent touchEvent = new TouchEvent();
        touchEvent.type = type;
        // Scales into frame buffer coordinates and truncates: with scaleX 0.5, a touch at 301
        // gives 150.
        touchEvent.x = (int) (event.getX(pointerIndex) * scaleX);
        touchEvent.y = (int) (event.getY(pointerIndex) * scaleY);
        synchronized (this) {
            touchEventsBuffer.add(touchEvent);
        }
        return true;
    }

    public synchronized List<TouchEvent> getTouchEvents() {
        List<TouchEvent> touchEvents = touchEventsBuffer;
        touchEventsBuffer = new ArrayList<TouchEvent>();
        return touchEvents;
    }
}
