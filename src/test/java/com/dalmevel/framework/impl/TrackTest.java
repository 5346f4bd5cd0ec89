/*
 * Follows a chosen track from the piano screen through AudioBrowser and back into the game, then
 * pauses and plays it from the screen and across activity pause and resume. A ContentProvider
 * registered under the "media" authority answers AudioBrowser's MediaStore query with
 * Library.tracks. The second test registers no provider and checks the empty list.
 */
package com.dalmevel.framework.impl;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.pellario.magicpiano.AndroidBandGame;
import com.pellario.magicpiano.AudioBrowser;
import com.pellario.magicpiano.Piano;
import com.pellario.magicpiano.PianoScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TrackTest {

    /** The device's media library, holding the tracks a test puts in it. */
    public static class Library extends ContentProvider {
        /**
         * Static, so a test sets it before the query runs; each row follows AudioBrowser's column
         * order: path, title, duration in milliseconds as text.
         */
        static Object[][] tracks = {};

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the selection and sort order, so rows come back in array order and list position
         * 1 is array row 1.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] track : tracks)
                cursor.addRow(track);
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        Piano.reset();
    }

    @Test
    public void pickedTrackPlaysAndPausesFromThePianoScreen() throws Exception {
        // A real file with a few bytes, so the path AudioBrowser hands back points at something
        // the game can open.
        File song = File.createTempFile("song", ".mp3");
        Files.write(song.toPath(), new byte[] {1, 2, 3});
        Library.tracks = new Object[][] {{"/music/a.mp3", "First", "90000"}, {song.getPath(), "Second", "150000"}};
        // Registers Library under the authority of MediaStore URIs, so AudioBrowser's query
        // reaches it.
        Robolectric.buildContentProvider(Library.class).create("media");
        ActivityController<AndroidBandGame> controller = Piano.launch();
        AndroidBandGame game = controller.get();
        // The same game object seen as AndroidGame, to read its music field.
        AndroidGame host = game;

        // A tap at (160, 100) must start AudioBrowser for a result.
        Piano.tap(game, 160, 100);
        ShadowActivity.IntentForResult browse = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(AudioBrowser.class.getName(), browse.intent.getComponent().getClassName());

        AudioBrowser browser = Robolectric.buildActivity(AudioBrowser.class, browse.intent).setup().get();
        assertEquals(2, browser.getListAdapter().getCount());
        // Row 1 is "Second", whose path is the temp file.
        shadowOf(browser.getListView()).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        Intent picked = shadowOf(browser).getResultIntent();
        assertEquals(song.getPath(), picked.getStringExtra("audioFilePath"));

        // Delivers the browser's result to the game as the answer to its browse request.
        shadowOf(game).receiveResult(browse.intent, Activity.RESULT_OK, picked);
        assertTrue(host.music.isPlaying());
        assertTrue(PianoScreen.TrackPlaying);
        // TrackState is 1 while the track plays and 2 while paused.
        assertEquals(1, PianoScreen.TrackState);
        assertEquals(0.3f, PianoScreen.handTick, 0f);
        assertEquals("Playing Second", ShadowToast.getTextOfLatestToast());

        // The same point toggles the track: first a pause, then play again.
        Piano.tap(game, 230, 110);
        assertFalse(host.music.isPlaying());
        assertEquals(2, PianoScreen.TrackState);
        Piano.tap(game, 230, 110);
        assertTrue(host.music.isPlaying());

        // Leaving pauses the track, and coming back plays it again.
        controller.pause();
        assertFalse(host.music.isPlaying());
        controller.resume();
        assertTrue(host.music.isPlaying());
    }

    @Test
    public void noMediaLibraryListsNoTracks() {
        // With no provider the query gives no cursor, so the list has no rows.
        AudioBrowser browser = Robolectric.buildActivity(AudioBrowser.class).setup().get();
        assertEquals(0, browser.getListAdapter().getCount());
    }
}
