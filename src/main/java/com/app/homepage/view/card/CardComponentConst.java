/*
 * Defines byte id constants for card components in two blocks that share one number range without
 * clashing. Values 1 to 19 are personal-page and feed actions, and 20 to 37 are list headers,
 * filters and world-rank controls, with 34 unused.
 */
package com.app.homepage.view.card;

public class CardComponentConst {

    /**
     * Header and selection ids start at 20, right after the 1 to 19 block further down; any new id
     * must fit a byte, -128 to 127.
     */
    public static final byte ID_NEARBY_HEADER_SELECTED_ALL = 20;
    public static final byte ID_NEARBY_HEADER_LOCATION_OPEN = 21;
    public static final byte ID_FEATURE_CONTACT_BIND = 22;
    public static final byte ID_FEATURE_SELECT = 23;
    public static final byte ID_NEW_HEADER_SELECTED_ALL = 24;

    public static final byte ID_HOME_SHORT_VIDEO_COVER = 25;
    public static final byte ID_HOME_BIND_CONTACT = 26;
    public static final byte ID_HOME_BIND_FB = 27;
    public static final byte ID_SELECT_GENDER_ALL = 28;  // 全部
    public static final byte ID_SELECT_GENDER_FEMALE = 29;  // 女
    public static final byte ID_SELECT_GENDER_MALE = 30;  // 男
    public static final byte ID_SELECT_DIMENSION_LIVE = 31;  // 主播维度
    public static final byte ID_SELECT_DIMENSION_PROFILE = 32;  // 观众维度

    public static final byte ID_WORLD_SELECT_ITEM = 33; //世界跨频道选择国家入口

    /**
     * 35 follows 33 directly; no constant here uses 34.
     */
    public static final byte ID_WORLD_CUT_DOWN = 35;//世界跨频道二级排行榜缩小
    public static final byte ID_WORLD_JUMP_GLOBAL = 36;//跳转热门
    public static final byte ID_CLICK_OK = 37;


    /**
     * My page component
     */
    public final static byte ID_MY_PAGE_CONNECT_INS = 1;
    public final static byte ID_MY_PAGE_WITHDRAW = 2;
    public final static byte ID_MY_PAGE_COINS = 3;
    public final static byte ID_MY_PAGE_LEVEL = 4;
    public final static byte ID_MY_PAGE_SHOP = 5;
    public final static byte ID_MY_PAGE_CHECK_IN = 6;
    public final static byte ID_MY_PAGE_FOOTPRINT = 7;
    public final static byte ID_MY_PAGE_SOCIAL_ACCOUNT = 8;
    public final static byte ID_MY_PAGE_INS_MORE = 9; // view more feeds
    /**
     * From here the ids continue the personal-page run up to 19, one below
     * ID_NEARBY_HEADER_SELECTED_ALL.
     */
    public final static byte ID_OTHER_PAGE_SHOP = 10;
    public final static byte ID_IMG_DETAIL = 11;
    public final static byte ID_VIDEO_DETAIL = 12;
    public final static byte ID_REPLAY_DETAIL = 13;
    public final static byte ID_LIKE = 14;
    public final static byte ID_SHARE = 15;
    public final static byte ID_DELETE = 16;
    public final static byte ID_HEAD_ANCHOR = 17;
    public final static byte ID_MY_PAGE_INS_SET_PRIVATE = 18;
    public final static byte ID_FEED_REFRESH = 19;

}
