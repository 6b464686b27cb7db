/*
 * Camera recorder. setVideoInfo and setTimeTask configure it. startRecording then builds a fresh
 * MediaRecorder on the unlocked camera that writes a timestamp-named .mp4 into saveDir, and starts
 * a one-second tick that runs the time task. stopRecording cancels the tick, stops the recorder
 * and relocks the camera, while updateEncodingOptions releases any idle recorder. The Handler is
 * bound to the looper of the thread that constructs this object, and the tick runs there.
 */
package com.QuareTo.integrate.activity;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录像: records from the camera and microphone to a new MPEG-4 file in saveDir, and runs the time
 * task once a second while recording.
 */
public class MyRecorder {

    /**
     * prRecordedFile is set before prepare, so after a failed start it still names the file that
     * was not recorded.
     */
    public MediaRecorder prMediaRecorder;
    public File prRecordedFile;

    /**
     * True between a successful start and stopRecording; while true, updateEncodingOptions leaves
     * the recorder alone.
     */
    private boolean prRecordInProcess;
    private final Camera prCamera;
    private final Context prContext;
    private final File saveDir;
    private final SurfaceHolder prSurfaceHolder;
    private int videoWidth;
    private int videoHeight;
    private int bitRate;
    private Runnable timeTask;
    private final Handler handler = new Handler();
    /**
     * Runs timeTask, then reposts itself every 1000 ms until stopRecording removes it; timeTask
     * must be set before recording starts.
     */
    private final Runnable tick = new Runnable() {
        public void run() {
            timeTask.run();
            handler.postDelayed(this, 1000);
        }
    };

    public MyRecorder(boolean recordInProcess, Camera camera, Context context, File saveDir, SurfaceHolder holder) {
        this.prRecordInProcess = recordInProcess;
        this.prCamera = camera;
        this.prContext = context;
        this.saveDir = saveDir;
        this.prSurfaceHolder = holder;
    }

    public void setVideoInfo(int w, int h, int bitRate) {
        this.videoWidth = w;
        this.videoHeight = h;
        this.bitRate = bitRate;
    }

    public void setTimeTask(Runnable task) {
        this.timeTask = task;
    }

    public void startRecording() {
        // Releases any idle recorder left from a previous recording before the field is replaced.
        updateEncodingOptions();
        // The camera must be unlocked for MediaRecorder to use it; it is locked again on prepare
        // failure or in stopRecording.
        prCamera.unlock();
        prMediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: camera and sources, then output format, then encoders
        // and size, then output file, then prepare.
        prMediaRecorder.setCamera(prCamera);
        prMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        prMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        prMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        prMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        prMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        prMediaRecorder.setVideoSize(videoWidth, videoHeight);
        prMediaRecorder.setVideoEncodingBitRate(bitRate);
        // Only tags the file to be rotated 90 degrees on playback; the frames themselves are not
        // rotated.
        prMediaRecorder.setOrientationHint(90);
        prMediaRecorder.setPreviewDisplay(prSurfaceHolder.getSurface());
        // Millisecond precision keeps starts within the same second from sharing a name, and
        // Locale.US keeps the digits ASCII.
        prRecordedFile = new File(saveDir, "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".mp4");
        prMediaRecorder.setOutputFile(prRecordedFile.getAbsolutePath());
        try {
            prMediaRecorder.prepare();
        } catch (IOException e) {
            Log.e("MyRecorder", "prepare failed", e);
            Toast.makeText(prContext, "录像失败", Toast.LENGTH_SHORT).show();
            // prRecordInProcess is still false here, so this releases the recorder that failed to
            // prepare and clears the field.
            updateEncodingOptions();
            prCamera.lock();
            return;
        }
        prMediaRecorder.start();
        prRecordInProcess = true;
        // The first tick runs as soon as the handler's looper reaches it, then once a second.
        handler.post(tick);
    }

    public void stopRecording() {
        // Removing the tick first stops time updates before the recorder stops.
        handler.removeCallbacks(tick);
        // Only valid after a successful start; MediaRecorder.stop throws IllegalStateException
        // otherwise.
        prMediaRecorder.stop();
        // The recorder is stopped but not released; the next start or updateEncodingOptions
        // releases it.
        prRecordInProcess = false;
        prCamera.lock();
    }

    /** Drops the idle recorder, so that the next recording takes the current size and bit rate. */
    public void updateEncodingOptions() {
        if (!prRecordInProcess && prMediaRecorder != null) {
            prMediaRecorder.release();
            prMediaRecorder = null;
        }
    }
}
