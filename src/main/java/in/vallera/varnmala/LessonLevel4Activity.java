/*
 * Runs a picture quiz level that walks through the text-to-speech list in order, one round per
 * entry. Each round shows that entry's theme image and speaks the entry with a question. It also
 * fills a two-column grid with choices from RandomButtonUtils, of which the player taps one. Each
 * tap is logged to the improve-area table and counted in attempts and right. A two-second timer
 * then starts the next round, or after the last entry a second two-second timer saves the lesson
 * count and a success-rate row and shows the score dialog. The dialog, the timer field and the
 * database controllers are shared across these steps; the controllers are opened in onCreate and
 * closed in onDestroy. Leaving goes through an interstitial ad when one is loaded, since closing
 * it opens the lesson index.
 */
package in.vallera.varnmala;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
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

import in.vallera.adapter.Lesson4GridAdapter;
import in.vallera.dbController.ImproveAreaDBController;
import in.vallera.dbController.SettingDBController;
import in.vallera.dbController.SuccessRateDBController;
import in.vallera.dbController.TextToSpeechDBController;
import in.vallera.dbController.ThemeImageDBController;
import in.vallera.model.ImproveAreaModel;
import in.vallera.model.ItemsModel;
import in.vallera.model.ObjectModel;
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

public class LessonLevel4Activity extends FragmentActivity {
	private String kidName;
	/**
	 * attempts and right both start at 0 in onCreate; attempts minus right is saved and shown as
	 * the wrong count.
	 */
	private Integer theme_id, attempts,right;
	/**
	 * One Dialog reused by the buy-now, rate-us and level-finish prompts; each replaces its
	 * content view before showing.
	 */
	private Dialog dialog;
	private GridView gridView;
	private Lesson4GridAdapter adapter;
	private SuccessRateDBController successRateDBController;
	private static final String MY_PREFS_NAME = "VARNMALA";
	private ImproveAreaDBController improveAreaDBController;
	/**
	 * Index into alphabetList of the current round; starts at 0, is raised only in loadTimer, and
	 * never passes alphabetList.size() - 1.
	 */
	private Integer alphabetIndex = 0;
	/**
	 * Choices of the current grid, replaced on every updateGridView call; the click position
	 * indexes this list.
	 */
	private List<ObjectModel> resultList = new ArrayList<>();
	private SpeechTextUtils speechTextUtils = new SpeechTextUtils();
	private MyAnimationUtils myAnimationUtils = new MyAnimationUtils();
	private VoiceTextUtils voiceTextUtils = new VoiceTextUtils();
	private RandomButtonUtils randomButtonUtils = new RandomButtonUtils();
	private KidsUtils kidsUtils = new KidsUtils();
	/**
	 * Bytes of the current theme image; when null the switcher keeps its previous image.
	 */
	private byte[] image;
	private List<TextToSpeechModel> alphabetList = new ArrayList<>();
	private ImageSwitcher imageSwitcher;
	private ItemsModel itemsModel = new ItemsModel();
	private ThemeImageDBController themeImageDBController;
	private ThemeImageModel themeImageModel = new ThemeImageModel();
	private ImproveAreaModel improveAreaModel = new ImproveAreaModel();
	private SuccessRateModel successRateModel = new SuccessRateModel();
	private InterstitialAd mInterstitialAd;
	/**
	 * Holds the latest timer so onDestroy can cancel it; loadTimer and levelFinishAlertDialog each
	 * overwrite it.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Lessons finished, read from the "lesson" preference (default 1) and raised by one when this
	 * level ends.
	 */
	private Integer lessonCount;
	/**
	 * One inflated view shared by every answer toast; its image and text are overwritten before
	 * each show.
	 */
	private View toastLayout;
	private RelativeLayout myRelativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView adds content, or Android
		// throws, so the window is set up first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson_level4);

		myRelativeLayout = (RelativeLayout) findViewById(R.id.container);
		// Premium users, or a device with no network, lose the banner fragment entirely, so no
		// banner request is made.
		if (MainActivity.settingModel.getPremier() || !AndroidDeviceUtils.isNetworkConnected(getApplicationContext())) {
			myRelativeLayout.removeView(findViewById(R.id.adFragment));
		}

		TextView custom_actionbar_title = (TextView) findViewById(R.id.custom_actionbar_title);
		custom_actionbar_title.setText(getString(R.string.level4));

		ImageButton custom_actionbar_button = (ImageButton) findViewById(R.id.custom_actionbar_button);
		custom_actionbar_button.setBackgroundResource(R.drawable.ic_back);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_main));

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		// Closing the interstitial is how the ad exit completes: it opens the lesson index with
		// the kid name and the theme from KidsUtils, then ends this screen.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			// Code to be executed when an ad finishes loading.
			}

			@Override
			public void onAdClosed() {
				Intent intent = new Intent(LessonLevel4Activity.this.getApplicationContext(),LessonIndexActivity.class);
				intent.putExtra("kidName", kidName);
				intent.putExtra("theme_id", kidsUtils.geTheme(LessonLevel4Activity.this.getApplicationContext()));
				startActivity(intent);
				finish();
			}
		});
		// Premium users get no ads, so no interstitial is requested for them.
		if (!MainActivity.settingModel.getPremier()) {
			mInterstitialAd.loadAd(adRequestBuilder.build());
		}

		SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME,MODE_PRIVATE);
		// Missing key gives 1, so a first-ever finish stores 2.
		lessonCount = prefs.getInt("lesson", 1);

		// The launching intent must carry extras with kidName and theme_id; getExtras() returns
		// null otherwise and this line throws.
		kidName = this.getIntent().getExtras().getString("kidName");
		theme_id = this.getIntent().getExtras().getInt("theme_id");
		attempts = 0;
		right = 0;
		dialog = new Dialog(this);
		gridView = (GridView) findViewById(R.id.gridView);
		LayoutInflater li = getLayoutInflater();

		toastLayout = li.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.custom_toast_layout));

		// Both controllers stay open while the screen lives, because every tap and the level
		// finish write through them.
		improveAreaDBController = new ImproveAreaDBController(this);
		improveAreaDBController.openDBWrite();

		successRateDBController = new SuccessRateDBController(this);
		successRateDBController.openDBWrite();

		TextToSpeechDBController textToSpeechDBController = new TextToSpeechDBController(this);
		// The list is read once and its controller closed at once; its order sets the round order
		// and its size the round count. Index 0 is read below, so the list must not be empty.
		textToSpeechDBController.openDBRead();
		alphabetList = textToSpeechDBController.getAllTextToSpeech();
		textToSpeechDBController.closeDB();

		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
		// Supplies the two ImageViews the switcher alternates between, each filling the switcher
		// and scaling the image to fit.
		imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			public View makeView() {
				ImageView myView = new ImageView(getApplicationContext());
				myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				myView.setLayoutParams(new ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT));
				return myView;
			}
		});

		// Left open, unlike the text-to-speech controller, because switchImage reads from it every
		// round.
		themeImageDBController = new ThemeImageDBController(this);
		themeImageDBController.openDBRead();
		themeImageModel = themeImageDBController.getThemeImage(
				alphabetList.get(alphabetIndex).getId(), theme_id);

		// The first round is set up here without animation and without speaking the name;
		// updateGridView then speaks the question.
		itemsModel.setItemName(alphabetList.get(alphabetIndex).getTextToSpeech());
		itemsModel.setItemImage(themeImageModel.getThemeImage());
		itemsModel.setResult(false);
		itemsModel.setSpeechRate((float) 0.6);

		image = itemsModel.getItemImage();
		if (image != null) {
			imageSwitcher.setImageDrawable(kidsUtils.byteToDrawable(image));
		}

		updateGridView();
	}

	/**
	 * Fragment showing the banner ad.
	 */
	public static class BannerAdLessonLevel4Fragment extends Fragment {
		private AdView mAdView;

		@Override
		public void onActivityCreated(Bundle bundle) {
			super.onActivityCreated(bundle);
			mAdView = (AdView) getView().findViewById(R.id.adView); // banner
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			mAdView.loadAd(adRequest);
		}

		public BannerAdLessonLevel4Fragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Inflate the layout for this fragment
			View rootView = inflater.inflate(R.layout.fragment_banner_ad,
					container, false);
			return rootView;
		}

		@Override
		public void onPause() {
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
	 * A placeholder fragment containing a simple view.
	 */
	public static class LessonLevel4Fragment extends Fragment {
		public LessonLevel4Fragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Inflate the layout for this fragment
			View rootView = inflater.inflate(R.layout.fragment_lesson_level4,
					container, false);
			return rootView;
		}
	}

	/**
	 * Builds one round: asks RandomButtonUtils for choices at alphabetIndex, installs a new
	 * adapter, speaks the question and sets a fresh click listener that replaces the previous one.
	 * Called once from onCreate and once per later round from loadTimer.
	 */
	private void updateGridView() {
		gridView = (GridView) findViewById(R.id.gridView);
		resultList = randomButtonUtils.getRandomObjectButton(alphabetIndex,
				alphabetList, theme_id, getApplicationContext());

		adapter = new Lesson4GridAdapter(this, resultList);
		gridView.setAdapter(adapter);
		// Layout is set in code on every call: two columns, 30 px padding and 10 px spacing.
		gridView.setNumColumns(2);
		gridView.setPadding(30, 30, 30, 30);
		gridView.setColumnWidth(100);
		gridView.setVerticalSpacing(10);
		gridView.setHorizontalSpacing(10);
		gridView.setGravity(Gravity.CENTER_HORIZONTAL);
		adapter.notifyDataSetChanged();

		// Speaks the entry's text followed by the question phrase at rate 0.6.
		String msgToSpeech = alphabetList.get(alphabetIndex).getTextToSpeech()
				+ voiceTextUtils.getObjectQuestion();
		speechTextUtils.speakText(msgToSpeech, (float) 0.6);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Disabled on the first tap so each round takes exactly one answer. loadTimer
				// re-enables it when another round follows. Because of this, attempts equals the
				// number of rounds answered.
				gridView.setEnabled(false);
				attempts++;

				// Every tap is logged at level 4 with the chosen object's name and whether it was
				// correct, right or wrong alike.
				improveAreaModel.setResult(resultList.get(position)
						.getObjectResult());
				improveAreaModel.setAlphabet(resultList.get(position)
						.getObjectName());
				improveAreaModel.setLevel(4);
				improveAreaDBController.insertImproveArea(improveAreaModel);

				// getObjectResult marks the correct choice; only that branch raises right.
				if (resultList.get(position).getObjectResult()) {
					String msg = voiceTextUtils.getSuccess();
					right++;

					ImageView image1 = (ImageView) toastLayout
							.findViewById(R.id.custom_toast_image);
					image1.setImageResource(R.drawable.success);

					TextView text1 = (TextView) toastLayout
							.findViewById(R.id.custom_toast_message);
					text1.setText(msg);

					Toast toast = new Toast(getApplicationContext());
					toast.setDuration(Toast.LENGTH_SHORT);
					// Success shows at top centre, while the wrong-answer toast below uses TOP
					// alone.
					toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.setView(toastLayout);
					toast.show();

					speechTextUtils.speakText(msg, (float) 0.6);
				} else {
					String msg = voiceTextUtils.getWrong();
					ImageView image = (ImageView) toastLayout
							.findViewById(R.id.custom_toast_image);
					image.setImageResource(R.drawable.fail);

					TextView text = (TextView) toastLayout
							.findViewById(R.id.custom_toast_message);
					text.setText(msg);

					Toast toast = new Toast(getApplicationContext());
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 0);
					toast.setView(toastLayout);
					toast.show();

					speechTextUtils.speakText(msg, (float) 0.6);
				}
				// The timer starts whatever the answer, so a wrong answer also moves on to the
				// next round.
				loadTimer();
			}
		});
	}

	/**
	 * Shows and speaks the entry at i with 1200 ms in and out animations. It reads through
	 * themeImageDBController, which must still be open.
	 */
	void switchImage(final Integer i) {
		imageSwitcher.setInAnimation(myAnimationUtils.getAnimationIn(this,1200));
		imageSwitcher.setOutAnimation(myAnimationUtils.getAnimationOut(this, 1200));
		themeImageModel = themeImageDBController.getThemeImage(alphabetList.get(i).getId(), theme_id);

		itemsModel.setItemName(alphabetList.get(i).getTextToSpeech());
		itemsModel.setItemImage(themeImageModel.getThemeImage());
		itemsModel.setResult(false);
		itemsModel.setSpeechRate((float) 0.6);

		image = itemsModel.getItemImage();
		if (image != null) {
			imageSwitcher.setImageDrawable(kidsUtils.byteToDrawable(image));
		}
		speechTextUtils.speakText(itemsModel.getItemName(),itemsModel.getSpeechRate());
	}

	/**
	 * Waits 2000 ms so the feedback can play, then moves on; the 1000 ms tick does nothing. With 5
	 * entries, answers at indexes 0 to 3 each advance, but at index 4 the test 4 < 4 fails and the
	 * level ends, so attempts reaches 5.
	 */
	private void loadTimer() {
		countDownTimer = new CountDownTimer(2000, 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				if (alphabetIndex < alphabetList.size() - 1) {
					alphabetIndex++;
					switchImage(alphabetIndex);
					updateGridView();
					// Re-enabled only once the new grid exists; after the final round the grid
					// stays disabled, so no further taps count.
					gridView.setEnabled(true);
				} else {
					levelFinishAlertDialog();
				}
			}
		}.start();
	}

	/**
	 * Non-cancellable, so only its two buttons close it. OK opens the purchase screen and the
	 * other button just leaves, and both end this activity.
	 */
	void buyNowAlert() {
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.custom_buy_now);
		dialog.setTitle(getString(R.string.app_name));

		Button okButton = (Button) dialog.findViewById(R.id.buttonOK);
		Button letterButton = (Button) dialog.findViewById(R.id.buttonLetter);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(getApplicationContext(),PurchaseActivity.class);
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

	void rateUsAlert() {
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.custom_rate_us);
		dialog.setTitle(getString(R.string.app_name));

		Button okButton = (Button) dialog.findViewById(R.id.buttonOK);
		Button letterButton = (Button) dialog.findViewById(R.id.buttonLetter);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Grants level-4 full access and marks the rating done, then saves the whole
				// shared settings model before the store opens.
				MainActivity.settingModel.setLevel4FullAccess(true);
				MainActivity.settingModel.setRateUs(true);
				SettingDBController settingDBController = new SettingDBController(getApplicationContext());
				settingDBController.openDBWrite();
				settingDBController.insertSetting(MainActivity.settingModel);
				settingDBController.closeDB();

				dialog.dismiss();
				Uri uri = Uri.parse("market://details?id="+ LessonLevel4Activity.this.getApplicationContext().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				// The market scheme needs a store app. When none handles it,
				// ActivityNotFoundException leads to the store's web page for the same package id.
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ LessonLevel4Activity.this.getApplicationContext().getPackageName())));
				}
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
	 * A second 2000 ms delay lets the last answer's feedback finish before the results. For
	 * example, 10 attempts with 7 right save and show 3 wrong.
	 */
	void levelFinishAlertDialog() {
		countDownTimer = new CountDownTimer(2000, 1000) {
			public void onTick(long millisUntilFinished) {}
			public void onFinish() {
				lessonCount++;
				SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
				editor.putInt("lesson", lessonCount);
				// apply writes the count in the background without blocking the UI thread.
				editor.apply();

				speechTextUtils.speakText(voiceTextUtils.getLevelComplete(kidName,
						"Level 4"), 0.6f);

				successRateModel.setLevel(4);
				successRateModel.setTotal(attempts);
				successRateModel.setRight(right);
				successRateModel.setWrong((attempts - right));
				// Saved before the dialog appears, so the row exists even if the dialog is never
				// confirmed.
				successRateDBController.createSuccessRate(successRateModel);

				dialog.setCancelable(false);
				dialog.setContentView(R.layout.custom_aleat_dialog);
				dialog.setTitle("बहुत बढ़िया");

				Button okButton = (Button) dialog.findViewById(R.id.buttonOK);
				TextView totalView = (TextView) dialog
						.findViewById(R.id.totalView);
				TextView rightView = (TextView) dialog
						.findViewById(R.id.rightView);
				TextView wrongView = (TextView) dialog
						.findViewById(R.id.wrongView);

				totalView.setText("कुल " + String.valueOf(attempts));
				rightView.setText(right.toString());
				wrongView.setText(successRateModel.getWrong().toString());

				okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// When the like-us flag is unset, a separate activity opens with the kid
						// name and this screen's own theme_id, while the other exits pass the
						// theme from KidsUtils.
						if(!MainActivity.settingModel.getLikeUs()){
							Intent intent = new Intent(getApplicationContext(), FacebookLikeActivity.class);
							intent.putExtra("kidName", kidName);
							intent.putExtra("theme_id", theme_id);
							startActivity(intent);
							finish();
						}else{
							// A loaded interstitial does the navigation itself through onAdClosed;
							// otherwise the lesson index is opened directly.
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
	
	@Override
	public void onBackPressed() {
		Toast.makeText(getApplicationContext(),getString(R.string.msg1), Toast.LENGTH_LONG).show();
	}

	/**
	 * Same exit as the finish dialog: the interstitial when loaded, since its close opens the
	 * lesson index, otherwise the lesson index straight away.
	 */
	public void OnCustomActionBarButtonClickHandler(View v) {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Intent intent = new Intent(getApplicationContext(),LessonIndexActivity.class);
			intent.putExtra("kidName", kidName);
			intent.putExtra("theme_id",kidsUtils.geTheme(getApplicationContext()));
			startActivity(intent);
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
