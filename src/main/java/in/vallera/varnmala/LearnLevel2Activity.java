/*
 * Runs a full-screen learning screen that steps through the text-to-speech entries from index 13
 * to the last one. For each entry it shows the theme image and speaks the entry's text. Two
 * seconds later it shows one randomly chosen object for that entry, sets the matching description
 * text and speaks that too. Theme and object images missing from the local databases are fetched
 * with Volley and written back, so later visits read them locally. The Next and Previous buttons
 * are disabled while a step plays and are re-enabled by buttonEnableDisable; at the last entry a
 * completion dialog leads to the like page, an interstitial ad or the index screen. All steps
 * share alphabetIndex, itemsModel, the open database controllers and the countDownTimer field.
 */
package in.vallera.varnmala;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import in.vallera.dbController.ObjectDBController;
import in.vallera.dbController.TextToSpeechDBController;
import in.vallera.dbController.ThemeImageDBController;
import in.vallera.model.ItemsModel;
import in.vallera.model.ObjectModel;
import in.vallera.model.TextToSpeechModel;
import in.vallera.model.ThemeImageModel;
import in.vallera.utils.KidsUtils;
import in.vallera.utils.MyAnimationUtils;
import in.vallera.utils.SpeechTextUtils;
import in.vallera.utils.VoiceTextUtils;
import in.vallera.volleyApp.AppController;
import in.prak.lib.android.util.AndroidDeviceUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Extends FragmentActivity so the support-library fragments nested below can be used by this
 * screen.
 */
public class LearnLevel2Activity extends FragmentActivity {

    private RelativeLayout myRelativeLayout;
    /**
     * Loaded only for non-premium users. Because onAdClosed starts the index screen and finishes
     * this one, showing the ad is itself one of the ways out.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Holds only the most recently started timer, which is the one onDestroy cancels.
     */
    private CountDownTimer countDownTimer;
    /**
     * Preferences file whose "learn" key holds the practice count read and bumped in onCreate.
     */
    private final static String MY_PREFS_NAME = "VARNMALA";
    /**
     * Per-attempt socket timeout in milliseconds for both image downloads.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 5000;

    /**
     * Current position in alphabetList and, in parallel, in myVarnmalaList. The Previous button
     * never moves it below 13, so this screen covers entries 13 through the last.
     */
    private Integer alphabetIndex = 13;
    private ImageButton nextButton;
    private ImageButton previousButton;
    private ImageSwitcher imageSwitcher;
    private TextSwitcher textSwitcher1;
    private ImageSwitcher objectSwitcher1;
    private String kidName;
    private ProgressDialog pDialog;
    /**
     * Read from the launching intent; selects stored theme images and forms part of the theme
     * download URL.
     */
    private Integer theme_id;
    private ThemeImageDBController themeImageDBController;
    /**
     * One builder reused for the finish dialog, which sets its title, message and button each time
     * it is shown.
     */
    private AlertDialog.Builder alertDialog;
    /**
     * Practice count after this visit's increment; decides which finish message is shown.
     */
    private Integer learnCount;

    //speech text utils
    private SpeechTextUtils speechTextUtils = new SpeechTextUtils();

    private MyAnimationUtils myAnimationUtils = new MyAnimationUtils();
    private KidsUtils kidsUtils = new KidsUtils();
    private VoiceTextUtils voiceTextUtils = new VoiceTextUtils();

    /***********************
     * TextToSpeechDBController Model object and model list
     *********************/

    private List<TextToSpeechModel> alphabetList = new ArrayList<>();

    /***********************
     * ObjectModel DB
     *********************/

    private List<ObjectModel> objectModelList = new ArrayList<>();
    /**
     * Opened in onCreate and left open, because button clicks reload object lists and downloads
     * call updateObject through it.
     */
    private ObjectDBController objectDBController;

    /***********************
     * ItemsModel object
     *********************/

    private ItemsModel itemsModel = new ItemsModel();

    /***********************
     * ThemeImageModel object
     *********************/
    private ThemeImageModel themeImageModel = new ThemeImageModel();

    /***********************
     * ObjectModel object and model list
     *********************/
    private ObjectModel objectModel = new ObjectModel();

    // byte image
    private byte[] image;

    /**
     * Descriptions indexed like alphabetList; switchObject1 reads it at alphabetIndex, so it needs
     * at least as many entries as alphabetList.
     */
    private List<String> myVarnmalaList = new ArrayList<>();


    /**
     * requestWindowFeature must run before any content is set, which is why the window setup comes
     * ahead of super.onCreate and setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // Forces the hi-IN locale as the JVM default and on the base context resources before the
        // layout is inflated, so strings and layouts resolve from the Hindi resources.
        Locale.setDefault(new Locale("hi", "IN"));
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = new Locale("hi", "IN");
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_learn_level2);


        //Relative layout
        myRelativeLayout = (RelativeLayout) findViewById(R.id.container);
        //Header area
        //*Custom Header info*//
        TextView custom_actionbar_title = (TextView) findViewById(R.id.custom_actionbar_title);
        custom_actionbar_title.setText(getString(R.string.swar));
        ImageButton custom_actionbar_button = (ImageButton) this.findViewById(R.id.custom_actionbar_button);
        custom_actionbar_button.setBackgroundResource(R.drawable.ic_back);

        // With no banner fragment in the layout, premium or offline users see no banner; the
        // interstitial is handled separately below.
        if (MainActivity.settingModel.getPremier() || !AndroidDeviceUtils.isNetworkConnected(getApplicationContext())) {
            //Remove Ad for premier users or when offline
            myRelativeLayout.removeView(findViewById(R.id.adFragment));
        }

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_main));

        // Create ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

                // Closing the ad is an exit: it opens the index screen with the kid's name and the
                // theme currently stored by kidsUtils, then finishes this screen.
                Intent intent = new Intent(getApplicationContext(), LearnIndexActivity.class);
                intent.putExtra("kidName", kidName);
                intent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));
                startActivity(intent);
                finish();

            }
        });

        // Begin loading your interstitial.
        // Premium users get no ads, so no interstitial is requested for them.
        if (!MainActivity.settingModel.getPremier()) {
            // For premium users nothing is loaded, so isLoaded stays false and every exit path
            // navigates directly.
            mInterstitialAd.loadAd(adRequestBuilder.build());
        }


        myVarnmalaList = kidsUtils.getMyVarnmalaDesc();
        // Get learn count
        SharedPreferences learnCountPrefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Reads the stored count with a default of 1, adds one and writes it back, so a first
        // visit stores 2; apply writes asynchronously.
        learnCount = learnCountPrefs.getInt("learn", 1);
        learnCount++;
        SharedPreferences.Editor editorLearn = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editorLearn.putInt("learn", learnCount);
        editorLearn.apply();

        pDialog = new ProgressDialog(this);
        // Assumes the launching intent carries extras; getExtras returning null would throw here.
        // A missing theme_id reads as 0.
        kidName = getIntent().getExtras().getString("kidName");
        theme_id = getIntent().getExtras().getInt("theme_id");

        alertDialog = new AlertDialog.Builder(LearnLevel2Activity.this);

        // Load alphabet list

        TextToSpeechDBController textToSpeechDBController = new TextToSpeechDBController(this);
        // The whole list is read into memory, so the database can be closed right away.
        textToSpeechDBController.openDBRead();
        alphabetList = textToSpeechDBController.getAllTextToSpeech();
        textToSpeechDBController.closeDB();


        // Switchers for the alphabet image, description text and object image
        imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
        textSwitcher1 = (TextSwitcher) findViewById(R.id.textSwitcher);
        objectSwitcher1 = (ImageSwitcher) findViewById(R.id.imageSwitcherObject1);

        // Each switcher needs a factory for the two child views it alternates between during in
        // and out animations.
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView myView = new ImageView(getApplicationContext());
                myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                myView.setLayoutParams(new ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                return myView;
            }
        });

        textSwitcher1.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView myText = new TextView(getApplicationContext());
                myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // The integer resource is passed to setTextSize(float), which treats it as scaled
                // pixels.
                Integer my_font_large = getResources().getInteger(R.integer.my_font_large);
                myText.setTextSize(my_font_large);
                myText.setTextColor(Color.BLUE);

                return myText;
            }
        });

        objectSwitcher1.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView myView = new ImageView(getApplicationContext());
                myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                myView.setLayoutParams(new ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                return myView;
            }
        });


        // Load objects for the current alphabet
        objectDBController = new ObjectDBController(this);
        // Left open for the later reads in the button handlers and for updateObject after
        // downloads.
        objectDBController.openDBRead();

        // Needs alphabetList to hold more than 13 entries, otherwise get(13) throws.
        objectModelList = objectDBController.getObjectsBySpeechID(alphabetList.get(alphabetIndex).getId());


        // Shuffled because switchObject1 always shows the list's first object, so each visit shows
        // a random one.
        Collections.shuffle(objectModelList);

        // Set object list on items model
        itemsModel.setObjectModelList(objectModelList);

        //Initialize Image Database
        themeImageDBController = new ThemeImageDBController(this);
        // Stays open because switchImage reads from it and the theme download writes to it.
        themeImageDBController.openDBRead();

        nextButton = (ImageButton) findViewById(R.id.buttonNext);
        previousButton = (ImageButton) findViewById(R.id.buttonPrevious);

        // button listener
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances only while another entry exists; for example with 20 entries index 18
                // moves to 19, and at 19 the tap does nothing.
                if ((alphabetList.size() - 1) > alphabetIndex) {
                    alphabetIndex++;

                    // Load and shuffle object list
                    objectModelList = objectDBController.getObjectsBySpeechID(alphabetList.get(alphabetIndex).getId());

                    Collections.shuffle(objectModelList);

                    itemsModel.setObjectModelList(objectModelList);

                    // Both buttons stay off until the 2 s timer fires and buttonEnableDisable
                    // runs, so repeated taps cannot move the index mid-step.
                    previousButton.setEnabled(false);
                    nextButton.setEnabled(false);

                    switchImage(alphabetIndex);
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the starting index, so Previous never reaches entries before 13.
                if (alphabetIndex > 13) {
                    alphabetIndex--;

                    // Load and shuffle object list

                    objectModelList = objectDBController.getObjectsBySpeechID(alphabetList.get(alphabetIndex).getId());

                    Collections.shuffle(objectModelList);

                    // Set object list on items model

                    itemsModel.setObjectModelList(objectModelList);

                    previousButton.setEnabled(false);
                    nextButton.setEnabled(false);

                    switchImage(alphabetIndex);

                }

            }
        });

        // Disabled for the first step too; the timer started by switchImage turns them on.
        nextButton.setEnabled(false);
        previousButton.setEnabled(false);

        // Speak the text
        speechTextUtils.speakText(itemsModel.getItemName(), itemsModel.getSpeechRate());
        // First image
        switchImage(alphabetIndex);

    }

    /**
     * One-shot timer: onTick does nothing and onFinish shows the object and description after the
     * given delay. The indexes are final parameters, so the values at scheduling time are used.
     */
    void loadTimerFirstObject(long timer, final Integer alphabetIndex, final Integer objectIndex) {
        countDownTimer = new CountDownTimer(timer, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {


                switchObject1(alphabetIndex, objectIndex);
            }
        }.start();

    }


    /**
     * Resets itemsModel for the entry (name from its speech text, result false, rate 0.6), shows
     * the theme image or starts its download, speaks the name and schedules the object step.
     */
    void switchImage(Integer alphabetIndex) {

        imageSwitcher.setInAnimation(myAnimationUtils.getAnimationIn(this, 800));
        imageSwitcher.setOutAnimation(myAnimationUtils.getAnimationOut(this, 800));
        itemsModel.setItemName(alphabetList.get(alphabetIndex).getTextToSpeech());
        itemsModel.setResult(false);
        itemsModel.setSpeechRate(0.6f);

        // Assumes getThemeImage returns a model even when nothing is stored, since its image is
        // read without a null check.
        themeImageModel = themeImageDBController.getThemeImage(alphabetList.get(alphabetIndex).getId(), theme_id);

        if (themeImageModel.getThemeImage() != null) {

            itemsModel.setItemImage(themeImageModel.getThemeImage());
            imageSwitcher.setImageDrawable(kidsUtils.byteToDrawable(itemsModel.getItemImage()));
            // The object switcher shows the entry's image too, until switchObject1 replaces it two
            // seconds later.
            objectSwitcher1.setImageDrawable(kidsUtils.byteToDrawable(itemsModel.getItemImage()));

        } else {

            // A lock icon stands in. The download only stores the bytes and does not refresh this
            // switcher, so the downloaded image appears the next time this entry is shown.
            imageSwitcher.setImageResource(R.drawable.ic_action_lock);

            // Built as base URI, theme id and entry id; for example theme 3 and entry id 20 give
            // the base followed by "/3/20".
            String url = getString(R.string.themesImageInfoURI) + "/" + theme_id + "/" + alphabetList.get(alphabetIndex).getId();
            String msg = "Loading image for " + itemsModel.getItemName();
            downloadThemeImageURL(url, msg, themeImageModel);
        }

        // Clears the previous entry's description so it is not shown beside the new image.
        textSwitcher1.setText("");

        // Speak the text
        speechTextUtils.speakText(itemsModel.getItemName(), itemsModel.getSpeechRate());

        // Waits 2000 ms before the object step; buttons stay disabled for that time.
        loadTimerFirstObject(2000, alphabetIndex, 0);

    }

    /**
     * Shows the first object of the shuffled list, reading it from the database or downloading it,
     * then sets and speaks the description and re-enables the buttons.
     */
    void switchObject1(Integer alphabetIndex, Integer objectIndex) {

        objectSwitcher1.setInAnimation(myAnimationUtils.getAnimationIn(this, 800));
        objectSwitcher1.setOutAnimation(myAnimationUtils.getAnimationOut(this, 800));

        if (itemsModel.getObjectModelList() != null && itemsModel.getObjectModelList().size() > 0) {

            // With an empty object list this block is skipped and the entry's own image stays in
            // the object switcher.
            byte[] image = (itemsModel.getObjectModelList().get(0)).getObjectImage();
            if (image != null) {
                objectSwitcher1.setImageDrawable(kidsUtils.byteToDrawable(image));
            } else {

                // Image not stored yet, download it
                String url = (itemsModel.getObjectModelList().get(0)).getObjectImageURL();
                String msg = "Loading obj for " + (itemsModel.getObjectModelList().get(0)).getObjectName();
                downloadObjectImageURL(url, msg, itemsModel.getObjectModelList().get(0), objectSwitcher1);
            }
        }

        // Text and speech come from myVarnmalaList, not from the object, so a description is given
        // even when no object exists.
        textSwitcher1.setText(myVarnmalaList.get(alphabetIndex));
        // Speak the text
        speechTextUtils.speakText(myVarnmalaList.get(alphabetIndex), itemsModel.getSpeechRate());

        // Runs right after a download is queued, not after it completes.
        buttonEnableDisable();
    }

    /**
     * Shows a progress dialog, fetches the theme image and stores it with createThemeImage;
     * nothing is displayed from here.
     */
    void downloadThemeImageURL(String url, String msg, final ThemeImageModel model) {

        pDialog.setIcon(R.mipmap.ic_launcher);
        pDialog.setMessage(msg);
        pDialog.show();

        //Set button as disabled
        nextButton.setEnabled(false);

        // Max width and height of 0 ask Volley to decode the bitmap at full size without scaling.
        ImageRequest imgRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {

                // Hide the progress dialog
                if (pDialog != null)
                    pDialog.dismiss();

                if (response != null) {

                    // Save the downloaded image to db

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 0 is ignored and the image keeps
                    // full quality.
                    response.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
                    byte[] imageBytes = byteArrayOutputStream.toByteArray();

                    // assign byte array to model
                    model.setThemeImage(imageBytes);

                    // Save data to db
                    themeImageDBController.createThemeImage(model);

                }

            }
        }

                , 0, 0, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Hide the progress dialog
                        if (pDialog != null)
                            pDialog.dismiss();
                    }
                });

        // Each attempt times out after 5000 ms; retry count and backoff use Volley's defaults.
        imgRequest.setRetryPolicy(
                new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Sent through the app-wide queue; Volley delivers both callbacks on the main thread, so
        // they may touch the views and dialog.
        AppController.getInstance().addToRequestQueue(imgRequest);
    }

    /**
     * Like the theme download, but the bytes update the existing object row and are also shown in
     * the given switcher.
     */
    void downloadObjectImageURL(String url, String msg, final ObjectModel model, final ImageSwitcher myImageSwitcher) {

        pDialog.setIcon(R.mipmap.ic_launcher);
        pDialog.setMessage(msg);
        pDialog.show();

        //Set button as disabled
        nextButton.setEnabled(false);

        // Next is left to buttonEnableDisable, which switchObject1 calls once this request is
        // queued, so a late response cannot turn it on while a later letter's timer is pending.
        ImageRequest imgRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {

                // Hide the progress dialog
                if (pDialog != null)
                    pDialog.dismiss();

                // Saved before display so later visits find the bytes in the object database and
                // skip the network.
                if (response != null) {

                    // Before displaying set image to db

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    response.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
                    byte[] imageBytes = byteArrayOutputStream.toByteArray();

                    // assign byte array to model
                    model.setObjectImage(imageBytes);

                    // Save data to db
                    objectDBController.updateObject(model);

                    // Display the downloaded image
                    myImageSwitcher.setImageDrawable(kidsUtils.byteToDrawable(imageBytes));
                }

            }
        }

                , 0, 0, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Hide the progress dialog
                        if (pDialog != null)
                            pDialog.dismiss();
                        // On failure the dialog closes and the error is only logged; the switcher
                        // keeps the entry image it already shows.
                        error.printStackTrace();
                    }
                });

        imgRequest.setRetryPolicy(
                new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(imgRequest);
    }

    /**
     * Previous is enabled above index 13; Next is enabled while more entries remain, and at the
     * last entry the finish dialog is scheduled instead.
     */
    void buttonEnableDisable() {

        if (alphabetIndex > 13) {
            previousButton.setEnabled(true);

        } else {
            previousButton.setEnabled(false);
        }

        if ((alphabetList.size() - 1) > alphabetIndex) {
            nextButton.setEnabled(true);
        } else {
            // With 20 entries, reaching index 19 makes 19 > 19 false, so Next stays disabled and
            // the level ends.
            levelFinishAlertDialog();

        }

    }

    /**
     * Waits three seconds so the last description can be heard, then shows a dialog whose OK
     * button leaves the screen.
     */
    void levelFinishAlertDialog() {

        countDownTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {


                // Not cancelable, so OK is the only way to close the dialog.
                alertDialog.setCancelable(false);
                // Because onCreate adds one to a count that defaults to 1, a first visit already
                // reaches 2. This branch needs a stored value below 1; for example 0 gives
                // learnCount 1 and a remaining count of 1.
                if (learnCount < 2) {
                    Integer remainingCount = 2 - learnCount;

                    // Setting Dialog Title
                    alertDialog.setTitle("Level 2");

                    // Setting Dialog Message
                    alertDialog.setMessage("Do practice " + remainingCount + " more times to reach next level");

                } else {
                    // Spoken at the same 0.6 rate used for the entries.
                    speechTextUtils.speakText(voiceTextUtils.getLevelComplete(kidName, "Level 2"), 0.6f);

                    // Setting Dialog Title
                    alertDialog.setTitle("Level 2");

                    // Setting Icon to Dialog
                    alertDialog.setIcon(R.drawable.success);

                    // Setting Dialog Message
                    alertDialog.setMessage("WELL DONE");

                }

                // Setting Positive "OK" Button
                alertDialog.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Checked first: until the like flag is set, OK goes to the like
                                // page before any ad is considered.
                                if (!MainActivity.settingModel.getLikeUs()) {

                                    Intent intent = new Intent(getApplicationContext(), FacebookLikeActivity.class);
                                    intent.putExtra("kidName", kidName);
                                    // Passes the theme id from the intent, while the other exits
                                    // read the current theme from kidsUtils.
                                    intent.putExtra("theme_id", theme_id);
                                    startActivity(intent);
                                    finish();


                                } else if (mInterstitialAd.isLoaded()) {
                                    // Navigation then happens in onAdClosed, not here.
                                    mInterstitialAd.show();
                                } else {

                                    // Direct exit when no ad is ready, including for premium
                                    // users, whose ad is never loaded.
                                    Intent intent = new Intent(getApplicationContext(), LearnIndexActivity.class);
                                    intent.putExtra("kidName", kidName);
                                    intent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));
                                    startActivity(intent);
                                    finish();

                                }

                            }
                        });


                // Showing Alert Message
                alertDialog.show();

            }
        }.start();

    }


    /**
     * super is not called, so the back key never leaves; the header button and the finish dialog
     * are the only exits.
     */
    @Override
    public void onBackPressed() {
        // Disable back button
        Toast.makeText(getApplicationContext(), getString(R.string.msg1), Toast.LENGTH_LONG).show();
    }

    /**
     * Header back button handler; it takes the same ad-or-index path as the finish dialog.
     */
    public void OnCustomActionBarButtonClickHandler(View v){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {

            Intent intent = new Intent(getApplicationContext(), LearnIndexActivity.class);
            intent.putExtra("kidName", kidName);
            intent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));
            startActivity(intent);
            finish();

        }

    }

    /**
     * Inflates the level layout and adds no behaviour of its own.
     */
    public static class LearnLevel2Fragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    R.layout.fragment_learn_level2, container, false);
            return rootView;
        }
    }


    /**
     * Banner ad fragment that loads an ad once its view exists and forwards pause, resume and
     * destroy to the AdView.
     */
    public static class BannerAdLearnLevel2Fragment extends Fragment {
        private AdView mAdView;

        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            // onActivityCreated runs after onCreateView has returned the view, so getView is set
            // here.
            mAdView = (AdView) getView().findViewById(R.id.adView);
            // Create an ad request. Check logcat output for the hashed device ID to
            // get test ads on a physical device. e.g.
            // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    R.layout.fragment_banner_ad, container, false);
            return rootView;
        }

        /**
         * Called when leaving the activity
         */
        @Override
        public void onPause() {
            // mAdView is set only in onActivityCreated, so the lifecycle methods check it for null
            // first.
            if (mAdView != null) {
                mAdView.pause();
            }
            super.onPause();
        }

        /**
         * Called when returning to the activity
         */
        @Override
        public void onResume() {
            super.onResume();
            if (mAdView != null) {
                mAdView.resume();
            }
        }

        /**
         * Called before the activity is destroyed
         */
        @Override
        public void onDestroy() {
            // Releases the ad view's resources before the fragment itself is destroyed.
            if (mAdView != null) {
                mAdView.destroy();
            }
            super.onDestroy();
        }

    }

    /**
     * A timer still pending when the screen goes would go on in the finished screen, so it is
     * cancelled.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
