/*
 * Read access to one top winner's uid, nickname, face and money, each taking a default value and
 * an int argument.
 */
package com.app.game.trivia.data;

public interface TriviaTopWinnersBo {
  public String access_uid(String def,int rt);
  public String access_nickname(String def,int rt);
  public String access_face(String def,int rt);
  public String access_money(String def,int rt);
}
