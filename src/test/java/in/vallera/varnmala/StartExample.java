package in.vallera.varnmala;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.vallera.Host;
import in.vallera.contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test run): starts the content server and the app at
 * MainActivity, runs what the host would run, and prints the screen that stays with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start();
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (true) {
            final Activity shown = screen;
            // A screen that moves on by itself (MainActivity, the downloads) is passed through.
            if (!Host.runUntil(shown::isFinishing)) {
                break;
            }
            System.out.println("passed through " + screen.getClass().getSimpleName());
            screen = Host.follow(screen);
        }
        System.out.println("== on screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
