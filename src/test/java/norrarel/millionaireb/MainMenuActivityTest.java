/*
 * Checks the menu's play button and its double-back exit, with every sound reporting 500 ms and
 * time driven by the main looper. The play test shows the button is not clickable until the start
 * sound ends, and exactly one PlayActivity is started. The back test shows that a second press
 * only exits when it comes within the window, so a press 2.5 s later counts as a new first press.
 */
package norrarel.millionaireb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private MainMenuActivity menu;

    @Before
    public void setUp() {
        // Every sound reports 500 ms, so the 600 ms wait below is past the end of the start sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    @Test
    public void playOpensOneGameAfterStartSound() {
        View play = menu.findViewById(R.id.btnPlay);
        assertTrue(shadowOf(play).checkedPerformClick());
        assertFalse(play.isClickable());
        assertNull(shadowOf(menu).getNextStartedActivity());

        looper.idleFor(Duration.ofMillis(600));
        assertEquals(PlayActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // A second null shows that only one game screen was started.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(play.isClickable());
    }

    @Test
    public void backTwiceWithinTwoAndAHalfSecondsLeaves() {
        menu.onBackPressed();
        assertEquals(menu.getString(R.string.tekan_sekalilagi), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());

        looper.idleFor(Duration.ofMillis(2500));
        menu.onBackPressed();
        // At 2500 ms the window has already closed, so this press only arms it again and the
        // immediate next press exits.
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
