/*
 * Lists the themes that can still be downloaded, each with preview images for the first three
 * alphabets, and lets a premium user pick one to enable and download. onCreate reads the alphabets
 * and downloadable themes from the local database and builds one row per theme that has a stored
 * image for the first alphabet, then binds the rows to a ListView. A click either marks the theme
 * enabled, saves it, starts DownloadAssetsService for it and drops it from the list, or, for a
 * non-premium user, shows a purchase dialog. The theme controller opened in onCreate stays open
 * until onDestroy because the click handler writes through it.
 */
package in.vallera.varnmala;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import in.vallera.adapter.DownloadThemeListAdapter;
import in.vallera.dbController.TextToSpeechDBController;
import in.vallera.dbController.ThemeDBController;
import in.vallera.dbController.ThemeImageDBController;
import in.vallera.intentService.DownloadAssetsService;
import in.vallera.model.DownloadThemeModel;
import in.vallera.model.TextToSpeechModel;
import in.vallera.model.ThemeImageModel;
import in.vallera.model.ThemeModel;
import in.prak.lib.android.util.AndroidDeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadThemesActivity extends ActionBarActivity {

    private ListView listView;
    private DownloadThemeListAdapter adapter;
    /**
     * Backs the adapter directly; the click handler removes rows from it, so the adapter must be
     * notified after each change.
     */
    private List<DownloadThemeModel> list = new ArrayList<>();
    private List<ThemeModel> themeModelList = new ArrayList<>();
    private List<TextToSpeechModel> alphabetList = new ArrayList<>();
    private ThemeImageDBController themeImageDBController;
    private ThemeDBController themeDBController;

    /**
     * Reused for every image lookup in onCreate rather than declared per lookup.
     */
    private ThemeImageModel themeImageModel;

    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_themes);

        // The first layout stays only for non-premium users who are online; premium users and
        // offline users get fragment_download_themes instead, so both layouts must contain
        // listViewDownloadTheme.
        if(MainActivity.settingModel.getPremier()) {
            setContentView(R.layout.fragment_download_themes);
        }else {
            //else if not - check internet connectivity.
            if(!AndroidDeviceUtils.isNetworkConnected(getApplicationContext())) {
                setContentView(R.layout.fragment_download_themes);
            }
        }

        dialog = new Dialog(this);

        //get all alphabets to be download
        TextToSpeechDBController textToSpeechDBController = new TextToSpeechDBController(this);

        textToSpeechDBController.openDBRead();

        // The order of this list picks the preview images; at least three alphabets must be
        // stored, because entries 0, 1 and 2 are read for every listed theme.
        alphabetList = textToSpeechDBController.getAllTextToSpeech();

        textToSpeechDBController.closeDB();

        //get themes to be downloaded
        themeDBController = new ThemeDBController(this);

        themeDBController.openDBRead();

        themeModelList = themeDBController.getThemesToDownload();

        themeImageDBController = new ThemeImageDBController(this);

        themeImageDBController.openDBRead();

        //get list of themes and themeimages to be displayed for download
        for(int i=0; i<themeModelList.size(); i++) {

            DownloadThemeModel downloadThemeModel = new DownloadThemeModel();

            // For a theme with id 4 and alphabets whose ids are a, b and c, the lookups are (a,
            // 4), (b, 4) and (c, 4); a theme with no image for the first alphabet gets no row.
            themeImageModel = themeImageDBController.getThemeImage(alphabetList.get(0).getId(),
                    themeModelList.get(i).getId());

            if(themeImageModel != null) { //only themes with preview images are listed

                downloadThemeModel.setImageFirst(themeImageModel.getThemeImage());

                themeImageModel = themeImageDBController.getThemeImage(alphabetList.get(1).getId(),
                        themeModelList.get(i).getId());

                downloadThemeModel.setImageSecond(themeImageModel.getThemeImage());

                themeImageModel = themeImageDBController.getThemeImage(alphabetList.get(2).getId(),
                        themeModelList.get(i).getId());

                downloadThemeModel.setImageThird(themeImageModel.getThemeImage());

                downloadThemeModel.setThemeName(themeModelList.get(i).getThemeName());

                downloadThemeModel.setThemeModel(themeModelList.get(i));

                list.add(downloadThemeModel);

            }
        }

        // Only the image controller is closed here, since previews are no longer needed once the
        // rows are built.
        themeImageDBController.closeDB();

        listView = (ListView) findViewById(R.id.listViewDownloadTheme);

        adapter = new DownloadThemeListAdapter(this, list);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //if the user has premier version then
                if (MainActivity.settingModel.getPremier()) {
                    // The position maps straight into list because the adapter was built on this
                    // same list object.
                    ThemeModel themeModel = list.get(position).getThemeModel();

                    themeModel.setThemeEnable(true); //mark the theme as enable so that it will get synced

                    themeDBController.updateTheme(themeModel); //update databse

                    //initiate the service to download theme assets
                    DownloadAssetsService.startActionDownloadEnableTheme(getApplicationContext(), themeModel.getId());

                    //remove the selected item from the list so that it will not appear again
                    list.remove(list.get(position));

                    adapter.notifyDataSetChanged();
                }else {
                    //otherwise offer the premier version
                    buyNowAlert();
                }
            }
        });

    }

    /**
     * Method to display alert to get premier version
     * */
    void buyNowAlert() {

        // The dialog object is reused on every click; setting the content view again rebuilds the
        // buttons, and their listeners are bound afresh each time.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_buy_now);

        Button okButton = (Button) dialog.findViewById(R.id.buttonOK);

        Button letterButton = (Button) dialog.findViewById(R.id.buttonLetter);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();


                // Finishing here means the user does not return to this list after leaving the
                // purchase screen.
                Intent intent = new Intent(getApplicationContext(), PurchaseActivity.class);
                startActivity(intent);
                finish();


            }
        });

        letterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // This button only closes the dialog and leaves the list as it was.
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    @Override
    public void onDestroy() {
        // Closed here, as the click handler uses it while the list is shown.
        themeDBController.closeDB();
        super.onDestroy();
    }

    //DownloadThemesFragment Class
    public static class DownloadThemesFragment extends Fragment {
        public DownloadThemesFragment() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    R.layout.fragment_download_themes, container, false);

            return rootView;
        }
    }

    //BannerAdDownloadThemesFragment Class
    public static class BannerAdDownloadThemesFragment extends Fragment {
        private AdView mAdView;

        @Override
        public void onActivityCreated(Bundle bundle){
            super.onActivityCreated(bundle);

            // onActivityCreated runs after onCreateView, so getView already returns the inflated
            // banner layout.
            mAdView = (AdView) getView().findViewById(R.id.adView);

            // Adds the emulator as a test device, so requests made from an emulator receive test
            // ads.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

            mAdView.loadAd(adRequest);
        }

        public BannerAdDownloadThemesFragment() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    R.layout.fragment_banner_ad, container, false);

            return rootView;
        }

        @Override
        public void onPause() {
            // mAdView is set only in onActivityCreated, so each lifecycle call checks it before
            // pausing, resuming or destroying the ad.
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
}
