/*
 * Runs an easy picture puzzle: an object picked at random from the database is shown whole and its
 * name is spoken, then it is cut into a 2x2 grid whose shuffled pieces the child drags between
 * four boxes. nextMatch starts each round: splitImage builds the chunks, the image views get fixed
 * slot tags, mapImageModelList records the tag expected in each box, and a 100 ms CountDownTimer
 * drains the progress wheel from timeLeft. A drop swaps two pieces and counts a move. When drags
 * end, CheckForCompletion compares what the boxes hold with mapImageModelList, and a solved board
 * stops the timer, scores and speaks the result, and starts the next match five seconds later.
 * Running out of time offers a retry of the same object or a new one, and the help button makes
 * touched pieces announce their target box for a short while.
 */
package in.vallera.varnmala;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import in.vallera.dbController.ObjectDBController;
import in.vallera.model.ChunkImageModel;
import in.vallera.model.MapImageModel;
import in.vallera.model.ObjectModel;
import in.vallera.model.ThemeImageModel;
import in.vallera.utils.KidsUtils;
import in.vallera.utils.ProgressWheel;
import in.vallera.utils.SpeechTextUtils;
import in.vallera.utils.UnscrambleUtils;
import in.vallera.utils.VoiceTextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class UnscrambleEasyActivity extends FragmentActivity
{
	private Integer level_index = 1;
	/**
	 * chunkNumbers is 4, so splitImage cuts a 2x2 grid, matching the four image views and four
	 * boxes this screen uses.
	 */
	private Integer chunkNumbers = 4;
	private List<ChunkImageModel> chunkImageModelList = new ArrayList<ChunkImageModel>();
	/**
	 * Holds one entry per box in box order 1 to 4. nextMatch fills it, and CheckForCompletion and
	 * the help lookup read it.
	 */
	private List<MapImageModel> mapImageModelList = new ArrayList<MapImageModel>();
	private UnscrambleUtils unscrambleUtils = new UnscrambleUtils();
	private KidsUtils kidsUtils = new KidsUtils();
	private ThemeImageModel themeImageModel = new ThemeImageModel();
	private SpeechTextUtils speechTextUtils = new SpeechTextUtils();
	private List<ObjectModel> objectModelList = new ArrayList<ObjectModel>();
	private List<ObjectModel> tmpObjectList = new ArrayList<ObjectModel>();
	private ObjectModel objectModel = new ObjectModel();
	private InterstitialAd mInterstitialAd;
	private ObjectDBController objectDBController;
	private byte[] objectImage;
	private Dialog dialog;
	private Button btn_help;
	private Integer DEVICE_WIDTH;
	private Integer DEVICE_HEIGHT;
	private Integer IMAGE_SIZE;
	private CountDownTimer progressTimer;
	private CountDownTimer pauseTimer;
	private CountDownTimer nextMatchTimer;
	private ProgressWheel progressWheel;
	private Integer theme_id;
	private VoiceTextUtils voiceTextUtils = new VoiceTextUtils();
	private Boolean needHelp = false;	
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
    private LinearLayout container;
    private LinearLayout layoutImageView1;
    private LinearLayout layoutImageView2;
    private LinearLayout layoutImageView3;
    private LinearLayout layoutImageView4;
    private Integer progress = 0;
    private Boolean isCompleted = false;
    private Boolean samePuzzle = false;
    /**
     * moveCount grows by one per drop and is passed to the score calculation. resultCount is only
     * used to detect the solving drag.
     */
    private Integer moveCount;
    private Integer resultCount;
    private View toastResult;
    private View toastAlphabet;
    /**
     * Index into objectModelList of the current puzzle. It is kept so that a retry can rebuild the
     * same object.
     */
    private Integer randPuzzle;
	
    /**
     * CountDownTimer takes milliseconds, so 180 * 60 gives 10800 ms, about 10.8 seconds per
     * puzzle. timeLeft is overwritten by every tick and reset to totalTime at each new match.
     */
    private long timeLeft = 180 * 60;
    private long totalTime = 180 * 60;
			
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature must be requested before setContentView, so these calls come ahead of
        // the layout being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_unscramble_easy);
		ImageButton myCustomActionBarButton = (ImageButton) findViewById(R.id.custom_actionbar_button);
	    myCustomActionBarButton.setBackgroundResource(R.drawable.ic_back);
	    TextView myCustomActionBarTitle = (TextView) findViewById(R.id.custom_actionbar_title);
	    myCustomActionBarTitle.setText(getString(R.string.easy));
		
	    mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_main));

	    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

	    // Leave the screen once the ad is dismissed.
	    mInterstitialAd.setAdListener(new AdListener() {
	      @Override
	      public void onAdLoaded() {
	      }

	      @Override
	      public void onAdClosed() {
	        finish();
	      }
	     });
	    // Premium users get no ads, so no interstitial is requested for them.
	    if (!MainActivity.settingModel.getPremier()) {
	    	mInterstitialAd.loadAd(adRequestBuilder.build());
	    }
		
		LayoutInflater toastResultLayoutInflater = getLayoutInflater();
		LayoutInflater toastAlphabetLayoutInflater = getLayoutInflater();
		
		// Both toast views are inflated once and reused by every toast, which sets its own image
		// and text before showing.
		toastResult = toastResultLayoutInflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
		toastAlphabet = toastAlphabetLayoutInflater.inflate(R.layout.custom_toast_alphabet, (ViewGroup) findViewById(R.id.custom_toast_layout));		
		
		theme_id = kidsUtils.geTheme(UnscrambleEasyActivity.this);
		objectDBController = new ObjectDBController(this);
		// Every object is read into memory once, and all later matches pick from this list without
		// going back to the database.
		objectDBController.openDBRead();
		objectModelList = objectDBController.getAllObjects();
		objectDBController.closeDB();
		
		dialog = new Dialog(this);
		
		DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		DEVICE_WIDTH = displayMetrics.widthPixels;
		DEVICE_HEIGHT = displayMetrics.heightPixels;
		// IMAGE_SIZE is the shorter screen side, e.g. 720 for a 720x1280 screen, so the square
		// puzzle fits in either orientation.
		if(DEVICE_WIDTH < DEVICE_HEIGHT){
			IMAGE_SIZE = DEVICE_WIDTH;
		}
		else
		{
			IMAGE_SIZE = DEVICE_HEIGHT;
		}
		
		btn_help = (Button) findViewById(R.id.btn_help);
		// The button stays disabled until loadHelpTimer finishes five seconds later. In that
		// window each touched piece tells which box it belongs in.
		btn_help.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				btn_help.setEnabled(false);
				needHelp = true;
				loadHelpTimer();
			}
		});
		
		progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
		progressWheel.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
                // Tapping the wheel pauses the timer for 5 seconds from the last tap. It then
                // restarts from the timeLeft saved by the last tick, but only while isCompleted
                // is false.
                if (progressTimer !=null) {  
                    progressTimer.cancel();
                    //Wait for 5 seconds before resuming the match
                    if(pauseTimer!=null){pauseTimer.cancel();}
                    pauseTimer = new CountDownTimer(5000, 1000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                        	if(isCompleted == false) {
                        		startCountDownTime();                    		
                        	}
                        }
                     }.start();                     
                }
			}
		});			
		
	    nextMatch();	
    }
    
    /**
     * Starts a round: it resets the counters and completion flag, cuts a new image and rebinds
     * pieces, mapping and listeners. It then restarts the timer at full time. It is called from
     * onCreate, from the game-over dialog and five seconds after a win.
     */
    void nextMatch() {
    	
    moveCount = 0;
    resultCount = 0;    	
    isCompleted = false;
    splitImage(level_index, chunkNumbers);
    
	imageView1 = (ImageView) findViewById(R.id.imageView1);		
	imageView2 = (ImageView) findViewById(R.id.imageView2);
	imageView3 = (ImageView) findViewById(R.id.imageView3);
	imageView4 = (ImageView) findViewById(R.id.imageView4);
	
	// The tags name the view, not the picture. They stay fixed while the chunk each view shows
	// changes every match.
	imageView1.setTag("00");
	imageView2.setTag("01");
	imageView3.setTag("10");
	imageView4.setTag("11");
	
	Collections.shuffle(chunkImageModelList);
	
	// Pairs each view tag with the name of the chunk that view will show. For example, if the
	// shuffle puts chunk "10" first, imageView1 (tag "00") shows the bottom-left piece.
	// getImageMapping is then asked for each key in box order, and CheckForCompletion compares its
	// results against the tags found in boxes 1 to 4.
	List<MapImageModel> mIModelsList = new ArrayList<MapImageModel>();
	
	mIModelsList.add(new MapImageModel("00",chunkImageModelList.get(0).getItemName()));
	mIModelsList.add(new MapImageModel("01",chunkImageModelList.get(1).getItemName()));
	mIModelsList.add(new MapImageModel("10",chunkImageModelList.get(2).getItemName()));
	mIModelsList.add(new MapImageModel("11",chunkImageModelList.get(3).getItemName()));
	
	mapImageModelList.clear();
	
	mapImageModelList.add(unscrambleUtils.getImageMapping(mIModelsList, "00"));
	mapImageModelList.add(unscrambleUtils.getImageMapping(mIModelsList, "01"));
	mapImageModelList.add(unscrambleUtils.getImageMapping(mIModelsList, "10"));
	mapImageModelList.add(unscrambleUtils.getImageMapping(mIModelsList, "11"));	
	
	imageView1.setImageBitmap(chunkImageModelList.get(0).getItemImage());
	imageView2.setImageBitmap(chunkImageModelList.get(1).getItemImage());
	imageView3.setImageBitmap(chunkImageModelList.get(2).getItemImage());
	imageView4.setImageBitmap(chunkImageModelList.get(3).getItemImage());
    
    // Fresh listener instances are set each match and replace the previous ones on the same views.
    imageView1.setOnTouchListener(new MyTouchListener());
    imageView2.setOnTouchListener(new MyTouchListener());	    
    imageView3.setOnTouchListener(new MyTouchListener());
    imageView4.setOnTouchListener(new MyTouchListener());

    container = (LinearLayout) findViewById(R.id.container);
    layoutImageView1 = (LinearLayout) findViewById(R.id.layoutImageView1);
    layoutImageView2 = (LinearLayout) findViewById(R.id.layoutImageView2);
    layoutImageView3 = (LinearLayout) findViewById(R.id.layoutImageView3);
    layoutImageView4 = (LinearLayout) findViewById(R.id.layoutImageView4);

    container.setOnDragListener(new MyDragListener());
    layoutImageView1.setOnDragListener(new MyDragListener());
    layoutImageView2.setOnDragListener(new MyDragListener());
    layoutImageView3.setOnDragListener(new MyDragListener());
    layoutImageView4.setOnDragListener(new MyDragListener());
    
    // Restoring the full time here is what lets startCountDownTime, which resumes from timeLeft,
    // begin a complete countdown.
    timeLeft = totalTime;
    startCountDownTime();       
    }

	/**
	 * Chooses the object, shows it whole with its name, speaks the name and fills
	 * chunkImageModelList with its pieces in row-major order.
	 */
	private void splitImage(int image_index, int chunkNumbers){
		
        // A retry keeps the randPuzzle of the last match. The flag is cleared at once so the next
        // round picks afresh.
        if (samePuzzle == true) {
        	
        	samePuzzle = false;         	
        	
        }
        else
        {
            int min = 0;
            int max = objectModelList.size() - 1;
            Random rand = new Random();
            // This draws from 0 to size - 1, e.g. 0 to 11 for 12 objects. With an empty list the
            // bound is zero and nextInt throws IllegalArgumentException.
            randPuzzle = rand.nextInt((max - min) + 1) + min;	
        }			
				
        
		speechTextUtils.speakText(objectModelList.get(randPuzzle).getObjectName(), (float) 0.7);	

		/** Getting a reference to the base image**/
		Bitmap tmpBitmap = BitmapFactory.decodeByteArray(objectModelList.get(randPuzzle).getObjectImage(), 0, objectModelList.get(randPuzzle).getObjectImage().length);
		// The image is scaled to an IMAGE_SIZE square whatever its original aspect ratio, so the
		// chunks tile it exactly.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(tmpBitmap, IMAGE_SIZE, IMAGE_SIZE, true);		
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setImageBitmap(scaledBitmap);
		TextView imageName = (TextView) findViewById(R.id.imageName);
		imageName.setText(objectModelList.get(randPuzzle).getObjectName());
		
		/** Dimensions of each chunk **/
		
		int chunkHeight, chunkWidth;
		// For 4 chunks this gives 2 rows and 2 columns. A non-square count is truncated, e.g. 5
		// still gives a 2x2 grid.
		int cols = (int) Math.sqrt(chunkNumbers);
		int rows = cols;
		
		// Integer division drops any remainder. With IMAGE_SIZE 721 each chunk is 360 pixels, and
		// the last pixel row and column belong to no chunk.
		chunkHeight = IMAGE_SIZE/rows;
		chunkWidth = IMAGE_SIZE/cols;
		
		int yCoord = 0, xCoord = 0;

		chunkImageModelList.clear();
		
		for(int x=0; x<rows; x++) {
			
			xCoord = 0;
			for(int y=0; y<cols; y++) {
				
				// The name is the row digit followed by the column digit, so "00" is top-left,
				// "01" top-right, "10" bottom-left and "11" bottom-right.
				String chunkName = String.valueOf(x)+String.valueOf(y);
				ChunkImageModel chunkImageModel = new ChunkImageModel();
				
				chunkImageModel.setItemImage(Bitmap.createBitmap(scaledBitmap,xCoord,yCoord,chunkWidth,chunkHeight));
				chunkImageModel.setItemName(chunkName);
				chunkImageModelList.add(chunkImageModel);
				/** Updating x offset for next Chunk **/
				xCoord += chunkWidth;
			}
			/** Updating y offset for next Chunk **/
			yCoord += chunkHeight;
		}
	}
	
	/**
	 * Only the four boxes count as drop areas, so the outer container gets no highlight and never
	 * takes a piece.
	 */
	private Boolean isValidDragArea(View v)
	{
		Boolean result = false;
		
		if(v == layoutImageView1 || v == layoutImageView2 || v == layoutImageView3 || v == layoutImageView4)
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Returns true only when the tag of the piece in each box equals the key recorded for that box
	 * in mapImageModelList.
	 */
	private Boolean CheckForCompletion()
	{
		View box1 = findViewById(R.id.layoutImageView1);
		View box2 = findViewById(R.id.layoutImageView2);
		View box3 = findViewById(R.id.layoutImageView3);
		View box4 = findViewById(R.id.layoutImageView4);
		
		View v1,v2,v3,v4;
		v1 = null;
		v2 = null;
		v3 = null;
		v4 = null;
		
		String obj_v1 = null;
		String obj_v2 = null;
		String obj_v3 = null;
		String obj_v4 = null;
		
		// Searching from a box looks only inside that box, so this finds whichever of the four
		// piece views currently sits in it.
		if((ImageView) box1.findViewById(R.id.imageView1) != null){
			v1 = (ImageView) box1.findViewById(R.id.imageView1);
		}
		else if((ImageView) box1.findViewById(R.id.imageView2) != null){
			v1 = (ImageView) box1.findViewById(R.id.imageView2);
		}
		else if((ImageView) box1.findViewById(R.id.imageView3) != null){
			v1 = (ImageView) box1.findViewById(R.id.imageView3);
		}
		else if((ImageView) box1.findViewById(R.id.imageView4) != null){
			v1 = (ImageView) box1.findViewById(R.id.imageView4);
		}
		
		if((ImageView) box2.findViewById(R.id.imageView1) != null){
			v2 = (ImageView) box2.findViewById(R.id.imageView1);
		}
		else if((ImageView) box2.findViewById(R.id.imageView2) != null){
			v2 = (ImageView) box2.findViewById(R.id.imageView2);
		}
		else if((ImageView) box2.findViewById(R.id.imageView3) != null){
			v2 = (ImageView) box2.findViewById(R.id.imageView3);
		}	
		else if((ImageView) box2.findViewById(R.id.imageView4) != null){
			v2 = (ImageView) box2.findViewById(R.id.imageView4);
		}
		
		if((ImageView) box3.findViewById(R.id.imageView1) != null){
			v3 = (ImageView) box3.findViewById(R.id.imageView1);
		}
		else if((ImageView) box3.findViewById(R.id.imageView2) != null){
			v3 = (ImageView) box3.findViewById(R.id.imageView2);
		}
		else if((ImageView) box3.findViewById(R.id.imageView3) != null){
			v3 = (ImageView) box3.findViewById(R.id.imageView3);
		}
		else if((ImageView) box3.findViewById(R.id.imageView4) != null){
			v3 = (ImageView) box3.findViewById(R.id.imageView4);
		}	
		
		if((ImageView) box4.findViewById(R.id.imageView1) != null){
			v4 = (ImageView) box4.findViewById(R.id.imageView1);
		}
		else if((ImageView) box4.findViewById(R.id.imageView2) != null){
			v4 = (ImageView) box4.findViewById(R.id.imageView2);
		}
		else if((ImageView) box4.findViewById(R.id.imageView3) != null){
			v4 = (ImageView) box4.findViewById(R.id.imageView3);
		}	
		else if((ImageView) box4.findViewById(R.id.imageView4) != null){
			v4 = (ImageView) box4.findViewById(R.id.imageView4);
		}	
		
		// A box with no piece leaves its tag null, and TextUtils.equals then fails against a
		// non-null key.
		if(v1 != null) {obj_v1 = v1.getTag().toString();}
		if(v2 != null) {obj_v2 = v2.getTag().toString();}
		if(v3 != null) {obj_v3 = v3.getTag().toString();}	
		if(v4 != null) {obj_v4 = v4.getTag().toString();}
		
		Boolean matched = true;
		
		// The chain stops at the first box that does not match, so all four must match for true.
		if(!TextUtils.equals(obj_v1, mapImageModelList.get(0).getItemKey())) { 
			matched = false;
		}
		else if(!TextUtils.equals(obj_v2, mapImageModelList.get(1).getItemKey())) { 
			matched = false; 
		}
		else if(!TextUtils.equals(obj_v3, mapImageModelList.get(2).getItemKey())) { 
			matched = false;
		}
		else if(!TextUtils.equals(obj_v4, mapImageModelList.get(3).getItemKey())) { 
			matched = false;
		}		
		
		return matched;
	}	
	
    private void startCountDownTime(){
    	
    // The previous timer is cancelled so that only one countdown ever ticks. The new one resumes
    // from timeLeft, which is how a pause on the wheel continues.
    if(progressTimer!=null){progressTimer.cancel();}
    //Instantiate a CountDownTimer
    progressTimer = new CountDownTimer(timeLeft, 100) {

        public void onTick(long millisUntilFinished) {
        	timeLeft = millisUntilFinished;
        	// The cast applies before the division. For example, 10800 ms left gives 360 and shows
        	// 100%, and 5400 ms gives 180 and shows 50%.
        	int progress = (int) millisUntilFinished/(30);
        	progressWheel.incrementProgress();
            progressWheel.setProgress(progress);
            int p = (int) (progress / 3.6);
            progressWheel.setText(String.valueOf(p) + "%");
        }
        // When time runs out the wheel is set to zero and the game-over dialog offers a retry or a
        // new puzzle.
        public void onFinish() {
        	timeLeft = 0;
        	progress = 0;
            progressWheel.setProgress(progress);
            progressWheel.setText(String.valueOf(progress) + "%");
            gameFinishDialog();
        }
     }.start();   			
		
	}

    private void gameFinishDialog() {
    	
    	// show dialog to ask retry or next puzzle        
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set dialog message
        alertDialogBuilder.setMessage(R.string.game_over);
        alertDialogBuilder.setPositiveButton(R.string.puzzle_retry,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface,int buttonIndex) {
                	if (progressTimer !=null) {  
                        progressTimer.cancel();
            		}
                	// Setting samePuzzle makes splitImage reuse randPuzzle, so the same object
                	// comes back freshly shuffled.
                	samePuzzle = true; 
                    nextMatch();
                }
            });
        alertDialogBuilder.setNegativeButton(R.string.puzzle_next,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                		if (progressTimer !=null) {  
                            progressTimer.cancel();
                		}
                    	// Clearing samePuzzle makes the next match pick a random object, which may
                    	// by chance be the same one.
                    	samePuzzle = false;                       	
                        nextMatch();
                    }
                });
        	// create alert dialog
        	AlertDialog alertDialog = alertDialogBuilder.create();
        	// show it
        	alertDialog.show();    	
    }
    
	private void loadTimer(){
		// Kept in a field so that onDestroy can cancel a pending next match.
		nextMatchTimer = new CountDownTimer(5000, 1000) {

	        public void onTick(long millisUntilFinished) {
	        }

	        public void onFinish() {
	        	nextMatch();
	        }
	     }.start();
	}	
	
	private void loadHelpTimer(){
		new CountDownTimer(5000, 1000) {

	        public void onTick(long millisUntilFinished) {
	        }

	        // Ends the help window: the button is usable again and touches no longer announce a
	        // target box.
	        public void onFinish() {
	        	btn_help.setEnabled(true);
	        	needHelp = false;
	        }
	     }.start();
	}	
	
    /**
     * Without a call to the superclass the back key does not leave this screen. The action bar
     * button is the way out.
     */
    public void onBackPressed() {
    	Toast.makeText(getApplicationContext(), getString(R.string.msg1) ,Toast.LENGTH_LONG).show();    	
    }    	
    
	public void OnCustomActionBarButtonClickHandler(View v) {
	    // With an ad loaded, leaving is left to onAdClosed, which calls finish after the ad is
	    // dismissed.
	    if (mInterstitialAd.isLoaded()) {
	      mInterstitialAd.show();
	    }else{
	    	finish();
	    }
	}
	
	@Override
	public void onDestroy()
	{
		// progressTimer is always set by the time the activity is destroyed, because onCreate runs
		// nextMatch, which starts it.
		progressTimer.cancel();
		// Pending pause and next-puzzle timers would restart the game on the finished screen.
		if(pauseTimer!=null){pauseTimer.cancel();}
		if(nextMatchTimer!=null){nextMatchTimer.cancel();}
		
		speechTextUtils.stopMe();
		
		super.onDestroy();
	}	    

	private final class MyTouchListener implements View.OnTouchListener {
	    public boolean onTouch(View view, MotionEvent motionEvent) {
	        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
	        	
	            // While help is active the box number for this piece comes from whereDoIGo using
	            // the current mapping. It is shown as a toast and spoken before the drag still
	            // begins as usual.
	            if(needHelp == true) {
	            String tag = view.getTag().toString();
	        	Integer boxNumber = unscrambleUtils.whereDoIGo(mapImageModelList, tag, level_index);

				String msg = "I will go in box " + boxNumber;			            	
						
				ImageView toast_img = (ImageView) toastResult.findViewById(R.id.custom_toast_image);
				toast_img.setImageResource(R.drawable.ic_pass);

				TextView toast_message = (TextView) toastResult.findViewById(R.id.custom_toast_message);
				toast_message.setText(msg);					
				
				Toast toast = new Toast(getApplicationContext());
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
				
				toast.setView(toastResult);

				toast.show();				 	        	
				
				speechTextUtils.speakText(msg, (float) 0.6);

	            }            
	            
	            // The clip carries the piece's tag as plain text, although the drop handling here
	            // works from the local-state view.
	            ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());
	            String[] mimeTypes = { ClipDescription.MIMETYPE_TEXT_PLAIN };
	            ClipData data = new ClipData(view.getTag().toString(), mimeTypes, item);
	            View.DragShadowBuilder dragshadow = new View.DragShadowBuilder(view);

	            // The dragged view itself is the local state, and ACTION_DROP reads it back. The
	            // view is hidden while its shadow is dragged. It becomes visible again at drop or
	            // when the drag ends.
	            view.startDrag(data, dragshadow, view, 0);
	            view.setVisibility(View.INVISIBLE);
	            return true;
	        } else {
	            // Only ACTION_DOWN starts a drag, and other touch events are left unconsumed.
	            return false;
	        }
	    }
	}
	
	class MyDragListener implements View.OnDragListener {
	    /**
	     * Each listener instance loads its own highlight drawables. enterShape marks a box under a
	     * dragged piece, and normalShape restores it on exit or after a drop.
	     */
	    Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
	    Drawable normalShape = getResources().getDrawable(R.drawable.unscramble_gradient);

	    @Override
	    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	    public boolean onDrag(View v, DragEvent event) {
	        int action = event.getAction();
	        switch (event.getAction()) {
	        case DragEvent.ACTION_DRAG_STARTED:
	            // do nothing
	            break;
	        case DragEvent.ACTION_DRAG_LOCATION:
	            break;
	        case DragEvent.ACTION_DRAG_ENTERED:
	        	if(isValidDragArea(v)) {v.setBackground(enterShape);}
	            v.invalidate();
	            break;
	        case DragEvent.ACTION_DRAG_EXITED:        
	        	if(isValidDragArea(v)) {v.setBackground(normalShape);}
	            v.invalidate();
	            break;
	        case DragEvent.ACTION_DROP:
	         // Dropped, swap the dragged view with the one in the target box
	            View view = (View) event.getLocalState();
	            // A drag counts as one move here, since only the view under the drop gets ACTION_DROP.
	            moveCount++;
	            if(isValidDragArea(v)) {    
	            // This takes the piece out of its old box and, if the target box holds a piece,
	            // swaps the two. For example, dragging A from box 1 onto box 3, which holds B,
	            // leaves A in box 3 and B in box 1.
	            ViewGroup owner = (ViewGroup) view.getParent();
	            owner.removeView(view); //remove the dragged view
	            LinearLayout container = (LinearLayout) v;
	     
	            View parentView = container.getChildAt(0);
	     
	            	if(parentView!=null)
	            	{
	            		container.removeAllViews();
	            		container.addView(view);
	            		owner.addView(parentView);
	            	}
	            	else
	            	{
	            		// An empty target, or the piece's own box, sends the piece back where it
	            		// came from, so pieces only ever change place by swapping.
	            		owner.addView(view);
	            	}
	            v.invalidate();
	            }
	            view.setVisibility(View.VISIBLE);
	            break;
	        case DragEvent.ACTION_DRAG_ENDED:
	        	// Every view whose listener returned true for DRAG_STARTED receives DRAG_ENDED,
	        	// and all five listeners return true. So resultCount grows once per registered
	        	// view for a single drag, not once per drag. A piece dropped where no listener
	        	// takes it gets no ACTION_DROP, so it is shown again here.
	        	Integer previousMoveCount = moveCount;
	        	((View) event.getLocalState()).setVisibility(View.VISIBLE);
	        	// getResult reports whether the drop was accepted. Every listener returns true, so
	        	// any drop that reached a listener counts, even when it did not move a piece.
	        	final Boolean result = event.getResult();
	        if (result){	  
	        	v.setBackground(normalShape);	        	
	        	if(isCompleted == false && CheckForCompletion() == true) { 	 
                    if (progressTimer !=null) {  
                        progressTimer.cancel();
                    }
                    
		        	Integer previousResultCount = resultCount;
		        	resultCount++;                    
				// Because several listeners see the same solving drag end, the fourth one to pass
				// the check reaches 4 and scores. Any later one then finds isCompleted set and
				// does nothing.
				if(resultCount == 4){ 				
					
				resultCount = 0;
				// A solved board is rewarded once; later drags and a wheel tap leave it alone.
				isCompleted = true;
				// The cast applies before the division, so 5400 ms left is passed as 540.
				int points = unscrambleUtils.calculatePoints(level_index, (int) timeLeft/10, 10, moveCount);
				String msg = voiceTextUtils.getSuccess() + " you got " + String.valueOf(points) + " points";
							
				ImageView toast_img = (ImageView) toastResult.findViewById(R.id.custom_toast_image);
				toast_img.setImageResource(R.drawable.ic_pass);

				TextView toast_message = (TextView) toastResult.findViewById(R.id.custom_toast_message);
				toast_message.setText(msg);					
				
				Toast toast = new Toast(getApplicationContext());
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
				
				toast.setView(toastResult);

				toast.show();				 	        	
	        	
				speechTextUtils.speakText(msg, (float) 0.6);
								
				// The next puzzle starts automatically five seconds after the win.
				loadTimer();
		        	}  
	        	}
	        	}
	            break;
	        default:
	            ((View) event.getLocalState()).setVisibility(View.VISIBLE);
	            break;
	        }
	        // Returning true from every event makes all five listeners accept each drag, which is
	        // why every one of them also receives ACTION_DRAG_ENDED.
	        return true;
	    }
	}

}
