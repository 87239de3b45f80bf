/*
 * Opens the Unscramble index with content installed, presses Easy or Normal, and plays the puzzle.
 * Touch and drag events go straight to the views' listeners, and the main looper's clock is
 * advanced to run the countdown wheel. Private fields (timeLeft, the wheel's text and a view's
 * drag listener) are read through ReflectionHelpers. Toasts and the shadow of MainActivity's
 * text-to-speech show what the game said. solve learns each piece's box from the help hints before
 * dragging, so it works for any shuffle. The timer tests cover the pause, the game-over dialog,
 * and timers left over from earlier taps or from destroyed screens.
 */
package in.vallera.varnmala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import in.vallera.Host;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Unscramble index and its Easy (2x2) and Normal (3x3) puzzles. */
@RunWith(RobolectricTestRunner.class)
public class UnscrambleTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Before
    public void install() {
        Host.install("राम");
    }

    /** Opens the index as the home does and presses Easy or Normal. */
    private static <T extends Activity> T open(int button) {
        // Passes a kidName extra, as the home screen does; the puzzle screen is then taken from
        // what the index started after the click.
        UnscrambleIndexActivity index = Robolectric.buildActivity(UnscrambleIndexActivity.class,
                new Intent().putExtra("kidName", "राम")).setup().get();
        index.findViewById(button).performClick();
        return Host.follow(index);
    }

    private static View view(Activity a, String name) {
        // Finds views by resource name, so loops can reach imageView1 to imageView9 and
        // layoutImageView1 to layoutImageView9 by number.
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    private static void later(long ms) {
        // idleFor advances Robolectric's main-looper clock by ms and runs every message due in
        // that span, so the timer tests move time without waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String spoken() {
        // The last text given to the TextToSpeech in MainActivity's static field, as recorded by
        // its Robolectric shadow.
        return shadowOf(MainActivity.textToSpeechObj).getLastSpokenText();
    }

    private static String toastMessage() {
        // The toast uses a custom view, so its message is read from custom_toast_message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString();
    }

    private static void send(View v, DragEvent event) {
        // Reads the listener from View's hidden mListenerInfo.mOnDragListener and calls it
        // directly, so no real drag needs to be in progress.
        View.OnDragListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(v, "mListenerInfo"), "mOnDragListener");
        listener.onDrag(v, event);
    }

    private static DragEvent event(int action, View piece, boolean result) {
        // The result matters only for ACTION_DRAG_ENDED, where it tells whether the drop was
        // accepted.
        return DragEventBuilder.newBuilder().setAction(action).setLocalState(piece).setResult(result).build();
    }

    /** Drops piece on box as the platform does: every listener sees the start and the end. */
    private static void drag(Activity a, View piece, View box, int pieces) {
        // STARTED and ENDED go to the container and to every box, while ENTERED and DROP go only
        // to the target box, following the platform's delivery order.
        List<View> listeners = new ArrayList<>();
        listeners.add(a.findViewById(R.id.container));
        for (int i = 1; i <= pieces; i++) {
            listeners.add(view(a, "layoutImageView" + i));
        }
        for (View v : listeners) {
            send(v, event(DragEvent.ACTION_DRAG_STARTED, piece, false));
        }
        send(box, event(DragEvent.ACTION_DRAG_ENTERED, piece, false));
        send(box, event(DragEvent.ACTION_DROP, piece, false));
        for (View v : listeners) {
            // Ending with result true reports to every listener that the drop was accepted.
            send(v, event(DragEvent.ACTION_DRAG_ENDED, piece, true));
        }
    }

    /**
     * Asks help where each piece goes (touching it shows and speaks the box), then drags the pieces
     * into place; the last drag solves the board. Returns the number of drags.
     */
    private static int solve(Activity a, int pieces) {
        a.findViewById(R.id.btn_help).performClick();
        // Help can be used once: the button is disabled after it is pressed.
        assertFalse(a.findViewById(R.id.btn_help).isEnabled());
        View[] forBox = new View[pieces + 1];
        for (int i = 1; i <= pieces; i++) {
            View piece = view(a, "imageView" + i);
            long now = SystemClock.uptimeMillis();
            // An ACTION_DOWN at (1,1) is enough for the piece to show its hint toast and speak the
            // same words.
            piece.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertTrue(toastMessage().startsWith("I will go in box "));
            assertEquals(toastMessage(), spoken());
            forBox[Integer.parseInt(toastMessage().substring(17))] = piece;
        }
        int drags = 0;
        // Boxes are filled in order; a piece whose parent is already its box layout is skipped, so
        // drags counts only the moves made, and the score is divided by that count.
        for (int box = 1; box <= pieces; box++) {
            View target = view(a, "layoutImageView" + box);
            // A board shuffled into place still needs one drag (onto its own box) to be checked.
            if (forBox[box].getParent() != target || (box == pieces && drags == 0)) {
                drag(a, forBox[box], target, pieces);
                drags++;
            }
        }
        return drags;
    }

    private static String wheelText(Activity a) {
        // The wheel's private text field, such as "50%".
        return ReflectionHelpers.getField(a.findViewById(R.id.progressWheel), "text");
    }

    @Test
    public void easyCutsThePictureInFourAndDraggingThePiecesInPlaceScores() {
        UnscrambleEasyActivity easy = open(R.id.buttonEasy);
        String name = ((TextView) easy.findViewById(R.id.imageName)).getText().toString();
        // The puzzle speaks the picture's name when it opens.
        assertEquals(name, spoken());
        int side = ((BitmapDrawable) ((ImageView) easy.findViewById(R.id.imageView)).getDrawable()).getBitmap().getWidth();
        for (int i = 1; i <= 4; i++) {
            ImageView piece = (ImageView) view(easy, "imageView" + i);
            // Each of the four pieces is half the picture's width, for example 100 pixels for a
            // 200-pixel picture.
            assertEquals(side / 2, ((BitmapDrawable) piece.getDrawable()).getBitmap().getWidth());
        }

        int drags = solve(easy, 4);
        // Level 1 x (ms left / 10) x 10 points shared by the moves, one per drag.
        long left = ReflectionHelpers.<Long>getField(easy, "timeLeft");
        // Example: timeLeft 7345 with 2 drags gives 7345 / 10 = 734, times 10 = 7340, divided by 2
        // = 3670 points; the int divisions run left to right.
        String msg = " you got " + (int) left / 10 * 10 / drags + " points";
        assertEquals(msg, spoken().substring(spoken().indexOf(" you got")));
        // The spoken result and the toast are the same string.
        assertEquals(spoken(), toastMessage());
        String wheel = wheelText(easy);
        later(1000);
        // The wheel text is unchanged a second later, so the countdown has stopped on the solved
        // board.
        assertEquals(wheel, wheelText(easy));
        // A drag on the solved board during the wait scores nothing more.
        int toasts = ShadowToast.shownToastCount();
        View box = view(easy, "layoutImageView1");
        // The piece now in box 1 is dropped back on box 1; no new toast appears, so a solved board
        // is not scored again.
        drag(easy, ((ViewGroup) box).getChildAt(0), box, 4);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void theWheelRunsDownToGameOverWithRetryAndNext() {
        UnscrambleEasyActivity easy = open(R.id.buttonEasy);
        String name = spoken();
        // The wheel reads 50% after 5300 ms and 0% after 5600 ms more (10900 ms in all), when the
        // game-over dialog is up.
        later(5300);
        assertEquals("50%", wheelText(easy));
        later(5600);
        assertEquals("0%", wheelText(easy));
        AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(easy.getString(R.string.game_over), shadowOf(over).getMessage().toString());
        // Next is the dialog's negative button and Retry is its positive one.
        assertEquals(easy.getString(R.string.puzzle_next), over.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(easy.getString(R.string.puzzle_retry), over.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        over.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // later(0) runs the messages posted by the Retry click without moving the clock.
        later(0);
        assertFalse(over.isShowing());
        // After Retry, the last spoken text is the picture's name again and the wheel is back at
        // 100%.
        assertEquals(name, spoken());
        assertEquals("100%", wheelText(easy));
    }

    @Test
    public void normalCutsInNineAndOneSolvedBoardReportsSuccessOnce() {
        UnscrambleNormalActivity normal = open(R.id.buttonNormal);
        // Normal cuts the picture in thirds, so each of the nine pieces is a third of its width.
        int side = ((BitmapDrawable) ((ImageView) normal.findViewById(R.id.imageView)).getDrawable()).getBitmap().getWidth();
        for (int i = 1; i <= 9; i++) {
            assertEquals(side / 3, ((BitmapDrawable) ((ImageView) view(normal, "imageView" + i)).getDrawable()).getBitmap().getWidth());
        }

        int toasts = ShadowToast.shownToastCount();
        int drags = solve(normal, 9);
        // Nine hint toasts from solve plus exactly one result toast, so the solved board reports
        // only once.
        assertEquals(toasts + 9 + 1, ShadowToast.shownToastCount());
        long left = ReflectionHelpers.<Long>getField(normal, "timeLeft");
        // Level 2 doubles the Easy formula: timeLeft 6000 with 5 drags gives 2 * 600 * 10 / 5 =
        // 2400 points.
        assertEquals(" you got " + 2 * ((int) left / 10) * 10 / drags + " points", spoken().substring(spoken().indexOf(" you got")));
        int said = shadowOf(MainActivity.textToSpeechObj).getSpokenTextList().size();
        later(5000);
        // Exactly one more utterance follows the result within the next 5 s.
        assertEquals(said + 1, shadowOf(MainActivity.textToSpeechObj).getSpokenTextList().size());
    }

    @Test
    public void anEarlierEasyTimerCannotEndTheLivePuzzle() {
        UnscrambleEasyActivity easy = open(R.id.buttonEasy);
        View wheel = easy.findViewById(R.id.progressWheel);
        // Two taps in a row each pause the wheel, and a timer from the first tap could still be
        // pending.
        wheel.performClick();
        wheel.performClick();
        // The 5000 + 10800 + 100 ms wait is long enough for the game-over dialog to appear after
        // the pause from the second tap ends.
        later(5000 + 10800 + 100);
        // Next is pressed on that dialog; once its posted work runs, no dialog may still be
        // showing, so no leftover timer has raised a second game over.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        later(0);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void aPieceDroppedWhereNoBoxTakesItComesBack() {
        for (int button : new int[] {R.id.buttonEasy, R.id.buttonNormal}) {
            Activity a = open(button);
            int pieces = button == R.id.buttonEasy ? 4 : 9;
            View piece = view(a, "imageView1");
            long now = SystemClock.uptimeMillis();
            // Touching a piece starts a drag and hides it while it is dragged.
            piece.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertEquals(View.INVISIBLE, piece.getVisibility());
            // A drag that ends with result false everywhere, as when no box takes the piece, must
            // make the piece visible again.
            send(a.findViewById(R.id.container), event(DragEvent.ACTION_DRAG_ENDED, piece, false));
            for (int i = 1; i <= pieces; i++) {
                send(view(a, "layoutImageView" + i), event(DragEvent.ACTION_DRAG_ENDED, piece, false));
            }
            assertEquals(View.VISIBLE, piece.getVisibility());
        }
    }

    @Test
    public void theWheelPausesFiveSecondsFromTheLastTapAndStaysStoppedOnASolvedBoard() {
        UnscrambleEasyActivity easy = open(R.id.buttonEasy);
        View wheel = easy.findViewById(R.id.progressWheel);
        later(1000);
        wheel.performClick();
        String paused = wheelText(easy);
        later(3000);
        wheel.performClick();
        // The second tap extends the pause: 4000 ms after it the text is unchanged, although 7000
        // ms have passed since the first tap, more than that tap's 5 s.
        later(4000);
        assertEquals(paused, wheelText(easy));
        // Solving while paused keeps the wheel stopped even 1500 ms later, at least 5500 ms after
        // the last tap, when the pause alone would have ended.
        solve(easy, 4);
        later(1500);
        assertEquals(paused, wheelText(easy));
    }

    @Test
    public void leavingSoonAfterPausingOrSolvingLeavesNoTimerBehind() {
        for (Class<? extends Activity> cls : Arrays.asList(UnscrambleEasyActivity.class, UnscrambleNormalActivity.class)) {
            for (boolean solveIt : new boolean[] {false, true}) {
                // Built with an empty Intent, so unlike open there is no kidName extra.
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, new Intent()).setup();
                if (solveIt) {
                    solve(screen.get(), cls == UnscrambleEasyActivity.class ? 4 : 9);
                } else {
                    screen.get().findViewById(R.id.progressWheel).performClick();
                }
                // The screen is torn down just after the pause or the solve, while its delayed
                // work would still be pending.
                screen.pause().stop().destroy();
                int said = shadowOf(MainActivity.textToSpeechObj).getSpokenTextList().size();
                int dialogs = ShadowDialog.getShownDialogs().size();
                // 45 s is long enough for any pause, countdown or post-solve step to come due; no
                // new dialog or speech may come from the destroyed screen.
                later(45000);
                assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
                assertEquals(said, shadowOf(MainActivity.textToSpeechObj).getSpokenTextList().size());
            }
        }
    }
}
