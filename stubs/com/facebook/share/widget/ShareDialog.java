// Stand-in for the Facebook Android SDK's ShareDialog: it only says that Facebook can't be reached here.
package com.facebook.share.widget;

import android.app.Activity;
import android.widget.Toast;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String actionName) {
        Toast.makeText(activity, "Facebook can't be reached here: " + actionName, Toast.LENGTH_LONG).show();
    }
}
