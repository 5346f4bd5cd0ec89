package com.dalmevel.framework;

/**
 * The game's file access, handed out by Game.getFileIO.
 */
public interface FileIO {
}
