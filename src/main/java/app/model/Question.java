/*
 * Holds one quiz question: the topic it belongs to, its text, four option strings and the answer,
 * with an id field kept apart from the rest.
 */
package app.model;

/**
 * A quiz question with its four options and the text of the right one.
 */
public class Question {
    /**
     * Stays 0 unless setId is called, because neither constructor sets it.
     */
    private int id;
    private String topicId;
    private String question;
    private String optionA, optionB, optionC, optionD;
    /**
     * The answer is stored as text, so checking a choice means comparing it with an option string,
     * not with a letter.
     */
    private String answer;

    /**
     * Leaves every field null and the id at 0, so the fields can be filled through the setters.
     */
    public Question() {
    }

    /**
     * Sets every field except the id.
     */
    public Question(String topicId, String question, String optionA, String optionB, String optionC,
                    String optionD, String answer) {
        this.topicId = topicId;
        this.question = question;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.answer = answer;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
