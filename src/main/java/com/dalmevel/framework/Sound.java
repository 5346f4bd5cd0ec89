package com.dalmevel.framework;

/**
 * A short clip, played whole each time.
 */
public interface Sound {
    public void play(float volume);
}
