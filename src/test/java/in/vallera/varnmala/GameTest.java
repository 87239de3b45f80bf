/*
 * Plays the alphabet balls game through touch events on its content view and reads what it says
 * from MainActivity's shared text-to-speech shadow. A touch on empty space adds the next letter as
 * a ball, which becomes a scene touch area. Touching an existing ball speaks its example word and
 * shows a toast with that text and two images. Acceleration readings steer the balls.
 */
package in.vallera.varnmala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;


import in.vallera.Host;
import in.vallera.utils.KidsUtils;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The alphabet balls game. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Before
    public void install() {
        Host.install("राम");
    }

    /**
     * A single ACTION_DOWN at (x, y) in view pixels, with no matching up event.
     */
    private static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private static String spoken() {
        return shadowOf(MainActivity.textToSpeechObj).getLastSpokenText();
    }

    @Test
    public void touchesAddLettersAsBallsAndABallTellsAboutItsLetterTiltSetsGravity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Game2Activity.class)
                .putExtra("kidName", "राम").putExtra("theme_id", new KidsUtils().geTheme(RuntimeEnvironment.getApplication()));
        Game2Activity game = Robolectric.buildActivity(Game2Activity.class, intent).setup().get();
        View screen = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        Scene scene = game.getEngine().getScene();

        // Touches on empty spots add letters in order: the first touch gives the first letter, the
        // second touch the next.
        touch(screen, 50, 50);
        assertEquals("अ", spoken());
        touch(screen, 200, 300);
        assertEquals("आ", spoken());
        assertEquals(2, scene.getTouchAreas().size());

        ShadowToast.reset();
        // (60, 60) lands on the ball placed at (50, 50), so no ball is added. The toast appears
        // later, hence the runUntil.
        touch(screen, 60, 60);
        assertTrue(Host.runUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(2, scene.getTouchAreas().size());
        assertEquals("अ से अनार", spoken());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("अ से अनार", ((TextView) toast.getView().findViewById(R.id.custom_toast_text)).getText().toString());
        assertNotNull(((ImageView) toast.getView().findViewById(R.id.custom_toast_alphabet_image)).getDrawable());
        assertNotNull(((ImageView) toast.getView().findViewById(R.id.custom_toast_image)).getDrawable());

        // Tilted to the left: the ball rolls left instead of falling.
        Sprite ball = (Sprite) scene.getTouchAreas().get(0);
        // A reading tilted to the left. After a 0.5 s update, the ball's x is below 49 while its y
        // stays within 0.5 of 50.
        game.onAccelerationChanged(new AccelerationData(-5, 0));
        scene.onUpdate(0.5f);
        assertTrue(ball.getX() < 49);
        assertEquals(50, ball.getY(), 0.5);

        // Every letter becomes a ball, the last one too, and no more.
        int letters = new KidsUtils().getMyVarnmalaDesc().size();
        // Together with the extra touch below, these make more touches than there are letters. The
        // ball count must stop at the letter count.
        for (int i = 2; i <= letters; i++) {
            touch(screen, 200 * i, 50);
        }
        touch(screen, 200 * (letters + 1), 50);
        assertEquals(letters, scene.getTouchAreas().size());
    }
}
