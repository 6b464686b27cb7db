/*
 * Remembers whether the user has logged in before, using one boolean preference under FIRSTLOGIN:
 * firstLogin stores true and isFirstLogin returns its negation.
 */
package io.rong.imkit.utils;

import android.content.Context;

public class AppUtils {
	
	/**
	 * 缓存数据的key
	 */
	public static final String FIRSTLOGIN="firstLogin";
	
	private Context context;
	public AppUtils(Context context) {
		this.context=context;
	}
	/**
	 * 是否第一次登陆
	 */
	public boolean isFirstLogin(){
		return !PreferencesUtils.getInstance().getBoolean(context, FIRSTLOGIN);
	}
	/**
	 * 保存该数据，标识用户不是第一次登陆
	 */
	public void firstLogin(){
		PreferencesUtils.getInstance().putBoolean(context, FIRSTLOGIN, true);
	}
}
