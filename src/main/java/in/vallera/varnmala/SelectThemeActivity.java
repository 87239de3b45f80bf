/*
 * Shows the enabled themes as a list, each row previewing that theme's images for the first three
 * alphabet entries. onCreate builds a custom action bar, reads all alphabet entries, reads the
 * enabled themes, then for each theme looks up the theme image matching each of those three
 * entries and hands the rows to SelectThemeListAdapter. The alphabet controller is closed right
 * after reading, while the theme and theme-image controllers stay open until onDestroy closes
 * them.
 */
package in.vallera.varnmala;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.vallera.adapter.SelectThemeListAdapter;
import in.vallera.dbController.TextToSpeechDBController;
import in.vallera.dbController.ThemeDBController;
import in.vallera.dbController.ThemeImageDBController;
import in.vallera.model.SelectThemeModel;
import in.vallera.model.TextToSpeechModel;
import in.vallera.model.ThemeImageModel;
import in.vallera.model.ThemeModel;

import java.util.ArrayList;
import java.util.List;

public class SelectThemeActivity extends FragmentActivity {

    private ThemeDBController themeDBController;
	private ThemeImageDBController themeImageDBController;
	private ThemeImageModel themeImageModel;
	
	private List<ThemeModel> themeModelList = new ArrayList<ThemeModel>();
	private List<TextToSpeechModel> alphabetList = new ArrayList<TextToSpeechModel>();
	private List<SelectThemeModel> list = new ArrayList<SelectThemeModel>();
	private ListView listView;
	private SelectThemeListAdapter adapter;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_theme);
        
        ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
         
        LayoutInflater mInflater = LayoutInflater.from(this);
         
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        mCustomView.setBackgroundResource(R.drawable.blue_gradient);
        
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText(R.string.title_activity_select_theme);
 
        // This button is the way out of the screen, because onBackPressed below only shows a
        // message.
        ImageButton imgNavBack = (ImageButton) mCustomView.findViewById(R.id.ExitImageButton);
        imgNavBack.setImageResource(R.drawable.ic_back);
        imgNavBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent mainIndexIntent = new Intent(getApplicationContext(), MainIndexActivity.class);
				startActivity(mainIndexIntent);
				finish();
            }
        });
 
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        
        
        
        //Alphabet Database
		TextToSpeechDBController textToSpeechDB = new TextToSpeechDBController(this);
		textToSpeechDB.openDBRead();
		// Indexes 0, 1 and 2 of this list are read for every theme, so it needs at least three
		// entries whenever any theme is enabled.
		alphabetList = textToSpeechDB.getAllTextToSpeech();
		textToSpeechDB.closeDB();
		
		// Theme Database
		themeDBController = new ThemeDBController(this);
		themeDBController.openDBRead();
		// This controller stays open here and is closed in onDestroy.
		themeModelList = themeDBController.getAllEnableTheme();

		// Specific Image Data from Theme Image
		themeImageDBController = new ThemeImageDBController(this);
		themeImageDBController.openDBRead();
        
		// One row per enabled theme, each costing three image lookups; for example two enabled
		// themes give six getThemeImage calls and two rows, and no enabled themes give an empty
		// list.
		for(int i=0;i<themeModelList.size();i++){
	        SelectThemeModel selectThemeModel = new SelectThemeModel();
			// Each lookup is keyed by the pair of alphabet entry id and theme id.
			themeImageModel = themeImageDBController.getThemeImage(alphabetList.get(0).getId(), themeModelList.get(i).getId());
			selectThemeModel.setImageFirst(themeImageModel.getThemeImage());
			
			themeImageModel = themeImageDBController.getThemeImage(alphabetList.get(1).getId(), themeModelList.get(i).getId());
			selectThemeModel.setImageSecond(themeImageModel.getThemeImage());
			
			themeImageModel = themeImageDBController.getThemeImage(alphabetList.get(2).getId(), themeModelList.get(i).getId());
			selectThemeModel.setImageThird(themeImageModel.getThemeImage());
			
			selectThemeModel.setThemeName(themeModelList.get(i).getThemeName());
			// The row keeps the full ThemeModel next to its name and selected flag.
			selectThemeModel.setThemeModel(themeModelList.get(i));
			selectThemeModel.setThemeIsSelected(themeModelList.get(i).getThemeSelected());
			
			list.add(selectThemeModel);
		}
		
		listView = (ListView) findViewById(R.id.listViewSelectTheme);
		adapter = new SelectThemeListAdapter(SelectThemeActivity.this, list);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
    }
	
	@Override
	public void  onBackPressed () {
		// super is not called, so the back key never closes this screen; it only shows the
		// message.
		Toast.makeText(getApplicationContext(), getString(R.string.msg1), Toast.LENGTH_LONG).show();
	}
	
	@Override 
	public void  onDestroy() {
		// Closes the two controllers left open in onCreate before the activity is torn down.
		themeImageDBController.closeDB();
		themeDBController.closeDB();
		super.onDestroy();
	}
}
