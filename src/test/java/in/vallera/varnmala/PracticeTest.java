/*
 * Robolectric tests for the practice levels, reached from home through the lesson index, and for
 * the statistics screen. Each test installs afresh with kid name "राम", so the practice tables and
 * the "lesson" counter start empty. The level test plays each level to its end, tapping the right
 * tile in every round except the second, and checks the toast and speech, the improve-area and
 * success-rate rows and the end dialog. Other tests leave a level while an answer is pending,
 * drive the level 1 share gate by setting a private field through reflection, and seed rows that
 * the statistics graphs must draw.
 */
package in.vallera.varnmala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.Series;

import in.vallera.Host;
import in.vallera.dbController.ImproveAreaDBController;
import in.vallera.dbController.SuccessRateDBController;
import in.vallera.dbController.TextToSpeechDBController;
import in.vallera.model.ImproveAreaModel;
import in.vallera.model.ItemsModel;
import in.vallera.model.ObjectModel;
import in.vallera.model.SuccessRateModel;
import in.vallera.model.TextToSpeechModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Practice (LessonIndexActivity, LessonLevel1..4) and the statistics. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * Phrases spoken for a wrong answer; a round's speech must be in this list exactly when it is
     * the round answered wrong.
     */
    private static final List<String> WRONG = Arrays.asList("फिर से विचार करना", "ओ हो");
    @Rule
    public final Host.Server server = new Host.Server();

    @Test
    public void eachLevelIsPlayedToItsEndAndCounted() {
        // The practice button on home opens the lesson index.
        LessonIndexActivity index = open(home(), R.id.btn_abhaysh);
        int[] buttons = {R.id.level1ImageButton, R.id.level2ImageButton, R.id.level3ImageButton, R.id.level4ImageButton};
        int[] titles = {R.string.level1, R.string.level2, R.string.level3, R.string.level4};
        int played = 0;
        // Level 1 goes last; after it the index is expected to be finishing.
        for (int level : new int[] {2, 3, 4, 1}) {
            Activity screen = open(index, buttons[level - 1]);
            assertEquals("LessonLevel" + level + "Activity", screen.getClass().getSimpleName());
            assertEquals(index.getString(titles[level - 1]), text(screen.findViewById(R.id.custom_actionbar_title)));
            play(screen, level);
            // The "lesson" preference counts finished levels, so it reads 1, 2, 3 and 4 after each
            // pass.
            assertEquals(++played, screen.getSharedPreferences("VARNMALA", Context.MODE_PRIVATE).getInt("lesson", -1));
        }
        assertTrue(index.isFinishing());
    }

    /** Answers every letter, the second one wrong, then checks the rows and the end dialog. */
    private static void play(Activity screen, int level) {
        TextToSpeechDBController letterDb = new TextToSpeechDBController(screen);
        letterDb.openDBRead();
        List<TextToSpeechModel> letters = letterDb.getAllTextToSpeech();
        GridView grid = (GridView) screen.findViewById(R.id.gridView);
        String failed = null;
        // One round per letter, so a level has as many rounds as there are letters.
        for (int round = 0; round < letters.size(); round++) {
            // Four tiles, one of them the asked letter (or an object of it); the second round is answered wrong.
            Adapter tiles = grid.getAdapter();
            assertEquals(4, tiles.getCount());
            int tap = -1;
            for (int i = 0; i < 4; i++) {
                Object tile = tiles.getItem(i);
                // A tile is a letter item or an object, each with its own flag for being the right
                // answer.
                ItemsModel item = tile instanceof ItemsModel ? (ItemsModel) tile : null;
                ObjectModel object = item == null ? (ObjectModel) tile : null;
                boolean right = item != null ? item.getResult() : object.getObjectResult();
                if (right) {
                    // The right tile must match the asked letter: an item by its name, an object
                    // by its letter id.
                    assertTrue(item != null ? letters.get(round).getTextToSpeech().equals(item.getItemName())
                            : letters.get(round).getId().equals(object.getTextToSpeechId()));
                }
                // In every round but round 1 the right tile is tapped; in round 1 a wrong one is.
                // With three wrong tiles, the last one is tapped and its name recorded, except on
                // level 1, which records the asked letter itself.
                if (right != (round == 1)) {
                    tap = i;
                    failed = round != 1 ? failed : level == 1 ? letters.get(1).getTextToSpeech() : item != null ? item.getItemName() : object.getObjectName();
                }
            }
            assertTrue(grid.isEnabled());
            shadowOf(grid).performItemClick(tap);
            // The toast must show what was just spoken, and each answer adds one improve-area row
            // at once; only the first two rounds are checked this way.
            if (round < 2) {
                String said = shadowOf(MainActivity.textToSpeechObj).getLastSpokenText();
                assertEquals(said, text(ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)));
                assertEquals(round == 1, WRONG.contains(said));
                assertEquals(round + 1, answers(level));
            }
            // Two seconds pass between an answer and the next round.
            idle(2);
        }
        // After the last answer the grid takes no more taps while the end dialog is on its way.
        assertFalse(grid.isEnabled());
        idle(2);
        int total = letters.size();
        // Once the end dialog has had its time, there is one improve-area row per letter.
        assertEquals(total, answers(level));
        ImproveAreaDBController improve = new ImproveAreaDBController(screen);
        improve.openDBRead();
        List<ImproveAreaModel> failedRows = improve.getAllImproveAreaByLevel(level);
        assertEquals(1, failedRows.size());
        assertEquals(failed, failedRows.get(0).getAlphabet());
        SuccessRateDBController rates = new SuccessRateDBController(screen);
        rates.openDBRead();
        SuccessRateModel rate = rates.getAllSuccessRateByLevel(level).get(0);
        // One wrong answer out of N letters gives total N, right N - 1, wrong 1.
        assertEquals(Arrays.asList(total, total - 1, 1), Arrays.asList(rate.getTotal(), rate.getRight(), rate.getWrong()));
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        // Level 4 labels the total in Hindi; the other levels use "Total ".
        assertEquals((level == 4 ? "कुल " : "Total ") + total, text(end.findViewById(R.id.totalView)));
        // Right and wrong are joined with a slash, so N letters read as "N-1/1".
        assertEquals((total - 1) + "/1", text(end.findViewById(R.id.rightView)) + "/" + text(end.findViewById(R.id.wrongView)));
    }

    /** Leaving through the header button within an answer's two seconds: no next round in the gone screen. */
    @Test
    public void leavingALevelStopsItsPendingRound() {
        LessonIndexActivity index = open(home(), R.id.btn_abhaysh);
        index.findViewById(R.id.level2ImageButton).performClick();
        // Built through an ActivityController so the test can destroy the level itself.
        ActivityController<LessonLevel2Activity> level = Robolectric.buildActivity(LessonLevel2Activity.class, shadowOf(index).getNextStartedActivity()).setup();
        GridView grid = (GridView) level.get().findViewById(R.id.gridView);
        // Starts the two-second wait before the next round, which the header button then cuts
        // short.
        shadowOf(grid).performItemClick(0);
        level.get().OnCustomActionBarButtonClickHandler(null);
        level.pause().stop().destroy();
        idle(2);
        // After the two seconds the grid must still be off: no new round was set up in the
        // destroyed screen.
        assertFalse(grid.isEnabled());
    }

    @Test
    public void level1ShareGateFollowsApprovalAccessAndPremium() {
        LessonIndexActivity index = open(home(), R.id.btn_abhaysh);
        Intent fromHome = index.getIntent();
        // As shipped, sharing is not approved: level 1 opens at once.
        assertEquals(LessonLevel1Activity.class.getName(), gate(index, false));
        assertTrue(index.isFinishing());

        // Approved, without access or premium: the share dialog; its OK does nothing yet, its other button opens the level.
        index = Robolectric.buildActivity(LessonIndexActivity.class, fromHome).setup().get();
        // Null means no activity started, only the share dialog.
        assertNull(gate(index, true));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(text(share.findViewById(R.id.textViewBuyMsg3)).contains("\"level 1\""));
        share.findViewById(R.id.buttonOK).performClick();
        assertFalse(share.isShowing());
        // Tapping Level 1 again after OK shows the share dialog once more.
        assertNull(gate(index, true));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonLetter).performClick();
        Intent level1 = shadowOf(index).getNextStartedActivity();
        assertEquals(LessonLevel1Activity.class.getName(), level1.getComponent().getClassName());
        assertEquals(fromHome.getStringExtra("kidName"), level1.getStringExtra("kidName"));
        assertTrue(index.isFinishing());

        // Approved, with premium or with level 1 access: the level opens at once.
        MainActivity.settingModel.setPremier(true);
        assertEquals(LessonLevel1Activity.class.getName(), gate(Robolectric.buildActivity(LessonIndexActivity.class, fromHome).setup().get(), true));
        MainActivity.settingModel.setPremier(false);
        MainActivity.settingModel.setLevel1FullAccess(true);
        assertEquals(LessonLevel1Activity.class.getName(), gate(Robolectric.buildActivity(LessonIndexActivity.class, fromHome).setup().get(), true));
    }

    /** Taps Level 1 with the share approval set as given; returns the class it started, if any. */
    private static String gate(LessonIndexActivity index, boolean approved) {
        // Sets the private approval flag directly, which makes both branches of the gate
        // reachable.
        ReflectionHelpers.setField(index, "facebookShareApproved", approved);
        index.findViewById(R.id.level1ImageButton).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void statisticsDrawFailedLettersAndSuccessRatesPerLevel() {
        MainIndexActivity home = home();
        ImproveAreaDBController improve = new ImproveAreaDBController(home);
        improve.openDBWrite();
        // Each string is a letter and a result: क fails twice, ख once, and ग is answered right.
        for (String answer : new String[] {"क false", "क false", "ख false", "ग true"}) {
            ImproveAreaModel model = new ImproveAreaModel();
            model.setLevel(2);
            model.setAlphabet(answer.split(" ")[0]);
            model.setResult(Boolean.valueOf(answer.split(" ")[1]));
            improve.insertImproveArea(model);
        }
        SuccessRateDBController rates = new SuccessRateDBController(home);
        rates.openDBWrite();
        // Two rows of 3/4 and 2/4 right, which the line graph must show as 75 and 50 percent in
        // that order.
        for (int right : new int[] {3, 2}) {
            SuccessRateModel model = new SuccessRateModel();
            model.setLevel(2);
            model.setTotal(4);
            model.setRight(right);
            model.setWrong(4 - right);
            rates.createSuccessRate(model);
        }
        shadowOf(home).clickMenuItem(R.id.action_statistics);
        ImproveAreaActivity stats = Host.follow(home);
        GraphView bars = (GraphView) stats.findViewById(R.id.improveAreaGraph);
        GraphView line = (GraphView) stats.findViewById(R.id.successRateGraph);
        // Nothing is drawn until a level is chosen.
        stats.findViewById(R.id.buttonLevel2).performClick();
        assertTrue(bars.getSeries().get(0) instanceof BarGraphSeries);
        List<Double> failedCounts = ys(bars);
        Collections.sort(failedCounts);
        // Bars count wrong answers per letter: ख 1 and क 2. ग was right, so it gets no bar; the
        // values are sorted because bar order is not checked.
        assertEquals(Arrays.asList(1.0, 2.0), failedCounts);
        assertTrue(line.getSeries().get(0) instanceof LineGraphSeries);
        assertEquals(Arrays.asList(75.0, 50.0), ys(line));

        // A level with no rows leaves both graphs empty.
        stats.findViewById(R.id.buttonLevel4).performClick();
        assertTrue(bars.getSeries().isEmpty() && line.getSeries().isEmpty());
    }

    private static List<Double> ys(GraphView graph) {
        // Each graph must hold exactly one series.
        assertEquals(1, graph.getSeries().size());
        Series<?> series = graph.getSeries().get(0);
        List<Double> ys = new ArrayList<>();
        // Reads every point between the series' lowest and highest x, in the series' own order.
        for (Iterator<?> it = series.getValues(series.getLowestValueX(), series.getHighestValueX()); it.hasNext(); ) {
            ys.add(((DataPoint) it.next()).getY());
        }
        return ys;
    }

    /** Home after the first start, reached through the splash's skip. */
    private static MainIndexActivity home() {
        MainActivity main = Host.install("राम");
        main.findViewById(R.id.buttonSkipLogin).performClick();
        return Host.follow(main);
    }

    private static <T extends Activity> T open(Activity from, int button) {
        from.findViewById(button).performClick();
        // The cast to T is unchecked; a wrong expected class fails only where the result is used.
        return Host.follow(from);
    }

    /** Improve-area rows of a level, right and wrong. */
    private static long answers(int level) {
        // Reads through the application context, so it works after the level screen is gone, and
        // filters all rows down to the given level.
        ImproveAreaDBController db = new ImproveAreaDBController(RuntimeEnvironment.getApplication());
        db.openDBRead();
        return db.getAllImproveArea().stream().filter(row -> row.getLevel() == level).count();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle(int seconds) {
        // Unlike LearnTest's helper, this one takes whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
