/*
 * Runs a fixed chain of downloads on first use: alphabets, then themes, then image info for each
 * theme together with sample objects, and finally opens RegisterActivity. Each step starts its
 * work through a static helper on an intent service. The activity then waits for that service's
 * PROCESS_RESPONSE broadcast. The matching receiver reads a RESULT code and, on RESULT_OK, starts
 * the next step; otherwise it shows an error and the chain stops there. One static progress dialog
 * is shared by every step: each step shows it with its own message and each receiver hides it.
 */
package in.vallera.varnmala;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import in.vallera.dbController.ThemeDBController;
import in.vallera.intentService.ObjectIntentService;
import in.vallera.intentService.TextToSpeechIntentService;
import in.vallera.intentService.ThemeImageIntentService;
import in.vallera.intentService.ThemeIntentService;
import in.vallera.model.ThemeModel;
import in.prak.lib.android.util.ErrorHandler;

import java.util.List;

public class DownloadAssetsActivity extends FragmentActivity {

    /**
     * Static and shared by the three inner receivers; it is created in onCreate and set to null by
     * hidePDialog, which is why every receiver checks it for null before hiding it.
     */
    public static ProgressDialog pDialog;

    /**
     * Scratch values for the current step, overwritten just before each service call;
     * getAllThemeImageInfo sets no broadcast_receiver of its own, so it sends whatever was set
     * last, which is GET_ALL_THEMES when reached through the normal chain.
     */
    private String url;
    private String broadcast_receiver;
    /**
     * Kept as fields so onDestroy can unregister the exact instances that were registered here.
     */
    private TextToSpeechIntentReceiver textToSpeechIntentReceiver;
    private ThemeIntentReceiver themeIntentReceiver;
    private ObjectIntentReceiver objectIntentReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_assets);

        pDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it with back and the screen stays blocked
        // until a receiver hides it.
        pDialog.setCancelable(false);

        // register intentReceiver for TextToSpeech
        IntentFilter statusIntentFilter = new IntentFilter("in.vallera.intentService.TextToSpeechIntentService.PROCESS_RESPONSE");

        // The action string must equal the one the service broadcasts; adding CATEGORY_DEFAULT
        // lets broadcasts that carry that category still match this filter.
        statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Instantiate a TextToSpeechIntentReceiver
        textToSpeechIntentReceiver = new TextToSpeechIntentReceiver();

        // Register the broadcast receiver
        registerReceiver(textToSpeechIntentReceiver, statusIntentFilter);

        // register intentReceiver for Theme
        IntentFilter themeIntentFilter = new IntentFilter("in.vallera.intentService.ThemeIntentService.PROCESS_RESPONSE");

        themeIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Instantiate a ThemeIntentReceiver
        themeIntentReceiver = new ThemeIntentReceiver();
        // Register the broadcast receiver
        registerReceiver(themeIntentReceiver, themeIntentFilter);

        // register intentReceiver for Object Information
        IntentFilter objIntentFilter = new IntentFilter("in.vallera.intentService.ObjectIntentService.PROCESS_RESPONSE");

        objIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Instantiate a ObjectIntentReceiver
        objectIntentReceiver = new ObjectIntentReceiver();
        // Register the broadcast receiver
        registerReceiver(objectIntentReceiver, objIntentFilter);

        // All three receivers are registered before the first request is sent, so no response can
        // arrive before a listener exists.
        getAllAlphabets();
    }

    /**
     * Method to invoke the TextToSpeech to download all the Alphabets
     * */
    private void getAllAlphabets() {
        pDialog.setMessage("Loading All Alphabets");
        pDialog.show();

        url = getString(R.string.alphabetsURI);

        broadcast_receiver = "GET_ALL_ALPHABETS";

        // The reply comes back as a broadcast handled by TextToSpeechIntentReceiver, which starts
        // the theme step on success.
        TextToSpeechIntentService.getAllAlphabets(getApplicationContext(), url, broadcast_receiver);
    }

    /**
     * Method to invoke the ThemeReceiver to download all the Themes
     * */
    private void getAllThemes() {
        pDialog.setMessage("Loading All Themes");
        pDialog.show();

        url = getString(R.string.themesURI);

        broadcast_receiver = "GET_ALL_THEMES";

        ThemeIntentService.getAllThemes(getApplicationContext(), url, broadcast_receiver);
    }

    /**
     * Method to invoke the ThemeImageReceiver to get information of all the Images available for the theme
     * */
    private void getAllThemeImageInfo() {
        // Called only from ThemeIntentReceiver after the theme step succeeds; it reads the stored
        // themes and sends one image-info request per theme without showing the dialog or waiting
        // for any reply.
        ThemeModel themeModel;

        ThemeDBController themeDBController = new ThemeDBController(this);
        themeDBController.openDBRead();

        List<ThemeModel> themeModelList = themeDBController.getAllTheme();
        // The database is closed before any request is sent because the theme list is already held
        // in memory.
        themeDBController.closeDB();

        if (themeModelList.size() > 0) {
            for (int i = 0; i < themeModelList.size(); i++) {
                themeModel = themeModelList.get(i);

                // For a theme whose id is 7 the request goes to the themesImageInfoURI string
                // followed by "/7"; an empty theme list sends no request at all.
                url = getString(R.string.themesImageInfoURI) + "/" + themeModel.getId();

                ThemeImageIntentService.getAllThemesImage(getApplicationContext(), url, broadcast_receiver);
            }
        }
    }

    /**
     * Method to invoke the ObjectIntentReceiver to download sample obj info for each theme
     * */
    private void getAllObjects() {
        // The same dialog is reused, so this message replaces the previous step's text.
        pDialog.setMessage("Loading All Samples Objects");
        pDialog.show();

        broadcast_receiver = "GET_ALL_OBJECTS";

        url = getString(R.string.objInfoURI);

        ObjectIntentService.getAllObjects(getApplicationContext(), url, broadcast_receiver);
    }

    /**
     * Method to display the error
     * */
    private void logAndAlert(String message) {
        // Passes this activity and its class, together with the message, to the shared error
        // helper.
        ErrorHandler.logAndAlert(this, this.getClass(), message);
    }

    @Override
    public void onDestroy() {

        // unregisterReceiver throws for a receiver that was never registered; the null checks skip
        // receivers that onCreate did not get as far as creating.
        if(textToSpeechIntentReceiver != null) {
            unregisterReceiver(textToSpeechIntentReceiver);
        }

        if(themeIntentReceiver != null) {
            unregisterReceiver(themeIntentReceiver);
        }

        if(objectIntentReceiver != null) {
            unregisterReceiver(objectIntentReceiver);
        }

        // Dismisses the dialog after the receivers are gone, so no late broadcast can touch it.
        hidePDialog();

        super.onDestroy();

    }

    /**
     * Method to hide the Progressbar
     * */
    private void hidePDialog() {
        if (pDialog != null) {
            // Receivers only hide the dialog so the next step can show it again; here it is
            // dismissed and released for good.
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /*************************
     * BroadcastReceivers
     ************************/

    public class TextToSpeechIntentReceiver extends BroadcastReceiver {

        public TextToSpeechIntentReceiver() {
        }

        /**
         * Same text as the action string registered in onCreate, where it is written out rather
         * than read from this constant.
         */
        public static final String PROCESS_RESPONSE = "in.vallera.intentService.TextToSpeechIntentService.PROCESS_RESPONSE";

        @Override
        public void onReceive(Context content, Intent intent) {

            // Hidden on every response, success or failure, before the result is read.
            if (pDialog != null) {
                pDialog.hide();
            }

            // Gets data from the incoming Intent
            Bundle bundle = intent.getExtras();

            // When extras are null nothing further happens: the dialog stays hidden and the chain
            // stops without a message.
            if (bundle != null) {
                // getInt returns 0 when the key is absent and RESULT_OK is -1, so a response
                // without this key is treated as a failure.
                int resultCode = bundle.getInt("in.vallera.intentService.TextToSpeechIntentService.RESULT");

                if (resultCode == Activity.RESULT_OK) {

                    getAllThemes();
                } else {

                    logAndAlert("Look like your internet connection is too slow. Please try after some time");
                }
            }
        }
    }

    public class ThemeIntentReceiver extends BroadcastReceiver {

        public ThemeIntentReceiver() {
        }

        public static final String PROCESS_RESPONSE = "in.vallera.intentService.ThemeIntentService.PROCESS_RESPONSE";

        @Override
        public void onReceive(Context content, Intent intent) {

            if (pDialog != null) {
                pDialog.hide();
            }

            // Gets data from the incoming Intent
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                int resultCode = bundle.getInt("in.vallera.intentService.ThemeIntentService.RESULT");

                if (resultCode == Activity.RESULT_OK) {

                    // Image-info requests are fired first, then getAllObjects shows the dialog;
                    // the chain waits only for the objects response.
                    getAllThemeImageInfo();

                    getAllObjects();
                } else {

                    logAndAlert("Look like your internet connection is too slow. Please try after some time");
                }
            }
        }

    }

    public class ObjectIntentReceiver extends BroadcastReceiver {

        public ObjectIntentReceiver() {
        }

        public static final String PROCESS_RESPONSE = "in.vallera.intentService.ObjectIntentService.PROCESS_RESPONSE";

        @Override
        public void onReceive(Context content, Intent intent) {

            if (pDialog != null) {
                pDialog.hide();
            }

            // Gets data from the incoming Intent
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                int resultCode = bundle.getInt("in.vallera.intentService.ObjectIntentService.RESULT");

                if (resultCode == Activity.RESULT_OK) {

                    // Last step: opening RegisterActivity and finishing this one triggers
                    // onDestroy, which unregisters all receivers.
                    Intent intent1 = new Intent(getApplicationContext(), RegisterActivity.class);
                    startActivity(intent1);
                    finish();
                } else {

                    logAndAlert("Look like your internet connection is too slow. Please try after some time");
                }
            }
        }

    }
}
