/*
 * Holds the anchor level-up payload (star count, star-up flag, level and a list of privilege
 * entries) and moves it between JSON text and Android Parcels. fromJson and toJson share the keys
 * "star", "isstarup", "level" and "priv". The nested AnchorPrivInfo converts each privilege entry
 * the same way. The Parcel constructor and writeToParcel must keep the same field order, here and
 * in AnchorPrivInfo, or values read back will be misaligned.
 */
package com.cmcm.user.anchor.level;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AnchorLevelUpData implements Parcelable {

  public int star;            // 星级
  public int starUp;          // 是否升星
  public int level;           // 主播等级
  public ArrayList<AnchorPrivInfo> privInfos; // 权限列表

  public AnchorLevelUpData() {
  }

  public static final Creator<AnchorLevelUpData> CREATOR = new Creator<AnchorLevelUpData>() {
    @Override
    public AnchorLevelUpData createFromParcel(Parcel in) {
      return new AnchorLevelUpData(in);
    }

    @Override
    public AnchorLevelUpData[] newArray(int size) {
      return new AnchorLevelUpData[size];
    }
  };

  /**
   * Never returns null. Empty input or malformed JSON gives an object with zero fields and null
   * privInfos, and missing keys read as 0 through optInt. privInfos stays null when "priv" is
   * absent but becomes an empty list when "priv" is an empty array.
   */
  public static AnchorLevelUpData fromJson(String json) {
    AnchorLevelUpData result = new AnchorLevelUpData();
    if (TextUtils.isEmpty(json)) {
      return result;
    }
    try {
      JSONObject jsonObject = new JSONObject(json);
      result.star = jsonObject.optInt("star");
      result.starUp = jsonObject.optInt("isstarup");
      result.level = jsonObject.optInt("level");
      JSONArray jsonArray = jsonObject.optJSONArray("priv");
      if (jsonArray != null) {
        result.privInfos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
          // Each element is read as a string and parsed again. The array may therefore hold JSON
          // strings, as toJson writes them, or nested objects, whose string form is their JSON
          // text.
          AnchorPrivInfo item = AnchorPrivInfo.fromJson(jsonArray.optString(i));
          if (item != null) {
            result.privInfos.add(item);
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Returns an empty string when a put throws JSONException. The "priv" key is written only when
   * privInfos is non-null, so a null list and an empty list stay distinct on a round trip through
   * fromJson.
   */
  public String toJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("star", star);
      jsonObject.put("level", level);
      jsonObject.put("isstarup", starUp);
      if (privInfos != null) {
        JSONArray jsonArray = new JSONArray();
        for (AnchorPrivInfo info : privInfos) {
          // Adds the entry's JSON text as a string element, not as a nested object.
          jsonArray.put(info.toJson());
        }
        jsonObject.put("priv", jsonArray);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
    return jsonObject.toString();
  }

  public AnchorLevelUpData(Parcel in) {
    star = in.readInt();
    starUp = in.readInt();
    level = in.readInt();
    // Yields null when writeToParcel was given a null list, so the null/empty distinction also
    // survives parceling.
    privInfos = in.createTypedArrayList(AnchorPrivInfo.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(star);
    dest.writeInt(starUp);
    dest.writeInt(level);
    dest.writeTypedList(privInfos);
  }

  public static final class AnchorPrivInfo implements Parcelable {

    public int type;            // 类型
    public String desc;         // 描述文字
    public int num;             // 数值
    public String url;

    public AnchorPrivInfo() {
    }

    public static final Creator<AnchorPrivInfo> CREATOR = new Creator<AnchorPrivInfo>() {
      @Override
      public AnchorPrivInfo createFromParcel(Parcel in) {
        return new AnchorPrivInfo(in);
      }

      @Override
      public AnchorPrivInfo[] newArray(int size) {
        return new AnchorPrivInfo[size];
      }
    };

    /**
     * Like the outer fromJson, it returns a new object even when parsing fails. A missing "desc"
     * or "url" becomes an empty string, and missing numbers become 0.
     */
    public static AnchorPrivInfo fromJson(String json) {
      AnchorPrivInfo anchorPrivInfo = new AnchorPrivInfo();
      try {
        JSONObject jsonObject = new JSONObject(json);
        anchorPrivInfo.type = jsonObject.optInt("type");
        anchorPrivInfo.desc = jsonObject.optString("desc");
        anchorPrivInfo.num = jsonObject.optInt("num");
        anchorPrivInfo.url = jsonObject.optString("url");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return anchorPrivInfo;
    }

    public String toJson() {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("type", type);
        jsonObject.put("desc", desc);
        jsonObject.put("num", num);
        jsonObject.put("url", url);
      } catch (JSONException e) {
        e.printStackTrace();
        return "";
      }
      return jsonObject.toString();
    }

    /**
     * Order must match writeToParcel: type, desc, num, url.
     */
    public AnchorPrivInfo(Parcel in) {
      type = in.readInt();
      desc = in.readString();
      num = in.readInt();
      url = in.readString();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(type);
      dest.writeString(desc);
      dest.writeInt(num);
      dest.writeString(url);
    }
  }
}
