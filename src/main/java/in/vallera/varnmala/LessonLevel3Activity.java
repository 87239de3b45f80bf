/*
 * Runs a letter quiz. For each entry read from the text-to-speech table, it fills a two-column
 * grid with choices from RandomButtonUtils, speaks the letter and a question, and accepts one tap.
 * Each tap is logged to the improve-area table, counted, and answered with a toast and speech; a
 * 2-second timer then moves to the next letter. After the last letter, a second 2-second timer
 * raises the saved lesson counter, stores the score in the success-rate table and shows a result
 * dialog that leads to a like screen, an interstitial ad or the lesson index. onDestroy closes the
 * database controllers that onCreate opens.
 */
package in.vallera.varnmala;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class LessonLevel3Activity extends FragmentActivity {

	/**
	 * SharedPreferences file holding the "lesson" counter, which onCreate reads and
	 * levelFinishAlertDialog writes back.
	 */
	private static final String MY_PREFS_NAME = "VARNMALA";
	/**
	 * These are boxed Integers, so attempts++ and right++ unbox and rebox. alphabetIndex starts at
	 * 0 and indexes alphabetList; attempts and right are reset in onCreate.
	 */
	private Integer lessonCount, alphabetIndex = 0, attempts, right, theme_id;

	private String kidName;

	/**
	 * Choices for the current letter, rebuilt by every updateGridView call; the tapped grid
	 * position indexes this list.
	 */
	private List<ItemsModel> resultList = new ArrayList<ItemsModel>();
	private SpeechTextUtils speechTextUtils = new SpeechTextUtils();
	private MyAnimationUtils myAnimationUtils = new MyAnimationUtils();
	private VoiceTextUtils voiceTextUtils = new VoiceTextUtils();
	private RandomButtonUtils randomButtonUtils = new RandomButtonUtils();
	private KidsUtils kidsUtils = new KidsUtils();

	private GridView gridView;
	/**
	 * Loaded once in onCreate, and its size sets how many questions the level has. It needs at
	 * least one entry, because updateGridView reads index 0 straight away.
	 */
	private List<TextToSpeechModel> alphabetList = new ArrayList<TextToSpeechModel>();
	private byte[] image;
	private ItemsModel itemsModel = new ItemsModel();
	private ThemeImageModel themeImageModel = new ThemeImageModel();
	private ThemeImageDBController themeImageDBController;
	private ImageSwitcher imageSwitcher;

	/**
	 * Inflated once and reused by every result toast; each tap only swaps its image and text.
	 */
	private View toastResult;
	private ImproveAreaModel improveAreaModel = new ImproveAreaModel();
	private ImproveAreaDBController improveAreaDBController;

	/**
	 * One Dialog shared by buyNowAlert, rateUsAlert and the level-finish dialog; each of them
	 * replaces its content view before showing it.
	 */
	private Dialog dialog;
	
	private Lesson1GridAdapter adapter;
	private SuccessRateDBController successRateDBController;
	private SuccessRateModel successRateModel = new SuccessRateModel();

	private InterstitialAd mInterstitialAd;
	/**
	 * Holds only the most recent timer, so onDestroy can cancel whichever one is still pending.
	 */
	private CountDownTimer countDownTimer;
	private RelativeLayout myRelativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		// Forces the Hindi (India) locale on the process default and on this context's resources,
		// so resources are resolved in Hindi.
		Locale locale = new Locale("hi", "IN");
		Locale.setDefault(locale);
		Configuration config = getBaseContext().getResources().getConfiguration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.activity_lesson_level3);
		
		myRelativeLayout = (RelativeLayout) findViewById(R.id.container);
		
		// The banner fragment is removed for premium users or when there is no network, so no
		// banner request is made in those cases.
		if (MainActivity.settingModel.getPremier() || !AndroidDeviceUtils.isNetworkConnected(getApplicationContext())){
			myRelativeLayout.removeView(findViewById(R.id.adFragment));
		}
		
		TextView custom_actionbar_title = (TextView) findViewById(R.id.custom_actionbar_title);
		custom_actionbar_title.setText(getString(R.string.level3));
		ImageButton custom_actionbar_button = (ImageButton) findViewById(R.id.custom_actionbar_button);
		custom_actionbar_button.setBackgroundResource(R.drawable.ic_back);
        
		// Interstitial Ad
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_main));
		// Create an ad request.
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		// Set an ad listener to return to the lesson index after the ad is closed.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdClosed() {
				Intent intent = new Intent(getApplicationContext(),
						LessonIndexActivity.class);
				intent.putExtra("kidName", kidName);
				intent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));
				startActivity(intent);
				finish();
			}
		});
		// Start loading the interstitial ad in the background.
		// Premium users get no ads, so no interstitial is requested for them.
		if (!MainActivity.settingModel.getPremier()) {
			mInterstitialAd.loadAd(adRequestBuilder.build());
		}
		
		
		// Get lesson progress
		SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		// Defaults to 1 when no lesson has been saved yet.
		lessonCount = prefs.getInt("lesson", 1);
		
		// The launching intent must carry extras, because getExtras() returns null otherwise and
		// this call would throw.
		kidName = getIntent().getExtras().getString("kidName");
		theme_id = getIntent().getExtras().getInt("theme_id");
		
		attempts = 0;
		right = 0;

		dialog = new Dialog(this);

		gridView = (GridView) findViewById(R.id.gridView);

		LayoutInflater inflaterResult = getLayoutInflater();
		// Inflated against the custom_toast_layout parent so that its layout params resolve; the
		// resulting view is reused for both success and failure toasts.
		toastResult = inflaterResult.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.custom_toast_layout));

		// Open Improve Area database
		improveAreaDBController = new ImproveAreaDBController(this);
		// Kept open for writing for the whole screen, since every tap inserts a row; it is closed
		// in onDestroy.
		improveAreaDBController.openDBWrite();

		// Open success rate database
		successRateDBController = new SuccessRateDBController(this);
		successRateDBController.openDBWrite();
		

		TextToSpeechDBController textToSpeechDBController = new TextToSpeechDBController(
				this);
		// The speech table is read once into alphabetList and then closed at once, because nothing
		// else reads it.
		textToSpeechDBController.openDBRead();
		alphabetList = textToSpeechDBController.getAllTextToSpeech();
		textToSpeechDBController.closeDB();
		
		themeImageDBController = new ThemeImageDBController(this);
		// Stays open until onDestroy closes it.
		themeImageDBController.openDBRead();
		
		//Show Gride View
		updateGridView();
	}
	
	/*
	 * Update all the element on grideView
	 */
	private void updateGridView() {
		gridView = (GridView) findViewById(R.id.gridView);

		// Builds the choice list for the letter at alphabetIndex, using the current theme_id.
		resultList = randomButtonUtils.getRandomButton(alphabetIndex, alphabetList, theme_id, getApplicationContext());

				
		// Each call attaches a fresh adapter and, further down, a fresh click listener, replacing
		// the previous letter's ones.
		adapter = new Lesson1GridAdapter(this, resultList);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(2);
        gridView.setPadding(30, 30, 30,  30);
        gridView.setColumnWidth(100);
        gridView.setVerticalSpacing(10);
        gridView.setHorizontalSpacing(10);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        adapter.notifyDataSetChanged();
                
        // The spoken prompt is the letter's speech text followed by the question phrase, said at
        // rate 0.6.
        String msgToSpeech = alphabetList.get(alphabetIndex).getTextToSpeech()
				+ voiceTextUtils.getQuestion();
		speechTextUtils.speakText(msgToSpeech, 0.6f);
		

		
		// Grid View Click
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Disabling the grid allows only one tap per letter until loadTimer re-enables it
				// for the next letter (after the last one it stays disabled),
				// so attempts rises by exactly one per question and the index can't be advanced
				// twice by quick taps.
				gridView.setEnabled(false);
				
				// Because of the disable above, attempts ends up equal to the number of letters
				// answered. For example, with 10 letters and 7 correct taps, the summary shows
				// total 10, right 7 and wrong 3.
				attempts++;

				// Every tap is logged, right or wrong, with level 3, the picked item's name and
				// its result. The same model object is reused for each insert.
				improveAreaModel.setResult(resultList.get(position).getResult());
				improveAreaModel.setAlphabet(resultList.get(position).getItemName());
				improveAreaModel.setLevel(3);
				improveAreaDBController.insertImproveArea(improveAreaModel);

				// getResult() is true only for the item that matches the asked letter, which is
				// what makes this branch the correct answer.
				if (resultList.get(position).getResult()) {
					String msg = voiceTextUtils.getSuccess();
					right++;
					
					ImageView image = (ImageView) toastResult.findViewById(R.id.custom_toast_image);
					image.setImageResource(R.drawable.success);
					
					TextView toast_message = (TextView) toastResult.findViewById(R.id.custom_toast_message);
					toast_message.setText(msg);
					
					Toast toast = new Toast(getApplicationContext());
					toast.setDuration(Toast.LENGTH_SHORT);
					// Success toasts sit at the top centre, while the wrong-answer toast below
					// uses plain TOP.
					toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.setView(toastResult);
					toast.show();
					
					//Speak
					speechTextUtils.speakText(msg, .6f);
				} else {
					String msg = voiceTextUtils.getWrong();
					
					ImageView image = (ImageView) toastResult.findViewById(R.id.custom_toast_image);
					image.setImageResource(R.drawable.fail);
					
					TextView toast_message = (TextView) toastResult.findViewById(R.id.custom_toast_message);
					toast_message.setText(msg);
					
					Toast toast = new Toast(getApplicationContext());
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 0);
					toast.setView(toastResult);
					toast.show();
					
					//Speak 
					speechTextUtils.speakText(msg, .6f);
				}

				// The advance is delayed so the toast and spoken feedback can play before the grid
				// is rebuilt.
				loadTimer();
			}
		});

	}

	
	
	//Delay Timer
	private void loadTimer() {
		// Runs for 2000 ms in total; the 1000 ms ticks are ignored, so only onFinish matters.
		countDownTimer = new CountDownTimer(2000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Do Nothing!
			}

			@Override
			public void onFinish() {
				// Move to the next alphabet, or finish the level after the last one
				if (alphabetIndex < alphabetList.size() - 1) {
					alphabetIndex++;
					updateGridView();
					// Re-enabled only after the new grid and listener are in place, so a tap
					// always applies to the current letter.
					gridView.setEnabled(true);
				} else {
					levelFinishAlertDialog();
				}
			}
		}.start();
	}
	
	
	/**
	 * Non-cancelable prompt. OK opens PurchaseActivity and closes this screen, while the other
	 * button only closes this screen.
	 */
	void buyNowAlert() {

		dialog.setCancelable(false);
		dialog.setContentView(R.layout.custom_buy_now);
		dialog.setTitle(getString(R.string.app_name));
		
		Button ok = (Button) dialog.findViewById(R.id.buttonOK);
		Button letter = (Button) dialog.findViewById(R.id.buttonLetter);

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				dialog.dismiss();

				Intent intent = new Intent(getApplicationContext(), PurchaseActivity.class);
				startActivity(intent);
				finish();

			}
		});

		letter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				finish();
			}
		});
		dialog.show();

	}
	
	
	
	/**
	 * Non-cancelable prompt. OK grants level-3 full access and marks rate-us on the shared setting
	 * model, saves it, and then opens the store page.
	 */
	void rateUsAlert() {

		dialog.setCancelable(false);
		dialog.setContentView(R.layout.custom_rate_us);
		dialog.setTitle(getString(R.string.app_name));
		
		Button ok = (Button) dialog.findViewById(R.id.buttonOK);
		Button letter = (Button) dialog.findViewById(R.id.buttonLetter);

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// These flags change the static setting model that other screens read, and the
				// insert below saves them to the settings table.
				MainActivity.settingModel.setLevel3FullAccess(true);
				MainActivity.settingModel.setRateUs(true);
				
				SettingDBController settingDBController = new SettingDBController(getApplicationContext());
				settingDBController.openDBWrite();
				settingDBController.insertSetting(MainActivity.settingModel);
				settingDBController.closeDB();
								
				dialog.dismiss();
				
				// The market: scheme is tried first. If no app can handle it,
				// ActivityNotFoundException falls back to the web URL for the same package.
				Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
							"http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
				}
				finish();

			}
		});

		letter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				finish();
			}
		});
		dialog.show();

	}
	
	
	void levelFinishAlertDialog() {
		// A second 2-second pause so the last answer's feedback finishes before the summary
		// appears.
		countDownTimer = new CountDownTimer(2000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Do Nothing!
			}

			@Override
			public void onFinish() {

				// Update Lesson Count by 1
				lessonCount++;
				SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// Put Lession Count values in it
				editor.putInt("lesson", lessonCount);
				editor.apply();

				speechTextUtils.speakText(voiceTextUtils.getLevelComplete(kidName, "Level 3"), 0.6f);
				successRateModel.setLevel(3);
				successRateModel.setTotal(attempts);
				successRateModel.setRight(right);
				// Wrong answers are not counted directly; they are derived as attempts minus
				// right.
				successRateModel.setWrong(attempts - right);

				successRateDBController.createSuccessRate(successRateModel);

				dialog.setCancelable(false);
				dialog.setContentView(R.layout.custom_aleat_dialog);
				// The dialog title is a fixed Hindi string, not a string resource.
				dialog.setTitle("बहुत बढ़िया");

				Button buttonOk = (Button) dialog.findViewById(R.id.buttonOK);
				TextView totalView = (TextView) dialog
						.findViewById(R.id.totalView);
				TextView rightView = (TextView) dialog
						.findViewById(R.id.rightView);
				TextView wrongView = (TextView) dialog
						.findViewById(R.id.wrongView);

				totalView.setText("Total " + String.valueOf(attempts));
				rightView.setText(right.toString());
				wrongView.setText(successRateModel.getWrong().toString());

				buttonOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// If the user has not liked, the like screen opens. Otherwise a loaded
						// interstitial is shown, and its onAdClosed opens the lesson index; if no
						// ad is loaded, the lesson index opens directly.
						if (!MainActivity.settingModel.getLikeUs()){
							Intent intent = new Intent(getApplicationContext(), FacebookLikeActivity.class);
							intent.putExtra("kidName", kidName);
							// This path passes the theme_id received in the intent, while the
							// other paths ask kidsUtils.geTheme for it.
							intent.putExtra("theme_id", theme_id);
							startActivity(intent);
							finish();
						} else{
							if (mInterstitialAd.isLoaded()) {
								mInterstitialAd.show();
							} else {
								Intent intent = new Intent(getApplicationContext(),LessonIndexActivity.class);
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
	
	// Press back button
	@Override
	public void onBackPressed() {
		// Back only shows a message and never calls super, so the screen can be left only through
		// the action-bar button or the dialogs.
		Toast.makeText(getApplicationContext(), getString(R.string.msg1), Toast.LENGTH_LONG).show();
	}
	
	/*
	 * Fire on custom action bar button click - show the interstitial ad
	 * if loaded, otherwise go back to the lesson index
	 */
	public void OnCustomActionBarButtonClickHandler(View view) {	
					
		// A loaded interstitial is shown, and its onAdClosed performs the same navigation as the
		// else branch. Without a loaded ad, navigation happens at once.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Intent intent = new Intent(getApplicationContext(),LessonIndexActivity.class);
			intent.putExtra("kidName", kidName);
			intent.putExtra("theme_id", kidsUtils.geTheme(getApplicationContext()));
			startActivity(intent);
			finish();
		}
	}
	
	
	/**
	 * Hosts the banner AdView. The ad is looked up and requested once the activity exists, and it
	 * is paused, resumed and destroyed with the fragment.
	 */
	public static class BannerAdLessonLevel3Fragment extends Fragment {

		private AdView mAdView;

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// Look up the AdView as a resource and load a request.
			mAdView = (AdView) getView().findViewById(R.id.adView);

			// The emulator is registered as a test device, so ads served there are test ads.
			AdRequest adRequest = new AdRequest.Builder().
			// for testing
			        addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			
			mAdView.loadAd(adRequest);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
		        Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_banner_ad, container,
			        false);
		}

		// For Banner Ad
		@Override
		public void onPause() {
			// mAdView is set only in onActivityCreated, so the lifecycle callbacks guard against
			// it still being null.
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
	 * Only inflates the fragment_lesson_level3 layout; it has no behaviour of its own.
	 */
	public static class LessonLevel3Fragment extends Fragment {
		
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	 
	        View rootView = inflater.inflate(
	                R.layout.fragment_lesson_level3, container, false);
	        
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
		// Each controller is closed exactly once here, matching the open call it received in
		// onCreate.
		improveAreaDBController.closeDB();
		successRateDBController.closeDB();
		themeImageDBController.closeDB();
		super.onDestroy();
	}
}
