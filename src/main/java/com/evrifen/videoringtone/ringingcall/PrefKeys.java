/*
 * Holds the keys of the single shared-preferences file the ringing code reads and writes. It also
 * builds the URI of the bundled default video.
 */
package com.evrifen.videoringtone.ringingcall;

import android.content.Context;

import com.evrifen.videoringtone.R;

public class PrefKeys {

    /*SharedPreferences*/
    public static final String NAME_SHAREDPRE = "NAME_SHAREDPRE";
    /**
     * The receiver reads this with a default of true, so the overlay is on until it is turned off.
     */
    public static final String CHECK_VIDEO_CALL = "CHECK_VIDEO_CALL";
    public static final String CHECK_FULLSCREEN = "CHECK_FULLSCREEN";
    public static final String URI_VIDEO = "URI_VIDEO";
    public static final String URI_VIDEO_SELECT = "URI_VIDEO_SELECT";
    public static final String URI_BACKGROUND = "URI_BACKGROUND";
    public static final String CHECK_DRUCATION = "CHECK_DRUCATION";
    public static final String LEFT_DRUCATION = "LEFT_DRUCATION";
    public static final String RIGHT_DRUCATION = "RIGHT_DRUCATION";
    public static final String NUMBER_PHONE = "NUMBER_PHONE";
    public static final String PATH = "PATH";

    public static String URI_VIDEO_DEF(Context context) {
        return "android.resource://" + context.getPackageName() + "/" + R.raw.video_default;
    }
}
