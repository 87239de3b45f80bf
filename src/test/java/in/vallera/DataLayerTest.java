/*
 * Exercises the database controllers and KidsUtils against Robolectric's application context. Most
 * tests open a controller for writing, insert, read back and close it before asserting. The tests
 * pin down the upsert rules the screens rely on: objects keyed on id, a single kid row, a single
 * setting row, theme images keyed on theme and letter rather than on id, and failed answers
 * counted per letter within a level. The last test ties KidsUtils's theme and name picks to what
 * the theme and kid tables hold.
 */
package in.vallera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import in.vallera.dbController.ImproveAreaDBController;
import in.vallera.dbController.KidsDBController;
import in.vallera.dbController.ObjectDBController;
import in.vallera.dbController.SettingDBController;
import in.vallera.dbController.ThemeDBController;
import in.vallera.dbController.ThemeImageDBController;
import in.vallera.model.ImproveAreaModel;
import in.vallera.model.KidsModel;
import in.vallera.model.ObjectModel;
import in.vallera.model.SettingModel;
import in.vallera.model.ThemeImageModel;
import in.vallera.model.ThemeModel;
import in.vallera.utils.KidsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The data-layer rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Every controller and each KidsUtils call in these tests is built on this application
     * context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void createObjectEnablesSampleObjectsAndUpdatesAnExistingId() {
        ObjectDBController objects = new ObjectDBController(context);
        objects.openDBWrite();
        // Two objects of speech 1: id 7 is a sample object that carries image {1}, and id 8 is a
        // pro object without an image.
        objects.createObject(new ObjectModel(7, 1, "अनार", "u7", "sample", new byte[]{1}, null, null, null));
        objects.createObject(new ObjectModel(8, 1, "अचार", "u8", "pro", null, null, null, null));
        // The same id 7 again, with a new name and a null image. The row is updated in place: the
        // name is replaced, the stored image {1} is kept, and the table still holds two rows.
        objects.createObject(new ObjectModel(7, 1, "अमरूद", "u7", "sample", null, null, null, null));

        // Only enabled objects come back. Of the two objects in speech 1, only the sample one
        // qualifies, so the list has one entry.
        List<ObjectModel> enabled = objects.getObjectsBySpeechID(1);
        assertEquals(2, objects.getAllObjects().size());
        objects.closeDB();
        assertEquals(1, enabled.size());
        assertEquals("अमरूद", enabled.get(0).getObjectName());
        assertArrayEquals(new byte[]{1}, enabled.get(0).getObjectImage());
    }

    @Test
    public void kidTableKeepsOneRow() {
        KidsDBController kids = new KidsDBController(context);
        kids.openDBWrite();
        // A second insertKid replaces the first child instead of adding a row, so getKid returns
        // the later name and nickname.
        kids.insertKid(new KidsModel(0, "Ravi", "", null, "Ravu", null, null));
        kids.insertKid(new KidsModel(0, "Meena", "", null, "Meenu", null, null));
        KidsModel kid = kids.getKid();
        kids.closeDB();
        assertEquals("Meena", kid.getKidName());
        assertEquals("Meenu", kid.getKidNickName1());
    }

    @Test
    public void settingRowIsInsertedThenUpdated() {
        SettingDBController settings = new SettingDBController(context);
        settings.openDBWrite();
        settings.insertSetting(new SettingModel(false, false, false, false, false, false, false, false, false, false, 0, 0, 0));
        SettingModel stored = settings.getSetting();
        stored.setPremier(true);
        // The first call inserted the row. This call updates that row, so the id read back is
        // unchanged and no second row exists.
        settings.insertSetting(stored);
        SettingModel updated = settings.getSetting();
        settings.closeDB();
        assertTrue(updated.getPremier());
        assertEquals(stored.getID(), updated.getID());
    }

    @Test
    public void themeImageIsUpsertedOnThemeAndLetter() {
        ThemeImageDBController images = new ThemeImageDBController(context);
        images.openDBWrite();
        images.createThemeImage(new ThemeImageModel(null, 1, 5, new byte[]{1}));
        images.createThemeImage(new ThemeImageModel(null, 2, 5, new byte[]{2}));
        // A sync passes the server's id, which need not be the local row's.
        images.createThemeImage(new ThemeImageModel(2, 1, 5, new byte[]{3}));
        // Theme 2 and letter 5 with a null image: the row keeps image {2}, so a null image does
        // not clear a stored one. The constructor takes id, theme, letter and image in that order.
        images.createThemeImage(new ThemeImageModel(1, 2, 5, null));

        // Four calls but only two distinct theme/letter pairs, so two rows. getThemeImage takes
        // the letter first and the theme second.
        assertEquals(2, images.getAllThemeImage().size());
        assertArrayEquals(new byte[]{3}, images.getThemeImage(5, 1).getThemeImage());
        assertArrayEquals(new byte[]{2}, images.getThemeImage(5, 2).getThemeImage());
        images.closeDB();
    }

    @Test
    public void improveAreaCountsFailedAnswersPerLetterAndLevel() {
        ImproveAreaDBController improve = new ImproveAreaDBController(context);
        improve.openDBWrite();
        answer(improve, 1, "क", false);
        answer(improve, 1, "क", false);
        answer(improve, 1, "ख", false);
        answer(improve, 1, "ग", true);
        answer(improve, 2, "क", false);

        // Only failed answers count, per letter within level 1. क failed twice and gives 2. ख
        // failed once and gives 1. ग passed and is absent. The level-2 failure for क does not add
        // to level 1.
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (ImproveAreaModel model : improve.getAllImproveAreaByLevel(1)) {
            counts.put(model.getAlphabet(), model.getCount());
        }
        improve.closeDB();
        Map<String, Integer> expected = new HashMap<String, Integer>();
        expected.put("क", 2);
        expected.put("ख", 1);
        assertEquals(expected, counts);
    }

    @Test
    public void geThemeAndRandomKidsNamePickFromWhatIsStored() {
        KidsUtils kidsUtils = new KidsUtils();
        // With no themes stored, geTheme falls back to 1.
        assertEquals(Integer.valueOf(1), kidsUtils.geTheme(context));

        ThemeDBController themes = new ThemeDBController(context);
        themes.openDBWrite();
        // Theme 2 is a sample theme and theme 3 a pro one. Only theme 2 may be picked from now on.
        themes.createTheme(new ThemeModel(2, "sample", "Fruits", "", null, null));
        themes.createTheme(new ThemeModel(3, "pro", "Animals", "", null, null));
        themes.closeDB();
        KidsDBController kids = new KidsDBController(context);
        kids.openDBWrite();
        kids.insertKid(new KidsModel(0, "Ravi", "", null, "Ravu", "", null));
        kids.closeDB();

        // Twenty draws: every pick must be theme 2, and every name must be the kid's name or its
        // nickname, never one of the empty or null fields.
        for (int i = 0; i < 20; i++) {
            assertEquals(Integer.valueOf(2), kidsUtils.geTheme(context));
            assertTrue(Arrays.asList("Ravi", "Ravu").contains(kidsUtils.getRandomKidsName(context)));
        }
    }

    /**
     * Builds a model with only level, letter and result set, and stores it as one answer.
     */
    private static void answer(ImproveAreaDBController improve, int level, String letter, boolean result) {
        ImproveAreaModel model = new ImproveAreaModel();
        model.setLevel(level);
        model.setAlphabet(letter);
        model.setResult(result);
        improve.insertImproveArea(model);
    }
}
