package com.evrifen.videoringtone.util;

import android.content.Context;
import android.telecom.TelecomManager;

public class CallController {

	/** Answers the ringing call. */
	public static void acceptCall(Context context) {
		telecom(context).acceptRingingCall();
	}

	/** Ends the ringing or ongoing call. */
	public static void endCall(Context context) {
		telecom(context).endCall();
	}

	private static TelecomManager telecom(Context context) {
		return (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
	}
}
