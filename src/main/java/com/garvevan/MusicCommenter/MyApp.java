/*
 * On process start, prepares a private video folder and the shared image loader, and offers a
 * lookup of the current process's name.
 */
package com.garvevan.MusicCommenter;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class MyApp extends Application {

	/** 录像保存目录 */
	public static File saveDir;

	@Override
	public void onCreate() {
		super.onCreate();
		// saveDir is static and set only here, so it stays null until onCreate has run; mkdirs
		// also accepts an existing folder.
		saveDir = new File(getFilesDir(), "video");
		saveDir.mkdirs();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** 当前进程名, null when no running process has this pid */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares each running process's pid with this process's pid; the first match wins.
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			if (process.pid == pid) {
				return process.processName;
			}
		}
		return null;
	}
}
