/*
 * Drives the app under Robolectric from launch to the first question and prints what each screen
 * shows along the way. The loading screen is polled: each pass turns the main looper, prints the
 * progress bar when its value changes and sleeps 50 ms, until the activity asks to start another
 * screen. That intent builds the menu, whose play button is clicked. One simulated second later
 * the menu's next intent builds the game screen, whose looper is stepped in 100 ms slices until a
 * question appears.
 */
package norrarel.millionaireb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Starts the app with Robolectric as the phone: does the host's part (media, launcher, the main
 * looper) and prints what each screen that the app opens shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * The main looper's shadow, used here both to run posted work and to advance the simulated
     * clock.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Test
    public void start() throws InterruptedException {
        // The host's part: sounds last half a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));

        Activity loading = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ProgressBar bar = loading.findViewById(R.id.pbLoading);
        // -1 is never a progress value, so the first pass always prints the bar, even at 0.
        int shown = -1;
        Intent next;
        while ((next = shadowOf(loading).getNextStartedActivity()) == null) {
            looper.idle();
            if (bar.getProgress() != shown) {
                shown = bar.getProgress();
                System.out.println("[loading] progress " + shown + " %");
            }
            // Gives work outside the main looper real time to progress, since idle() alone only
            // runs what is already posted.
            Thread.sleep(50);
        }

        Activity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        System.out.println("[menu] " + ((TextView) menu.findViewById(R.id.btnPlay)).getText());
        menu.findViewById(R.id.btnPlay).performClick();
        // One simulated second is longer than the 500 ms sounds set above, so the menu's start
        // sound has ended and the next screen is requested.
        looper.idleFor(Duration.ofSeconds(1));

        Activity play = Robolectric.buildActivity(PlayActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        TextView board = play.findViewById(R.id.tvMessage);
        TextView question = play.findViewById(R.id.tvQuestion);
        String said = "";
        // Loops with no time limit and ends only when the question text fills in.
        while (question.getText().length() == 0) {
            // Each distinct board message is printed once, with line breaks flattened.
            if (board.length() > 0 && !board.getText().toString().equals(said)) {
                said = board.getText().toString();
                System.out.println("[game] " + said.replace('\n', ' '));
            }
            looper.idleFor(Duration.ofMillis(100));
        }
        System.out.println("[game] " + question.getText());
        for (int id : new int[] {R.id.tvaa, R.id.tvab, R.id.tvac, R.id.tvad}) {
            System.out.println("[game]   " + ((TextView) play.findViewById(id)).getText());
        }
    }
}
