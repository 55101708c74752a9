/*
 * Describes one scheduled round, with its start time in seconds, its prize amount, and the
 * currency code and label, and formats these for display. parse returns null unless both
 * "start_at" and "money" are present and non-empty.
 */
package com.app.game.trivia.data;

import android.text.TextUtils;

import app.net.callback.BaseUtils;
import app.util.helper.TimeUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;

import org.json.JSONObject;

public class TriviaTimeLineData {
    public long time;
    public int money;
    public String moneyUnit;
    public String moneyUnitText;
    public TriviaTimeLineData(long time, int money, String moneyUnit, String moneyUnitText) {
        this.time = time;
        this.money = money;
        this.moneyUnit = moneyUnit;
        this.moneyUnitText = moneyUnitText;
    }

    public static TriviaTimeLineData parse(JSONObject object) {
        TriviaTimeLineData data = null;
        if (object != null&&!TextUtils.isEmpty(object.optString("start_at"))&&!TextUtils.isEmpty(object.optString("money"))) {
            String moneyUnit = object.optString("money_unit");
            String moneyUnitText = object.optString("money_unit_text");
            data = new TriviaTimeLineData(object.optLong("start_at"),object.optInt("money"),moneyUnit,moneyUnitText);
        }
        return data;
    }

    public String getDayLabel(){
        long curTimes = System.currentTimeMillis() ;
        // time is in seconds, so it is multiplied by 1000 to compare with the millisecond clock.
        // The same day gives the today label, the next day the tomorrow label, and anything else a
        // formatted date.
        if(BaseUtils.isSameDay(time * 1000,curTimes)){
            return ApplicationDelegate.getApplication().getString(R.string.today);
        }else if(BaseUtils.isNextDay(time * 1000,curTimes)){
            return ApplicationDelegate.getApplication().getString(R.string.trivia_entrance_tomorrow);
        }else{
            return TimeUtils.formatDate( time);
        }
    }

    public String getMoneyText(){
        String label = "";
        // Amounts below 10,000,000 show in full; larger ones show as whole millions, cut off by
        // integer division, so 12,500,000 becomes the label followed by 12M.
        if(money<10000000)
            label = moneyUnitText+ String.valueOf(money);
        else
            label = moneyUnitText+(money/1000000) + "M";
        return label;
    }
}
