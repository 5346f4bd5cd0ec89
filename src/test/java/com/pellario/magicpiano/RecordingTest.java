/*
 * Robolectric tests drive the piano game, its recordings list and the small edit dialog through
 * taps and result intents on a fixed landscape screen. Every test starts from an emptied
 * recordings folder, makes empty recording files with rec(), and checks services, recorder state,
 * toasts, result codes and list counts. Where one activity starts another, the test builds the
 * second from the captured intent and feeds its result back by hand.
 */
package com.pellario.magicpiano;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RecordingTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Piano.reset();
        // listFiles returns null while the folder does not yet exist, hence the check; emptying it
        // keeps the list counts asserted below (2 and 1) from including files left by other tests.
        File[] old = PianoRecordingService.RECORDINGS.listFiles();
        if (old != null)
            for (File f : old)
                f.delete();
    }

    /**
     * Creates the folder if needed; the assertion fails the test if the file already exists.
     */
    private File rec(String name) throws Exception {
        PianoRecordingService.RECORDINGS.mkdirs();
        File file = new File(PianoRecordingService.RECORDINGS, name);
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void recButtonRecordsFromTheMicrophoneUntilTappedAgain() {
        ServiceController<PianoRecordingService> system = Robolectric.buildService(PianoRecordingService.class).create();
        // Robolectric binds a service only to a binder registered for its component, so the game's
        // bind gets the created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PianoRecordingService.class), system.get().onBind(null));
        AndroidBandGame game = Piano.launch().get();

        Piano.tap(game, 430, 110);
        // Runs the work posted to the main looper, such as the service start and the toast, before
        // they are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(PianoRecordingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Recording Started", ShadowToast.getTextOfLatestToast());
        // Robolectric does not run onStartCommand for a started service by itself; this call does
        // it, with flags 0 and start id 1, and only then does the recorder exist.
        system.startCommand(0, 1);
        MediaRecorder recorder = system.get().recorder;
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        // Only the folder is checked, since the file name is chosen by the service.
        assertEquals(PianoRecordingService.RECORDINGS, new File(shadow.getOutputPath()).getParentFile());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());

        // The second tap on the same spot stops recording: the recorder is released and the
        // service stopped.
        Piano.tap(game, 430, 110);
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertEquals(PianoRecordingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("Success! Recording Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedRecordingPlaysAsTheTrack() throws Exception {
        rec("Piano_2.3gp");
        // Created after Piano_2, yet it is expected at position 0 below, so the list is not in
        // creation order.
        rec("Piano_1.3gp");
        AndroidBandGame game = Piano.launch().get();

        Piano.tap(game, 640, 100);
        ShadowActivity.IntentForResult browse = shadowOf(game).getNextStartedActivityForResult();
        PianoRecsActivity recs = Robolectric.buildActivity(PianoRecsActivity.class, browse.intent).setup().get();
        assertEquals(2, recs.getListAdapter().getCount());
        shadowOf(recs.getListView()).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(recs).getResultCode());

        // The result is handed back to the game by hand, so the game sees it as the answer to its
        // own request.
        shadowOf(game).receiveResult(browse.intent, Activity.RESULT_OK, shadowOf(recs).getResultIntent());
        assertTrue(PianoScreen.TrackPlaying);
        assertEquals("Playing Piano_1.3gp", ShadowToast.getTextOfLatestToast());
    }

    private MiniDialog longPress(PianoRecsActivity recs, int position) {
        // Calls the long-click listener directly with a null view and id 0; only the position
        // matters here.
        recs.getListView().getOnItemLongClickListener().onItemLongClick(recs.getListView(), null, position, 0);
        Intent edit = shadowOf(recs).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MiniDialog.class, edit).setup().get();
    }

    @Test
    public void miniDialogDeletesTheRecordingAndTheListIsReadAgain() throws Exception {
        File gone = rec("Piano_1.3gp");
        rec("Piano_2.3gp");
        PianoRecsActivity recs = Robolectric.buildActivity(PianoRecsActivity.class).setup().get();

        MiniDialog dialog = longPress(recs, 0);
        shadowOf(dialog.getListView()).performItemClick(0);
        assertFalse(gone.exists());
        assertEquals("Recording deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        shadowOf(recs).receiveResult(dialog.getIntent(), Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        assertEquals(1, recs.getListAdapter().getCount());
    }

    @Test
    public void miniDialogSharesTheRecordingItselfAndKeepsOpenOnAMissingFile() throws Exception {
        File file = rec("Piano_1.3gp");
        PianoRecsActivity recs = Robolectric.buildActivity(PianoRecsActivity.class).setup().get();
        MiniDialog dialog = longPress(recs, 0);

        // Item 1 is the share entry; the started activity carries the send intent in EXTRA_INTENT.
        shadowOf(dialog.getListView()).performItemClick(1);
        Intent send = shadowOf(dialog).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Piano_1.3gp recorded with Magic Piano", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // With the file gone, tapping delete (item 0) leaves the dialog open with a cancelled
        // result.
        assertTrue(file.delete());
        shadowOf(dialog.getListView()).performItemClick(0);
        assertFalse(dialog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
    }
}
