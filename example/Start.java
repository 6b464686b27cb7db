/*
 * Drives the VideoUtility feature from a Robolectric test by playing the steps from the 'steps'
 * system property against a PandoraEntryActivity passed as the IWebview to every feature call.
 * After each step, settle keeps idling the main looper and does several things on each pass: it
 * starts the services and activities the app asked for, tears down finished activities, routes
 * their results back to the runtime, and prints new callback scripts and window changes. The
 * fields hold the state those passes share: live service and activity controllers, the start
 * request behind each activity, the last printed layout of each added window, and how many scripts
 * were printed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.H5PlusPlugin.VideoUtility;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: does the H5+ runtime's part for the VideoUtility feature, and Android's part that
 * Robolectric leaves out. -Dsteps holds steps separated by ';', each one of
 *   METHOD [json array]   call the feature's method with that array
 *   back                  a Back key press to the listeners that the feature registered
 *   click NAME            click the view with that id name or text, in the top activity or a window
 *   touch NAME            touch that view (the player shows its controller on a touch)
 *   wait MS               keep running the main looper and background work for MS milliseconds
 * Between steps it creates what the app started and prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    /**
     * Keyed by service class, so a second start of the same service reaches the running instance
     * through onStartCommand instead of creating another.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Kept in start order; find treats the last entry as the top activity.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * The start request behind each activity, kept so its result can go back to runtime with the
     * original intent and request code.
     */
    private final Map<Activity, IntentForResult> requests = new HashMap<>();
    /**
     * Last printed position and size string of each added window, compared on every pass to print
     * only changes and to notice removals.
     */
    private final Map<View, String> windows = new HashMap<>();
    private PandoraEntryActivity runtime;
    /**
     * How many runtime.scripts entries are already printed, so each callback script is printed
     * exactly once.
     */
    private int printedScripts;

    @Test
    public void run() throws Exception {
        // setup() takes the runtime through create, start and resume, so it is resumed and visible
        // before the first step.
        runtime = Robolectric.buildActivity(PandoraEntryActivity.class).setup().get();
        VideoUtility feature = new VideoUtility();
        // An unset property gives one empty piece, so no steps run; empty pieces, as from a
        // trailing ';', are skipped below.
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            // Splits off only the command word, so a JSON argument may contain spaces: 'play [1,
            // 2]' gives 'play' and '[1, 2]'.
            String[] parts = step.split("\\s+", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            System.out.println("> " + step);
            if (parts[0].equals("back")) {
                // Only the key-down reaches the runtime; no key-up follows.
                runtime.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else if (parts[0].equals("click") || parts[0].equals("touch")) {
                View view = find(arg);
                // The past tense is built by appending 'ed', giving 'clicked NAME' or 'touched
                // NAME'.
                System.out.println(view == null ? "no view " + arg : parts[0] + "ed " + arg);
                if (view != null && parts[0].equals("click")) view.performClick();
                // Sends one ACTION_DOWN at (0, 0) with zero down and event times, and no matching
                // ACTION_UP.
                if (view != null && parts[0].equals("touch")) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            } else if (parts[0].equals("wait")) {
                // 'wait 2000' returns only after 2000 ms pass with nothing new, and the
                // settle(300) that ends every step then adds at least 300 ms more.
                settle(Long.parseLong(arg));
            } else {
                // Any other word is taken as the name of a public VideoUtility method taking
                // (IWebview, JSONArray); an unknown name makes getMethod throw
                // NoSuchMethodException and ends the test, and an empty argument becomes '[]'.
                Object result = VideoUtility.class.getMethod(parts[0], IWebview.class, JSONArray.class)
                        .invoke(feature, runtime, new JSONArray(arg.isEmpty() ? "[]" : arg));
                System.out.println("return: " + result);
            }
            // Every step ends with a 300 ms quiet period so started components, callbacks and
            // windows show up before the next step.
            settle(300);
        }
    }

    /** Runs the main looper and background work until nothing has happened for quietMs. */
    private void settle(long quietMs) throws Exception {
        // quietSince moves forward whenever a pass finds something, so the loop ends only after
        // quietMs without any change: with 300 ms and a last change at 120 ms it runs to about 420
        // ms.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMs) {
            shadowOf(Looper.getMainLooper()).idle();
            // The non-short-circuit '|' runs printChanges even when handleStarted found work; with
            // '||' those prints would wait for a later pass.
            if (handleStarted() | printChanges()) quietSince = System.currentTimeMillis();
            // The real sleep gives background threads time to progress between looper idles.
            Thread.sleep(10);
        }
    }

    private boolean handleStarted() {
        boolean any = false;
        // Drains every queued service start; the loop's update step sets any to true after each
        // handled intent.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; any = true) {
            System.out.println("service started: " + intent.getComponent().getShortClassName() + " " + extras(intent));
            Class<? extends Service> cls = classOf(intent).asSubclass(Service.class);
            ServiceController<? extends Service> controller = services.get(cls);
            if (controller == null) {
                // create() runs onCreate once; the stored controller lets later starts of the same
                // class reuse the instance.
                controller = Robolectric.buildService(cls, intent).create();
                services.put(cls, controller);
            }
            // Each start delivers onStartCommand with flags 0 and start id 1.
            controller.withIntent(intent).startCommand(0, 1);
            // A service that stopped itself is destroyed and dropped from the map, so its next
            // start creates a fresh instance.
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                System.out.println("service stopped: " + intent.getComponent().getShortClassName());
                services.remove(cls).destroy();
            }
        }
        // Only activities started from runtime are picked up here.
        for (IntentForResult started; (started = shadowOf(runtime).getNextStartedActivityForResult()) != null; any = true) {
            System.out.println("activity started: " + started.intent.getComponent().getShortClassName()
                    + " requestCode=" + started.requestCode + " " + extras(started.intent));
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(classOf(started.intent).asSubclass(Activity.class), started.intent).setup();
            activities.add(controller);
            requests.put(controller.get(), started);
            createSurfaces(controller.get().getWindow().getDecorView());
        }
        // Iterates a copy because finished controllers are removed from activities inside the
        // loop.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            Activity activity = controller.get();
            if (!activity.isFinishing()) continue;
            any = true;
            int code = shadowOf(activity).getResultCode();
            Intent data = shadowOf(activity).getResultIntent();
            System.out.println("activity finished: " + activity.getClass().getSimpleName() + " resultCode=" + code
                    + " " + (data == null ? "" : extras(data)));
            activities.remove(controller);
            // Runs the remaining lifecycle down to onDestroy before the result is delivered.
            controller.pause().stop().destroy();
            IntentForResult request = requests.remove(activity);
            // Activity.startActivity passes request code -1, so only startActivityForResult calls
            // hand runtime the result code and data the activity set.
            if (request.requestCode >= 0) shadowOf(runtime).receiveResult(request.intent, code, data);
        }
        return any;
    }

    /** The host's part that Robolectric leaves out: a SurfaceView's surface is created. */
    private void createSurfaces(View view) {
        // Each registered callback gets surfaceCreated and then surfaceChanged, with the view's
        // current width and height.
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            // Recurses depth-first through all children, so SurfaceViews nested at any depth are
            // reached.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) createSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    private boolean printChanges() {
        boolean any = false;
        for (; printedScripts < runtime.scripts.size(); printedScripts++, any = true) {
            System.out.println("callback: " + runtime.scripts.get(printedScripts));
        }
        // now holds the windows present at this pass, while windows keeps the ones already
        // printed.
        List<View> now = addedWindows();
        for (View view : now) {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) view.getLayoutParams();
            String where = "x=" + p.x + " y=" + p.y + " width=" + p.width + " height=" + p.height;
            // put returns the previous string, or null for a new window, so a new, moved or
            // resized window prints once and an unchanged one stays silent.
            if (!where.equals(windows.put(view, where))) {
                System.out.println("window: " + where);
                any = true;
            }
        }
        // retainAll drops entries for windows no longer added and returns true if it removed any;
        // one 'window removed' line is printed however many went away.
        if (windows.keySet().retainAll(now)) {
            System.out.println("window removed");
            any = true;
        }
        return any;
    }

    /** The windows that the app added itself, not those of its activities. */
    private List<View> addedWindows() {
        List<View> added = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Application window types run from 1 to 99 and sub-windows start at FIRST_SUB_WINDOW
            // (1000), so sub-windows and system windows are kept and activity windows skipped.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW) added.add(view);
        }
        return added;
    }

    private View find(String name) {
        List<View> roots = addedWindows();
        // The top activity's decor view is searched first, then each added window in the window
        // manager's order.
        if (!activities.isEmpty()) roots.add(0, activities.get(activities.size() - 1).get().getWindow().getDecorView());
        // getIdentifier returns 0 when no id resource has this name; then only the text search
        // below is tried for each root.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        for (View root : roots) {
            View view = id != 0 ? root.findViewById(id) : null;
            if (view == null) view = findByText(root, name);
            if (view != null) return view;
        }
        return null;
    }

    private View findByText(View view, String text) {
        // Only a shown TextView, buttons included, whose whole text equals the name matches; the
        // first match in depth-first order wins.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findByText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // The started component's class must be loadable in the test; otherwise the step fails
            // with IllegalStateException.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String extras(Intent intent) {
        Bundle extras = intent.getExtras();
        // An intent without extras prints as '{}'.
        if (extras == null) return "{}";
        StringBuilder text = new StringBuilder("{");
        // A separator precedes every key but the first, since only '{' is in the builder then:
        // keys a=1 and b=x print as '{a=1, b=x}'.
        for (String key : extras.keySet()) text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(extras.get(key));
        return text.append('}').toString();
    }
}
