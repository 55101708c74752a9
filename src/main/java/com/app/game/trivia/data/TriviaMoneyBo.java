/*
 * Holds one currency entry from "money_unit_list": the unit code, its label, its icon and the
 * balance in that unit. parse copies the four fields through the setters, so missing keys become 0
 * or empty strings.
 */
package com.app.game.trivia.data;

import org.json.JSONObject;

public class TriviaMoneyBo {
  public int moneyUnit;//money_unit:0=美金,…
  public String moneyUnitText;//money_unit_text:美金文案
  public String moneyUnitIcon;//money_unit_icon:单位图片
  public String moneyUnitBalance;//money_unit_balance:不同币,对应余额


  public static TriviaMoneyBo parse(JSONObject object) {
    // A null object returns null, which TriviaConfigureBo.parse relies on to skip an entry.
    if (object == null)
      return null;
    TriviaMoneyBo moneyBo = new TriviaMoneyBo();
    moneyBo.setMoneyUnit(object.optInt("money_unit"));
    moneyBo.setMoneyUnitText(object.optString("money_unit_text"));
    moneyBo.setMoneyUnitIcon(object.optString("money_unit_icon"));
    moneyBo.setMoneyUnitBalance(object.optString("money_unit_balance"));
    return moneyBo;
  }



  public void setMoneyUnit(int moneyUnit) {
    this.moneyUnit = moneyUnit;
  }

  public void setMoneyUnitText(String moneyUnitText) {
    this.moneyUnitText = moneyUnitText;
  }

  public void setMoneyUnitBalance(String moneyUnitBalance) {
    this.moneyUnitBalance = moneyUnitBalance;
  }

  public void setMoneyUnitIcon(String moneyUnitIcon) {
    this.moneyUnitIcon = moneyUnitIcon;
  }
}
