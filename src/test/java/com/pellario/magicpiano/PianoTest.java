/*
 * Runs the game under Robolectric on an 800 by 480 landscape screen, driving frames and touches
 * through Piano. Each test starts from Piano.reset so the static PianoScreen flags don't carry
 * over. Sound fields in Assets are replaced by lambdas that write names into played, so a test can
 * check which sounds its taps played and in what order. Store links are checked through
 * nextStoreLink, and dialogs by their title through Piano.dialog.
 */
package com.pellario.magicpiano;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PianoTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Names written by the lambdas put into Assets, in the order their sounds are played.
     */
    List<String> played = new ArrayList<>();

    @Before
    public void setUp() {
        Piano.reset();
    }

    /**
     * Counts the broadcasts carrying the launcher's install-shortcut action sent so far.
     */
    private long shortcutsSent() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
    }

    /**
     * Idles the main looper first, so work queued there by a click has run before the started
     * activity is read; the next activity must be an ACTION_VIEW, whose URI is returned.
     */
    private String nextStoreLink(AndroidBandGame game) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void launchLoadsEveryAssetAndReachesThePiano() {
        AndroidBandGame game = Piano.launch().get();

        assertTrue(game.getCurrentScreen() instanceof PianoScreen);
        assertNotNull(Assets.note);
        assertNotNull(Assets.d7m);
        assertNotNull(Assets.beatJ);
        // The game window must be fullscreen.
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The loading dialog must have been shown and closed again by the time the piano screen is
        // up.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Loading", String.valueOf(shadowOf(loading).getTitle()));
        assertFalse(loading.isShowing());
        assertEquals(1, shortcutsSent());

        // The positive button of the Notice dialog turns animations off in the preference and the
        // static flag, and shows a toast.
        AlertDialog caution = Piano.dialog("Notice");
        caution.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.getBoolean("animate", true));
        assertFalse(PianoScreen.animate);
        assertEquals("Animations are off", ShadowToast.getTextOfLatestToast());

        // The second launch asks for neither the caution nor a shortcut.
        ShadowDialog.reset();
        // Preferences last for the whole test, so this launch skips the caution and the shortcut,
        // and the launch counter reads 2 after two launches.
        Piano.launch();
        assertNull(Piano.dialog("Notice"));
        assertEquals(1, shortcutsSent());
        assertEquals(2, prefs.getInt("prefRateCounter", 0));
    }

    /**
     * Runs the loading frame on its own thread as the render loop would; FutureTask.get waits for
     * it and rethrows any failure. Idling the main looper then runs what the frame queued there
     * before the dialog is checked.
     */
    @Test
    public void loadingOnTheRenderThreadClosesItsDialog() throws Exception {
        AndroidBandGame game = Robolectric.buildActivity(AndroidBandGame.class).setup().get();
        FutureTask<Void> frame = new FutureTask<>(() -> game.getCurrentScreen().update(0.016f), null);
        new Thread(frame).start();
        frame.get();
        ShadowLooper.idleMainLooper();
        assertTrue(game.getCurrentScreen() instanceof PianoScreen);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void keysPlayTheChosenSetAndShowTheirShadowUntilTouchUp() {
        AndroidBandGame game = Piano.launch().get();
        PianoScreen screen = (PianoScreen) game.getCurrentScreen();
        Assets.c4 = v -> played.add("c4");
        Assets.c4m = v -> played.add("c4m");

        // A touch at (20, 400) holds the low C's shadow until the finger goes up.
        Piano.touch(game, MotionEvent.ACTION_DOWN, 20, 400);
        assertTrue(screen.drawCSha);
        Piano.touch(game, MotionEvent.ACTION_UP, 20, 400);
        assertFalse(screen.drawCSha);

        Piano.touch(game, MotionEvent.ACTION_DOWN, 70, 200);
        assertTrue(screen.drawLilSha);
        // A key at (70, 200) shows the small shadow at x 53 until touch up.
        assertEquals(53, screen.lilShaX);
        Piano.touch(game, MotionEvent.ACTION_UP, 70, 200);
        assertFalse(screen.drawLilSha);
        // The two keys play c4 and then c4m.
        assertEquals(List.of("c4", "c4m"), played);
    }

    @Test
    public void pianoTypePickerChoosesTheSetAndSavesTheAnimationToggle() {
        AndroidBandGame game = Piano.launch().get();
        PianoScreen screen = (PianoScreen) game.getCurrentScreen();
        Assets.c6m = v -> played.add("c6m");
        Assets.c7m = v -> played.add("c7m");
        Assets.c6 = v -> played.add("c6");

        // (20, 100) opens the piano type picker and (70, 240) picks the sixth set.
        Piano.tap(game, 20, 100);
        Piano.tap(game, 70, 240);
        assertTrue(screen.c6Piano);
        assertFalse(screen.c4Piano);
        // The sixth set's keys play its own octave and, upper up, the next.
        Piano.tap(game, 20, 400);
        Piano.tap(game, 70, 200);
        Piano.tap(game, 630, 200);
        // With that set, (20, 400) plays c6, (70, 200) c6m and (630, 200) c7m.
        assertEquals(List.of("c6", "c6m", "c7m"), played);

        Piano.tap(game, 20, 100);
        // (370, 240) turns animations off in the flag and the preference; a second tap at the same
        // point turns them back on without reopening the picker, and (220, 240) opens a store
        // link.
        Piano.tap(game, 370, 240);
        assertFalse(PianoScreen.animate);
        assertFalse(prefs.getBoolean("animate", true));
        Piano.tap(game, 370, 240);
        assertTrue(prefs.getBoolean("animate", false));
        Piano.tap(game, 220, 240);
        assertTrue(nextStoreLink(game).endsWith("magicalpianoplayanddance"));
    }

    @Test
    public void beatPlaysInALoopWithTheHandsAndStops() {
        AndroidBandGame game = Piano.launch().get();
        PianoScreen screen = (PianoScreen) game.getCurrentScreen();

        // (90, 100) opens the beat menu and (30, 130) starts beatA, which sets handTick to 0.19
        // and shows a toast.
        Piano.tap(game, 90, 100);
        Piano.tap(game, 30, 130);
        assertTrue(Assets.beatA.isPlaying());
        assertTrue(screen.beatPlaying);
        assertEquals(0.19f, PianoScreen.handTick, 0f);
        assertEquals("Playing Encore by JayZ ft Linking Park", ShadowToast.getTextOfLatestToast());
        // The hands start on the low C, and their key lights up.
        Piano.frame(game);
        assertTrue(screen.drawCSha);

        // (360, 110) stops the beat and clears beatPlaying.
        Piano.tap(game, 360, 110);
        assertFalse(Assets.beatA.isPlaying());
        assertFalse(screen.beatPlaying);
    }

    @Test
    public void pauseStopsTheBeatAndResumeDoesNotBringItBack() {
        ActivityController<AndroidBandGame> controller = Piano.launch();
        AndroidBandGame game = controller.get();
        Piano.tap(game, 90, 100);
        // A point 10 pixels right of and below (177, 169) starts beatJ.
        Piano.tap(game, 177 + 10, 169 + 10);
        assertTrue(Assets.beatJ.isPlaying());

        // Pause stops the beat, and resume leaves it stopped with beatPlaying false.
        controller.pause();
        assertFalse(Assets.beatJ.isPlaying());
        controller.resume();
        assertFalse(Assets.beatJ.isPlaying());
        assertFalse(((PianoScreen) game.getCurrentScreen()).beatPlaying);
    }

    @Test
    public void backKeyAsksBeforeExitingAndClearsTheTrackFlags() {
        AndroidBandGame game = Piano.launch().get();
        // Flags set as if a track were playing, to check that exiting clears them.
        PianoScreen.TrackPlaying = true;
        PianoScreen.TrackState = 1;

        // The whole key press, down and up, asks and leaves the game running.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(game.isFinishing());
        // The Exit dialog's neutral button opens a store link and leaves the game running.
        Piano.dialog("Exit").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(nextStoreLink(game).endsWith("magicpianopro"));
        assertFalse(game.isFinishing());

        // A direct onKeyDown asks again; button1 there finishes the activity and resets
        // TrackPlaying and TrackState.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
        assertFalse(PianoScreen.TrackPlaying);
        assertEquals(0, PianoScreen.TrackState);
    }

    @Test
    public void ratePromptComesAfterFiveLaunches() {
        // The counter starts at 4 with the caution off, so no other dialog appears; the launch
        // that takes it to 5 shows no prompt.
        prefs.edit().putInt("prefRateCounter", 4).putBoolean("showCaution", false).commit();
        Piano.launch();
        assertNull(Piano.dialog("Please rate us"));
        assertEquals(5, prefs.getInt("prefRateCounter", 0));

        AndroidBandGame game = Piano.launch().get();
        // The next launch shows the prompt; its positive button opens the store and sets the
        // counter to -80.
        Piano.dialog("Please rate us").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(nextStoreLink(game).endsWith("magicpiano"));
        assertEquals(-80, prefs.getInt("prefRateCounter", 0));
    }

    @Test
    public void moreAppsOpensTheStore() {
        AndroidBandGame game = Piano.launch().get();
        // A tap at (740, 100) opens a store search link.
        Piano.tap(game, 740, 100);
        assertTrue(nextStoreLink(game).contains("store/search"));
    }
}
