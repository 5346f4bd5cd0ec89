package com.pellario.magicpiano;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as the launcher does and drives its frames and touches as the render loop does
 * on a device.
 */
public class Piano {

    /** Gives every media file a length, as a device would read it, and clears the static flags. */
    public static void reset() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        PianoScreen.TrackLoaded = false;
        PianoScreen.TrackPlaying = false;
        PianoScreen.TrackState = 0;
        PianoScreen.handTick = 0.2f;
    }

    /** Launches the game and runs the loading screen's frame, which hands over to PianoScreen. */
    public static ActivityController<AndroidBandGame> launch() {
        ActivityController<AndroidBandGame> controller = Robolectric.buildActivity(AndroidBandGame.class).setup();
        frame(controller.get());
        return controller;
    }

    public static void frame(AndroidBandGame game) {
        game.getCurrentScreen().update(0.016f);
        game.getCurrentScreen().present(0.016f);
    }

    /** One finger down or up on the render view, then a frame. */
    public static void touch(AndroidBandGame game, int action, int x, int y) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        frame(game);
    }

    public static void tap(AndroidBandGame game, int x, int y) {
        touch(game, MotionEvent.ACTION_DOWN, x, y);
        touch(game, MotionEvent.ACTION_UP, x, y);
    }

    /** The shown alert dialog with this title, or null. */
    public static AlertDialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
                return (AlertDialog) d;
        return null;
    }
}
