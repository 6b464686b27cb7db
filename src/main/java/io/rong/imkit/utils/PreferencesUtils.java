/*
 * One shared accessor for boolean flags kept in the app-private preference file "config"; each
 * call looks the file up again through the given context.
 */
package io.rong.imkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

	private static final String NAME = "config";
	private static final PreferencesUtils instance = new PreferencesUtils();

	public static PreferencesUtils getInstance() {
		return instance;
	}

	private SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** false when the key was never set */
	public boolean getBoolean(Context context, String key) {
		return preferences(context).getBoolean(key, false);
	}

	public void putBoolean(Context context, String key, boolean value) {
		// apply makes the value readable at once through these preferences while the write to disk
		// happens in the background.
		preferences(context).edit().putBoolean(key, value).apply();
	}
}
