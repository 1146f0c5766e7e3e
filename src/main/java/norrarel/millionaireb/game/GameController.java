package norrarel.millionaireb.game;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import norrarel.millionaireb.R;
import norrarel.millionaireb.layout.Question;
import norrarel.millionaireb.listener.TimerListener;
import norrarel.millionaireb.ui.GameView;
import norrarel.millionaireb.util.CountdownTask;
import norrarel.millionaireb.util.GameConstants;
import norrarel.millionaireb.util.QuestionRepository;
import norrarel.millionaireb.util.SoundPlayer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class GameController {

    private Activity activity;
    private View.OnClickListener clickListener;
    private GameView gameView;
    private String prizeText = "Rp 0";         // current prize label shown to the player
    private String safeAmount = "Rp 0";        // prize at the last checkpoint
    private String promptState = "";           // tracks which yes/no prompt is active
    /**
     * The index is used directly into timeLimits, questionTexts and prizeLabels, so those arrays
     * need a slot at index 15.
     */
    private int questionIndex = 1;             // current question number, 1-15
    private Question currentQuestion;
    private String selectedAnswer;
    private int timeLimit = 60;
    private InterstitialAd interstitialAd;
    private QuestionRepository questionStore;
    private CountdownTask countdown;
    private Handler handler;
    private Runnable pendingRunnable;
    private SoundPlayer sound;
    private boolean fiftyAvailable = true;     // each lifeline can only be used once
    private boolean phoneAvailable = true;
    private boolean audienceAvailable = true;
    private boolean resumed = false;
    /**
     * Once this is set, neither the give-up button nor back press can open the give-up prompt.
     */
    private boolean gameOver = false;           // true once the game is lost; blocks giving up
    private boolean revealPending = false;

    /**
     * The range is computed in long so that max - min + 1 cannot overflow int, for example when
     * min is Integer.MIN_VALUE.
     */
    private int randomInRange(int min, int max, Random rand) {
        // Returns a random int between min and max inclusive
        if (min > max) {
            throw new IllegalArgumentException("Start cannot exceed End.");
        }
        long range = (long) max - min + 1;
        // nextDouble is below 1, so the floor stays within min..max; for 50 and 95 the range is
        // 46, giving 50 to 95.
        return (int) ((long) (rand.nextDouble() * range) + min);
    }

    private void chooseAnswer(View tappedView, String choiceLabel) {
        // Called when user taps one of the four answer options (A-D).
        // Highlights the chosen answer and asks "Are you sure?"
        selectedAnswer = choiceLabel;
        promptState = activity.getString(R.string.pt_answer);
        gameView.showSelected(tappedView);
        gameView.hideChoices();
        gameView.setMessage(activity.getString(R.string.anda_yakin_jawaban));
        sound.playOnce(R.raw.choosen);
    }

    /**
     * Only the last posted runnable is remembered, so release() cannot remove earlier steps of a
     * delay chain that are still pending.
     */
    private void postDelayed(Runnable action, int delayMs) {
        // Remembers the last posted runnable so release() can remove it
        pendingRunnable = action;
        handler.postDelayed(pendingRunnable, delayMs);
    }

    private void setUp() {
        // First-time setup: initialize the handler, sound player, and database.
        // This is called once from initialize().
        handler = new Handler();
        sound = new SoundPlayer().setContext(activity);
        questionStore = new QuestionRepository(activity, GameConstants.databaseName);
        questionStore.open();
        questionStore.close();
        gameView.setup();
        gameView.showMessage(activity.getString(R.string.selamat_datang_mulai), 5);

        // After 5 seconds of the welcome message, start the first question
        postDelayed(new Runnable() {
            @Override
            public void run() {
                askQuestion();
            }
        }, 5000);
    }

    private void askQuestion() {
        // Load the next interstitial ad (if one isn't already loaded).
        if (!interstitialAd.a()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            // Otherwise replace the listener with one that does nothing extra
            interstitialAd.setAdListener(new AdListener() {});
        }

        sound.playOnce(R.raw.start);
        gameView.resetLabels();
        // The string "0" marks no choice; onTimeout and resetAnswer rely on this exact value.
        selectedAnswer = "0"; // "0" = not answered yet
        revealPending = false;

        // Each level has its own time limit
        countdown = new CountdownTask();
        countdown.setSeconds(GameConstants.timeLimits[questionIndex]);
        countdown.setListener(new TimerListener() {
            @Override
            public void onTimeUp() {
                onTimeout();
            }

            @Override
            public void onTick(int secondsLeft) {
                gameView.showTimer(secondsLeft);
            }
        });

        // Fetch the question data from the local SQLite database
        questionStore.open();
        currentQuestion = questionStore.fetchQuestion(questionIndex);
        questionStore.close();

        // Show the question text and time limit in the board message
        gameView.showMessage(String.format(
                GameConstants.questionTexts[questionIndex],
                GameConstants.timeLimits[questionIndex]
        ), 7);

        // The 7100 ms delay outlasts the 7 s intro message before the question and timer appear.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no stored row for this level, the choices still show but the old labels
                // stay, and later getAnswer calls would fail on null.
                if (currentQuestion != null) {
                    gameView.showQuestion(currentQuestion);
                }
                gameView.showChoices();
                gameView.showOptions();
                sound.playLooping(R.raw.loop1);

                if (countdown.getStatus() != AsyncTask.Status.RUNNING) {
                    countdown.execute();
                }
            }
        }, 7100);

        gameView.showLevel(questionIndex, prizeText);
    }

    private void nextQuestion() {
        questionIndex++;
        askQuestion();
    }

    private void onTimeout() {
        // Called when the countdown hits 0.
        // If the player already chose an answer, reveal it normally.
        // If no answer was chosen, the player loses.
        if (!selectedAnswer.equalsIgnoreCase("0")) {
            revealAnswer();
        } else {
            gameView.showMessage(activity.getString(R.string.waktu_habis), 3); // "Time's up!"
            gameView.lockButtons();
            gameView.hidePanel();
            gameView.hideAnswers();
            gameView.hideChoices();
            gameOver = true;

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Show what the player has won so far
                    gameView.showMessage(
                            activity.getString(R.string.hanya_dapat) + "\n" + prizeText,
                            5
                    );
                    gameView.showPrize(prizeText);

                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gameView.setYesLabel(activity.getString(R.string.ya));
                            gameView.setMessage(activity.getString(R.string.mainlagi));
                            promptState = activity.getString(R.string.pt_playagain);
                        }
                    }, 5000);
                }
            }, 3000);
        }
    }

    /**
     * Delays total 1+1+1+1+4 = 8 seconds from confirming to the correct or wrong result.
     */
    private void revealAnswer() {
        // Step 1: hide the yes/no prompt
        gameView.hidePrompt();
        revealPending = true;

        // Stop the countdown so the timer doesn't keep ticking
        if (countdown != null) {
            try {
                countdown.cancel(true);
            } catch (Exception ignored) {
            }
        }

        // Step 2: a series of delayed messages:
        // apakah → jawaban → anda → benar
        postDelayed(new Runnable() {
            @Override
            public void run() {
                gameView.showMessage(activity.getString(R.string.apakah), 1);

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gameView.showMessage(activity.getString(R.string.jawaban), 1);

                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gameView.showMessage(activity.getString(R.string.anda), 1);

                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        gameView.showMessage(activity.getString(R.string.benar), 4);

                                        // Final step: trigger correct or wrong answer logic,
                                        // then show which answer was correct
                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The check is case-insensitive, so a stored "A"
                                                // matches the letter "a".
                                                if (selectedAnswer.equalsIgnoreCase(currentQuestion.getAnswer())) {
                                                    onCorrectAnswer();
                                                } else {
                                                    onWrongAnswer();
                                                }
                                                // The correct answer is shown after the branch runs,
                                                // in both the win and the loss case.
                                                gameView.showCorrectAnswer(currentQuestion.getAnswer());
                                            }
                                        }, 4000);
                                    }
                                }, 1000);
                            }
                        }, 1000);
                    }
                }, 1000);
            }
        }, 1000);
    }

    private void resetAnswer() {
        // Called when the user cancels "Are you sure?" prompt.
        // Goes back to choices so they can pick a different answer.
        selectedAnswer = "0";
        gameView.showAnswerPrompt();
    }

    private void onCorrectAnswer() {
        // Update the prize display to the current level's prize
        prizeText = GameConstants.prizeLabels[questionIndex];
        gameView.showPrize(prizeText);

        // Level 15 is the last question
        if (questionIndex == 15) {
            gameView.showMessage(activity.getString(R.string.selamat1m), 7);
        } else {
            gameView.showMessage(activity.getString(R.string.jawaban_benar), 7);
        }

        sound.playThen(R.raw.winning, new Runnable() {
            @Override
            public void run() {
                advanceAfterWin();
            }
        });
    }

    /**
     * safeAmount is recorded, but onWrongAnswer works out the checkpoint prize again from
     * questionIndex.
     */
    private void advanceAfterWin() {
        // Checkpoint logic: levels 5 and 10 are guaranteed safety milestones.
        // The player can't lose below their last checkpoint.
        if (questionIndex == 5) {
            safeAmount = GameConstants.prizeLabels[5];
            // Only the level 5 and 10 wins go through an interstitial break.
            showInterstitialThenNext();
        } else if (questionIndex == 10) {
            safeAmount = GameConstants.prizeLabels[10];
            showInterstitialThenNext();
        } else if (questionIndex == 15) {
            // Player won the grand prize — show final ad then close the game
            if (interstitialAd.a()) {
                interstitialAd.b();
            }
            activity.finish();
        } else if (questionIndex < 15) {
            nextQuestion();
        }
    }

    private void showInterstitialThenNext() {
        // Show the interstitial ad as a break between levels.
        // After the ad closes, go to the next question.
        if (interstitialAd.a()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void b() {
                    // nextQuestion runs on this ad's close only; the listener is replaced first, so
                    // an ad shown when the game ends starts no question.
                    interstitialAd.setAdListener(new AdListener() {});
                    nextQuestion();
                    super.b();
                }
            });
            interstitialAd.b();
        } else {
            // No ad loaded yet — just load one and go to the next question
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // Without a loaded ad the game goes straight on, so no break is shown at this
            // checkpoint.
            nextQuestion();
        }
    }

    private void onWrongAnswer() {
        // Player gets the "safe" amount from their last checkpoint.
        // If they had no checkpoint (below Q5), they get nothing.
        if (questionIndex > 10) {
            prizeText = GameConstants.prizeLabels[10];     // checkpoint at Q10
        } else if (questionIndex > 5) {
            prizeText = GameConstants.prizeLabels[5];      // checkpoint at Q5
        } else {
            prizeText = activity.getString(R.string.rp_nol); // no safety net
        }

        gameView.lockButtons();
        gameView.showMessage(activity.getString(R.string.jawaban_salah), 3);
        gameOver = true;

        postDelayed(new Runnable() {
            @Override
            public void run() {
                gameView.showMessage(
                        activity.getString(R.string.hanya_dapat) + "\n" + prizeText,
                        5
                );
                gameView.showPrize(prizeText);

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gameView.setYesLabel(activity.getString(R.string.ya));
                        gameView.setMessage(activity.getString(R.string.mainlagi));
                        promptState = activity.getString(R.string.pt_playagain);
                    }
                }, 5000);
            }
        }, 3000);
    }

    private void giveUp() {
        // Triggered when user presses the give-up button.
        // Shows the give-up panel and asks for confirmation; not while an answer is revealed.
        if (!gameOver && !revealPending) {
            gameView.showGiveUp();
            gameView.lockButtons();
            promptState = activity.getString(R.string.pt_giveup);
            gameView.setMessage(activity.getString(R.string.yakin_menyerah) + prizeText);
        }
    }

    private void walkAway() {
        // User confirmed give-up — stop the timer and show farewell message
        cancelTimer();
        gameView.resetLabels();
        gameView.showMessage(activity.getString(R.string.sayang_berhenti), 4);
        gameView.hidePrompt();

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The prize is compared with the rp_nol string, so prizeText must use the same
                // wording for the no-prize message to show.
                if (prizeText.equalsIgnoreCase(activity.getString(R.string.rp_nol))) {
                    gameView.showMessage(activity.getString(R.string.sayang_gadapat), 5);
                } else {
                    gameView.showMessage(
                            activity.getString(R.string.tapi_selamat) + " \n" + prizeText,
                            5
                    );
                }

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Close the game screen after showing the farewell message
                        if (interstitialAd.a()) {
                            interstitialAd.b();
                        }
                        activity.finish();
                    }
                }, 5000);
            }
        }, 4000);
    }

    private void cancelGiveUp() {
        // User changed their mind about giving up — restore the normal game UI
        gameView.hideGiveUp();
        gameView.hidePrompt();
        gameView.showOptions();
    }

    private void useFifty() {
        // 50/50 lifeline: removes 2 wrong answers, leaving the correct one + 1 wrong one.
        // The removed answers' buttons are hidden from the UI.
        fiftyAvailable = false;

        sound.playThen(R.raw.choosen, new Runnable() {
            @Override
            public void run() {
                sound.playLooping(R.raw.loop1);
                gameView.showOptions();
            }
        });

        gameView.showMessage(activity.getString(R.string.fifty_choosen), 5);
        gameView.lockButtons();

        // Find 2 wrong answers to hide — iterate through options and pick the first two
        // that don't match the correct answer letter.
        int firstRemoved = 0;
        int secondRemoved = 0;

        // Options are checked in order A to D, so the first two wrong ones are removed; with
        // answer c, A and B go.
        if (!currentQuestion.getAnswer().equalsIgnoreCase("a")) {
            firstRemoved = R.id.tvaa;
        }
        if (!currentQuestion.getAnswer().equalsIgnoreCase("b")) {
            if (firstRemoved == 0) {
                firstRemoved = R.id.tvab;
            } else {
                secondRemoved = R.id.tvab;
            }
        }
        if (!currentQuestion.getAnswer().equalsIgnoreCase("c")) {
            if (firstRemoved == 0) {
                firstRemoved = R.id.tvac;
            } else if (secondRemoved == 0) {
                secondRemoved = R.id.tvac;
            }
        }
        if (!currentQuestion.getAnswer().equalsIgnoreCase("d")) {
            if (firstRemoved == 0) {
                firstRemoved = R.id.tvad;
            } else if (secondRemoved == 0) {
                secondRemoved = R.id.tvad;
            }
        }

        gameView.hideOptions(firstRemoved, secondRemoved);
    }

    private void usePhone() {
        // Call a friend lifeline: extends the timer to 120s and shows a suggestion
        // for the correct answer, plus a confidence percentage.
        phoneAvailable = false;

        if (countdown != null) {
            // The countdown is reset to 120 seconds, whatever time was left.
            countdown.setSeconds(120);
        }

        // Map the correct answer letter (a/b/c/d) to the matching option text
        String correctText = "";
        // An answer outside a to d, or in uppercase, matches no case and leaves the suggestion
        // text empty.
        switch (currentQuestion.getAnswer()) {
            case "a":
                correctText = currentQuestion.getOptionA();
                break;
            case "b":
                correctText = currentQuestion.getOptionB();
                break;
            case "c":
                correctText = currentQuestion.getOptionC();
                break;
            case "d":
                correctText = currentQuestion.getOptionD();
                break;
        }

        final String suggestionMsg = activity.getString(R.string.menurut_saya) + " \"" + correctText + "\"";
        gameView.showSuggestion(suggestionMsg);

        // Chain two more suggestion messages with delays
        postDelayed(new Runnable() {
            @Override
            public void run() {
                final String askSure = suggestionMsg + "\n" + activity.getString(R.string.kamu_yakin);
                gameView.showSuggestion(askSure);

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Random rand = new Random();
                        String confidence = activity.getString(R.string.saya_yakin) + " " +
                                randomInRange(50, 95, rand) + "%";
                        gameView.showSuggestion(askSure + "\n" + confidence);
                    }
                }, 2000);
            }
        }, 2000);

        gameView.lockButtons();
    }

    private void closePhone() {
        gameView.hidePanel();
        gameView.showOptions();
    }

    private void useAudience() {
        // Ask the audience lifeline: shows the audience poll for the current question
        sound.playThen(R.raw.choosen, new Runnable() {
            @Override
            public void run() {
                sound.playLooping(R.raw.loop1);
            }
        });

        audienceAvailable = false;
        gameView.showAudience(currentQuestion.getAnswer());
    }

    private void cancelTimer() {
        // Stop the countdown
        try {
            if (countdown != null) {
                countdown.cancel(true);
            }
        } catch (Exception ignored) {
        }
    }

    public GameController initialize(Activity hostActivity, View.OnClickListener clickHandler) {
        // Entry point: creates the view, ad, and starts the first question
        this.activity = hostActivity;
        this.clickListener = clickHandler;
        this.gameView = new GameView().initialize(hostActivity, this.clickListener);
        this.interstitialAd = new InterstitialAd(hostActivity);
        interstitialAd.setAdUnitId(hostActivity.getString(R.string.admob_inter1));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        setUp();
        return this;
    }

    public void resumeTimer() {
        if (countdown != null) {
            countdown.setPaused(false);
        }
    }

    public void pauseTimer(boolean mayStopSound) {
        // Pause the countdown and stop looping background sound.
        // Called from PlayActivity.onPause() when the app is backgrounded.
        if (countdown != null) {
            countdown.setPaused(true);
            // The sound is stopped only when a countdown exists, so the welcome sound keeps
            // playing if the app is paused before the first question.
            sound.stop();
        }
    }

    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
    }

    public void handleClick(View clickedView) {
        // Central click router: every button and answer in the game funnels through here
        int viewId = clickedView.getId();

        switch (viewId) {
            case R.id.btnAudience:
                if (audienceAvailable) {
                    useAudience();
                }
                return;

            case R.id.btnClosePhone:
                closePhone();
                return;

            case R.id.btnFifty:
                if (fiftyAvailable) {
                    useFifty();
                }
                return;

            case R.id.btnGiveUp:
                giveUp();
                return;

            case R.id.btnPhone:
                if (phoneAvailable) {
                    usePhone();
                }
                return;

            case R.id.btnPromptNo:
                // The same "No" button is reused for different prompts;
                // promptState tells us which one we're responding to.
                if (promptState.equalsIgnoreCase(activity.getString(R.string.pt_answer))) {
                    // "Are you sure?" for answer — go back to choosing
                    resetAnswer();
                } else if (promptState.equalsIgnoreCase(activity.getString(R.string.pt_giveup))) {
                    // "Do you want to give up?" — continue playing
                    cancelGiveUp();
                } else if (promptState.equalsIgnoreCase(activity.getString(R.string.pt_playagain))) {
                    // "Play again?" — close the game screen
                    if (interstitialAd.a()) {
                        interstitialAd.b();
                    }
                    activity.finish();
                }
                return;

            case R.id.btnPromptYes:
                if (promptState.equalsIgnoreCase(activity.getString(R.string.pt_answer))) {
                    // Confirmed answer — reveal the result
                    revealAnswer();
                } else if (promptState.equalsIgnoreCase(activity.getString(R.string.pt_giveup))) {
                    // Confirmed give-up — walk away with prize
                    walkAway();
                } else if (promptState.equalsIgnoreCase(activity.getString(R.string.pt_playagain))) {
                    // Recreating the activity restarts a full game with fresh state and fresh
                    // lifelines.
                    activity.recreate();
                }
                return;

            case R.id.tvaa:
            case R.id.tvab:
            case R.id.tvac:
            case R.id.tvad:
                // Map view IDs to answer letters: A→"a", B→"b", C→"c", D→"d"
                String answerLetter;
                switch (viewId) {
                    case R.id.tvaa:
                        answerLetter = "a";
                        break;
                    case R.id.tvab:
                        answerLetter = "b";
                        break;
                    case R.id.tvac:
                        answerLetter = "c";
                        break;
                    default:
                        answerLetter = "d";
                        break;
                }
                chooseAnswer(clickedView, answerLetter);
                break;
        }
    }

    public void release() {
        // Called from PlayActivity.onDestroy() — remove the pending UI callback,
        // stop the timer, and stop the sound player.
        try {
            if (handler != null) {
                handler.removeCallbacks(pendingRunnable);
            }
        } catch (Exception ignored) {
        }
        cancelTimer();
        sound.stop();
    }

    public void setResumed(boolean value) {
        this.resumed = value;
    }

    public void handleBack() {
        // Back-press acts like tapping "give up" while the game layout is visible
        if (gameView.getGameLayout().getVisibility() == View.VISIBLE) {
            giveUp();
        }
    }
}
