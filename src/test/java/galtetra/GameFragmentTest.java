/*
 * Drives FirstActivity's slot game screen, opened offline so the game fragment shows, and checks
 * spin, bet and auto-spin behaviour by stepping the main looper one task at a time. Helpers read
 * the reel drawables, label texts and an enable mask of the three buttons. runSpin steps a spin to
 * its end and counts the ticks in which all twelve reels switch to reel images. Replacing the
 * AsyncTask executor in setup runs background work synchronously, so only main-looper posts are
 * left to step.
 */
package galtetra;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {
    /**
     * These twelve image views are compared before and after each looper task to detect reel
     * ticks.
     */
    private static final int[] REELS = {R.id.image11, R.id.image12, R.id.image13, R.id.image21, R.id.image22,
            R.id.image23, R.id.image31, R.id.image32, R.id.image33, R.id.image41, R.id.image42, R.id.image43};
    private static final List<Integer> IMAGES = Arrays.asList(R.drawable.image1, R.drawable.image2, R.drawable.image3);

    private ActivityController<FirstActivity> controller;
    private FirstActivity activity;

    @Before
    public void openGame() {
        // An offline launch shows the game rather than the web screen.
        controller = WebFragmentTest.launch(false);
        activity = controller.get();
        // SpinTask's background runs in place; its ticks and its end wait on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private Drawable[] reels() {
        Drawable[] drawables = new Drawable[REELS.length];
        for (int i = 0; i < REELS.length; i++)
            drawables[i] = ((ImageView) activity.findViewById(REELS[i])).getDrawable();
        return drawables;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds one digit per button, in the order spin, bet, auto; for example, "001" means only
     * auto is enabled, as during an auto spin.
     */
    private String buttons() {
        String enabled = "";
        for (int id : new int[]{R.id.buttonSpin, R.id.buttonBet, R.id.buttonAuto})
            enabled += activity.findViewById(id).isEnabled() ? 1 : 0;
        return enabled;
    }

    /** Runs the spin under way to its end: 27 ticks, each showing reel images on all 12 views. */
    private void runSpin(String during) {
        ((TextView) activity.findViewById(R.id.textViewWin)).setText("");
        // The win label was cleared just above, so this loop ends only when the running spin
        // writes its result.
        int ticks = 0;
        while (text(R.id.textViewWin).isEmpty()) {
            // While no result is shown, a task must still be pending; otherwise runOneTask would
            // do nothing and the loop would never end.
            assertFalse(shadowOf(getMainLooper()).isIdle());
            assertEquals(during, buttons());
            Drawable[] before = reels();
            shadowOf(getMainLooper()).runOneTask();
            Drawable[] after = reels();
            int changed = 0;
            for (int i = 0; i < REELS.length; i++)
                if (before[i] != after[i] && IMAGES.contains(shadowOf(after[i]).getCreatedFromResId())) changed++;
            // Reels update together, so a task changes either none of the views (other posted
            // work) or all twelve.
            assertTrue(changed == 0 || changed == REELS.length);
            if (changed > 0) ticks++;
        }
        // A spin has exactly 27 reel ticks; a result must be one to three digits, and the bet
        // stays at its starting 200.
        assertEquals(27, ticks);
        assertTrue(text(R.id.textViewWin).matches("WIN: \\d{1,3}"));
        assertEquals("BET: 200", text(R.id.textViewBet));
    }

    @Test
    public void spinAnimatesReelsThenShowsWinAndBet() {
        activity.findViewById(R.id.buttonSpin).performClick();
        // All buttons are disabled while a manual spin runs and are all enabled again afterwards.
        runSpin("000");
        assertEquals("111", buttons());
    }

    @Test
    public void betRaisesTheBet() {
        // One press raises the bet from the starting 200 to 500.
        activity.findViewById(R.id.buttonBet).performClick();
        assertEquals("BET: 500", text(R.id.textViewBet));
    }

    @Test
    public void autoStartsTheNextSpinUntilPressedAgainOrTheGameCloses() {
        View auto = activity.findViewById(R.id.buttonAuto);
        auto.performClick();
        runSpin("001");
        // The second spin starts by itself, which shows auto mode chains spins while only the auto
        // button stays enabled.
        runSpin("001");
        auto.performClick();
        // After auto is turned off, the current spin still finishes with all buttons disabled, and
        // no further spin follows.
        runSpin("000");
        assertEquals("111", buttons());

        auto.performClick();
        // Auto is on when the activity is destroyed, so the looper must drain within the 99-task
        // cap, showing no new spin keeps posting work.
        controller.destroy();
        for (int i = 0; i < 99 && !shadowOf(getMainLooper()).isIdle(); i++)
            shadowOf(getMainLooper()).runOneTask();
        assertTrue(shadowOf(getMainLooper()).isIdle());
    }
}
