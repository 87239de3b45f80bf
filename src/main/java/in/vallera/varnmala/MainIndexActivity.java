/*
 * Serves as the home menu: a full-screen, Hindi-locale screen that greets the kid by a randomly
 * chosen name and launches each feature activity, passing that name along. The banner ad is
 * removed for premium users or when offline. The settings and Facebook buttons share one options
 * menu: the button sets fbButtonClicked before calling openOptionsMenu, onPrepareOptionsMenu
 * inflates the matching menu, and onOptionsItemSelected routes the chosen item. Online-only items
 * check the network first. Two nested fragments supply the menu content and a banner ad whose
 * AdView follows the fragment lifecycle.
 */
package in.vallera.varnmala;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import in.vallera.dbController.KidsDBController;
import in.vallera.dbController.SettingDBController;
import in.vallera.model.TextToSpeechModel;
import in.vallera.utils.KidsUtils;
import in.vallera.utils.SpeechTextUtils;
import in.vallera.utils.VoiceTextUtils;
import in.prak.lib.android.util.AndroidDeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainIndexActivity extends FragmentActivity {

    /**
     * The fragment indices chain from 0, so ABC = 0, GOOGLE_ADV = 1, FACEBOOK_LOGIN = 2 and
     * FRAGMENT_COUNT = 3, which sizes the fragments array.
     */
    static final int ABC = 0;
    static final int GOOGLE_ADV = ABC+1;
    static final int FACEBOOK_LOGIN = GOOGLE_ADV+1;
    static final int FRAGMENT_COUNT = FACEBOOK_LOGIN + 1;
    private AccessTokenTracker accessTokenTracker;
    private boolean isResumed = false;
    private static final String TAG = "SelectionFragment";
    private CallbackManager callbackManager;
    private boolean hasNativeLink = false;
    private List<TextToSpeechModel> alphabetList = new ArrayList<TextToSpeechModel>();
    private KidsDBController kidsDBController;
    private SettingDBController settingDBController;
    private VoiceTextUtils voiceTextUtils = new VoiceTextUtils();
    private SpeechTextUtils speechTextUtils = new SpeechTextUtils();
    private KidsUtils kidsUtils = new KidsUtils();
    /**
     * Chosen once in onCreate and passed as the "kidName" extra to most launched activities, so
     * one visit to this screen uses one name.
     */
    private String kidName;
    private Fragment[] fragments = new Fragment[FRAGMENT_COUNT];
    /**
     * Same preferences file name that MainActivity uses to reset the counters.
     */
    private static final String MY_PREFS_NAME = "VARNMALA";
    /**
     * Counters read from preferences in onCreate, defaulting to 0 when the keys are absent.
     */
    private Integer learnCount, lessonCount;
    private View myView;
    /**
     * Picks which menu resource onPrepareOptionsMenu inflates; it is set just before each
     * openOptionsMenu call.
     */
    private boolean fbButtonClicked;
    private LinearLayout myLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Repeats MainActivity's hi-IN switch before the layout is inflated, so this screen's
        // resources load in Hindi.
        Locale.setDefault(new Locale("hi", "IN"));
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = new Locale("hi", "IN");
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_main_index);

        myLinearLayout = (LinearLayout)findViewById(R.id.container);

        // Reads MainActivity's static settings, whose premium flag updateSetting has made
        // non-null. Removing the ad container for premium users or when offline means no ad is
        // requested.
        if(MainActivity.settingModel.getPremier() || !AndroidDeviceUtils.isNetworkConnected(getApplicationContext())) {
            myLinearLayout.removeView(findViewById(R.id.adFragment));
        }

        ((ImageButton)findViewById(R.id.custom_actionbar_button)).setBackgroundResource(R.drawable.ic_fail);

        // A random name is picked on every creation, so recreating the activity can change it.
        kidName = kidsUtils.getRandomKidsName(getApplicationContext());
        SharedPreferences sharedPref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        learnCount = sharedPref.getInt("learn", 0);
        lessonCount = sharedPref.getInt("lesson", 0);

        Button btn_parichay = (Button) findViewById(R.id.btn_parichay);
        Button btn_abhaysh = (Button) findViewById(R.id.btn_abhaysh);
        Button btn_barakhadi = (Button) findViewById(R.id.btn_barakhadi);
        Button btn_color = (Button) findViewById(R.id.btn_color);
        Button btn_unscramble = (Button) findViewById(R.id.btn_unscramble);
        Button btn_setting = (Button) findViewById(R.id.btn_setting);
        Button btn_game = (Button) findViewById(R.id.btn_game);
        Button btn_facebook = (Button) findViewById(R.id.btn_facebook);

        // Each feature button starts its activity without finishing this one, so back returns to
        // the menu.
        btn_parichay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent learnIndexIntent = new Intent(getApplicationContext(), LearnIndexActivity.class);
                learnIndexIntent.putExtra("kidName", kidName);
                startActivity(learnIndexIntent);
            }
        });

        btn_abhaysh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), LessonIndexActivity.class);
                i.putExtra("kidName", kidName);
                startActivity(i);
            }
        });

        btn_barakhadi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), BarakhadiIndexActivity.class);
                i.putExtra("kidName", kidName);
                startActivity(i);
            }
        });

        btn_color.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), SelectThemeActivity.class);
                i.putExtra("kidName", kidName);
                startActivity(i);
            }
        });

        btn_unscramble.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), UnscrambleIndexActivity.class);
                i.putExtra("kidName", kidName);
                startActivity(i);
            }
        });

        btn_game.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent gameIntent = new Intent(getApplicationContext(), Game2Activity.class);
                gameIntent.putExtra("kidName", kidName);
                // The game also receives a theme id, obtained from kidsUtils.
                gameIntent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));
                startActivity(gameIntent);
            }
        });

        btn_setting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // false selects the general settings menu.
                fbButtonClicked =  false;
                openOptionsMenu();
            }
        });

        btn_facebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // true selects the Facebook menu.
                fbButtonClicked = true;
                openOptionsMenu();
            }
        });

        // The greeting is spoken last, after the layout and listeners are ready, using the name
        // chosen above.
        speechTextUtils.speakText(voiceTextUtils.getWelcomeGreeting(kidName), (float) 0.7);
    }

    /**
     * Back does not leave this screen; it only shows a message, and the custom action bar button
     * is what finishes it.
     */
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(), getString(R.string.msg1),Toast.LENGTH_LONG).show();
    }

    public void OnCustomActionBarButtonClickHandler(View v)
    {
        finish();
    }

    /**
     * The menu is cleared and re-inflated each time it is prepared, so the latest fbButtonClicked
     * value decides its contents; returning true lets it show.
     */
    @Override
    public boolean onPrepareOptionsMenu (Menu menu)
    {
        menu.clear();
        if(fbButtonClicked) {
            getMenuInflater().inflate(R.menu.fb_popup_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.popup_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true; only ids not matched below defer to the superclass result.
        boolean handled = true;
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.action_kids_profile:
                intent = new Intent(getApplicationContext(), RegisterActivity.class);
                intent.putExtra("kidName", kidName);
                startActivity(intent);
                break;
            case R.id.action_like_us:
                if(isNetworkConnectedElseAlert()) {
                    intent = new Intent(getApplicationContext(), FacebookLikeActivity.class);
                    intent.putExtra("kidName", kidName);
                    startActivity(intent);
                }
                break;
            case R.id.action_rate_us:
                if(isNetworkConnectedElseAlert()) {
                    // The market URI is tried first; if no app can handle it,
                    // ActivityNotFoundException falls back to the web store page for the same
                    // package name.
                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                }
                break;
            case R.id.action_about_us:
                intent = new Intent(getApplicationContext(), AboutActivity.class);
                intent.putExtra("kidName", kidName);
                startActivity(intent);
                break;
            case R.id.action_statistics:
                intent = new Intent(getApplicationContext(), ImproveAreaActivity.class);
                intent.putExtra("kidName", kidName);
                startActivity(intent);
                break;
            case R.id.action_download_themes:
                intent = new Intent(getApplicationContext(), DownloadThemesActivity.class);
                intent.putExtra("kidName", kidName);
                startActivity(intent);
                break;
            // The share-type items all pass action_id 0 and choose the operation by action_name,
            // and unlike the other items they send no kidName.
            case R.id.fb_share:
                if(isNetworkConnectedElseAlert()) {
                    intent = new Intent(getApplicationContext(), FacebookShareActivity.class);
                    intent.putExtra("action_id", 0);
                    intent.putExtra("action_name", "test");
                    startActivity(intent);
                }
                break;
            case R.id.fb_like:
                if(isNetworkConnectedElseAlert()) {
                    intent = new Intent(getApplicationContext(), FacebookLikeActivity.class);
                    intent.putExtra("kidName", kidName);
                    // This like entry also passes theme_id 1, which the profile-menu like entry
                    // does not.
                    intent.putExtra("theme_id", 1);
                    startActivity(intent);
                }
                break;
            case R.id.fb_message:
                if(isNetworkConnectedElseAlert()) {
                    intent = new Intent(getApplicationContext(), FacebookShareActivity.class);
                    intent.putExtra("action_id", 0);
                    intent.putExtra("action_name", "fb_message");
                    startActivity(intent);
                }
                break;
            case R.id.fb_invite_friends:
                if(isNetworkConnectedElseAlert()) {
                    intent = new Intent(getApplicationContext(), FacebookShareActivity.class);
                    intent.putExtra("action_id", 0);
                    intent.putExtra("action_name", "invite_friends");
                    startActivity(intent);
                }
                break;
            case R.id.fb_settings:
                if(isNetworkConnectedElseAlert()) {
                    intent = new Intent(getApplicationContext(), FacebookShareActivity.class);
                    intent.putExtra("action_id", 0);
                    intent.putExtra("action_name", "fb_settings");
                    startActivity(intent);
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Stateless fragment that only inflates the main index layout.
     */
    public static class MainIndexFragment extends Fragment {

        @Override
        public View onCreateView(
                LayoutInflater inflater,
                ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main_index, container, false);
            return rootView;
        }
    }

    /**
     * Gates every online-only menu action: when it returns false, the action is skipped.
     */
    protected boolean isNetworkConnectedElseAlert() {
        return AndroidDeviceUtils.isNetworkConnectedElseAlert(this, this.getClass());
    }

    /**
     * The AdView is found in this fragment's own inflated layout; mAdView stays null until
     * onActivityCreated, hence the null checks in the lifecycle methods.
     */
    public static class BannerAdFragment extends Fragment {
        private AdView mAdView;
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // getView() is non-null here because onCreateView has already returned the layout; the
            // request registers the emulator as a test device.
            mAdView = (AdView) getView().findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            mAdView.loadAd(adRequest);
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater,
                ViewGroup container,
                Bundle savedInstanceState) {
            View bannerAdview = inflater.inflate(R.layout.fragment_banner_ad, container, false);
            return bannerAdview;
        }

        @Override
        public void onPause() {
            // Pausing before super and resuming after super keep the ad in step with the
            // fragment's own state.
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
            // The ad is released before super.onDestroy completes.
            if (mAdView != null) {
                mAdView.destroy();
            }
            super.onDestroy();
        }
    }

}
