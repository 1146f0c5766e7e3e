/*
 * Plays the game screen end to end under Robolectric, checking answers, lifelines, giving up,
 * time-outs and the end of a game. Most timing goes through idle(), which advances the simulated
 * clock, and the helpers use fixed waits: 12200 ms for the opening, 8100 ms after confirming an
 * answer, and 600 + 7200 ms until the next question. The countdown runs on its own thread, so
 * tests that need it use waitFor, which sleeps in real time while turning the looper. rightLetter
 * reads the answer for the question on screen from the app's database, so no test depends on which
 * question a level draws.
 */
package norrarel.millionaireb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import norrarel.millionaireb.util.GameConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    /**
     * Answer views by position, so "abcd".indexOf turns a letter into its view id.
     */
    private static final int[] ANSWERS = {R.id.tvaa, R.id.tvab, R.id.tvac, R.id.tvad};

    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private ActivityController<PlayActivity> controller;
    private PlayActivity activity;

    @Before
    public void setUp() {
        // Animations end at once, as with animations off, so that they do not move the clock
        ValueAnimator.setDurationScale(0);
        // Sounds last half a second; the looping background track lasts long enough not to loop,
        // since Robolectric's player doubles its events on every loop.
        DataSource loop = DataSource.toDataSource("android.resource://norrarel.millionaireb/" + R.raw.loop1);
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> new ShadowMediaPlayer.MediaInfo(source.equals(loop) ? 600000 : 500, 0));
    }

    @After
    public void tearDown() {
        // Tests that already destroyed the screen are skipped here, so it is never destroyed
        // twice.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the game screen and waits for the welcome and the first question's announcement. */
    private void startGame() {
        controller = Robolectric.buildActivity(PlayActivity.class).setup();
        activity = controller.get();
        idle(12200);
    }

    private void idle(long millis) {
        looper.idleFor(Duration.ofMillis(millis));
    }

    /** Turns the main looper on real time, while the countdown's thread runs, until done or time is up. */
    private void waitFor(long millis, BooleanSupplier done) throws InterruptedException {
        // Returns early once done holds; on timeout it simply returns, and the caller's assertions
        // report the failure.
        for (long end = System.currentTimeMillis() + millis;
                !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            looper.idle();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String board() {
        return text(R.id.tvMessage);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    private void tap(int id) {
        // checkedPerformClick fails the test when the view cannot be clicked, for example when it
        // is hidden or disabled, instead of clicking silently.
        assertTrue(shadowOf((View) activity.findViewById(id)).checkedPerformClick());
    }

    private String string(int id) {
        return activity.getString(id);
    }

    /** The letter of the right answer to the question on screen, from the app's database. */
    private String rightLetter() {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
                activity.getDatabasePath(GameConstants.databaseName).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT ca FROM questions WHERE qt = ?",
                     new String[] {text(R.id.tvQuestion)})) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    private int answerView(String letter) {
        return ANSWERS["abcd".indexOf(letter)];
    }

    private String wrongLetter() {
        // Any letter other than the right one will do: a, or b when a is right.
        return rightLetter().equals("a") ? "b" : "a";
    }

    /** Taps the answer, confirms it and waits out the suspense. */
    private void answer(String letter) {
        tap(answerView(letter));
        tap(R.id.btnPromptYes);
        // 8100 ms is long enough for the verdict to reach the board.
        idle(8100);
    }

    /** Answers right and waits for the next question to show. */
    private void win() {
        answer(rightLetter());
        // 600 ms and then 7200 ms more, after which the next question is on screen, as the first
        // test checks.
        idle(600 + 7200);
    }

    @Test
    public void rightAnswerRaisesPrizeAndAsksNextQuestion() {
        startGame();
        assertEquals("Soal 1 / 15", text(R.id.tvLevel));

        // Choosing a wrong answer and then declining the prompt undoes the choice before any
        // verdict is given.
        tap(answerView(wrongLetter()));
        assertTrue(activity.findViewById(answerView(wrongLetter())).isSelected());
        assertEquals(string(R.string.anda_yakin_jawaban), text(R.id.tvPrompt));
        tap(R.id.btnPromptNo);
        assertFalse(shown(R.id.layoutPrompt));
        assertFalse(activity.findViewById(answerView(wrongLetter())).isSelected());

        answer(rightLetter());
        assertEquals(string(R.string.jawaban_benar), board());
        assertEquals("Rp 50.000", text(R.id.tvPrize));
        idle(600 + 7200);
        assertEquals("Soal 2 / 15", text(R.id.tvLevel));
        assertEquals("Berapa jumlah hari dalam satu minggu?", text(R.id.tvQuestion));
    }

    @Test
    public void wrongAnswerShowsRightOneAndClosesOnNo() {
        startGame();
        String right = rightLetter();
        answer(wrongLetter());
        assertEquals(string(R.string.jawaban_salah), board());
        assertTrue(activity.findViewById(answerView(right)).isActivated());
        // 3 s after the verdict the board shows what the player leaves with, and 5 s after that
        // the play-again prompt appears.
        idle(3000);
        assertEquals(string(R.string.hanya_dapat) + "\nRp 0", board());
        idle(5000);
        assertEquals(string(R.string.mainlagi), text(R.id.tvPrompt));

        // Giving up is not possible once the game is lost
        assertFalse(activity.findViewById(R.id.btnGiveUp).isEnabled());
        // Back during the play-again prompt leaves that prompt in place.
        activity.onBackPressed();
        assertEquals(string(R.string.mainlagi), text(R.id.tvPrompt));

        tap(R.id.btnPromptNo);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeOutEndsGameAndYesPlaysAgain() throws InterruptedException {
        startGame();
        // The countdown thread needs real time, and up to 30 s are allowed for it to run out.
        waitFor(30000, () -> board().equals(string(R.string.waktu_habis)));
        assertEquals(string(R.string.waktu_habis), board());
        assertFalse(shown(R.id.tvaa));
        idle(3000 + 5000 + 100);
        assertEquals(string(R.string.mainlagi), text(R.id.tvPrompt));

        tap(R.id.btnPromptYes);
        // The activity is read again from the controller before the new game's board is checked.
        activity = controller.get();
        assertEquals(string(R.string.selamat_datang_mulai), board());
        assertEquals("", text(R.id.tvQuestion));
    }

    @Test
    public void timeOutRevealsChosenAnswer() throws InterruptedException {
        startGame();
        tap(answerView(rightLetter()));
        // The answer is selected but never confirmed; the time-out alone closes the prompt and
        // then reveals the chosen answer as if it had been confirmed.
        waitFor(30000, () -> !shown(R.id.layoutPrompt));
        idle(8100);
        assertEquals(string(R.string.jawaban_benar), board());
    }

    @Test
    public void fiftyFiftyHidesFirstTwoWrongAnswersOnce() {
        startGame();
        String right = rightLetter();
        tap(R.id.btnFifty);
        int hidden = 0;
        for (String letter : new String[] {"a", "b", "c", "d"}) {
            // The expected hidden answers are the first two wrong ones in a to d order: if b is
            // right, a and c are hidden and b and d stay.
            boolean firstTwoWrong = !letter.equals(right) && hidden < 2;
            assertEquals(letter, !firstTwoWrong, shown(answerView(letter)));
            hidden += firstTwoWrong ? 1 : 0;
        }
        idle(600);
        // The button stays enabled after use, yet a second tap does nothing, and the board stays
        // empty.
        assertTrue(activity.findViewById(R.id.btnFifty).isEnabled());
        idle(5000);
        tap(R.id.btnFifty);
        assertEquals("", board());
    }

    @Test
    public void phoneFriendNamesRightAnswer() throws InterruptedException {
        startGame();
        // substring(3) strips the "A: " style prefix that GameView puts before each option.
        String right = text(answerView(rightLetter())).substring(3);
        tap(R.id.btnPhone);
        assertEquals(string(R.string.menurut_saya) + " \"" + right + "\"", text(R.id.tvSuggestion));
        waitFor(1500, () -> false);
        assertTrue(Integer.parseInt(text(R.id.tvTimer)) > 100);
        idle(4100);
        // After 4100 ms the suggestion has three lines: the pick, the kamu_yakin string and a
        // percentage between 50 and 95.
        String[] lines = text(R.id.tvSuggestion).split("\n");
        assertEquals(string(R.string.kamu_yakin), lines[1]);
        int percent = Integer.parseInt(lines[2].replaceAll("\\D", ""));
        assertTrue(percent >= 50 && percent <= 95);

        tap(R.id.btnClosePhone);
        assertFalse(shown(R.id.layoutPhone));
        // Once closed, the phone panel does not open again on a second tap.
        tap(R.id.btnPhone);
        assertFalse(shown(R.id.layoutPhone));
    }

    @Test
    public void audienceFavoursRightAnswer() {
        startGame();
        String right = rightLetter();
        tap(R.id.btnAudience);
        assertTrue(shown(R.id.layoutAudience));
        int[] bars = {R.id.barA, R.id.barB, R.id.barC, R.id.barD};
        float total = 0;
        for (int bar : bars) {
            total += ((LinearLayout.LayoutParams) activity.findViewById(bar).getLayoutParams()).weight;
        }
        float rightWeight = ((LinearLayout.LayoutParams) activity.findViewById(
                bars["abcd".indexOf(right)]).getLayoutParams()).weight * 1000;
        // Scaled by 1000, the four bar weights total 100 and the right answer's bar gets 40 to 75.
        assertEquals(100, total * 1000, 0.01);
        assertTrue(rightWeight >= 40 && rightWeight <= 75);
    }

    @Test
    public void giveUpTakesPrizeAfterConfirmation() {
        startGame();
        tap(answerView(rightLetter()));
        tap(R.id.btnPromptYes);
        // Not while the answer is being revealed
        idle(2000);
        activity.onBackPressed();
        assertFalse(shown(R.id.layoutPrompt));
        // The rest of the reveal plus the wait for the next question, so the first prize has been
        // won.
        idle(6100 + 600 + 7200);
        tap(R.id.btnGiveUp);
        assertEquals(string(R.string.yakin_menyerah) + "Rp 50.000", text(R.id.tvPrompt));
        tap(R.id.btnPromptNo);
        assertFalse(shown(R.id.layoutPrompt));
        assertTrue(activity.findViewById(R.id.tvaa).isEnabled());

        // Back opens the same give-up confirmation as the button.
        activity.onBackPressed();
        tap(R.id.btnPromptYes);
        assertEquals(string(R.string.sayang_berhenti), board());
        idle(4100);
        assertEquals(string(R.string.tapi_selamat) + " \nRp 50.000", board());
        assertFalse(activity.isFinishing());
        // The screen closes about 5 s after the final message.
        idle(5000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void giveUpWithNothingSaysSo() {
        startGame();
        activity.onBackPressed();
        tap(R.id.btnPromptYes);
        idle(4100);
        // With no prize won, giving up shows sayang_gadapat instead of the sayang_berhenti and
        // tapi_selamat messages.
        assertEquals(string(R.string.sayang_gadapat), board());
    }

    @Test
    public void lossAfterSafePointKeepsItsPrize() {
        startGame();
        // Five wins bring the player to question 6.
        for (int question = 1; question <= 5; question++) {
            win();
        }
        assertEquals("Soal 6 / 15", text(R.id.tvLevel));
        answer(wrongLetter());
        idle(8000);
        // After a loss at question 6, the prize label keeps the amount from question 5 and does
        // not drop to zero.
        assertEquals("Rp 1.000.000", text(R.id.tvPrize));

        // The break's ad, shown again as the screen closes, starts no question
        tap(R.id.btnPromptNo);
        idle(100);
        assertEquals("Soal 6 / 15", text(R.id.tvLevel));
    }

    @Test
    public void topPrizeCongratulatesAndCloses() {
        startGame();
        // Fourteen wins reach question 15, and the right answer below ends the game.
        for (int question = 1; question < 15; question++) {
            win();
        }
        answer(rightLetter());
        assertEquals(string(R.string.selamat1m), board());
        assertEquals("Rp 1 MILYAR", text(R.id.tvPrize));
        idle(600);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseStopsCountdownAndCloseLogsDuration() throws InterruptedException {
        startGame();
        // 1.5 s of real time lets the countdown run before the pause.
        waitFor(1500, () -> false);
        controller.pause();
        // 1.2 s lets the pause settle before the timer is read; the reading must then stay the
        // same for 2 s.
        waitFor(1200, () -> false);
        String paused = text(R.id.tvTimer);
        waitFor(2000, () -> false);
        assertEquals(paused, text(R.id.tvTimer));
        controller.resume();
        waitFor(2200, () -> false);
        assertNotEquals(paused, text(R.id.tvTimer));

        controller.pause().stop().destroy();
        // Closing the screen writes one log entry under the analytics tag, and its message starts
        // with "play_duration duration=".
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("play_duration duration="));
    }

    @Test
    public void levelQuestionsTakeTurns() {
        startGame();
        String first = text(R.id.tvQuestion);
        // A fresh screen at the same level must draw a different question from the one before.
        controller.pause().stop().destroy();
        startGame();
        assertEquals("Soal 1 / 15", text(R.id.tvLevel));
        assertNotEquals(first, text(R.id.tvQuestion));
    }
}
