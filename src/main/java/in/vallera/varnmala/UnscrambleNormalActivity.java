/*
 * Runs a timed picture puzzle. A random object image from the object database is scaled to a
 * square, cut into a 3 by 3 grid of pieces and shuffled across nine image views, and the player
 * drags pieces between nine box layouts until each box holds its right piece. nextMatch sets up
 * each round through splitImage and startCountDownTime. The touch listener starts drags; the drag
 * listener swaps pieces and, when the drag ends, calls CheckForCompletion against
 * mapImageModelList, which nextMatch built from the shuffle. When the countdown runs out, a
 * retry-or-next dialog appears; a solved board is scored and the next round starts five seconds
 * later.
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
import in.vallera.dbController.TextToSpeechDBController;
import in.vallera.model.ChunkImageModel;
import in.vallera.model.MapImageModel;
import in.vallera.model.ObjectModel;
import in.vallera.model.TextToSpeechModel;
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

public class UnscrambleNormalActivity extends FragmentActivity {


    /**
     * Shown when leaving through the action bar button, and closing it finishes the activity. It
     * is requested in onCreate only for non-premium users, so for premium users isLoaded stays
     * false and the button finishes directly.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Main round countdown. startCountDownTime cancels the previous one before replacing it, so
     * only one ticks at a time.
     */
    private CountDownTimer progressTimer;
    /**
     * Five-second pause started by tapping the progress wheel. When it finishes, progressTimer
     * resumes from timeLeft.
     */
    private CountDownTimer pauseTimer;
    /**
     * Five-second delay between a solved board and the next round, set by loadTimer and kept here
     * so onDestroy can cancel it.
     */
    private CountDownTimer nextMatchTimer;
    private ProgressWheel progressWheel;

    private Button btn_help;

    private Dialog dialog;

    private Integer DEVICE_WIDTH;
    private Integer DEVICE_HEIGHT;
    /**
     * Side in pixels of the square puzzle image, taken from the smaller screen dimension;
     * splitImage cuts pieces from it.
     */
    private Integer IMAGE_SIZE;

    /**
     * Passed as-is to whereDoIGo and calculatePoints.
     */
    private Integer level_index=2;
    /**
     * Number of pieces. splitImage uses its square root for both rows and columns, so it must be a
     * perfect square, and nextMatch reads exactly nine pieces, so it must stay 9.
     */
    private Integer chunkNumbers=9;
    /**
     * Drops counted since nextMatch reset it to zero; the score uses it.
     */
    private Integer moveCount;
    /**
     * Counts DRAG_ENDED callbacks that found the board solved. nextMatch resets it, and reaching
     * 10 means one drag solved the board, as the drag listener explains.
     */
    private Integer resultCount;
    /**
     * Index into objectModelList of the current object. It is kept between rounds so that a retry
     * can reuse it.
     */
    private Integer randPuzzle;

    private Bitmap scaledBitmap;



    /**
     * The nine pieces of the current image, named by row digit then column digit ("00" to "22").
     * splitImage builds them in order, then nextMatch shuffles them in place.
     */
    private List<ChunkImageModel> chunkImageModelList = new ArrayList<ChunkImageModel>();
    /**
     * Expected piece for each box, in box order 1 to 9. It is refilled each round and read by
     * index in CheckForCompletion and through whereDoIGo.
     */
    private List<MapImageModel> mapImageModelList = new ArrayList<MapImageModel>();


    private int PICK_IMAGE_REQUEST = 1;

    private UnscrambleUtils unscrambleUtils = new UnscrambleUtils();
    private KidsUtils kidsUtils = new KidsUtils();
    private ThemeImageModel themeImageModel = new ThemeImageModel();

    private SpeechTextUtils speechTextUtils = new SpeechTextUtils();
    private List<TextToSpeechModel> alphabetList = new ArrayList<TextToSpeechModel>();
    private ObjectDBController objectDBController;
    private List<ObjectModel> objectModelList= new ArrayList<ObjectModel>();
    private List<ObjectModel> tmpObjectList= new ArrayList<ObjectModel>();
    private ObjectModel objectModel = new ObjectModel();

    /**
     * The nine draggable pieces. Each view's tag is fixed from "00" to "22", while the bitmap it
     * shows changes with each shuffle.
     */
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    private ImageView imageView7;
    private ImageView imageView8;
    private ImageView imageView9;

    private byte[] objectImage;
    /**
     * Inflated once in onCreate and reused by every help and score toast.
     */
    private View toastResult;
    private View toastAlphabet;

    /**
     * Outer layout that also gets a drag listener. It is not a valid box, so a drop on it leaves
     * the piece where it was.
     */
    private LinearLayout container;
    /**
     * The nine drop boxes. isValidDragArea accepts only these, and the drop handler keeps one
     * piece in each.
     */
    private LinearLayout layoutImageView1;
    private LinearLayout layoutImageView2;
    private LinearLayout layoutImageView3;
    private LinearLayout layoutImageView4;
    private LinearLayout layoutImageView5;
    private LinearLayout layoutImageView6;
    private LinearLayout layoutImageView7;
    private LinearLayout layoutImageView8;
    private LinearLayout layoutImageView9;

    private Integer theme_id;
    private VoiceTextUtils voiceTextUtils = new VoiceTextUtils();
    /**
     * True for five seconds after the help button is tapped; while it is set, touching a piece
     * announces which box it belongs in.
     */
    private Boolean needHelp = false;
    private Integer progress=0;
    /**
     * Set when a solved board is scored. It stops a second scoring and stops the pause timer from
     * restarting the clock; nextMatch clears it.
     */
    private Boolean isCompleted = false;
    /**
     * Set by the dialog's retry button so that the next splitImage keeps randPuzzle instead of
     * drawing a new index. splitImage clears it again.
     */
    private Boolean samePuzzle = false;

    /**
     * Milliseconds left in the round. It is updated on every tick so a pause can resume from it,
     * and nextMatch resets it to totalTime. 36000 ms is 36 seconds, or 360 ticks of 100 ms.
     */
    private  long timeLeft=36000;
    private long totalTime=36000;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unscramble_normal);
        ImageButton btn_back = (ImageButton) findViewById(R.id.custom_actionbar_button);
        btn_back.setBackgroundResource(R.drawable.ic_back);
        TextView myCustomActionBarTitle = (TextView) findViewById(R.id.custom_actionbar_title);
        myCustomActionBarTitle.setText(getString(R.string.normal));

        // Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_main));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Closing the ad ends the activity, so a loaded ad becomes the exit path of the back
        // button in the action bar.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                UnscrambleNormalActivity.this.finish();

            }
        });

        // Premium users get no ads, so no interstitial is requested for them.
        if (!MainActivity.settingModel.getPremier()) {
            mInterstitialAd.loadAd(adRequestBuilder.build());
        }

        // Both toast layouts are inflated once here; the click and drag handlers only change their
        // image and text before each show.
        LayoutInflater li = getLayoutInflater();
        LayoutInflater alphabetInflater = getLayoutInflater();
        toastResult = li.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
        toastAlphabet = alphabetInflater.inflate(R.layout.custom_toast_alphabet, (ViewGroup) findViewById(R.id.custom_toast_layout));

        theme_id=kidsUtils.geTheme(this);
        TextToSpeechDBController textToSpeechDBController = new TextToSpeechDBController(this);
        textToSpeechDBController.openDBRead();
        alphabetList = textToSpeechDBController.getAllTextToSpeech();
        textToSpeechDBController.closeDB();

        // Every object row is loaded once. splitImage picks each puzzle from this list, so it must
        // not be empty.
        objectDBController = new ObjectDBController(this);
        objectDBController.openDBRead();

        objectModelList = objectDBController.getAllObjects();

        objectDBController.closeDB();
        dialog = new Dialog(this);

        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        DEVICE_WIDTH = metrics.widthPixels;
        DEVICE_HEIGHT = metrics.heightPixels;
        // The smaller side wins so the square fits the screen. For example, 1080 by 1920 in
        // portrait gives 1080, and 1920 by 1080 in landscape also gives 1080.
        if(DEVICE_WIDTH<DEVICE_HEIGHT){
            IMAGE_SIZE = DEVICE_WIDTH;
        }else{
            IMAGE_SIZE = DEVICE_HEIGHT;
        }



        btn_help=(Button)findViewById(R.id.btn_help);


        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled for the five seconds of help so that taps can't stack help timers;
                // loadHelpTimer enables it again and clears needHelp.
                btn_help.setEnabled(false);
                needHelp=true;
                loadHelpTimer();
            }
        });




        progressWheel=(ProgressWheel)findViewById(R.id.progressWheel);

        // Tapping the wheel pauses the timer for five seconds
        progressWheel.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          // Each tap starts a new five-second pause and cancels
                                          // the one still pending, so the pause runs from the
                                          // last tap.
                                          if(progressTimer!=null){
                                                    progressTimer.cancel();

                                          if(pauseTimer!=null){pauseTimer.cancel();}
                                          // After 5000 ms the countdown resumes from the saved
                                          // timeLeft rather than from the full time; the ticks do
                                          // nothing.
                                          pauseTimer = new CountDownTimer(5000, 1000) {

                                              public void onTick(long millisUntilFinished) {
                                              }

                                              public void onFinish() {
                                                  if(!isCompleted){
                                                  startCountDownTime();}

                                              }

                                          }.start();

                                          }



                                      }
                                  }
        );


        // Starts the first round. It needs IMAGE_SIZE and objectModelList, both set above.
        nextMatch();

    }




    /**
     * Starts a round: resets the counters, cuts a new or the same image, shows the pieces in
     * shuffled order, records the solution and restarts the clock from totalTime. onCreate, both
     * dialog buttons and loadTimer call it.
     */
    void nextMatch() {
        moveCount=0;
        resultCount=0;
        isCompleted=false;


        // Must run before the shuffle and the mapping below, because both read the nine pieces it
        // has just built.
        splitImage(level_index, chunkNumbers);


        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView5 = (ImageView) findViewById(R.id.imageView5);
        imageView6 = (ImageView) findViewById(R.id.imageView6);
        imageView7 = (ImageView) findViewById(R.id.imageView7);
        imageView8 = (ImageView) findViewById(R.id.imageView8);
        imageView9 = (ImageView) findViewById(R.id.imageView9);


        // The tags name each view's home position as row then column, the same scheme as the piece
        // names from splitImage. The drag data, whereDoIGo and CheckForCompletion all read them.
        imageView1.setTag("00");
        imageView2.setTag("01");
        imageView3.setTag("02");
        imageView4.setTag("10");
        imageView5.setTag("11");
        imageView6.setTag("12");
        imageView7.setTag("20");
        imageView8.setTag("21");
        imageView9.setTag("22");

        // After the shuffle, index i holds the piece shown by the i-th view. For example, if piece
        // "21" lands at index 0, imageView1 (tag "00") shows the bottom-middle piece.
        Collections.shuffle(chunkImageModelList);

                List<MapImageModel> mIModelsList;
                mIModelsList = new ArrayList<MapImageModel>();

                // Pairs each view's tag with the name of the piece that view now shows.
                mIModelsList.add(new MapImageModel("00", chunkImageModelList.get(0).getItemName()));
                mIModelsList.add(new MapImageModel("01", chunkImageModelList.get(1).getItemName()));
                mIModelsList.add(new MapImageModel("02", chunkImageModelList.get(2).getItemName()));
                mIModelsList.add(new MapImageModel("10", chunkImageModelList.get(3).getItemName()));
                mIModelsList.add(new MapImageModel("11", chunkImageModelList.get(4).getItemName()));
                mIModelsList.add(new MapImageModel("12", chunkImageModelList.get(5).getItemName()));
                mIModelsList.add(new MapImageModel("20", chunkImageModelList.get(6).getItemName()));
                mIModelsList.add(new MapImageModel("21", chunkImageModelList.get(7).getItemName()));
                mIModelsList.add(new MapImageModel("22", chunkImageModelList.get(8).getItemName()));

        // Cleared first because the field lives across rounds. Without it a second round would
        // append nine more entries, and indexes 0 to 8 would keep the first round's answers.
        mapImageModelList.clear();


        // Filled strictly in box order "00" to "22", because CheckForCompletion compares box 1
        // with index 0, box 2 with index 1, and so on.
        mapImageModelList.add(unscrambleUtils.getImageMapping(mIModelsList, "00"));
        mapImageModelList.add(unscrambleUtils.getImageMapping(mIModelsList, "01"));
        mapImageModelList.add(unscrambleUtils.getImageMapping(mIModelsList, "02"));
        mapImageModelList.add(unscrambleUtils.getImageMapping(mIModelsList, "10"));
        mapImageModelList.add(unscrambleUtils.getImageMapping(mIModelsList, "11"));
        mapImageModelList.add(unscrambleUtils.getImageMapping(mIModelsList, "12"));
        mapImageModelList.add(unscrambleUtils.getImageMapping(mIModelsList, "20"));
        mapImageModelList.add(unscrambleUtils.getImageMapping(mIModelsList, "21"));
        mapImageModelList.add(unscrambleUtils.getImageMapping(mIModelsList, "22"));


        imageView1.setImageBitmap(chunkImageModelList.get(0).getItemImage());
        imageView2.setImageBitmap(chunkImageModelList.get(1).getItemImage());
        imageView3.setImageBitmap(chunkImageModelList.get(2).getItemImage());
        imageView4.setImageBitmap(chunkImageModelList.get(3).getItemImage());
        imageView5.setImageBitmap(chunkImageModelList.get(4).getItemImage());
        imageView6.setImageBitmap(chunkImageModelList.get(5).getItemImage());
        imageView7.setImageBitmap(chunkImageModelList.get(6).getItemImage());
        imageView8.setImageBitmap(chunkImageModelList.get(7).getItemImage());
        imageView9.setImageBitmap(chunkImageModelList.get(8).getItemImage());


        // Set again each round. setOnTouchListener replaces any earlier listener, so they don't
        // stack.
        imageView1.setOnTouchListener(new MyTouchListener());
        imageView2.setOnTouchListener(new MyTouchListener());
        imageView3.setOnTouchListener(new MyTouchListener());
        imageView4.setOnTouchListener(new MyTouchListener());
        imageView5.setOnTouchListener(new MyTouchListener());
        imageView6.setOnTouchListener(new MyTouchListener());
        imageView7.setOnTouchListener(new MyTouchListener());
        imageView8.setOnTouchListener(new MyTouchListener());
        imageView9.setOnTouchListener(new MyTouchListener());



        container = (LinearLayout) findViewById(R.id.container);

        layoutImageView1 = (LinearLayout) findViewById(R.id.layoutImageView1);
        layoutImageView2 = (LinearLayout) findViewById(R.id.layoutImageView2);
        layoutImageView3 = (LinearLayout) findViewById(R.id.layoutImageView3);
        layoutImageView4 = (LinearLayout) findViewById(R.id.layoutImageView4);
        layoutImageView5 = (LinearLayout) findViewById(R.id.layoutImageView5);
        layoutImageView6 = (LinearLayout) findViewById(R.id.layoutImageView6);
        layoutImageView7 = (LinearLayout) findViewById(R.id.layoutImageView7);
        layoutImageView8 = (LinearLayout) findViewById(R.id.layoutImageView8);
        layoutImageView9 = (LinearLayout) findViewById(R.id.layoutImageView9);

        // All ten layouts get a listener, container included, and every listener returns true for
        // DRAG_STARTED. So all ten receive DRAG_ENDED for each drag, which is where the count of
        // 10 in the drag listener comes from.
        container.setOnDragListener(new MyDragListener());
        layoutImageView1.setOnDragListener(new MyDragListener());
        layoutImageView2.setOnDragListener(new MyDragListener());
        layoutImageView3.setOnDragListener(new MyDragListener());
        layoutImageView4.setOnDragListener(new MyDragListener());
        layoutImageView5.setOnDragListener(new MyDragListener());
        layoutImageView6.setOnDragListener(new MyDragListener());
        layoutImageView7.setOnDragListener(new MyDragListener());
        layoutImageView8.setOnDragListener(new MyDragListener());
        layoutImageView9.setOnDragListener(new MyDragListener());

        // Full time for the new round. startCountDownTime cancels any countdown still running from
        // before.
        timeLeft=totalTime;
        startCountDownTime();
    }


    /**
     * Starts a drag when a finger goes down on a piece. Other touch actions return false and are
     * left to the view.
     */
    private final class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                if(needHelp){
                String id = v.getTag().toString();
                // Box number for the touched piece, worked out by whereDoIGo from the piece's tag
                // and the current solution list.
                Integer boxNumber = unscrambleUtils.whereDoIGo(mapImageModelList, id, level_index);

                String msg = "I will go in box " + boxNumber;
                ImageView image = (ImageView) toastResult.findViewById(R.id.custom_toast_image);
                image.setImageResource(R.drawable.ic_pass);
                TextView text = (TextView) toastResult.findViewById(R.id.custom_toast_message);
                text.setText(msg);
                Toast toast = new Toast(UnscrambleNormalActivity.this.getApplicationContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.setView(toastResult);
                toast.show();
                speechTextUtils.speakText(msg,0.60f);
                }

                // The drag data is the piece's tag as plain text. The view itself goes in as local
                // state so the drag listener can move it between layouts.
                ClipData.Item item = new ClipData.Item((CharSequence) v.getTag());

                String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                ClipData data = new ClipData(v.getTag().toString(), mimeTypes, item);
                View.DragShadowBuilder dragshadow = new View.DragShadowBuilder(v);
                v.startDrag(data, dragshadow, v, 0);
                // Hidden so only the drag shadow shows while dragging; ACTION_DROP or
                // ACTION_DRAG_ENDED makes it visible again.
                v.setVisibility(View.INVISIBLE);
                // Consumes the down event so the touch counts as handled.
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Handles highlighting, moving pieces and the completion check. Each layout gets its own
     * instance, and each instance loads its own copies of the two backgrounds.
     */
    class MyDragListener implements View.OnDragListener {
        Drawable normalShape = getResources().getDrawable(R.drawable.unscramble_gradient);
        Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);

        /**
         * View.setBackground exists from API 16 (Jelly Bean), hence the annotation on this method.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    // Only the nine boxes are highlighted; the outer container keeps its
                    // background.
                    if (isValidDragArea(v)) {
                        v.setBackground(enterShape);
                    }
                    v.invalidate();
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    if (isValidDragArea(v)) {
                        v.setBackground(normalShape);
                    }
                    v.invalidate();
                    break;
                case DragEvent.ACTION_DROP:
                    // The dragged piece, handed over as local state by startDrag in the touch
                    // listener.
                    View view = (View) event.getLocalState();
                    // Only the view under the drop gets ACTION_DROP, so each drag is one move.
                    moveCount=moveCount+1;

                    if (isValidDragArea(v)) {
                        // Swap the dragged piece with the piece already in the target box
                        ViewGroup owner = (ViewGroup) view.getParent();
                        // Detached first, because a view can't be added to a new parent while it
                        // still has one.
                        owner.removeView(view);

                        LinearLayout container = (LinearLayout) v;
                        // The piece already in the target box, or null if the box is empty.
                        View parentview = container.getChildAt(0);

                        // Swap: the dragged piece goes into the target and the old piece into the
                        // dragged piece's box. Dropping a piece on its own box takes the else
                        // branch, since that box is empty after the removal, and puts it back. A
                        // drop on some other empty box also returns it to its owner.
                        if (parentview != null) {
                            container.removeAllViews();
                            container.addView(view);
                            owner.addView(parentview);
                        } else {
                            owner.addView(view);
                        }
                        v.invalidate();

                    }
                    view.setVisibility(View.VISIBLE);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:

                    Integer oldMoveCount = moveCount;
                    ((View) event.getLocalState()).setVisibility(View.VISIBLE);
                    // getResult is true when the view that took the drop returned true. Every
                    // listener here returns true, so any drop on one of the ten layouts counts,
                    // and only a drop outside them gives false.
                    Boolean result = event.getResult();
                    // A false result means no listener took the drop; the counters then stay as
                    // they were, and the line above shows the piece again.
                    if (result) {
                        // Each of the ten listeners resets its own layout's background, which
                        // clears any highlight left behind.
                        v.setBackground(normalShape);
                        // Runs once per listener, so a solved board reports a match ten times for
                        // the same drag end.
                        boolean matched = CheckForCompletion();
                        if (matched && !isCompleted) {

                            // Stops the clock at the first match, so timeLeft keeps the time that
                            // remained when the board was solved.
                            if(progressTimer!=null){progressTimer.cancel();}
                            Integer oldResultCount = resultCount;
                            resultCount=resultCount+1;
                            // 10 is the number of listeners that receive DRAG_ENDED. For example,
                            // if the last drag solves the board, callbacks one to nine raise
                            // resultCount to 9, and the tenth reaches 10 and scores the round.
                            if (resultCount==10) {
                                resultCount=0;
                                // Rewarded once; later drags and wheel taps leave the board alone.
                                isCompleted=true;
                                // timeLeft is in milliseconds and is divided by 10 here; for
                                // example, 20000 ms left gives 2000. calculatePoints turns this,
                                // the 10 and the move count into the score.
                                int points = unscrambleUtils.calculatePoints(level_index, (int) timeLeft / 10, 10, moveCount);
                                String msg = voiceTextUtils.getSuccess()+" you got " + String.valueOf(points) + " points";
                                ImageView image = (ImageView) toastResult.findViewById(R.id.custom_toast_image);
                                image.setImageResource(R.drawable.ic_pass);
                                TextView text = (TextView) toastResult.findViewById(R.id.custom_toast_message);
                                text.setText(msg);
                                Toast toast = new Toast(UnscrambleNormalActivity.this.getApplicationContext());
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                                toast.setView(toastResult);
                                toast.show();
                                speechTextUtils.speakText(msg, 0.6f);

                                // The next round starts after five seconds, and the solved board
                                // stays on screen until then.
                                loadTimer();
                            }
                        }
                    }

                    break;
                default:
                    // Covers any action not listed above; the dragged piece is shown again so it
                    // can't stay hidden.
                    view=(View) event.getLocalState();
                    view.setVisibility(View.VISIBLE);

                    break;
            }
            return true;
        }
    }

    /**
     * True only when v is one of the nine box layouts. The container gives false, so it is never
     * highlighted, and a drop on it moves nothing.
     */
    private boolean isValidDragArea(View v) {
        boolean result = false;
        if (v.equals(layoutImageView1)||v.equals(layoutImageView2)||v.equals(layoutImageView3)||v.equals(layoutImageView4)||v.equals(layoutImageView5)||v.equals(layoutImageView6)||v.equals(layoutImageView7)||v.equals(layoutImageView8)||v.equals(layoutImageView9)) {
            result = true;
        }
        return result;
    }

    // Finds the piece sitting in each box and checks it against the solved mapping
    private Boolean CheckForCompletion() {
        View child1 = null;
        View child2 = null;
        View child3 = null;
        View child4 = null;
        View child5 = null;
        View child6 = null;
        View child7 = null;
        View child8 = null;
        View child9 = null;

        // Each box is looked up again here. findViewById on a box searches that box and its
        // children, so each chain below finds which of the nine pieces the box holds.
        View box1 = findViewById(R.id.layoutImageView1);
        View box2 = findViewById(R.id.layoutImageView2);
        View box3 = findViewById(R.id.layoutImageView3);
        View box4 = findViewById(R.id.layoutImageView4);
        View box5 = findViewById(R.id.layoutImageView5);
        View box6 = findViewById(R.id.layoutImageView6);
        View box7 = findViewById(R.id.layoutImageView7);
        View box8 = findViewById(R.id.layoutImageView8);
        View box9 = findViewById(R.id.layoutImageView9);


        // The first hit wins; with one piece per box, only one lookup can succeed.
        if (box1.findViewById(R.id.imageView1) != null) {
            child1 = box1.findViewById(R.id.imageView1);
        } else if (box1.findViewById(R.id.imageView2) != null) {
            child1 = box1.findViewById(R.id.imageView2);
        } else if (box1.findViewById(R.id.imageView3) != null) {
            child1 = box1.findViewById(R.id.imageView3);
        } else if (box1.findViewById(R.id.imageView4) != null) {
            child1 = box1.findViewById(R.id.imageView4);
        } else if (box1.findViewById(R.id.imageView5) != null) {
            child1 = box1.findViewById(R.id.imageView5);
        } else if (box1.findViewById(R.id.imageView6) != null) {
            child1 = box1.findViewById(R.id.imageView6);
        } else if (box1.findViewById(R.id.imageView7) != null) {
            child1 = box1.findViewById(R.id.imageView7);
        } else if (box1.findViewById(R.id.imageView8) != null) {
            child1 = box1.findViewById(R.id.imageView8);
        } else if (box1.findViewById(R.id.imageView9) != null) {
            child1 = box1.findViewById(R.id.imageView9);
        }


        if (box2.findViewById(R.id.imageView1) != null) {
            child2 = box2.findViewById(R.id.imageView1);
        } else if (box2.findViewById(R.id.imageView2) != null) {
            child2 = box2.findViewById(R.id.imageView2);
        } else if (box2.findViewById(R.id.imageView3) != null) {
            child2 = box2.findViewById(R.id.imageView3);
        } else if (box2.findViewById(R.id.imageView4) != null) {
            child2 = box2.findViewById(R.id.imageView4);
        } else if (box2.findViewById(R.id.imageView5) != null) {
            child2 = box2.findViewById(R.id.imageView5);
        } else if (box2.findViewById(R.id.imageView6) != null) {
            child2 = box2.findViewById(R.id.imageView6);
        } else if (box2.findViewById(R.id.imageView7) != null) {
            child2 = box2.findViewById(R.id.imageView7);
        } else if (box2.findViewById(R.id.imageView8) != null) {
            child2 = box2.findViewById(R.id.imageView8);
        } else if (box2.findViewById(R.id.imageView9) != null) {
            child2 = box2.findViewById(R.id.imageView9);
        }

        if (box3.findViewById(R.id.imageView1) != null) {
            child3 = box3.findViewById(R.id.imageView1);
        } else if (box3.findViewById(R.id.imageView2) != null) {
            child3 = box3.findViewById(R.id.imageView2);
        } else if (box3.findViewById(R.id.imageView3) != null) {
            child3 = box3.findViewById(R.id.imageView3);
        } else if (box3.findViewById(R.id.imageView4) != null) {
            child3 = box3.findViewById(R.id.imageView4);
        } else if (box3.findViewById(R.id.imageView5) != null) {
            child3 = box3.findViewById(R.id.imageView5);
        } else if (box3.findViewById(R.id.imageView6) != null) {
            child3 = box3.findViewById(R.id.imageView6);
        } else if (box3.findViewById(R.id.imageView7) != null) {
            child3 = box3.findViewById(R.id.imageView7);
        } else if (box3.findViewById(R.id.imageView8) != null) {
            child3 = box3.findViewById(R.id.imageView8);
        } else if (box3.findViewById(R.id.imageView9) != null) {
            child3 = box3.findViewById(R.id.imageView9);
        }

        if (box4.findViewById(R.id.imageView1) != null) {
            child4 = box4.findViewById(R.id.imageView1);
        } else if (box4.findViewById(R.id.imageView2) != null) {
            child4 = box4.findViewById(R.id.imageView2);
        } else if (box4.findViewById(R.id.imageView3) != null) {
            child4 = box4.findViewById(R.id.imageView3);
        } else if (box4.findViewById(R.id.imageView4) != null) {
            child4 = box4.findViewById(R.id.imageView4);
        } else if (box4.findViewById(R.id.imageView5) != null) {
            child4 = box4.findViewById(R.id.imageView5);
        } else if (box4.findViewById(R.id.imageView6) != null) {
            child4 = box4.findViewById(R.id.imageView6);
        } else if (box4.findViewById(R.id.imageView7) != null) {
            child4 = box4.findViewById(R.id.imageView7);
        } else if (box4.findViewById(R.id.imageView8) != null) {
            child4 = box4.findViewById(R.id.imageView8);
        } else if (box4.findViewById(R.id.imageView9) != null) {
            child4 = box4.findViewById(R.id.imageView9);
        }

        if (box5.findViewById(R.id.imageView1) != null) {
            child5 = box5.findViewById(R.id.imageView1);
        } else if (box5.findViewById(R.id.imageView2) != null) {
            child5 = box5.findViewById(R.id.imageView2);
        } else if (box5.findViewById(R.id.imageView3) != null) {
            child5 = box5.findViewById(R.id.imageView3);
        } else if (box5.findViewById(R.id.imageView4) != null) {
            child5 = box5.findViewById(R.id.imageView4);
        } else if (box5.findViewById(R.id.imageView5) != null) {
            child5 = box5.findViewById(R.id.imageView5);
        } else if (box5.findViewById(R.id.imageView6) != null) {
            child5 = box5.findViewById(R.id.imageView6);
        } else if (box5.findViewById(R.id.imageView7) != null) {
            child5 = box5.findViewById(R.id.imageView7);
        } else if (box5.findViewById(R.id.imageView8) != null) {
            child5 = box5.findViewById(R.id.imageView8);
        } else if (box5.findViewById(R.id.imageView9) != null) {
            child5 = box5.findViewById(R.id.imageView9);
        }

        if (box6.findViewById(R.id.imageView1) != null) {
            child6 = box6.findViewById(R.id.imageView1);
        } else if (box6.findViewById(R.id.imageView2) != null) {
            child6 = box6.findViewById(R.id.imageView2);
        } else if (box6.findViewById(R.id.imageView3) != null) {
            child6 = box6.findViewById(R.id.imageView3);
        } else if (box6.findViewById(R.id.imageView4) != null) {
            child6 = box6.findViewById(R.id.imageView4);
        } else if (box6.findViewById(R.id.imageView5) != null) {
            child6 = box6.findViewById(R.id.imageView5);
        } else if (box6.findViewById(R.id.imageView6) != null) {
            child6 = box6.findViewById(R.id.imageView6);
        } else if (box6.findViewById(R.id.imageView7) != null) {
            child6 = box6.findViewById(R.id.imageView7);
        } else if (box6.findViewById(R.id.imageView8) != null) {
            child6 = box6.findViewById(R.id.imageView8);
        } else if (box6.findViewById(R.id.imageView9) != null) {
            child6 = box6.findViewById(R.id.imageView9);
        }

        if (box7.findViewById(R.id.imageView1) != null) {
            child7 = box7.findViewById(R.id.imageView1);
        } else if (box7.findViewById(R.id.imageView2) != null) {
            child7 = box7.findViewById(R.id.imageView2);
        } else if (box7.findViewById(R.id.imageView3) != null) {
            child7 = box7.findViewById(R.id.imageView3);
        } else if (box7.findViewById(R.id.imageView4) != null) {
            child7 = box7.findViewById(R.id.imageView4);
        } else if (box7.findViewById(R.id.imageView5) != null) {
            child7 = box7.findViewById(R.id.imageView5);
        } else if (box7.findViewById(R.id.imageView6) != null) {
            child7 = box7.findViewById(R.id.imageView6);
        } else if (box7.findViewById(R.id.imageView7) != null) {
            child7 = box7.findViewById(R.id.imageView7);
        } else if (box7.findViewById(R.id.imageView8) != null) {
            child7 = box7.findViewById(R.id.imageView8);
        } else if (box7.findViewById(R.id.imageView9) != null) {
            child7 = box7.findViewById(R.id.imageView9);
        }

        if (box8.findViewById(R.id.imageView1) != null) {
            child8 = box8.findViewById(R.id.imageView1);
        } else if (box8.findViewById(R.id.imageView2) != null) {
            child8 = box8.findViewById(R.id.imageView2);
        } else if (box8.findViewById(R.id.imageView3) != null) {
            child8 = box8.findViewById(R.id.imageView3);
        } else if (box8.findViewById(R.id.imageView4) != null) {
            child8 = box8.findViewById(R.id.imageView4);
        } else if (box8.findViewById(R.id.imageView5) != null) {
            child8 = box8.findViewById(R.id.imageView5);
        } else if (box8.findViewById(R.id.imageView6) != null) {
            child8 = box8.findViewById(R.id.imageView6);
        } else if (box8.findViewById(R.id.imageView7) != null) {
            child8 = box8.findViewById(R.id.imageView7);
        } else if (box8.findViewById(R.id.imageView8) != null) {
            child8 = box8.findViewById(R.id.imageView8);
        } else if (box8.findViewById(R.id.imageView9) != null) {
            child8 = box8.findViewById(R.id.imageView9);
        }

        if (box9.findViewById(R.id.imageView1) != null) {
            child9 = box9.findViewById(R.id.imageView1);
        } else if (box9.findViewById(R.id.imageView2) != null) {
            child9 = box9.findViewById(R.id.imageView2);
        } else if (box9.findViewById(R.id.imageView3) != null) {
            child9 = box9.findViewById(R.id.imageView3);
        } else if (box9.findViewById(R.id.imageView4) != null) {
            child9 = box9.findViewById(R.id.imageView4);
        } else if (box9.findViewById(R.id.imageView5) != null) {
            child9 = box9.findViewById(R.id.imageView5);
        } else if (box9.findViewById(R.id.imageView6) != null) {
            child9 = box9.findViewById(R.id.imageView6);
        } else if (box9.findViewById(R.id.imageView7) != null) {
            child9 = box9.findViewById(R.id.imageView7);
        } else if (box9.findViewById(R.id.imageView8) != null) {
            child9 = box9.findViewById(R.id.imageView8);
        } else if (box9.findViewById(R.id.imageView9) != null) {
            child9 = box9.findViewById(R.id.imageView9);
        }


        // Assumes every box holds a piece. The drop handler either swaps pieces or returns one to
        // its owner, so a box that started with a piece keeps one.
        String obj_v1 = child1.getTag().toString();
        String obj_v2 = child2.getTag().toString();
        String obj_v3 = child3.getTag().toString();
        String obj_v4 = child4.getTag().toString();
        String obj_v5 = child5.getTag().toString();
        String obj_v6 = child6.getTag().toString();
        String obj_v7 = child7.getTag().toString();
        String obj_v8 = child8.getTag().toString();
        String obj_v9 = child9.getTag().toString();

        // Compares box 1 to box 9 with solution entries 0 to 8 in turn and stops at the first box
        // whose piece tag differs from its key.
        Boolean matched = true;
        if (obj_v1 != mapImageModelList.get(0).getItemKey()) {
            matched = false;
        } else if (obj_v2 != mapImageModelList.get(1).getItemKey()) {
            matched = false;
        } else if (obj_v3 != mapImageModelList.get(2).getItemKey()) {
            matched = false;
        } else if (obj_v4 != mapImageModelList.get(3).getItemKey()) {
            matched = false;
        } else if (obj_v5 != mapImageModelList.get(4).getItemKey()) {
            matched = false;
        } else if (obj_v6 != mapImageModelList.get(5).getItemKey()) {
            matched = false;
        } else if (obj_v7 != mapImageModelList.get(6).getItemKey()) {
            matched = false;
        } else if (obj_v8 != mapImageModelList.get(7).getItemKey()) {
            matched = false;
        } else if (obj_v9 != mapImageModelList.get(8).getItemKey()) {
            matched = false;
        }
        return matched;
    }


    /**
     * Picks the object, or keeps it on a retry, shows the whole image and its name, and cuts the
     * scaled image into chunkNumbers pieces in row-major order.
     */
    private void splitImage(int image_index, int chunkNumbers) {



        // A retry keeps the randPuzzle from the last round. The flag is cleared so it applies to
        // one round only.
        if(samePuzzle){
            samePuzzle=false;
        }else{
        int min = 0;
        int max = objectModelList.size()-1;
        Random rand = new Random();
        // nextInt(max - min + 1) gives 0 to max, so the index ranges over the whole list; for
        // example, 12 objects give 0 to 11. An empty list makes this nextInt(0), which throws
        // IllegalArgumentException.
        randPuzzle = rand.nextInt((max - min) + 1) + min;

        }

        // Read the image of the chosen object
        speechTextUtils.speakText(objectModelList.get(randPuzzle).getObjectName(), 0.7f);
        // Decodes the stored image bytes of the chosen object into a bitmap.
        Bitmap tmpBitmap = BitmapFactory.decodeByteArray(objectModelList.get(randPuzzle).getObjectImage(),0,objectModelList.get(randPuzzle).getObjectImage().length);

        // Resize the image
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(tmpBitmap, IMAGE_SIZE, IMAGE_SIZE, true);




        // The whole image is shown as the reference picture the player rebuilds.
        ImageView imageView = (ImageView)findViewById(R.id.imageView);
        imageView.setImageBitmap(scaledBitmap);

        TextView imageName = (TextView)findViewById(R.id.imageName);
        imageName.setText(objectModelList.get(randPuzzle).getObjectName());

        // Create Chunks

        int cols = (int) Math.sqrt(chunkNumbers);
        // With nine chunks, cols is sqrt(9) = 3, so the grid is 3 by 3.
        int rows = cols;
        // Integer division. For IMAGE_SIZE 1080 each piece is 360 pixels square; for 1081 it is
        // still 360, and the last pixel row and column are left out, which keeps every crop inside
        // the bitmap.
        int chunkHeight = IMAGE_SIZE / rows;
        int chunkWidth = IMAGE_SIZE / cols;

        int yCoord=0;

        // Cleared so that the list holds only this image's nine pieces, at indexes 0 to 8 in
        // order.
        chunkImageModelList.clear();
        // x is the row and moves the crop down through yCoord; y is the column and moves it right
        // through xCoord.
        for (int x = 0; x < rows; x++) {
            int xCoord = 0;
            for (int y = 0; y < cols; y++) {
                // The name is the row digit then the column digit. For example, row 1, column 2
                // gives "12", cropped at (720, 360) when pieces are 360 pixels.
                String chunkName = String.valueOf(x)+String.valueOf(y);
                ChunkImageModel chunkImageModel= new ChunkImageModel();
                chunkImageModel.setItemImage(Bitmap.createBitmap(scaledBitmap, xCoord, yCoord, chunkWidth, chunkHeight));
                chunkImageModel.setItemName(chunkName);
                chunkImageModelList.add(chunkImageModel);

                xCoord += chunkWidth;

            }
            yCoord += chunkHeight;
        }


    }




    /**
     * Counts down from timeLeft in 100 ms steps and draws the time on the wheel; reaching zero
     * shows the game-over dialog. Used both for new rounds and to resume after a pause.
     */
    private void startCountDownTime() {


        // Cancelled first so that resuming never leaves two timers ticking.
        if(progressTimer!=null){
        progressTimer.cancel();}
        progressTimer = new CountDownTimer(timeLeft, 100) {


            public void onTick(long millisUntilFinished) {

                // Saved on every tick so that a pause can resume from this point.
                timeLeft=millisUntilFinished;

                // Tenths of a second left: 36000 ms gives 360 at the start, and 18000 gives 180.
                // The cast comes before the division.
                int p=(int)millisUntilFinished/100;
                progressWheel.incrementProgress();
                progressWheel.setProgress(p);
                // 360 tenths is 100%, so dividing by 3.6 gives the percent shown; for example, 180
                // becomes 50%.
                p=(int)(p/3.6);
                progressWheel.setText(String.valueOf(p)+ "%");
            }

            public void onFinish() {
                timeLeft=0;
                progress=0;
                progressWheel.setProgress(progress);
                progressWheel.setText(String.valueOf(progress)+ "%");
                // Runs only when the full time is used up; either dialog button then restarts the
                // round.
                gameFinishDialog();

            }
        };
        progressTimer.start();
    }

    /**
     * Shows the game-over choice. Both buttons start a new round through nextMatch and differ only
     * in the samePuzzle flag.
     */
    private void gameFinishDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Setting Dialog Message
        alertDialogBuilder.setMessage(R.string.game_over);

        // Retry the same puzzle
        alertDialogBuilder.setPositiveButton(R.string.puzzle_retry, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                samePuzzle=true;
                UnscrambleNormalActivity.this.nextMatch();
            }
        });


        // Move on to a new puzzle
        alertDialogBuilder.setNegativeButton(R.string.puzzle_next, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                samePuzzle=false;
                UnscrambleNormalActivity.this.nextMatch();
            }
        });

        // Showing Alert Message
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Schedules nextMatch after 5000 ms; the ticks do nothing. The handle is kept so that
     * onDestroy can cancel it.
     */
    private void loadTimer() {
        nextMatchTimer = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                        UnscrambleNormalActivity.this.nextMatch();
            }

        }.start();
    }

    /**
     * Ends the help window after five seconds: enables the button again and switches off the box
     * hints on touch.
     */
    private void loadHelpTimer() {
        new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                btn_help.setEnabled(true);

                needHelp=false;
            }

        }.start();
    }

/**
 * Back doesn't leave this screen and only shows a message, so the action bar button is the way
 * out.
 */
@Override
public void onBackPressed() {
    Toast.makeText(getApplicationContext(), getString(R.string.msg1), Toast.LENGTH_LONG).show();
}


    /**
     * Exit through the action bar button. It shows the interstitial if one has loaded, and
     * onAdClosed then finishes; otherwise it finishes at once.
     */
    public void OnCustomActionBarButtonClickHandler(View view) {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            UnscrambleNormalActivity.this.finish();
        }
    }



    @Override
    public void onDestroy() {
        // progressTimer is set by the first nextMatch in onCreate, so it exists here. Stopping it
        // keeps its finish from opening the game-over dialog after the activity is gone.
        progressTimer.cancel();
        // Pending pause and next-puzzle timers would restart the game on the finished screen.
        if(pauseTimer!=null){pauseTimer.cancel();}
        if(nextMatchTimer!=null){nextMatchTimer.cancel();}

        // Stops the speech helper that reads the names, hints and scores.
        speechTextUtils.stopMe();
        super.onDestroy();
    }



}
