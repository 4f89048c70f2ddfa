/*
 * Checks the polling push path end to end against a local PushServer started before each test and
 * stopped after it. OnNotificationStart takes "personId;host/path;seconds" and schedules a
 * repeating RTC_WAKEUP alarm. queue posts messages to the server's /send first; poll then fires
 * that alarm's broadcast by hand into a MessageBroadcastReceiver and waits on its request thread.
 * Tests read posted notifications, Unity messages and what a tap on a notification starts.
 */
package com.lanvomex.yixun;

import static com.lanvomex.yixun.MainStartActivityTest.call;
import static com.lanvomex.yixun.MainStartActivityTest.start;
import static com.lanvomex.yixun.MainStartActivityTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    HttpServer server;
    MainStartActivity activity;

    @Before
    public void startServerAndApp() throws Exception {
        // Port 0 lets the system choose a free port; queue and poll read the real one back through
        // getAddress.
        server = PushServer.start(0);
        activity = start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    void queue(String type, String content) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/send").openConnection();
        connection.setDoOutput(true);
        // The content is URL-encoded from GB2312 bytes, leaving only ASCII, so writing the body as
        // ISO-8859-1 passes it unchanged.
        connection.getOutputStream().write(("personId=42&type=" + type + "&content=" + URLEncoder.encode(content, "GB2312")).getBytes("ISO-8859-1"));
        assertEquals(200, connection.getResponseCode());
    }

    /** Schedules polling as Unity does, then fires the alarm's broadcast once and waits for its request. */
    void poll() throws Exception {
        call(activity, "OnNotificationStart", "42;127.0.0.1:" + server.getAddress().getPort() + "/push;30");
        // peekNextScheduledAlarm leaves the alarm in place; the saved intent is the broadcast its
        // PendingIntent would send.
        Intent broadcast = shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();
        MessageBroadcastReceiver receiver = new MessageBroadcastReceiver();
        receiver.onReceive(activity.getApplicationContext(), broadcast);
        // messageThread is private; joining it, for at most 10 s, lets the request and its
        // notifications finish before the asserts.
        Field thread = MessageBroadcastReceiver.class.getDeclaredField("messageThread");
        thread.setAccessible(true);
        ((Thread) thread.get(receiver)).join(10000);
    }

    @Test
    public void notificationStartSchedulesRepeatingPoll() throws Exception {
        call(activity, "OnNotificationStart", "42;example.org/push;30");

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The "30" in the string becomes 30000 ms.
        assertEquals(30000, alarm.getIntervalMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("42", broadcast.getStringExtra("personId"));
        assertEquals("http://example.org/push", broadcast.getStringExtra("pushRequestInterface"));
    }

    @Test
    public void pollPostsOneNotificationPerRow() throws Exception {
        // Type "5532" reaches Unity as a leading 1 and type "1" as a leading 0, as the asserts
        // below show.
        queue("5532", "\u4f5c\u4e1a\u5df2\u6279\u6539");
        queue("1", "hello");
        poll();

        List<Notification> posted = notifications().getAllNotifications();
        assertEquals(2, posted.size());
        assertEquals("\u827a\u8baf---\u827a\u8baf", posted.get(0).tickerText.toString());
        assertTrue(unity().contains("UI Root.ReceivePushMessage(1\u4f5c\u4e1a\u5df2\u6279\u6539)"));
        assertTrue(unity().contains("UI Root.ReceivePushMessage(0hello)"));

        poll(); // the queue is empty now: result 0
        assertEquals(2, notifications().getAllNotifications().size());
    }

    @Test
    public void tapSendsThatNotificationsDigitAndCloses() throws Exception {
        queue("5532", "first");
        queue("1", "second");
        poll();

        Notification second = notifications().getAllNotifications().get(1);
        // Each notification's contentIntent opens PushNotificationActivity carrying that
        // notification's digit, so tapping the second sends 0.
        Intent tap = shadowOf(second.contentIntent).getSavedIntent();
        PushNotificationActivity page = Robolectric.buildActivity(PushNotificationActivity.class, tap).setup().get();

        assertTrue(unity().contains("UI Root.PushmessageClickedPageJump(0)"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void tapWithoutUnityStartsMainActivity() {
        // With no Unity host the page starts MainStartActivity and stays open instead of
        // finishing.
        UnityPlayer.currentActivity = null;
        Intent tap = new Intent(activity, PushNotificationActivity.class).putExtra("jumpParam", "1");
        PushNotificationActivity page = Robolectric.buildActivity(PushNotificationActivity.class, tap).setup().get();

        assertEquals(MainStartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(page.isFinishing());
    }

    @Test
    public void cancelAllPushMessageCancelsEveryNotification() throws Exception {
        queue("1", "hello");
        poll();
        assertEquals(1, notifications().size());

        // One call cancels every posted notification, not just the newest.
        call(activity, "cancelAllPushMessage");

        assertEquals(0, notifications().size());
    }

    @Test
    public void cancelAlarmStopsPolling() throws Exception {
        call(activity, "OnNotificationStart", "42;example.org/push;30");

        call(activity, "cancelAlarm");

        // cancelAlarm leaves no alarm, so the receiver is no longer fired.
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
