/*
 * Shows one row of a barakhadi table, picked by the "barakhadi_index" intent extra, revealing its
 * twelve forms one at a time in twelve TextSwitchers and speaking each as it appears. onCreate
 * forces a Hindi (India) locale, drops the banner ad for premium users or offline devices,
 * prepares an interstitial, wires the next and previous buttons and starts the reveal. loadTimer
 * and initSetTextSwitcher form a loop around the shared current_index: each timer finish reveals
 * one cell and schedules the next, and after the twelfth buttonEnableDisable re-enables
 * navigation. Leaving through the action bar button shows the interstitial if it is loaded,
 * otherwise it returns straight to BarakhadiIndexActivity.
 */
package in.vallera.varnmala;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import in.vallera.utils.KidsUtils;
import in.vallera.utils.MyAnimationUtils;
import in.vallera.utils.SpeechTextUtils;
import in.prak.lib.android.util.AndroidDeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BarakhadiActivity extends FragmentActivity {

	/**
	 * Replaced in onCreate by the list from kidsUtils; each entry is one row, read by index 0 to
	 * 11 when it is shown.
	 */
	private List<String[]> myBarakhadiList = new ArrayList<String[]>();
	private KidsUtils kidsUtils = new KidsUtils();
	private MyAnimationUtils myAnimationUtils = new MyAnimationUtils();
	private SpeechTextUtils mySpeechTextUtils = new SpeechTextUtils();
	/**
	 * Row being shown; the next button stops it at 36, so the list must hold an entry at index 36.
	 */
	private Integer barakhadi_index;
	/**
	 * Number of cells revealed in the current row: 0 before the first, 12 when the row is
	 * complete, and briefly 13 when a navigation click clears the grid.
	 */
	private Integer current_index;
	private ImageButton nextButton;
	private ImageButton previousButton;
	private String[] barakhadiArray;
	private TextSwitcher textSwitcher1, textSwitcher2, textSwitcher3, textSwitcher4, textSwitcher5, textSwitcher6, textSwitcher7, textSwitcher8, textSwitcher9, textSwitcher10, textSwitcher11, textSwitcher12;
	private LinearLayout myLinearLayout;
    private InterstitialAd mInterstitialAd;
	private CountDownTimer countDownTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 // The default locale and the base context configuration are both changed before
		 // setContentView, so resources inflated afterwards resolve for hi-IN.
		 Locale.setDefault(new Locale("hi", "IN"));
		 Configuration config = getBaseContext().getResources().getConfiguration();
		 config.locale = new Locale("hi", "IN");
		 getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		
		setContentView(R.layout.activity_barakhadi);
		
		myLinearLayout = (LinearLayout) findViewById(R.id.container);
		
        // For premium users or devices with no network, the banner fragment's view is removed from
        // the container, so no banner is shown.
        if (MainActivity.settingModel.getPremier() || !AndroidDeviceUtils.isNetworkConnected(getApplicationContext())) {
        	myLinearLayout.removeView(findViewById(R.id.adFragment));
        }
		
		TextView custom_actionbar_title = (TextView) findViewById(R.id.custom_actionbar_title);
		custom_actionbar_title.setText(getString(R.string.barakhadi));
		
		ImageButton backButton = (ImageButton) findViewById(R.id.custom_actionbar_button);
		backButton.setBackgroundResource(R.drawable.ic_back);

		//Add InterstitialAd
        //Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_main));

        //Create ad request.
        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

                // Same destination as the branch in OnCustomActionBarButtonClickHandler where no
                // ad is loaded, so both exits end on the index screen with this activity finished.
                Intent intent = new Intent(getApplicationContext(), BarakhadiIndexActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Premium users get no ads, so no interstitial is requested for them.
        if (!MainActivity.settingModel.getPremier()) {
            // This request ignores the network check used for the banner. For premium users
            // nothing is loaded, so isLoaded stays false and the back button navigates directly.
            mInterstitialAd.loadAd(adRequestBuilder.build());
        }
		//End InterstitialAd

		current_index = 0;
		
		// The extras are read without a null check, so the launching intent must carry them.
		// Bundle.getInt gives 0 if the key is absent.
		final Bundle extras = getIntent().getExtras(); 
		
		barakhadi_index = extras.getInt("barakhadi_index"); 
		
		myBarakhadiList = kidsUtils.getMyBarakhdiList();
		
		barakhadiArray = myBarakhadiList.get(barakhadi_index);
		
		nextButton=(ImageButton)findViewById(R.id.buttonNext);
		previousButton=(ImageButton)findViewById(R.id.buttonPrevious);
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps only while below 36. After a full row current_index is 12, so
				// initSetTextSwitcher takes it to 13, clears all twelve cells and resets it to 0.
				// loadTimer(100) then replays the new row from cell 1.
				if(36 > barakhadi_index) {
					barakhadi_index++;
				
					barakhadiArray = myBarakhadiList.get(barakhadi_index);
			
					// Both buttons stay disabled until the new reveal finishes. Only
					// buttonEnableDisable turns them back on, so clicks cannot start a second
					// chain while one is running.
					previousButton.setEnabled(false);
					nextButton.setEnabled(false);

					initSetTextSwitcher();
						
					loadTimer(100);
				}
			}
		});
			
		previousButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors the next button. It stops at row 0 and uses the same clear, reset and
				// replay sequence.
				if(barakhadi_index > 0) {
					barakhadi_index--;
				
					barakhadiArray = myBarakhadiList.get(barakhadi_index);
			
					previousButton.setEnabled(false);
					nextButton.setEnabled(false);
			
					initSetTextSwitcher();
						
					loadTimer(100);
				}
			}
		});
		
		// Navigation stays off during the first reveal. initTextSwitcher must install the
		// factories before the timer's first finish calls setText.
		nextButton.setEnabled(false);
		
		previousButton.setEnabled(false);
			
		initTextSwitcher();
		
		loadTimer(100);
	}
	
	/**
	 * Gives each of the twelve switchers a factory for its TextViews: top-centred, sized by
	 * R.integer.my_font_huge (setTextSize treats it as sp). Colours cycle blue, dark gray, red and
	 * magenta every four cells, so cells 1, 5 and 9 share blue.
	 */
	void initTextSwitcher() {
		textSwitcher1 = (TextSwitcher) this.findViewById(R.id.textSwitcher1);
		textSwitcher1.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView myText = new TextView(getApplicationContext());
				myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				Integer my_font_huge = getResources().getInteger(R.integer.my_font_huge); 
				myText.setTextSize(my_font_huge);
				myText.setTextColor(Color.BLUE);
				return myText;
            }
    	});
		
		textSwitcher2 = (TextSwitcher) this.findViewById(R.id.textSwitcher2);
		textSwitcher2.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView myText = new TextView(getApplicationContext());
				myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				Integer my_font_huge = getResources().getInteger(R.integer.my_font_huge); 
				myText.setTextSize(my_font_huge);
				myText.setTextColor(Color.DKGRAY);
				return myText;
            }
    	});

		textSwitcher3 = (TextSwitcher) this.findViewById(R.id.textSwitcher3);
		textSwitcher3.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView myText = new TextView(getApplicationContext());
				myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				Integer my_font_huge = getResources().getInteger(R.integer.my_font_huge); 
				myText.setTextSize(my_font_huge);
				myText.setTextColor(Color.RED);				
				return myText;
            }
    	});
		
		textSwitcher4 = (TextSwitcher) this.findViewById(R.id.textSwitcher4);
		textSwitcher4.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView myText = new TextView(getApplicationContext());
				myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				Integer my_font_huge = getResources().getInteger(R.integer.my_font_huge); 
				myText.setTextSize(my_font_huge);
				myText.setTextColor(Color.MAGENTA);				
				return myText;
            }
    	});
		
		textSwitcher5 = (TextSwitcher) this.findViewById(R.id.textSwitcher5);
		textSwitcher5.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView myText = new TextView(getApplicationContext());
				myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				Integer my_font_huge = getResources().getInteger(R.integer.my_font_huge); 
				myText.setTextSize(my_font_huge);
				myText.setTextColor(Color.BLUE);				
				return myText;
            }
    	});
		
		textSwitcher6 = (TextSwitcher) this.findViewById(R.id.textSwitcher6);
		textSwitcher6.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView myText = new TextView(getApplicationContext());
				myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				Integer my_font_huge = getResources().getInteger(R.integer.my_font_huge); 
				myText.setTextSize(my_font_huge);
				myText.setTextColor(Color.DKGRAY);				
				return myText;
            }
    	});
		
		textSwitcher7 = (TextSwitcher) this.findViewById(R.id.textSwitcher7);
		textSwitcher7.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView myText = new TextView(getApplicationContext());
				myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				Integer my_font_huge = getResources().getInteger(R.integer.my_font_huge); 
				myText.setTextSize(my_font_huge);
				myText.setTextColor(Color.RED);				
				return myText;
            }
    	});
		
		textSwitcher8 = (TextSwitcher) this.findViewById(R.id.textSwitcher8);
		textSwitcher8.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView myText = new TextView(getApplicationContext());
				myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				Integer my_font_huge = getResources().getInteger(R.integer.my_font_huge); 
				myText.setTextSize(my_font_huge);
				myText.setTextColor(Color.MAGENTA);				
				return myText;
            }
    	});
		
		textSwitcher9 = (TextSwitcher) this.findViewById(R.id.textSwitcher9);
		textSwitcher9.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView myText = new TextView(getApplicationContext());
				myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				Integer my_font_huge = getResources().getInteger(R.integer.my_font_huge); 
				myText.setTextSize(my_font_huge);
				myText.setTextColor(Color.BLUE);				
				return myText;
            }
    	});
		
		textSwitcher10 = (TextSwitcher) this.findViewById(R.id.textSwitcher10);
		textSwitcher10.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView myText = new TextView(getApplicationContext());
				myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				Integer my_font_huge = getResources().getInteger(R.integer.my_font_huge); 
				myText.setTextSize(my_font_huge);
				myText.setTextColor(Color.DKGRAY);				
				return myText;
            }
    	});

		textSwitcher11 = (TextSwitcher) this.findViewById(R.id.textSwitcher11);
		textSwitcher11.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView myText = new TextView(getApplicationContext());
				myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				Integer my_font_huge = getResources().getInteger(R.integer.my_font_huge); 
				myText.setTextSize(my_font_huge);
				myText.setTextColor(Color.RED);				
				return myText;
            }
    	});
		
		textSwitcher12 = (TextSwitcher) this.findViewById(R.id.textSwitcher12);
		textSwitcher12.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView myText = new TextView(getApplicationContext());
				myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				Integer my_font_huge = getResources().getInteger(R.integer.my_font_huge); 
				myText.setTextSize(my_font_huge);
				myText.setTextColor(Color.MAGENTA);				
				return myText;
            }
    	});
	}
	
	/**
	 * Advances current_index before choosing a cell, so case n shows barakhadiArray[n-1] in
	 * switcher n with the same in and out animation settings. For example, a call at 4 moves to 5
	 * and shows element 4 in textSwitcher5. The row array must have at least twelve elements.
	 */
	void initSetTextSwitcher(){
		current_index++;
		switch (current_index) {
			 case 1:
				 textSwitcher1.setInAnimation(myAnimationUtils.getAnimationIn(this, 500));
				 textSwitcher1.setOutAnimation(myAnimationUtils.getAnimationOut(this, 300));
				 textSwitcher1.setText(barakhadiArray[0]);
			 	break;
			 case 2:
				 textSwitcher2.setInAnimation(myAnimationUtils.getAnimationIn(this, 500));
				 textSwitcher2.setOutAnimation(myAnimationUtils.getAnimationOut(this, 300));
				 textSwitcher2.setText(barakhadiArray[1]);
				break;
		     case 3:
		    	 textSwitcher3.setInAnimation(myAnimationUtils.getAnimationIn(this, 500));
				 textSwitcher3.setOutAnimation(myAnimationUtils.getAnimationOut(this, 300));
				 textSwitcher3.setText(barakhadiArray[2]);
				break;
		     case 4:
		    	 textSwitcher4.setInAnimation(myAnimationUtils.getAnimationIn(this, 500));
				 textSwitcher4.setOutAnimation(myAnimationUtils.getAnimationOut(this, 300));
				 textSwitcher4.setText(barakhadiArray[3]);
		        break;
			 case 5:
				 textSwitcher5.setInAnimation(myAnimationUtils.getAnimationIn(this, 500));
				 textSwitcher5.setOutAnimation(myAnimationUtils.getAnimationOut(this, 300));
				 textSwitcher5.setText(barakhadiArray[4]);
			 	break;
			 case 6:
				 textSwitcher6.setInAnimation(myAnimationUtils.getAnimationIn(this, 500));
				 textSwitcher6.setOutAnimation(myAnimationUtils.getAnimationOut(this, 300));
				 textSwitcher6.setText(barakhadiArray[5]);
				break;
		     case 7:
		    	 textSwitcher7.setInAnimation(myAnimationUtils.getAnimationIn(this, 500));
				 textSwitcher7.setOutAnimation(myAnimationUtils.getAnimationOut(this, 300));
				 textSwitcher7.setText(barakhadiArray[6]);
		        break;
		     case 8:
		    	 textSwitcher8.setInAnimation(myAnimationUtils.getAnimationIn(this, 500));
				 textSwitcher8.setOutAnimation(myAnimationUtils.getAnimationOut(this, 300));
				 textSwitcher8.setText(barakhadiArray[7]);
		        break;
			 case 9:
				 textSwitcher9.setInAnimation(myAnimationUtils.getAnimationIn(this, 500));
				 textSwitcher9.setOutAnimation(myAnimationUtils.getAnimationOut(this, 300));
				 textSwitcher9.setText(barakhadiArray[8]);
			 	break;
			 case 10:
				 textSwitcher10.setInAnimation(myAnimationUtils.getAnimationIn(this, 500));
				 textSwitcher10.setOutAnimation(myAnimationUtils.getAnimationOut(this, 300));
				 textSwitcher10.setText(barakhadiArray[9]);
				break;
		     case 11:
		    	 textSwitcher11.setInAnimation(myAnimationUtils.getAnimationIn(this, 500));
				 textSwitcher11.setOutAnimation(myAnimationUtils.getAnimationOut(this, 300));
				 textSwitcher11.setText(barakhadiArray[10]);
		        break;
		     case 12:
		    	 textSwitcher12.setInAnimation(myAnimationUtils.getAnimationIn(this, 500));
				 textSwitcher12.setOutAnimation(myAnimationUtils.getAnimationOut(this, 300));
				 textSwitcher12.setText(barakhadiArray[11]);
		        break;
		     // With the calls shown, this is reached only at 13, from a navigation click after a
		     // complete row. It blanks every cell before the next row replays.
		     default:
			 	textSwitcher1.setText("");
				textSwitcher2.setText("");
				textSwitcher3.setText("");
				textSwitcher4.setText("");
				textSwitcher5.setText("");
				textSwitcher6.setText("");
				textSwitcher7.setText("");
				textSwitcher8.setText("");
				textSwitcher9.setText("");
				textSwitcher10.setText("");
				textSwitcher11.setText("");
				textSwitcher12.setText("");
				break;
		}
		
		//Speak Text
		if(current_index < 13){
			// Speaks the element just shown, at index current_index - 1, with 0.7f passed to
			// speakText.
			mySpeechTextUtils.speakText(barakhadiArray[current_index - 1], 0.7f);
		} else {
			// Resets the counter so the chain that loadTimer(100) restarts begins again at cell 1.
			current_index = 0;
		}
		//End Speak Text
	}
	
	/**
	 * Runs as a self-repeating chain. onTick does nothing, so only onFinish matters: it fires
	 * after `timer` ms, reveals the next cell, then waits 2000 ms.
	 * Starting from 0, the first cell appears after 100 ms and the twelfth about 22.1 s later.
	 */
	void loadTimer(final long timer){
		// The 1000 ms tick interval has no effect because onTick is empty. Each call overwrites
		// countDownTimer with the newest timer, and the next one is created only inside the
		// previous onFinish, so the field always holds the pending step that onDestroy cancels.
		countDownTimer = new CountDownTimer(timer, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}
			
			@Override
			public void onFinish() {
				// At 11 this reveals the twelfth cell and still waits 2000 ms more. Only the
				// finish after that sees 12 and re-enables the buttons, so navigation unlocks
				// about 24.1 s after a row starts.
				if(current_index < 12){
					initSetTextSwitcher();
					loadTimer(2000);
				} else {
					buttonEnableDisable();
				}
			}
		};
		
		countDownTimer.start();
	}
	
	@Override
	protected void onDestroy() {
		// The pending step of the reveal chain must not run on the finished screen; onCreate
		// always starts it, so the timer is set.
		countDownTimer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Runs only when a reveal chain ends. Previous is enabled above row 0. Next is enabled below
	 * 36; at 36 it keeps the disabled state set by the click or by onCreate.
	 */
	void buttonEnableDisable() {
		if(barakhadi_index > 0) {
			previousButton.setEnabled(true);
		} else {
			previousButton.setEnabled(false);
		}
		
		if(36 > barakhadi_index) {
			nextButton.setEnabled(true);
		}
	}
	/**
	 * When the interstitial is shown, navigation waits for its onAdClosed callback instead of
	 * happening here.
	 */
	public void OnCustomActionBarButtonClickHandler(View v) {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent intent = new Intent(getApplicationContext(), BarakhadiIndexActivity.class);
            startActivity(intent);
            finish();
        }
	}

	/**
	 * Holds only the fragment_barakhadi layout and no behaviour of its own.
	 */
	public static class BarakhadiFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_barakhadi, container, false);
		}
	}
		
	/**
	 * Loads a banner into the adView of fragment_banner_ad and passes its own pause, resume and
	 * destroy on to it.
	 */
	public static class BannerAdBarakhadiFragment extends Fragment {
		
		private AdView mAdView;

		
		@Override
		public void onActivityCreated(Bundle bundle) {
			super.onActivityCreated(bundle);
			// getView() is not null here because onCreateView has already returned the inflated
			// layout. The request marks the emulator as a test device.
			mAdView = (AdView) getView().findViewById(R.id.adView);
	        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
	        mAdView.loadAd(adRequest);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_banner_ad, container, false);
		}

		
		@Override
		public void onPause() {
			// mAdView is set only in onActivityCreated, so these lifecycle hooks check it for null
			// before forwarding.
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
