/*
 * Receives the badge-image request result and posts a BadgeUrlParseTask to the card's
 * mBaseHandler. Parsing and view updates therefore run on that handler's thread, using the card
 * and holder captured when the request started.
 */
package com.app.homepage.view.card;

import app.net.callback.ResultCallback;

public class PersonalInformationCard$BadgeUrlCallback
  implements ResultCallback
{
  public final PersonalInformationCard card;
  public final PersonalInformationCard.PersonalInformationCardHolder holder;
  
  public PersonalInformationCard$BadgeUrlCallback(PersonalInformationCard card, PersonalInformationCard.PersonalInformationCardHolder holder)
  {
    this.card = card;
    this.holder = holder;
  }
  
  @Override
  public void onResult(int code, Object result)
  {
    this.card.mBaseHandler.post(new PersonalInformationCard$BadgeUrlCallback$BadgeUrlParseTask(this, result, code));
  }
}
