/*
 * Robolectric tests that drive the Learn screens from home after a first install: the level index,
 * the two levels, their end dialogs, and fetching of missing images while the Host.Server rule
 * runs. Each test gets a fresh install in @Before and reaches home through the splash's skip. The
 * app and the tests share state through the app's SQLite tables, read and written with the same DB
 * controllers, and through the "VARNMALA" preferences, which tests set to unlock level 2. Time
 * moves only when a test idles the main looper, so each letter's object, words and end dialog
 * appear only after the idle that precedes each check.
 */
package in.vallera.varnmala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;


import in.vallera.Host;
import in.vallera.dbController.ObjectDBController;
import in.vallera.dbController.TextToSpeechDBController;
import in.vallera.dbController.ThemeImageDBController;
import in.vallera.dbHelper.ThemeImageDBHelper;
import in.vallera.model.ObjectModel;
import in.vallera.model.TextToSpeechModel;
import in.vallera.model.ThemeImageModel;
import in.vallera.utils.KidsUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/** Learn, from home's Learn button as the app runs, after a first start. */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    /**
     * Application context for the DB helpers, controllers and preferences used outside any
     * activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Letter descriptions indexed by position in the letter list, so desc.get(0) belongs to the
     * letter with id 1. walk compares them with the shown text and the last speech.
     */
    private final List<String> desc = new KidsUtils().getMyVarnmalaDesc();
    /**
     * Runs around each test; the image-fetch test expects the fetched bytes to match the files
     * under stubs/content/images.
     */
    @Rule
    public final Host.Server server = new Host.Server();
    /**
     * Set by installAndOpenHome before each test; the open helpers start every path from here.
     */
    private MainIndexActivity home;

    @Before
    public void installAndOpenHome() {
        // The kid name given here is the one the tests later expect in each started intent's
        // "kidName" extra.
        MainActivity main = Host.install("Ravi");
        main.findViewById(R.id.buttonSkipLogin).performClick();
        home = Host.follow(main);
    }

    @Test
    public void levelTwoOpensOnceLevelOneWasOpened() {
        LearnIndexActivity index = openIndex();
        // On a fresh install level 2 is locked until level 1 has been opened once.
        assertFalse(index.findViewById(R.id.level2ImageButton).isEnabled());
        index.findViewById(R.id.level1ImageButton).performClick();
        // Peek leaves the intent queued, so Host.follow below can still start the level from it.
        Intent level1 = shadowOf(index).peekNextStartedActivity();
        assertEquals("Ravi", level1.getStringExtra("kidName"));
        assertEquals(1, level1.getIntExtra("theme_id", 0));
        assertTrue(Host.follow(index) instanceof LearnLevel1Activity);
        // Opening a level finishes the index, so a fresh index is opened from home below.
        assertTrue(index.isFinishing());

        LearnIndexActivity again = openIndex();
        assertTrue(again.findViewById(R.id.level2ImageButton).isEnabled());
        again.findViewById(R.id.level2ImageButton).performClick();
        Intent level2 = shadowOf(again).getNextStartedActivity();
        assertEquals(LearnLevel2Activity.class.getName(), level2.getComponent().getClassName());
        // Level 2 may be given either theme, so both ids are accepted.
        assertTrue(level2.getIntExtra("theme_id", 0) == 1 || level2.getIntExtra("theme_id", 0) == 2);
    }

    @Test
    public void levelOneTeachesTheVowelsThenLeavesThroughLikeUs() {
        Activity level = openLevel(R.id.level1ImageButton);
        // Indexes 0 through 12 are the thirteen letters of level 1.
        walk(level, 0, 12);
        ViewSwitcher pictures = level.findViewById(R.id.imageSwitcher);
        // Both picture switch animations are expected to last 1200 ms.
        assertEquals(1200, pictures.getInAnimation().getDuration());
        assertEquals(1200, pictures.getOutAnimation().getDuration());
        AlertDialog end = endDialog();
        assertEquals("Do practice 1 more times to reach next level", shadowOf(end).getMessage().toString());
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted click work without moving the clock.
        idle(0);
        Intent like = shadowOf(level).getNextStartedActivity();
        assertEquals(FacebookLikeActivity.class.getName(), like.getComponent().getClassName());
        assertEquals("Ravi", like.getStringExtra("kidName"));
        assertEquals(1, like.getIntExtra("theme_id", 0));
        // Without likeUs set, the end dialog's positive button leads to the like screen.
        assertTrue(level.isFinishing());
    }

    @Test
    public void levelTwoTeachesTheConsonantsThenGoesBackToTheIndex() {
        // A stored "learn" of 1 stands in for having opened level 1, which unlocks the level 2
        // button.
        app.getSharedPreferences("VARNMALA", Context.MODE_PRIVATE).edit().putInt("learn", 1).commit();
        Activity level = openLevel(R.id.level2ImageButton);
        // Indexes 13 through 48 are level 2's letters, 36 in all.
        walk(level, 13, 48);
        // Set after the walk but before endDialog's 3000 ms idle, so it is already in place when
        // the dialog appears; with it the positive button returns to the index instead of the like
        // screen.
        MainActivity.settingModel.setLikeUs(true);
        AlertDialog end = endDialog();
        assertEquals("WELL DONE", shadowOf(end).getMessage().toString());
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent back = shadowOf(level).getNextStartedActivity();
        assertEquals(LearnIndexActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Ravi", back.getStringExtra("kidName"));
        assertTrue(level.isFinishing());
    }

    @Test
    public void missingThemeAndObjectImagesAreFetchedAndStored() throws Exception {
        // Nulls letter 1's theme image in every theme and the image of its first object, so
        // opening level 1 must fetch both.
        clearImages(1);
        ObjectModel object = objects(1).get(0);
        object.setObjectImage(null);
        ObjectDBController objects = new ObjectDBController(app);
        objects.openDBWrite();
        objects.updateObject(object);
        objects.closeDB();

        Activity level = openLevel(R.id.level1ImageButton);
        // While the theme image is being fetched, the picture switcher shows the lock icon.
        assertEquals(pixel(level.getDrawable(R.drawable.ic_action_lock)), shown(level, R.id.imageSwitcher));
        // Polls until the fetched theme image has been written back to the table.
        assertTrue(Host.runUntil(() -> themeImage(1, 1) != null));
        assertEquals(pixel(Files.readAllBytes(Paths.get("stubs/content/images/theme1.png"))), pixel(themeImage(1, 1)));
        // The object appears only after the same 2000 ms wait that walk uses.
        idle(2000);
        assertTrue(Host.runUntil(() -> objects(1).get(0).getObjectImage() != null));
        assertEquals(pixel(Files.readAllBytes(Paths.get("stubs/content/images/objects1.png"))), shown(level, R.id.imageSwitcherObject1));
        // Letter id 1 is list index 0, so its description is desc.get(0).
        assertEquals(desc.get(0), text(level));
    }

    /** While a fetched theme image waits for its letter's object, Next stays off (both levels). */
    @Test
    public void aFetchedThemeImageLeavesNextOffUntilTheObjectIsShown() {
        // Unlocks level 2 so the loop can open both levels.
        app.getSharedPreferences("VARNMALA", Context.MODE_PRIVATE).edit().putInt("learn", 1).commit();
        clearImages(1);
        // Ids 1 and 14 are the first letters that levels 1 and 2 show, so each level opens on a
        // letter whose theme image must be fetched.
        clearImages(14);
        for (int button : new int[]{R.id.level1ImageButton, R.id.level2ImageButton}) {
            Activity level = openLevel(button);
            int letter = button == R.id.level1ImageButton ? 1 : 14;
            // Read from the intent because level 2 may use either theme.
            int theme = level.getIntent().getIntExtra("theme_id", 0);
            View next = level.findViewById(R.id.buttonNext);
            assertTrue(Host.runUntil(() -> themeImage(letter, theme) != null));
            // Once the theme image is stored but before the object has been shown, Next must still
            // be off.
            assertFalse(next.isEnabled());
            idle(2000);
            assertTrue(next.isEnabled());
        }
    }

    /** Leaving at the last letter before the end dialog comes: no dialog in the gone screen. */
    @Test
    public void leavingAtTheLastLetterShowsNoEndDialog() {
        // The level is built here through an ActivityController instead of Host.follow so the test
        // can pause, stop and destroy it.
        LearnIndexActivity index = openIndex();
        index.findViewById(R.id.level1ImageButton).performClick();
        ActivityController<LearnLevel1Activity> level = Robolectric.buildActivity(LearnLevel1Activity.class, shadowOf(index).getNextStartedActivity()).setup();
        // Twelve clicks move from index 0 to index 12, the last letter of level 1, each after the
        // 2000 ms object wait.
        for (int i = 0; i < 12; i++) {
            idle(2000);
            level.get().findViewById(R.id.buttonNext).performClick();
        }
        idle(2000);
        // The header button's handler leaves the level; the view argument is not needed for that.
        level.get().OnCustomActionBarButtonClickHandler(null);
        level.pause().stop().destroy();
        // Waits as long as endDialog does, so any dialog the last letter scheduled would have
        // appeared by now.
        idle(3000);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // A ProgressDialog extends AlertDialog, so one may be the latest dialog without being the
        // end dialog.
        assertTrue(shown == null || shown instanceof ProgressDialog);
    }

    /** Steps from first to last, checking each letter's picture, object, words and speech, and both ends. */
    private void walk(Activity level, int first, int last) {
        // Theme images are stored per letter and theme, so the level's theme picks which image to
        // expect.
        int theme = level.getIntent().getIntExtra("theme_id", 0);
        List<TextToSpeechModel> letters = letters();
        View next = level.findViewById(R.id.buttonNext);
        View previous = level.findViewById(R.id.buttonPrevious);
        // Previous on the first letter must leave that letter in place, which the first pass of
        // the loop then checks.
        previous.performClick();
        for (int i = first; ; i++) {
            TextToSpeechModel letter = letters.get(i);
            // The picture and the letter's speech come at once; the object and its description
            // follow only after the 2000 ms idle.
            assertEquals(pixel(themeImage(letter.getId(), theme)), shown(level, R.id.imageSwitcher));
            assertEquals(letter.getTextToSpeech(), spoken());
            idle(2000);
            assertEquals(pixel(objects(letter.getId()).get(0).getObjectImage()), shown(level, R.id.imageSwitcherObject1));
            assertEquals(desc.get(i), text(level));
            assertEquals(desc.get(i), spoken());
            // Previous is on except on the first letter, and Next is on except on the last letter.
            assertEquals(i > first, previous.isEnabled());
            assertEquals(i < last, next.isEnabled());
            if (i == last) {
                break;
            }
            next.performClick();
        }
        // Next on the last letter must not move on or speak again, so the last description stays
        // the latest speech.
        next.performClick();
        assertEquals(desc.get(last), spoken());
    }

    private LearnIndexActivity openIndex() {
        home.findViewById(R.id.btn_parichay).performClick();
        return Host.follow(home);
    }

    private Activity openLevel(int button) {
        LearnIndexActivity index = openIndex();
        index.findViewById(button).performClick();
        return Host.follow(index);
    }

    private AlertDialog endDialog() {
        // The end dialog appears 3000 ms after the last letter, so the clock is advanced first.
        idle(3000);
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(end);
        assertEquals("Level 2", shadowOf(end).getTitle().toString());
        return end;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String spoken() {
        // Speech goes through the shared MainActivity.textToSpeechObj, whose shadow records only
        // the latest text.
        return shadowOf(MainActivity.textToSpeechObj).getLastSpokenText();
    }

    /**
     * The view a switcher was last given. Robolectric's ViewAnimator shadow keeps the real
     * mWhichChild at 0, so getNextView(), which every set fills, is always child 1.
     */
    private static View last(Activity level, int switcher) {
        return ((ViewSwitcher) level.findViewById(switcher)).getChildAt(1);
    }

    private static String text(Activity level) {
        return ((TextView) last(level, R.id.textSwitcher)).getText().toString();
    }

    private static int shown(Activity level, int switcher) {
        // Compares images by their top-left pixel only.
        return pixel(((ImageView) last(level, switcher)).getDrawable());
    }

    private static int pixel(Drawable d) {
        // Needs a BitmapDrawable, so non-bitmap drawables such as vectors would throw
        // ClassCastException.
        return ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
    }

    private static int pixel(byte[] png) {
        // Decodes raw PNG bytes from the database or a stub file for the same top-left pixel
        // comparison.
        return BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
    }

    /** Empties the stored theme images of one letter, in every theme. */
    private void clearImages(int letter) {
        SQLiteDatabase db = new ThemeImageDBHelper(app).getWritableDatabase();
        // Writes through the helper's database directly with a bound letter id, so every theme row
        // of that letter loses its image.
        db.execSQL("UPDATE theme_image SET theme_image = NULL WHERE text_to_speech_id = ?", new Object[]{letter});
        db.close();
    }

    private byte[] themeImage(int letter, int theme) {
        ThemeImageDBController db = new ThemeImageDBController(app);
        db.openDBRead();
        // The row must exist; only its image may be null, which is what runUntil polls for.
        ThemeImageModel m = db.getThemeImage(letter, theme);
        db.closeDB();
        return m.getThemeImage();
    }

    private List<ObjectModel> objects(int letter) {
        ObjectDBController db = new ObjectDBController(app);
        db.openDBRead();
        // Every object of a letter; the tests use only the first.
        List<ObjectModel> list = db.getObjectsBySpeechID(letter);
        db.closeDB();
        return list;
    }

    private List<TextToSpeechModel> letters() {
        TextToSpeechDBController db = new TextToSpeechDBController(app);
        db.openDBRead();
        // Returned in table order, the same order that walk's indexes and desc follow.
        List<TextToSpeechModel> list = db.getAllTextToSpeech();
        db.closeDB();
        return list;
    }
}
