/*
 * Each new Sound or Music opens its asset as an AssetFileDescriptor, which try-with-resources
 * closes once the pool or player has taken it. An asset that can't be opened is rethrown as a
 * RuntimeException naming the file, so callers need no IOException handling.
 */
package com.dalmevel.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dalmevel.framework.Audio;
import com.dalmevel.framework.Music;
import com.dalmevel.framework.Sound;

import java.io.IOException;

/**
 * Sounds go through one SoundPool and music through MediaPlayer, both read from the assets. The
 * volume keys set the music volume while the game is in front.
 */
public class AndroidAudio implements Audio {
    AssetManager assets;
    /**
     * One pool for every Sound this object makes; it lets at most 20 sounds play at the same time.
     */
    SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    public Music newMusic(String fileName) {
        try (AssetFileDescriptor assetDescriptor = assets.openFd(fileName)) {
            // The offset and length are both needed because the descriptor can cover a larger file
            // that holds the asset inside it.
            return new AndroidMusic(assetDescriptor.getFileDescriptor(),
                    assetDescriptor.getStartOffset(), assetDescriptor.getLength());
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
        }
    }

    public Sound newSound(String fileName) {
        try (AssetFileDescriptor assetDescriptor = assets.openFd(fileName)) {
            // load returns an id at once and decodes in the background, so a play right after
            // loading may not be heard yet.
            int soundId = soundPool.load(assetDescriptor, 0);
            return new AndroidSound(soundPool, soundId);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }
}
