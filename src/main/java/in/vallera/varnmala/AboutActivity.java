/*
 * Shows a full-screen About screen with a custom action bar holding a title and a back button,
 * plus a text view that reports the installed version name from the package manager. The hardware
 * back key only shows a toast, so the action bar button is the way this screen closes itself.
 */
package in.vallera.varnmala;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import in.prak.lib.android.util.ErrorHandler;

public class AboutActivity extends FragmentActivity {

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	   // Both window settings come before setContentView, because Android requires window features
	   // to be requested before content is added.
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_about);
       
       TextView custom_actionbar_title = (TextView) findViewById(R.id.custom_actionbar_title);
       custom_actionbar_title.setText(getString(R.string.title_activity_about));
       
       ImageButton imgBtn = (ImageButton) findViewById(R.id.custom_actionbar_button);
       imgBtn.setBackgroundResource(R.drawable.ic_back);
       
       TextView versionNumber = (TextView) findViewById(R.id.versionNumber);
       String versionString = "Version ";
       Integer versionCode;
       PackageManager packageManager = getPackageManager();
       PackageInfo packageInfo;
       try {
            // Flags 0 asks for no extra package details; the text becomes "Version " followed by
            // versionName.
            packageInfo = packageManager.getPackageInfo(getPackageName(),  0);
            versionCode = packageInfo.versionCode;
            versionString += packageInfo.versionName;
       } catch (PackageManager.NameNotFoundException e) {
            // On failure the text stays just "Version " and the error goes to ErrorHandler.
            logAndAlert(e.getMessage());
       }
       versionNumber.setText(versionString);

	 }

  protected void logAndAlert(String message) {
    ErrorHandler.logAndAlert(this, getClass(), message);
  }

  @Override
  public void onBackPressed() {
            // Does not call super, so the back key never finishes this activity; it shows the msg1
            // string as a long toast instead.
            Context context = getApplicationContext();
            CharSequence text = getString(R.string.msg1);
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
  }

  /**
   * Public void with one View argument, the form Android needs to bind a handler from a layout
   * onClick attribute.
   */
  public void OnCustomActionBarButtonClickHandler(View v){
      finish();
  }
}
