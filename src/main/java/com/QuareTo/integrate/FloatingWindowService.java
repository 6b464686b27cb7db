/*
 * Runs a video player inside a system overlay window that floats above the calling app, with its
 * size and position taken from intent extras. Callers build the start intent with newIntent or
 * intentTo, which also keep the calling Activity in a static field; it is later used for screen
 * metrics, UI-thread posting and orientation requests. Each onStartCommand re-reads the extras.
 * OPERATION_HIDE releases the player, removes the overlay and stops the service. Any other
 * operation queues a handler message that adds the overlay once, then wires the player view and
 * its listeners and sets the source by vid or url. The media controller drives changeToLandscape
 * and changeToPortrait, which resize the overlay between full screen and the requested box, and
 * onDestroy undoes playback and any overlay still shown.
 */
package com.QuareTo.integrate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.activity.MediaController;
import com.QuareTo.integrate.activity.PolyvAuditionView;
import com.QuareTo.integrate.activity.PolyvPlayerAdvertisementView;
import com.QuareTo.integrate.activity.PolyvPlayerFirstStartView;
import com.QuareTo.integrate.activity.PolyvQuestionView;
import com.QuareTo.integrate.listener.AnimateFirstDisplayListener;
import com.easefun.polyvsdk.QuestionVO;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.garvevan.MusicCommenter.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class FloatingWindowService extends Service {
	// Extra key for the operation to perform; a missing value defaults to OPERATION_SHOW in
	// onStartCommand.
	public static final String OPERATION = "operation";
	public static final int 
		OPERATION_SHOW = 100,
		OPERATION_HIDE = 101;

	// Extra keys read in onStartCommand; when absent, level falls back to 1 and the overlay to
	// 640x480 at 0,0.
	public static final String Param_level = "level";
	public static final String video_X = "videoX";
	public static final String video_Y = "videoY";
	public static final String video_Width = "videowidth";
	public static final String video_Height = "videoHeight";

	// Geometry of the small overlay from the last start intent, applied by setupView and restored
	// by changeToPortrait.
	private int videoWidth;
	private int videoHeight;
	private int videoX;
	private int videoY;

    // Passed with the vid to setVid when the source is a vid.
    public int level;

	// Set in onCreate and returned by getInstance, so it is null until the service has been
	// created once.
	public static FloatingWindowService floatingWindowService;

	// Assigned by newIntent and used for display size, runOnUiThread and setRequestedOrientation,
	// so a start intent must go through newIntent first.
	private static Activity act;
	private ActivityManager mActivityManager;

	private View rootView;
	private View small_view1;
	private View small_view2;

	private String title;
	private Video videoinfo;

	// Created in onCreate and shared by the handler, the hide path, the orientation switches and
	// onDestroy; params is the single layout for the one overlay.
	private static WindowManager wm;
	private static WindowManager.LayoutParams params;

	private static final String TAG = "IjkVideoActicity";
	private static final int HANDLE_CHECK_ACTIVITY = 200;
	private boolean isAdded = false; // 是否已增加悬浮窗(悬浮窗显示时，为true)
	private List<String> homeList;
	// Adding the overlay is deferred to this message so that repeated show requests collapse into
	// one add; the isAdded guard keeps the same rootView from being added to the WindowManager
	// twice.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_CHECK_ACTIVITY:
				if (!isAdded) {
					// The geometry must be copied into params before addView, or the window would
					// open with the previous size.
					setupView();
					wm.addView(rootView, params);
					isAdded = true;
				}
				break;

			default:
				break;
			}
		};
	};

    @Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    public static FloatingWindowService getInstance(){
        return floatingWindowService;
    }

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e(getClass().getSimpleName(), "onCreate ");

        floatingWindowService = this;

		LayoutInflater inflater = LayoutInflater.from(this);

		// Inflated once; the same rootView is added and removed on every show and hide, and
		// onStartCommand looks up its children again on each start.
		rootView = inflater.inflate(R.layout.video_small2, null);
		small_view1=rootView.findViewById(R.id.small_view1);
		small_view2=rootView.findViewById(R.id.small_view2);

		wm = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		params.format = PixelFormat.TRANSLUCENT;

		// The overlay never takes key focus, and touches outside its bounds pass to the windows
		// beneath.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// With top-left gravity, params.x and params.y are offsets from the screen's top-left
		// corner.
		params.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
	}



	// Copies the last received geometry into the shared params; it has no effect on a window
	// already added until updateViewLayout is called.
	private void setupView() {
		params.width = videoWidth;
		params.height = videoHeight;
		params.x = videoX;
		params.y = videoY;
	}
	
	// Reads the player's private field named video through reflection, loads the video info
	// asynchronously, and fills the field only if it is still null, so a Video the view already
	// holds is kept. A missing field or any other exception from the lookup is caught at the end,
	// and loading is then skipped. videoView must already be assigned, which onStartCommand does
	// before calling this.
	private void setVideoInfo(String vid){
        // 反射获取私有变量
        Class videoViewClass = videoView.getClass();
        try {
            final Field videoField = videoViewClass.getDeclaredField("video");
            videoField.setAccessible(true);
            Video.loadVideo(vid, new Video.OnVideoLoaded() {
                @Override
                public void onloaded(Video v) {
                    if(v == null){
                        // 未获取到视频信息时使用一个空Video
                        videoinfo = new Video(
                            1,
                            "",
                            "",
                            "",
                            1,
                            1,
                            1,
                            "",
                            new ArrayList<>(),
                            new ArrayList<>(),
                            1,
                            "",
                            new ArrayList<>(),
                            1,
                            false,
                            new ArrayList<>(),
                            "",
                            "",
                            1000.0,
                            "",
                            null,
                            1,
                            true,
                            new HashMap<>(),
                            "",
                            1,
                            "",
                            false,
                            false
                        );
                    }else{
                        videoinfo = v;
                    }

                    try {
                        // The field is checked again inside the callback because the view may have
                        // loaded its own Video while the request was pending.
                        if(videoField.get(videoView) == null){
                            videoField.set(videoView, videoinfo);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }	}


	// Stays null until the first start that passes validation; the hide path,
	// onConfigurationChanged and onBackPressed test it for that reason.
	private IjkVideoView videoView = null;
	
	private PolyvQuestionView questionView = null; // 打点问答视图
	private PolyvAuditionView auditionView = null; // 试看视图
    private PolyvPlayerAdvertisementView adView = null; // 视频广告视图

	private MediaController mediaController = null; // 媒体控制器
	private PolyvPlayerFirstStartView playerFirstStartView = null; // 播放器第一次开始播放的提示界面
	// Screen width, height below the visible frame's top edge, and the width's 16:9 height; for
	// example a width of 1080 gives ceil(1080 / 1.777777778) = ceil(607.5) = 608.
	int w = 0, h = 0, adjusted_h = 0;
	private RelativeLayout rl = null;
	// Captured before layout switches and ads; onPrepared seeks back to it only when it is
	// positive.
	private int stopPosition = 0;// 播放时间

	/**
	 * 创建启动悬浮窗播放服务的Intent
	 * 
	 * @param context
	 * @param playMode
	 *            播放模式：横屏、竖屏
	 * @param playType
	 *            播放类型：按vid播放、按url播放
	 * @param value
	 *            播放的值
	 * @param title
	 *            视频文件名
	 * @return 启动服务的Intent
	 */
	public static Intent newIntent(Context context, PlayMode playMode, PlayType playType, String value,String title) {
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        act= (Activity) context;

		Intent intent = new Intent(context, FloatingWindowService.class);
		intent.putExtra("playMode", playMode.getCode());
		intent.putExtra("playType", playType.getCode());
		intent.putExtra("value", value);
		intent.putExtra("title", title);
		// startNow is always false from this builder, so vid playback waits for the first-start
		// view's button, and no operation or geometry extras are set, so the defaults apply.
		intent.putExtra("startNow", false);
		return intent;
	}
    /**
     * 启动悬浮窗播放服务
     * @param context
     * @param playMode 播放模式：横屏、竖屏
     * @param playType 播放类型：按vid播放、按url播放
     * @param value 播放的值
     * @param title 视频文件名
     */
    public static void intentTo(Context context, PlayMode playMode, PlayType playType, String value,String title) {
        context.startService(newIntent(context, playMode, playType, value,title));
    }

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// A restart can deliver a null intent; there is nothing to show then, and
		// onConfigurationChanged copes with videoView still being null.
		if (intent == null) {
			return super.onStartCommand(null, flags, startId);
		}
		
		// 播放模式
		int mode = intent.getIntExtra("playMode", 0);
		// Unknown codes map to null, which the data-source check below rejects.
		final PlayMode playMode = PlayMode.getPlayMode(mode);
		
		// 播放类型
		int type = intent.getIntExtra("playType", 0);
		final PlayType playType = PlayType.getPlayType(type);

		// 获取播放资源的值
		final String vid = intent.getStringExtra("value");

		// 获取播放资源标题
		title = intent.getStringExtra("title"); 
		final boolean startNow = intent.getBooleanExtra("startNow", false);

		//获取视频尺寸大小
        videoWidth = intent.getIntExtra(video_Width, 640);
        level = intent.getIntExtra(Param_level, 1);
        videoHeight = intent.getIntExtra(video_Height, 480);
        videoX = intent.getIntExtra(video_X, 0);
        videoY = intent.getIntExtra(video_Y, 0);

        //隐藏或者显示
		int operation = intent.getIntExtra(OPERATION, OPERATION_SHOW);
		// Show only queues the add and falls through to the player setup; hide returns early
		// without touching the player setup.
		switch (operation) {
		case OPERATION_SHOW:

			// Clearing a pending message first means several quick shows still add the overlay at
			// most once.
			mHandler.removeMessages(HANDLE_CHECK_ACTIVITY);
			mHandler.sendEmptyMessage(HANDLE_CHECK_ACTIVITY);
			break;
			 
		case OPERATION_HIDE:
			// Hide has effect only while the overlay is shown; onBackPressed releases the player
			// before the view is detached and the service stops.
			if (isAdded) {
				Log.i("tag", "关闭层");
                if (videoView != null)
                {
                    videoView.stopPlayback();
                }

                onBackPressed();
				wm.removeView(rootView);
				isAdded = false;

                stopSelf();
			}
			return super.onStartCommand(intent, flags, startId);
		default:
			break;
		}
		// Applies to show and unknown operations: without a valid mode, type and value the service
		// stops, and onDestroy then drops the queued add or removes the overlay.
		if (playMode == null || playType == null || TextUtils.isEmpty(vid)) {
			Log.e(TAG, "Null Data Source");
			stopSelf();
			return START_STICKY_COMPATIBILITY;
		}
		Point outSize = new Point();


		// This local shadows the static field and reads the Activity's display, so the sizes refer
		// to the screen the Activity is on.
		final WindowManager wm=act.getWindowManager();
		wm.getDefaultDisplay().getSize(outSize);
		Rect outRect1 = new Rect();
		act.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(outRect1);
		// For example a 1080x1920 display whose visible frame starts at 63 gives w = 1080 and h =
		// 1857.
		w = outSize.x;
		h = outSize.y - outRect1.top;
		adjusted_h = (int) Math.ceil(w / 1.777777778f);
		rl = (RelativeLayout) rootView.findViewById(R.id.rl);
		rl.setLayoutParams(new RelativeLayout.LayoutParams(w, adjusted_h));
		// Each start registers fresh listeners on this same view, replacing those of the previous
		// start.
		videoView = (IjkVideoView) rootView.findViewById(R.id.videoview);
		// 视频缓冲进度条
		ProgressBar mediaBufferingIndicator = (ProgressBar) rootView
				.findViewById(R.id.loadingprogress);
		TextView video_ad_countdown = (TextView) rootView
				.findViewById(R.id.count_down);
		videoView.setMediaBufferingIndicator(mediaBufferingIndicator);
		videoView.setAdCountDown(video_ad_countdown);
		videoView.setVideoLayout(IjkVideoView.VIDEO_LAYOUT_ORIGIN);
		// Once the player is prepared it picks a layout from the shared aspect ratio (ORIGIN for
		// ratios up to 1, SCALE for wider), restores stopPosition, and when startNow is false
		// pauses and shows the first-start view for vid sources.
		videoView.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(IMediaPlayer mp) {
				// 保持竖屏播放的情况下通过视频的宽高比调整视频的尺寸
				if (AnimateFirstDisplayListener.aspectRatio <= 1) {
					videoView
							.setVideoLayout(IjkVideoView.VIDEO_LAYOUT_ORIGIN);
				} else {

					videoView
							.setVideoLayout(IjkVideoView.VIDEO_LAYOUT_SCALE);
				}

				if (stopPosition > 0) {
					Log.d(TAG, "seek to stopPosition:"
							+ stopPosition);
					videoView.seekTo(stopPosition);
				}

				if (!startNow) {
					videoView.pause(true);
					if (playType == PlayType.vid)
						playerFirstStartView.show(rl, vid);
				}
			}
		});
		videoView
				.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {
					@Override
					public void onStatus(int status) {

					}

				});
		videoView
				.setOnVideoPlayErrorLisener(new IjkVideoView.OnVideoPlayErrorLisener() {
					@Override
					public boolean onVideoPlayError(IjkVideoView.ErrorReason errorReason) {
						return false;
					}

				});
		// Type 0 shows a question and type 1 an audition view, each created once and reused; other
		// types are ignored, and the work is posted to the Activity's UI thread.
		videoView.setOnQuestionOutListener(new IjkVideoView.OnQuestionOutListener() {
			@Override
			public void onOut(final QuestionVO questionVO) {
				act.runOnUiThread(new Runnable() {
					public void run() {
						switch (questionVO.getType()) {
							// 打点问答
							case 0:
								if (questionView == null) {
									questionView = new PolyvQuestionView(act);
									questionView.setIjkVideoView(videoView);
								}
								questionView.show(rl, questionVO);
								break;
							// 试看
							case 1:
								if (auditionView == null) {
									auditionView = new PolyvAuditionView(act);
									auditionView.setIjkVideoView(videoView);
								}
								auditionView.show(rl, questionVO);
								break;
						}
					}
				});
			}
		});

		videoView.setOnQuestionAnswerTipsListener(new IjkVideoView.OnQuestionAnswerTipsListener() {
			@Override
			public void onTips(String tips) {
				questionView.showAnswerTips(tips);
			}
		});

		// 视频广告视图
		videoView
				.setOnAdvertisementOutListener(new IjkVideoView.OnAdvertisementOutListener() {
					@Override
					public void onOut(final Video.ADMatter admatter) {
						// The position is saved when an ad comes out so the next onPrepared can
						// seek back to it.
						stopPosition = videoView.getCurrentPosition();
					}
				});

		videoView.setOnPlayPauseListener(new IjkVideoView.OnPlayPauseListener() {
			@Override
			public void onPlay() {
				// Both placeholder views are hidden as soon as playback starts.
				small_view1.setVisibility(View.GONE);
				small_view2.setVisibility(View.GONE);

			}

			@Override
			public void onPause() {
			}

			@Override
			public void onCompletion() {
			}
		});
		
		videoView.setBackgroundColor(Color.TRANSPARENT);
		mediaController = new MediaController(this, false);
		mediaController.setIjkVideoView(videoView);
		mediaController.setAnchorView(videoView);
		mediaController.setTitle(TextUtils.isEmpty(title) ? "" : title);
		videoView.setMediaController(mediaController);
		// Each callback switches away from the state it is named after: onPortrait goes to
		// landscape and onLandscape back to portrait.
		mediaController
				.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
					@Override
					public void onPortrait() {
						changeToLandscape();
					}

					@Override
					public void onLandscape() {
						changeToPortrait();
					}
				});
		mediaController
				.setOnVideoChangeListener(new MediaController.OnVideoChangeListener() {
					@Override
					public void onVideoChange(final int layout) {
						// The layout change and its toast run on the Activity's UI thread.
						act.runOnUiThread(new Runnable() {
							public void run() {
								videoView.setVideoLayout(layout);
								switch (layout) {
								case IjkVideoView.VIDEO_LAYOUT_ORIGIN:
									Toast.makeText(act,
											"VIDEO_LAYOUT_ORIGIN",
											Toast.LENGTH_SHORT).show();
									break;
								case IjkVideoView.VIDEO_LAYOUT_SCALE:
									Toast.makeText(act,
											"VIDEO_LAYOUT_SCALE",
											Toast.LENGTH_SHORT).show();
									break;
								case IjkVideoView.VIDEO_LAYOUT_STRETCH:
									Toast.makeText(act,
											"VIDEO_LAYOUT_STRETCH",
											Toast.LENGTH_SHORT).show();
									break;
								case IjkVideoView.VIDEO_LAYOUT_ZOOM:
									Toast.makeText(act,
											"VIDEO_LAYOUT_ZOOM",
											Toast.LENGTH_SHORT).show();
									break;
								}
							}
						});
					}
				});
		switch (playMode) {
		case portrait:
		case landScape:
			break;
		}
		// A vid is resolved by the player together with level; a url is played directly and hides
		// the buffering indicator.
		switch (playType) {
		case vid:
			Log.i("tag ===>", vid);
			videoView.setVid(vid,level);
			break;
		case url:
			mediaBufferingIndicator.setVisibility(View.GONE);
			videoView.setVideoPath(vid);
			break;
		}
		if (startNow) {
			videoView.start();
		} else {
			// The first-start view is created once and reused across starts; its button starts
			// playback and hides it.
			if (playType == PlayType.vid && playerFirstStartView == null) {
				playerFirstStartView = new PolyvPlayerFirstStartView(this);
				playerFirstStartView
						.setCallback(new PolyvPlayerFirstStartView.Callback() {
							@Override
							public void onClickStart() {
								videoView.start();
								playerFirstStartView.hide();
							}
						});
			}
		}

		// Runs after the source is set, so the reflective field check sees whatever the player
		// assigned.
		setVideoInfo(vid);

		return super.onStartCommand(intent, flags, startId);
	}



    // Codes 3 and 4 travel in the intent; getPlayMode returns null for any other code.
    public enum PlayMode{
        landScape(3),portrait(4);
        private final int code;
        private PlayMode(int code) { this.code = code; }
        public int getCode() { return code; }
        public static PlayMode getPlayMode(int code) {
            PlayMode playMode = null;
            switch (code) {
                case 3:
                    playMode = landScape;
                    break;
                case 4:
                    playMode = portrait;
                    break;
            }
            return playMode;
        }
    }
    
    // Codes 1 and 2 travel in the intent; getPlayType returns null for any other code.
    public enum PlayType{
        vid(1),url(2);
        private final int code;
        private PlayType(int code) { this.code = code; }
        public int getCode() { return code; }
        public static PlayType getPlayType(int code) {
            PlayType playType = null;
            switch (code) {
                case 1:
                    playType = PlayType.vid;
                    break;
                case 2:
                    playType = PlayType.url;
                    break;
            }
            return playType;
        }
    }    
    
    
	// For ratios up to 1 the inner layout becomes w by h and the overlay moves to 0,0 with height
	// h but keeps its width. For wider video the sizes are swapped to h by w and the Activity is
	// forced to landscape, since w and h were measured in the other orientation. updateViewLayout
	// needs the overlay to be added, so this should only run while it is shown.
	public void changeToLandscape() {
		if (AnimateFirstDisplayListener.aspectRatio <= 1) {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					w, h);
			rl.setLayoutParams(p);
			stopPosition = videoView.getCurrentPosition();

			params.x = 0;
			params.y = 0;
			params.height = h;
			// 在切换到横屏模式下允许变焦和铺满
			videoView.setVideoLayout(IjkVideoView.VIDEO_LAYOUT_SCALE);

		} else {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					h, w);
			rl.setLayoutParams(p);
			stopPosition = videoView.getCurrentPosition();
			params.x = 0;
			params.y = 0;
			params.width = h;
			params.height = w;
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

        wm.updateViewLayout(rootView, params);

	}
	
	// Restores the 16:9 inner layout and the overlay's requested geometry; for wide video it also
	// asks the Activity for portrait, then picks ZOOM or SCALE from the aspect ratio.
	public void changeToPortrait() {
		if (AnimateFirstDisplayListener.aspectRatio <= 1) {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					w, adjusted_h);
			rl.setLayoutParams(p);
			stopPosition = videoView.getCurrentPosition();

			params.x = videoX;
			params.y = videoY;
			params.width = videoWidth;
			params.height = videoHeight;

            wm.updateViewLayout(rootView, params);
		} else {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					w, adjusted_h);
			rl.setLayoutParams(p);
			stopPosition = videoView.getCurrentPosition();

			params.x = videoX;
			params.y = videoY;
			params.width = videoWidth;
			params.height = videoHeight;
            wm.updateViewLayout(rootView, params);

			// 回到竖屏模式
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (AnimateFirstDisplayListener.aspectRatio <= 1) {
			videoView.setVideoLayout(IjkVideoView.VIDEO_LAYOUT_ZOOM);
		} else {
			videoView.setVideoLayout(IjkVideoView.VIDEO_LAYOUT_SCALE);
		}
	}	
	


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Without a player set up, as after a restart with a null intent, there is nothing to refresh.
		if (videoView == null) return;

		// After any configuration change the layout is reset to SCALE and the controller is
		// hidden, since sizes may have changed.
		videoView.setVideoLayout(IjkVideoView.VIDEO_LAYOUT_SCALE);

		mediaController.hide();

		// At most one of the question and audition views is refreshed; each is hidden and
		// refreshed so it lays out again for the new size.
		if (questionView != null && questionView.isShowing()) {
		    questionView.hide();
            questionView.refresh();
        } else if (auditionView != null && auditionView.isShowing()) {
            auditionView.hide();
            auditionView.refresh();
        }

		if (playerFirstStartView != null && playerFirstStartView.isShowing()) {
            playerFirstStartView.hide();
            playerFirstStartView.refresh();
        }

		if (adView != null && adView.isShowing()) {
            adView.hide();
            adView.refresh();
        }

	}

	// Not an Activity callback; called from the hide path and onDestroy to release the player and
	// hide every overlay view, while leaving videoView non-null.
	public void onBackPressed() {
		if (videoView != null) {
			videoView.stopPlayback();
            videoView.release(true);
        }
        if (questionView != null)
            questionView.hide();
        if (auditionView != null)
            auditionView.hide();
        if (playerFirstStartView != null)
            playerFirstStartView.hide();

        if (adView != null) {
            adView.hide();
        }
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(getClass().getSimpleName(), "onDestroy");

        onBackPressed();
        // A pending add is dropped and a shown window removed, so no overlay outlives the service.
        mHandler.removeMessages(HANDLE_CHECK_ACTIVITY);
        if (isAdded) {
            wm.removeView(rootView);
            isAdded = false;
        }
    }
}
