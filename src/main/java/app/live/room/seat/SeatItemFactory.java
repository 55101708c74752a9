/*
 * Builds the seat-panel entries for three live types and adds them to a PanelApi, which routes
 * regions 1 to 3 to its bottom list and region 4 to its side list. populate picks the anchor,
 * audience or audio set by type. Most entries carry a view inflated at once from the application
 * context. Entries from createLayoutEntry carry only a layout resource, so inflateLayoutEntries
 * must run with a Context before they have views. Config flags and the caller's booleans decide
 * which optional items are added and with which flag values.
 */
package app.live.room.seat;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.app.livesdk.R;
import com.app.util.configManager.LVConfigManager;

import app.context.AppState;

import java.util.List;

public class SeatItemFactory {
    /**
     * Audio-room set: nine entries, with id 111 in region 2, id 204 in side region 4 and the other
     * seven in region 3. All are highlighted.
     */
    public static void addWatchItems(PanelApi panel) {
        // Argument order is id, order, region, highlighted, view. Here the style is always 1.
        panel.addItem(createDefaultEntry(111, 1, 2, true,
                LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_audio_watch_chat, null)));
        panel.addItem(createDefaultEntry(203, 1, 3, true,
                LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_audio_flod, null)));
        panel.addItem(createDefaultEntry(32, 2, 3, true,
                LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_backmusic, null)));
        panel.addItem(createDefaultEntry(207, 3, 3, true,
                LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_audio_share, null)));
        panel.addItem(createDefaultEntry(200, 4, 3, true,
                LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_audio_emo, null)));
        panel.addItem(createDefaultEntry(201, 5, 3, true,
                LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_audio_game, null)));
        panel.addItem(createDefaultEntry(119, 6, 3, true,
                LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_watch_game_recommend, null)));
        panel.addItem(createDefaultEntry(202, 7, 3, true,
                LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_audio_gift, null)));
        // The only side-list entry in the audio set.
        panel.addItem(createDefaultEntry(204, 1, 4, true,
                LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_watch_whisper_audio, null)));
    }

    /**
     * Adds id 5 to region 1, so region 1 holds it rather than the side list; addAnchorSideItems
     * skips its own id 5 and id 9 when the audio flag is set.
     */
    public static void addAnchorItems(PanelApi panel) {
        panel.addItem(createDefaultEntry(5, 1, 1, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_chat, null)));
        // When addAnchorMainItems has already added id 10 under the shop flag, addItem drops this
        // one because the id is taken.
        panel.addItem(createDefaultEntry(10, 1, 3, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_share_game, null)));
        View item = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_bonus_game, null);
        // The treasure-box config flag becomes this entry's highlighted flag. The entry is added
        // either way.
        panel.addItem(createDefaultEntry(9, 2, 3, LVConfigManager.configEnable.is_live_treasure_box, item));//财富箱子
    }

    /**
     * The arguments are the audio flag, a flag for id 29 and the room mode. The method adds the
     * fixed bottom set, then the audio extras, then the side set, and entry order matters because
     * a repeated id keeps its first entry.
     */
    public static void addAnchorMainItems(PanelApi panel, boolean isAnchorAudio, boolean isSgBackMusic, int roomMode) {

        View goodsPocketCard = LayoutInflater.from(AppState.getApplication())
                .inflate(R.layout.item_goods_pocket_card, null);
        // The shop flag only sets id 34's highlighted flag; the entry is always added.
        panel.addItem(createDefaultEntry(34, 1, 1, LVConfigManager.configEnable.is_shop, goodsPocketCard));//宝物卡片
        panel.addItem(createDefaultEntry(22, 1, 1, true,
                LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_live_detail_data, null))); //详情栏
        // Ids 111 and 10 are added only with the shop flag on.
        if (LVConfigManager.configEnable.is_shop)
            panel.addItem(createDefaultEntry(111, 2, 1, true,
                    LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_audience_watch_chat, null))); //聊天栏
        if (LVConfigManager.configEnable.is_shop)
            panel.addItem(createDefaultEntry(10, 1, 3, true,
                    LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_watch_share, null)));//分享按钮
        // Either branch adds id 1 at order 2 to the same bottom list; only its stored region, 3 or
        // 1, differs.
        if (LVConfigManager.configEnable.is_shop) {
            panel.addItem(createDefaultEntry(1, 2, 3, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_fold, null)));//摺叠按钮
        } else {
            panel.addItem(createDefaultEntry(1, 2, 1, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_fold, null)));//摺叠按钮
        }

        panel.addItem(createDefaultEntry(32, 3, 1, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_backmusic, null)));
        panel.addItem(createDefaultEntry(28, 4, 1, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_game_recommend, null)));
        panel.addItem(createDefaultEntry(30, 5, 1, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_vcall_chair, null)));
        panel.addItem(createDefaultEntry(31, 6, 1, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_normal_chair, null)));
        panel.addItem(createDefaultEntry(19, 7, 1, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_daily_task, null)));

        // Example: flag true and room mode 1 adds id 29 at order 8; room mode 2 never adds it.
        if (isSgBackMusic && roomMode != 2) {
            panel.addItem(createDefaultEntry(29, 8, 1, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_beam_boost, null)));
        }
        panel.addItem(createDefaultEntry(33, 2, 3, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_brabeza, null)));
        panel.addItem(createDefaultEntry(14, 3, 3, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_h2h, null)));
        panel.addItem(createDefaultEntry(17, 4, 3, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_vcall_invite, null)));
        // Shares order 4 with id 17 and is the only entry in this set created unhighlighted.
        panel.addItem(createDefaultEntry(11, 4, 3, false, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_vcall, null)));

        if (isAnchorAudio) {
            addAnchorItems(panel);
        }
        // Runs for every anchor room, audio or not.
        addAnchorSideItems(panel, isAnchorAudio, roomMode);
    }

    /**
     * Fills side region 4. Entries from createLayoutEntry have no view until inflateLayoutEntries
     * runs. The audio flag and room mode decide which optional items are included.
     */
    public static void addAnchorSideItems(PanelApi panel, boolean isAnchorAudio, int roomMode) {
        // Only non-audio rooms get id 5 here. Audio rooms add id 5 to the bottom list through
        // addAnchorItems instead.
        if (!isAnchorAudio) {
            panel.addItem(createLayoutEntry(5, 1, 4, true, 1, R.layout.item_anchor_chat_fold));
        }
        panel.addItem(createLayoutEntry(8, 2, 4, true, 1, R.layout.item_anchor_guess_word));
        // The only entry in this method with a view inflated at once, so visibility passes reach
        // it before inflation.
        panel.addItem(createDefaultEntry(12, 1, 4, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_whisper, null)));
        // Same split as id 5: id 9 goes to the side list only when addAnchorItems did not run.
        if (!isAnchorAudio) {
            panel.addItem(createLayoutEntry(9, 3, 4, true, 1, R.layout.item_anchor_bonus));
        }
        // Id 205 needs both a non-audio room and room mode 2.
        if (!isAnchorAudio && roomMode == 2) {
            panel.addItem(createLayoutEntry(205, 4, 4, true, 1, R.layout.item_exclusive_list));
        }
        // From here on, entries use style 2 instead of 1.
        panel.addItem(createLayoutEntry(4, 5, 4, true, 2, R.layout.item_anchor_switch_camera));
        if (!isAnchorAudio) {
            panel.addItem(createLayoutEntry(10, 6, 4, true, 2, R.layout.item_anchor_share));
        }
        panel.addItem(createLayoutEntry(13, 7, 4, true, 2, R.layout.item_anchor_silent));
        // Ids 2 and 20 share order 9, so their relative order under compareTo is a tie.
        panel.addItem(createLayoutEntry(2, 9, 4, true, 2, R.layout.item_anchor_bulletin));
        panel.addItem(createLayoutEntry(20, 9, 4, true, 2, R.layout.item_anchor_switch_mirror));
        panel.addItem(createLayoutEntry(18, 10, 4, true, 2, R.layout.item_anchor_banned));
        // Id 6 is dropped in room mode 2, the same mode that enables id 205.
        if (roomMode != 2) {
            panel.addItem(createLayoutEntry(6, 11, 4, true, 2, R.layout.item_anchor_rec));
        }
        panel.addItem(createLayoutEntry(16, 12, 4, true, 2, R.layout.item_anchor_livequality));
        panel.addItem(createLayoutEntry(23, 13, 4, true, 2, R.layout.item_anchor_beammode_four));
        panel.addItem(createLayoutEntry(24, 14, 4, true, 2, R.layout.item_anchor_beammode_six));
        panel.addItem(createLayoutEntry(25, 15, 4, true, 2, R.layout.item_anchor_beammode_nine));
        panel.addItem(createLayoutEntry(21, 16, 4, true, 2, R.layout.item_anchor_ninebeaml_audio));
        panel.addItem(createLayoutEntry(7, 17, 4, true, 2, R.layout.item_anchor_modify));
    }

    /**
     * Audience set: region 1 items, hidden-start and unhighlighted region 3 items, config-gated
     * shop items and seven side entries. Only the two config flags change the result here.
     */
    public static void addAudienceItems(PanelApi panel, boolean isAnchorAudio, int roomMode) {
        View goodsPocketCard = LayoutInflater.from(AppState.getApplication())
                .inflate(R.layout.item_goods_pocket_card, null);
        panel.addItem(createDefaultEntry(34, 1, 1, LVConfigManager.configEnable.is_shop, goodsPocketCard));//宝物卡片
        // Shares order 1 with id 34, so the two entries tie under compareTo.
        panel.addItem(createDefaultEntry(111, 1, 1, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_audience_watch_chat, null))); //聊天栏
        panel.addItem(createDefaultEntry(101, 2, 1, true,
                LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_watch_fold, null)));
        // Id 104 goes to region 3 at order 4 with the shop flag on. Otherwise it goes to region 1
        // at order 3, and only if sharing is supported. With neither flag it is not added at all.
        if (LVConfigManager.configEnable.is_shop) {
            View item = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_watch_share, null);
            panel.addItem(createDefaultEntry(104, 4, 3, LVConfigManager.configEnable.is_shop, item));//观众分享按钮
        } else {
            if (LVConfigManager.configEnable.is_support_share) {
                panel.addItem(createDefaultEntry(104, 3, 1, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_watch_share, null)));
            }
        }
        panel.addItem(createDefaultEntry(17, 4, 1, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_vcall_invite, null)));
        panel.addItem(createDefaultEntry(30, 5, 1, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_vcall_chair, null)));
        panel.addItem(createDefaultEntry(31, 6, 1, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_normal_chair, null)));
        panel.addItem(createDefaultEntry(119, 7, 1, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_watch_game_recommend, null)));

        // Highlighted but flagged invisible. Listener-driven visibility passes do not read that
        // flag, so it matters only to callers of isVisible.
        ConfigEntry one = createDefaultEntry(114, 1, 3, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_value_1_gold, null));
        one.setVisible(false);
        panel.addItem(one);

        // Created unhighlighted, as is id 108 below.
        ConfigEntry garteVia = createDefaultEntry(113, 2, 3, false,
                LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_first_recharge_btn, null));
        panel.addItem(garteVia);
        panel.addItem(createDefaultEntry(103, 3, 3, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_watch_gift, null)));
        panel.addItem(createDefaultEntry(108, 4, 3, false, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_watch_vcall, null)));
        panel.addItem(createDefaultEntry(102, 5, 3, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_watch_screen, null)));


        View welfareCenter = LayoutInflater.from(AppState.getApplication())
                .inflate(R.layout.item_shop_card, null);
        // Shares order 5 with id 102. Its highlighted flag follows the shop config, and ids 120
        // and 121 below do the same.
        panel.addItem(createDefaultEntry(109, 5, 3, LVConfigManager.configEnable.is_shop, welfareCenter));
        View like = LayoutInflater.from(AppState.getApplication())
                .inflate(R.layout.item_tob_like, null);
        panel.addItem(createDefaultEntry(120, 6, 3, LVConfigManager.configEnable.is_shop, like));//喜欢按钮
        View introduction = LayoutInflater.from(AppState.getApplication())
                .inflate(R.layout.item_tob_introduction, null);
        // The only region 2 entry in the audience set.
        panel.addItem(createDefaultEntry(121, 6, 2, LVConfigManager.configEnable.is_shop, introduction));

        // Side entries with views inflated at once, unlike the anchor side set, so no inflation
        // step is needed for them.
        panel.addItem(createDefaultEntry(107, 1, 4, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_watch_whisper, null)));
        panel.addItem(createDefaultEntry(106, 2, 4, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_watch_record, null)));
        panel.addItem(createDefaultEntry(115, 3, 4, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_watch_hd_switch, null)));
        panel.addItem(createDefaultEntry(117, 4, 4, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_watch_manager, null)));
        panel.addItem(createDefaultEntry(118, 5, 4, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_watch_guild_room_manager, null)));
        panel.addItem(createDefaultEntry(205, 6, 4, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_watch_fans_group, null)));
        panel.addItem(createDefaultEntry(206, 7, 4, true, LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_watch_guard, null)));

    }

    /**
     * The arguments pass straight through: the first flag and second flag go to the anchor builder
     * as its two flags, and the audience builder gets the first flag and the room mode. The audio
     * set takes no extra arguments.
     */
    public static void populate(int liveType, PanelApi panel, boolean showWhisper,
                                boolean boostVisible, int roomMode) {
        SystemClock.elapsedRealtime();
        // A null panel adds nothing. Unknown live types hit the default branch and also add
        // nothing.
        if (panel == null) {
            return;
        }
        switch (liveType) {
            case 0://anchor
                addAnchorMainItems(panel, showWhisper, boostVisible, roomMode);
                break;
            case 11://audience
                addAudienceItems(panel, showWhisper, roomMode);
                break;
            case 20://audio
                addWatchItems(panel);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a plain entry with a ready view. The visible flag is left at its default of true.
     */
    public static ConfigEntry createEntry(int id, int order, int region, boolean highlighted,
                                          int style, View view) {
        ConfigEntry entry = new ConfigEntry();
        entry.setId(id);
        entry.setOrder(order);
        entry.setRegion(region);
        entry.setHighlighted(highlighted);
        entry.setView(view);
        entry.setStyle(style);
        return entry;
    }

    /**
     * Fixes the style at 1.
     */
    public static ConfigEntry createDefaultEntry(int id, int order, int region, boolean highlighted, View view) {
        return createEntry(id, order, region, highlighted, 1, view);
    }

    /**
     * Leaves the view null. applyVisibility skips null views, so the entry stays untouched until
     * inflateLayoutEntries gives it one.
     */
    public static ConfigEntry createLayoutEntry(int id, int order, int region, boolean highlighted, int style, @LayoutRes int layoutRes) {
        LayoutEntry entry = new LayoutEntry();
        entry.setId(id);
        entry.setOrder(order);
        entry.setRegion(region);
        entry.setHighlighted(highlighted);
        entry.setStyle(style);

        entry.setLayoutRes(layoutRes);
        return entry;
    }

    /**
     * Entries that are not LayoutEntry keep their views. Each call inflates fresh views and
     * replaces any set earlier, so the old views are no longer held by their entries.
     */
    public static void inflateLayoutEntries(@NonNull Context context, List<ConfigEntry> wrappers) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (ConfigEntry wrapper : wrappers) {
            if (wrapper instanceof LayoutEntry) {
                LayoutEntry layoutWrapper = (LayoutEntry) wrapper;
                // A null parent means the layout's root layout_* attributes are not applied until
                // the view is added to a container.
                layoutWrapper.setView(inflater.inflate(layoutWrapper.getLayoutRes(), null));
            }
        }
    }
}
