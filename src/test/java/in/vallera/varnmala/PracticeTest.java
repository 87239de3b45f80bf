package in.vallera.varnmala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.Series;

import in.vallera.Host;
import in.vallera.contentserver.ContentServer;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 6 and 11: Practice (LessonIndexActivity, LessonLevel1..4) and the statistics. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    private static final List<String> WRONG = Arrays.asList("फिर से विचार करना", "ओ हो");
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void eachLevelIsPlayedToItsEndAndCounted() {
        LessonIndexActivity index = open(home(), R.id.btn_abhaysh);
        int[] order = {2, 3, 4, 1};
        int[] buttons = {R.id.level1ImageButton, R.id.level2ImageButton, R.id.level3ImageButton, R.id.level4ImageButton};
        int[] titles = {R.string.level1, R.string.level2, R.string.level3, R.string.level4};
        for (int played = 1; played <= 4; played++) {
            int level = order[played - 1];
            android.app.Activity screen = open(index, buttons[level - 1]);
            assertEquals("LessonLevel" + level + "Activity", screen.getClass().getSimpleName());
            assertEquals(index.getString(titles[level - 1]), ((TextView) screen.findViewById(R.id.custom_actionbar_title)).getText().toString());
            play(screen, level);
            assertEquals(played, screen.getSharedPreferences("VARNMALA", Context.MODE_PRIVATE).getInt("lesson", -1));
        }
        assertTrue(index.isFinishing());
    }

    /** Answers every letter, the second one wrong, then checks the rows and the end dialog. */
    private static void play(android.app.Activity screen, int level) {
        List<TextToSpeechModel> letters = letters();
        GridView grid = (GridView) screen.findViewById(R.id.gridView);
        String failed = null;
        for (int round = 0; round < letters.size(); round++) {
            Adapter tiles = grid.getAdapter();
            assertEquals(4, tiles.getCount());
            int right = -1;
            int wrong = -1;
            for (int i = 0; i < 4; i++) {
                Object tile = tiles.getItem(i);
                boolean isRight = tile instanceof ItemsModel ? ((ItemsModel) tile).getResult() : ((ObjectModel) tile).getObjectResult();
                if (isRight) {
                    right = i;
                    assertTrue(tile instanceof ItemsModel ? letters.get(round).getTextToSpeech().equals(((ItemsModel) tile).getItemName())
                            : letters.get(round).getId().equals(((ObjectModel) tile).getTextToSpeechId()));
                } else {
                    wrong = i;
                }
            }
            assertTrue(grid.isEnabled());
            int tap = round == 1 ? wrong : right;
            shadowOf(grid).performItemClick(tap);
            if (round < 2) {
                String said = shadowOf(MainActivity.textToSpeechObj).getLastSpokenText();
                TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message);
                assertEquals(said, toast.getText().toString());
                assertEquals(round == 1, WRONG.contains(said));
                assertEquals(round + 1, improveRows(level).size());
                Object tile = tiles.getItem(tap);
                failed = level == 1 ? letters.get(1).getTextToSpeech()
                        : tile instanceof ItemsModel ? ((ItemsModel) tile).getItemName() : ((ObjectModel) tile).getObjectName();
            }
            idle(2);
        }
        // After the last answer the grid takes no more taps while the end dialog is on its way.
        assertFalse(grid.isEnabled());
        idle(2);
        int total = letters.size();
        assertEquals(total, improveRows(level).size());
        ImproveAreaDBController improve = new ImproveAreaDBController(screen);
        improve.openDBRead();
        List<ImproveAreaModel> failedRows = improve.getAllImproveAreaByLevel(level);
        assertEquals(1, failedRows.size());
        assertEquals(failed, failedRows.get(0).getAlphabet());
        SuccessRateDBController rates = new SuccessRateDBController(screen);
        rates.openDBRead();
        List<SuccessRateModel> rows = rates.getAllSuccessRateByLevel(level);
        assertEquals(1, rows.size());
        assertEquals(Arrays.asList(total, total - 1, 1), Arrays.asList(rows.get(0).getTotal(), rows.get(0).getRight(), rows.get(0).getWrong()));
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        assertEquals((level == 4 ? "कुल " : "Total ") + total, ((TextView) end.findViewById(R.id.totalView)).getText().toString());
        assertEquals(String.valueOf(total - 1), ((TextView) end.findViewById(R.id.rightView)).getText().toString());
        assertEquals("1", ((TextView) end.findViewById(R.id.wrongView)).getText().toString());
    }

    @Test
    public void level1ShareGateFollowsApprovalAccessAndPremium() {
        LessonIndexActivity index = open(home(), R.id.btn_abhaysh);
        Intent fromHome = index.getIntent();
        // As shipped, sharing is not approved: level 1 opens at once.
        assertEquals(LessonLevel1Activity.class.getName(), gate(index, false).getComponent().getClassName());
        assertTrue(index.isFinishing());

        // Approved, without access or premium: the share dialog; its OK does nothing yet, its other button opens the level.
        index = Robolectric.buildActivity(LessonIndexActivity.class, fromHome).setup().get();
        assertNull(gate(index, true));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) share.findViewById(R.id.textViewBuyMsg3)).getText().toString().contains("\"level 1\""));
        share.findViewById(R.id.buttonOK).performClick();
        assertFalse(share.isShowing());
        assertNull(shadowOf(index).getNextStartedActivity());
        assertNull(gate(index, true));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonLetter).performClick();
        Intent level1 = shadowOf(index).getNextStartedActivity();
        assertEquals(LessonLevel1Activity.class.getName(), level1.getComponent().getClassName());
        assertEquals(fromHome.getStringExtra("kidName"), level1.getStringExtra("kidName"));
        assertTrue(index.isFinishing());

        // Approved, with premium or with level 1 access: the level opens at once.
        MainActivity.settingModel.setPremier(true);
        assertEquals(LessonLevel1Activity.class.getName(),
                gate(Robolectric.buildActivity(LessonIndexActivity.class, fromHome).setup().get(), true).getComponent().getClassName());
        MainActivity.settingModel.setPremier(false);
        MainActivity.settingModel.setLevel1FullAccess(true);
        assertEquals(LessonLevel1Activity.class.getName(),
                gate(Robolectric.buildActivity(LessonIndexActivity.class, fromHome).setup().get(), true).getComponent().getClassName());
    }

    /** Taps Level 1 with the share approval set as given; returns what it started. */
    private static Intent gate(LessonIndexActivity index, boolean approved) {
        ReflectionHelpers.setField(index, "facebookShareApproved", approved);
        index.findViewById(R.id.level1ImageButton).performClick();
        return shadowOf(index).getNextStartedActivity();
    }

    @Test
    public void statisticsDrawFailedLettersAndSuccessRatesPerLevel() {
        MainIndexActivity home = home();
        ImproveAreaDBController improve = new ImproveAreaDBController(home);
        improve.openDBWrite();
        for (String[] row : new String[][] {{"क", "false"}, {"क", "false"}, {"ख", "false"}, {"ग", "true"}}) {
            ImproveAreaModel model = new ImproveAreaModel();
            model.setLevel(2);
            model.setAlphabet(row[0]);
            model.setResult(Boolean.valueOf(row[1]));
            improve.insertImproveArea(model);
        }
        SuccessRateDBController rates = new SuccessRateDBController(home);
        rates.openDBWrite();
        for (int[] row : new int[][] {{4, 3}, {2, 1}}) {
            SuccessRateModel model = new SuccessRateModel();
            model.setLevel(2);
            model.setTotal(row[0]);
            model.setRight(row[1]);
            model.setWrong(row[0] - row[1]);
            rates.createSuccessRate(model);
        }
        shadowOf(home).clickMenuItem(R.id.action_statistics);
        ImproveAreaActivity stats = Host.follow(home);
        GraphView bars = (GraphView) stats.findViewById(R.id.improveAreaGraph);
        GraphView line = (GraphView) stats.findViewById(R.id.successRateGraph);
        stats.findViewById(R.id.buttonLevel2).performClick();
        assertTrue(bars.getSeries().get(0) instanceof BarGraphSeries);
        assertEquals(Arrays.asList(1.0, 2.0), ys(bars, true));
        assertTrue(line.getSeries().get(0) instanceof LineGraphSeries);
        assertEquals(Arrays.asList(75.0, 50.0), ys(line, false));

        // A level with no rows leaves both graphs empty.
        stats.findViewById(R.id.buttonLevel4).performClick();
        assertTrue(bars.getSeries().isEmpty());
        assertTrue(line.getSeries().isEmpty());
    }

    private static List<Double> ys(GraphView graph, boolean sorted) {
        assertEquals(1, graph.getSeries().size());
        Series<?> series = graph.getSeries().get(0);
        List<Double> ys = new ArrayList<>();
        for (Iterator<?> it = series.getValues(series.getLowestValueX(), series.getHighestValueX()); it.hasNext(); ) {
            ys.add(((DataPoint) it.next()).getY());
        }
        if (sorted) {
            Collections.sort(ys);
        }
        return ys;
    }

    /** Home after the first start, reached through the splash's skip. */
    private static MainIndexActivity home() {
        MainActivity main = Host.install("राम");
        main.findViewById(R.id.buttonSkipLogin).performClick();
        return Host.follow(main);
    }

    private static <T extends android.app.Activity> T open(android.app.Activity from, int button) {
        from.findViewById(button).performClick();
        return Host.follow(from);
    }

    private static List<ImproveAreaModel> improveRows(int level) {
        ImproveAreaDBController db = new ImproveAreaDBController(RuntimeEnvironment.getApplication());
        db.openDBRead();
        List<ImproveAreaModel> rows = new ArrayList<>();
        for (ImproveAreaModel row : db.getAllImproveArea()) {
            if (row.getLevel() == level) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<TextToSpeechModel> letters() {
        TextToSpeechDBController db = new TextToSpeechDBController(RuntimeEnvironment.getApplication());
        db.openDBRead();
        return db.getAllTextToSpeech();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
