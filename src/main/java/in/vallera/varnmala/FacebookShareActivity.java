package in.vallera.varnmala;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.share.widget.ShareDialog;

/**
 * Hands one Facebook action (action_name: test, fb_message, invite_friends or fb_settings) to the
 * share dialog, then closes. It has no screen of its own.
 */
public class FacebookShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int actionId = extras.getInt("action_id");
        String actionName = extras.getString("action_name");
        Log.d(getClass().getName(), "Facebook action " + actionId + ": " + actionName);
        new ShareDialog(this).show(actionName);
        finish();
    }
}
