package com.quarenor.model.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A Q&A question as one user sees it: the question text, its possible answers (answer id to
 * translated text), the answer of the user shown ({@code answer}) and the current user's own
 * ({@code myAnswer}), 0 meaning unanswered; the answers that user accepts from others, how
 * important that is, an explanation and whether the answer stays private.
 */
public class Question implements Serializable {

    private static final long serialVersionUID = 1L;

    private long questionId;
    private String userId;
    private String question;
    private HashMap<Integer, String> answers = new HashMap<Integer, String>();
    private int answer;
    private int myAnswer;
    private HashSet<Integer> accepted = new HashSet<Integer>();
    private int importance;
    private boolean isPrivate;
    private String explanation;

    public long getQuestionId() {
        return questionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQuestion() {
        return question;
    }

    public HashMap<Integer, String> getAnswers() {
        return answers;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public int getMyAnswer() {
        return myAnswer;
    }

    public HashSet<Integer> getAccepted() {
        return accepted;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    /**
     * A copy seen from the other side: the shown user's answer and the current user's swap, so a
     * question of another user's list can be answered (and its answer shown) as one's own.
     */
    public Question flipClone() {
        Question q = new Question();
        q.questionId = questionId;
        q.userId = userId;
        q.question = question;
        q.answers = new HashMap<Integer, String>(answers);
        q.answer = myAnswer;
        q.myAnswer = answer;
        q.accepted = new HashSet<Integer>(accepted);
        q.importance = importance;
        q.isPrivate = isPrivate;
        q.explanation = explanation;
        return q;
    }
}
