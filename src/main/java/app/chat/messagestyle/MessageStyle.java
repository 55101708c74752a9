/*
 * Holds the look of one chat message: a style id plus a colour type, a background type, two badge
 * flags and an optional border colour, and turns the colour and background types into Android
 * resource values. Every constructor funnels into the five-argument one, so an unspecified colour
 * or background type becomes 0 (the defaults) and unspecified badges become false. Callers adjust
 * colorType, bgType and borderColor through setters after construction, and the resource lookups
 * read these fields at call time.
 */
package app.chat.messagestyle;

import com.app.livesdk.R;

import app.context.AppState;

public class MessageStyle {
    public static final int STYLE_ID_ANNOUNCE = 1;
    public static final int STYLE_ID_NORMAL = 2;
    public static final int STYLE_ID_FORBID = 3;
    public static final int STYLE_ID_GUIDE = 4;
    public static final int STYLE_ID_VIP = 5;

    public static final int COLOR_TYPE_DEFAULT = 0;
    public static final int COLOR_TYPE_FANS = 1;
    public static final int COLOR_TYPE_SAME_CITY = 2;
    public static final int COLOR_TYPE_ONLY_SYSTEM_LIMIT_JOIN = 3;
    public static final int COLOR_TYPE_FUNCTION = 4;
    public static final int COLOR_TYPE_CHAT_MSG = 5;
    public static final int COLOR_TYPE_GUARDIAN = 6;


    public static final int BG_TYPE_DEFAULT = 0;
    public static final int BG_TYPE_2010 = 1;
    public static final int BG_TYPE_2020 = 2;

    public int styleId;
    public int colorType = COLOR_TYPE_DEFAULT;
    public int bgType = BG_TYPE_DEFAULT;
    public boolean hasBadge = false;
    public boolean hasExtraBadge = false;
    /**
     * Stays null unless setBorderColor is called; nothing in this class sets it otherwise.
     */
    public String borderColor;

    public MessageStyle(int styleId) {
        this(styleId, 0, 0);
    }

    public MessageStyle(int styleId, boolean hasBadge, boolean hasExtraBadge) {
        this(styleId, 0, 0, hasBadge, hasExtraBadge);
    }

    public MessageStyle(int styleId, int colorType, int bgType) {
        this(styleId, colorType, bgType, false, false);
    }

    public MessageStyle(int styleId, int colorType, int bgType, boolean hasBadge, boolean hasExtraBadge) {
        this.styleId = styleId;
        this.colorType = colorType;
        this.bgType = bgType;
        this.hasBadge = hasBadge;
        this.hasExtraBadge = hasExtraBadge;
    }

    /**
     * Maps bgType to a drawable id; any value other than BG_TYPE_2010 or BG_TYPE_2020, including
     * 0, yields the plain list background.
     */
    public int getBackgroundRes() {
        switch (bgType) {
            case BG_TYPE_2010:
                return R.drawable.bg_bag_joinstyle5;
            case BG_TYPE_2020:
                return R.drawable.bg_bag_joinstyle20;
            default:
                return R.drawable.bg_message_list_normal;
        }
    }

    /**
     * Resolves the colour through the application's Resources on each call, so AppState must
     * already hold the application. Unknown colour types, including COLOR_TYPE_DEFAULT, get the
     * same colour as COLOR_TYPE_FUNCTION, and COLOR_TYPE_CHAT_MSG uses the guide colour resource.
     */
    public int getTextColor() {
        int textColor;
        switch (colorType) {
            case COLOR_TYPE_FANS:
                textColor = AppState.getApplication().getResources().getColor(R.color.fans_msg_color);
                break;
            case COLOR_TYPE_SAME_CITY:
                textColor = AppState.getApplication().getResources().getColor(R.color.join_msg_neaby_color);
                break;
            case COLOR_TYPE_ONLY_SYSTEM_LIMIT_JOIN:
                textColor = AppState.getApplication().getResources().getColor(R.color.white);
                break;
            case COLOR_TYPE_FUNCTION:
                textColor = AppState.getApplication().getResources().getColor(R.color.color_chat_message_list_function);
                break;
            case COLOR_TYPE_CHAT_MSG:
                textColor = AppState.getApplication().getResources().getColor(R.color.color_chat_message_list_guide);
                break;
            case COLOR_TYPE_GUARDIAN:
                textColor = AppState.getApplication().getResources().getColor(R.color.color_chat_message_list_guardin);
                break;
            default:
                textColor = AppState.getApplication().getResources().getColor(R.color.color_chat_message_list_function);
                break;
        }

        return textColor;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public boolean hasExtraBadge() {
        return hasExtraBadge;
    }

    public boolean hasBadge() {
        return hasBadge;
    }

    /**
     * The setters store the value without range checks; an out-of-range value simply falls to the
     * default branch of the matching lookup above.
     */
    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }


}
