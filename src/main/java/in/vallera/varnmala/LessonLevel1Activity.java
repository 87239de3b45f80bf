/*
 * Runs a level-one alphabet quiz. For each entry of alphabetList it shows the theme image, speaks
 * the letter with a question, and fills a two-column grid of answer buttons from
 * RandomButtonUtils. A tap logs an improve-area record, shows and speaks feedback, and starts
 * loadTimer, which after two seconds calls switchImage and updateGridView for the next entry.
 * After the last entry, levelFinishAlertDialog stores the lesson count and success totals, then
 * shows a score dialog that leads to the like screen, an interstitial ad or the lesson index. The
 * database controllers opened in onCreate stay open until onDestroy, and alphabetIndex, attempts,
 * right and the shared dialog carry state between these steps.
 */
package in.vallera.varnmala;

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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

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

public class LessonLevel1Activity extends FragmentActivity {
    private SettingDBController settingDBController;
    private ThemeImageDBController themeImageDBController;
    private SuccessRateDBController successRateDBController;
    private ImproveAreaDBController improveAreaDBController;
    private ImageSwitcher imageSwitcher;
    private RelativeLayout myRelativeLayout;
    private Dialog dialog;
    /**
     * Name of the private preferences file whose "lesson" key holds the lesson count: it is read
     * in onCreate and rewritten in levelFinishAlertDialog.
     */
    private static final String MY_PREFS_NAME = "VARNMALA";
    /**
     * alphabetIndex starts at 0 and indexes alphabetList. Only loadTimer advances it, and it never
     * goes past alphabetList.size() - 1. lessonCount is set from preferences in onCreate.
     */
    private Integer lessonCount, alphabetIndex = 0;
    /**
     * Answer items for the grid currently shown; the click handler reads getResult at the tapped
     * position to decide right or wrong.
     */
    private List<ItemsModel> resultList = new ArrayList<ItemsModel>();
    private GridView gridView;
    private Lesson1GridAdapter adapter;
    private SpeechTextUtils speechTextUtils = new SpeechTextUtils();
    private MyAnimationUtils myAnimationUtils = new MyAnimationUtils();
    private VoiceTextUtils voiceTextUtils = new VoiceTextUtils();
    private RandomButtonUtils randomButtonUtils = new RandomButtonUtils();
    private KidsUtils kidsUtils = new KidsUtils();
    private List<TextToSpeechModel> alphabetList = new ArrayList();
    /**
     * Reused for whichever letter is on screen; its item name is what each improve-area record
     * stores as the alphabet.
     */
    private ItemsModel itemsModel = new ItemsModel();
    private ThemeImageModel themeImageModel = new ThemeImageModel();
    private ImproveAreaModel improveAreaModel = new ImproveAreaModel();
    private SuccessRateModel successRateModel = new SuccessRateModel();
    /**
     * attempts counts every tap and right counts the correct taps; both reset to 0 in onCreate and
     * give wrong as attempts - right at the end. theme_id comes from the launching intent and
     * selects the theme images.
     */
    private Integer attempts, right, theme_id;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds only the most recently started timer, since loadTimer and levelFinishAlertDialog both
     * overwrite it; onDestroy cancels whatever it points to.
     */
    private CountDownTimer countDownTimer;
    private String kidName;
    /**
     * Inflated once in onCreate and reused by every feedback toast; its image and message are
     * overwritten on each tap.
     */
    private View toastLayout;
    private byte[] image;

    /**
     * The window feature request stays before super.onCreate and setContentView, because features
     * must be requested before any content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Removing title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        //Hindi Locale
        Locale.setDefault(new Locale("hi", "IN"));
        // Switches the base context's resource configuration to hi-IN before setContentView, so
        // the layout and strings inflated below resolve against Hindi resources.
        Configuration config = this.getBaseContext().getResources().getConfiguration();
        config.locale = new Locale("hi", "IN");
        this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_lesson_level1);
        myRelativeLayout = (RelativeLayout) findViewById(R.id.container);
        // The banner ad fragment is dropped from the layout for premium users or when there is no
        // network. The interstitial below is still created either way.
        if (MainActivity.settingModel.getPremier() || !AndroidDeviceUtils.isNetworkConnected(getApplicationContext())) {
            myRelativeLayout.removeView(findViewById(R.id.adFragment));
        }
        TextView custom_actionbar_title = (TextView) findViewById(R.id.custom_actionbar_title);
        custom_actionbar_title.setText(getString(R.string.level1));
        ImageButton custom_actionbar_btn = (ImageButton) findViewById(R.id.custom_actionbar_button);
        custom_actionbar_btn.setBackgroundResource(R.drawable.ic_back);
        // Create the interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_main));
        // Create ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Begin loading your interstitial.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            // Closing an interstitial is how the screen is left once an ad was shown. The theme
            // passed on is read again through kidsUtils.geTheme instead of the theme_id field.
            @Override
            public void onAdClosed() {
                //Redirect to LessonIndexActivity after Google interstitial AD closed
                Intent intent = new Intent(getApplicationContext(), LessonIndexActivity.class);
                intent.putExtra("kidName", kidName);
                intent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));
                startActivity(intent);
                finish();
            }
        });
        // Premium users get no ads, so no interstitial is requested for them.
        if (!MainActivity.settingModel.getPremier()) {
            // For premium users loadAd is never called, so isLoaded stays false and every caller
            // falls through to navigating directly.
            mInterstitialAd.loadAd(adRequestBuilder.build());
        }
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // When no count has been stored yet, this yields 1.
        lessonCount = prefs.getInt("lesson", 1); //1 is the default value.
        // The launching intent must carry extras; if "theme_id" is absent, getInt yields 0.
        kidName = getIntent().getExtras().getString("kidName");
        theme_id = getIntent().getExtras().getInt("theme_id");
        attempts = 0;
        right = 0;
        dialog = new Dialog(this);
        gridView = (GridView) findViewById(R.id.gridView);
        //Get custom toast context
        LayoutInflater li = getLayoutInflater();
        toastLayout = li.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
        // Create DB controllers for improve area and success rate
        improveAreaDBController = new ImproveAreaDBController(this);
        // Opened for writing here and held open, because every tap inserts an improve-area row and
        // the finish timer writes the success totals; both are closed in onDestroy.
        improveAreaDBController.openDBWrite();
        successRateDBController = new SuccessRateDBController(this);
        successRateDBController.openDBWrite();
        // Fetch all records stored in text-to-speech table
        TextToSpeechDBController textToSpeechDBController = new TextToSpeechDBController(this);
        textToSpeechDBController.openDBRead();
        // The order and length of this list fix the order and length of the lesson. If it is
        // empty, the get(alphabetIndex) calls below fail on index 0.
        alphabetList = textToSpeechDBController.getAllTextToSpeech();
        // This controller is needed only for the single read above, so it is closed at once,
        // unlike the others.
        textToSpeechDBController.closeDB();
        imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // The switcher calls this factory for each child view it needs. Every child fills
                // the switcher, and FIT_CENTER keeps the image's aspect ratio.
                ImageView myView = new ImageView(getApplicationContext());
                myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                myView.setLayoutParams(new ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                return myView;
            }
        });
        // Fetch selected image from theme
        themeImageDBController = new ThemeImageDBController(this);
        // Kept open after onCreate, because switchImage queries it again for every following
        // letter.
        themeImageDBController.openDBRead();
        // Looks up the image for the first letter's id within the selected theme.
        themeImageModel = themeImageDBController.getThemeImage(
                alphabetList.get(alphabetIndex).getId(),
                theme_id);
        // Set value to Items entity.
        itemsModel.setItemName(alphabetList.get(alphabetIndex).getTextToSpeech());
        itemsModel.setItemImage(themeImageModel.getThemeImage());
        itemsModel.setResult(false);
        itemsModel.setSpeechRate(0.6f);
        image = itemsModel.getItemImage();
        // With no stored image the switcher is left unchanged, rather than decoding null.
        if (image != null)
            imageSwitcher.setImageDrawable(kidsUtils.byteToDrawable(image));
        // Builds the first grid and speaks the first question; later grids come from loadTimer.
        updateGridView();
    }

    /**
     * Called once from onCreate and then after each letter. Each call builds a new adapter over a
     * fresh random set of answers for alphabetIndex and registers the click listener again.
     */
    private void updateGridView() {
        gridView = (GridView) findViewById(R.id.gridView);
        // The returned items carry getResult flags, and the click handler treats a true flag as
        // the correct answer.
        resultList = randomButtonUtils.getRandomButton(alphabetIndex,
                alphabetList,
                theme_id,
                getApplicationContext());
        adapter = new Lesson1GridAdapter(LessonLevel1Activity.this, resultList);
        gridView.setAdapter(adapter);
        // Layout values are passed as raw pixels: two columns, 30 px padding, 10 px spacing.
        gridView.setNumColumns(2);
        gridView.setPadding(30, 30, 30, 30);
        gridView.setColumnWidth(100);
        gridView.setVerticalSpacing(10);
        gridView.setHorizontalSpacing(10);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        adapter.notifyDataSetChanged();


        // The spoken prompt is the letter's text followed directly by the question phrase from
        // VoiceTextUtils.
        String msgToSpeech = alphabetList.get(alphabetIndex).getTextToSpeech() + voiceTextUtils.getQuestion();
        speechTextUtils.speakText(msgToSpeech, 0.6f);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Disabled so a second tap during the two-second pause in loadTimer cannot record
                // another attempt or start a second timer that would advance alphabetIndex twice;
                // onFinish re-enables it while another letter follows.
                gridView.setEnabled(false);
                //Increment the Attempts
                attempts++;
                //Insert Attempt data for Improved Area screen
                improveAreaModel.setResult(resultList.get(position).getResult());
                improveAreaModel.setAlphabet(itemsModel.getItemName());
                improveAreaModel.setLevel(1);
                // One improve-area row per tap, holding the chosen button's result, the current
                // letter and level 1. The same model object is reused, and its fields are
                // overwritten before each insert.
                improveAreaDBController.insertImproveArea(improveAreaModel);


                // A correct tap counts toward right and shows the success image centered at the
                // top. Wrong taps only add to attempts, which is why the two totals differ at the
                // end.
                if (resultList.get(position).getResult()) {
                    right++;
                    String msg = voiceTextUtils.getSuccess();
                    ImageView toastImage = (ImageView) toastLayout.findViewById(R.id.custom_toast_image);
                    toastImage.setImageResource(R.drawable.success);
                    TextView toast_message = (TextView) toastLayout.findViewById(R.id.custom_toast_message);
                    toast_message.setText(msg);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.setView(toastLayout);
                    toast.show();
                    speechTextUtils.speakText(msg, 0.6f);
                } else {
                    String msg = voiceTextUtils.getWrong();
                    ImageView toastImage = (ImageView) toastLayout.findViewById(R.id.custom_toast_image);
                    toastImage.setImageResource(R.drawable.fail);
                    TextView toast_message = (TextView) toastLayout.findViewById(R.id.custom_toast_message);
                    toast_message.setText(msg);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    // The wrong-answer toast uses only TOP gravity, without the horizontal
                    // centering of the success toast.
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.setView(toastLayout);
                    toast.show();
                    speechTextUtils.speakText(msg, 0.6f);
                }
                // Started after the feedback, so the spoken message plays before the next letter
                // replaces the screen.
                loadTimer();
            }
        });
    }

    //Image Switcher
    void switchImage(Integer alphabetIndex) {
        // 800 ms in and out animations are set on every call, so the switch to the new image is
        // animated.
        imageSwitcher.setInAnimation(myAnimationUtils.getAnimationIn(this, 800));
        imageSwitcher.setOutAnimation(myAnimationUtils.getAnimationOut(this, 800));

        // The parameter shadows the field; loadTimer passes the field after incrementing it, so
        // both hold the same index.
        themeImageModel = themeImageDBController.getThemeImage(
                alphabetList.get(alphabetIndex).getId(),
                theme_id);
        // Set value to Items entity.
        itemsModel.setItemName(alphabetList.get(alphabetIndex).getTextToSpeech());
        itemsModel.setItemImage(themeImageModel.getThemeImage());
        itemsModel.setResult(false);
        itemsModel.setSpeechRate(0.6f);
        image = itemsModel.getItemImage();
        if (image != null)
            imageSwitcher.setImageDrawable(kidsUtils.byteToDrawable(image));

        // Speaks the bare letter name. updateGridView, which runs right after in loadTimer, then
        // speaks the letter again with the question.
        speechTextUtils.speakText(itemsModel.getItemName(), itemsModel.getSpeechRate());
    }

    private void loadTimer() {
        // Runs for 2000 ms with 1000 ms ticks; the ticks do nothing, so the timer serves only as a
        // two-second delay before onFinish.
        countDownTimer = new CountDownTimer(2000L, 1000L) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // With ten entries the indices run 0 to 9. At index 8 this moves to 9 and
                // re-enables the grid; at 9 the level ends and the grid stays disabled, so no tap
                // counts after the last answer.
                if (alphabetIndex < alphabetList.size() - 1) {
                    alphabetIndex++;
                    //Display Alphabet Image
                    switchImage(alphabetIndex);
                    //Update gridview
                    updateGridView();
                    //Re-enable grid view
                    gridView.setEnabled(true);
                } else {
                    //Show Alert for Level Complete
                    levelFinishAlertDialog();
                }
            }
        }.start();
    }

    //Buy Now - Alert Dialog Started
    void buyNowAlert() {
        // Reuses the activity's single dialog and makes it non-cancelable, so it can only be
        // closed through one of its two buttons.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_buy_now);
        dialog.setTitle(getString(R.string.app_name));
        Button okButton = (Button) dialog.findViewById(R.id.buttonOK);
        Button letterButton = (Button) dialog.findViewById(R.id.buttonLetter);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //Buy Program Started
                Intent intent = new Intent(getApplicationContext(), PurchaseActivity.class);
                // The lesson screen is finished after opening the purchase screen, so pressing
                // back from the purchase screen does not return to a half-done lesson.
                startActivity(intent);
                finish();
            }
        });
        letterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }



    //Share with Friends
    void shareUs() {
        // App icon
        Uri imageUri = Uri.parse("android.resource://"
                + getPackageName() + "/drawable/ic_launcher");
        // App Link
        Uri appUri = Uri.parse("http://play.google.com/store/apps/details?id="
                + getApplicationContext().getPackageName());
        // Create the intent
        Intent shareIntent = new Intent();
        // Sends the app's store link as EXTRA_TEXT and the launcher icon's resource URI as the
        // stream. FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the icon.
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Hindi Varnmala");
        shareIntent.putExtra(Intent.EXTRA_TEXT, appUri);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // set the type
        shareIntent.setType("image/jpeg");
        // grant read permission on the shared image
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // build the share chooser
        startActivity(Intent.createChooser(shareIntent, "Share App"));
    }
    //Share with Friends


    void rateUsAlert() {
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_rate_us);
        dialog.setTitle(getString(R.string.app_name));
        Button okButton = (Button) dialog.findViewById(R.id.buttonOK);
        Button letterButton = (Button) dialog.findViewById(R.id.buttonLetter);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Set access and rate-us flags
                MainActivity.settingModel.setLevel1FullAccess(true);
                // Both flags are set on the shared MainActivity.settingModel before it is
                // persisted, so other screens that read that model see the change without
                // reloading it.
                MainActivity.settingModel.setRateUs(true);

                //SettingDB Object
                SettingDBController settingDBController = new SettingDBController(getApplicationContext());
                // A short-lived controller writes the whole settings model through insertSetting
                // and is closed immediately.
                settingDBController.openDBWrite();
                settingDBController.insertSetting(MainActivity.settingModel);
                settingDBController.closeDB();

                dialog.dismiss();

                // This will locate the Application on GooglePlay
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());

                // Create a new Intent this will direct us to Google Play
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Fall back to the web store if the Play Store app is missing
                try{
                    // Tries the market: scheme first; when no app can handle it,
                    // ActivityNotFoundException leads to the web store URL.
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
                // Finished on both paths, even when the store could not be opened.
                finish();
            }
        });
        letterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Waits another two seconds, so the last answer's spoken feedback can finish before the
     * completion message is spoken.
     */
    void levelFinishAlertDialog() {
        //Delaying for sound play
        countDownTimer = new CountDownTimer(2000L, 1000L) {

            public void onTick(long millisUntilFinished) {
                // not used
            }

            public void onFinish() {
                // The stored count goes up by one per completed level; from the default 1, the
                // first completion stores 2. apply() writes in the background.
                lessonCount++;
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putInt("lesson", lessonCount); //Storing lesson count value
                editor.apply();

                String msg = "Level 1";
                speechTextUtils.speakText(voiceTextUtils.getLevelComplete(kidName, msg), 0.6f);


                successRateModel.setLevel(1);
                successRateModel.setTotal(attempts);
                successRateModel.setRight(right);
                // Wrong is derived, not counted: 12 attempts with 10 right gives 2 wrong, which
                // the dialog below shows.
                successRateModel.setWrong(attempts - right);
                // Insert successRateModel record in DB
                successRateDBController.createSuccessRate(successRateModel);

                dialog.setCancelable(false);
                // The shared dialog gets the score layout here. Only the total label has text
                // added to it; right and wrong show bare numbers.
                dialog.setContentView(R.layout.custom_aleat_dialog);
                dialog.setTitle("बहुत बढ़िया");
                Button okButton = (Button) dialog.findViewById(R.id.buttonOK);
                TextView totalView = (TextView) dialog.findViewById(R.id.totalView);
                TextView rightView = (TextView) dialog.findViewById(R.id.rightView);
                TextView wrongView = (TextView) dialog.findViewById(R.id.wrongView);
                totalView.setText("Total " + attempts.toString());
                rightView.setText(right.toString());
                wrongView.setText(successRateModel.getWrong().toString());
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        //ShowCase - like us
                        if (!MainActivity.settingModel.getLikeUs()) {
                            //Redirect to FacebookLike activity
                            Intent intent = new Intent(getApplicationContext(), FacebookLikeActivity.class);
                            // Until the user has liked the app, the like screen takes priority
                            // over the ad. This branch passes the theme_id field, while the others
                            // read the theme again through kidsUtils.geTheme.
                            intent.putExtra("kidName", kidName);
                            intent.putExtra("theme_id", theme_id);
                            startActivity(intent);
                            finish();
                        } else {
                            if (mInterstitialAd.isLoaded()) {
                                // Showing the ad does not navigate by itself; leaving the screen
                                // happens in onAdClosed.
                                mInterstitialAd.show();
                            } else {
                                //Redirect to LessonIndexActivity
                                Intent intent = new Intent(getApplicationContext(), LessonIndexActivity.class);
                                intent.putExtra("kidName", kidName);
                                intent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });
                dialog.show();
            }

        }.start();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never leaves the lesson and only shows a message.
        // The action bar button is the way out.
        Toast.makeText(getApplicationContext(), getString(R.string.msg1), Toast.LENGTH_LONG).show();
    }


    // OnCustomActionBarButtonClickHandler
    public void OnCustomActionBarButtonClickHandler(View v) {
        // Same exit rule as the score dialog: show the interstitial if one is loaded, otherwise go
        // straight to the lesson index with the kid's name and theme.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            //Redirect to LessonIndexActivity
            Intent intent = new Intent(getApplicationContext(), LessonIndexActivity.class);
            intent.putExtra("kidName", kidName);
            intent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));
            startActivity(intent);
            finish();
        }
    }


    /**
     * Hosts the banner ad and forwards the fragment's pause, resume and destroy callbacks to the
     * AdView.
     */
    public static class BannerAdLessonLevel1Fragment extends Fragment {
        private AdView mAdView;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // The ad view is looked up here rather than in onCreateView, because getView() returns
            // the inflated layout only after onCreateView has run. The request registers the
            // emulator as a test device.
            super.onActivityCreated(savedInstanceState);
            // Gets the ad view defined in layout/fragment_banner_ad.xml.
            mAdView = (com.google.android.gms.ads.AdView) getView().findViewById(R.id.adView);

            // Create an ad request with the emulator registered as a test device.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_banner_ad, container, false);
        }

        /** Called when leaving the activity */
        @Override
        public void onPause() {
            // mAdView is assigned only in onActivityCreated, so each lifecycle forward checks it
            // for null first.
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

        /** Called before the activity is destroyed */
        @Override
        public void onDestroy() {
            if (mAdView != null) {
                mAdView.destroy();
            }
            super.onDestroy();
        }
    }

    /**
     * Only inflates the lesson layout; all quiz logic lives in the activity.
     */
    public static class LessonLevel1Fragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_lesson_level1, container, false);
            return rootView;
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
