/*
 * Runs a physics play screen for the alphabet. Each touch on empty space drops a ball showing the
 * next alphabet image and speaks its text, while the phone's tilt steers gravity. Touching a ball
 * speaks its description and shows a toast with its alphabet image and one object image.
 * alphabetIndex counts the balls added so far. showFaceInfo sets touchedIndex for the toast
 * runnable to read. themeImageDBController is opened by the first ball and objectDBController in
 * onCreate; both stay open for the toast and are closed in onDestroy. Back press shows a loaded
 * interstitial, and closing it finishes the activity.
 */
package in.vallera.varnmala;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import in.vallera.dbController.ObjectDBController;
import in.vallera.dbController.TextToSpeechDBController;
import in.vallera.dbController.ThemeImageDBController;
import in.vallera.model.ObjectModel;
import in.vallera.model.TextToSpeechModel;
import in.vallera.model.ThemeImageModel;
import in.vallera.utils.BitmapTextureAtlasTextureSource;
import in.vallera.utils.KidsUtils;
import in.vallera.utils.SpeechTextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class Game2Activity extends SimpleBaseGameActivity implements IAccelerationListener, IOnSceneTouchListener, IOnAreaTouchListener
{


    private Scene mScene;
    private PhysicsWorld mPhysicsWorld;

	/**
	 * Starting camera size only; onCreateEngineOptions replaces it with the display's pixel size
	 * before the scene and walls are built from it.
	 */
	private int CAMERA_WIDTH = 720;
	private int CAMERA_HEIGHT = 1280;

	private KidsUtils kidsUtils = new KidsUtils();

	private BitmapTextureAtlas mBitmapTextureAtlas;
	private TextureRegion mAlphabetTextureRegion;

	private InterstitialAd mInterstitialAd;

	private List<TextToSpeechModel> alphabetList = new ArrayList<TextToSpeechModel>();
	private Integer theme_id;
	private ThemeImageDBController themeImageDBController;
	private ThemeImageModel themeImageModel = new ThemeImageModel();
	/**
	 * Position of the next entry of alphabetList to drop as a ball. It only grows, so each entry
	 * becomes at most one ball.
	 */
	private Integer alphabetIndex = 0;
	private SpeechTextUtils speechTextUtils = new SpeechTextUtils();
	private ObjectDBController objectDBController;
	private List<ObjectModel> objectModelList = new ArrayList<ObjectModel>();
	private int mFaceCount = 0;
	private View toastResult;
	private View toastAlphabet;
	private List<String> myVarnmalaList = new ArrayList<String>();
	private Handler mHandler = new Handler();
	/**
	 * Position of the last touched ball. The toast runnable reads it when it runs, not when the
	 * thread starts, so a quick second tap can change what it shows.
	 */
	private Integer touchedIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Interstitial Ad
		this.mInterstitialAd = new InterstitialAd(this);
		this.mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_main));
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		// Closing the ad ends the activity, so onBackPressed leaves that step to this listener
		// when an ad is shown.
		this.mInterstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{

			}

			@Override
			public void onAdClosed()
			{
				finish();
			}
		});

		// Premium users get no ads, so no interstitial is requested for them.
		if (!MainActivity.settingModel.getPremier()) {
			this.mInterstitialAd.loadAd(adRequestBuilder.build());
		}

		LayoutInflater toastResultLayoutInflater = getLayoutInflater();
		LayoutInflater toastAlphabetLayoutInflater = getLayoutInflater();
		
		toastResult = toastResultLayoutInflater.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.custom_toast_layout));
		
		toastAlphabet = toastAlphabetLayoutInflater.inflate(R.layout.custom_toast_alphabet,
				(ViewGroup) findViewById(R.id.custom_toast_layout));


		String msg = "वस्तुओं को जोड़ने के लिए स्क्रीन को टच करें। इसके बारे में जानने के लिए एक वस्तु को स्पर्श करें।";
		
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		// The message is both shown and spoken, so the instructions reach the child without
		// reading.
		this.speechTextUtils.speakText(msg, 0.6f);
		
		theme_id = this.kidsUtils.geTheme(getApplicationContext());


		TextToSpeechDBController textToSpeechDBController = new TextToSpeechDBController(getApplicationContext());
		textToSpeechDBController.openDBRead();
		// alphabetList, myVarnmalaList and the object lookup are all indexed by the same position,
		// so entry i of each must describe the same alphabet.
		alphabetList = textToSpeechDBController.getAllTextToSpeech();
		textToSpeechDBController.closeDB();

		
		myVarnmalaList = this.kidsUtils.getMyVarnmalaDesc();
		objectDBController = new ObjectDBController(this);
		// Kept open for the activity's lifetime because each ball touch queries it again.
		objectDBController.openDBRead();
	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions)
	{
		// Caps the engine at 30 frames per second, which also caps how often the physics world is
		// stepped.
		return new LimitedFPSEngine(pEngineOptions, 30);
	}

	@Override
	public EngineOptions onCreateEngineOptions()
	{
		DisplayMetrics displayMetrics = getApplicationContext()
				.getResources().getDisplayMetrics();
		this.CAMERA_WIDTH = displayMetrics.widthPixels;
		this.CAMERA_HEIGHT = displayMetrics.heightPixels;
		Camera mCamera = new Camera(0, 0,
				this.CAMERA_WIDTH,
				this.CAMERA_HEIGHT);
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(this.CAMERA_WIDTH,
						this.CAMERA_HEIGHT), mCamera);
	}

	@Override
	public void onCreateResources()
	{
	}

	/**
	 * Builds a 128x128 texture for the current alphabetIndex entry. A stored theme image is
	 * decoded and scaled to 128x128. Without one, a blank transparent ARGB_8888 bitmap of the same
	 * size is used. The atlas is exactly 128x128, so the region at 0,0 fills it. A new atlas is
	 * made and loaded on every call.
	 */
	private void loadAlphabetsImage(){
		Bitmap tempBitmap;

		// Opened on the first ball and kept for the toast runnable; it is closed in onDestroy.
		if(themeImageDBController == null){
			themeImageDBController = new ThemeImageDBController(getApplicationContext());
			themeImageDBController.openDBRead();
		}

		themeImageModel = themeImageDBController.getThemeImage(alphabetList.get(alphabetIndex).getId(), theme_id);

		if(themeImageModel.getThemeImage() != null){
			byte[] byteImage = themeImageModel.getThemeImage();
			Bitmap temp = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);
			tempBitmap = Bitmap.createScaledBitmap(temp, 128, 128, true);
		}
		else{
			tempBitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
		}

		BitmapTextureAtlasTextureSource mBitmapTextureAtlasSource = new BitmapTextureAtlasTextureSource(tempBitmap);
		mBitmapTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// mAlphabetTextureRegion is replaced on each call; sprites already made keep the region
		// they were built with.
		mAlphabetTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(mBitmapTextureAtlas, mBitmapTextureAtlasSource, 0, 0);
		mBitmapTextureAtlas.load();
	}


	@Override
	public Scene onCreateScene()
	{
		mEngine.registerUpdateHandler(new FPSLogger());

		// Called after onCreateEngineOptions, so CAMERA_WIDTH and CAMERA_HEIGHT already hold the
		// display size here.
		mScene = new Scene();
		mScene.setBackground(new Background(0.09804f, 0.6274f, 0.8784f));
		mScene.setOnSceneTouchListener(this);

		// Ground sits at a large y and the roof at 0, so positive y points down the screen. The
		// false argument keeps bodies from sleeping, so resting balls still respond to later tilt.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, SensorManager.GRAVITY_EARTH), false);

		final VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager();
		// Four 2-pixel static walls on the screen edges keep the balls on screen. Some are made
		// twice the screen length so they cover the whole edge.
		final Rectangle ground = new Rectangle(0, CAMERA_HEIGHT - 2, CAMERA_WIDTH * 2, 2, vertexBufferObjectManager);
		final Rectangle roof = new Rectangle(0, 0, CAMERA_WIDTH * 2, 2, vertexBufferObjectManager);
		final Rectangle left = new Rectangle(0, 0, 2, CAMERA_HEIGHT * 2, vertexBufferObjectManager);
		final Rectangle right = new Rectangle(CAMERA_WIDTH - 2, 0, 2, CAMERA_HEIGHT * 2, vertexBufferObjectManager);

		// Zero density, elasticity and friction for the walls. Ball bounce and grip come only from
		// the ball fixture.
		final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0);
		PhysicsFactory.createBoxBody(mPhysicsWorld, ground, BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(mPhysicsWorld, roof, BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(mPhysicsWorld, left, BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(mPhysicsWorld, right, BodyType.StaticBody, wallFixtureDef);


		mScene.attachChild(ground);
		mScene.attachChild(roof);
		mScene.attachChild(left);
		mScene.attachChild(right);
		// The physics world is stepped as a scene update handler; without this, bodies never move
		// and sprites stay where they were placed.
		mScene.registerUpdateHandler(mPhysicsWorld);

		mScene.setOnAreaTouchListener(this);

		return this.mScene;
	}

	private Thread myToastThread(){
		// The background thread only posts to mHandler. That handler was created with the activity
		// on the main thread, so all view, toast and speech work runs there.
		Thread myThread = new Thread(new Runnable() {
			public void run() {
				mHandler.post(new Runnable() {
					public void run()
					{

						// Speak alphabets description by index position
						speechTextUtils.speakText(myVarnmalaList.get(touchedIndex), 0.8f);

						objectModelList = objectDBController.getObjectsBySpeechID(alphabetList.get(touchedIndex).getId());
						// Shuffling picks a random object for the alphabet, since only the first
						// element is shown.
						Collections.shuffle(objectModelList);

						ImageView toastAlphabetImage = (ImageView) toastAlphabet.findViewById(R.id.custom_toast_alphabet_image);
						ImageView toastObjectImage = (ImageView) toastAlphabet.findViewById(R.id.custom_toast_image);

						themeImageModel = themeImageDBController.getThemeImage(alphabetList.get(touchedIndex).getId(), theme_id);
						// The toastAlphabet view is reused for every toast, so when an image is
						// missing the image from the earlier toast stays in place.
						if(themeImageModel.getThemeImage() != null){
							toastAlphabetImage.setImageDrawable(kidsUtils.byteToDrawable(themeImageModel.getThemeImage()));
						}

						if(objectModelList.get(0).getObjectImage() != null){
							toastObjectImage.setImageDrawable(kidsUtils.byteToDrawable(objectModelList.get(0).getObjectImage()));
						}

						TextView custom_toast_text = (TextView) toastAlphabet.findViewById(R.id.custom_toast_text);
						custom_toast_text.setText(myVarnmalaList.get(touchedIndex));

						Toast toast = new Toast(getApplicationContext());
						toast.setDuration(Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER, 0, 0);
						toast.setView(toastAlphabet);
						toast.show();

					}
				});
			}
		});

		return myThread;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if(pSceneTouchEvent.isActionDown())
		{
			// Only sprites are registered as touch areas, in addFace, so the cast holds. Returning
			// true marks the down event as handled.
			showFaceInfo((Sprite)pTouchArea);

			return true;
		}
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
		if(this.mPhysicsWorld != null)
		{
			if(pSceneTouchEvent.isActionDown())
			{
				// Only the down event adds a ball, so dragging or lifting a finger does not drop
				// extra balls.
				addFace(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
				return true;
			}
		}
		return false;
	}

	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData)
	{

	}

	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData)
	{
		// Uses the accelerometer x and y as gravity, so tilting the phone rolls the balls. The
		// vector comes from a pool rather than being allocated for each sensor event, and goes
		// back to it afterwards.
		final Vector2 gravity = Vector2Pool.obtain(pAccelerationData.getX(), pAccelerationData.getY());
		this.mPhysicsWorld.setGravity(gravity);
		Vector2Pool.recycle(gravity);
	}

	@Override
	public void onResumeGame()
	{
		super.onResumeGame();

		// The sensor listens only between resume and pause, so tilt has no effect while the game
		// is paused.
		this.enableAccelerationSensor(this);
		
	}

	@Override
	public void onPauseGame()
	{
		super.onPauseGame();

		this.disableAccelerationSensor();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();

		if(this.themeImageDBController != null){
			this.themeImageDBController.closeDB();
		}

		if(this.objectDBController != null){
			this.objectDBController.closeDB();
		}
	}
	private void addFace(final float pX, final float pY)
	{
		// Faces are added only while alphabetIndex is below size. With 10 entries, at most 10
		// balls (indices 0..9) appear, and later touches do nothing.
		if(alphabetIndex < alphabetList.size()){
			// Must run before the sprite is made, because it replaces mAlphabetTextureRegion with
			// the image for this alphabetIndex.
			loadAlphabetsImage();

			this.speechTextUtils.speakText(alphabetList.get(alphabetIndex).getTextToSpeech(), 0.6f);
			final Sprite alphabetFace;
			final Body body;

			alphabetFace = new Sprite(pX, pY, this.mAlphabetTextureRegion, this.getVertexBufferObjectManager());
			// The index is stored as a string so showFaceInfo can parse it back into touchedIndex.
			alphabetFace.setUserData(alphabetIndex.toString());
			// Density 1, elasticity 0.5 and friction 0.5, so balls bounce off walls and each other
			// at half speed.
			final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1, 0.5f, 0.5f);
			body = PhysicsFactory.createCircleBody(this.mPhysicsWorld, alphabetFace, BodyType.DynamicBody, objectFixtureDef);

			// Registering the sprite as a touch area is what routes taps on it to onAreaTouched
			// instead of adding another ball.
			this.mScene.registerTouchArea(alphabetFace);
			this.mScene.attachChild(alphabetFace);
			// Both flags copy the body's position and rotation onto the sprite on each step, so
			// the image rolls with the ball.
			this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(alphabetFace, body, true, true));

			alphabetIndex++;
		}
	}
	private void showFaceInfo(final Sprite alphabetFace)
	{
		String userData = alphabetFace.getUserData().toString();
		touchedIndex = Integer.valueOf(userData);
		myToastThread().start();
	}

	@Override
	public void onBackPressed() {
		// Premium users never request an ad, so isLoaded stays false and they leave at once.
		if(this.mInterstitialAd.isLoaded()){
			this.mInterstitialAd.show();
		}
		else{
			this.finish();
		}
	}
}
