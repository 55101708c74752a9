/*
 * Models a PK taunt message that arrives as a JSON string and turns it into UI decisions for the
 * current viewer. The string constructor fills every field with opt* lookups, so a missing key
 * yields an empty string or zero, while a malformed string leaves all fields at their Java
 * defaults. needShowBtn and getChatText both compare myHostUid and ridiculeHostUid against user
 * ids, so their results depend on the same uids staying consistent. createGiftInfo exposes the
 * taunt icon as a Gift preview.
 */
package com.app.game.pk.rendabex.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.app.livesdk.R;
import com.live.immsgmodel.AbsBaseMsgContent;

import app.context.AppState;
import app.user.session.UserSession;
import im.api.ServiceName;
import gift.model.Gift;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * com.app.game.pk.rendabex.message
 * pk嘲讽消息
 */
@ServiceName("live:pkRidiculeMessage")
@SuppressLint("ParcelCreator")
public class PKRidiculeMsgContent extends AbsBaseMsgContent {
  private int isFirstSend;  //是否第一次发送
  private String pkId;
  private String myHostUid;
  private String otherHostUid;
  private String otherHostName;
  /**
   * Uid of the host being taunted; it is compared with myHostUid and otherHostUid to choose the
   * wording and to decide whether the button applies.
   */
  private String ridiculeHostUid;
  private String initiatorUid;
  private String initiatorName;
  private String ridiculeThumbnail;
  private String ridiculeIcon;
  /**
   * Read with optLong from the "diamond" key. It is shown as a decimal string only in the host
   * wording used when the other host is taunted.
   */
  private long diamond;

  public PKRidiculeMsgContent() {
  }

  public PKRidiculeMsgContent(String message) {
    super();
    try {
      JSONObject jsonObject = new JSONObject(message);
      // Stored from the JSON key "first". Only the value 1 enables the button in needShowBtn, and
      // a missing key gives 0.
      isFirstSend = jsonObject.optInt("first");
      pkId = jsonObject.optString("pkId");
      myHostUid = jsonObject.optString("myHostUid");
      otherHostUid = jsonObject.optString("otherHostUid");
      otherHostName = jsonObject.optString("otherHostName");
      ridiculeHostUid = jsonObject.optString("ridiculeHostUid");
      initiatorUid = jsonObject.optString("initiatorUid");
      initiatorName = jsonObject.optString("initiatorName");
      ridiculeThumbnail = jsonObject.optString("ridiculeThumbnail");
      ridiculeIcon = jsonObject.optString("ridiculeIcon");
      diamond = jsonObject.optLong("diamond");
    } catch (JSONException e) {
    }
  }

  public int getIsFirstSend() {
    return isFirstSend;
  }

  public void setIsFirstSend(int isFirstSend) {
    this.isFirstSend = isFirstSend;
  }

  public String getPkId() {
    return pkId;
  }

  public void setPkId(String pkId) {
    this.pkId = pkId;
  }

  public String getMyHostUid() {
    return myHostUid;
  }

  public void setMyHostUid(String myHostUid) {
    this.myHostUid = myHostUid;
  }

  public String getOtherHostUid() {
    return otherHostUid;
  }

  public void setOtherHostUid(String otherHostUid) {
    this.otherHostUid = otherHostUid;
  }

  public String getOtherHostName() {
    return otherHostName;
  }

  public void setOtherHostName(String otherHostName) {
    this.otherHostName = otherHostName;
  }

  public String getRidiculeHostUid() {
    return ridiculeHostUid;
  }

  public void setRidiculeHostUid(String ridiculeHostUid) {
    this.ridiculeHostUid = ridiculeHostUid;
  }

  public String getInitiatorUid() {
    return initiatorUid;
  }

  public void setInitiatorUid(String initiatorUid) {
    this.initiatorUid = initiatorUid;
  }

  public String getInitiatorName() {
    return initiatorName;
  }

  public void setInitiatorName(String initiatorName) {
    this.initiatorName = initiatorName;
  }

  public String getRidiculeThumbnail() {
    return ridiculeThumbnail;
  }

  public void setRidiculeThumbnail(String ridiculeThumbnail) {
    this.ridiculeThumbnail = ridiculeThumbnail;
  }

  public String getRidiculeIcon() {
    return ridiculeIcon;
  }

  public void setRidiculeIcon(String ridiculeIcon) {
    this.ridiculeIcon = ridiculeIcon;
  }

  public long getDiamond() {
    return diamond;
  }

  public void setDiamond(long diamond) {
    this.diamond = diamond;
  }

  /**
   * True only when all three hold: the given user is myHostUid, that host is the one taunted, and
   * isFirstSend is 1. For example, myHostUid "A", ridiculeHostUid "A", userId "A" and first 1 give
   * true, while first 0 or ridiculeHostUid "B" give false.
   */
  public boolean needShowBtn(String userId) {
    return TextUtils.equals(myHostUid, userId) && TextUtils.equals(ridiculeHostUid, myHostUid) && isFirstSend ==1;
  }

  /**
   * Builds a new Gift whose only field set here is the preview URL, taken from ridiculeIcon.
   */
  public Gift createGiftInfo() {
    Gift gift = new Gift();
    gift.setPreviewUrl(getRidiculeIcon());
    return gift;
  }

  @Override public String toString() {
    return "PKRidiculeMsgContent{"
        + "pkId='"
        + pkId
        + '\''
        + ", isFirstSend="
        + isFirstSend
        + ", myHostUid='"
        + myHostUid
        + '\''
        + ", otherHostUid='"
        + otherHostUid
        + '\''
        + ", otherHostName='"
        + otherHostName
        + '\''
        + ", ridiculeHostUid='"
        + ridiculeHostUid
        + '\''
        + ", initiatorUid='"
        + initiatorUid
        + '\''
        + ", initiatorName='"
        + initiatorName
        + '\''
        + ", ridiculeThumbnail='"
        + ridiculeThumbnail
        + '\''
        + ", ridiculeIcon='"
        + ridiculeIcon
        + '\''
        + ", diamond="
        + diamond
        + '}';
  }

  /**
   * Chooses a localized line by role. If the session user is myHostUid the host strings are used;
   * otherwise, if uid1 equals myHostUid, the audience strings are used. Within each role,
   * ridiculeHostUid equal to myHostUid picks the receive wording and equal to otherHostUid picks
   * the send wording.
   */
  public String getChatText(String uid1, String userByUid1) {
    String userId = UserSession.getInstance().getUserId();
    Context appContext = AppState.getAppContext();
    if (TextUtils.equals(myHostUid, userId)) {
      if (TextUtils.equals(ridiculeHostUid, myHostUid)) {
        return appContext.getString(R.string.pk_ridicule_receive_host, initiatorName);
      } else if (TextUtils.equals(ridiculeHostUid, otherHostUid)) {
        // The host send wording takes three arguments in this order: initiator name, other host
        // name and the diamond count as text.
        return appContext.getString(R.string.pk_ridicule_send_host, initiatorName, otherHostName,String.valueOf(diamond));
      }
    } else if (TextUtils.equals(myHostUid, uid1)) {
      //我是观众
      if (TextUtils.equals(ridiculeHostUid, myHostUid)) {
        return appContext.getString(R.string.pk_ridicule_normal_receive_audience, initiatorName);
      } else if (TextUtils.equals(ridiculeHostUid, otherHostUid)) {
        return appContext.getString(R.string.pk_ridicule_send_audience, initiatorName, otherHostName);
      }
    }
    // Reached when neither role matches or the taunted uid equals neither host, so callers get an
    // empty string rather than null.
    return "";
  }
}
