/*
 * Runs a level 2 letter quiz: for each letter loaded from the text-to-speech table it speaks a
 * question, shows that letter's theme image in a toast, and fills a two-column grid with choices
 * from RandomButtonUtils. A tap logs the chosen item, gives spoken and toast feedback, and starts
 * a two-second timer that either moves alphabetIndex on and rebuilds the grid or, after the last
 * letter, starts a second timer that stores the totals and shows a summary dialog. The steps share
 * state through fields: alphabetIndex, attempts, right, the open database controllers and one
 * reused Dialog. The summary button and the title-bar button lead to LessonIndexActivity,
 * sometimes through FacebookLikeActivity or an interstitial ad whose close listener does the same
 * navigation.
 */
package in.vallera.varnmala;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import in.vallera.adapter.Lesson1GridAdapter;
import in.vallera.dbController.ImproveAreaDBController;
import in.vallera.dbController.SettingDBController;
import in.vallera.dbController.SuccessRateDBController;
import in.vallera.dbController.TextToSpeechDBController;
import in.vallera.dbController.ThemeImageDBController;
import in.vallera.model.ImproveAreaModel;
import in.vallera.model.ItemsModel;
import in.vallera.model.SuccessRateModel;
import in.vallera.model.TextToSpeechModel;
import in.vallera.model.ThemeImageModel;
import in.vallera.utils.KidsUtils;
import in.vallera.utils.MyAnimationUtils;
import in.vallera.utils.RandomButtonUtils;
import in.vallera.utils.SpeechTextUtils;
import in.vallera.utils.VoiceTextUtils;
import in.prak.lib.android.util.AndroidDeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LessonLevel2Activity extends FragmentActivity {

    /* UI */
    private Dialog dialog;
    /**
     * Inflated once in onCreate and reused as the view of every answer-feedback toast; its image
     * and text are rewritten on each tap.
     */
    private View toastResult;
    /**
     * Inflated once and reused for the letter-image toast that each call to updateGridView shows.
     */
    private View toastAlphabet;
    private RelativeLayout myRelativeLayout;
    private GridView gridView;
    private Lesson1GridAdapter adapter;
    private ImageSwitcher imageSwitcher;

    /**
     * Read from the launching intent and passed on to the next screen and to the level-complete
     * speech.
     */
    private String kidName;
    private Integer theme_id;
    /**
     * Counts taps. Because the grid is disabled after each tap, this works out to one per letter
     * answered.
     */
    private Integer attempts;
    /**
     * Position of the current letter in alphabetList, starting at 0. It is only increased by the
     * answer timer, and only while a next letter exists.
     */
    private Integer alphabetIndex = 0;
    private Integer right;
    /**
     * Preference file that holds the "lesson" counter read in onCreate and written when the level
     * ends.
     */
    private static final String MY_PREFS_NAME = "VARNMALA";
    /**
     * Loaded from preferences with a default of 1, and increased by exactly one each time the
     * level is finished.
     */
    private Integer lessonCount;

    /* Model */
    private List<ItemsModel> resultList = new ArrayList<>();

    /* Database Manager */
    private ImproveAreaDBController improveAreaDBController;
    private SuccessRateDBController successRateDBController;
    private ThemeImageDBController themeImageDBController;

    /* Utils */
    private SpeechTextUtils speechTextUtils = new SpeechTextUtils();
    private MyAnimationUtils myAnimationUtils = new MyAnimationUtils();
    private VoiceTextUtils voiceTextUtils = new VoiceTextUtils();
    private RandomButtonUtils randomButtonUtils = new RandomButtonUtils();
    private KidsUtils kidsUtils = new KidsUtils();

    /* List */
    private List<TextToSpeechModel> alphabetList = new ArrayList<>();

    /* Model */
    private ItemsModel itemsModel = new ItemsModel();
    private ThemeImageModel themeImageModel = new ThemeImageModel();

    /**
     * Bytes of the current letter's theme image. When null, the letter toast's image is left
     * unchanged.
     */
    private byte[] image;

    /* Model */
    private ImproveAreaModel improveAreaModel = new ImproveAreaModel();
    private SuccessRateModel successRateModel = new SuccessRateModel();

    /* Ad */
    private InterstitialAd mInterstitialAd;
    /**
     * Holds whichever timer was started last, either the per-answer timer or the level-finish
     * timer, so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;



    /**
     * Window features are requested before super.onCreate and setContentView, because a title
     * feature cannot be requested once content has been set.
     */
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //hide window title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //make full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // set hindi locale
        Locale locale = new Locale("hi","IN");
        // The Hindi locale is applied to the default and to the resource configuration before
        // setContentView, so the layout and the strings fetched below resolve against it.
        Locale.setDefault(locale);
        // Setting config to Hindi
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_lesson_level2);

        myRelativeLayout = (RelativeLayout)findViewById(R.id.container);

        TextView custom_actionbar_title = (TextView)findViewById(R.id.custom_actionbar_title);
        custom_actionbar_title.setText(getString(R.string.level2));
        ImageButton mButton = (ImageButton)findViewById(R.id.custom_actionbar_button);
        mButton.setBackgroundResource(R.drawable.ic_back);

        // Premier users and devices without a network get no banner: the banner fragment's view is
        // removed from the container.
        if(MainActivity.settingModel.getPremier() || !AndroidDeviceUtils.isNetworkConnected(getApplicationContext())){
            myRelativeLayout.removeView(findViewById(R.id.adFragment));
        }


        // prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_main));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // The interstitial is shown only from the summary and title-bar handlers. Closing it does
        // the same navigation those handlers do when no ad is loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

                Intent mIntent = new Intent(getApplicationContext(), LessonIndexActivity.class);
                mIntent.putExtra("kidName", kidName);
                // The theme passed on comes from KidsUtils.geTheme, not from the theme_id field
                // received by this screen.
                mIntent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));
                startActivity(mIntent);
                finish();
            }
        });

        // Request for Ads
        // Premium users get no ads, so no interstitial is requested for them.
        if (!MainActivity.settingModel.getPremier()) {
            mInterstitialAd.loadAd(adRequestBuilder.build());
        }

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // With no saved value, the counter starts at 1.
        lessonCount = prefs.getInt("lesson", 1);

        // UI
        kidName = getIntent().getExtras().getString("kidName");
        theme_id = getIntent().getExtras().getInt("theme_id");
        attempts = 0;
        right = 0;
        dialog = new Dialog(this);
        gridView = (GridView)findViewById(R.id.gridView);
         //prepare the Toast
        LayoutInflater toastResultLayoutInflater = getLayoutInflater();
        LayoutInflater toastAlphabetLayoutInflater = getLayoutInflater();
        toastResult = toastResultLayoutInflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
        toastAlphabet = toastAlphabetLayoutInflater.inflate(R.layout.custom_toast_alphabet, (ViewGroup) findViewById(R.id.custom_toast_layout));

        // DBManager
        improveAreaDBController = new ImproveAreaDBController(this);
        // The improve-area and success-rate controllers stay open for the whole screen, because
        // taps and the level end write through them. They are closed in onDestroy.
        improveAreaDBController.openDBWrite();

        successRateDBController = new SuccessRateDBController(this);
        successRateDBController.openDBWrite();

        // The text-to-speech controller is needed only to load the letter list once, so it is
        // closed right away.
        TextToSpeechDBController textToSpeechDBController = new TextToSpeechDBController(this);
        textToSpeechDBController.openDBRead();
        alphabetList = textToSpeechDBController.getAllTextToSpeech();
        textToSpeechDBController.closeDB();

        themeImageDBController = new ThemeImageDBController(this);
        // The theme-image controller stays open, because updateGridView queries it for every
        // letter.
        themeImageDBController.openDBRead();

        // Presents the first letter, index 0.
        updateGridView();
    }

    @SuppressLint("InflateParams")
    private void updateGridView() {

        // Builds the question for alphabetIndex. alphabetIndex must be below alphabetList.size();
        // an empty list would fail at the get calls below.
        gridView = (GridView) findViewById(R.id.gridView);
        // resultList is replaced for each letter. The click listener reads the field when a tap
        // happens, so grid positions map to the current choices.
        resultList = randomButtonUtils.getRandomButton(alphabetIndex, alphabetList, theme_id, getApplicationContext());
        adapter = new Lesson1GridAdapter(LessonLevel2Activity.this, resultList);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(2);
        gridView.setPadding(30, 30, 30, 30);
        gridView.setColumnWidth(100);
        gridView.setVerticalSpacing(10);
        gridView.setHorizontalSpacing(10);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        adapter.notifyDataSetChanged();

        // The spoken question is the letter's speech text followed by the shared question phrase,
        // spoken at rate 0.6f like every other phrase here.
        String msgToSpeech = alphabetList.get(alphabetIndex).getTextToSpeech() + voiceTextUtils.getQuestion();
        speechTextUtils.speakText(msgToSpeech,0.6f);

        // Setting the listener again on each call replaces the previous one, so only one handler
        // is active per letter.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Disabling the grid stops a second tap from counting another attempt and logging
                // another row before the timer moves to the next letter; it is enabled again when
                // that timer moves on to another letter.
                gridView.setEnabled(false);
                // Example: with 10 letters and 7 correct taps, attempts ends at 10 and right at 7,
                // so the summary shows 3 wrong.
                attempts++;
                improveAreaModel.setResult(resultList.get(position).getResult());
                improveAreaModel.setAlphabet(resultList.get(position).getItemName());
                improveAreaModel.setLevel(2);
                // Every tap is stored with level 2, whether the chosen item was right or wrong.
                improveAreaDBController.insertImproveArea(improveAreaModel);

                // Correctness comes from the result flag on the tapped item, as set by
                // RandomButtonUtils.
                if(resultList.get(position).getResult()){

                    String msg = voiceTextUtils.getSuccess();
                    right++;
                    @SuppressLint("InflateParams") ImageView toastImage = (ImageView) toastResult.findViewById(R.id.custom_toast_image);
                    toastImage.setImageResource(R.drawable.success);
                    TextView toastText = (TextView) toastResult.findViewById(R.id.custom_toast_message);
                    toastText.setText(msg);

                    final Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    // The success toast sits at the top and is centred horizontally. The
                    // wrong-answer toast below uses top gravity alone.
                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.setView(toastResult);
                    toast.show();

                    speechTextUtils.speakText(msg,0.6f);

                }else{

                    String msg = voiceTextUtils.getWrong();
                    @SuppressLint("InflateParams") ImageView toastImage = (ImageView) toastResult.findViewById(R.id.custom_toast_image);
                    toastImage.setImageResource(R.drawable.fail);
                    TextView toastText = (TextView) toastResult.findViewById(R.id.custom_toast_message);
                    toastText.setText(msg);

                    final Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.setView(toastResult);
                    toast.show();

                    speechTextUtils.speakText(msg,0.6f);
                }

                /* Time Handler */
                loadTimer();
            }

        });

        // The letter-image toast is shown after the grid is rebuilt and the question is spoken,
        // using the image stored for this letter's id and the current theme.
        @SuppressLint("InflateParams") ImageView toastAlphaImage = (ImageView)toastAlphabet.findViewById(R.id.custom_toast_image);
        themeImageModel = themeImageDBController.getThemeImage(alphabetList.get(alphabetIndex).getId(), theme_id);
        itemsModel.setItemImage(themeImageModel.getThemeImage());
        image=itemsModel.getItemImage();
        if (image!=null){
            toastAlphaImage.setImageDrawable(kidsUtils.byteToDrawable(image));
        }
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastAlphabet);
        toast.show();

    }

    /**
     * Starts a two-second timer after an answer. The one-second ticks do nothing; only onFinish
     * acts.
     */
    private void loadTimer() {

        countDownTimer = new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }


            @Override
            public void onFinish() {

                // Example: with 5 letters, index 3 moves to 4 and a new grid is built; at index 4
                // the finish step starts, and the grid stays disabled so no further taps count.
                if(alphabetIndex < alphabetList.size()-1){
                    alphabetIndex++;
                    updateGridView();
                    // The grid is enabled only after the new choices are in place, so a tap always
                    // refers to the new letter.
                    gridView.setEnabled(true);
                }else {
                    levelFinishAlertDialog();
                }
            }
        }.start();

    }

    /* Alert Dalogbox setup */
    void buyNowAlert(){

        // Shows a modal offer in the shared dialog. OK opens PurchaseActivity and the other button
        // simply leaves; both finish this screen.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_buy_now);
        dialog.setTitle( getString(R.string.app_name));

        Button dialogButton = (Button) dialog.findViewById(R.id.buttonOK);
        Button dialogButton1 = (Button) dialog.findViewById(R.id.buttonLetter);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(),PurchaseActivity.class);
                startActivity(intent);
                finish();
            }
        });

        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }


    /* Alert Dalogbox setup */
    @SuppressLint("InflateParams")
    void rateUsAlert(){

        // The shared dialog becomes a modal rate prompt. Its other button just dismisses and
        // finishes.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_rate_us);
        dialog.setTitle( getString(R.string.app_name));

        Button dialogButton = (Button) dialog.findViewById(R.id.buttonOK);
        Button dialogButton1 = (Button) dialog.findViewById(R.id.buttonLetter);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Accepting grants level 2 full access and marks rating done on the shared
                // settings model, then saves it before leaving for the store.
                MainActivity.settingModel.setLevel2FullAccess(true);
                MainActivity.settingModel.setRateUs(true);
                SettingDBController insUpdDelSetting = new SettingDBController(getApplicationContext());
                insUpdDelSetting.openDBWrite();
                insUpdDelSetting.insertSetting(MainActivity.settingModel);
                insUpdDelSetting.closeDB();

                dialog.dismiss();
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // The market: URI is tried first. If no app handles it, the Play Store web page is
                // opened instead.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
                finish();
            }
        });

        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }


    void levelFinishAlertDialog(){

        // Waits two more seconds after the last answer's feedback, then records the level and
        // shows the summary.
        countDownTimer = new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {

                // The counter is written back under the same "lesson" key it was read from; apply
                // saves it asynchronously.
                lessonCount++;
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putInt("lesson", lessonCount);
                editor.apply();

                speechTextUtils.speakText(voiceTextUtils.getLevelComplete(kidName,"Level 2"), 0.6f);

                successRateModel.setLevel(2);
                successRateModel.setTotal(attempts);
                successRateModel.setRight(right);
                // Wrong answers are not counted directly. They are derived as attempts minus
                // right, which is valid because each letter takes exactly one tap.
                successRateModel.setWrong(attempts - right);
                // One success-rate row is stored per completed run of the level.
                successRateDBController.createSuccessRate(successRateModel);

                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_aleat_dialog);
                dialog.setTitle("बहुत बढ़िया");

                Button dialogButton = (Button) dialog.findViewById(R.id.buttonOK);
                TextView totalText = (TextView)dialog.findViewById(R.id.totalView);
                TextView rightText = (TextView)dialog.findViewById(R.id.rightView);
                TextView wrongText = (TextView)dialog.findViewById(R.id.wrongView);

                // The summary reads from the same counters just saved, so the dialog matches the
                // stored row.
                totalText.setText("Total " + String.valueOf(attempts));
                rightText.setText(right.toString());
                wrongText.setText(successRateModel.getWrong().toString());

                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // A user who has not liked the page is sent to FacebookLikeActivity first.
                        // Otherwise a loaded interstitial is shown, and its close listener does
                        // the navigation. Failing both, the user goes straight to the lesson
                        // index.
                        if(!MainActivity.settingModel.getLikeUs()){

                            Intent mIntent = new Intent(getApplicationContext(), FacebookLikeActivity.class);
                            mIntent.putExtra("kidName", kidName);
                            // This path passes the theme_id this screen received, while the other
                            // two paths use KidsUtils.geTheme.
                            mIntent.putExtra("theme_id", theme_id);
                            startActivity(mIntent);
                            finish();

                        }else if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();

                        }else{
                            Intent mIntent = new Intent(getApplicationContext(), LessonIndexActivity.class);
                            mIntent.putExtra("kidName", kidName);
                            mIntent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));
                            startActivity(mIntent);
                            finish();
                        }
                    }
                });

                dialog.show();

            }
        }.start();
    }


    /**
     * Fragment that displays a Google Ad banner.
     */
    public static class BannerAdLessonLevel2Fragment extends Fragment {
        /**
         * Set only in onActivityCreated, which is why each lifecycle method below checks it for
         * null.
         */
        private AdView mAdView;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Locate the AdView in the fragment's layout.
            mAdView = (AdView) getView().findViewById(R.id.adView);
            // The request registers the emulator as a test device, so ads shown on an emulator are
            // test ads.
            AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            mAdView.loadAd(request);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_banner_ad, container, false);
        }

        @Override
        public void onPause() {
            // Pausing, resuming and destroying the AdView follow the fragment's own lifecycle, so
            // the banner stops working while the fragment is not visible.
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
     * A simple class that inflates the fragment_lesson_level2 layout.
     */
    public static class LessonLevel2Fragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the lesson layout.
            View rootView = inflater.inflate(R.layout.fragment_lesson_level2, container, false);
            return rootView;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key only shows a message. Leaving goes through
        // the title-bar button or the summary dialog.
        Toast.makeText(getApplicationContext(), getString(R.string.msg1), Toast.LENGTH_LONG).show();
    }


    // Action Bar Back Button
    public void OnCustomActionBarButtonClickHandler(View v){

        // Public with a View parameter so a layout can bind it as a click handler. When an ad is
        // loaded, navigation waits until the ad's close listener runs.
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }else{
            Intent mIntent = new Intent(getApplicationContext(), LessonIndexActivity.class);
            mIntent.putExtra("kidName", kidName);
            mIntent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));
            startActivity(mIntent);
            finish();
        }


    }

    /**
     * A timer still pending when the screen goes would go on in the finished screen, so it is
     * cancelled, and the controllers opened in onCreate are closed.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        improveAreaDBController.closeDB();
        successRateDBController.closeDB();
        themeImageDBController.closeDB();
        super.onDestroy();
    }
}
