/*
 * Drives the download and utility intent services against a ContentServer that is started once for
 * the class. Host runs the started services and idles the main looper. Each service reports
 * through a broadcast. listen registers receivers that gather those intents into received in
 * arrival order, and await and extra read them by position and key suffix. fillTables repeats the
 * download screen's first pass, and the image tests build on it, blanking rows with raw SQL so the
 * services fetch again. One test stops the server to see every request end canceled, then restarts
 * it.
 */
package in.vallera.intentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import in.vallera.Host;
import in.vallera.contentserver.ContentServer;
import in.vallera.dbController.ObjectDBController;
import in.vallera.dbController.TextToSpeechDBController;
import in.vallera.dbController.ThemeDBController;
import in.vallera.dbController.ThemeImageDBController;
import in.vallera.dbHelper.ObjectDBHelper;
import in.vallera.dbHelper.ThemeImageDBHelper;
import in.vallera.model.ObjectModel;
import in.vallera.model.TextToSpeechModel;
import in.vallera.model.ThemeImageModel;
import in.vallera.varnmala.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The download services and the UtilityIntentService calls against the content server
 * replacement (stubs/in/vallera/contentserver), which the tests start.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentServicesTest {
    /**
     * A stored image's first four bytes are compared with this. Both are read as ISO-8859-1, so
     * each byte maps to exactly one char.
     */
    private static final String PNG = "\u0089PNG";
    /**
     * Static because it is started and stopped once per class. The stopped-server test replaces it
     * with a fresh instance.
     */
    private static ContentServer server;
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Filled in delivery order by the receivers that listen registers. JUnit creates a new test
     * instance per test, so each test starts with an empty list.
     */
    private final List<Intent> received = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        server = ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void downloadsFillTheTables() {
        fillTables();
        TextToSpeechDBController tts = new TextToSpeechDBController(ctx);
        tts.openDBRead();
        List<TextToSpeechModel> letters = tts.getAllTextToSpeech();
        // The letters come back in server order: 49 of them, with the last at index 48 carrying id
        // 49.
        assertEquals(49, letters.size());
        assertEquals("अ", letters.get(0).getTextToSpeech());
        assertEquals("क", letters.get(13).getTextToSpeech());
        assertEquals("ज्ञ", letters.get(48).getTextToSpeech());
        assertEquals(49, (int) letters.get(48).getId());
        ThemeDBController themes = new ThemeDBController(ctx);
        themes.openDBRead();
        // There are three themes, and theme 3 is disabled, so two are enabled.
        assertEquals(3, themes.getAllTheme().size());
        assertEquals(2, themes.getAllEnableTheme().size());
        assertFalse(themes.getThemeByID(3).getThemeEnable());
        // 147 = 3 themes × 49 letters. fillTables fetched the image info of each theme, and each
        // theme gets one row per letter.
        assertEquals(147, themeImages().size());
        ObjectDBController objects = new ObjectDBController(ctx);
        objects.openDBRead();
        // Every letter id from 1 to 49 has at least one object listed.
        for (int letter = 1; letter <= 49; letter++) {
            assertFalse(objects.getObjectsBySpeechID(letter).isEmpty());
        }
        // Five objects are reported as still to download.
        assertEquals(5, objects.getObjectsToDownload().size());
        // An object's image URL is the baseURI resource, then /ObjectsImage/, then the object id.
        assertEquals(ctx.getString(R.string.baseURI) + "/ObjectsImage/1", objects.getObject(1).getObjectImageURL());
    }

    @Test
    public void downloadAssetsServiceStoresImagesAndRunsAgain() {
        fillTables();
        // Enabling a theme before any theme-images run: all its letters, and no other theme's.
        DownloadAssetsService.startActionDownloadEnableTheme(ctx, 3);
        // Only theme 3's 49 letters receive images. Theme 1 has none, because no theme-images
        // action has run yet.
        assertTrue(Host.runUntil(() -> stored(3) == 49));
        assertEquals(0, stored(1));
        // Theme 3 enabled again as the theme-images chain runs: each chain keeps its own place.
        new ThemeImageDBHelper(ctx).getWritableDatabase().execSQL("UPDATE theme_image SET theme_image = NULL WHERE theme_id = ?", new Object[]{3});
        DownloadAssetsService.startActionDownloadEnableTheme(ctx, 3);
        // Themes 1 and 2 fill to 49, and theme 3's blanked images are fetched again, back to 49.
        downloadThemeAndObjectImages(49);
        // A second run in the same process fetches what is missing again.
        new ThemeImageDBHelper(ctx).getWritableDatabase().execSQL("UPDATE theme_image SET theme_image = NULL");
        new ObjectDBHelper(ctx).getWritableDatabase().execSQL("UPDATE objects SET object_image = NULL");
        // After every image is blanked, this run ends with 4 of theme 3's images, and the other
        // rows of that theme, letter 5 among them, stay null.
        downloadThemeAndObjectImages(4);
        ThemeImageDBController db = new ThemeImageDBController(ctx);
        db.openDBRead();
        assertNull(db.getThemeImage(5, 3).getThemeImage());
    }

    @Test
    public void utilityCallsBroadcastTheirResults() {
        listen(UtilityIntentService.PROCESS_RESPONSE);
        String base = ctx.getString(R.string.baseURI);
        UtilityIntentService.getCurrentDate(ctx, base + "/current_time", "GET_CURRENT_DATE");
        // Each call adds one broadcast, so await(n) returns the nth call's result. The date comes
        // back in RETURN_MEG in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(extra(await(1), ".RETURN_MEG").toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        UtilityIntentService.postPurchasePlan(ctx, base + "/purchase_plan", "9876543210", "key",
                "2024-01-01", 12, 2, "email", "premium_sku", "POST_PURCHASE_PLAN");
        assertEquals(Activity.RESULT_OK, extra(await(2), ".RESULT"));
        // The server records each posted plan, and the latest body carries the SKU under inapp_id.
        assertTrue(server.getPurchasePlans().get(server.getPurchasePlans().size() - 1).contains("\"inapp_id\":\"premium_sku\""));
        UtilityIntentService.SendSMS(ctx, base + "/sms", "9876543210", "hello", "SEND_SMS");
        assertEquals("can't be had here", extra(await(3), ".RETURN_MEG"));
        // Calling await(3) a second time returns the same third intent, because await reads by
        // position.
        assertEquals(Activity.RESULT_CANCELED, extra(await(3), ".RESULT"));
        UtilityIntentService.GCMRegister(ctx, "sender", "GCM_VERIFY");
        // GCM registration ends with SERVICE_NOT_AVAILABLE in RETURN_MEG and a canceled result.
        assertEquals("Error :SERVICE_NOT_AVAILABLE", extra(await(4), ".RETURN_MEG"));
        assertEquals(Activity.RESULT_CANCELED, extra(await(4), ".RESULT"));
        UtilityIntentService.getPublicKey(ctx, base + "/public_key", "9876543210", "key", "GET_PUBLIC_KEY");
        assertEquals(Activity.RESULT_CANCELED, extra(await(5), ".RESULT"));
    }

    @Test
    public void withTheServerStoppedRequestsBroadcastCanceled() throws IOException {
        // With the server stopped, each of the four requests below must still broadcast, and each
        // result must be RESULT_CANCELED.
        server.stop();
        try {
            listen("in.vallera.intentService.TextToSpeechIntentService.PROCESS_RESPONSE", UtilityIntentService.PROCESS_RESPONSE,
                    ThemeImageIntentService.PROCESS_RESPONSE);
            TextToSpeechIntentService.getAllAlphabets(ctx, ctx.getString(R.string.alphabetsURI), "GET_ALL_ALPHABETS");
            UtilityIntentService.getPublicKey(ctx, ctx.getString(R.string.baseURI) + "/public_key", "9876543210", "key", "GET_PUBLIC_KEY");
            UtilityIntentService.SendSMS(ctx, ctx.getString(R.string.baseURI) + "/sms", "9876543210", "hello", "SEND_SMS");
            ThemeImageIntentService.getAllThemesImage(ctx, ctx.getString(R.string.themesImageInfoURI) + "/1", "GET_ALL_THEMES_IMAGE");
            // Four broadcasts, one per request. All of them are then checked.
            await(4);
            for (Intent intent : received) {
                assertEquals(Activity.RESULT_CANCELED, extra(intent, ".RESULT"));
            }
        } finally {
            // Restarted in finally, so the later tests and stopServer find a running server even
            // when an assertion above fails.
            server = ContentServer.start();
        }
    }

    /** Downloads letters, themes, each theme's image info and objects, as DownloadAssetsActivity does. */
    private void fillTables() {
        // Four actions are heard. The theme-image action fires once per theme, three times, so
        // together with letters, themes and objects that makes the six broadcasts awaited below.
        listen("in.vallera.intentService.TextToSpeechIntentService.PROCESS_RESPONSE",
                "in.vallera.intentService.ThemeIntentService.PROCESS_RESPONSE",
                "in.vallera.intentService.ObjectIntentService.PROCESS_RESPONSE", ThemeImageIntentService.PROCESS_RESPONSE);
        TextToSpeechIntentService.getAllAlphabets(ctx, ctx.getString(R.string.alphabetsURI), "GET_ALL_ALPHABETS");
        ThemeIntentService.getAllThemes(ctx, ctx.getString(R.string.themesURI), "GET_ALL_THEMES");
        ObjectIntentService.getAllObjects(ctx, ctx.getString(R.string.objInfoURI), "GET_ALL_OBJECTS");
        // Themes 1 to 3, each requested by its id appended to the image-info URI.
        for (int theme = 1; theme <= 3; theme++) {
            ThemeImageIntentService.getAllThemesImage(ctx, ctx.getString(R.string.themesImageInfoURI) + "/" + theme, "GET_ALL_THEMES_IMAGE");
        }
        // Waits for all six broadcasts and for the 147 theme-image rows, then requires every
        // result to be RESULT_OK.
        assertTrue(Host.runUntil(() -> received.size() == 6 && themeImages().size() == 147));
        for (Intent intent : received) {
            assertEquals(Activity.RESULT_OK, extra(intent, ".RESULT"));
        }
    }

    /** Runs the theme-images and object-images actions; themes 1 and 2 are enabled, 3 gets theme3Letters. */
    private void downloadThemeAndObjectImages(int theme3Letters) {
        DownloadAssetsService.startActionDownloadThemeImages(ctx);
        DownloadAssetsService.startActionDownloadObjectImages(ctx);
        // Succeeds once themes 1 and 2 each hold 49 images, theme 3 holds theme3Letters, and 54
        // objects hold images.
        assertTrue(Host.runUntil(() -> stored(1) == 49 && stored(2) == 49 && stored(3) == theme3Letters && objectImages().size() == 54));
        // The first theme image and the 54th object image must begin with the PNG bytes.
        assertEquals(PNG, new String(themeImages().get(0).getThemeImage(), 0, 4, StandardCharsets.ISO_8859_1));
        assertEquals(PNG, new String(objectImages().get(53), 0, 4, StandardCharsets.ISO_8859_1));
    }

    private List<ThemeImageModel> themeImages() {
        ThemeImageDBController db = new ThemeImageDBController(ctx);
        db.openDBRead();
        List<ThemeImageModel> all = db.getAllThemeImage();
        db.closeDB();
        return all;
    }

    private int stored(int theme) {
        // Rereads the table on each call, so runUntil sees rows filled between polls. Only rows of
        // the given theme that hold an image are counted.
        return (int) themeImages().stream().filter(m -> m.getThemeId() == theme && m.getThemeImage() != null).count();
    }

    private List<byte[]> objectImages() {
        ObjectDBController db = new ObjectDBController(ctx);
        db.openDBRead();
        List<byte[]> images = new ArrayList<>();
        for (ObjectModel model : db.getAllObjects()) {
            if (model.getObjectImage() != null) {
                images.add(model.getObjectImage());
            }
        }
        db.closeDB();
        return images;
    }

    private void listen(String... actions) {
        for (String action : actions) {
            IntentFilter filter = new IntentFilter(action);
            // CATEGORY_DEFAULT is added to the filter. Every receiver appends to the same received
            // list, so all listened actions share one order.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            ctx.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    received.add(intent);
                }
            }, filter);
        }
    }

    /** Runs the started services and the main looper until n broadcasts came; returns the nth. */
    private Intent await(int n) {
        // Fails the test when 20 s pass first. Otherwise it returns the element at index n − 1,
        // leaving later broadcasts in the list.
        assertTrue(Host.runUntil(() -> received.size() >= n));
        return received.get(n - 1);
    }

    /** The extra whose key ends with suffix (each service has its own RESULT and RETURN_MEG keys). */
    private static Object extra(Intent intent, String suffix) {
        // Returns the value of the first key that ends with suffix, in keySet order, or null when
        // no key matches.
        for (String key : intent.getExtras().keySet()) {
            if (key.endsWith(suffix)) {
                return intent.getExtras().get(key);
            }
        }
        return null;
    }
}
