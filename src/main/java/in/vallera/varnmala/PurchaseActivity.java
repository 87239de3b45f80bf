package in.vallera.varnmala;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import in.vallera.dbController.SettingDBController;
import in.vallera.inAppPurchaseUtils.IabHelper;
import in.vallera.inAppPurchaseUtils.IabResult;
import in.vallera.inAppPurchaseUtils.Inventory;
import in.vallera.inAppPurchaseUtils.Purchase;
import in.vallera.model.SettingModel;
import in.prak.lib.android.util.AndroidDeviceUtils;
import in.prak.lib.android.util.ErrorHandler;

public class PurchaseActivity extends Activity {

	// Debug tag, for logging
	static final String TAG = PurchaseActivity.class.getSimpleName();	
	private static final String MY_PREFS_NAME = "VARNMALA";
	String ITEM_SKU;

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	IabHelper mHelper;

	private SettingDBController settingDBController;
	private SettingModel settingModel = new SettingModel();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		
		settingDBController = new SettingDBController(this);
		settingDBController.openDBWrite();
		settingModel = MainActivity.settingModel;
	
		if (isNetworkConnectedElseAlert()) {
			ITEM_SKU = getString(R.string.ITEM_SKU);
			String myKey = getString(R.string.myKey);
			startSetup(myKey);
		}
	}

	void startSetup(String base64EncodedPublicKey) {
		Log.d(getClass().getName(), "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		Log.d(getClass().getName(), "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					logAndAlert("Problem setting up in-app billing: "
							+ result);
					return;
				}
				/*
				 * Hooray, IAB is fully set up. Now, let's get an inventory of
				 * stuff we own.
				 */
				if (mHelper != null) {
					Log.d(TAG, "Setup successful. Querying inventory.");
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
	}

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			Log.d(TAG, "Query inventory finished.");
			if (mHelper != null) {

				if (result.isFailure()) {
					logAndAlert("Failed to query inventory: " + result);
					return;
				}

				Log.d(TAG, "Query inventory was successful.");

				Purchase premiumPurchase = inventory.getPurchase(ITEM_SKU);
				if (premiumPurchase != null) {
					settingModel.setPremier(true);
					settingDBController.insertSetting(settingModel);
					settingDBController.closeDB();
					Log.d(TAG, "User is PREMIUM");
				} else {
					onBuyButtonClicked(ITEM_SKU);
				}
				Log.d(TAG, "Initial inventory query finished; enabling main UI.");

			}
		}
	};

	// Starts buying the given item
	public void onBuyButtonClicked(String ITEM_SKU) {
		Log.d(TAG, "Buy button clicked.");

		// launch the purchase UI flow.
		// We will be notified of completion via mPurchaseFinishedListener
		mHelper.launchPurchaseFlow(this, ITEM_SKU, RC_REQUEST,
				mPurchaseFinishedListener, null);
	}
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(getClass().getName(), "Purchase finished: " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper != null) {

				if (result.isFailure()) {
					logAndAlert("Error purchasing: " + result);
					return;
				}
				Log.d(getClass().getName(), "Purchase successful.");

				settingModel.setPremier(true);
				settingDBController.insertSetting(settingModel);
				settingDBController.closeDB();
				Log.d(TAG, "User is PREMIUM");
				
				Context context = getApplicationContext();
	            CharSequence text = "Thank you for buying";
	            int duration = Toast.LENGTH_SHORT;
	 
	            Toast toast = Toast.makeText(context, text, duration);
	            toast.show();
	            
	            // launch main activity
                Intent main = new Intent(getApplicationContext(), MainIndexActivity.class);
                startActivity(main);
                // close this activity
                finish();

			}
		}
	};
	
	protected void logAndAlert(String message) {
		ErrorHandler.logAndAlert(this, getClass(), message);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (mHelper != null) {
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves (here's where you'd
				// perform any handling of activity results not related to
				// in-app
				// billing...
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				Log.d(TAG, "onActivityResult handled by IABUtil.");
			}
		}
	}
	
	/**
	   * Check whether the device has network access (either via WiFi or mobile
	   * network). Displays a generic error message to the user in case of no access.
	   * 
	   * @return true if network is available.
	   */
	  protected boolean isNetworkConnectedElseAlert() {
	    return AndroidDeviceUtils.isNetworkConnectedElseAlert(this, getClass());
	  }
}
