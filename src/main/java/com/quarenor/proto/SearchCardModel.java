/*
 * One card in a search result list: a card type, a payload of any type and an optional array of
 * promos.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SearchCardModel implements Serializable {

  @Expose private SearchCardTypeEnum type;
  /**
   * The code never checks that data matches type; callers must read data according to type
   * themselves.
   */
  @Expose private Object data;
  @Expose private PromoModel[] promos;

  public SearchCardTypeEnum getType() {
    return type;
  }

  public void setType(SearchCardTypeEnum newType) {
    type = newType;
  }

  public Object getData() {
    return data;
  }

  public void setData(Object newData) {
    data = newData;
  }

  public PromoModel[] getPromos() {
    return promos;
  }

  public void setPromos(PromoModel[] newPromos) {
    promos = newPromos;
  }
}
