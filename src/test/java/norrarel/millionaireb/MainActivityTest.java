/*
 * Checks the loading screen: it stores new questions after the bundled ones, opens the menu, and
 * still opens the menu when loading takes too long. Both tests reach the point where MainActivity
 * starts MainMenuActivity, either through load() on real time or through simulated time. The first
 * test then reads the app's database file directly.
 */
package norrarel.millionaireb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ProgressBar;

import norrarel.millionaireb.util.GameConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    /** Starts the app as the launcher does and turns the main looper until it opens the menu. */
    private MainActivity load() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At most 300 rounds of 100 ms, about 30 s of real time, because loading runs off the main
        // thread and needs wall time; the loop stops as soon as the activity finishes.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            looper.idle();
        }
        assertEquals(MainMenuActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return activity;
    }

    /** The ids and server ids of the questions after the bundled ones. */
    private String downloaded(MainActivity activity) {
        StringBuilder rows = new StringBuilder();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
                activity.getDatabasePath(GameConstants.databaseName).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery(
                     "SELECT _qid, _act_qid, lv FROM questions WHERE _qid > ? ORDER BY _qid",
                     new String[] {"16"})) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getInt(0)).append('/').append(cursor.getInt(1))
                        .append('/').append(cursor.getInt(2)).append(' ');
            }
        }
        return rows.toString();
    }

    @Test
    public void loadingStoresNewQuestionsAndOpensMenu() throws InterruptedException {
        MainActivity activity = load();
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.pbLoading)).getProgress());
        // Three new questions at levels 2 to 4, each with a local id equal to its server id.
        assertEquals("17/17/2 18/18/3 19/19/4 ", downloaded(activity));

        // Started again, nothing new is added
        assertEquals("17/17/2 18/18/3 19/19/4 ", downloaded(load()));
    }

    @Test
    public void slowLoadingOpensMenuAfterOneMinute() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Sixty simulated seconds pass with no real waiting, so the loading task cannot finish
        // first and the timeout path opens the menu.
        looper.idleFor(Duration.ofSeconds(60));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());

        // Let the cancelled task's thread end before the next test, once the screen is gone
        controller.pause().stop().destroy();
        // A no-op queued on the serial executor runs only after every earlier task, including the
        // cancelled one, so waiting for it waits for that task to end.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        // Runs whatever the finished task posted back to the main thread.
        looper.idle();
    }
}
