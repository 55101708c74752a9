/*
 * Builds the ConfigEntry sets that an IEntryManager displays for four UI kinds: viewer, audio
 * room, anchor and the alternate viewer set in populateShopEntries. populateByType maps an int
 * uiType to one populate method. Each method clears the manager, reads feature flags once from
 * LVConfigManager.configEnable, then inflates one layout per entry and adds it through
 * createEntry. The flags and the boolean argument only decide each entry's show flag, order or
 * layout, so every method adds the same ids whatever the config. Some of these ids are the ones
 * DialogManager.refreshBottomEntries hides.
 */
package com.torrovex.lvvideo.chat.manager.entry;

import android.view.LayoutInflater;
import android.view.View;

import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.util.configManager.LVConfigManager;

/**
 * 提供各入口的创建方法
 */
public class EntryFactory {

    /**
     * 提供给外部通用入口创建方法
     *
     * @param id            入口id
     * @param order         入口顺序
     * @param type          入口item类别
     * @param isShow        入口item是否显示
     * @param customizedView 应该在外部获得的入口布局
     * @return configentry
     */
    public static ConfigEntry createEntry(int id, int order, int type, boolean isShow, View customizedView) {
        // Only id, order, type, show and view are set. enabled keeps ConfigEntry's default of true
        // unless the caller turns it off afterward, as the gold entries do.
        final ConfigEntry ce = new ConfigEntry();
        ce.setId(id);
        ce.setOrder(order);
        ce.setType(type);
        ce.setShow(isShow);
        ce.setView(customizedView);
        return ce;
    }

    /**
     * 填充观众端入口实例进入
     *
     * @param iem 观众入口管理器
     */
    public static void populateWatchEntries(IEntryManager iem, boolean isLivePlaybackMode) {
        // Every populate method calls clear before its first addEntry.
        iem.clear();

        // The flag only moves share entry 104: order 3 when true, 8 when false. Through
        // populateByType it receives the isNewLiveSetting argument.
        final boolean fold = isLivePlaybackMode;

        // Flags are read once here, so a later change to LVConfigManager.configEnable has no
        // effect on these entries until the method runs again.
        final boolean is_live_share = LVConfigManager.configEnable.is_live_share;
        final boolean is_all_diamond = LVConfigManager.configEnable.is_all_diamond;
        final boolean vcall = LVConfigManager.configEnable.is_live_vcall;
        final boolean is_shop = LVConfigManager.configEnable.is_shop;

        ConfigEntry entry = null;
        // Every view is inflated from the application context with a null parent, so layout_
        // attributes on each layout's root are not turned into LayoutParams. EntryHolder supplies
        // the parent when it binds the view.
        entry = createEntry(104,
                fold ? 3 : 8, 3, is_live_share,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_share, null));
        iem.addEntry(entry);

        //gold
        entry = createEntry(114,
                6, 3, false,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_value_1_gold, null));
        // With show and enabled both false, gold entry 114 is added hidden and disabled. It is the
        // only entry in this method whose enabled flag is changed.
        entry.setEnabled(false);
        iem.addEntry(entry);

        //gift
        entry = createEntry(103,
                7, 3, is_all_diamond,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_gift, null));

        iem.addEntry(entry);


        // Id 19 is shown only when is_shop is true.
        entry = createEntry(19, 1, 1, is_shop,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_goods_pocket_card, null));
        iem.addEntry(entry);
        // Id 110 is added with show true in both branches, and only its layout depends on is_shop;
        // entry 111 below takes the opposite of is_shop. Example: is_shop true shows 19, 110
        // (item_send_news), 109, 120 and 121 and hides 111. is_shop false hides 19, 109, 120 and
        // 121 and shows 110 (small chat) and 111.
        if (is_shop) {
            entry = createEntry(110, 2, 1, is_shop,
                    LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_send_news, null));
            iem.addEntry(entry);
        } else {
            entry = createEntry(110, 2, 1, true,
                    LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_chat_small_old, null));
            iem.addEntry(entry);
        }
        entry = createEntry(111, 2, 2, !is_shop,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_chat, null));
        iem.addEntry(entry);

        // 商品推荐卡片
        entry = createEntry(109,
                2, 3, is_shop,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_shop_card, null));
        iem.addEntry(entry);

        // B端点赞
        entry = createEntry(120,
                3, 3, is_shop,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_tob_like, null));
        iem.addEntry(entry);

        // B端公屏公告
        entry = createEntry(121, 1, 2, is_shop,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_tob_introduction, null));
        iem.addEntry(entry);

        //fold
        entry = createEntry(101,
                4, 3, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_fold, null));
        // Fold 101, whisper 107, trivia share 105, vcall invite 17, entry 102 and the type 4
        // entries 115 and 106 are shown regardless of config.
        iem.addEntry(entry);

        //whisper
        entry = createEntry(107,
                1, 3, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_whisper, null));
        iem.addEntry(entry);

        // 直播问答分享
        entry = createEntry(105,
                2, 3, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_trivia_share, null));
        iem.addEntry(entry);

        // vcall 邀请
        entry = createEntry(17,
                8, 3, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_vcall_invite, null));
        iem.addEntry(entry);

        //first recharge

        entry = createEntry(113,
                5, 3, is_all_diamond,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_first_recharge_btn, null));
        iem.addEntry(entry);

        //castle recharge
        entry = createEntry(116,
                6, 3, is_all_diamond,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_castle_recharge_btn, null));
        iem.addEntry(entry);


        // Entry 102 always gets order 10 and show true, since is_shop is true inside the first
        // branch; is_shop only picks the layout.
        if (is_shop) {
            entry = createEntry(102,
                    10, 3, is_shop,
                    LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_screen_tvbs, null));

        } else {
            entry = createEntry(102,
                    10, 3, true,
                    LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_screen_old, null));
        }
        iem.addEntry(entry);

        // 清晰度切换
        entry = createEntry(115,
                1, 4, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_hd_switch, null));
        iem.addEntry(entry);

        //record
        entry = createEntry(106,
                2, 4, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_record, null));
        iem.addEntry(entry);

        // vcall 显示
        entry = createEntry(108,
                3, 4,
                vcall, LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_vcall, null));
        iem.addEntry(entry);
    }


    /**
     * 填充语音聊天室入口实例进入
     *
     * @param iem 主播端的入口管理器
     */
    public static void populateAudioEntries(IEntryManager iem) {
        // Unlike the other populate methods, this one takes no layout flag, so its orders never
        // change.
        iem.clear();

        ConfigEntry entry = null;

        // Gift entry 202 is the only audio entry gated by a config flag; every other entry here is
        // shown.
        entry = createEntry(202,
                4, 3, LVConfigManager.configEnable.is_all_diamond,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_audio_gift, null));
        iem.addEntry(entry);

        entry = createEntry(111, 1, 2, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_audio_watch_chat, null));
        iem.addEntry(entry);

        entry = createEntry(204,
                1, 3, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_whisper_audio, null));
        iem.addEntry(entry);

        entry = createEntry(200,
                2, 3, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_audio_emo, null));
        iem.addEntry(entry);

        entry = createEntry(201,
                3, 3, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_audio_game, null));
        iem.addEntry(entry);

        // Ids 1 and 6 are also used by populateAnchorEntries. Id 6 inflates the same
        // item_anchor_rec layout there, while id 1 inflates a different fold layout.
        entry = createEntry(1,
                5, 3, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_audio_flod, null));
        iem.addEntry(entry);

        entry = createEntry(6,
                1, 4, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_rec, null));
        iem.addEntry(entry);
    }

    /**
     * 填充商业版/社交版主播端入口
     *
     * @param iem 主播端的入口管理器
     */
    public static void populateAnchorEntries(IEntryManager iem, boolean isNewLiveSetting) {
        iem.clear();

        // expanded only decides where chat entry 5 goes (see below).
        final boolean expanded = isNewLiveSetting;
        final boolean is_live_share = LVConfigManager.configEnable.is_live_share;
        final boolean vcall = LVConfigManager.configEnable.is_live_vcall;
        final boolean is_live_treasure_box = LVConfigManager.configEnable.is_live_treasure_box;
        final boolean is_live_pk = LVConfigManager.configEnable.is_live_pk;
        final boolean is_shop = LVConfigManager.configEnable.is_shop;


        ConfigEntry entry = null;

        // Share 10, vcall 11, shop entries 19 and 20, PK entry 14 and treasure box 9 follow their
        // config flags; every other anchor entry is shown.
        entry = createEntry(10, 3, 3, is_live_share,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_share, null));
        iem.addEntry(entry);

        entry = createEntry(2, 2, 4, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_bulletin, null));
        iem.addEntry(entry);

        entry = createEntry(11, 2, 1, vcall,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_vcall, null));
        iem.addEntry(entry);


        // 商品推荐卡片
        entry = createEntry(19, 1, 1, is_shop,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_goods_pocket_card, null));
        iem.addEntry(entry);

        entry = createEntry(20, 2, 1, is_shop,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_send_news, null));
        iem.addEntry(entry);

        entry = createEntry(8, 3, 1,
                true, LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_guess_word, null));
        iem.addEntry(entry);

        entry = createEntry(12, 4, 1, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_whisper, null));
        iem.addEntry(entry);

        entry = createEntry(14, 5, 1, is_live_pk,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_gameout, null));
        iem.addEntry(entry);

        entry = createEntry(9,
                1, 3, is_live_treasure_box,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_bonus, null));
        iem.addEntry(entry);


        entry = createEntry(7, 2, 3, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_sticker, null));
        iem.addEntry(entry);

        entry = createEntry(17, 3,
                3, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_vcall_invite, null));
        iem.addEntry(entry);

        // Fold entry 1, like share entry 10, is among the ids DialogManager.refreshBottomEntries
        // hides.
        entry = createEntry(1,
                5, 3, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_fold, null));
        iem.addEntry(entry);

        entry = createEntry(6,
                1, 4, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_rec, null));
        iem.addEntry(entry);

        entry = createEntry(3,
                3, 4, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_beauty, null));
        iem.addEntry(entry);

        entry = createEntry(4,
                4, 4, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_switch_camera, null));
        iem.addEntry(entry);

        // Chat entry 5 moves between types. expanded true gives type 1, order 1 with
        // item_anchor_chat. false gives type 4, order 5 with item_anchor_chat_fold, which places
        // it after switch camera (order 4) and before silent (order 6) in type 4.
        if (expanded) {
            entry = createEntry(5,
                    1, 1, true,
                    LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_chat, null));
        } else {
            entry = createEntry(5,
                    5, 4, true,
                    LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_chat_fold, null));
        }
        iem.addEntry(entry);

        entry = createEntry(13,
                6, 4, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_silent, null));
        iem.addEntry(entry);

        // 清晰度切换
        entry = createEntry(16,
                7, 4, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_livequality, null));
        iem.addEntry(entry);

        // 禁言
        entry = createEntry(18, 9, 4, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_banned, null));
        iem.addEntry(entry);
    }

    /**
     * 根据ui类别填充主播栏
     *
     * @param uiType ui类别
     * @param iem       主播栏管理器
     */
    public static void populateByType(int uiType, IEntryManager iem, boolean isNewLiveSetting) {
        // A null manager is ignored.
        if (iem == null) {
            return;
        }
        // Unknown uiType values fall to default and leave iem untouched, not even cleared. For
        // uiType 11, isNewLiveSetting is passed on as the isLivePlaybackMode argument of
        // populateWatchEntries.
        switch (uiType) {
            case 0:
                populateAnchorEntries(iem, isNewLiveSetting);
                break;
            case 10:
                populateShopEntries(iem, isNewLiveSetting);
                break;
            case 11:
                populateWatchEntries(iem, isNewLiveSetting);
                break;
            case 20:
                populateAudioEntries(iem);
                break;
            default:
                break;
        }
    }

    /**
     * 填充旧版布局的观众端入口实例
     *
     * @param iem 入口管理器
     */
    public static void populateShopEntries(IEntryManager iem, boolean isNewLiveSetting) {
        // Uses the watch ids except 101, 17 and 115, with 108 and 106 moved into type 3 and mostly
        // _old layouts.
        iem.clear();

        // fold only moves share 104: order 6 when true, 10 when false, where it ties with entry
        // 102.
        final boolean fold = isNewLiveSetting;


        final boolean is_live_share = LVConfigManager.configEnable.is_live_share;
        final boolean is_all_diamond = LVConfigManager.configEnable.is_all_diamond;
        final boolean is_live_vcall = LVConfigManager.configEnable.is_live_vcall;
        final boolean is_shop = LVConfigManager.configEnable.is_shop;

        ConfigEntry entry = null;

        // vcall
        entry = createEntry(108,
                2, 3,
                is_live_vcall,

                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_vcall_old, null));
        iem.addEntry(entry);

        entry = createEntry(104,
                fold ? 6 : 10, 3, is_live_share,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_share_old, null));
        iem.addEntry(entry);

        //gold
        entry = createEntry(114,
                8, 3, false,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_value_1_gold, null));
        // As in the watch set, gold 114 is added hidden and disabled. Its order 8 equals that of
        // castle recharge 116.
        entry.setEnabled(false);
        iem.addEntry(entry);

        //gift
        entry = createEntry(103,
                9, 3, is_all_diamond,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_gift_old, null));
        iem.addEntry(entry);

        // 商品推荐卡片
        entry = createEntry(19,
                1, 1, is_shop,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_goods_pocket_card, null));
        iem.addEntry(entry);
        if (is_shop) {
            entry = createEntry(110, 2, 1, is_shop,
                    LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_send_news, null));
            iem.addEntry(entry);
        } else {
            entry = createEntry(110, 2, 1, true,
                    LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_chat_small_old, null));
            iem.addEntry(entry);
        }
        // Entry 111 is shown exactly when is_shop is false, the mirror of entries 19, 109, 120 and
        // 121.
        entry = createEntry(111, 2, 2, !is_shop,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_chat_old, null));
        iem.addEntry(entry);

        // 推荐商品
        entry = createEntry(109,
                1, 3, is_shop,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_shop_card, null));
        iem.addEntry(entry);

        // B端点赞
        entry = createEntry(120,
                2, 3, is_shop,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_tob_like, null));
        iem.addEntry(entry);

        // B端公屏公告
        entry = createEntry(121, 1, 2, is_shop,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_tob_introduction, null));
        iem.addEntry(entry);


        //whisper
        entry = createEntry(107,
                3, 3, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_whisper_old, null));
        iem.addEntry(entry);

        //record
        entry = createEntry(106,
                4, 3, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_record_old, null));
        iem.addEntry(entry);

        // 直播问答分享
        entry = createEntry(105,
                5, 3, true,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_trivia_share_old, null));
        iem.addEntry(entry);


        //first recharge

        entry = createEntry(113,
                7, 3, is_all_diamond,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_first_recharge_btn, null));
        iem.addEntry(entry);

        //castle recharge

        entry = createEntry(116,
                8, 3, is_all_diamond,
                LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_castle_recharge_btn, null));
        iem.addEntry(entry);

        // Entry 102 is always shown; is_shop only selects the tvbs or the _old screen layout.
        if (is_shop) {
            entry = createEntry(102,
                    10, 3, is_shop,
                    LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_screen_tvbs, null));

        } else {
            entry = createEntry(102,
                    10, 3, true,
                    LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_anchor_watch_screen_old, null));

        }
        iem.addEntry(entry);
    }

}
