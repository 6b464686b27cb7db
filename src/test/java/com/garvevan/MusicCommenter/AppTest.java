/*
 * Robolectric checks on app-level pieces: JSON parsing into model objects, the first-login flag,
 * connecting only in the main process, push broadcasts turning into notifications, and the WeChat
 * entry activities finishing at once.
 */
package com.garvevan.MusicCommenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garvevan.MusicCommenter.receiver.GarvevanReceiver;
import com.garvevan.MusicCommenter.rong.RongUtils;
import com.garvevan.MusicCommenter.wxapi.WXEntryActivity;
import com.garvevan.MusicCommenter.wxapi.WXPayEntryActivity;

import io.rong.imkit.model.Message;
import io.rong.imkit.model.UserData;
import io.rong.imkit.model.VideoPractice;
import io.rong.imkit.parser.JSONParser;
import io.rong.imkit.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * One application per test instance; every check runs against it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void parseUserDataReadsKeysAndGivesNullOnMissingKeyOrEmptyInput() {
        UserData user = JSONParser.parseUserData("{\"ID\":7,\"DisplayName\":\"Ann\",\"Photo\":\"http://h/p.png\"}");
        assertEquals(7, user.getUserId());
        assertEquals("Ann", user.getName());
        assertEquals("http://h/p.png", user.getHeadurl());
        // Without the Photo key the whole result is null rather than a partly filled UserData;
        // empty input also gives null.
        assertNull(JSONParser.parseUserData("{\"ID\":7,\"DisplayName\":\"Ann\"}"));
        assertNull(JSONParser.parseUserData(""));
    }

    @Test
    public void parserMessageAndVideoPraticeFillFieldsByKey() {
        Message message = JSONParser.parserMessage("{\"Description\":\"done\",\"Code\":200}");
        assertEquals("done", message.getDescription());
        assertEquals(200, message.getCode());
        // Fields are matched by key names such as IsFinish and Amount; 2.5 must come back exactly,
        // hence the delta 0.
        VideoPractice practice = JSONParser.parserVideoPratice("{\"ID\":3,\"SenderName\":\"Bo\",\"IsFinish\":true,\"Amount\":2.5}");
        assertEquals(3, practice.getID());
        assertEquals("Bo", practice.getSenderName());
        assertTrue(practice.isIsFinish());
        assertEquals(2.5, practice.getAmount(), 0);
        // Null input gives null instead of throwing.
        assertNull(JSONParser.parserVideoPratice(null));
    }

    @Test
    public void firstLoginFlagClearsAfterFirstLogin() {
        AppUtils utils = new AppUtils(app);
        assertTrue(utils.isFirstLogin());
        utils.firstLogin();
        // A fresh AppUtils reads the stored flag, so the cleared state persists across instances
        // on the same application.
        assertFalse(new AppUtils(app).isFirstLogin());
    }

    @Test
    public void rongConnectsOnlyInMainProcess() {
        // A process entry with this process's pid but a :push name, so MyApp.getCurProcessName
        // finds it yet the name differs from the package name.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push",
                android.os.Process.myPid(), null);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(other));
        RongUtils.connect("u1:secret", app);
        // connect must leave the connection off while the current process is not the main one.
        assertFalse(RongUtils.isConnect());

        // Renaming the same entry to the package name makes this the main process, and the same
        // call now connects.
        other.processName = app.getPackageName();
        RongUtils.connect("u1:secret", app);
        assertTrue(RongUtils.isConnect());
    }

    @Test
    public void pushArrivalsPostNotifications() {
        GarvevanReceiver receiver = new GarvevanReceiver();
        receiver.onReceive(app, new Intent("io.rong.push.intent.MESSAGE_ARRIVED").putExtra("title", "Hi").putExtra("content", "Rong"));
        // The clicked broadcast carries only a title; after three broadcasts exactly two
        // notifications must exist.
        receiver.onReceive(app, new Intent("io.rong.push.intent.MESSAGE_CLICKED").putExtra("title", "Hi"));
        receiver.onReceive(app, new Intent("io.rong.push.intent.MI_MESSAGE_ARRIVED").putExtra("title", "Hi").putExtra("content", "Mi"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void weChatCallbacksFinish() {
        // WXEntryActivity with errCode 0 must already be finishing right after setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0)).setup().get().isFinishing());
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertTrue(pay.isFinishing());
        // Started without extras, the pay entry finishes with RESULT_CANCELED.
        assertEquals(WXPayEntryActivity.RESULT_CANCELED, shadowOf(pay).getResultCode());
    }
}
