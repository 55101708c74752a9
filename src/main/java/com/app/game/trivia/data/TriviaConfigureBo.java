/*
 * Holds the trivia round configuration parsed from one server JSON object: the next round's time
 * and prize, the user's lives, money and rank, step durations, guide entries, currency units and
 * share links. parse reads each field with an opt lookup, so absent keys become 0, false or empty
 * strings, while the guide and currency lists stay null when their arrays are missing. The share
 * helpers choose a link by a type code, then either read an image or title from its query or
 * append the video id and a country code. The balance helpers prefix "$" for unit 0 and the unit
 * text otherwise.
 */
package com.app.game.trivia.data;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TriviaConfigureBo {
  public String vid;
  public long nextTime;
  public String nextMoney;
  public int currentLife;
  public String currentMoney;
  public int currentRank;
  public String share_url;
  public String inviteCode;
  public String uid;
  public int type;
  public List<GuideTriviaBean> getGuides() {
    return guides;
  }
  
  public List<GuideTriviaBean> guides;
  public int moneyUnit;//money_unit:0=美金,…
  public String moneyUnitText;//money_unit_text:美金文案
  public String getMoneyUnitText() {
    return moneyUnitText;
  }
  public String getMoneyUnitIcon() {
    return moneyUnitIcon;
  }
  public String currentBalance;//currentbanlance:当前单位金额
  public int moneyUnitShow;
  public String moneyUnitIcon;//money_unit_icon:单位图片

  /**
   * Type 1 picks the host link, 2 the success link, 3 the fail link, and any other value the live
   * link. The image is the "pic" query value. defImg is used when that value is absent or empty,
   * or when the URL cannot be parsed; for example, a live link ending in ?pic=a.png returns a.png.
   */
  public String getImgFromUrl(int type,String defImg){
    String url = liveShareUrl;
    if (type == 1)
      url = hostShareUrl;
    else if (type == 2)
      url = successShareUrl;
    else if (type == 3)
      url = failShareUrl;
    try {
        Uri shareUrl = Uri.parse(url);
        url = shareUrl.getQueryParameter("pic");
    } catch (Exception e) {
        e.printStackTrace();
        Log.e("TriviaConfigureBo","getImgFromUrl url :" +url );
        url = "";
    }
    if(TextUtils.isEmpty(url)){
      url = defImg;
    }
    return url;
  }
    /**
     * Same type mapping as getImgFromUrl. The "title" parameter comes back decoded once by
     * getQueryParameter, and defTitle is used when it is absent or the URL cannot be parsed.
     */
    public String getTitleFromUrl(int type,String defTitle){
        String url = liveShareUrl;
        if (type == 1)
            url = hostShareUrl;
        else if (type == 2)
            url = successShareUrl;
        else if (type == 3)
            url = failShareUrl;
        String title = "";
        try {
            Uri shareUrl = Uri.parse(url);
            title = shareUrl.getQueryParameter("title");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TriviaConfigureBo","getTitleFromUrl url :" +url);
        }
        // getQueryParameter returns null for a missing key, and isEmpty treats null as empty, so
        // both cases fall back to defTitle.
        if(TextUtils.isEmpty(title)){
            title = defTitle;
        }
        return title;
    }

    /**
     * info, gameType and topic are ignored; only type and countryCode reach getShortVideoUrl.
     */
    public String getVideoUrl(int type,String info,String gameType ,String topic,String countryCode){
        return getShortVideoUrl(type,countryCode);
    }
    /**
     * Type 2 picks the short success link, 3 the short fail link, and any other value the short
     * host link; unlike the image and title helpers, there is no live case here.
     */
    public String getShortVideoUrl(int type,String countryCode){
        String url = shortHostShareUrl;
        if (type == 2)
            url = shortSuccessShareUrl;
        else if (type == 3)
            url = shortFailShareUrl;
        try {
            // The suffix begins with "&", so it joins a query the stored link already has; for
            // example, a link ending ?a=1 with vid 77 and code US becomes
            // ?a=1&videoid=77&countryCode=US.
            url += "&videoid="+vid+"&countryCode="+countryCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
    /**
     * info and gameType are ignored.
     */
    public String getLiveVideoUrlWithCode(String info,String gameType ,String countryCode){
        return getLiveVideoUrl(countryCode);
    }
    /**
     * The suffix is added only when liveShareUrl is non-empty, but the base is always
     * shortLiveShareUrl; with an empty liveShareUrl, the short link comes back unchanged.
     */
    public String getLiveVideoUrl(String countryCode){
        String url = shortLiveShareUrl;
        if(!TextUtils.isEmpty(liveShareUrl)){
            try {
                url += "&videoid="+vid+"&countryCode="+countryCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }
  public String getShareUrl() {
    return share_url;
  }

  public long getAnswerLen() {
    return answerLen;
  }

  public long getCleanLen() {
    return cleanLen;
  }

  /**
   * Step durations, read from "ask_len", "answer_len", "clean_len", "explain_len" and "alert_len"
   * as given, with no unit conversion.
   */
  public long askLen;
  public long answerLen;
  public long cleanLen;
  public long explainLen;
  public long alertLen;

  public long getAlertLen() {
    return alertLen;
  }

  public long serverTime;
  public long getServerTime() {
    return serverTime;
  }
  public int getCurrentLife() {
    return currentLife;
  }

  /**
   * Unit 0 gives "$" plus currentmoney, so "5" becomes "$5". Any other unit gives the unit text, a
   * space and currentbanlance, so the two branches read different fields.
   */
  public String getCurrentBalanceText() {
    if(moneyUnit==0){
      return "$"+currentMoney;
    }else {
      return moneyUnitText + " " + currentBalance;
    }
  }

  public int getEndless() {
    return endless;
  }

  public String getVid() {
    return vid;
  }

  /**
   * Unlike getCurrentBalanceText, both branches use nextMoney; for example, unit text Gold with
   * nextmoney 100 gives "Gold 100".
   */
  public String getNextMoneyText() {
    if(moneyUnit==0){
      return "$"+nextMoney;
    }else {
      return moneyUnitText + " " + nextMoney;
    }
  }

  public int getMoneyUnit() {
    return moneyUnit;
  }

  public long getNextTime() {
    return nextTime;
  }

  /**
   * The share links start as empty strings rather than null, until parse or a caller sets them.
   */
  public String shortHostShareUrl="";
  public String shortSuccessShareUrl="";
  public String shortFailShareUrl="";
  public String shortLiveShareUrl="";
  public String hostShareUrl="";
  public String successShareUrl="";
  public String failShareUrl="";
  public String liveShareUrl="";


  /**
   * The raw "endless" value, 0 when absent.
   */
  public int endless = 0;

  /**
   * object must be non-null, since the first read dereferences it.
   */
  public static TriviaConfigureBo parse(JSONObject object) {
    TriviaConfigureBo info = new TriviaConfigureBo();
    info.vid = object.optString("vid");
    info.nextTime = object.optLong("nexttime");
    info.nextMoney = object.optString("nextmoney");
    info.currentLife = object.optInt("currentlife");
    info.currentMoney = object.optString("currentmoney");
    info.currentRank = object.optInt("currentrank");
    info.share_url = object.optString("share_url");
    info.inviteCode = object.optString("invite_code");
    info.uid = object.optString("uid");
    info.type = object.optInt("type");
    info.askLen = object.optLong("ask_len");
    info.answerLen = object.optLong("answer_len");
    info.cleanLen = object.optLong("clean_len");
    info.explainLen = object.optLong("explain_len");
    info.serverTime = object.optLong("server_time");
    info.alertLen = object.optLong("alert_len");
    // Each flag is true only for the value 1; any other value or a missing key gives false.
    info.started = object.optInt("hasStart")==1;
    info.obs = object.optInt("is_obs")==1;
    info.endless = object.optInt("endless");

      // guides stays null when "guide" is absent, and becomes an empty list for an empty array.
      JSONArray  array = object.optJSONArray("guide");
      if (array != null) {
          info.guides = new ArrayList<GuideTriviaBean>();
          for (int i = 0; i < array.length(); i++) {
              JSONObject lobject = null;
              try {
                  lobject = array.getJSONObject(i);
              } catch (JSONException e) {
                  e.printStackTrace();
              }
              GuideTriviaBean bean = new GuideTriviaBean();
              bean.title = lobject.optString("title");
              bean.content = lobject.optString("content");
              bean.imgUrl = lobject.optString("img_url");
              bean.url = lobject.optString("url");
              info.guides.add(bean);
          }
      }

    info.hostShareUrl=object.optString("host_share_url");
    info.successShareUrl=object.optString("success_share_url");
    info.failShareUrl=object.optString("fail_share_url");
    info.liveShareUrl=object.optString("live_share_url");
    info.shortHostShareUrl = object.optString("short_host_share_url");
    info.shortSuccessShareUrl = object.optString("short_success_share_url");
    info.shortFailShareUrl = object.optString("short_fail_share_url");
    info.shortLiveShareUrl = object.optString("short_live_share_url");
    info.moneyUnit=object.optInt("money_unit");
    info.moneyUnitText=object.optString("money_unit_text");
    info.currentBalance=object.optString("currentbanlance");
    info.moneyUnitShow=object.optInt("money_unit_show");
    info.moneyUnitIcon=object.optString("money_unit_icon");

    // optJSONObject gives null for an entry that is not an object, TriviaMoneyBo.parse turns that
    // into null, and the loop skips it, so the list can be shorter than the array.
    JSONArray moneyArray=object.optJSONArray("money_unit_list");
    if(moneyArray!=null){
      info.moneyUnitList=new ArrayList<TriviaMoneyBo>();
      for(int i=0;i<moneyArray.length();i++){
        TriviaMoneyBo moneyBo=TriviaMoneyBo.parse(moneyArray.optJSONObject(i));
        if(moneyBo!=null){
          info.moneyUnitList.add(moneyBo);
        }
      }
    }
    return info;
  }
  /**
   * Set from "hasStart"; isLate reads the same field.
   */
  public boolean started;
  public boolean isStarted() {
    return started;
  }

  /**
   * True only when "is_obs" is 1.
   */
  public boolean obs;
  public boolean isObs() {
    return obs;
  }

	/**
	 * @param currentLife the currentLife to set
	 */
	public void setCurrentLife(int currentLife) {
		this.currentLife = currentLife;
	}

  /**
   * Stays null unless the JSON carried "money_unit_list".
   */
  public ArrayList<TriviaMoneyBo> moneyUnitList;




  // The round as TriviaLiveController and TriviaGameController read it, under their names.
  /** The lives left ("currentlife"). */
  public int getLife() {
    return currentLife;
  }

  /** The next round's prize ("nextmoney"). */
  public String getMoney() {
    return nextMoney;
  }

  public List<GuideTriviaBean> getGuideList() {
    return guides;
  }

  /** The next round's start, in server seconds ("nexttime"). */
  public long getStartTime() {
    return nextTime;
  }

  /** The server's clock, in seconds ("server_time"). */
  public long getCurrentTime() {
    return serverTime;
  }

  /** No next round is scheduled. */
  public boolean isGameOver() {
    // A missing "nexttime" parses to 0, which counts as over, as does any negative value.
    return nextTime <= 0;
  }

  /** The round has already begun ("hasStart"): who comes now only watches. */
  public boolean isLate() {
    return started;
  }

  /**
   * The raw "type" value, 0 when the key was missing.
   */
  public int getStatus() {
    return type;
  }
}
