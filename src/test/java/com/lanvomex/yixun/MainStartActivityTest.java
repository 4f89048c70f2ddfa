/*
 * Robolectric tests that start MainStartActivity and check what it sends to Unity and asks of the
 * location service. Unity messages are read back from the log tag "Unity", geocoding is answered
 * by CityGeocoder, and location fixes go through the shadow LocationManager and are delivered by
 * idling the main looper. The static helpers unity, call and start are also imported by PhotoTest,
 * PushTest and StartedActivitiesTest, so their behaviour is shared by all of them.
 */
package com.lanvomex.yixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.CookieSyncManager;

import com.onevcat.uniwebview.UniWebViewDialog;
import com.onevcat.uniwebview.UniWebViewManager;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Installing CityGeocoder here makes any fix in any test resolve to the same locality.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainStartActivityTest.CityGeocoder.class)
public class MainStartActivityTest {
    /** Plays the phone's geocoding service: every point lies in one city. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Ignores the coordinates and maxResults and returns one address, so the city test does
         * not depend on where the fix is.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("Hangzhou City");
            return Collections.singletonList(address);
        }
    }

    /** What Unity scripts were sent, as "object.method(text)". */
    static List<String> unity() {
        List<String> messages = new ArrayList<String>();
        // Collects every item logged under the tag in order; tests check with contains or look at
        // the last entry.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Calls a method by name, private ones too, as Unity does. */
    static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getDeclaredMethods()) {
            // Takes the first declared method with the right name and argument count without
            // checking parameter types; getDeclaredMethods covers only the class itself, not
            // inherited methods.
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    static MainStartActivity start() {
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // resumed and its location request is already registered.
        return Robolectric.buildActivity(MainStartActivity.class).setup().get();
    }

    static ShadowLocationManager locations(Context context) {
        return shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    static void fix(MainStartActivity activity, double longitude, double latitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        // simulateLocation queues the update; idling the main looper runs the activity's listener
        // before the caller asserts.
        locations(activity).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launchStartsUnityHostAndNetworkLocation() {
        MainStartActivity activity = start();

        assertSame(activity, UnityPlayer.currentActivity);
        CookieSyncManager.getInstance(); // throws unless onCreate made it
        List<ShadowLocationManager.RoboLocationRequest> requests = locations(activity).getLegacyLocationRequests(LocationManager.NETWORK_PROVIDER);
        // 60000 ms and 20 m are the minimum time and distance the activity passed when it asked
        // for network updates.
        assertEquals(60000, requests.get(0).getIntervalMillis());
        assertEquals(20f, requests.get(0).getMinUpdateDistanceMeters(), 0);
        // Only the network provider is asked for; GPS has no listener.
        assertTrue(locations(activity).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void fixSendsCityWithoutLastCharacter() throws Exception {
        MainStartActivity activity = start();
        // Before any fix the city is null.
        assertNull(activity.GetCityName(""));

        fix(activity, 120.15, 30.28);

        // The locality "Hangzhou City" reaches Unity and GetCityName with its last character
        // dropped, giving "Hangzhou Cit".
        assertTrue(unity().contains("UI Root.PushMyCityNameFromAndroid(Hangzhou Cit)"));
        assertEquals("Hangzhou Cit", activity.GetCityName(""));
    }

    @Test
    public void myPosIsLongitudeFirstAfterFix() {
        MainStartActivity activity = start();
        assertNull(activity.getMyPos(null));

        fix(activity, 120.15, 30.28);

        // Longitude comes first: the fix 120.15, 30.28 reads back as "120.15,30.28".
        assertEquals("120.15,30.28", activity.getMyPos(null));
    }

    @Test
    public void distanceReadsLongitudeFirst() {
        MainStartActivity activity = start();
        // With no fix yet the distance is "0.0", not null.
        assertEquals("0.0", activity.getDistance("120.15,30.28"));

        fix(activity, 120.15, 30.28);

        assertEquals(0f, Float.parseFloat(activity.getDistance(activity.getMyPos(null))), 0);
        // one degree of longitude at 30.28 degrees north is about 96 km
        assertEquals(96000f, Float.parseFloat(activity.getDistance("121.15,30.28")), 500);
        // A point with no comma gives null.
        assertNull(activity.getDistance("121.15"));
    }

    @Test
    public void statusBarHeightIsTopOfVisibleFrame() throws Exception {
        MainStartActivity activity = start();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // The status bar height is the top of the window's visible display frame, as text.
        assertEquals(String.valueOf(frame.top), call(activity, "getStatusBarHeight", ""));
    }

    @Test
    public void pauseAndResumeStopLocationAndMoveDialogs() {
        // setup then pause leaves the activity paused, so the first checks see the paused state.
        ActivityController<MainStartActivity> controller = Robolectric.buildActivity(MainStartActivity.class).setup().pause();
        MainStartActivity activity = controller.get();
        UniWebViewDialog dialog = new UniWebViewDialog(activity);
        UniWebViewManager.Instance().getShowingWebViewDialogs().add(dialog);
        try {
            // Pausing removes every location listener.
            assertTrue(locations(activity).getLocationUpdateListeners().isEmpty());
            // Pause and resume each send SendMessageRecordTime with text starting with the state
            // and a comma; the rest of the text is not checked.
            assertTrue(unity().get(unity().size() - 1).startsWith("PracticeColock(Clone).SendMessageRecordTime(Pause,"));

            controller.resume();
            // A dialog in the manager's showing list is not shown at once on resume.
            assertFalse(dialog.isShowing());
            assertEquals(1, locations(activity).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
            assertTrue(unity().get(unity().size() - 1).startsWith("PracticeColock(Clone).SendMessageRecordTime(Resume,"));

            // After 200 ms of looper time the dialog shows, so resume shows it after a delay of no
            // more than that.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertTrue(dialog.isShowing());

            controller.pause();
            assertFalse(dialog.isShowing());
        } finally {
            // The manager is one shared instance, so the dialog is removed even when an assertion
            // fails, keeping it out of later tests.
            UniWebViewManager.Instance().getShowingWebViewDialogs().clear();
        }
    }

    @Test
    public void phoneOpensDialScreen() throws Exception {
        MainStartActivity activity = start();

        call(activity, "Phone", "10086");

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number goes into a tel: uri with ACTION_DIAL, which opens the dial screen without
        // placing the call.
        assertEquals("tel:10086", dial.getDataString());
    }
}
