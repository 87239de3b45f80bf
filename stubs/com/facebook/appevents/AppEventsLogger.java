// Stand-in for the Facebook Android SDK's AppEventsLogger: app events go nowhere, Facebook can't be reached here.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
