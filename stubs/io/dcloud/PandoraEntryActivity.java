// Stand-in for the DCloud H5+ runtime's activity (a host program, not rebuilt). It is the page's
// webview, frame and app in one: it keeps each script the page is sent (the JS callbacks, see
// JSUtil) and hands its key presses and activity results to the registered listeners.
package io.dcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.common.DHInterface.IWebview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PandoraEntryActivity extends Activity implements IWebview, IFrameView, IApp {
    public final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());
    private final Map<SysEventType, List<ISysEventListener>> listeners = new ConcurrentHashMap<>();

    @Override
    public IFrameView obtainFrameView() {
        return this;
    }

    @Override
    public IApp obtainApp() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Stores the script in scripts and runs nothing, whereas the H5+ runtime's webview evaluates
     * it in the page; the JS callbacks therefore pile up here as JSON text.
     */
    @Override
    public void executeScript(String script) {
        scripts.add(script);
    }

    @Override
    public void registerSysEventListener(ISysEventListener listener, SysEventType type) {
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(listener);
    }

    @Override
    public void unregisterSysEventListener(ISysEventListener listener, SysEventType type) {
        listeners.getOrDefault(type, Collections.<ISysEventListener>emptyList()).remove(listener);
    }

    private void dispatch(SysEventType type, Object... args) {
        for (ISysEventListener listener : listeners.getOrDefault(type, Collections.<ISysEventListener>emptyList())) {
            listener.onExecute(type, args);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        dispatch(SysEventType.onKeyDown, keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatch(SysEventType.onActivityResult, requestCode, resultCode, data);
    }
}
