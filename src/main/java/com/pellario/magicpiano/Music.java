package com.pellario.magicpiano;

import com.dalmevel.framework.impl.AndroidMusic;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * A track chosen from the device, played from the start of its file to its end.
 */
public class Music extends AndroidMusic {

    public Music(FileDescriptor fd) throws IOException {
        // MediaPlayer takes this length as "to the end of the file".
        super(fd, 0, 0x7ffffffffffffffL);
    }
}
