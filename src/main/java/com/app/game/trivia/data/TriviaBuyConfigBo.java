/*
 * Parses a purchase configuration: the user's own money, the currency unit and its label, and a
 * list of price rows that each pair a number of lives with a money amount. parse fills the fields
 * through the setters and returns null only when the object itself is null.
 */
package com.app.game.trivia.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TriviaBuyConfigBo {
  public double selfMoney;
  public int moneyUnit;
  public String moneyUnitText;
  public void setItems(ArrayList<TriviaBuyConfigItem> items) {
    this.items = items;
  }
  public void setMoneyUnit(int moneyUnit) {
    this.moneyUnit = moneyUnit;
  }
  public void setMoneyUnitText(String moneyUnitText) {
    this.moneyUnitText = moneyUnitText;
  }

  public double getSelfMoney() {
    return selfMoney;
  }
  public void setSelfMoney(double selfMoney) {
    this.selfMoney = selfMoney;
  }
  public ArrayList<TriviaBuyConfigItem> items;

  public ArrayList<TriviaBuyConfigItem> getItems() {
    return items;
  }

  public static TriviaBuyConfigBo parse(JSONObject jsonObject) {
    if(jsonObject==null)
      return null;
    TriviaBuyConfigBo info=new TriviaBuyConfigBo();
    // A missing "self_money" gives NaN rather than zero, because optDouble defaults to NaN.
    info.setSelfMoney(jsonObject.optDouble("self_money"));
    info.setMoneyUnit(jsonObject.optInt("money_unit"));
    info.setMoneyUnitText(jsonObject.optString("money_unit_text"));
    JSONArray array=jsonObject.optJSONArray("list");
    ArrayList<TriviaBuyConfigItem> items = null;
    // items stays null when "list" is absent or empty, so callers of getItems must handle null
    // rather than an empty list.
    if(array!=null&&array.length()>0){
      items=new ArrayList<TriviaBuyConfigItem>();
      for(int i=0;i<array.length();i++){
        JSONObject object=array.optJSONObject(i);
        TriviaBuyConfigItem item = new TriviaBuyConfigItem();
        item.life=object.optInt("life");
        item.money=object.optDouble("money");
        items.add(item);
      }
      info.setItems(items);
    }
    return info;
  }

  /**
   * One price row: the lives bought and their money cost.
   */
  public static class TriviaBuyConfigItem{
    public int life;
    public double money;
  }

}
