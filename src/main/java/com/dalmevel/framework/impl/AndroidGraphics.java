/*
 * newPixmap decodes an asset into a bitmap and wraps it in an AndroidPixmap. Every draw goes
 * through one Canvas over the frame buffer bitmap, the same bitmap the render view scales onto the
 * screen each frame. The single Paint is changed by each drawRect call rather than created anew.
 */
package com.dalmevel.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.dalmevel.framework.Graphics;
import com.dalmevel.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads asset images and draws into the frame buffer.
 */
public class AndroidGraphics implements Graphics {
    AssetManager assets;
    Bitmap frameBuffer;
    /**
     * Built once over frameBuffer, so everything drawn here lands in that bitmap.
     */
    Canvas canvas;
    Paint paint;

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.frameBuffer = frameBuffer;
        this.canvas = new Canvas(frameBuffer);
        this.paint = new Paint();
    }

    public Pixmap newPixmap(String fileName, PixmapFormat format) {
        Options options = new Options();
        // A preferred config only; it matches PixmapFormat's one value.
        options.inPreferredConfig = Config.ARGB_4444;

        Bitmap bitmap;
        try (InputStream in = assets.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
        }
        // decodeStream signals data it can't decode by returning null rather than throwing, so
        // this case needs its own check.
        if (bitmap == null)
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
        return new AndroidPixmap(bitmap);
    }

    public void drawPixmap(Pixmap pixmap, int x, int y) {
        // The cast needs a Pixmap made by newPixmap; any other kind throws ClassCastException. The
        // bitmap is drawn unscaled with its top-left corner at x, y.
        canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
    }

    public void drawRect(int x, int y, int width, int height, int color) {
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        // For drawRect(10, 20, 5, 4, c) the corners passed are (10, 20) and (14, 23).
        canvas.drawRect(x, y, x + width - 1, y + height - 1, paint);
    }
}
