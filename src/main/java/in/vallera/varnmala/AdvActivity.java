/*
 * Shows a splash layout for three seconds, then opens MainIndexActivity and finishes itself so
 * back does not return here.
 */
package in.vallera.varnmala;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import in.vallera.utils.KidsUtils;

public class AdvActivity extends Activity {
	private KidsUtils kidsUtils = new KidsUtils();
	private CountDownTimer countDownTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adv);

		loadTimer();
	}
	
	
	private void loadTimer() {
		// Runs for 3000 ms with ticks every 1000 ms; the ticks do nothing, and only onFinish acts.
		countDownTimer = new CountDownTimer(3000, 1000) {

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				Intent MainIndexIntent = new Intent(getApplicationContext(), MainIndexActivity.class);
				startActivity(MainIndexIntent);
				finish();
			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		// Leaving before the three seconds are up must not open the home screen.
		countDownTimer.cancel();
		super.onDestroy();
	}
}
