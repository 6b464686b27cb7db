/*
 * Drives VideoUtility's JavaScript-facing calls end to end: the floating player window run by
 * FloatingWindowService, the full-screen player activity, the recorder activity and its result,
 * and downloads and uploads against temporary cloud and download folders. Each call answers either
 * with its returned JSON string or with scripts collected on the runtime activity, which
 * callbacks() parses back into JSON objects. Intents the feature starts are passed on by hand:
 * service intents through runServiceIntent, activity intents by building the target activity from
 * them. Work on background threads is awaited with idleUntil, which also drains the main looper
 * between polls.
 */
package com.example.H5PlusPlugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuareTo.integrate.FloatingWindowService;
import com.QuareTo.integrate.activity.IjkVideoActicity;
import com.QuareTo.integrate.activity.MyRecorder;
import com.QuareTo.integrate.activity.PolyvPlayerFirstStartView;
import com.QuareTo.integrate.activity.PolyvQuestionView;
import com.QuareTo.integrate.activity.VideoRecorderActivity;
import com.QuareTo.integrate.listener.AnimateFirstDisplayListener;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.garvevan.MusicCommenter.MyApp;
import com.garvevan.MusicCommenter.R;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/** The feature's methods, with the test doing the H5+ runtime's part and Android's part that Robolectric leaves out. */
@RunWith(RobolectricTestRunner.class)
public class VideoUtilityTest {
    /**
     * A fresh temporary folder per test holds the cloud and download folders and the cover image,
     * so no file carries over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * PolyvCloud looks up <vid>.json and <vid>.mp4 in this folder once setUp points the
     * polyv.cloud property at it.
     */
    private File cloud;
    private File downloads;
    /**
     * Plays the H5+ runtime; its scripts list collects each callback script the feature sends, in
     * order.
     */
    private PandoraEntryActivity runtime;
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * VideoUtility.
     */
    private final VideoUtility feature = new VideoUtility();
    /**
     * Created on the first service intent by runServiceIntent and reused afterwards, so one
     * service instance sees every command within a test.
     */
    private ServiceController<FloatingWindowService> service;

    @Before
    public void setUp() throws Exception {
        cloud = folder.newFolder("cloud");
        downloads = folder.newFolder("downloads");
        // System properties are global to the JVM, so each test points them again at its own
        // folders.
        System.setProperty("polyv.cloud", cloud.getPath());
        System.setProperty("polyv.download", downloads.getPath());
        File cover = new File(cloud, "cover.png");
        // A 160 by 90 cover gives an aspect ratio of 160 / 90 ≈ 1.778, which is checked once the
        // cover has been displayed.
        ImageIO.write(new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB), "png", cover);
        // Info for vid v1: a title, the cover as a file URL, and one question at time 5 whose
        // answer index 1 selects choice "2"; the question test relies on these values.
        write("v1.json", "{\"title\":\"Demo\",\"cover\":\"file://" + cover.getPath() + "\",\"questions\":[{\"type\":0,\"time\":5,"
                + "\"question\":\"1+1?\",\"choices\":[\"1\",\"2\"],\"answer\":1,\"rightTips\":\"Right\",\"wrongTips\":\"Wrong\"}]}");
        // Static state survives between tests in one JVM, so it is reset here; aspectRatio 1 is
        // the value showPlayer waits to see change.
        VideoUtility.isShow = false;
        AnimateFirstDisplayListener.aspectRatio = 1;
        AnimateFirstDisplayListener.displayedImages.clear();
        // setup takes the activity through create, start and resume, so it can host calls and
        // receive results.
        runtime = Robolectric.buildActivity(PandoraEntryActivity.class).setup().get();
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(cloud, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 seconds in all, draining main-looper
        // tasks after each sleep so posted UI work and callbacks run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false after the last poll.
        assertTrue(condition.getAsBoolean());
    }

    private List<JSONObject> callbacks() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        // Iterates over a copy, so a callback added from a background thread does not disturb the
        // loop; each script must be a JSON object string.
        for (String script : new ArrayList<>(runtime.scripts)) list.add(new JSONObject(script));
        return list;
    }

    private JSONObject last() throws Exception {
        List<JSONObject> list = callbacks();
        // Throws when no callback has arrived yet; finished() relies on catching that.
        return list.get(list.size() - 1);
    }

    /** Hands the next intent that the app started to FloatingWindowService, creating it when it is not running. */
    private void runServiceIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Every started service must target FloatingWindowService; any other intent fails here.
        assertEquals(FloatingWindowService.class.getName(), intent.getComponent().getClassName());
        if (service == null) service = Robolectric.buildService(FloatingWindowService.class, intent).create();
        // startCommand passes flags 0 and start id 1 to onStartCommand, and idling then runs
        // whatever the service posted.
        service.withIntent(intent).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> added = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Keeps only windows of type TYPE_TOAST, so counts and lookups ignore every other
            // window Robolectric tracks.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_TOAST) added.add(view);
        }
        return added;
    }

    private static void assertWindow(View window, int x, int y, int width, int height) {
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) window.getLayoutParams();
        // Comparing as arrays reports all four values in a single failure message.
        assertArrayEquals(new int[] {x, y, width, height}, new int[] {p.x, p.y, p.width, p.height});
    }

    /** The first shown view under view that matches. */
    private static View find(View view, Predicate<View> match) {
        // isShown is false under any hidden ancestor, so nothing in a hidden subtree is returned;
        // the search is depth first, parent before children.
        if (view.isShown() && match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // The cast holds because the predicate admits only instances of type.
        return (T) find(view, type::isInstance);
    }

    private static View text(View view, String text) {
        // contentEquals compares the label with whatever CharSequence the TextView holds,
        // including styled text.
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private View showPlayer() throws Exception {
        // Arguments are the vid, a number, the window rect as x, y, width, height, and a title;
        // success answers status true with an empty value.
        assertEquals("{\"status\":true,\"value\":\"\"}", feature.InitPlayer(runtime, new JSONArray("[\"v1\",1,[10,20,320,180],\"Demo\"]")));
        // The call only starts the service; the window exists once the intent has been run.
        runServiceIntent();
        View window = windows().get(0);
        // Waits until the cover view is shown and the cover image has loaded, seen as aspectRatio
        // leaving 1.
        idleUntil(() -> find(window, PolyvPlayerFirstStartView.class) != null && AnimateFirstDisplayListener.aspectRatio != 1);
        return window;
    }

    @Test
    public void initPlayerAddsWindowAtRectAndStartsBehindCover() throws Exception {
        View window = showPlayer();
        // Exactly one window, placed at the rect passed in showPlayer.
        assertEquals(1, windows().size());
        assertWindow(window, 10, 20, 320, 180);
        PolyvPlayerFirstStartView firstStart = find(window, PolyvPlayerFirstStartView.class);
        // The cover ImageView has a drawable, so the cover file named in v1.json was loaded.
        assertNotNull(find(firstStart, ImageView.class).getDrawable());
        assertEquals(160 / 90.0, AnimateFirstDisplayListener.aspectRatio, 0.001);
        IjkVideoView player = find(window, IjkVideoView.class);
        assertFalse(player.isPlaying());

        // Clicking the 开始 label starts playback, hides the cover and makes small_view1 gone.
        text(firstStart, "开始").performClick();
        assertTrue(player.isPlaying());
        assertFalse(firstStart.isShowing());
        assertEquals(View.GONE, window.findViewById(R.id.small_view1).getVisibility());

        // A second InitPlayer while the window exists starts no service and adds no window, even
        // with a different rect.
        feature.InitPlayer(runtime, new JSONArray("[\"v1\",1,[0,0,100,100],\"\"]"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(1, windows().size());
    }

    @Test
    public void closePlayerRemovesWindowAndStopsService() throws Exception {
        showPlayer();
        // closePlayer answers status false, unlike InitPlayer; its effect comes through the
        // service intent run next.
        assertEquals("{\"status\":false,\"value\":\"\"}", feature.closePlayer(runtime, new JSONArray()));
        runServiceIntent();
        assertTrue(windows().isEmpty());
        // The service stops itself after removing the window, and isShow is false again.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(VideoUtility.isShow);
    }

    @Test
    public void backInPortraitClosesWindow() throws Exception {
        showPlayer();
        // Back in portrait on the runtime closes the window through another service intent.
        runtime.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        runServiceIntent();
        assertTrue(windows().isEmpty());

        // Without a rect, the window defaults to x 0, y 0, width 400, height 400.
        feature.InitPlayer(runtime, new JSONArray("[\"v1\",1]"));
        runServiceIntent();
        assertWindow(windows().get(0), 0, 0, 400, 400);
    }

    @Test
    public void serviceWithoutPlayDataLeavesNoWindow() throws Exception {
        // With an empty vid the service has nothing to play, so it stops itself and adds no
        // window.
        feature.InitPlayer(runtime, new JSONArray("[\"\",1,[10,20,320,180],\"\"]"));
        runServiceIntent();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // A configuration change and destroy after the self-stop must not throw or leave a window.
        service.get().onConfigurationChanged(new Configuration());
        service.destroy();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void questionReachedShowsAndAnswerTipResumes() throws Exception {
        View window = showPlayer();
        IjkVideoView player = find(window, IjkVideoView.class);
        text(window, "开始").performClick();
        // Right after the start the question from v1.json is not shown.
        assertNull(find(window, PolyvQuestionView.class));
        // Seeking to 5000 ms reaches the question time 5; starting playback then shows the
        // question and pauses the player.
        player.seekTo(5000);
        player.start();
        PolyvQuestionView question = find(window, PolyvQuestionView.class);
        assertNotNull(text(question, "1+1?"));
        assertFalse(player.isPlaying());

        // Choosing "1" is wrong because answer index 1 selects "2", so the wrongTips text appears.
        text(question, "1").performClick();
        assertNotNull(text(question, "Wrong"));
        // 继续 closes the question and resumes playback.
        text(question, "继续").performClick();
        assertFalse(question.isShowing());
        assertTrue(player.isPlaying());
    }

    @Test
    public void fullScreenSwitchesToLandscapeAndBackReturns() throws Exception {
        View window = showPlayer();
        // A touch on the player brings up its controls, where the 全屏 button is.
        find(window, IjkVideoView.class).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        text(window, "全屏").performClick();
        int w = runtime.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) window.getLayoutParams();
        // In full screen the window height equals the display width and x is 0, with landscape
        // requested on the runtime.
        assertEquals(w, p.height);
        assertEquals(0, p.x);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, runtime.getRequestedOrientation());
        // A second click restores the rect from showPlayer and requests portrait.
        text(window, "全屏").performClick();
        assertWindow(window, 10, 20, 320, 180);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, runtime.getRequestedOrientation());

        text(window, "全屏").performClick();
        // Back while in full screen only leaves full screen: no service intent is started and the
        // window returns to its rect.
        runtime.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertWindow(window, 10, 20, 320, 180);
    }

    @Test
    public void playVideoOpensPlayerWithVidPausedBehindCover() throws Exception {
        // PlayVideo opens IjkVideoActicity instead of the floating window.
        feature.PlayVideo(runtime, new JSONArray("[\"v1\"]"));
        Intent intent = shadowOf(runtime).getNextStartedActivity();
        assertEquals(IjkVideoActicity.class.getName(), intent.getComponent().getClassName());
        // The intent is built into the activity as the system would do after startActivity.
        View decor = Robolectric.buildActivity(IjkVideoActicity.class, intent).setup().get().getWindow().getDecorView();
        idleUntil(() -> find(decor, PolyvPlayerFirstStartView.class) != null);
        IjkVideoView player = find(decor, IjkVideoView.class);
        // The player holds video info for v1, read through its private field video.
        assertNotNull(ReflectionHelpers.getField(player, "video"));
        assertFalse(player.isPlaying());
        text(decor, "开始").performClick();
        assertTrue(player.isPlaying());
        // During playback a touch shows the controls, whose toggle then reads 暂停.
        player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNotNull(text(decor, "暂停"));

        // The same intent with an empty value extra must make the activity finish during setup.
        intent.putExtra("value", "");
        assertTrue(Robolectric.buildActivity(IjkVideoActicity.class, intent).setup().get().isFinishing());
    }

    /** Starts the recorder that recordVideo asked for, and creates its surface as the system would. */
    private VideoRecorderActivity startRecorder() throws Exception {
        // Arguments are the callback id rec, width 640, height 480 and bit rate 1000000; the
        // recorder must be started for result with request code 100.
        feature.recordVideo(runtime, new JSONArray("[\"rec\",640,480,1000000]"));
        IntentForResult started = shadowOf(runtime).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class, started.intent).setup().get();
        SurfaceView surface = recorder.findViewById(R.id.surface_camera);
        // Robolectric makes no real surface, so each registered callback gets surfaceCreated and a
        // 480 by 640 surfaceChanged by hand.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
            callback.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, 480, 640);
        }
        return recorder;
    }

    private void deliverResult(Activity recorder) {
        // Hands the recorder's result code and data to the runtime as the answer to the request
        // made with a matching intent.
        shadowOf(runtime).receiveResult(new Intent(runtime, VideoRecorderActivity.class).putExtra("w", 640).putExtra("h", 480)
                .putExtra("bitRate", 1000000), shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
    }

    @Test
    public void recordVideoRecordsAndSendsPathToCallback() throws Exception {
        VideoRecorderActivity recorder = startRecorder();
        TextView time = recorder.findViewById(R.id.tv_video_time);
        // The first click on the record button starts recording with the size and bit rate passed
        // to recordVideo.
        recorder.findViewById(R.id.iv_video_luzhi).performClick();
        MyRecorder myRecorder = ReflectionHelpers.getField(recorder, "myrecorder");
        ShadowMediaRecorder mediaRecorder = shadowOf(myRecorder.prMediaRecorder);
        assertArrayEquals(new int[] {640, 480, 1000000}, new int[] {mediaRecorder.getVideoWidth(),
                mediaRecorder.getVideoHeight(), mediaRecorder.getVideoEncodingBitRate()});
        shadowOf(Looper.getMainLooper()).idle();
        // The timer reads 00:00 at start and 00:01 after one second of main-looper time.
        assertEquals("00:00", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", time.getText().toString());

        // A second click stops recording; the timer stays at 00:01 and the send button appears.
        recorder.findViewById(R.id.iv_video_luzhi).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:01", time.getText().toString());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.iv_video_send).getVisibility());
        recorder.findViewById(R.id.iv_video_send).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        String path = shadowOf(recorder).getResultIntent().getStringExtra("filePath");
        // The file sits in MyApp.saveDir and is the recorder's output path.
        assertEquals(MyApp.saveDir, new File(path).getParentFile());
        assertEquals(mediaRecorder.getOutputPath(), path);

        deliverResult(recorder);
        // The callback payload is that path, and exactly one callback script was sent.
        assertEquals(path, last().getString("payload"));
        assertEquals(1, runtime.scripts.size());
    }

    @Implements(Camera.class)
    public static class ShadowNoCamera {
        @Implementation
        protected static Camera open() {
            return null;
        }
    }

    @Test
    @Config(shadows = ShadowNoCamera.class)
    public void recorderWithoutCameraFinishesAndSendsNoCallback() throws Exception {
        VideoRecorderActivity recorder = startRecorder();
        // Without a camera the recorder finishes during setup; destroying the surface afterwards
        // must not fail, and no callback is sent.
        assertTrue(recorder.isFinishing());
        SurfaceView surface = recorder.findViewById(R.id.surface_camera);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surface.getHolder());
        }
        deliverResult(recorder);
        assertTrue(runtime.scripts.isEmpty());
    }

    @Test
    public void cancelledRecordingSendsNoCallback() throws Exception {
        VideoRecorderActivity recorder = startRecorder();
        ViewGroup settings = (ViewGroup) recorder.findViewById(R.id.iv_video_setting).getParent();
        assertNotNull(text(settings, "设置"));
        ViewGroup cancel = (ViewGroup) recorder.findViewById(R.id.iv_video_cancel).getParent();
        assertNotNull(text(cancel, "取消"));
        // A down and up pair at the centre of the cancel group acts as a tap on the whole group,
        // not only its icon.
        float x = cancel.getWidth() / 2f, y = cancel.getHeight() / 2f;
        cancel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        cancel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.isFinishing());
        // Cancelling finishes with RESULT_CANCELED, and delivering that result sends no callback.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
        deliverResult(recorder);
        assertTrue(runtime.scripts.isEmpty());
    }

    private byte[] inCloud(String vid, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size makes the bytes reproducible for a given file length.
        new Random(size).nextBytes(data);
        Files.write(new File(cloud, vid + ".mp4").toPath(), data);
        return data;
    }

    private boolean finished() {
        try {
            // False until the last callback carries a payload object with isFinish true; a missing
            // callback or a non-object payload counts as false.
            return last().getJSONObject("payload").getBoolean("isFinish");
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void downloadVideoCopiesFileWithProgress() throws Exception {
        byte[] data = inCloud("d1", 20000);
        // Arguments are the callback id dl, vid d1 and a number, the same number later used with
        // the vid to find the downloader.
        feature.DownloadVideo(runtime, new JSONArray("[\"dl\",\"d1\",1]"));
        idleUntil(this::finished);
        List<JSONObject> calls = callbacks();
        // Four callbacks for 20000 bytes: the first, at 40 percent, keeps the callback alive, and
        // the last, at 100 percent, releases it.
        assertEquals(4, calls.size());
        assertEquals("40", calls.get(0).getJSONObject("payload").getString("aPercent"));
        assertTrue(calls.get(0).getBoolean("keepAlive"));
        assertEquals("100", calls.get(3).getJSONObject("payload").getString("aPercent"));
        assertFalse(calls.get(3).getBoolean("keepAlive"));
        // The downloaded file matches the cloud file byte for byte.
        assertArrayEquals(data, Files.readAllBytes(new File(downloads, "d1.mp4").toPath()));
    }

    @Test
    public void downloadVideoReportsEmptyOrUnknownVid() throws Exception {
        feature.DownloadVideo(runtime, new JSONArray("[\"dl\",\"\",1]"));
        // An empty vid fails at once with status ERROR and a payload whose status is false.
        assertEquals(JSUtil.ERROR, last().getInt("status"));
        assertFalse(last().getJSONObject("payload").getBoolean("status"));

        feature.DownloadVideo(runtime, new JSONArray("[\"dl\",\"nothere\",1]"));
        // An unknown vid fails later, so the test waits for the second script, whose message names
        // the vid.
        idleUntil(() -> runtime.scripts.size() == 2);
        assertEquals(JSUtil.ERROR, last().getInt("status"));
        assertTrue(last().getString("payload").contains("nothere"));
    }

    @Test
    public void downloadControlPausesResumesAndDeletes() throws Exception {
        byte[] data = inCloud("d2", 80000);
        File target = new File(downloads, "d2.mp4");
        // A larger file than in the other download test leaves time to pause before the copy ends.
        feature.DownloadVideo(runtime, new JSONArray("[\"dl\",\"d2\",2]"));
        // Waits for the first progress callback, so the download is under way.
        idleUntil(() -> !runtime.scripts.isEmpty());
        String ok = "{\"status\":true,\"value\":\"\"}";
        // Control code 2 pauses; the downloader for d2 and 2 then reports that it is not
        // downloading.
        assertEquals(ok, feature.DownloadControl(runtime, new JSONArray("[\"d2\",2]")));
        assertFalse(PolyvDownloaderManager.getPolyvDownloader("d2", 2).isDownloading());
        // After a short wait the target is still partial and no finish has arrived, so the copy
        // really stopped.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(target.length() < data.length);
        assertFalse(finished());

        // Code 1 resumes and the copy completes with the full bytes; code 3 then deletes the
        // target file.
        assertEquals(ok, feature.DownloadControl(runtime, new JSONArray("[\"d2\",1]")));
        idleUntil(this::finished);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        assertEquals(ok, feature.DownloadControl(runtime, new JSONArray("[\"d2\",3]")));
        assertFalse(target.exists());

        // A missing code or an empty vid answers status false; the empty-vid message is fixed
        // text.
        assertFalse(new JSONObject(feature.DownloadControl(runtime, new JSONArray("[\"d2\"]"))).getBoolean("status"));
        assertEquals("{\"status\":false,\"value\":\"vid 为空!\"}", feature.DownloadControl(runtime, new JSONArray("[\"\",1]")));
    }

    @Test
    public void uploadVideoReportsBadPathOrFailedUpload() throws Exception {
        // Arguments are the callback id, file path, title and tag; an empty or missing path fails
        // at once with a fixed message.
        feature.UploadVideo(runtime, new JSONArray("[\"up\",\"\",\"t\",\"g\"]"));
        assertEquals("视频文件地址为空！", last().getString("payload"));
        feature.UploadVideo(runtime, new JSONArray("[\"up\",\"" + new File(cloud, "none.mp4") + "\",\"t\",\"g\"]"));
        assertEquals("视频文件不存在！", last().getString("payload"));
        assertEquals(JSUtil.ERROR, last().getInt("status"));

        inCloud("u1", 100);
        // With polyv.cloud naming a regular file, PolyvCloud's mkdirs fails and no file can be
        // written there, which must show up as the upload failure message.
        System.setProperty("polyv.cloud", folder.newFile("unwritable").getPath());
        feature.UploadVideo(runtime, new JSONArray("[\"up\",\"" + new File(cloud, "u1.mp4") + "\",\"t\",\"g\"]"));
        // The failure is the third script, after the two earlier messages.
        idleUntil(() -> runtime.scripts.size() == 3);
        assertEquals("视频上传失败！", last().getString("payload"));
        assertEquals(JSUtil.ERROR, last().getInt("status"));
    }

    @Test
    public void uploadVideoCopiesFileIntoCloud() throws Exception {
        File clip = folder.newFile("clip.mp4");
        byte[] data = new byte[20000];
        new Random(1).nextBytes(data);
        Files.write(clip.toPath(), data);
        feature.UploadVideo(runtime, new JSONArray("[\"up\",\"" + clip + "\",\"Clip\",\"tag\"]"));
        idleUntil(this::finished);
        List<JSONObject> calls = callbacks();
        assertEquals(4, calls.size());
        // The first progress callback reports 8192 of the 20000 bytes uploaded.
        assertEquals(8192, calls.get(0).getJSONObject("payload").getLong("uploadedSize"));
        assertTrue(calls.get(0).getBoolean("keepAlive"));
        // The final payload's returnJson names the new vid; the file and its info JSON, carrying
        // the title, are written into cloud under that vid.
        String vid = new JSONObject(last().getJSONObject("payload").getString("returnJson")).getString("vid");
        assertArrayEquals(data, Files.readAllBytes(new File(cloud, vid + ".mp4").toPath()));
        assertEquals("Clip", new JSONObject(new String(Files.readAllBytes(new File(cloud, vid + ".json").toPath()),
                StandardCharsets.UTF_8)).getString("title"));
    }
}
