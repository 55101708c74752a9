/*
 * Holds the settings for an image browser: a list of chat entries, a position, an indicator style,
 * an optional overlay view, and flags for hiding the indicator and allowing saving. It is a plain
 * mutable holder whose fields are public and also readable through getters, while setters exist
 * only for the list, position and indicator type.
 */
package com.app.letter.view.gallery.model;

import android.view.View;

import com.app.letter.view.chat.LetterChatInfo;

import java.util.ArrayList;

public class ImageBrowserConfig {
    /**
     * Stored as given with no range check against the list size.
     */
    public int position;
    public ArrayList<LetterChatInfo> chatInfoList;
    /**
     * Defaults are a number indicator, a visible indicator and saving enabled.
     */
    public IndicatorType indicatorType = IndicatorType.Indicator_Number;
    public View overlayView;
    public boolean hideIndicator = false;
    public boolean enableSave = true;

    public View getOverlayView() {
        return overlayView;
    }

    public ArrayList<LetterChatInfo> getChatInfoList() {
        return chatInfoList;
    }

    public IndicatorType getIndicatorType() {
        return indicatorType;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnableSave() {
        return enableSave;
    }

    public boolean isHideIndicator() {
        return hideIndicator;
    }

    public void setChatInfoList(ArrayList<LetterChatInfo> chatInfoList) {
        this.chatInfoList = chatInfoList;
    }

    public void setIndicatorType(IndicatorType indicatorType) {
        this.indicatorType = indicatorType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public enum IndicatorType {
        Indicator_Circle,
        Indicator_Number,
        ;
    }
}
