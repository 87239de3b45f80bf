/*
 * Lets the user enter or edit a kid's name and first nickname, stored through KidsDBController.
 * onCreate reads the stored kid once, fills the two text fields when a name exists, and otherwise
 * marks this as a first launch. The OK listener opens the database for writing, checks the name,
 * writes both values into the same model and closes the database; on a first launch it goes on to
 * MainActivity, otherwise it just finishes back to the caller.
 */
package in.vallera.varnmala;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import in.vallera.dbController.KidsDBController;
import in.vallera.model.KidsModel;
import in.prak.lib.android.util.ErrorHandler;

public class RegisterActivity extends FragmentActivity {

	private static final String MY_PREFS_NAME = "ABC";
	
	private Button buttonDone;
	private KidsDBController kidsDBController;
	private KidsModel kidsModel;
	private TextView kidNameView,kidNickNameView1,kidNickNameView2,kidNickNameView3;
	private String kidName, kidNickName1, kidNickName2, kidNickName3;
	ImageView kidImageView;
	// For Selecting Image from Gallery
		private static final int PICK_FROM_CAMERA = 1;
		private static final int CROP_FROM_CAMERA = 2;
		private static final int PICK_FROM_FILE = 3;
		private Uri mImageCaptureUri;
		String uploadFileName;
		String uploadFilePath;

		String[] imageArray = { "Gallery", "Camera"};
		Integer[] imageId = { R.drawable.ic_gallery,
				R.drawable.ic_camera };
		
		/**
		 * True only when the stored kid had no name in onCreate; it decides whether a successful
		 * OK opens MainActivity or simply returns.
		 */
		private Boolean isFirstLaunch=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
        TextView custom_actionbar_title = (TextView)findViewById(R.id.custom_actionbar_title);
        custom_actionbar_title.setText(getString(R.string.registration));
        
        ImageButton button = (ImageButton) findViewById(R.id.custom_actionbar_button);
        
		kidsDBController = new KidsDBController(this);
		kidsDBController.openDBRead();
		kidsModel = kidsDBController.getKid();
		// The read connection is closed at once, so the click handler has to open its own write
		// connection.
		kidsDBController.closeDB();
		
        kidNameView = (TextView) findViewById(R.id.editText_kidName);
        kidNickNameView1 = (TextView) findViewById(R.id.editText_nickName1);
        
        Button okButton = (Button) findViewById(R.id.buttonOK);
        
        // A null name means no kid is registered yet; the nickname field is then left as the
        // layout defines it.
        if(kidsModel.getKidName()!=null){
        	kidNameView.setText(kidsModel.getKidName());
        	kidNickNameView1.setText(kidsModel.getKidNickName1());
        }else{
        	isFirstLaunch = true;
        }
        
      //When ok button is clicked
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A new controller is created on each click, because the one from onCreate was
				// already closed.
				kidsDBController = new KidsDBController(getApplicationContext());
				kidsDBController.openDBWrite();

				kidName = kidNameView.getText().toString();
				kidNickName1 = kidNickNameView1.getText().toString();
				
				
				if(ErrorHandler.isValidFullName(getClass(), kidName)){
					
					kidsModel.setKidName(kidName);
					kidsModel.setKidNickName1(kidNickName1);
					
					// The model passed here is the one read in onCreate, with its name and
					// nickname overwritten.
					kidsDBController.insertKid(kidsModel);
					kidsDBController.closeDB();
					
					if(isFirstLaunch){
						Intent registerIntent = new Intent(getApplicationContext(), MainActivity.class);
						startActivity(registerIntent);
						finish();
					}else{
						finish();
					}
					
				}else{
					// The write connection is closed on this path too, so each click leaves no
					// connection open.
					kidsDBController.closeDB();
					logAndAlert("Please enter a valid name");
				}

			}
		});
	}
	private void logAndAlert(String message) {
		ErrorHandler.logAndAlert(this, getClass(), message);
	}

}
