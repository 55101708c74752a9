package com.app.game.trivia.data;

import com.dotwater.propertydynimic.data.PropertyObject;

/**
 * One winner, read through accessors; each takes def and rt.
 */
public interface TriviaTopWinnersBo extends PropertyObject {
  public String access_uid(String def,int rt);
  public String access_nickname(String def,int rt);
  public String access_face(String def,int rt);
  public String access_money(String def,int rt);
}
