/*
 * Holds one answer choice: its text, its position among the choices, a count that
 * TriviaGameQuestionBean.updateAnswerCounts overwrites, and whether the user picked it.
 */
package com.app.game.trivia.data;

public class TriviaGameAnswerBean {
  public String text;
  public int count = 0;
  public int index = 0;
  public boolean selected = false;

  public TriviaGameAnswerBean(String text, int count, int index) {
    this.text = text;
    this.count = count;
    this.index = index;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public String getText() {
    return text;
  }

  public int getCount() {
    return count;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public boolean isSelected() {
    return selected;
  }
  
}
