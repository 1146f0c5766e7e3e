package norrarel.millionaireb.layout;

/**
 * One quiz question as stored in the questions table: its text, four answers, the right answer's
 * letter (a to d) and its level (1 to 15).
 */
public class Question {

    private final int id;
    private final String questionText;
    private final String answerA;
    private final String answerB;
    private final String answerC;
    private final String answerD;
    private final String correctAnswer;
    private final int level;

    public Question(int id, String questionText, String answerA, String answerB, String answerC,
            String answerD, String correctAnswer, int level) {
        this.id = id;
        this.questionText = questionText;
        this.answerA = answerA;
        this.answerB = answerB;
        this.answerC = answerC;
        this.answerD = answerD;
        this.correctAnswer = correctAnswer;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getAnswerA() {
        return answerA;
    }

    public String getAnswerB() {
        return answerB;
    }

    public String getAnswerC() {
        return answerC;
    }

    public String getAnswerD() {
        return answerD;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public int getLevel() {
        return level;
    }

    public String getAnswer() {
        return correctAnswer;
    }

    public String getOptionA() {
        return answerA;
    }

    public String getOptionB() {
        return answerB;
    }

    public String getOptionC() {
        return answerC;
    }

    public String getOptionD() {
        return answerD;
    }
}
