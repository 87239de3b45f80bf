/*
 * Acts as the launch screen: it switches the app to the Hindi (India) locale and starts a shared
 * text-to-speech engine. It then loads settings, the kid profile, the alphabet speech entries and
 * the object records from the local databases. If any of that data is missing, it resets the learn
 * and lesson counters and hands off to DownloadAssetsActivity. Otherwise it refreshes images in
 * the background when online and waits on the splash fragment. A Facebook access-token tracker,
 * the splash skip callback and onResumeFragments then send the user on to MainIndexActivity or
 * DownloadAssetsActivity. The static settingModel and textToSpeechObj are shared with other
 * activities.
 */
package in.vallera.varnmala;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import in.vallera.dbController.KidsDBController;
import in.vallera.dbController.ObjectDBController;
import in.vallera.dbController.SettingDBController;
import in.vallera.dbController.TextToSpeechDBController;
import in.vallera.intentService.DownloadAssetsService;
import in.vallera.model.KidsModel;
import in.vallera.model.ObjectModel;
import in.vallera.model.SettingModel;
import in.vallera.model.TextToSpeechModel;
import in.prak.lib.android.util.AndroidDeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends FragmentActivity {

    /**
     * Index of the splash fragment in fragments; FRAGMENT_COUNT is derived from it (0 + 1 = 1), so
     * a new fragment index must be added before FRAGMENT_COUNT to grow the array.
     */
    private static final int SPLASH = 0;
    private static final int FRAGMENT_COUNT = SPLASH + 1;
    /**
     * Name of the preferences file; MainIndexActivity reads the "learn" and "lesson" counters from
     * a file of the same name.
     */
    private static final String MY_PREFS_NAME = "VARNMALA";
    /**
     * Bundle key that carries userSkippedLogin across activity recreation, written in
     * onSaveInstanceState and read back in onCreate.
     */
    private static final String USER_SKIPPED_LOGIN_KEY = "user_skipped_login";
    private Fragment[] fragments = new Fragment[FRAGMENT_COUNT];
    /**
     * True only between onResume and onPause; the token tracker ignores token changes while this
     * is false.
     */
    private boolean isResumed = false;
    /**
     * Set by the splash skip callback; when true and no token exists, onResumeFragments routes
     * onward instead of showing the splash.
     */
    private boolean userSkippedLogin = false;
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    /**
     * Static so other activities can read it, for example MainIndexActivity's premium check;
     * onCreate replaces it with the stored row and updateSetting fills its null fields.
     */
    public static SettingModel settingModel = new SettingModel();
    private KidsModel kidsModel;
    private List<TextToSpeechModel> alphabetList = new ArrayList<TextToSpeechModel>();
    private List<ObjectModel> objectModelList;
    /**
     * Static engine shared across activities; its language is set only once asynchronous
     * initialisation reports success.
     */
    public static TextToSpeech textToSpeechObj;
    private KidsDBController kidsDBController;
    private SettingDBController settingDBController;
    private ObjectDBController objectDBController;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Both the JVM default locale and the resource configuration are forced to hi-IN, so
        // resources resolve to Hindi whatever the device language is.
        Locale.setDefault(new Locale("hi", "IN"));
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = new Locale("hi", "IN");
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        // Initialisation completes later on a callback, by which time textToSpeechObj has been
        // assigned; on ERROR the language is left unset.
        textToSpeechObj =  new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status != TextToSpeech.ERROR) {
                        textToSpeechObj.setLanguage(new Locale("hi", "IN"));
                    }
                }
        });

        // The SDK is initialised before the CallbackManager and AccessTokenTracker below are
        // created.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // On a fresh start there is no bundle, so the skip flag stays false.
        if (savedInstanceState != null) {
            userSkippedLogin = savedInstanceState.getBoolean(USER_SKIPPED_LOGIN_KEY);
        }

        callbackManager = CallbackManager.Factory.create();
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
                // If the access token is available already assume we just logged in.
                if (isResumed) {
                    // Each popBackStack call queues one pop, so looping over the entry count
                    // clears the whole back stack before routing on a login or logout.
                    FragmentManager manager = getSupportFragmentManager();
                    int backStackSize = manager.getBackStackEntryCount();
                    for (int i = 0; i < backStackSize; i++) {
                        manager.popBackStack();
                    }
                    // A non-null token means the user has just logged in, so the activity moves to
                    // the menu and finishes, and back cannot return here; a null token shows the
                    // splash without adding a back-stack entry.
                    if (currentAccessToken != null) {
                        Intent intent = new Intent(getApplicationContext(), MainIndexActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        showFragment(SPLASH, false);
                    }
                }
            }
        };

        // The layout must be set before findFragmentById, because the splash fragment is declared
        // in it.
        setContentView(R.layout.activity_main);
        // The settings database is opened here and closed inside updateSetting, which also writes
        // to it, so both steps must stay in this order.
        settingDBController = new SettingDBController(this);
        settingDBController.openDBRead();
        settingModel = settingDBController.getSetting();
        updateSetting();
        // The kid, alphabet and object stores are each opened, read once and closed before the
        // routing decision below.
        kidsDBController = new KidsDBController(this);
        kidsDBController.openDBRead();
        kidsModel = kidsDBController.getKid();
        kidsDBController.closeDB();
        TextToSpeechDBController textToSpeechDbController = new TextToSpeechDBController(this);
        textToSpeechDbController.openDBRead();
        alphabetList = textToSpeechDbController.getAllTextToSpeech();
        textToSpeechDbController.closeDB();
        objectDBController = new ObjectDBController(this);
        objectDBController.openDBWrite();
        objectModelList = objectDBController.getAllObjects();
        objectDBController.closeDB();
        FragmentManager fm = getSupportFragmentManager();
        SplashFragment splashFragment = (SplashFragment) fm.findFragmentById(R.id.fragment_splash);
        fragments[SPLASH] = splashFragment;

        // Every fragment starts hidden; onResumeFragments shows the splash only when no other
        // route applies.
        FragmentTransaction transaction = fm.beginTransaction();
        for(int i = 0; i < fragments.length; i++) {
            transaction.hide(fragments[i]);
        }
        transaction.commit();

        // Skipping login sets the flag and goes straight to the menu, finishing this activity.
        splashFragment.setSkipLoginCallback(new SplashFragment.SkipLoginCallback() {
            @Override
            public void onSkipLoginPressed() {
                userSkippedLogin = true;
                Intent intent = new Intent(getApplicationContext(), MainIndexActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The app continues only when all three data sets exist: a kid name, at least one object
        // and at least one alphabet entry. For example, an empty object table gives a size of 0
        // and takes the download branch.
        if (kidsModel.getKidName() != null && objectModelList.size() > 0 && alphabetList.size() > 0) {
            if (isNetworkConnected()) {
                DownloadAssetsService.startActionDownloadThemeImages(getApplicationContext());
                DownloadAssetsService.startActionDownloadObjectImages(getApplicationContext());
            }
        } else {
            // The counters are reset to 0 so that MainIndexActivity starts counting from zero
            // after a fresh asset download.
            SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("learn", 0);
            editor.putInt("lesson", 0);
            editor.apply();
            Intent intent = new Intent(getApplicationContext(), DownloadAssetsActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This flag gates the token tracker's routing.
        isResumed = true;
        AppEventsLogger.activateApp(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the callbackManager so that login results reach any
        // registered SDK callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the tracker ends token-change callbacks into this destroyed activity.
        accessTokenTracker.stopTracking();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(USER_SKIPPED_LOGIN_KEY, userSkippedLogin);
    }

    /**
     * There are three routes. With a current token, the skip flag is cleared. With a token or a
     * skip, the user goes to the menu if a kid name exists and to the asset download otherwise.
     * With neither, the splash is shown.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (AccessToken.getCurrentAccessToken() != null) {
            userSkippedLogin = false;

            if (kidsModel.getKidName() != null) {
                Intent intent = new Intent(getApplicationContext(), MainIndexActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(getApplicationContext(), DownloadAssetsActivity.class);
                startActivity(intent);
                finish();
            }
        }else if (userSkippedLogin) {
            if (kidsModel.getKidName() != null) {
                Intent intent = new Intent(getApplicationContext(), MainIndexActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(getApplicationContext(), DownloadAssetsActivity.class);
                startActivity(intent);
                finish();
            }
        }else {
            showFragment(SPLASH, false);
        }
    }


    /**
     * Unlike the internal calls, this adds a back-stack entry, so back undoes the change.
     */
    public void showSplashFragment() {
        showFragment(SPLASH, true);
    }

    /**
     * In one transaction this shows only the fragment at fragmentIndex and hides all the others;
     * addToBackStack decides whether back can reverse it.
     */
    private void showFragment(int fragmentIndex, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == fragmentIndex) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Each null Boolean becomes false and each null count becomes 0, because callers use these
     * values directly in conditions, as MainIndexActivity does with getPremier(). The whole model
     * is then stored and the settings database closed, so this must run after openDBRead in
     * onCreate.
     */
    void updateSetting() {
        if (settingModel.getPremier() == null) {
            settingModel.setPremier(false);
        }
        if (settingModel.getLevel1FullAccess() == null) {
            settingModel.setLevel1FullAccess(false);
        }
        if (settingModel.getLevel2FullAccess() == null) {
            settingModel.setLevel2FullAccess(false);
        }
        if (settingModel.getLevel3FullAccess() == null) {
            settingModel.setLevel3FullAccess(false);
        }
        if (settingModel.getLevel4FullAccess() == null) {
            settingModel.setLevel4FullAccess(false);
        }
        if (settingModel.getDownloadThemeAccess() == null) {
            settingModel.setDownloadThemeAccess(false);
        }
        if (settingModel.getDownloadObjectAccess() == null) {
            settingModel.setDownloadObjectAccess(false);
        }
        if (settingModel.getRateUs() == null) {
            settingModel.setRateUs(false);
        }
        if (settingModel.getShareOnFB() == null) {
            settingModel.setShareOnFB(false);
        }
        if (settingModel.getLikeUs() == null) {
            settingModel.setLikeUs(false);
        }
        if (settingModel.getShareOnFBCount() == null) {
            settingModel.setShareOnFBCount(0);
        }
        if (settingModel.getDownloadObjectCount() == null) {
            settingModel.setDownloadObjectCount(0);
        }
        settingDBController.insertSetting(settingModel);
        settingDBController.closeDB();
    }

    /**
     * Only decides whether the background image downloads start.
     */
    protected boolean isNetworkConnected() {
        return AndroidDeviceUtils.isNetworkConnected(this);
    }

}
