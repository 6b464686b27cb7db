// Stand-in for the DCloud H5+ runtime's JS helper (a host program, not rebuilt). A callback goes
// to the webview as one JSON record: {"id", "status", "payload", "keepAlive"}.
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONException;
import org.json.JSONObject;

public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 2;

    public static String wrapJsVar(JSONObject value) {
        return value.toString();
    }

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepAlive) {
        send(webview, callbackId, message, status, keepAlive);
    }

    public static void execCallback(IWebview webview, String callbackId, JSONObject message, int status, boolean keepAlive) {
        send(webview, callbackId, message, status, keepAlive);
    }

    private static void send(IWebview webview, String callbackId, Object payload, int status, boolean keepAlive) {
        try {
            webview.executeScript(new JSONObject().put("id", callbackId).put("status", status)
                    .put("payload", payload).put("keepAlive", keepAlive).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
