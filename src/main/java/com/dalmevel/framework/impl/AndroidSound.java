/*
 * Plays through the shared pool given at construction, by the id its load returned.
 */
package com.dalmevel.framework.impl;

import android.media.SoundPool;

import com.dalmevel.framework.Sound;

/**
 * A clip loaded into the shared SoundPool.
 */
public class AndroidSound implements Sound {
    int soundId;
    SoundPool soundPool;

    public AndroidSound(SoundPool soundPool, int soundId) {
        this.soundId = soundId;
        this.soundPool = soundPool;
    }

    public void play(float volume) {
        // Same volume on both channels, priority 0, no loop, normal rate.
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }
}
