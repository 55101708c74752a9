/*
 * Holds a turntable congratulation message received over IM: a template text, the image and text
 * placeholder tokens in it, ordered lists of values that replace those tokens, and where the
 * message is shown. MsgFlowHelper reads these fields to build the displayed text.
 */
package com.app.game.turnplate.msg;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 恭喜消息体文件
 */
@CMMessageTag(value = "calvatra:turntablecomwinmsg")
@SuppressLint("ParcelCreator")
public class PlateWinGiftMsgContent extends AbsBaseMsgContent {
    public static final int SYSMSG_SHOW_TOP  = 0;
    public static final int SYSMSG_SHOW_BOTH = 1;
    public static final int SYSMSG_SHOW_MSG  = 2;

    public String mMessage = "";
    /**
     * Entries are used in order: the n-th one replaces the n-th remaining placeholder occurrence.
     * parse appends, so parsing again adds to the lists.
     */
    public List<String> mTextHolderList = new ArrayList<>();
    public List<String> mImageHolderList = new ArrayList<>();
    public String mImageHolder = "";
    public String mTextHolder = "";
    public int showSeat = SYSMSG_SHOW_TOP;//展示位置: 0 顶部滚动消息展示；1 公聊区/顶部消息展示, 2 公聊区系统消息展示

    public PlateWinGiftMsgContent(String json) {
        parse(json);
    }

    public void parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.mMessage = object.optString("msg_pic");
            this.mImageHolder = object.optString("placeholder_img");
            this.mTextHolder = object.optString("placeholder_name");
            // A missing showSeat reads as 0, the same as SYSMSG_SHOW_TOP.
            this.showSeat = object.optInt("showSeat");

            JSONArray nameArr = object.optJSONArray("name");
            for (int i = 0; nameArr != null && i < nameArr.length(); i++) {
                mTextHolderList.add(nameArr.optString(i));
            }
            // If pic is absent, the resulting exception lands in the catch below; every field read
            // above keeps its parsed value and mImageHolderList stays as it was.
            JSONArray picArr = object.optJSONArray("pic");
            for (int i = 0; i < picArr.length(); i++) {
                mImageHolderList.add(picArr.optString(i));
            }
        } catch (Exception e) {
        }

    }

    @Override
    public String toString() {
        return "mMessage=" + mMessage +
                "&mTextHolderList=" + mTextHolderList.toString() +
                "&mImageHolderList=" + mImageHolderList.toString() +
                "&mImageHolder=" + mImageHolder +
                "&mTextHolder=" + mTextHolder +
                "&showSeat=" + showSeat;
    }
}
