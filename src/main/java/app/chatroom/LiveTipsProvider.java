/*
 * Builds the announcement tips and guide texts shown in the live room. getAnnounceTips picks a
 * source from the current account. A new liver whose isNewAnchor is 1 gets the shop tips, and any
 * other new liver gets an empty list. Everyone else gets up to ten announcements read through
 * PelreTo, or four built-in ones if none are configured. The remaining methods return guide
 * strings or span-decorated texts in which markers such as [:warn] get drawable images attached.
 */
package app.chatroom;

import com.app.livesdk.R;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.app.util.CloudConfigDefine;
import com.app.util.configManager.LVConfigManager;

import java.util.ArrayList;
import java.util.List;

import app.pelreto.PelreTo;
import app.config.DrawableImageSpan;
import app.context.AppState;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

public class LiveTipsProvider {
    /* 主播公告消息Tips的配置 */
    public static int[] delays = new int[]{5, 15, 25, 35};
    public static int[] announceTextIds = new int[]{
            R.string.annouce_0
            , R.string.annouce_1
            , R.string.annouce_2
            , R.string.annouce_3
    };

    public static String getOldBroadcasterGuide() {
        // Math.random is in [0, 1), so the index is 1 to 10 in practice (0.42 gives 4.2, rounded
        // up to 5); it is 0 only if random returns exactly 0.
        int index = (int) Math.ceil(10 * Math.random());

        return CloudConfigDefine.getOldBroadcasterGuide(index);
    }

    /**
     * 获取新闻直播内容配置
     */
    public static final String[] newsKeys = new String[]{
            "live_news_content_1"
            , "live_news_content_2"
            , "live_news_content_3"
            , "live_news_content_4"
            , "live_news_content_5"
    };

    public static String[] getNewsContents() {
        String[] newsContents = new String[newsKeys.length];

        // Entries keep the order of newsKeys, and a missing key leaves an empty string in its
        // slot.
        for(int i = 0; i < newsKeys.length; i++){
            String department = "live_news";
            newsContents[i] = PelreTo.getString(2, department, newsKeys[i],  "");
        }

        return newsContents;
    }

    /**
     * 小白块消息内容
     * @return
     */
    public static CharSequence newBroadcasterBlockTip() {
        String broadcasterTip = AppState.getApplication().getString(R.string.new_broadcaster_block_tip);

        String uid  = UserSession.getInstance().getCurrentAccount().nickname;
        // A nickname starting with LM- gets no mention; any other becomes "@nickname " inside the
        // live_scout text.
        String tuNickName = uid.startsWith("LM-") ? "" : "@" + UserSession.getInstance().getCurrentAccount().nickname + " ";
        String guideKey = AppState.getApplication().getString(R.string.live_scout, tuNickName);

        broadcasterTip = guideKey + broadcasterTip;
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(broadcasterTip);

        // The resource text must contain the marker: indexOf returns -1 otherwise, and setSpan
        // does not accept a negative start.
        int startIndex = broadcasterTip.indexOf("[:warn]");
        int endIndex = startIndex + "[:warn]".length();

        DrawableImageSpan warnSpan = new DrawableImageSpan(AppState.getApplication(), R.drawable.block_tip_emoji);
        spanBuilder.setSpan(warnSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spanBuilder;
    }

    /**
     * type tags the source: "3" for announcements, "4" and "5" for the two shop tips.
     */
    public static class TipItem {
        public int delay = 0;
        public String text;
        public boolean enabled = true;
        public boolean masterOnly = true;
        public String type;
    }

    public static List<TipItem> getAnnounceTips() {
        if (UserSession.getInstance().getCurrentAccount().isNewLiver()) {
            return getBroadcasterTips();
        } else {
            return getConfiguredAnnounces();
        }
    }

    public static List<TipItem> getBroadcasterTips() {
        if (UserSession.getInstance().getCurrentAccount().isNewAnchor == 1) {
            return getShopTips();
        }

        return emptyTipList();
    }

    public static List<TipItem> getShopTips() {
        List<TipItem> result = new ArrayList<>();

        // Each tip is added only when its preference is set for the current user, so the list
        // holds zero, one or two items.
        if (AppPreferences.initInstance(AppState.getApplication()).isNewBroadcasterGuideFirstWelcomeMessageShown(UserSession.getInstance().getUserId())) {
            TipItem tipItem = createFirstTip();
            result.add(tipItem);
        }

        if (AppPreferences.initInstance(AppState.getApplication()).isNewBroadcasterGuideFirstBlockMessageShown(UserSession.getInstance().getUserId())) {
            TipItem item = createRewardTip();
            result.add(item);
        }

        return result;
    }

    public static TipItem createFirstTip() {
        TipItem item = new TipItem();
        item.delay = 5;
        item.text = "";
        item.masterOnly = true;
        item.enabled = true;
        item.type = "4";
        return item;
    }

    public static TipItem createRewardTip() {
        TipItem item = new TipItem();
        item.delay = 15;
        item.text = "";
        item.masterOnly = true;
        item.enabled = true;
        item.type = "5";
        return item;
    }

    public static List<TipItem> emptyTipList() {
        return new ArrayList<>();
    }

    public static CharSequence newBroadcasterWelcomeTip() {
        String broadcasterTip = AppState.getApplication().getString(R.string.new_broadcaster_welcome_tip);

        String uid  = UserSession.getInstance().getCurrentAccount().nickname;
        String key = uid.startsWith("LM-") ? "" : "@" + UserSession.getInstance().getCurrentAccount().nickname + " ";
        String guideKey = AppState.getApplication().getString(R.string.live_scout, key);

        broadcasterTip = guideKey + broadcasterTip;
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(broadcasterTip);

        // Each marker is searched in the full text, greeting included, so all three markers must
        // appear in it.
        int startIndex = broadcasterTip.indexOf("[:friends]");
        int endIndex = startIndex + "[:friends]".length();
        DrawableImageSpan friendsSpan = new DrawableImageSpan(AppState.getApplication(), R.drawable.welcome_friends_emoji);
        spanBuilder.setSpan(friendsSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        startIndex = broadcasterTip.indexOf("[:gifts]");
        endIndex = startIndex + "[:gifts]".length();
        DrawableImageSpan giftSpan = new DrawableImageSpan(AppState.getApplication(), R.drawable.welcome_gift_emoji);
        spanBuilder.setSpan(giftSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        startIndex = broadcasterTip.indexOf("[:rewards]");
        endIndex = startIndex + "[:rewards]".length();
        DrawableImageSpan moneySpan = new DrawableImageSpan(AppState.getApplication(), R.drawable.welcome_money_emoji);
        spanBuilder.setSpan(moneySpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spanBuilder;
    }

    public static CharSequence newBroadcasterShareTip() {
        String wholeTip = AppState.getApplication().getString(R.string.new_broadcaster_share_tip);

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(wholeTip);
        DrawableImageSpan friendsSpan = new DrawableImageSpan(AppState.getApplication(), R.drawable.welcome_friends_emoji);

        // No greeting prefix here; the marker is searched in the bare resource text.
        int startIndex = wholeTip.indexOf("[:friends]");
        int endIndex = startIndex + "[:friends]".length();
        spanBuilder.setSpan(friendsSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spanBuilder;
    }

    /**
     * 配置的主播公告消息Tips
     */
    public static List<TipItem> getConfiguredAnnounces() {
        List<TipItem> tips = new ArrayList<>();
        // A shop configuration returns an empty list before any config is read.
        if (LVConfigManager.configEnable.is_shop) {
            return tips;
        }
        tips.clear();

        int maxTips = 10;
        // Slots 0 to 9 are read independently, so gaps are allowed; only slots with non-empty text
        // are kept, in slot order.
        for(int i = 0; i < maxTips; ++i) {
            TipItem tip = new TipItem();

            tip.text = PelreTo.getString(2, "announce_msg", "announce_content_"+i, "");
            tip.delay = PelreTo.getInt(2, "announce_msg", "delay_time_"+i, 0);
            tip.masterOnly = PelreTo.getBoolean(2, "announce_msg", "is_master_only_"+i, true);
            tip.enabled = PelreTo.getBoolean(2, "announce_msg", "is_third_only_"+i, true);
            tip.type = "3";

            // A slot whose is_third_only flag is on ends up masterOnly whatever its own
            // master-only setting says.
            if(tip.enabled) {
                tip.masterOnly = true;
            }

            if(!TextUtils.isEmpty(tip.text)) {
                tips.add(tip);
            }
        }

        // Same greeting rule as the guide texts: no mention for nicknames starting with LM-.
        String key = UserSession.getInstance().getCurrentAccount().nickname.startsWith("LM-") ? "" : "@" + UserSession.getInstance().getCurrentAccount().nickname + " ";

        // The fallback gives four tips with delays 5, 15, 25 and 35 and the texts annouce_0 to
        // annouce_3, each prefixed with the live_scout greeting.
        if(tips.isEmpty()) {
            // 没有取到配置，添加默认的直播间公告消息

            for(int i = 0; i < delays.length; ++i) {
                TipItem item = new TipItem();
                item.delay = delays[i];
                item.text = AppState.getApplication().getString(R.string.live_scout, key) + AppState.getApplication().getString(announceTextIds[i]);
                item.masterOnly = true;
                item.enabled = true;
                item.type = "3";

                tips.add(item);
            }
        }

        return tips;
    }
}
