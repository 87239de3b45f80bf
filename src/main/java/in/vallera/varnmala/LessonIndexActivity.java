/*
 * Shows the lesson index screen full screen in Hindi, with four level buttons that each open a
 * level activity. Each level activity gets the kid name from this activity's launching intent and
 * the current theme id. Level 1 is gated: without level-1 full access or premier status in the
 * shared settings, and with the share-approval flag true, a share dialog opens instead of the
 * level. The nested banner fragment loads an ad and ties its pause, resume and destroy to the
 * fragment lifecycle. The back key only shows a toast, so this screen is left through the action
 * bar handler, which opens the main index.
 */
package in.vallera.varnmala;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import in.vallera.utils.KidsUtils;
import in.prak.lib.android.util.AndroidDeviceUtils;

import java.util.Locale;

public class LessonIndexActivity extends FragmentActivity  {

    private String kidName;
    private Integer lessonCount;
    private KidsUtils kidsUtils = new KidsUtils();
    private RelativeLayout myRelativeLayout;
    private static final String MY_PREFS_NAME = "VARNMALA";
    /**
     * Created once in onCreate and reused by facebookShareDialog, so that method depends on
     * onCreate having run first.
     */
    private Dialog dialog;
    /**
     * Holds false until onCreate overwrites it from a string resource.
     */
    private Boolean facebookShareApproved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this
        // comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        //Hindi Locale
        Locale locale = new Locale("hi", "IN");
        Locale.setDefault(locale);
        // Locale.setDefault alone does not change resource lookup, so the base context's
        // configuration is switched to hi-IN before the layout is inflated and its strings are
        // resolved.
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = new Locale("hi", "IN");
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_lesson_index);


        myRelativeLayout = (RelativeLayout)findViewById(R.id.container);

        //Banner Ad
        if ( (MainActivity.settingModel.getPremier() ||  !AndroidDeviceUtils.isNetworkConnected(getApplicationContext()))){
            // Premier users and offline devices get no banner: the ad fragment's view is taken out
            // of the container.
            myRelativeLayout.removeView(findViewById(R.id.adFragment));
        }

        final TextView custom_actionbar_title = (TextView) findViewById(R.id.custom_actionbar_title);
        custom_actionbar_title.setText(getString(R.string.abhayaas));
        final ImageButton custom_actionbar_button =(ImageButton) findViewById(R.id.custom_actionbar_button);
        custom_actionbar_button.setBackgroundResource(R.drawable.ic_back);

        // Boolean.parseBoolean yields true only for the text "true" in any case; any other text
        // gives false, which opens level 1 to everyone.
        this.facebookShareApproved = Boolean.parseBoolean(getString(R.string.facebookShareApproved));
        this.dialog = new Dialog(this);
        final SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Falls back to 0 when no "lesson" value has been stored.
        lessonCount = prefs.getInt("lesson", 0);
        // The launching intent must carry extras; the kid name read here is passed on to whichever
        // level is opened.
        kidName = getIntent().getExtras().getString("kidName");
        final Button lessonLevel1 = (Button) findViewById(R.id.level1ImageButton);
        final Button lessonLevel2 = (Button) findViewById(R.id.level2ImageButton);
        final Button lessonLevel3 = (Button) findViewById(R.id.level3ImageButton);
        final Button lessonLevel4 = (Button) findViewById(R.id.level4ImageButton);

        lessonLevel1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any one condition opens level 1. For example, a non-premier user without level-1
                // access, with the flag parsed as true, gets the share dialog for level 1.
                if (MainActivity.settingModel.getLevel1FullAccess() || MainActivity.settingModel.getPremier() || ! LessonIndexActivity.this.facebookShareApproved){
                    Intent lessonLevel1Intent = new Intent(getApplicationContext(), LessonLevel1Activity.class);

                    lessonLevel1Intent.putExtra("kidName", kidName);
                    lessonLevel1Intent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));

                    startActivity(lessonLevel1Intent);
                    // Only the level-1 path finishes this screen; levels 2 to 4 leave it on the
                    // back stack beneath them.
                    finish();
                } else {
                    facebookShareDialog(1, "level");

                }
            }
        });
        lessonLevel2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent lessonLevel2Intent = new Intent(getApplicationContext(), LessonLevel2Activity.class);

                lessonLevel2Intent.putExtra("kidName", kidName);
                lessonLevel2Intent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));

                startActivity(lessonLevel2Intent);
            }
        });
        lessonLevel3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent lessonLevel3Intent = new Intent(getApplicationContext(), LessonLevel3Activity.class);

                lessonLevel3Intent.putExtra("kidName", kidName);
                lessonLevel3Intent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));

                startActivity(lessonLevel3Intent);
            }
        });
        lessonLevel4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent lessonLevel4Intent = new Intent(getApplicationContext(), LessonLevel4Activity.class);

                lessonLevel4Intent.putExtra("kidName", kidName);
                lessonLevel4Intent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));

                startActivity(lessonLevel4Intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes this screen; it only shows the msg1
        // toast.
        Toast.makeText(getApplicationContext(), getString(R.string.msg1) , Toast.LENGTH_LONG).show();
    }


    /**
     * A placeholder fragment containing a simple view.
     */
    public static class LessonIndexFragment extends Fragment {

        public LessonIndexFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_lesson_index,
                    container, false);
            return rootView;
        }
    }


    /**
     * Banner Ad
     */
    public static class BannerAdLessonIndexFragment extends Fragment {

        private AdView mAdView;

        public BannerAdLessonIndexFragment() {

        }

        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            // getView is non-null here because onCreateView has already returned the inflated
            // banner layout.
            mAdView = (AdView)getView().findViewById(R.id.adView);
            // The emulator is registered as a test device, so ads there are test ads.
            AdRequest adRequest = new AdRequest.Builder()  .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            mAdView.loadAd(adRequest);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_banner_ad,
                    container, false);
            return rootView;
        }

        @Override
        public void onPause() {
            // mAdView is only assigned in onActivityCreated, so the lifecycle callbacks check for
            // null before using it.
            if (mAdView != null) {
                mAdView.pause();
            }
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (mAdView != null) {
                mAdView.resume();
            }
        }

        @Override
        public void onDestroy() {
            if (mAdView != null) {
                mAdView.destroy();
            }
            super.onDestroy();
        }
    }

    /**
    *
    * Facebook Sharing
    */
    void facebookShareDialog(final Integer id, String action){

        // Not cancelable, so the dialog can only be closed through its two buttons.
        this.dialog.setCancelable(false);
        // Setting the content again on each call replaces the previous layout and its listeners on
        // the shared dialog.
        this.dialog.setContentView(R.layout.custom_share_now);

        this.dialog.setTitle(this.getString(R.string.app_name));

        TextView textViewBuyMsg3 = (TextView) this.dialog.findViewById(R.id.textViewBuyMsg3);
        // The level number is built into the message; id 1 gives "level 1".
        textViewBuyMsg3.setText("You need to sign into Facebook and share to get the full access to \"level "+id+"\".\n Sign in now?");
        Button okButton = (Button) this.dialog.findViewById(R.id.buttonOK);
        Button letterButton = (Button) this.dialog.findViewById(R.id.buttonLetter);

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed before the connectivity check, so it is already gone
                // whatever that check returns.
                LessonIndexActivity.this.dialog.dismiss();
                if(isNetworkConnectedElseAlert()) {
                    //to-do
                }
            }
        });

        letterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LessonIndexActivity.this.dialog.dismiss();
                Intent intent =null;
                // Ids 1 to 4 pick the matching level activity, and any other id falls back to
                // level 1, so intent is never null below.
                switch(id){
                    case 1: intent = new Intent(getApplicationContext(), LessonLevel1Activity.class);
                        break;
                    case 2: intent = new Intent(getApplicationContext(), LessonLevel2Activity.class);
                        break;
                    case 3: intent = new Intent(getApplicationContext(), LessonLevel3Activity.class);
                        break;
                    case 4: intent = new Intent(getApplicationContext(), LessonLevel4Activity.class);
                        break;
                    default:intent = new Intent(getApplicationContext(), LessonLevel1Activity.class);
                }
                // The same extras as the direct button paths are attached, so a level opened from
                // the dialog starts the same way.
                intent.putExtra("kidName", kidName);
                intent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));

                startActivity(intent);
                // Finishes this screen, as the direct level-1 path does.
                LessonIndexActivity.this.finish();
            }
        });

        dialog.show();
    }

    protected boolean isNetworkConnectedElseAlert() {
        // Passes this activity and its runtime class to the shared device utility and returns its
        // result.
        return AndroidDeviceUtils.isNetworkConnectedElseAlert(this,getClass());
    }

    /* Custom action bar button click handler */
    public void OnCustomActionBarButtonClickHandler(View v){
        // The only way out of this screen: it opens the main index and finishes this activity,
        // since the back key is overridden.
        Intent mainIndexIntent =  new Intent(getApplicationContext(), MainIndexActivity.class);
        startActivity(mainIndexIntent);
        finish();
    }
}
