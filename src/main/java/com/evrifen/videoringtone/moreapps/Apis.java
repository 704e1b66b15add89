/*
 * Process-wide static settings for the more-apps feature: a device id, a global id, an API key,
 * the service host, the loaded app list and two page links.
 */
package com.evrifen.videoringtone.moreapps;

import java.util.ArrayList;

public class Apis {

     public static String DEVICE_ID = "";
     public static String GLOB_ID = "139";
     public static String APIKEY = "YOUR_API_KEY";
     public static String Host = "http://moreapps.example/diversity/service/app_link/";
     public static ArrayList<MoreHolder> apps_list = new ArrayList<MoreHolder>();

     public static String PRIVACY_POLICY = "";
     public static String MORE_APPS = "";
}
