/*
 * Shows a full-screen, Hindi-locale menu where a child chooses between two learning levels, then
 * opens the chosen level and closes itself. A stored "learn" counter, read once in onCreate,
 * decides whether level two can be tapped and which theme id goes to level one. The back key only
 * shows a message, so the menu can be left only through the level buttons or the custom action bar
 * button, which returns to the main index. One nested fragment inflates the menu content, and the
 * other loads a banner ad and passes pause, resume and destroy on to it.
 */
package in.vallera.varnmala;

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

public class LearnIndexActivity extends FragmentActivity {
    private RelativeLayout myRelativeLayout;
    /**
     * Snapshot of the "learn" count taken in onCreate; both click listeners use this value, not a
     * fresh read.
     */
    private Integer learnCount;
    private String kidName;
    private static final String MY_PREFS_NAME = "VARNMALA";
    private KidsUtils kidsUtils = new KidsUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*
        ** Avoiding Action Bar
        */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature is requested before super.onCreate and setContentView, because Android
        // rejects window feature requests once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // Setting Hindi Locale to avoid en_US
        Locale.setDefault(new Locale("hi", "IN"));
        // The base context's resource configuration is changed before setContentView, so strings
        // and layouts inflated from here on resolve for the hi_IN locale.
        Configuration config = getBaseContext()
                .getResources()
                .getConfiguration();
        Locale locale=new Locale("hi", "IN");
        config.locale = locale;
        getBaseContext()
                .getResources()
                .updateConfiguration(config, getBaseContext()
                        .getResources()
                        .getDisplayMetrics());

        setContentView(R.layout.activity_learn_index);

        myRelativeLayout = (RelativeLayout)findViewById(R.id.container);

        // The banner is hidden for premier users and when there is no network connection, so no ad
        // space is shown in either case.
        if(MainActivity.settingModel.getPremier() || !(AndroidDeviceUtils.isNetworkConnected(this.getApplicationContext()))){
            myRelativeLayout.removeView(this.findViewById(R.id.adFragment));
        }

        TextView custom_actionbar_title = (TextView) findViewById(R.id.custom_actionbar_title);
        custom_actionbar_title.setText(getString(R.string.parichay));

        ImageButton custom_actionbar_button = (ImageButton) findViewById(R.id.custom_actionbar_button);
        custom_actionbar_button.setBackgroundResource(R.drawable.ic_back);

        SharedPreferences prefs = this.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        learnCount = prefs.getInt("learn", 0);
        // The launching intent must carry extras. Without them getExtras() returns null and this
        // line throws.
        kidName = this.getIntent().getExtras().getString("kidName");

        Button learnLevel1 = (Button) findViewById(R.id.level1ImageButton);
        Button learnLevel2 = (Button) findViewById(R.id.level2ImageButton);

        // Level two stays disabled until the count reaches 1. For example, a stored count of 0
        // greys out the button.
        if (learnCount < 1) { learnLevel2.setEnabled(false); }

        learnLevel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent learnLevel1Intent = new Intent(LearnIndexActivity.this.getApplicationContext(), LearnLevel1Activity.class);
                learnLevel1Intent.putExtra("kidName", kidName);

                // A first-time learner (count 0) gets theme 1. Anyone with a count of 1 or more
                // gets the theme chosen by kidsUtils.
                if (learnCount < 1) {
                    learnLevel1Intent.putExtra("theme_id", 1);
                }
                else {
                    learnLevel1Intent.putExtra("theme_id", kidsUtils.geTheme(LearnIndexActivity.this.getApplicationContext()));
                }

                LearnIndexActivity.this.startActivity(learnLevel1Intent);
                // Finishing here keeps this menu off the back stack, so leaving the level does not
                // return to it.
                LearnIndexActivity.this.finish();
            }
        });

        learnLevel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent learnLevel2Intent = new Intent(LearnIndexActivity.this.getApplicationContext(), LearnLevel2Activity.class);
                learnLevel2Intent.putExtra("kidName", kidName);
                learnLevel2Intent.putExtra("theme_id", kidsUtils.geTheme(LearnIndexActivity.this.getApplicationContext()));
                LearnIndexActivity.this.startActivity(learnLevel2Intent);
                LearnIndexActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes this screen.
        Toast.makeText(getApplicationContext(), getString(R.string.msg1), Toast.LENGTH_LONG).show();
    }

    /**
     * Public with a single View parameter, the form Android needs to bind a click handler from a
     * layout's onClick attribute.
     */
    public void OnCustomActionBarButtonClickHandler(View view) {
        Intent mainIndexIntent = new Intent(getApplicationContext(), MainIndexActivity.class);
        startActivity(mainIndexIntent);
        this.finish();
    }

    public static class LearnIndexFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState){
            View rootView = inflater.inflate(R.layout.fragment_learn_index, container, false);
            return rootView;
        }
    }

    public static class BannerAdLearnIndexFragment extends Fragment {
        private AdView mAdView;

        @Override public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            // getView() is non-null here because onCreateView has already returned the inflated
            // banner layout.
            mAdView = (AdView) getView().findViewById(R.id.adView);
            // Registering the emulator as a test device makes ads requested there test ads.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            mAdView.loadAd(adRequest);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_banner_ad, container, false);
        }

        @Override
        public void onPause() {
            // The AdView is assigned only in onActivityCreated, so these lifecycle callbacks guard
            // against it still being null.
            if (mAdView != null) {
                mAdView.pause();
            }
            super.onPause();
        }

        /** Called when returning to the activity */
        @Override
        public void onResume() {
            super.onResume();
            if (mAdView != null) {
                mAdView.resume();
            }
        }

        /** Called before the fragment is destroyed */
        @Override
        public void onDestroy() {
            if (mAdView != null) {
                mAdView.destroy();
            }
            super.onDestroy();
        }
    }
}
