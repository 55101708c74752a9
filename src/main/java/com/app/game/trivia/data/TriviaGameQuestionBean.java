/*
 * Holds one trivia question: title, image, position and total in the round, the canResurge and
 * published flags, two raw data strings, a group id, a user list and the answer choices.
 * parseAnswers builds the choice list from a JSON array of strings. updateAnswerCounts later
 * writes a count onto each choice by position, so both arrays must list the choices in the same
 * order. The other members are plain setters and getters.
 */
package com.app.game.trivia.data;

import android.util.Log;

import com.app.game.trivia.message.TriviaGameQuestionPublishContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TriviaGameQuestionBean {
  public String questionTitle;
  public String questionImg;
  public int questionTotalNum = 0;
  public int questionIndex = 0;
  public boolean canResurge = true;
  public boolean published = false;
  /**
   * Starts at -1 until setRealNum is called.
   */
  public int realNum = -1;
  public String data;
  public String data2;
  public String groupId;
  /**
   * Starts as an empty list; setUser replaces it with whatever list it is given.
   */
  public List<TriviaGameQuestionPublishContent.LeaveUser> user = new ArrayList<TriviaGameQuestionPublishContent.LeaveUser>();
  public List<TriviaGameAnswerBean> answers = new ArrayList<>();
  public boolean isPublished() {
    return published;
  }

  public void setQuestionIndex(int questionIndex) {
    this.questionIndex = questionIndex;
  }

  public void setQuestionTotalNum(int questionTotalNum) {
    this.questionTotalNum = questionTotalNum;
  }

  public void setRealNum(int realNum) {
    this.realNum = realNum;
  }

  public void setUser(List<TriviaGameQuestionPublishContent.LeaveUser> user) {
    this.user = user;
  }

  /**
   * Count i goes to answer i. With three answers, "[5,2,0]" sets each one. A longer array sets the
   * first three, then the list index error is caught; a malformed string changes nothing.
   */
  public void updateAnswerCounts(String countArrayJson) {
    try {
      JSONArray countArray = new JSONArray(countArrayJson);
      for (int i = 0; i < countArray.length(); i++) {
        int count = countArray.getInt(i);
        TriviaGameAnswerBean answerBean = getAnswers().get(i);
        answerBean.setCount(count);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setData2(String data2) {
    this.data2 = data2;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  public void setQuestionImg(String questionImg) {
    this.questionImg = questionImg;
  }

  /**
   * Appends to any existing answers, so a second call adds the choices again after the first ones.
   * Each new answer's count starts at the number of choices until updateAnswerCounts overwrites
   * it; for example, ["A","B","C"] adds three answers with indexes 0 to 2 and count 3.
   */
  public void parseAnswers(String jsonStringOfChoices) {
    //answers
    try {
      JSONArray arLines = new JSONArray(jsonStringOfChoices);
      if (arLines.length() > 0) {
        for (int i = 0; i < arLines.length(); i++) {
          String str = arLines.getString(i);
          Log.e("jdoe","s:::::"+str);
          TriviaGameAnswerBean answerBean = new TriviaGameAnswerBean(str, arLines.length(), i);
          answers.add(answerBean);
        }
      }
    } catch (JSONException e) {
      // A malformed string adds nothing, and an error partway through keeps the answers already
      // added.
      e.printStackTrace();
    }
    this.answers = answers;
  }

  public String getData() {
    return data;
  }

  public String getGroupId() {
    return groupId;
  }

  public List<TriviaGameQuestionPublishContent.LeaveUser> getUser() {
    return user;
  }

  public void setQuestionTitle(String questionTitle) {
    this.questionTitle = questionTitle;
  }

  public void setCanResurge(boolean canResurge) {
    this.canResurge = canResurge;
  }

  public void setData(String data) {
    this.data = data;
  }

  public String getData2() {
    return data2;
  }

  public void setPublished(boolean published) {
    this.published = published;
  }

  @Override
  public String toString() {
    // Text for logging that covers the scalar fields only; answers and user are left out.
    return "TriviaGameQuestionBean:questionTitle=" + questionTitle + "  questionImg=" + questionImg + "  questionTotalNum=" + questionTotalNum +
            "  questionIndex=" + questionIndex + "  isCanResurge=" + canResurge + "  isCanResurge=" + canResurge + "  isPublish=" + published + "  realNum=" + realNum +
            "  data=" + data + "  data2=" + data2 + "  groupId=" + groupId;
  }

  public String getQuestionImg() {
    return questionImg;
  }

  public int getQuestionIndex() {
    return questionIndex;
  }

  public List<TriviaGameAnswerBean> getAnswers() {
    return answers;
  }

  public String getQuestionTitle() {
    return questionTitle;
  }

  public int getRealNum() {
    return realNum;
  }

  public boolean isCanResurge() {
    return canResurge;
  }
}
