/*
 * Video player activity. intentTo packs the play mode, play type, source value and start flag as
 * extras, and onCreate reads them back, finishing at once if any is missing or unknown. onCreate
 * then inflates the layout, sizes the player box for the mode, and attaches a MediaController
 * whose full-screen button flips the requested orientation. Last, it sets the source by vid or by
 * path. With startNow false, the prepared player is paused, and for a vid the first-start view
 * covers it until its start button resumes playback; onDestroy stops and releases the player if
 * one was set.
 */
package com.QuareTo.integrate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.garvevan.MusicCommenter.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 全屏播放界面: plays a vid or a url, in landscape filling the screen or in portrait in a 16:9 box of
 * the screen's width.
 */
public class IjkVideoActicity extends Activity {

	/**
	 * Stays null when onCreate finishes early, which onDestroy checks before releasing.
	 */
	private IjkVideoView videoView = null;
	private PolyvPlayerFirstStartView playerFirstStartView = null; // 播放器第一次开始播放的提示界面

	/**
	 * 启动播放界面
	 * @param startNow false: paused once prepared, for a vid behind the first-start view
	 */
	public static void intentTo(Context context, PlayMode playMode, PlayType playType, String value, boolean startNow) {
		Intent intent = new Intent(context, IjkVideoActicity.class);
		// Both enums travel as their int codes and are decoded by getPlayMode and getPlayType in
		// onCreate.
		intent.putExtra("playMode", playMode.getCode());
		intent.putExtra("playType", playType.getCode());
		intent.putExtra("value", value);
		intent.putExtra("startNow", startNow);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra reads as 0, which matches no code and so yields null and the early
		// finish.
		final PlayMode playMode = PlayMode.getPlayMode(getIntent().getIntExtra("playMode", 0));
		final PlayType playType = PlayType.getPlayType(getIntent().getIntExtra("playType", 0));
		final String value = getIntent().getStringExtra("value");
		final boolean startNow = getIntent().getBooleanExtra("startNow", false);
		// intentTo puts no title extra, so the title is empty unless a caller adds one.
		String title = getIntent().getStringExtra("title");
		if (playMode == null || playType == null || TextUtils.isEmpty(value)) {
			Log.e("IjkVideoActicity", "Null Data Source");
			finish();
			return;
		}

		setContentView(R.layout.activity_ijk_video);
		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		videoView = (IjkVideoView) findViewById(R.id.videoview);
		videoView.setMediaBufferingIndicator(findViewById(R.id.loadingprogress));
		if (playMode == PlayMode.landScape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			Point outSize = new Point();
			getWindowManager().getDefaultDisplay().getSize(outSize);
			// Height is the width divided by 16:9 and rounded up: a 1080 px wide screen gives 1080
			// / 1.777777778, just under 607.5, so 608 px.
			rl.setLayoutParams(new FrameLayout.LayoutParams(outSize.x, (int) Math.ceil(outSize.x / 1.777777778f)));
		}

		// The controller starts with this mode's orientation so its full-screen toggle knows which
		// way to switch first.
		MediaController mediaController = new MediaController(this, playMode == PlayMode.landScape);
		mediaController.setIjkVideoView(videoView);
		mediaController.setAnchorView(videoView);
		mediaController.setTitle(TextUtils.isEmpty(title) ? "" : title);
		videoView.setMediaController(mediaController);
		// Each callback is named for the orientation being left: onPortrait requests landscape and
		// onLandscape requests portrait.
		mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
			public void onPortrait() {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			public void onLandscape() {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		});

		// The first-start view exists only for a vid that should not start at once; a url without
		// startNow is just paused once prepared.
		if (!startNow && playType == PlayType.vid) {
			playerFirstStartView = new PolyvPlayerFirstStartView(this);
			playerFirstStartView.setCallback(new PolyvPlayerFirstStartView.Callback() {
				public void onClickStart() {
					videoView.start();
					playerFirstStartView.hide();
				}
			});
		}
		videoView.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(IMediaPlayer mp) {
				// With startNow false the prepared player is paused, and for a vid the first-start
				// view appears over rl with that vid's cover.
				if (!startNow) {
					videoView.pause(true);
					if (playerFirstStartView != null)
						playerFirstStartView.show(rl, value);
				}
			}
		});

		switch (playType) {
		case vid:
			videoView.setVid(value, 1);
			break;
		case url:
			videoView.setVideoPath(value);
			break;
		}
		// start follows right after the source is set, without waiting for the prepared callback.
		if (startNow) {
			videoView.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoView != null) {
			// Stops playback before releasing the player's resources.
			videoView.stopPlayback();
			videoView.release(true);
		}
	}

	public enum PlayMode {
		/**
		 * These codes are the values intentTo writes and onCreate looks up.
		 */
		landScape(3), portrait(4);
		private final int code;
		private PlayMode(int code) { this.code = code; }
		public int getCode() { return code; }
		/** Codes other than 3 and 4 give null, which onCreate treats as missing data. */
		public static PlayMode getPlayMode(int code) {
			for (PlayMode mode : values()) {
				if (mode.code == code) return mode;
			}
			return null;
		}
	}

	public enum PlayType {
		/**
		 * These codes are the values intentTo writes and onCreate looks up.
		 */
		vid(1), url(2);
		private final int code;
		private PlayType(int code) { this.code = code; }
		public int getCode() { return code; }
		/** Codes other than 1 and 2 give null, which onCreate treats as missing data. */
		public static PlayType getPlayType(int code) {
			for (PlayType type : values()) {
				if (type.code == code) return type;
			}
			return null;
		}
	}
}
