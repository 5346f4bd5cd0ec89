package com.dalmevel.framework;

/**
 * Draws into the frame buffer, in frame buffer coordinates.
 */
public interface Graphics {
    public static enum PixmapFormat {
        ARGB4444
    }

    public Pixmap newPixmap(String fileName, PixmapFormat format);

    public void drawPixmap(Pixmap pixmap, int x, int y);

    public void drawRect(int x, int y, int width, int height, int color);
}
