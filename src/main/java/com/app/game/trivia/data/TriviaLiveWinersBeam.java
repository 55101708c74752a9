/*
 * Holds the result of a live round: a list of top winners, the winner count, a rank and whether
 * the user won, each set through its setter. winners stays null until setWinners is called, and
 * the numbers start at 0.
 */
package com.app.game.trivia.data;

import java.util.List;

public class TriviaLiveWinersBeam {

  public List<TriviaTopWinnersBo> winners  = null;
  public int winnerCount = 0;
  public int rank = 0;
  public boolean won = false;


  public int getRank() {
    return rank;
  }

  public int getWinnerCount() {
    return winnerCount;
  }

  public List<TriviaTopWinnersBo> getWinners() {
    return winners;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  public void setWinnerCount(int winnerCount) {
    this.winnerCount = winnerCount;
  }

  public void setWinners(List<TriviaTopWinnersBo> winners) {
    this.winners = winners;
  }

  public void setWon(boolean won) {
    this.won = won;
  }

}
