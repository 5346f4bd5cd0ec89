package com.pellario.magicpiano;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;

/**
 * Records from the microphone into a new file in RECORDINGS from the moment it is started until
 * stopRecording. AndroidGame starts and binds it, and reaches it through its binder.
 */
public class PianoRecordingService extends Service {
    /**
     * The folder that holds the recordings, which PianoRecsActivity lists.
     */
    public static final File RECORDINGS = new File(Environment.getExternalStorageDirectory(), "MagicPianoRecordings");

    public class PianoRecordingServiceBinder extends Binder {
        public PianoRecordingService getService() {
            return PianoRecordingService.this;
        }
    }

    private final IBinder binder = new PianoRecordingServiceBinder();

    MediaRecorder recorder;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RECORDINGS.mkdirs();
        // The time in milliseconds keeps each recording's name apart from earlier ones.
        File file = new File(RECORDINGS, "Piano_" + System.currentTimeMillis() + ".3gp");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
        }
        return START_NOT_STICKY;
    }

    /**
     * Stops and releases the recorder, which finishes the file.
     */
    public void stopRecording(Context context) {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
