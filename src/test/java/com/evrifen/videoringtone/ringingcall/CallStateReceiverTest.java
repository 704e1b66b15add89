/*
 * Tests the call-state receiver with a ringing broadcast sent as a phone sends it, with the
 * telephony shadow already ringing. The receiver starts RingingCallService and stores the number.
 * Later off-hook and idle states stop the service, and a ring after that starts nothing. With the
 * video ringtone off, no service starts and no number is stored.
 */
package com.evrifen.videoringtone.ringingcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallStateReceiverTest {
    private Application app;
    private SharedPreferences prefs;
    private TelephonyManager telephony;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(PrefKeys.NAME_SHAREDPRE, Context.MODE_PRIVATE);
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void ringingStartsTheCallScreenAndIdleOrOffHookStopsIt() {
        // CHECK_VIDEO_CALL is unset here, so this relies on the switch being on by default.
        ring("5551234");
        assertEquals(RingingCallService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("5551234", prefs.getString(PrefKeys.NUMBER_PHONE, ""));

        // Lists the service as running in ActivityManager, as while a call screen is up, before
        // the call state moves on.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, RingingCallService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        // No broadcast follows, so the stop comes from the call-state change alone, and the ring
        // must have left something listening to it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(RingingCallService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(RingingCallService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A new ring by state alone after idle starts nothing, so the listening ends with the
        // call.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5556789");
        assertNull("the ended call's listener is gone", shadowOf(app).getNextStartedService());
    }

    @Test
    public void ringingStartsNothingWhenVideoRingtoneIsOff() {
        prefs.edit().putBoolean(PrefKeys.CHECK_VIDEO_CALL, false).commit();
        ring("5551234");
        assertNull(shadowOf(app).getNextStartedService());
        // The empty fallback shows the number key was never written.
        assertEquals("", prefs.getString(PrefKeys.NUMBER_PHONE, ""));
    }

    /** As on a phone: the call state is ringing when the broadcast comes. */
    private void ring(String number) {
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // sendBroadcast queues the delivery on the main looper; idling runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
