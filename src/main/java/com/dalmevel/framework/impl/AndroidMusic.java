package com.dalmevel.framework.impl;

import android.media.MediaPlayer;

import com.dalmevel.framework.Music;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Plays length bytes of a file from offset with MediaPlayer, prepared at once. play after pause
 * goes on where it stopped.
 */
public class AndroidMusic implements Music {
    MediaPlayer mediaPlayer;

    public AndroidMusic(FileDescriptor fd, long offset, long length) throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(fd, offset, length);
        mediaPlayer.prepare();
    }

    public void play() {
        if (!mediaPlayer.isPlaying())
            mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    public void stop() {
        mediaPlayer.stop();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void dispose() {
        mediaPlayer.release();
    }
}
