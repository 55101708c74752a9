/*
 * Carries a punishment sticker display for a PK: receiver id, pk id, show time and a list of
 * stickers, each an id and an image. It is built either from JSON content or from a Parcel.
 * writeToParcel writes recieveId, pkId, showTime and then the sticker list, which is the same
 * order the Parcel constructor reads them. The nested Sticker type is itself Parcelable, so the
 * list can travel through writeTypedList and readTypedList.
 */
package com.app.game.pk.rendabex.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * com.app.game.pk.rendabex.message
 * 用户榜惩罚礼物展示
 */
@ServiceName("live:pkusertoppunishgiftmsg")
public class RendaBexUserTopPunishGiftMsgContent extends AbsBaseMsgContent
        implements Parcelable {
  private String recieveId;
  private String pkId;
  private long showTime;
  private List<Sticker> stickers;

  public RendaBexUserTopPunishGiftMsgContent() {

  }

  public RendaBexUserTopPunishGiftMsgContent(Parcel parcel) {
    this.recieveId = ParcelUtils.readFromParcel(parcel);
    this.pkId = ParcelUtils.readFromParcel(parcel);
    showTime = ParcelUtils.readLongFromParcel(parcel);
    // readTypedList fills an existing list, so the list is created first. After unparceling,
    // stickers is therefore non-null even when empty.
    stickers = new ArrayList<>();
    parcel.readTypedList(stickers, Sticker.CREATOR);
  }

  public String getPkId() {
    return pkId;
  }

  public String getRecieveId() {
    return recieveId;
  }

  public long getShowTime() {
    return showTime;
  }

  public List<Sticker> getStickers() {
    return stickers;
  }

  @Override public String toString() {
    return "RendaBexUserTopPunishGiftMsgContent{"
        + "recieveId='"
        + recieveId
        + '\''
        + ", pkId='"
        + pkId
        + '\''
        + ", showTime='"
        + showTime
        + '\''
        + ", stickers="
        + stickers
        + '}';
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel out, int flags) {
    out.writeString(recieveId);
    out.writeString(pkId);
    out.writeLong(showTime);
    out.writeTypedList(stickers);
  }

  public RendaBexUserTopPunishGiftMsgContent(String content) {
    super();
    try {
      JSONObject object = new JSONObject(content);
      recieveId = object.optString("recieveId");
      pkId = object.optString("pkId");
      showTime = object.optLong("showTime");
      // stickers is only created when the array exists and has at least one element. After JSON
      // parsing, getStickers therefore returns null for a missing or empty array.
      JSONArray jsonArray = object.optJSONArray("stickers");
      if (null != jsonArray) {
        if (jsonArray.length() > 0) {
          stickers = new ArrayList<>();
          for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject stickerJson = jsonArray.optJSONObject(index);
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array: [{"stickerId":"s"}, 5] yields one sticker.
            if (null != stickerJson) {
              Sticker sticker = new Sticker();
              Sticker.setStickerId(sticker, stickerJson.optString("stickerId"));
              Sticker.setStickerImg(sticker, stickerJson.optString("stickerImg"));
              stickers.add(sticker);
            }
          }
        }
      }
    } catch (JSONException e) {
      // Only the JSONObject constructor can throw here, so malformed content leaves every field at
      // its default: null strings, zero showTime and null stickers.
      e.printStackTrace();
    }
  }

  /**
   * Rebuilds an instance through the Parcel constructor.
   */
  public static final Creator<RendaBexUserTopPunishGiftMsgContent> CREATOR =
      new Creator<RendaBexUserTopPunishGiftMsgContent>() {
        @Override public RendaBexUserTopPunishGiftMsgContent createFromParcel(Parcel source) {
          return new RendaBexUserTopPunishGiftMsgContent(source);
        }

        @Override public RendaBexUserTopPunishGiftMsgContent[] newArray(int size) {
          return new RendaBexUserTopPunishGiftMsgContent[size];
        }
      };

  public static class Sticker implements Parcelable {
    public String stickerId;
    public String stickerImg;

    public Sticker() {

    }

    /**
     * Reads stickerId and then stickerImg, the same order writeToParcel writes them.
     */
    public Sticker(Parcel parcel) {
      this.stickerId = parcel.readString();
      this.stickerImg = parcel.readString();
    }

    /**
     * Static setter that assigns to the given Sticker and returns the stored value. The JSON
     * constructor ignores the return value.
     */
    public static String setStickerId(Sticker target, String stickerId) {
      target.stickerId = stickerId;
      return target.stickerId;
    }

    public static String setStickerImg(Sticker target, String stickerImg) {
      target.stickerImg = stickerImg;
      return target.stickerImg;
    }

    public String getStickerId() {
      return stickerId;
    }

    public String getStickerImg() {
      return stickerImg;
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
      @Override public Sticker createFromParcel(Parcel source) {
        return new Sticker(source);
      }

      @Override public Sticker[] newArray(int size) {
        return new Sticker[size];
      }
    };

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.stickerId);
      dest.writeString(this.stickerImg);
    }

    @Override public String toString() {
      return "Sticker{" + "stickerId='" + stickerId + '\'' + ", stickerImg='" + stickerImg + '\'' + '}';
    }
  }
}
