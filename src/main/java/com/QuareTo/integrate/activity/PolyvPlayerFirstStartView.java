/*
 * Start prompt over the player: a cover image above a start button. show places the view in the
 * parent and loads the vid's video info, then puts its first image in the cover once it arrives.
 * Pressing start calls the registered callback, which in IjkVideoActicity starts playback and
 * hides this view.
 */
package com.QuareTo.integrate.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.QuareTo.integrate.listener.AnimateFirstDisplayListener;
import com.easefun.polyvsdk.Video;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 播放器第一次开始播放的提示界面: the video's cover and a start button.
 */
public class PolyvPlayerFirstStartView extends PolyvOverlayView {

    public interface Callback {
        void onClickStart();
    }

    private final ImageView cover;
    private Callback callback;

    public PolyvPlayerFirstStartView(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Height 0 with weight 1 gives the cover all the height the button leaves.
        addView(cover, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addButton("开始", new View.OnClickListener() {
            public void onClick(View v) {
                // Without a callback the button does nothing.
                if (callback != null) {
                    callback.onClickStart();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show(ViewGroup parent, String vid) {
        showIn(parent);
        Video.loadVideo(vid, new Video.OnVideoLoaded() {
            public void onloaded(Video v) {
                // A failed load or a video with no first image leaves the cover as it was.
                if (v != null && !TextUtils.isEmpty(v.getFirstImage())) {
                    ImageLoader.getInstance().displayImage(v.getFirstImage(), cover, new AnimateFirstDisplayListener());
                }
            }
        });
    }
}
