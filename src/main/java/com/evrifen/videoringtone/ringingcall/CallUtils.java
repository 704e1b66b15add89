/*
 * Static helpers: one reports whether a service class is running by matching its name against the
 * activity manager's running-service list. The others write error-level logs under the tag
 * "DEVLOG" and show short toasts.
 */
package com.evrifen.videoringtone.ringingcall;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class CallUtils {

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // `Integer.MAX_VALUE` puts no cap on how many running services are listed.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void callLog(String string) {
        Log.e("DEVLOG", string);
    }

    public static void callLog(int string) {
        // Concatenation turns the int into text so it is logged as a number.
        Log.e("DEVLOG", string + "");
    }

    public static void callToast(Context context, int string) {
        // Turning the int into text makes the toast show the number itself, not a string resource
        // with that id.
        Toast.makeText(context, string + "", Toast.LENGTH_SHORT).show();
    }

    public static void callToast(Context context, String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }
}
