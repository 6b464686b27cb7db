/*
 * Exposes video operations to a web page's JavaScript as a plugin feature: a floating player
 * window driven by service intents, a full-screen player activity, camera recording, uploads
 * through the Polyv upload manager, and downloads through Polyv downloaders. Each public method
 * reads positional arguments from a JSONArray, with defaults wherever optString or optInt are
 * used. It then either returns a wrapped status/value object at once or reports later through the
 * callback id it was given. InitPlayer and closePlayer share the static isShow flag and the
 * keyListener field, and DownloadVideo records each vid's bitrate so that DownloadControl can look
 * up the same downloader later. Downloads and uploads send keep-alive progress callbacks and
 * finish with one final, non-keep-alive callback.
 */
package com.example.H5PlusPlugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.QuareTo.integrate.FloatingWindowService;
import com.QuareTo.integrate.activity.IjkVideoActicity;
import com.QuareTo.integrate.activity.VideoRecorderActivity;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.net.PolyvUploadManager;
import com.easefun.polyvsdk.net.Success;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoUtility extends StandardFeature{

	/**
	 * Static, so one flag covers every instance of this feature: InitPlayer sets it and
	 * closePlayer or Back in portrait clears it, and while it is set further InitPlayer calls
	 * return success without opening another window.
	 */
	public static boolean isShow = false;
	
	private boolean downState;
	/**
	 * Last percentage reported by a DownVideo listener, kept as a string; set to "100" on both
	 * success and failure.
	 */
	private String downLoadProgress;
	private boolean uploadState;
	/**
	 * Holds the downloader from the most recent DownloadVideo call; each call replaces it.
	 */
	private PolyvDownloader downloader;
	// The bitrate that DownloadVideo started each vid with, so DownloadControl finds that downloader.
	private final Map<String, Integer> downloadBitrates = new HashMap<String, Integer>();
	// The Back-key listener that InitPlayer registered, unregistered again by closePlayer.
	private ISysEventListener keyListener;
	
	/* 
	 * 初始化播放器
	 * params: 
	 *     0  vid
	 *     1  level
	 *     2  Rect  视频播放的大小及位置
	 *     3  视频标题
	 */
	public synchronized String InitPlayer(final IWebview pWebview, JSONArray array){
		Log("InitPlayer", array.toString());
		// The early return also skips registering another key listener, so keyListener keeps
		// pointing at the one that is still registered.
		if (isShow) {
			return JSUtil.wrapJsVar(rspResult(true, ""));
		}
		isShow = true;
		
		final String vid = array.optString(0, "");
		int level = array.optInt(1);
		JSONArray rect = array.optJSONArray(2);
		// With no rect, position falls back to 0,0 and size to 400x400; a rect of [10,20] gives
		// x=10, y=20 and a size of 400x400.
		if (rect == null) rect = new JSONArray();
		String title = array.optString(3, "");
		int x = rect.optInt(0, 0);
		int y = rect.optInt(1, 0);
		int videoWidth = rect.optInt(2, 400);
		int height = rect.optInt(3, 400);
		
		final IApp _app = pWebview.obtainFrameView().obtainApp();
		// The listener is stored in keyListener so that closePlayer can unregister this exact
		// instance.
		_app.registerSysEventListener(keyListener = new ISysEventListener() {
			@Override
			public boolean onExecute(SysEventType pEventType, Object pArgs) {
				// The key event arrives as index 1 of an Object[] argument array.
				Object[] _args = (Object[]) pArgs;
				KeyEvent keyEvent = (KeyEvent) _args[1];
				Log.i("tag", Arrays.toString(_args));
				// In landscape, Back or Home only returns the player to portrait and the listener
				// stays registered; in portrait it unregisters itself, clears isShow and asks the
				// window service to close.
				if(pEventType == SysEventType.onKeyDown &&(keyEvent.getKeyCode()==KeyEvent.KEYCODE_BACK||keyEvent.getKeyCode()==KeyEvent.KEYCODE_HOME)){
					if(pWebview.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
						FloatingWindowService.getInstance().changeToPortrait();
					}else{
						_app.unregisterSysEventListener(this, SysEventType.onKeyDown);
						isShow = false;
						Intent close = new Intent(pWebview.getContext(), FloatingWindowService.class);
						close.putExtra(FloatingWindowService.OPERATION, FloatingWindowService.OPERATION_HIDE);
						pWebview.getActivity().startService(close);
					}
				}
				return false;
			}
		}, ISysEventListener.SysEventType.onKeyDown);
		// The intent names portrait mode, vid playback, the vid and the title, and the extras
		// below add geometry, level and the show operation.
		Intent windowIntent = FloatingWindowService.newIntent(pWebview.getActivity(), FloatingWindowService.PlayMode.portrait, FloatingWindowService.PlayType.vid, vid, title);
		windowIntent.putExtra(FloatingWindowService.video_Width, videoWidth);
		windowIntent.putExtra(FloatingWindowService.video_Height, height);
		windowIntent.putExtra(FloatingWindowService.video_X, x);
		windowIntent.putExtra(FloatingWindowService.video_Y, y);
		windowIntent.putExtra(FloatingWindowService.Param_level, level);
		windowIntent.putExtra(FloatingWindowService.OPERATION, FloatingWindowService.OPERATION_SHOW);
		pWebview.getActivity().startService(windowIntent);
		return JSUtil.wrapJsVar(rspResult(true, ""));
	}
	
	/*
	 * 播放视频
	 * params: 
	 * 	0 vid  视频id
	 */
	public String PlayVideo(IWebview pWebview, JSONArray array){
		Log("PlayVideo", array.toString());
		
		String vid = array.optString(0, "");
		IjkVideoActicity.intentTo(pWebview.getActivity(), IjkVideoActicity.PlayMode.portrait, IjkVideoActicity.PlayType.vid, vid, false);
		return JSUtil.wrapJsVar(rspResult(true, ""));
	}
	
	/*
	 * 视频上传
	 * params
		  0  CallBackID  //调用返回接口
		  1  path //上传文件地址
		  2  title
		  3  tags
	 		*/
	public void UploadVideo(IWebview pWebview, JSONArray array){
		Log("UploadVideo", array.toString());
		String CallBackID = array.optString(0);
		String path = array.optString(1);
		String title = array.optString(2);
		String tags = array.optString(3);
		// An empty path or a missing file fails the callback at once with a plain error string,
		// and no upload task starts.
		if(TextUtils.isEmpty(path)) {
			JSUtil.execCallback(pWebview, CallBackID, "视频文件地址为空！", JSUtil.ERROR, false);
			return;
		}
		
		File file = new File(path);
		if(!file.exists()) {
			JSUtil.execCallback(pWebview, CallBackID, "视频文件不存在！", JSUtil.ERROR, false);
			return;
		}
		
		VideoUploadTask task = new VideoUploadTask(pWebview,CallBackID, "");
		// The order path, title, tags matches params[0..2] in doInBackground.
		task.execute(new String[]{path, title, tags});
	}
	
	/*
	 * 关闭视频播放器
	 */
	public synchronized String closePlayer(IWebview pWebview, JSONArray array){
		// This early return and the normal path both report status false, so the status does not
		// show whether a window was closed.
		if (!isShow) {
			return JSUtil.wrapJsVar(rspResult(false, ""));
		}
		isShow = false;
		Log("closePlayer", array.toString());
		// Back in portrait already clears isShow and unregisters the listener, so this line runs
		// only while the listener is still registered.
		pWebview.obtainFrameView().obtainApp().unregisterSysEventListener(keyListener, ISysEventListener.SysEventType.onKeyDown);
		Intent close = new Intent(pWebview.getContext(), FloatingWindowService.class);
		close.putExtra(FloatingWindowService.OPERATION, FloatingWindowService.OPERATION_HIDE);
		pWebview.getActivity().startService(close);
		return JSUtil.wrapJsVar(rspResult(false, ""));
	}
	
	/*
	 * 下载视频
	 * params
	 		0  CallBackID  //调用返回接口
	 		1  vid
	 		2  bitrate   下载码率
	 		     */
	public void DownloadVideo(IWebview pWebview, JSONArray array){
		Log("DownloadVideo", array.toString());
		String CallBackID = array.optString(0);
		String vid = array.optString(1);
		int bitrate = array.optInt(2);
		
		// The error callback carries a rspResult object here, not the plain string that
		// UploadVideo sends.
		if(TextUtils.isEmpty(vid)) {
			JSUtil.execCallback(pWebview, CallBackID, rspResult(false, "视频id不能为空！"), JSUtil.ERROR, false);
			return;
		}
		
		// A missing bitrate reads as 0 through optInt. A later call for the same vid overwrites
		// both the field and the map entry.
		downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate);
		downloadBitrates.put(vid, bitrate);
		// Progress, success and failure for this vid all report to this call's CallBackID.
		downloader.setPolyvDownloadProressListener(new DownVideo(pWebview, CallBackID, vid));
		downloader.start();
	}
	
	/*
	 * 调用摄像头录像
	 * params
	 	 	0  CallBackID  //调用返回接口
	 	 	1  窗口宽
	 	 	2  窗口高
	 	 	3  录像码率
	 	 			*/
	public void recordVideo(final IWebview pWebview, JSONArray array){
		Log("recordVideo", array.toString());
		final String callback = array.optString(0);
		// Missing width, height or bitrate arguments read as 0 and are passed to the recorder as
		// they are.
		final int w = array.optInt(1);
		int h = array.optInt(2);
		int bitrate = array.optInt(3);
		
		final IApp _app = pWebview.obtainFrameView().obtainApp();
		// The listener is registered before the activity starts so that its result is caught, and
		// it removes itself on the first activity result whatever the request code.
		_app.registerSysEventListener(new ISysEventListener() {
			@Override
			public boolean onExecute(SysEventType pEventType, Object pArgs) {
				Object[] _args = (Object[]) pArgs;
				int requestCode = (Integer) _args[0];
				int resultCode = (Integer) _args[1];
				Intent data = (Intent) _args[2];
				if (pEventType == SysEventType.onActivityResult) {
					_app.unregisterSysEventListener(this, SysEventType.onActivityResult);
					switch (requestCode) {
					case 100:
						// Only RESULT_OK with request code 100, the code used in
						// startActivityForResult below, sends the recorded file path; any other
						// result sends no callback.
						if (resultCode == Activity.RESULT_OK) {
							String filePath = data.getStringExtra(VideoRecorderActivity.FIle_Path);
							JSUtil.execCallback(pWebview, callback, filePath, JSUtil.OK, false);
						}
						break;
					}
				}
				return false;
			}
		}, ISysEventListener.SysEventType.onActivityResult);
		
		Intent recorderIntent = new Intent(pWebview.getContext(), VideoRecorderActivity.class);
		recorderIntent.putExtra("w", w);
		recorderIntent.putExtra("h", h);
		recorderIntent.putExtra("bitRate", bitrate);
		pWebview.getActivity().startActivityForResult(recorderIntent, 100);
	}
	
	
	/*
	 * 缓存控制
	 * params
	 	 	0  vid      视频id
	 	 	1  控制类型 1: 开始 ； 2: 暂停 ； 3: 暂停缓存并删除文件
	  */
	public String DownloadControl(IWebview pWebview, JSONArray array){
		try {
			Log("DownloadControl", array.toString());
			// getString throws JSONException when index 1 is absent, so a call without an
			// operation ends in the catch and returns status false with the exception message.
			array.getString(1);
			String vid = array.optString(0, "");
			// Operations other than 1, 2 or 3 reach default and still return status true.
			int operation = array.optInt(1, 0);
			PolyvDownloader mdownloader;
			if (!TextUtils.isEmpty(vid)) {
				// The lookup passes the bitrate that DownloadVideo started this vid with, else 1.
				mdownloader = PolyvDownloaderManager.getPolyvDownloader(vid, downloadBitrates.containsKey(vid) ? downloadBitrates.get(vid) : 1);
				// A null downloader returns status false before any operation runs.
				if (mdownloader == null) {
					return JSUtil.wrapJsVar(rspResult(false, "不存在 改 vid 视频下载!"));
				}
				switch (operation) {
				case DownloadControl_Start:
					if (!mdownloader.isDownloading()) {
						mdownloader.start();
					}
					break;
				case DownloadControl_Pause:
					if (mdownloader.isDownloading()) {
						mdownloader.stop();
					}
					break;
				case DownloadControl_Delete:
					if (mdownloader.isDownloading()) {
						mdownloader.stop();
					}
					// The video is deleted for this vid whether or not it was downloading.
					PolyvDownloader.deleteVideo(vid);
					break;
				default:
					break;
				}
			}else {
				return JSUtil.wrapJsVar(rspResult(false, "vid 为空!"));
			}
			return JSUtil.wrapJsVar(rspResult(true, ""));
		} catch (JSONException e) {
			e.printStackTrace();
			return JSUtil.wrapJsVar(rspResult(false, e.getMessage()));
		}
	}
	
	
	/**
	 * Builds {"status": status, "value": value}; for example rspResult(false, "x") gives
	 * {"status":false,"value":"x"}.
	 */
	private JSONObject rspResult(boolean status, String value){
		JSONObject rspData = new JSONObject();
		try {
			rspData.put("status", status);
			rspData.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rspData;
	}
	
	
	/**
	 * Every message goes out at error level, with the caller's tag.
	 */
	private void Log(String tag, String msg){
		Log.e(tag, msg);
	}
	/**
	 * These constants match control types 1, 2 and 3 that DownloadControl receives at index 1.
	 */
	private final static int DownloadControl_Start = 1;
	private final static int DownloadControl_Pause = 2;
	private final static int DownloadControl_Delete = 3;
	
	/**
	 * Runs one upload on the AsyncTask background thread. Progress callbacks keep the JS callback
	 * alive, and onPostExecute sends the single final success or error.
	 */
	class VideoUploadTask extends AsyncTask<String, Void, String> {
		
		private IWebview pWebview;
		private String CallBackID;
		private String vid;
		/**
		 * Holds the max from the latest progress call and supplies both sizes in the final report;
		 * it stays 0 if no progress call ran.
		 */
		private long total;
		
		public VideoUploadTask(IWebview pWebview, String CallBackID, String vid) {
			super();
			this.CallBackID = CallBackID;
			this.pWebview = pWebview;
			this.vid = vid;
		}
		
		@Override
		protected String doInBackground(String... params) {
			// The trailing 0 and the two listeners go to the upload manager. The returned string
			// is the result that onPostExecute tests for emptiness.
			String videojson = PolyvUploadManager.getInstance().upload(params[0], params[1], params[2], 0, new com.easefun.polyvsdk.net.Progress() {
				@Override
				public void run(long offset, long max) {
					total=max;
					uploadState=true;
			    	JSONObject res = new JSONObject();
			    	try {
			    		res.put("uploadedSize", offset);
			    		res.put("totalSize", max);
			    		res.put("isFinish", false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				    	
			    	// keepAlive true lets further progress and the final report reuse the same
			    	// callback id.
			    	JSUtil.execCallback(pWebview, CallBackID, res, JSUtil.OK, true);
				}
			}, new Success() {
				@Override
				public void run() {
					uploadState=true;
			    	JSONObject res = new JSONObject();
			    	try {
			    		res.put("isFinish", false);
						res.put("uploadedSize", total);
		    			res.put("totalSize", total);
		    			res.put("vid", vid);
			    	} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			return videojson;
		}
		
		@Override
	    protected void onPostExecute(String result) {
			// An empty upload result means the upload failed, and ends the callback with an error.
			if(!TextUtils.isEmpty(result)) {
				Log.i("upload onPostExecute result: ", result);
				JSONObject res = new JSONObject();
	    		try {
	    			res.put("isFinish", true);
	    			// uploadedSize and totalSize both take total, because the final report has no
	    			// separate offset.
	    			res.put("uploadedSize", total);
	    			res.put("totalSize", total);
	    			res.put("vid", vid);
	    			res.put("returnJson", result);
	    		} catch (JSONException e) {
					e.printStackTrace();
				}
	    		Log.i("upload onPostExecute", "before callback");
	    		JSUtil.execCallback(pWebview, CallBackID, res, JSUtil.OK, false);
	    		Log.i("upload onPostExecute", "after callback");
			} else {
				Log.i("upload onPostExecute result: ", "result is empty");
				JSUtil.execCallback(pWebview, CallBackID, "视频上传失败！", JSUtil.ERROR, false);
			}
	    }
	}
	
	/**
	 * One listener is created per DownloadVideo call and carries that call's callback id and vid
	 * into every report.
	 */
	class DownVideo implements PolyvDownloadProgressListener{
		private IWebview pWebview;
		private String CallBackID;
		private String vid;
		
		public DownVideo(IWebview pWebview, String callBackID, String vid) {
			super();
			this.pWebview = pWebview;
			CallBackID = callBackID;
			this.vid = vid;
		}

		@Override
		public void onDownload(long current, long total) {
			downState = true;
			// Multiplying by 100 before the integer division keeps whole percents; current 250 of
			// total 1000 gives 25000 / 1000 = 25, sent as "25".
			downLoadProgress = 100 * current / total +"";
			JSONObject res = new JSONObject();
	    	try {
				res.put("aPercent",downLoadProgress);
				res.put("isFinish", false);
				res.put("vid", vid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log("DownVideo", "进度:"+downLoadProgress);
			// Progress callbacks keep the JS callback alive until onDownloadSuccess or
			// onDownloadFail sends a non-keep-alive result.
			JSUtil.execCallback(pWebview, CallBackID, res, JSUtil.OK, true);
		}

		@Override
		public void onDownloadSuccess() {
			downState = false;
			downLoadProgress = "100";
			JSONObject res = new JSONObject();
	    	try {
				res.put("aPercent",downLoadProgress);
				res.put("isFinish", true);
				res.put("vid", vid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log("DownVideo", "进度:"+downLoadProgress);
			JSUtil.execCallback(pWebview, CallBackID, res, JSUtil.OK, false);
		}

		@Override
		public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
	    	downState = false;
	    	downLoadProgress = "100";
	    	Log("DownVideo", "下载失败");
	    	JSONObject res = new JSONObject();
	    	try {
	    		res.put("vid", vid);
	    		res.put("errMsg", errorReason.getCause().getMessage());
	    		res.put("isFinish", false);
	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    	}
	    	// The error callback sends only the cause's message string, not the res object built
	    	// above.
	    	JSUtil.execCallback(pWebview, CallBackID, errorReason.getCause().getMessage(), JSUtil.ERROR, false);
		}
		
	}
	
}
