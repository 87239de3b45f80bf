/*
 * Drives the app from MainActivity under Robolectric and checks each kind of start. A first start
 * resets the "learn" preference and moves on to the download screen, and the installed content
 * then fills the letters, themes and kids tables. A stopped server ends the download with an error
 * alert. A blank child name is refused. Later starts reach the home screen either through the skip
 * button or at once when a Facebook token is already set. Each test reads results from the
 * started-activity queue, the latest dialog or fresh database controllers.
 */
package in.vallera.varnmala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.AccessToken;

import in.vallera.Host;
import in.vallera.dbController.KidsDBController;
import in.vallera.dbController.TextToSpeechDBController;
import in.vallera.dbController.ThemeDBController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** First start, registration and later starts, from MainActivity as the app runs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Host.Server;
     * the download-failure test stops it to make the content fetch fail.
     */
    @Rule
    public final Host.Server server = new Host.Server();

    @Test
    public void firstStartDownloadsTheContentThenRegistersTheChild() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds a nonzero "learn" value so the check below proves the first start writes 0, rather
        // than the key just being absent (which would read as the default -1).
        app.getSharedPreferences("VARNMALA", Context.MODE_PRIVATE).edit().putInt("learn", 3).commit();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first start does not stay on MainActivity: it starts DownloadAssetsActivity, and
        // getNextStartedActivity also takes that intent off the shadow's queue.
        assertEquals(DownloadAssetsActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, app.getSharedPreferences("VARNMALA", Context.MODE_PRIVATE).getInt("learn", -1));

        // Host.install is given the child's name; the checks after it read what is then stored in
        // the letters, themes and kids tables.
        Host.install("राम");

        TextToSpeechDBController letters = new TextToSpeechDBController(app);
        letters.openDBRead();
        // The expected counts are 49 letters, the first being अ, and 3 themes.
        assertEquals(49, letters.getAllTextToSpeech().size());
        assertEquals("अ", letters.getAllTextToSpeech().get(0).getTextToSpeech());
        ThemeDBController themes = new ThemeDBController(app);
        themes.openDBRead();
        assertEquals(3, themes.getAllTheme().size());
        KidsDBController kids = new KidsDBController(app);
        kids.openDBRead();
        assertEquals("राम", kids.getKid().getKidName());
    }

    @Test
    public void aFailedDownloadShowsTheErrorAlert() {
        server.stop();
        // The server is stopped before MainActivity is built, so the download screen it leads to
        // cannot fetch anything.
        DownloadAssetsActivity download = Host.follow(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Waits until the latest dialog is no longer the progress dialog, so the alert read next
        // is the one that replaced it; assertTrue fails if the wait gives up.
        assertTrue(Host.runUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("internet connection is too slow"));
        // peek leaves the queue unchanged; null means the failed download started no further
        // screen.
        assertNull(shadowOf(download).peekNextStartedActivity());
    }

    @Test
    public void anEmptyNameGetsTheAlertAndIsNotStored() {
        // RegisterActivity is built directly, without a first start before it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.editText_kidName)).setText(" ");
        ((Button) register.findViewById(R.id.buttonOK)).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter a valid name", shadowOf(alert).getMessage().toString());
        KidsDBController kids = new KidsDBController(register);
        kids.openDBRead();
        // getKid still returns a model after a blank name, but its name is null, so nothing was
        // stored.
        assertNull(kids.getKid().getKidName());
    }

    @Test
    public void laterStartsOpenHomeBySkipOrByFacebookToken() {
        Host.install("Ravi");
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once content is installed, MainActivity stays on its splash and starts nothing until the
        // user acts.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        splash.findViewById(R.id.buttonSkipLogin).performClick();
        assertEquals(MainIndexActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The token stays in AccessToken's static field; the second MainActivity sees it and goes
        // straight to the home screen without a click.
        AccessToken.setCurrentAccessToken(new AccessToken("token"));
        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MainIndexActivity.class.getName(), shadowOf(signedIn).getNextStartedActivity().getComponent().getClassName());
    }
}
