/*
 * Opens the home screen with content installed and walks through theme selection, the
 * download-themes list and the in-app purchase. Each result is checked both on screen and in the
 * theme and setting tables. With the default billing the purchase fails. One test shadows
 * IabHelper.launchPurchaseFlow with PaidIabHelper so that billing succeeds at once. The helpers
 * theme and storedPremier each open and close a new controller, so every assertion reads what is
 * stored at that moment.
 */
package in.vallera.varnmala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import in.vallera.Host;
import in.vallera.dbController.SettingDBController;
import in.vallera.dbController.ThemeDBController;
import in.vallera.inAppPurchaseUtils.IabHelper;
import in.vallera.inAppPurchaseUtils.IabResult;
import in.vallera.inAppPurchaseUtils.Purchase;
import in.vallera.model.ThemeModel;
import in.vallera.utils.KidsUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Theme choice, download themes and purchase, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    /**
     * Each test gets a new server instance through this rule.
     */
    @Rule
    public final Host.Server server = new Host.Server();

    @Before
    public void startServer() {
        // Runs before each test, so every test starts from installed content with the child name
        // राम.
        Host.install("राम");
    }

    @Test
    public void selectThemeListsEnabledThemesAndStoresTheTicks() {
        MainIndexActivity home = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        home.findViewById(R.id.btn_color).performClick();
        SelectThemeActivity select = Host.follow(home);
        ListView list = select.findViewById(R.id.listViewSelectTheme);
        // Two rows are listed while three themes are stored; the purchase tests show that theme 3
        // stays disabled until it is bought and tapped.
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 must be Sunshine, and each of its three preview images must have a drawable.
        View row = row(list, 0, R.id.textViewSelectThemeRow, "Sunshine",
                R.id.imageView1SelectTheme, R.id.imageView2SelectTheme, R.id.imageView3SelectTheme);

        ((CheckBox) row.findViewById(R.id.checkBoxSelectTheme)).performClick();
        // Clicking row 0's checkbox clears the stored selected flag of theme 1, so row 0 maps to
        // theme id 1.
        assertFalse(theme(1).getThemeSelected());
        // With theme 1 unticked, geTheme gives 2, and the game button passes the same id as its
        // theme_id extra; the default of 0 would mean the extra is missing.
        assertEquals(Integer.valueOf(2), new KidsUtils().geTheme(select));
        home.findViewById(R.id.btn_game).performClick();
        assertEquals(2, shadowOf(home).getNextStartedActivity().getIntExtra("theme_id", 0));
        ((CheckBox) row.findViewById(R.id.checkBoxSelectTheme)).performClick();
        // A second click sets the flag again, so the checkbox toggles the stored value both ways.
        assertTrue(theme(1).getThemeSelected());
    }

    @Test
    public void downloadThemesOffersThemeThreeAndTheUnpaidPurchaseFails() {
        // Without the PaidIabHelper shadow, billing does not succeed, so the error alert shows and
        // nothing is unlocked.
        PurchaseActivity purchase = buyFromDownloadThemes();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error purchasing"));
        assertNull(shadowOf(purchase).peekNextStartedActivity());
        // Premium is checked both in MainActivity's static settingModel and in the stored setting
        // row, so both copies are covered.
        assertFalse(MainActivity.settingModel.getPremier());
        assertFalse(storedPremier());
        // Theme 3 stays disabled; the paid test shows that a paid purchase followed by a tap in
        // the download list enables it.
        assertFalse(theme(3).getThemeEnable());
    }

    @Test
    @Config(shadows = PaidIabHelper.class, instrumentedPackages = "in.vallera.inAppPurchaseUtils")
    public void aPaidPurchaseMakesAPremiumUserWhoseTapDownloadsTheTheme() {
        PurchaseActivity purchase = buyFromDownloadThemes();
        assertEquals("Thank you for buying", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.settingModel.getPremier());
        assertTrue(storedPremier());
        MainIndexActivity home = Host.follow(purchase);
        // Once the user is premium, neither the home screen nor the download screen has an ad
        // fragment view.
        assertNull(home.findViewById(R.id.adFragment));

        shadowOf(home).clickMenuItem(R.id.action_download_themes);
        DownloadThemesActivity download = Host.follow(home);
        assertNull(download.findViewById(R.id.adFragment));
        ListView list = (ListView) download.findViewById(R.id.listViewDownloadTheme);
        // After buying, a tap on the Forest row enables theme 3 and removes it from the list,
        // which becomes empty.
        list.performItemClick(row(list, 0, R.id.textViewDownloadThemeRow, "Forest"), 0, 0);
        assertTrue(theme(3).getThemeEnable());
        assertEquals(0, list.getAdapter().getCount());
        // Waits until Host counts 3 * 49 = 147 stored theme images; assertTrue fails if the wait
        // gives up.
        assertTrue(Host.runUntil(() -> Host.storedThemeImages(true) == 3 * 49));
    }

    /** Home menu, download themes (theme 3 with its previews), a tap, the buy dialog's OK: PurchaseActivity. */
    private static PurchaseActivity buyFromDownloadThemes() {
        // The path goes through the home menu, the download list, a tap on Forest and the buy
        // dialog's OK, and it ends on PurchaseActivity.
        MainIndexActivity home = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_download_themes);
        DownloadThemesActivity download = Host.follow(home);
        ListView list = (ListView) download.findViewById(R.id.listViewDownloadTheme);
        // Before any purchase, the download list offers exactly one theme, Forest, with its three
        // previews.
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0, R.id.textViewDownloadThemeRow, "Forest",
                R.id.imageView1DownloadTheme, R.id.imageView2DownloadTheme, R.id.imageView3DownloadTheme);
        list.performItemClick(row, 0, 0);
        // The tap by itself does not enable theme 3; it opens the buy dialog, and that dialog's OK
        // button starts the purchase screen.
        assertFalse(theme(3).getThemeEnable());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOK).performClick();
        return Host.follow(download);
    }

    /** Draws a list row and checks its name and that each preview shows an image. */
    private static View row(ListView list, int position, int nameId, String name, int... previewIds) {
        // Asks the adapter for the row directly, without laying out the ListView.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, ((TextView) row.findViewById(nameId)).getText().toString());
        for (int id : previewIds) {
            // An ImageView with no drawable means a preview image did not load.
            assertNotNull(((ImageView) row.findViewById(id)).getDrawable());
        }
        return row;
    }

    private static ThemeModel theme(int id) {
        // A new controller on each call, closed after reading, so each check sees the table as it
        // is at that point.
        ThemeDBController db = new ThemeDBController(RuntimeEnvironment.getApplication());
        db.openDBRead();
        ThemeModel theme = db.getThemeByID(id);
        db.closeDB();
        return theme;
    }

    private static boolean storedPremier() {
        SettingDBController db = new SettingDBController(RuntimeEnvironment.getApplication());
        db.openDBRead();
        boolean premier = db.getSetting().getPremier();
        db.closeDB();
        return premier;
    }

    /** Test-only billing that is paid: the purchase flow succeeds. */
    @Implements(IabHelper.class)
    public static class PaidIabHelper {
        /**
         * Robolectric runs this in place of IabHelper.launchPurchaseFlow: it reports a successful
         * result at once on the calling thread, with a Purchase for the requested sku, so the
         * purchase-finished path runs inside the OK click.
         */
        @Implementation
        protected void launchPurchaseFlow(Activity act, String sku, int requestCode,
                IabHelper.OnIabPurchaseFinishedListener listener, String extraData) {
            listener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Purchase successful."),
                    new Purchase(sku));
        }
    }
}
