// Stand-in for the Facebook Android SDK: initialising does nothing, as it can't reach Facebook here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
