/*
 * Checks the barakhadi screens after Host.install. The index opens a row screen. That screen
 * reveals its twelve syllables one at a time in text switchers, speaking each, and then enables
 * Next or Previous. Time is moved with the main looper's idleFor: 100 ms to the first syllable,
 * 2000 ms before each later one, and 2000 ms more to finish the row. Spoken text is read from the
 * shadow of MainActivity's shared text-to-speech object.
 */
package in.vallera.varnmala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;


import in.vallera.Host;
import in.vallera.utils.KidsUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The barakhadi index and the syllable rows. */
@RunWith(RobolectricTestRunner.class)
public class BarakhadiTest {

    /**
     * Starts the content server before install and stops it after each test.
     */
    @Rule
    public final Host.Server server = new Host.Server();

    @Before
    public void install() {
        Host.install("राम");
    }

    /** Opens the index as the home does and taps a row. */
    private static BarakhadiActivity open(int row) {
        BarakhadiIndexActivity index = Robolectric.buildActivity(BarakhadiIndexActivity.class,
                new Intent().putExtra("kidName", "राम")).setup().get();
        // Tapping a grid item finishes the index and starts the row screen, with barakhadi_index
        // set to the tapped position.
        shadowOf((GridView) index.findViewById(R.id.gridViewBarakhadiIndex)).performItemClick(row);
        assertTrue(index.isFinishing());
        BarakhadiActivity screen = Host.follow(index);
        assertEquals(row, screen.getIntent().getIntExtra("barakhadi_index", -1));
        return screen;
    }

    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Reveals the whole row, checking each syllable shown and spoken in turn. */
    private static void revealRow(BarakhadiActivity screen, int row) {
        String[] syllables = new KidsUtils().getMyBarakhdiList().get(row);
        for (int i = 0; i < 12; i++) {
            later(i == 0 ? 100 : 2000);
            // The switchers are looked up by name, textSwitcher1 to textSwitcher12.
            int id = screen.getResources().getIdentifier("textSwitcher" + (i + 1), "id", screen.getPackageName());
            assertEquals(syllables[i], ((TextView) ((TextSwitcher) screen.findViewById(id)).getCurrentView()).getText().toString());
            assertEquals(syllables[i], shadowOf(MainActivity.textToSpeechObj).getLastSpokenText());
            // Next stays disabled while the row is still being revealed.
            assertFalse(screen.findViewById(R.id.buttonNext).isEnabled());
        }
        // One more 2 s step after the twelfth syllable completes the reveal, so the buttons can
        // update.
        later(2000);
    }

    @Test
    public void aRowShowsAndSpeaksItsSyllablesThenNextAndTheHeaderButton() {
        BarakhadiActivity screen = open(0);
        revealRow(screen, 0);
        // Row 0 has no row before it, so Previous stays disabled.
        assertFalse(screen.findViewById(R.id.buttonPrevious).isEnabled());
        screen.findViewById(R.id.buttonNext).performClick();
        // Next clears the switchers before row 1 starts.
        assertEquals("", ((TextView) ((TextSwitcher) screen.findViewById(R.id.textSwitcher12)).getCurrentView()).getText().toString());
        revealRow(screen, 1);
        assertTrue(screen.findViewById(R.id.buttonPrevious).isEnabled());

        // The action bar button starts the index again and finishes this screen.
        screen.findViewById(R.id.custom_actionbar_button).performClick();
        assertEquals(BarakhadiIndexActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLastRowHasNoNextAndPreviousGoesBack() {
        // Row 36 is the last row, so Next stays disabled. Previous loads row 35, after which Next
        // is enabled.
        BarakhadiActivity screen = open(36);
        revealRow(screen, 36);
        View next = screen.findViewById(R.id.buttonNext);
        assertFalse(next.isEnabled());
        screen.findViewById(R.id.buttonPrevious).performClick();
        revealRow(screen, 35);
        assertTrue(next.isEnabled());
    }

    @Test
    public void leavingMidRowStopsTheReveal() {
        ActivityController<BarakhadiActivity> screen = Robolectric.buildActivity(
                BarakhadiActivity.class, new Intent().putExtra("barakhadi_index", 0)).setup();
        later(100);
        // Destroying the screen after the first syllable must cancel the pending steps: 30 s
        // later, nothing more has been spoken.
        screen.pause().stop().destroy();
        int said = shadowOf(MainActivity.textToSpeechObj).getSpokenTextList().size();
        later(30000);
        assertEquals(said, shadowOf(MainActivity.textToSpeechObj).getSpokenTextList().size());
    }
}
