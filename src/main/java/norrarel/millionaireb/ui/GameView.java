/*
 * Binds the game screen's views once in initialize and then offers one method per visual change,
 * holding no game state beyond view references. initialize must run first: it sets the content
 * view and fills every field the other methods read. It also routes taps on the four answers, the
 * lifeline and give-up buttons, the prompt buttons and the phone close button to a single listener
 * chosen by the caller. setup then puts the screen into its start state. Timed board messages
 * clear themselves through one shared Runnable, and answer views are addressed by position 0 to 3
 * for letters a to d.
 */
package norrarel.millionaireb.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import norrarel.millionaireb.R;
import norrarel.millionaireb.layout.LayoutWeights;
import norrarel.millionaireb.layout.Question;
import norrarel.millionaireb.util.Animations;

/**
 * The game screen. Shows what GameController asks for and adds no game rules of its own.
 */
public class GameView {

    private Activity activity;
    private View gameLayout;
    private TextView board;
    private View promptPanel;
    private TextView promptText;
    private Button yesButton;
    private View phonePanel;
    private TextView suggestion;
    private View audiencePanel;
    private TextView levelText;
    private TextView prizeText;
    private TextView timerText;
    private TextView questionText;
    private TextView[] answers;
    /**
     * Lifeline buttons plus give-up, enabled and disabled together by lockButtons and showOptions.
     */
    private View[] buttons;
    private View giveUpButton;

    // Clears the board, unless a newer message has taken its place and cancelled it
    private final Runnable clearBoard = new Runnable() {
        @Override
        public void run() {
            board.setText("");
        }
    };

    /**
     * Returns this, so a caller can create and bind in one expression.
     */
    public GameView initialize(Activity hostActivity, View.OnClickListener clickListener) {
        activity = hostActivity;
        activity.setContentView(R.layout.activity_play);
        gameLayout = activity.findViewById(R.id.layoutGame);
        board = activity.findViewById(R.id.tvMessage);
        promptPanel = activity.findViewById(R.id.layoutPrompt);
        promptText = activity.findViewById(R.id.tvPrompt);
        yesButton = activity.findViewById(R.id.btnPromptYes);
        phonePanel = activity.findViewById(R.id.layoutPhone);
        suggestion = activity.findViewById(R.id.tvSuggestion);
        audiencePanel = activity.findViewById(R.id.layoutAudience);
        levelText = activity.findViewById(R.id.tvLevel);
        prizeText = activity.findViewById(R.id.tvPrize);
        timerText = activity.findViewById(R.id.tvTimer);
        questionText = activity.findViewById(R.id.tvQuestion);
        answers = new TextView[] {
                activity.findViewById(R.id.tvaa),
                activity.findViewById(R.id.tvab),
                activity.findViewById(R.id.tvac),
                activity.findViewById(R.id.tvad)
        };
        giveUpButton = activity.findViewById(R.id.btnGiveUp);
        // giveUpButton is also the array's last element, so lockButtons and showOptions cover it
        // as well.
        buttons = new View[] {
                activity.findViewById(R.id.btnFifty),
                activity.findViewById(R.id.btnPhone),
                activity.findViewById(R.id.btnAudience),
                giveUpButton
        };
        for (View answer : answers) {
            answer.setOnClickListener(clickListener);
        }
        for (View button : buttons) {
            button.setOnClickListener(clickListener);
        }
        yesButton.setOnClickListener(clickListener);
        activity.findViewById(R.id.btnPromptNo).setOnClickListener(clickListener);
        activity.findViewById(R.id.btnClosePhone).setOnClickListener(clickListener);
        return this;
    }

    public void setup() {
        resetLabels();
        lockButtons();
        hidePrompt();
        hidePanel();
        hideGiveUp();
        showPrize(activity.getString(R.string.rp_nol));
    }

    public void showMessage(String text, int seconds) {
        // Removing the pending clear first means only the latest message's timer runs: a 3 s
        // message replaced after 2 s by another 3 s message is not wiped 1 s later.
        board.removeCallbacks(clearBoard);
        board.setText(text);
        Animations.popIn(board);
        // The long multiply keeps large second counts from overflowing int milliseconds; 0 clears
        // the board on the looper's next pass.
        board.postDelayed(clearBoard, seconds * 1000L);
    }

    /**
     * Writes to the prompt panel rather than the board and pops the panel in; it stays until
     * hidePrompt.
     */
    public void setMessage(String text) {
        promptText.setText(text);
        Animations.popIn(promptPanel);
    }

    public void hidePrompt() {
        promptPanel.setVisibility(View.GONE);
    }

    public void setYesLabel(String text) {
        yesButton.setText(text);
    }

    public void showQuestion(Question question) {
        questionText.setText(question.getQuestionText());
        answers[0].setText("A: " + question.getOptionA());
        answers[1].setText("B: " + question.getOptionB());
        answers[2].setText("C: " + question.getOptionC());
        answers[3].setText("D: " + question.getOptionD());
    }

    /**
     * Also restores visibility, which hideAnswers and hideOptions may have taken away, and clears
     * the selected and activated marks.
     */
    public void resetLabels() {
        questionText.setText("");
        for (TextView answer : answers) {
            answer.setText("");
            answer.setSelected(false);
            answer.setActivated(false);
            answer.setVisibility(View.VISIBLE);
        }
    }

    public void showLevel(int level, String prize) {
        levelText.setText(activity.getString(R.string.soal_ke, level));
        showPrize(prize);
    }

    public void showPrize(String prize) {
        prizeText.setText(prize);
    }

    public void showTimer(int seconds) {
        timerText.setText(String.valueOf(seconds));
    }

    public void showSelected(View answer) {
        answer.setSelected(true);
    }

    /**
     * Unlike lockButtons, leaves the lifeline and give-up buttons as they are.
     */
    public void hideChoices() {
        setEnabled(answers, false);
    }

    public void showChoices() {
        setEnabled(answers, true);
    }

    /**
     * Returns to the state before an answer was tapped: no selection, no prompt, answers enabled.
     */
    public void showAnswerPrompt() {
        for (TextView answer : answers) {
            answer.setSelected(false);
        }
        hidePrompt();
        showChoices();
    }

    public void showCorrectAnswer(String letter) {
        // Maps a to 0 through d to 3 in either case; any other letter gives index -1 and an
        // ArrayIndexOutOfBoundsException.
        TextView answer = answers["abcd".indexOf(letter.toLowerCase())];
        // The activated mark stays on the right answer until resetLabels clears it.
        answer.setActivated(true);
        Animations.blink(answer);
    }

    public void hideAnswers() {
        for (TextView answer : answers) {
            answer.setVisibility(View.INVISIBLE);
        }
    }

    public void lockButtons() {
        setEnabled(answers, false);
        setEnabled(buttons, false);
    }

    public void showOptions() {
        setEnabled(answers, true);
        setEnabled(buttons, true);
    }

    public void hideOptions(int firstId, int secondId) {
        // INVISIBLE rather than GONE keeps the remaining views in their places.
        activity.findViewById(firstId).setVisibility(View.INVISIBLE);
        activity.findViewById(secondId).setVisibility(View.INVISIBLE);
    }

    public void showSuggestion(String text) {
        suggestion.setText(text);
        Animations.popIn(phonePanel);
    }

    public void showAudience(String letter) {
        // The zeros are overwritten: applyChoice sets the bar weights for the chosen letter, and
        // LayoutWeightsTest checks they total 100 when scaled by 1000.
        LayoutWeights weights = new LayoutWeights(0, 0, 0, 0);
        // Views go in bar and remainder pairs in a, b, c, d order.
        weights.setViews(bar(R.id.barA), bar(R.id.barRestA), bar(R.id.barB), bar(R.id.barRestB),
                bar(R.id.barC), bar(R.id.barRestC), bar(R.id.barD), bar(R.id.barRestD));
        weights.applyChoice(letter);
        Animations.popIn(audiencePanel);
    }

    public void hidePanel() {
        phonePanel.setVisibility(View.GONE);
        audiencePanel.setVisibility(View.GONE);
    }

    /**
     * Give-up is marked by its selected state, while enabling goes with the other buttons.
     */
    public void showGiveUp() {
        giveUpButton.setSelected(true);
    }

    public void hideGiveUp() {
        giveUpButton.setSelected(false);
    }

    public View getGameLayout() {
        return gameLayout;
    }

    /**
     * The generic findViewById infers LinearLayout, so a view of another type fails here with
     * ClassCastException.
     */
    private LinearLayout bar(int id) {
        return activity.findViewById(id);
    }

    private static void setEnabled(View[] views, boolean enabled) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }
}
