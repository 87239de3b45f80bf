/*
 * Checks the home screen, reached through Host.install and the splash's skip button. Covered are
 * its settings and Facebook menus, the like-result handling, the about screen's version and the ad
 * screen's timed hand-off. A menu is built by tapping a home button and then calling
 * onPrepareOptionsMenu on a RoboMenu. Items are fired through onOptionsItemSelected, and the
 * started intent is read from home's shadow.
 */
package in.vallera.varnmala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;


import in.vallera.Host;
import in.vallera.dbController.SettingDBController;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Home, its settings menu, like us, Facebook share, about and the ad screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Each test installs with the content server running, and the rule stops it afterwards.
     */
    @Rule
    public final Host.Server server = new Host.Server();

    /** Installs for "राम", optionally goes offline, and opens home by the splash's skip. */
    private static MainIndexActivity home(boolean online) {
        MainActivity main = Host.install("राम");
        // Going offline only after install lets the downloads run first. Home then sees a
        // disconnected Wi-Fi network.
        if (!online) {
            ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        main.findViewById(R.id.buttonSkipLogin).performClick();
        return Host.follow(main);
    }

    /** Selects an item of the given menu on home; returns the intent home started, if any. */
    private static Intent select(MainIndexActivity home, Menu menu, int itemId) {
        // Each call takes the next started intent, so calling select once per item keeps each
        // intent paired with its item.
        home.onOptionsItemSelected(menu.findItem(itemId));
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the given home button and returns the menu that home then prepares. */
    private static Menu menu(MainIndexActivity home, int buttonId) {
        // The button tapped decides which menu home prepares: settings or Facebook.
        home.findViewById(buttonId).performClick();
        Menu menu = new RoboMenu(home);
        home.onPrepareOptionsMenu(menu);
        return menu;
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Every screen that home opens receives the child's name as kidName.
        assertEquals("राम", intent.getStringExtra("kidName"));
    }

    @Test
    public void homeGreetsTheChildAndEachButtonOpensItsScreen() {
        MainIndexActivity home = home(true);
        // Home's greeting is spoken and contains the child's name.
        assertTrue(shadowOf(MainActivity.textToSpeechObj).getLastSpokenText().contains("राम"));
        // The ad banner that never loads leaves the buttons their room.
        assertTrue(home.findViewById(R.id.btn_parichay).getHeight() > 0);
        int[] buttons = {R.id.btn_parichay, R.id.btn_abhaysh, R.id.btn_barakhadi, R.id.btn_color, R.id.btn_unscramble, R.id.btn_game};
        Class<?>[] screens = {LearnIndexActivity.class, LessonIndexActivity.class, BarakhadiIndexActivity.class,
                SelectThemeActivity.class, UnscrambleIndexActivity.class, Game2Activity.class};
        Intent intent = null;
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            intent = shadowOf(home).getNextStartedActivity();
            assertOpens(screens[i], intent);
        }
        // The last intent is the game's, and it carries theme_id, one of the two enabled themes.
        int themeId = intent.getExtras().getInt("theme_id");
        assertTrue(themeId == 1 || themeId == 2);

        // Back on home shows msg1 as a toast and leaves home open.
        home.onBackPressed();
        assertEquals(home.getString(R.string.msg1), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void settingsMenuOpensEachScreenWhenOnline() {
        MainIndexActivity home = home(true);
        Menu menu = menu(home, R.id.btn_setting);
        assertOpens(RegisterActivity.class, select(home, menu, R.id.action_kids_profile));
        assertOpens(FacebookLikeActivity.class, select(home, menu, R.id.action_like_us));
        // Rate us opens the store page through ACTION_VIEW and a market: URI for the app's
        // package.
        Intent market = select(home, menu, R.id.action_rate_us);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=in.vallera.varnmala", market.getDataString());
        assertOpens(AboutActivity.class, select(home, menu, R.id.action_about_us));
        assertOpens(ImproveAreaActivity.class, select(home, menu, R.id.action_statistics));
        assertOpens(DownloadThemesActivity.class, select(home, menu, R.id.action_download_themes));
    }

    @Test
    public void offlineLikeAndRateUsShowTheAlertAndOpenNothing() {
        MainIndexActivity home = home(false);
        // Offline, home has no ad fragment.
        assertNull(home.findViewById(R.id.adFragment));
        Menu menu = menu(home, R.id.btn_setting);
        for (int item : new int[] {R.id.action_like_us, R.id.action_rate_us}) {
            // Reset so each item is checked against its own dialog. No intent is started, and the
            // dialog reports the missing connection.
            ShadowAlertDialog.reset();
            assertNull(select(home, menu, item));
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("No internet connection"));
        }
    }

    @Test
    public void aboutShowsTheManifestVersion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class).putExtra("kidName", "राम");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.versionNumber)).getText().toString());
    }

    @Test
    public void likeResultStoresLikeUsOnlyWhenOkAndOpensHome() {
        MainIndexActivity home = home(true);
        Menu menu = menu(home, R.id.btn_setting);
        // Canceled first, then OK. The first pass must leave likeUs false and the second must set
        // it. Both passes reopen home and finish the like screen.
        for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            home.onOptionsItemSelected(menu.findItem(R.id.action_like_us));
            FacebookLikeActivity like = Host.follow(home);
            like.onActivityResult(1, result, null);
            assertOpens(MainIndexActivity.class, shadowOf(like).getNextStartedActivity());
            assertTrue(like.isFinishing());
            SettingDBController settings = new SettingDBController(like);
            settings.openDBRead();
            assertEquals(result == Activity.RESULT_OK, settings.getSetting().getLikeUs());
            settings.closeDB();
        }
    }

    @Test
    public void facebookButtonMenuLikesAndSharesEachAction() {
        MainIndexActivity home = home(true);
        Menu menu = menu(home, R.id.btn_facebook);
        assertOpens(FacebookLikeActivity.class, select(home, menu, R.id.fb_like));
        int[] items = {R.id.fb_share, R.id.fb_message, R.id.fb_invite_friends, R.id.fb_settings};
        // Each share action shows a toast ending in ": " and its name. For fb_share that name is
        // test.
        String[] names = {"test", "fb_message", "invite_friends", "fb_settings"};
        for (int i = 0; i < items.length; i++) {
            home.onOptionsItemSelected(menu.findItem(items[i]));
            Activity share = Host.follow(home);
            assertEquals(FacebookShareActivity.class, share.getClass());
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith(": " + names[i]));
            assertTrue(share.isFinishing());
        }
    }

    @Test
    public void adScreenOpensHomeAfterThreeSeconds() {
        AdvActivity adv = Robolectric.buildActivity(AdvActivity.class).setup().get();
        // After 2 s nothing has started. One more second reaches 3 s, home opens, and the ad
        // screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(adv).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainIndexActivity.class.getName(), shadowOf(adv).getNextStartedActivity().getComponent().getClassName());
        assertTrue(adv.isFinishing());
    }
}
