/*
 * Declares activity actions for picking, pausing and resuming tracks and for starting or stopping
 * recording.
 */
package com.dalmevel.framework.impl;

public interface ActivityListener {
    public void loadTrack();
    public void loadRec();
    public void pauseTrack();
    public void resumeTrack();
    public void rec();
    public void stopRec();
}
