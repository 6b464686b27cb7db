/*
 * Wraps Rong IM. connect starts a token-based connection only in the app's own process and only
 * logs the callback outcome, without retrying or telling the caller. isConnect compares the
 * current connection status message with the CONNECTED message.
 */
package com.garvevan.MusicCommenter.rong;

import android.content.Context;
import android.util.Log;

import com.garvevan.MusicCommenter.MyApp;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectCallback;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient.ErrorCode;

public class RongUtils {
	
	/**连接融云*/
	public static void connect(final String token ,final Context context){
		
        // The package name is compared with MyApp's current process name; in any other process,
        // nothing connects and no callback fires.
        if (context.getApplicationInfo().packageName.equals(MyApp.getCurProcessName(context))) {

            // The connection runs asynchronously, so this method returns before any callback below
            // reports success or failure.
            RongIM.connect(token, new ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                	Log.i("LoginActivity", "--onTokenIncorrect");
                }

                @Override
                public void onSuccess(String userid) {
                	Log.i("PLUGIN", "connect:onSuccess:"+userid);
                	Log.i("LoginActivity", "--onSuccess---"+userid);
                }
                @Override
                public void onError(ErrorCode errorCode) {
                	Log.i("LoginActivity", "--onError"+errorCode);
                }
            });
          
        }
	}
	
	// 判断融云是否连接
    public static boolean isConnect(){
    	
    	boolean isconnect = false;
    	//判断融云是否连接
    	ConnectionStatus cs = RongIM.getInstance().getCurrentConnectionStatus();
    	String status = cs.getMessage();
    	// Statuses are matched by message text rather than by enum identity; every status other
    	// than CONNECTED yields false.
    	if (ConnectionStatus.CONNECTED.getMessage().equals(status)) {
			isconnect = true;
		}
    	return isconnect;
    }

}
