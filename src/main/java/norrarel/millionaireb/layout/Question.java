/*
 * Immutable value for one question: the constructor takes all eight values and only getters
 * follow, so an instance never changes after it is built. GameView lowercases the answer and looks
 * it up in "abcd" to find the matching option's view, so the answer must be one of those four
 * letters in either case.
 */
package norrarel.millionaireb.layout;

/**
 * One quiz question as stored in the questions table: its text, four options, the right answer's
 * letter (a to d) and its level (1 to 15).
 */
public class Question {

    private final int id;
    private final String questionText;
    private final String optionA;
    private final String optionB;
    private final String optionC;
    private final String optionD;
    private final String answer;
    private final int level;

    public Question(int id, String questionText, String optionA, String optionB, String optionC,
            String optionD, String answer, int level) {
        this.id = id;
        this.questionText = questionText;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.answer = answer;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public String getQuestionText() {
        return questionText;
    }

    public int getLevel() {
        return level;
    }

    public String getAnswer() {
        return answer;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }
}
