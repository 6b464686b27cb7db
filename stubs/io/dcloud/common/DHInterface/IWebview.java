// Stand-in for the DCloud H5+ runtime's webview (a host program, not rebuilt).
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;

public interface IWebview {
    IFrameView obtainFrameView();

    Activity getActivity();

    Context getContext();

    /** Runs a script in the page; JSUtil sends each JS callback through here. */
    void executeScript(String script);
}
