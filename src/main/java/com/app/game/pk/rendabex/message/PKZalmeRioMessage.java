/*
 * Models a PK result message parsed from a JSON string and builds the localized chat line for it.
 * The string constructor reads each key with opt*, so a missing key gives an empty string or zero,
 * and a malformed string leaves the defaults in place. getChatText picks host or audience wording
 * from the session user and the caller's uid, then picks win, loss or draw wording from winStatus.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * com.app.game.pk.rendabex.message
 * 超级吐槽
 */
@ServiceName("live:pkZalmeRioMessage")
@SuppressLint("ParcelCreator")
public class PKZalmeRioMessage extends AbsBaseMsgContent {
  private String pkId;
  private String myHostUid;
  private String otherHostUid;
  private String otherHostName;
  private int myHostScore;
  private int otherHostScore;
  private int winStatus;

  /**
   * Values expected in winStatus. getChatText compares against exactly these three, so any other
   * value produces an empty chat line.
   */
  public static final int STATUS_DRAW = 0;
  public static final int STATUS_WIN = 1;
  public static final int STATUS_LOSS = 2;

  public PKZalmeRioMessage() {
  }

  public PKZalmeRioMessage(String message) {
    super();
    try {
      JSONObject jsonObject = new JSONObject(message);
      pkId = jsonObject.optString("pkId");
      myHostUid = jsonObject.optString("myHostUid");
      otherHostUid = jsonObject.optString("otherHostUid");
      otherHostName = jsonObject.optString("otherHostName");
      myHostScore = jsonObject.optInt("myHostScore");
      otherHostScore = jsonObject.optInt("otherHostScore");
      // A missing winStatus key yields 0, which equals STATUS_DRAW, so such a message is shown
      // with the draw wording.
      winStatus = jsonObject.optInt("winStatus");
    } catch (JSONException e) {
    }
  }

  public void setPkId(String pkId) {
    this.pkId = pkId;
  }

  public void setMyHostUid(String myHostUid) {
    this.myHostUid = myHostUid;
  }

  public void setOtherHostUid(String otherHostUid) {
    this.otherHostUid = otherHostUid;
  }

  public void setOtherHostName(String otherHostName) {
    this.otherHostName = otherHostName;
  }

  public void setMyHostScore(int myHostScore) {
    this.myHostScore = myHostScore;
  }

  public void setOtherHostScore(int otherHostScore) {
    this.otherHostScore = otherHostScore;
  }

  public int getWinStatus() {
    return winStatus;
  }

  public void setWinStatus(int winStatus) {
    this.winStatus = winStatus;
  }

  public String getPkId() {
    return pkId;
  }

  public String getMyHostUid() {
    return myHostUid;
  }

  public String getOtherHostUid() {
    return otherHostUid;
  }

  public String getOtherHostName() {
    return otherHostName;
  }

  public int getMyHostScore() {
    return myHostScore;
  }

  public int getOtherHostScore() {
    return otherHostScore;
  }

  @Override public String toString() {
    return "PKZalmeRioMessage{"
        + "pkId='"
        + pkId
        + '\''
        + ", myHostUid='"
        + myHostUid
        + '\''
        + ", otherHostUid='"
        + otherHostUid
        + '\''
        + ", otherHostName='"
        + otherHostName
        + '\''
        + ", myHostScore='"
        + myHostScore
        + '\''
        + ", otherHostScore='"
        + otherHostScore
        + '\''
        + ", winStatus="
        + winStatus
        + '}';
  }

  /**
   * The host branch runs when the session user is myHostUid and formats otherHostName. The
   * audience branch runs when the passed uid equals myHostUid and formats the passed nickname
   * instead. For example, a session user equal to myHostUid with winStatus 2 returns
   * pk_super_screen_host_loss filled with otherHostName.
   */
  public String getChatText(String uid, String nickname) {
    String userId = UserSession.getInstance().getUserId();
    Context appContext = AppState.getAppContext();
    if (TextUtils.equals(myHostUid, userId)) {
      //我是主播
      if (winStatus == STATUS_WIN) {
        return appContext.getString(R.string.pk_super_screen_host_win, otherHostName);
      } else if (winStatus == STATUS_LOSS) {
        return appContext.getString(R.string.pk_super_screen_host_loss, otherHostName);
      } else if (winStatus == STATUS_DRAW) {
        return appContext.getString(R.string.pk_super_screen_host_draw, otherHostName);
      }
    } else if (TextUtils.equals(myHostUid, uid)) {
      if (winStatus == STATUS_WIN) {
        return appContext.getString(R.string.pk_super_screen_audience_win, nickname);
      } else if (winStatus == STATUS_LOSS) {
        return appContext.getString(R.string.pk_super_screen_audience_loss, nickname);
      } else if (winStatus == STATUS_DRAW) {
        return appContext.getString(R.string.pk_super_screen_audience_draw, nickname);
      }
    }
    // Returned when neither uid matches or winStatus is outside 0 to 2.
    return "";
  }
}
