package com.dalmevel.framework;

/**
 * The game host: hands out input, files, graphics and audio, and runs one screen at a time.
 */
public interface Game {
    public Input getInput();

    public FileIO getFileIO();

    public Graphics getGraphics();

    public Audio getAudio();

    public void setScreen(Screen screen);

    public Screen getCurrentScreen();

    public Screen getStartScreen();
}
