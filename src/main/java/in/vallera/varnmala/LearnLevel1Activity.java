/*
 * Runs the first "learn" level: it steps through the letters in alphabetList, showing each
 * letter's theme image, speaking it, and then showing one object picture and a spoken description.
 * Next and Previous change alphabetIndex and reload that letter's objects. switchImage then starts
 * a 2-second CountDownTimer, whose end calls switchObject1, which calls buttonEnableDisable to
 * re-enable the buttons. So a letter's display always runs letter, pause, object, then buttons.
 * Images missing from the local databases are fetched with Volley and saved back. Past the last
 * letter, a 3-second timer opens a finish dialog that leads to another screen, possibly through an
 * interstitial ad.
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

public class LearnLevel1Activity extends FragmentActivity {

    /**
     * Name of the private SharedPreferences file; onCreate keeps the visit counter under the key
     * "learn" in it.
     */
    private static final String MY_PREFS_NAME = "VARNMALA";
    /**
     * Initial socket timeout in milliseconds for both image downloads, passed to Volley's
     * DefaultRetryPolicy.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 5000;
    // last index of the alphabets shown in this level
    private static final int MAX_ALPHABET = 12;

    private ObjectDBController objectDBController;
    private ThemeImageDBController themeImageDBController;
    private ImageSwitcher imageSwitcher;
    private ImageSwitcher objectSwitcher1;
    private TextSwitcher textSwitcher1;
    private ImageButton nextButton;
    private ImageButton previousButton;
    /**
     * Position in alphabetList of the letter on screen. The buttons change it, and switchImage,
     * the timers and buttonEnableDisable all read it, so it always lies between 0 and
     * MAX_ALPHABET.
     */
    private Integer alphabetIndex = 0;
    private byte[] image;
    private String kidName;
    private Integer theme_id;
    /**
     * Number of times this screen has been opened, read and bumped in onCreate and later checked
     * by the finish dialog.
     */
    private Integer learnCount;
    private SpeechTextUtils speechTextUtils = new SpeechTextUtils();
    private MyAnimationUtils myAnimationUtils = new MyAnimationUtils();
    private KidsUtils kidsUtils = new KidsUtils();
    private VoiceTextUtils voiceTextUtils = new VoiceTextUtils();
    /**
     * Letters in the order the text-to-speech table returns them; alphabetIndex is a position in
     * this list, and each entry's id keys the object and theme image lookups.
     */
    private List<TextToSpeechModel> alphabetList = new ArrayList();
    private List<ObjectModel> objectModelList = new ArrayList();
    /**
     * State of the current letter (name, image, speech rate, objects), rewritten by the button
     * handlers and switchImage and read by the timer callbacks.
     */
    private ItemsModel itemsModel = new ItemsModel();
    private ThemeImageModel themeImageModel = new ThemeImageModel();
    private ProgressDialog pDialog;
    private AlertDialog.Builder alertDialog;
    private ObjectModel objectModel = new ObjectModel();
    private RelativeLayout myRelativeLayout;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds only the most recently started timer; each new timer replaces the reference, and
     * onDestroy cancels whichever one it points to.
     */
    private CountDownTimer countDownTimer;
    /**
     * Spoken and shown letter descriptions, read by the same index as alphabetList, so both lists
     * must line up position by position.
     */
    private List<String> myVarnmalaList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before any content view is set, which is why this
        // runs ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Forces the Hindi (India) locale both as the JVM default and in the resource
        // configuration, so getString and resources resolve to the Hindi variants for this screen.
        Locale.setDefault(new Locale("hi", "IN"));
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = new Locale("hi", "IN");
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_learn_level1);
        myRelativeLayout = (RelativeLayout) findViewById(R.id.container);

        // The banner fragment is taken out of the container view rather than hidden, so it never
        // loads an ad for premium users or with no network.
        if (MainActivity.settingModel.getPremier() || !AndroidDeviceUtils.isNetworkConnected(getApplicationContext())) {
            // remove ad fragment if premier or offline
            myRelativeLayout.removeView(findViewById(R.id.adFragment));
        }

        TextView custom_actionbar_title = (TextView)findViewById(R.id.custom_actionbar_title);
        custom_actionbar_title.setText(this.getString(R.string.swar));
        ImageButton bt = (ImageButton)findViewById(R.id.custom_actionbar_button);
        bt.setBackgroundResource(R.drawable.ic_back);

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_main));

        // Create ad request.
        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Set the ad listener to a inner class.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

            }

            // The ad's close event is the only way onward when the interstitial was shown. The
            // level-finish dialog and the action bar handler call show() instead of navigating,
            // and this callback opens the index screen.
            @Override
            public void onAdClosed(){
                Intent i = new Intent(getApplicationContext(), LearnIndexActivity.class);
                i.putExtra("kidName", kidName);
                i.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));
                startActivity(i);
                finish();
            }
        });

        // Load ads into Interstitial Ads
        // Premium users get no ads, so no interstitial is requested for them.
        if (!MainActivity.settingModel.getPremier()) {
            mInterstitialAd.loadAd(adRequestBuilder.build());
        }

        // Visit counter: a missing key reads as 1 and is stored back as 2, so after the first
        // visit learnCount is 2, after the second it is 3, and so on.
        SharedPreferences prefs = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        learnCount = prefs.getInt("learn", 1); //1 is the default value
        learnCount = learnCount + 1; //increment
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt("learn", learnCount); //value to store
        editor.apply();

        pDialog = new ProgressDialog(this);

        // get varnmala descriptions
        myVarnmalaList = kidsUtils.getMyVarnmalaDesc();

        // Callers must put "kidName" and "theme_id" in the intent extras; theme_id picks which
        // theme image set is loaded for every letter.
        kidName = getIntent().getExtras().getString("kidName");

        theme_id = getIntent().getExtras().getInt("theme_id");

        // Create an object for subclass of AlertDialog.Builder class
        alertDialog = new AlertDialog.Builder(this);
        // Letters are read once and the connection closed, unlike the object and theme controllers
        // below, which stay open for the screen's lifetime.
        TextToSpeechDBController textToSpeechDBController = new TextToSpeechDBController(this);
        textToSpeechDBController.openDBRead();
        alphabetList = textToSpeechDBController.getAllTextToSpeech();
        textToSpeechDBController.closeDB();

        imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
        textSwitcher1 = (TextSwitcher) findViewById(R.id.textSwitcher);
        objectSwitcher1 = (ImageSwitcher) findViewById(R.id.imageSwitcherObject1);

        // Each ImageSwitcher holds two views made by its factory and alternates between them, so
        // the in and out animations can run on the old and new image at once.
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                ImageView myView = new ImageView(getApplicationContext());
                myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                myView.setLayoutParams(new ImageSwitcher.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                return myView;
            }
        });

        // Descriptions are drawn large and blue, using the size from the my_font_large integer
        // resource.
        textSwitcher1.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView myText = new TextView(getApplicationContext());
                myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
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
                myView.setLayoutParams(new ImageSwitcher.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                return myView;
            }

        });



        // Left open because the button handlers and the object download callback keep querying and
        // updating through it after onCreate returns.
        objectDBController = new ObjectDBController(this);
        objectDBController.openDBRead();
        objectModelList = objectDBController.getObjectsBySpeechID(alphabetList.get(alphabetIndex).getId());
        // Shuffling means switchObject1, which always takes element 0, shows a different object
        // per visit; e.g. a letter with three objects shows any one of the three.
        Collections.shuffle(objectModelList);
        itemsModel.setObjectModelList(objectModelList);

        // Kept open for switchImage's lookups and for saving downloaded theme images.
        themeImageDBController = new ThemeImageDBController(this);
        themeImageDBController.openDBRead();


        nextButton = (ImageButton) findViewById(R.id.buttonNext);
        previousButton = (ImageButton) findViewById(R.id.buttonPrevious);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With MAX_ALPHABET at 12, Next works from index 0 to 11 and moves at most to 12,
                // so the level covers 13 letters.
                if (LearnLevel1Activity.this.MAX_ALPHABET > alphabetIndex) {
                    alphabetIndex++;

                    objectModelList = objectDBController.getObjectsBySpeechID(alphabetList.get(alphabetIndex).getId());
                    Collections.shuffle(objectModelList);
                    itemsModel.setObjectModelList(objectModelList);

                    // Both buttons stay off until the object timer finishes; this stops a second
                    // tap from starting another timer over the running one and mixing two letters'
                    // displays.
                    nextButton.setEnabled(false);
                    previousButton.setEnabled(false);
                    switchImage(alphabetIndex);
                }
            }
        });

        // Mirrors Next, but stops at index 0 so alphabetList is never read at -1.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alphabetIndex > 0) {
                    alphabetIndex--;
                    objectModelList = objectDBController.getObjectsBySpeechID(alphabetList.get(alphabetIndex).getId());
                    Collections.shuffle(objectModelList);
                    itemsModel.setObjectModelList(objectModelList);

                    nextButton.setEnabled(false);
                    previousButton.setEnabled(false);
                    switchImage(alphabetIndex);
                }
            }
        });

        // Buttons start disabled so the first letter's sequence runs to its end before any
        // navigation.
        nextButton.setEnabled(false);
        previousButton.setEnabled(false);
        speechTextUtils.speakText(itemsModel.getItemName(), itemsModel.getSpeechRate());

        switchImage(alphabetIndex);
    }

    /**
     * Ticks are ignored; only onFinish matters. After timer ms the object is shown, or with
     * no objects the buttons are simply re-enabled so the learner is not stuck.
     */
    void loadTimerFirstObject(long timer, Integer alphabetIndex, Integer objectIndex) {
        // The interval of 1000 ms only drives ticks, which do nothing; e.g. a timer of 2000 fires
        // onFinish once about 2 s after start.
        countDownTimer = new CountDownTimer(timer, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // A letter with no objects skips the object step but still re-enables the buttons,
                // so navigation never stays locked.
                if (itemsModel.getObjectModelList() != null && itemsModel.getObjectModelList().size() > 0) {
                    switchObject1(alphabetIndex, objectIndex);
                } else {

                    buttonEnableDisable();
                }

            }
        }.start();
    }

    /**
     * Shows and speaks the letter at the given index, then starts the 2-second object timer;
     * callers disable both buttons first and rely on that timer to re-enable them.
     */
    void switchImage(Integer alphabetIndex) {

        imageSwitcher.setInAnimation(myAnimationUtils.getAnimationIn(this, 1200));
        imageSwitcher.setOutAnimation(myAnimationUtils.getAnimationOut(this, 1200));

        itemsModel.setItemName(alphabetList.get(alphabetIndex).getTextToSpeech());
        itemsModel.setResult(false);
        // A rate of 0.6 slows speech for the letter, and switchObject1 reuses the same rate for
        // the description.
        itemsModel.setSpeechRate(0.6f);

        // Looks up the image for this letter in the current theme by the letter's id and theme_id;
        // a missing image comes back as a model whose image bytes are null.
        themeImageModel = themeImageDBController.getThemeImage(alphabetList.get(alphabetIndex).getId(), theme_id);

        if(themeImageModel.getThemeImage() != null) {
            itemsModel.setItemImage(themeImageModel.getThemeImage());

            imageSwitcher.setImageDrawable(kidsUtils.byteToDrawable(itemsModel.getItemImage()));
            // The object switcher also shows the letter image, which stays in place until the
            // timer puts the object picture over it.
            objectSwitcher1.setImageDrawable(kidsUtils.byteToDrawable(itemsModel.getItemImage()));
        }  else {
            // A lock drawable fills the slot while the theme image is fetched. The download only
            // saves the bytes to the database, so the picture appears the next time switchImage
            // reads that letter.
            imageSwitcher.setImageResource(R.drawable.ic_action_lock);
            // The path is the base URI, then the theme, then the letter id; e.g. theme 3 and
            // letter id 5 give base + "/3/5".
            String url = getString(R.string.themesImageInfoURI) + "/" + theme_id + "/" +
                    alphabetList.get(alphabetIndex).getId();
            String msg = "Loading image for " + itemsModel.getItemName();
            downloadThemeImageURL(url, msg, themeImageModel);
        }

        // Clearing the text keeps the last letter's description from showing beside the new letter
        // during the pause.
        textSwitcher1.setText("");

        speechTextUtils.speakText(itemsModel.getItemName(), itemsModel.getSpeechRate());

        // 2000 ms leaves room for the 1200 ms switch animation and the spoken letter before the
        // object appears; the object index passed is 0.
        loadTimerFirstObject(2000, alphabetIndex, 0);

    }

    /**
     * Shows the first object of the shuffled list for the letter and speaks its description, then
     * re-enables the buttons. It runs only from the timer, and only when the object list is not
     * empty.
     */
    void switchObject1(Integer alphabetIndex, Integer objectIndex) {


        objectSwitcher1.setInAnimation(myAnimationUtils.getAnimationIn(this, 1200));
        objectSwitcher1.setOutAnimation(myAnimationUtils.getAnimationOut(this, 1200));

        // Element 0 is used whatever objectIndex holds, so which object appears depends on the
        // shuffle done when the letter was selected.
        byte[] objectImage = itemsModel.getObjectModelList().get(0).getObjectImage();


        if(objectImage != null) {
            objectSwitcher1.setImageDrawable(kidsUtils.byteToDrawable(objectImage));
        } else {

            // Objects without stored bytes carry a URL; the download fills the switcher when it
            // arrives and saves the bytes, so later visits read them from the database.
            String url = itemsModel.getObjectModelList().get(0).getObjectImageURL();
            String msg = "Loading obj for " + itemsModel.getObjectModelList().get(0).getObjectName();
            downloadObjectImageURL(url, msg,  itemsModel.getObjectModelList().get(0), objectSwitcher1);

        }
        // The description is looked up by the same index as the letter, so myVarnmalaList needs at
        // least MAX_ALPHABET + 1 entries.
        textSwitcher1.setText(myVarnmalaList.get(alphabetIndex));
        speechTextUtils.speakText(myVarnmalaList.get(alphabetIndex), itemsModel.getSpeechRate());


        // The buttons come back at once, even while an object download is still pending.
        buttonEnableDisable();

    }

    /**
     * Fetches a theme image with a modal progress dialog and stores the result in the theme image
     * table.
     */
    void downloadThemeImageURL(String url, String msg, final ThemeImageModel themeImageModel) {

        pDialog.setIcon(R.mipmap.ic_launcher);
        pDialog.setMessage(msg);
        pDialog.show();
        // Previous is already off from the caller; only Next is touched here.
        nextButton.setEnabled(false);

        // Both the success and the error path dismiss the dialog. Next stays off until the
        // object timer's buttonEnableDisable, so a tap cannot overlap that timer.
        ImageRequest imgRequest = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // dismis the dialog once done
                        if (pDialog != null)
                            pDialog.dismiss();
                        // A null bitmap skips the save, leaving the letter without a stored image,
                        // so the next visit downloads it again.
                        if (response != null) {
                            //if not null save bitmap image to db
                            // create a stream object of size of bitmap
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                            // compress the stream as per quailty and convert into byte array.
                            response.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, byteArrayOutputStream);
                            byte[] imageBytes = byteArrayOutputStream.toByteArray();

                            // set byte array image to the model and store it
                            themeImageModel.setThemeImage(imageBytes);
                            // Saved through the still-open theme controller, which switchImage
                            // queries, so a later visit to this letter takes the stored branch.
                            themeImageDBController.createThemeImage(themeImageModel);

                        }
                    }
                }, 0, 0, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pDialog != null)
                            pDialog.dismiss();

                    }
                }
        );

        // Access the RequestQueue through your singleton class.
        imgRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers both listeners on the main thread, which is why they can dismiss the
        // dialog and touch the switcher directly.
        AppController.getInstance().addToRequestQueue(imgRequest);

    }

    /**
     * Downloads one object's picture, shows it in the given switcher, and writes the bytes back
     * into that object's row.
     */
    void downloadObjectImageURL(String url, String msg, final ObjectModel objectModel, final ImageSwitcher myImageSwitcher) {

        pDialog.setIcon(R.mipmap.ic_launcher);
        pDialog.setMessage(msg);
        pDialog.show();

        nextButton.setEnabled(false);

        // Next is left to buttonEnableDisable, which switchObject1 calls once this request is
        // queued, so a late response cannot turn it on while a later letter's timer is pending.
        ImageRequest imgRequest = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // dismiss the dialog once done
                        if (pDialog != null)
                            pDialog.dismiss();
                        if (response != null) {
                            //if not null save bitmap image to db
                            // create a stream object of size of bitmap
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                            // compress the stream as per quailty and convert into byte array.
                            response.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, byteArrayOutputStream);
                            byte[] imageBytes = byteArrayOutputStream.toByteArray();

                            // set byte array image to the model, store it and display in the switcher
                            objectModel.setObjectImage(imageBytes);
                            // Updating the row lets later visits show the picture without the
                            // network; the objectModel passed in is the same instance held in
                            // itemsModel's list.
                            objectDBController.updateObject(objectModel);
                            // The decoded bytes go to whichever switcher was passed, here always
                            // objectSwitcher1.
                            myImageSwitcher.setImageDrawable(kidsUtils.byteToDrawable(imageBytes));

                        }

                    }
                }, 0, 0, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pDialog != null)
                            pDialog.dismiss();
                        error.printStackTrace();
                    }
                }
        );

        // Access the RequestQueue through your singleton class.
        imgRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(imgRequest);

    }

    /**
     * Final step of every letter's display: enables Previous beyond index 0, and enables Next or
     * starts the finish sequence depending on whether letters remain.
     */
    void buttonEnableDisable() {
        if (alphabetIndex > 0)
            previousButton.setEnabled(true);
        else
            previousButton.setEnabled(false);
        // At index 12, Next stays disabled and the finish timer starts instead; Previous is still
        // enabled there, so going back and forward again starts the timer again.
        if (LearnLevel1Activity.this.MAX_ALPHABET > alphabetIndex) {
            nextButton.setEnabled(true);
        } else {

            levelFinishAlertDialog();
        }

    }


    /**
     * Waits 3 s so the last letter's speech can finish, then shows a dialog that cannot be
     * cancelled; its OK button is the way out of the level.
     */
    void levelFinishAlertDialog() {
        countDownTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {


            }

            public void onFinish() {
                //assign values for objects
                alertDialog.setCancelable(false);
                // A count below 2 gives a practice message with the remaining count; otherwise the
                // level-complete phrase for the kid is spoken and a success dialog is shown.
                if (learnCount < 2) {
                    Integer remaining = 2 - learnCount;
                    // set values to alert dialog
                    alertDialog.setTitle("Level 2");
                    alertDialog.setMessage("Do practice " + remaining + " more times to reach next level");
                } else {
                    speechTextUtils.speakText(voiceTextUtils.getLevelComplete(kidName, "Level 2"), 0.6f);
                    // set values to alert dialog
                    alertDialog.setTitle("Level 2");
                    alertDialog.setIcon(R.drawable.success);
                    alertDialog.setMessage("WELL DONE");
                }

                // The builder is a field reused across calls, so each run replaces the title,
                // message and button listener before show().
                alertDialog.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Unless the user has liked the page, OK goes to the like screen
                                // first; otherwise it shows the interstitial if loaded, or goes
                                // straight to the index.
                                if (!MainActivity.settingModel.getLikeUs()) {
                                    Intent i = new Intent(getApplicationContext(), FacebookLikeActivity.class);
                                    i.putExtra("kidName", kidName);
                                    // This path passes the theme_id received by this screen, while
                                    // the other paths ask kidsUtils for the theme.
                                    i.putExtra("theme_id", theme_id);
                                    startActivity(i);
                                    finish();
                                } else if (mInterstitialAd.isLoaded()) {
                                    // Navigation then happens in the interstitial's onAdClosed.
                                    mInterstitialAd.show();
                                } else {

                                    Intent i = new Intent(getApplicationContext(), LearnIndexActivity.class);
                                    i.putExtra("kidName", kidName);
                                    i.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));
                                    startActivity(i);
                                    finish();
                                }
                            }
                        });

                // display alert dialog
                alertDialog.show();


            }
        }.start();
    }

    /**
     * Back does not leave this screen; it only shows a message, leaving the action bar button or
     * the finish dialog as the ways out.
     */
    @Override
    public void onBackPressed()
    {
        Toast.makeText(getApplicationContext(), getString(R.string.msg1), Toast.LENGTH_LONG).show();
    }

    /**
     * Handler for the custom action bar button, taking the clicked View; the interstitial is
     * loaded only for non-premium users, so premium users always go directly to the index screen.
     */
    public void OnCustomActionBarButtonClickHandler(View v) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {

            Intent i = new Intent(getApplicationContext(), LearnIndexActivity.class);
            i.putExtra("kidName", kidName);
            i.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));
            startActivity(i);
            finish();
        }
    }

    /**
     * Fragment that only inflates the level's content layout.
     */
    public static class LearnLevel1Fragment extends Fragment {

        public LearnLevel1Fragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    R.layout.fragment_learn_level1, container, false);

            return rootView;
        }
    }

    /**
     * Fragment holding the banner ad; onCreate removes it from the layout for premium users or
     * when offline.
     */
    public static class BannerAdLearnLevel1Fragment extends Fragment {

        private AdView mAdView;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The AdView lives in the inflated banner layout, so it can be found only after
            // onCreateView has returned its view; the request marks the emulator as a test device.
            mAdView = (AdView) getView().findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            return inflater.inflate(
                    R.layout.fragment_banner_ad, container, false);
        }

        /** Called when leaving the activity */
        @Override
        public void onPause() {
            // Pausing, resuming and destroying the ad follow the fragment's lifecycle; the null
            // checks cover calls made before onActivityCreated has found the view.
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
     * A timer still pending when the screen goes would go on in the finished screen, so it is
     * cancelled.
     */
    @Override
    protected void onDestroy() {
        // Only the timer held in the field is cancelled; a timer whose reference has already been
        // replaced is not reached here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
