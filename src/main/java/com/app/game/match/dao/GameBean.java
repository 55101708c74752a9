/*
 * Holds one game entry parsed from a server JSON object and carries it between Android components
 * as a Parcelable. fromJson fills each field from its key, with a default when the key is missing.
 * writeToParcel and the Parcel constructor must keep the same field order, with the color list
 * sent as a count followed by that many ints.
 */
package com.app.game.match.dao;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameBean implements Parcelable {

    public String area;
    public int playNum;
    public String title;
    public String picUrl;
    public String gameid;
    public String gameUrl;
    public String status;
    public List<Integer> colors = new ArrayList<>();


    /**
     * A null json throws here, and GameMatchMessage passes optJSONObject results straight in, so a
     * missing game key fails at this point.
     */
    public static GameBean fromJson(JSONObject json) {
        GameBean info = new GameBean();

        info.status = json.optString("status");
        info.area = json.optString("area", "");
        // Prefers the gameid key, then game_id, then the text 0.
        info.gameid = json.optString("gameid", json.optString("game_id", "0"));
        info.gameUrl = json.optString("game_url", "");
        info.picUrl = json.optString("pic", "");
        info.title = json.optString("title", "");
        info.playNum = json.optInt("playnum", 120);

        // comma-separated color strings
        String color = json.optString("color");
        // All-or-nothing: if any token fails to parse, for example "#FF0000,xyz", the exception is
        // swallowed and colors stays the empty list from the field initializer.
        try {
            if (!TextUtils.isEmpty(color)) {
                List<Integer> colors = new ArrayList<>();
                String[] colorPair = color.split(",");
                for (int i = 0 ; i < colorPair.length ; i++) {
                    colors.add(Color.parseColor(colorPair[i]));
                }
                info.colors = colors;
            }
        } catch (Exception ignore){
        }

        return info;
    }

    public GameBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(area);
        dest.writeString(gameid);
        dest.writeString(title);
        dest.writeString(picUrl);
        dest.writeString(gameUrl);
        dest.writeString(status);
        // The count prefix tells the Parcel constructor how many ints follow.
        dest.writeInt(colors.size());
        for (int i = 0 ; i < colors.size() ; i++) {
            dest.writeInt(colors.get(i));
        }
    }

    public static final Parcelable.Creator<GameBean> CREATOR = new Creator<GameBean>() {
        @Override
        public GameBean createFromParcel(Parcel source) {
            return new GameBean(source);
        }

        @Override
        public GameBean[] newArray(int size) {
            return new GameBean[size];
        }
    };

    public GameBean(Parcel in) {
        area = in.readString();
        gameid = in.readString();
        title = in.readString();
        picUrl = in.readString();
        gameUrl = in.readString();
        status = in.readString();
        // Reads in the exact order writeToParcel wrote; a mismatch would shift every later value.
        int size = in.readInt();
        colors = new ArrayList<>();
        for (int i = 0 ; i < size ; i++) {
            colors.add(in.readInt());
        }
    }
}
