/* Stand-in for Unity's player: no engine runs here. Each message for a Unity script is written to the log. */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        if (currentActivity == null) {
            throw new IllegalStateException("no Unity activity is running");
        }
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
