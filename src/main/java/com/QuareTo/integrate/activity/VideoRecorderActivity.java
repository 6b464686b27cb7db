/*
 * Drives a portrait camera screen that previews, records and returns a video file. onCreate reads
 * target width, height and bit rate from the launching intent and wires the buttons. It also posts
 * a resize of the preview surface to a 3:4 box as wide as the display. When the surface is created
 * the camera is opened, configured and wrapped in a MyRecorder together with the timer task, and
 * surfaceChanged starts the preview. The record button toggles start and stop through
 * prRecordInProcess, while cancel and back call surfaceDestroyed directly to release recorder and
 * camera; send finishes with RESULT_OK and the file path under FIle_Path.
 */
package com.QuareTo.integrate.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevan.MusicCommenter.MyApp;

import io.rong.imkit.R;

import java.io.IOException;
import java.util.List;

@SuppressLint("NewApi")
public class VideoRecorderActivity extends Activity implements SurfaceHolder.Callback{

    /**
     * Extra key under which the send button returns the absolute path of the recorded file to the
     * caller.
     */
    public static final String FIle_Path = "filePath";

    private Context prContext;
    private Camera prCamera;
    private MyRecorder myrecorder;
    private SurfaceHolder prSurfaceHolder;
    private SurfaceView prSurfaceView;
    private ImageButton prStartBtn;
    private ImageView prSettingsBtn;
    private ImageView prCancelBtn;
    private ImageView prSendBtn;
    private TextView tv_video_time;
    private TextView tv_video_size;
    private ImageView iv_video_time;

    private static final int REQUEST_DECODING_OPTIONS = 0;

    private boolean prRecordInProcess; // 录制状态, 是否正在录制
    private Handler handle = new Handler();
    /**
     * Filled by the runnable posted in onCreate and read in surfaceCreated to build the target
     * ratio for the preview size.
     */
    int Viewheight = 0;
    int Viewwidth = 0;

    /**
     * Taken from the intent extras in onCreate and handed to the recorder through setVideoInfo
     * once the surface exists.
     */
    private int videoWidth;
    private int videoHeight;
    private int bitRate;

    private boolean isCover = false;
    /**
     * Gates the label update, so a tick that lands after stop leaves the shown time alone.
     */
    private boolean isCounting = false;
    /**
     * Set to -1 on start so that the first increment in task makes the label read 00:00.
     */
    private int timerCount;
    /**
     * Handed to the recorder through setTimeTask; each run bumps the counter, then posts the label
     * update with runOnUiThread because views may only be changed on the UI thread.
     */
    private Runnable task = new Runnable(){
        public void run() {
            timerCount++;
            runOnUiThread(new Runnable() {
                public void run() {
                    if(isCounting){
                        // Splits the count by 60 and zero-pads each part, e.g. timerCount 75 gives
                        // fen 1 and miao 15, shown as "01:15".
                        int fen = timerCount / 60;
                        int miao = timerCount % 60;
                        String string_fen,string_miao;
                        if (fen < 10)
                            string_fen = "0" + fen;
                        else
                            string_fen = fen + "";
                        if (miao < 10)
                            string_miao = "0" + miao;
                        else
                            string_miao = miao + "";
                        tv_video_time.setText(string_fen + ":" + string_miao);
                    }

                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        prContext = getApplicationContext();

        // The layout comes from io.rong.imkit.R, while the view ids below come from
        // com.garvevan.MusicCommenter.R.
        setContentView(R.layout.activity_main);

        prSurfaceView = (SurfaceView)findViewById(com.garvevan.MusicCommenter.R.id.surface_camera);
        prStartBtn = (ImageButton)findViewById(com.garvevan.MusicCommenter.R.id.iv_video_luzhi);
        prSettingsBtn = (ImageView)findViewById(com.garvevan.MusicCommenter.R.id.iv_video_setting);
        prCancelBtn = (ImageView)findViewById(com.garvevan.MusicCommenter.R.id.iv_video_cancel);
        prSendBtn = (ImageView)findViewById(com.garvevan.MusicCommenter.R.id.iv_video_send);
        tv_video_time = (TextView)findViewById(com.garvevan.MusicCommenter.R.id.tv_video_time);
        tv_video_size = (TextView)findViewById(com.garvevan.MusicCommenter.R.id.tv_video_size);
        iv_video_time = (ImageView)findViewById(com.garvevan.MusicCommenter.R.id.iv_video_time);


        // 准备就绪(未开始录制)
        prRecordInProcess = false;
        // Defaults apply when the caller leaves out an extra: 1280 by 720 and a bit rate of
        // 1048576.
        videoWidth = getIntent().getIntExtra("w",1280);
        videoHeight = getIntent().getIntExtra("h",720);
        bitRate = getIntent().getIntExtra("bitRate",1048576);

        // Rec按钮监听事件
        prStartBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if ( ! prRecordInProcess) {
                    timerCount = -1;
                    // myrecorder is created only in surfaceCreated, so this branch relies on the
                    // surface already existing.
                    myrecorder.startRecording();
                    isCounting = true;
                    prStartBtn.setImageResource(com.garvevan.MusicCommenter.R.drawable.chat_add_video_btn_icon_stop);
                    prStartBtn.setBackgroundResource(com.garvevan.MusicCommenter.R.drawable.chat_add_video_btn_cancel_pressed);
                    prRecordInProcess = true;
                    // Send is hidden while recording and shown again after stop, along with the
                    // file size.
                    prSendBtn.setVisibility(View.INVISIBLE);
                    tv_video_size.setText("");
                    tv_video_time.setVisibility(View.VISIBLE);
                    iv_video_time.setVisibility(View.VISIBLE);

                } else {

                    myrecorder.stopRecording();
                    isCounting = false;
                    prStartBtn.setImageResource(com.garvevan.MusicCommenter.R.drawable.chat_add_video_btn_icon_play);
                    prStartBtn.setBackgroundResource(com.garvevan.MusicCommenter.R.drawable.chat_add_video_btn_cancel_disable);
                    prRecordInProcess = false;
                    timerCount = -1;
                    // The size label is filled only when the recorder left an existing file, e.g.
                    // formatShortFileSize may render it as "1.2 MB".
                    if (myrecorder.prRecordedFile != null && myrecorder.prRecordedFile.exists()) {

                        String strLen = Formatter.formatShortFileSize(getApplicationContext(), myrecorder.prRecordedFile.length());
                        tv_video_size.setText(strLen);
                    }

                    prSendBtn.setVisibility(View.VISIBLE);
                    iv_video_time.setVisibility(View.GONE);
                }
            }
        });

        prSettingsBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent();
            }
        });

        prCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling surfaceDestroyed here stops any recording and releases camera and
                // recorder before finishing; the later system callback then finds them null and
                // skips the releases.
                surfaceDestroyed(prSurfaceHolder);
                setResult(RESULT_CANCELED);
                finish();

            }
        });
        prSendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(FIle_Path,myrecorder.prRecordedFile.getAbsolutePath());
                Log.i("tag", intent.getStringExtra(FIle_Path));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });


        prSurfaceHolder = prSurfaceView.getHolder();// 让SurfaceHolder对象来管理SurfaceView
        prSurfaceHolder.addCallback(this);
        // Posted so it runs after onCreate returns; integer division comes first, e.g. a 1080 wide
        // display gives 1080 / 3 * 4 = 1440 high.
        handle.post(new Runnable() {

            public void run() {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Viewheight = display.getWidth() / 3 * 4;
                Viewwidth = display.getWidth();
                ViewGroup.LayoutParams lp = prSurfaceView.getLayoutParams();
                lp.width = Viewwidth;
                lp.height = Viewheight;
                prSurfaceView.setLayoutParams(lp);

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Same teardown as the cancel button before the default back handling finishes the
        // activity.
        surfaceDestroyed(prSurfaceHolder);
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    /**
     * Prefers sizes whose width to height ratio is within 0.1 of w / h, choosing the height
     * nearest h, and falls back to nearest height alone. Returns null for a null or empty list.
     * E.g. w 1440, h 1080 (1.333): 1920x1080 is skipped (1.78), and 1280x960 (off by 120) beats
     * 640x480 (off by 600).
     */
    public android.hardware.Camera.Size getOptimalPreviewSize(List<android.hardware.Camera.Size> sizes, int w,
                                                              int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;
        if (sizes == null)
            return null;

        android.hardware.Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find an size match aspect ratio and size
        for (android.hardware.Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            // Strict less-than keeps the earlier size when two are equally close.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (android.hardware.Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        prCamera = Camera.open();

        if (prCamera == null) {
            Toast toast = Toast.makeText(getApplicationContext(), "摄像头 未找到!", Toast.LENGTH_SHORT);
            toast.show();
            finish();
            return;
        }

        Camera.Parameters parameters = prCamera.getParameters();
        if(parameters!=null){
            // The longer view side goes in as w and the shorter surface side as h, e.g. a
            // 1080x1440 view and surface give w 1440 and h 1080.
            android.hardware.Camera.Size mPreviewSize = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), Math.max(Viewwidth, Viewheight), Math.min(prSurfaceView.getWidth(), prSurfaceView.getHeight()));
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        }
        Log.i("tag", "最佳预览分辨率： dfadfsad" +prSurfaceView.getWidth() + "  000 "+ prSurfaceView.getHeight());

        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        // Continuous video focus is set only when the device lists it, otherwise the default focus
        // mode stays.
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        // Rotates the preview display by 90 degrees to suit the portrait screen.
        prCamera.setDisplayOrientation(90);//尝试直接在这设置视频旋转角度

        // Applied before the recorder is built, so it receives the camera with these settings.
        prCamera.setParameters(parameters);

        // 创建MyRecorder对象
        myrecorder = new MyRecorder(prRecordInProcess,prCamera, prContext,MyApp.saveDir, prSurfaceHolder);
        myrecorder.setTimeTask(task);
        myrecorder.setVideoInfo(videoWidth, videoHeight, bitRate);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // No camera was found in surfaceCreated, and the activity is finishing.
        if (prCamera == null) return;

        Camera.Parameters lParam = prCamera.getParameters();

        // Re-applies the current parameters unchanged before binding the preview.
        prCamera.setParameters(lParam);

        try {
            // If binding the holder throws, the exception is only printed and startPreview is not
            // reached.
            prCamera.setPreviewDisplay(holder);
            prCamera.startPreview();// 开启预览
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // If recording, we need to stop it and release the recorder
        if(prRecordInProcess){
            myrecorder.stopRecording();
            prStartBtn.setBackgroundResource(com.garvevan.MusicCommenter.R.drawable.chat_add_video_btn_cancel_disable);
            prRecordInProcess = false;
        }else {
            // When not recording, only the preview needs stopping before the releases below.
            if (prCamera != null) {
                // Stop camera preview
                prCamera.stopPreview();
            }
        }

        // Release MediaRecorder and especially the Camera as it's a shared
        // object that can be used by other applications
        if (myrecorder != null && myrecorder.prMediaRecorder != null) {
            myrecorder.prMediaRecorder.release();
            // Cleared so a repeated call skips the release.
            myrecorder.prMediaRecorder = null;
        }

        if (prCamera != null) {
            // release the usage of camera
            prCamera.release();
            // Cleared so a later surfaceChanged returns early and a repeated surfaceDestroyed
            // skips the release.
            prCamera = null;
        }
    }



    // Retrieve encoding params from settings
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On RESULT_OK for request 0 the recorder refreshes its encoding options, the counter
        // restarts at 0 and the size label is cleared.
        switch (requestCode) {
            case REQUEST_DECODING_OPTIONS:
                if (resultCode == Activity.RESULT_OK) {
                    Toast toast = Toast.makeText(this, "重新开始录制", Toast.LENGTH_SHORT);
                    toast.show();
                    if (myrecorder != null) {
                        myrecorder.updateEncodingOptions();
                    }

                    timerCount = 0;
                    tv_video_size.setText("");
                }
                break;
        }
    }


}
