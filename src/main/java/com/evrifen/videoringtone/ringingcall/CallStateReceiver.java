/*
 * Watches phone-state broadcasts and, when one reports ringing, stores the context and preferences
 * and registers a call-state listener with the telephony service. The inner listener and this
 * receiver share the number, the `calling` flag, the previous state and the preferences, so
 * `onReceive` must run before the listener can act. On the first change into ringing, the listener
 * starts `RingingCallService` and saves the caller's number if the video-call setting allows it.
 * On off-hook or idle it stops that service if it is running, and on idle it also unregisters
 * itself.
 */
package com.evrifen.videoringtone.ringingcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import static com.evrifen.videoringtone.ringingcall.PrefKeys.CHECK_VIDEO_CALL;
import static com.evrifen.videoringtone.ringingcall.PrefKeys.NUMBER_PHONE;

public class CallStateReceiver extends BroadcastReceiver {
    private String phoneNumber;
    /**
     * Set when the service is started for a ringing call and cleared on off-hook or idle, so
     * repeated ringing callbacks in one call start it once.
     */
    private boolean calling = false;
    /**
     * Starts at -1, which matches no telephony state, so the very first ringing callback counts as
     * a change into ringing.
     */
    private int mPreviousState = -1;

    private Context mContext;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only ringing phone-state broadcasts get past this test; other states and actions are
        // ignored.
        if (intent.getAction().equalsIgnoreCase(TelephonyManager.ACTION_PHONE_STATE_CHANGED) &&
                intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING) &&
                !intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            try {
                mContext = context;
                sharedPreferences = context.getSharedPreferences(PrefKeys.NAME_SHAREDPRE, Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                // Resets state left over from an earlier call before the new listener is
                // registered.
                calling = false;
                phoneNumber = "";

                phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                TelephonyManager telephony = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                // A new listener is registered for each ringing broadcast and removes itself only
                // when it sees idle.
                telephony.listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception ignored) {
            }
        }
    }

    private class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (mContext != null) {
                // Fires only on a change into ringing, not when ringing repeats, and only while no
                // call is being handled. The listener's number replaces the one taken from the
                // broadcast extra.
                if (state == TelephonyManager.CALL_STATE_RINGING && mPreviousState != TelephonyManager.CALL_STATE_RINGING && !calling) {
                    phoneNumber = incomingNumber;
                    calling = true;
                    startServiceVideoCall();
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    calling = false;
                    ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
                    if (CallUtils.isMyServiceRunning(RingingCallService.class, mContext))
                        mContext.stopService(new Intent(mContext, RingingCallService.class));

                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // Answering clears the flag and closes the overlay; the listener stays
                    // registered until idle.
                    calling = false;
                    if (CallUtils.isMyServiceRunning(RingingCallService.class, mContext))
                        mContext.stopService(new Intent(mContext, RingingCallService.class));
                }

                // Recorded after every callback so that the next ringing can be compared with this
                // state.
                mPreviousState = state;
            }
        }
    }

    private void startServiceVideoCall() {
        // The default of true means a missing setting counts as enabled; when the setting is
        // false, nothing is started and the number is not saved.
        if (sharedPreferences.getBoolean(CHECK_VIDEO_CALL, true)) {
            mContext.startService(new Intent(mContext, RingingCallService.class));
            // The service reads this key in `setupData` to show the caller.
            editor.putString(NUMBER_PHONE, phoneNumber);
            editor.apply();
        }
    }

}
