package com.dalmevel.framework;

/**
 * A longer piece, streamed, that can be paused and looped.
 */
public interface Music {
    public void play();

    public void pause();

    public boolean isPlaying();

    public void setLooping(boolean looping);
}
