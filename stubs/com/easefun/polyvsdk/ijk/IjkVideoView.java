// Stand-in for the Polyv SDK's player view (a renderer, not rebuilt): it renders nothing and keeps
// the player's state. setVid loads the video's info (Video.loadVideo) into the field "video", then
// reports prepared on the main thread. start() fires each question of that video whose time has
// been reached, once.
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.easefun.polyvsdk.QuestionVO;
import com.easefun.polyvsdk.Video;

import java.util.HashSet;
import java.util.Set;

public class IjkVideoView extends View {
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    public interface OnVideoStatusListener {
        void onStatus(int status);
    }

    public static class ErrorReason {
    }

    public interface OnVideoPlayErrorLisener {
        boolean onVideoPlayError(ErrorReason errorReason);
    }

    public interface OnQuestionOutListener {
        void onOut(QuestionVO questionVO);
    }

    public interface OnQuestionAnswerTipsListener {
        void onTips(String tips);
    }

    public interface OnAdvertisementOutListener {
        void onOut(Video.ADMatter admatter);
    }

    public interface OnPlayPauseListener {
        void onPlay();

        void onPause();

        void onCompletion();
    }

    private Video video;
    private QuestionVO question;
    private final Set<QuestionVO> questionsOut = new HashSet<>();
    private boolean playing;
    private int position;
    private View bufferingIndicator;
    private View mediaController;
    private OnPreparedListener onPrepared;
    private OnQuestionOutListener onQuestionOut;
    private OnQuestionAnswerTipsListener onAnswerTips;
    private OnPlayPauseListener onPlayPause;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVid(String vid, int level) {
        Video.loadVideo(vid, new Video.OnVideoLoaded() {
            public void onloaded(Video v) {
                video = v;
                prepared();
            }
        });
    }

    public void setVideoPath(String path) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                prepared();
            }
        });
    }

    private void prepared() {
        if (bufferingIndicator != null) bufferingIndicator.setVisibility(GONE);
        if (onPrepared != null) onPrepared.onPrepared(null);
    }

    /**
     * Unlike a real player, the position never moves on during playback here and stays at the last
     * seekTo value (0 after release(true)). A question therefore comes out only after seekTo has
     * passed its time and start() is called again.
     */
    public void start() {
        playing = true;
        if (onPlayPause != null) onPlayPause.onPlay();
        if (video == null || video.getQuestions() == null) return;
        for (QuestionVO q : video.getQuestions()) {
            if (q.getTime() * 1000 <= position && questionsOut.add(q) && onQuestionOut != null) {
                question = q;
                onQuestionOut.onOut(q);
            }
        }
    }

    /** Pauses; notify says whether OnPlayPauseListener hears of it. */
    public void pause(boolean notify) {
        playing = false;
        if (notify && onPlayPause != null) onPlayPause.onPause();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Answers the question that came out last with its tip for the choice. */
    public void answerQuestion(int choice) {
        if (question != null && onAnswerTips != null) onAnswerTips.onTips(question.tipsFor(choice));
    }

    public int getCurrentPosition() {
        return position;
    }

    public void seekTo(int msec) {
        position = msec;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void release(boolean clearState) {
        playing = false;
        if (clearState) position = 0;
    }

    /** Nothing is rendered, so the layout changes nothing. */
    public void setVideoLayout(int layout) {
    }

    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    /** No advertisements in the stand-in, so the countdown is never shown. */
    public void setAdCountDown(TextView countDown) {
    }

    /** The controller is shown on a touch. */
    public void setMediaController(View controller) {
        mediaController = controller;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mediaController != null && event.getAction() == MotionEvent.ACTION_DOWN) mediaController.setVisibility(VISIBLE);
        return true;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnVideoStatusListener(OnVideoStatusListener l) {
    }

    public void setOnVideoPlayErrorLisener(OnVideoPlayErrorLisener l) {
    }

    public void setOnQuestionOutListener(OnQuestionOutListener l) {
        onQuestionOut = l;
    }

    public void setOnQuestionAnswerTipsListener(OnQuestionAnswerTipsListener l) {
        onAnswerTips = l;
    }

    public void setOnAdvertisementOutListener(OnAdvertisementOutListener l) {
    }

    public void setOnPlayPauseListener(OnPlayPauseListener l) {
        onPlayPause = l;
    }
}
