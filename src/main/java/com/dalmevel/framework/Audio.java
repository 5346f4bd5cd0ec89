package com.dalmevel.framework;

/**
 * Loads sounds and music from the game's assets.
 */
public interface Audio {
    public Music newMusic(String fileName);

    public Sound newSound(String fileName);
}
