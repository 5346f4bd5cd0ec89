package com.dalmevel.framework.impl;

import android.content.res.AssetManager;

import com.dalmevel.framework.FileIO;

/**
 * The game's file access, over the app's assets.
 */
public class AndroidFileIO implements FileIO {
    AssetManager assets;

    public AndroidFileIO(AssetManager assets) {
        this.assets = assets;
    }
}
