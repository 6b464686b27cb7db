/*
 * Playback control bar built from PolyvOverlayView's helpers: a play/pause button, a title that
 * takes the spare width, a button cycling the video layout, and a full-screen toggle.
 * setIjkVideoView must come before the play/pause button is pressed. setAnchorView places the bar
 * in the anchor's parent, and IjkVideoActicity calls both. Layout and orientation changes are not
 * applied here; they go out through the two listener interfaces.
 */
package com.QuareTo.integrate.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.ijk.IjkVideoView;

/**
 * 媒体控制器: a bar over the bottom of its anchor view with the title, play/pause, the video layout
 * and full screen. The player shows it on a touch.
 */
public class MediaController extends PolyvOverlayView {

    public interface OnBoardChangeListener {
        void onPortrait();

        void onLandscape();
    }

    public interface OnVideoChangeListener {
        void onVideoChange(int layout);
    }

    /**
     * Cycled in this order by the layout button; layoutIndex 0 is ORIGIN.
     */
    private static final int[] LAYOUTS = { IjkVideoView.VIDEO_LAYOUT_ORIGIN, IjkVideoView.VIDEO_LAYOUT_SCALE,
            IjkVideoView.VIDEO_LAYOUT_STRETCH, IjkVideoView.VIDEO_LAYOUT_ZOOM };

    private final TextView title;
    private final Button playPause;
    private IjkVideoView videoView;
    /**
     * The orientation as the bar sees it; it flips on every full-screen press, even with no
     * listener set.
     */
    private boolean landscape;
    private int layoutIndex = 0;
    private OnBoardChangeListener onBoardChangeListener;
    private OnVideoChangeListener onVideoChangeListener;

    public MediaController(Context context, boolean landscape) {
        super(context);
        this.landscape = landscape;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Alpha 0x99 makes the black about 60% opaque.
        setBackgroundColor(0x99000000);
        // Hidden until setVisibility(VISIBLE), which also refreshes the play/pause label.
        setVisibility(GONE);
        // Toggles playback, then relabels itself from the player's new state.
        playPause = addButton("播放", new OnClickListener() {
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause(true);
                } else {
                    videoView.start();
                }
                showPlayState();
            }
        });
        title = addText("");
        // Width 0 with weight 1 gives the title whatever space the three buttons leave.
        title.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addButton("画面", new OnClickListener() {
            public void onClick(View v) {
                // Advances modulo four, so a press at index 3 (ZOOM) wraps to 0 (ORIGIN); the
                // index moves even when no listener is set.
                layoutIndex = (layoutIndex + 1) % LAYOUTS.length;
                if (onVideoChangeListener != null) {
                    onVideoChangeListener.onVideoChange(LAYOUTS[layoutIndex]);
                }
            }
        });
        addButton("全屏", new OnClickListener() {
            public void onClick(View v) {
                // The listener hears the orientation being left: from landscape it gets
                // onLandscape, from portrait onPortrait.
                boolean wasLandscape = MediaController.this.landscape;
                MediaController.this.landscape = !wasLandscape;
                if (onBoardChangeListener == null) {
                    return;
                }
                if (wasLandscape) {
                    onBoardChangeListener.onLandscape();
                } else {
                    onBoardChangeListener.onPortrait();
                }
            }
        });
    }

    /** The play/pause label follows the player each time the bar is shown. */
    @Override
    public void setVisibility(int visibility) {
        // The null check lets the bar change visibility before setIjkVideoView without touching
        // the player.
        if (visibility == VISIBLE && videoView != null) {
            showPlayState();
        }
        super.setVisibility(visibility);
    }

    private void showPlayState() {
        playPause.setText(videoView.isPlaying() ? "暂停" : "播放");
    }

    public void setIjkVideoView(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    /** Puts the bar over the bottom of the anchor, in the anchor's parent. */
    public void setAnchorView(View anchor) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_BOTTOM only takes effect when the anchor's parent is a RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((ViewGroup) anchor.getParent()).addView(this, params);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnBoardChangeListener(OnBoardChangeListener listener) {
        onBoardChangeListener = listener;
    }

    public void setOnVideoChangeListener(OnVideoChangeListener listener) {
        onVideoChangeListener = listener;
    }
}
