/*
 * Holds the display choices for one message row: item type, color type, drawable type and the two
 * icon flags. Color and background are resolved from application resources on each request. Every
 * constructor chains to the five-argument form, so an unspecified color or drawable defaults to 0
 * and an unspecified icon to false. Item, color and drawable types are separate numbering spaces,
 * so the same int means different things: 4 is guide as an item type but function as a color type.
 */
package com.torrovex.lvvideo.chat.messagestream;

import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;

public class ChatMessageUIBean {
    public static final int MESSAGE_LIST_ITEM_GUIDE = 4;
    public static final int MESSAGE_LIST_ITEM_NORMAL = 2;
    public static final int MESSAGE_LIST_ITEM_FORBIDDEN = 3;
    public static final int MESSAGE_LIST_COMPONENT = 5;
    public static final int MESSAGE_LIST_ITEM_OFFICE = 1;

    public static final int TYPE_COLOR_FUNCTION = 4;
    public static final int TYPE_COLOR_NEARBY = 2;
    public static final int TYPE_COLOR_FANS = 1;
    public static final int TYPE_COLOR_GUARDIAN = 6;
    public static final int TYPE_COLOR_GUIDE = 5;
    public static final int TYPE_COLOR_OFFICE = 3;

    public static final int TYPE_DRAWABLE_NORMAL = 0;
    public static final int TYPE_DRAWABLE_2010 = 1;
    public static final int TYPE_DRAWABLE_2020 = 2;

    public int mType;
    public boolean trailingIcon = false;
    public boolean leadingIcon = false;
    /**
     * The default 0 matches no TYPE_COLOR constant, so getTextColor uses its default function
     * color until setColorType changes it.
     */
    public int colorType = 0;
    public int drawableType = TYPE_DRAWABLE_NORMAL;

    public ChatMessageUIBean(int mType) {
        // Gives color type 0 and drawable type 0, which resolve to the function text color and the
        // normal background.
        this(mType, 0, 0);
    }

    public ChatMessageUIBean(int mType, boolean leadingIcon, boolean trailingIcon) {
        this(mType, 0, 0, leadingIcon, trailingIcon);
    }

    public ChatMessageUIBean(int mType, int colorType, int drawableType) {
        this(mType, colorType, drawableType, false, false);
    }

    public ChatMessageUIBean(int mType, int colorType, int drawableType, boolean leadingIcon, boolean trailingIcon) {
        this.mType = mType;
        this.colorType = colorType;
        this.drawableType = drawableType;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
    }

    public void setDrawableType(int drawableType) {
        this.drawableType = drawableType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public int getType() {
        return mType;
    }

    /**
     * Drawable types 1 and 2 map to the two join-style backgrounds; 0 and any unknown value give
     * the normal background.
     */
    public int getBackgroundRes() {
        switch (drawableType) {
            case TYPE_DRAWABLE_2010:
                return R.drawable.bg_bag_joinstyle5;
            case TYPE_DRAWABLE_2020:
                return R.drawable.bg_bag_joinstyle20;
            default:
                return R.drawable.bg_message_list_normal;
        }
    }

    /**
     * Reads the color resource on every call. TYPE_COLOR_FUNCTION (4), the unset value 0 and any
     * unknown value all take the default branch.
     */
    public int getTextColor() {
        int color;
        switch (colorType) {
            case TYPE_COLOR_FANS:
                color = ApplicationDelegate.getApplication().getResources().getColor(R.color.fans_msg_color);
                break;
            case TYPE_COLOR_NEARBY:
                color = ApplicationDelegate.getApplication().getResources().getColor(R.color.join_msg_neaby_color);
                break;
            case TYPE_COLOR_GUARDIAN:
                color = ApplicationDelegate.getApplication().getResources().getColor(R.color.color_chat_message_list_guardin);
                break;
            case TYPE_COLOR_GUIDE:
                color = ApplicationDelegate.getApplication().getResources().getColor(R.color.color_chat_message_list_guide);
                break;
            case TYPE_COLOR_OFFICE:
                color = ApplicationDelegate.getApplication().getResources().getColor(R.color.white);
                break;
            default:
                color = ApplicationDelegate.getApplication().getResources().getColor(R.color.color_chat_message_list_function);
                break;
        }
        return color;
    }

    public boolean getTrailingIcon() {
        return trailingIcon;
    }

    public boolean getLeadingIcon() {
        return leadingIcon;
    }
}
