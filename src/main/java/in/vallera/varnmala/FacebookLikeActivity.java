/*
 * Shows a like button for the app's page and then returns to MainIndexActivity, recording the like
 * in the settings when the like flow ends with RESULT_OK. The kid name and theme id from the
 * starting intent are kept in fields and passed on unchanged to MainIndexActivity. Back is blocked
 * with a toast, leaving the end of the like flow or the custom action-bar button as the only ways
 * out.
 */
package in.vallera.varnmala;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.share.widget.LikeView;

import in.vallera.dbController.SettingDBController;
import in.vallera.utils.KidsUtils;

public class FacebookLikeActivity extends FragmentActivity {

    private KidsUtils kidsUtils = new KidsUtils();
    private String kidName;
    private Integer theme_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so these calls come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //hide the title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // Initialize the SDK before executing any other operations,
        FacebookSdk.sdkInitialize(getApplicationContext());

        setContentView(R.layout.activity_facebook_like);

        ImageButton customeButton =  (ImageButton) findViewById(R.id.custom_actionbar_button);
        customeButton.setBackgroundResource(R.drawable.ic_back);

        // The starting intent must carry extras; getInt gives 0 when theme_id is absent.
        kidName = getIntent().getExtras().getString("kidName");
        theme_id = getIntent().getExtras().getInt("theme_id");


        // Find the Like button in your layout.
        String myFBPage = getString(R.string.facebookPage);
        LikeView likeView = (LikeView) findViewById(R.id.like_view);
        // The page id comes from a string resource and is bound as a page-type object.
        likeView.setObjectIdAndType(
                myFBPage,
                LikeView.ObjectType.PAGE);
        likeView.setForegroundColor(Color.YELLOW);

    }

    /**
     * show the error message if user clicks on the 'back' button
     * */
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(), getString(R.string.msg1), Toast.LENGTH_LONG).show();
    }

    /**
     * Called when returning from the Facebook like flow
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK saves the like; any other result still moves on to MainIndexActivity.
        if (resultCode == Activity.RESULT_OK) {
            //remember that the user liked the page

            MainActivity.settingModel.setLikeUs(true);

            SettingDBController settingDBController = new SettingDBController(getApplicationContext());
            settingDBController.openDBWrite();
            // Writes the whole shared settings model, including the likeUs flag just set.
            settingDBController.insertSetting(MainActivity.settingModel);
            settingDBController.closeDB();

        }

        // Reached on every result, so this screen is always replaced by the main index after the
        // like flow returns.
        Intent intent = new Intent(getApplicationContext(), MainIndexActivity.class);
        intent.putExtra("kidName", kidName);
        intent.putExtra("theme_id", theme_id);
        startActivity(intent);
        finish();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Method to close activity if user clicks on the custom button.
     * */
    public void OnCustomActionBarButtonClickHandler(View v) {
        // Closes the screen without opening MainIndexActivity or saving any setting.
        finish();
    }
}
