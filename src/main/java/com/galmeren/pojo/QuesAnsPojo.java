/*
 * Holds one Ask Imam entry: the question and answer, which QuestionAnswerAdapter reads for a row,
 * plus an id, an e-mail and a category id that callers can set here but not read back.
 */
package com.galmeren.pojo;

/**
 * One Ask Imam question with its answer
 *
 */
public class QuesAnsPojo {

    private long id;
    private String question;
    private String answer;
    private String email;
    private int categoryId;

    public void setId(long id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
