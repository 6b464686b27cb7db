// Stand-in for RongCloud's IM kit (an IM service, not rebuilt; no server). The status starts
// DISCONNECTED. An empty token calls onTokenIncorrect and connects nothing; any other token
// connects, and the user id is the token's text before its first ':' (the whole token without one).
package io.rong.imkit;

import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

public class RongIM {
    private static final RongIM instance = new RongIM();
    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
            return;
        }
        instance.status = ConnectionStatus.CONNECTED;
        int colon = token.indexOf(':');
        callback.onSuccess(colon < 0 ? token : token.substring(0, colon));
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }
}
