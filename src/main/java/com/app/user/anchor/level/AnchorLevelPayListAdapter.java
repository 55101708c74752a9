/*
 * Shows a ranked list of GrowthUserInfo entries as rows with a rank, avatar, badge, name, gift
 * amount, follow icon and thanks button. getView fills a ViewHolder cached on each row, and puts
 * the row's item on the follow area for onClick to read. onClick flips the follow icon at once,
 * then asks FollowHelper to follow or unfollow; FollowCallback stores the outcome and redraws the
 * icon on the context's handler. The thanks button goes through sendReward, which sends a
 * GrowthThanksRequest and marks the matching item as thanked when the result code is 1. Set source
 * through setSource before the list is used, because requests and reported events read it.
 */
package com.app.user.anchor.level;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.HandlerUtils;
import com.app.util.UserUtils;
import com.app.view.RTLPopupWindow;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.prefs.AppPreferences;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;
import app.anchor.level.GrowthDataRequest.GrowthUserInfo;
import app.anchor.level.GrowthThanksRequest;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is the click listener for the follow area of every row, so one listener serves the
 * whole list and the tapped row is found from the view's tag.
 */
public class AnchorLevelPayListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Stays null unless the context is a BaseActivity, and then the loading indicator, the thanks
     * tip and the handling of thanks results are all skipped.
     */
    private BaseActivity activity;

    /**
     * Kept in rank order, so the item at index i is shown as rank i + 1, and findRank uses the
     * same rule.
     */
    List<GrowthUserInfo> items = new ArrayList<GrowthUserInfo>();
    private Context context;

    /**
     * One popup is reused, and a new one is built only when none is showing.
     */
    PopupWindow tipPopup = null;

    /**
     * Stays null until setSource is called, and is passed to every thanks request and reported
     * event.
     */
    private String source;

    public AnchorLevelPayListAdapter(Context context) {
        this.context = context;
        if (context != null && context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GrowthUserInfo ri = items.get(position);
        // Views are looked up only for a new row, and recycled rows reuse the holder from their
        // tag. The follow-area listener is set once here because it reads the current item from
        // the tag, which is set on every bind.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_broadcast_reward, null);
            holder.rankImage = (ImageView) convertView.findViewById(R.id.ranking_list_item_num_img);
            holder.rankText = (TextView) convertView.findViewById(R.id.ranking_list_item_num_text);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.ranking_list_item_image);
            holder.verifiedImage = (RoundImageView) convertView.findViewById(R.id.ranking_list_verified_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.ranking_list__item_name);
            ImageView levelImage = (ImageView) convertView.findViewById(R.id.ranking_list_item_level_img);
            holder.contributionText = (TextView) convertView.findViewById(R.id.ranking_list_item_no1_contri);
            holder.contributionNum = (TextView) convertView.findViewById(R.id.ranking_list_item_no1_contri_num);
            holder.rankTypeImage = (ImageView) convertView.findViewById(R.id.ranking_list_item_ranking_type);
            holder.followImage = (ImageView) convertView.findViewById(R.id.ranking_list_item_follow_img);
            holder.followArea = (LinearLayout) convertView.findViewById(R.id.ranking_list_follow_click_area);
            holder.followArea.setOnClickListener(this);
            holder.thanksImage = (ImageView) convertView.findViewById(R.id.thanks_iv);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        if (ri != null) {
            // The first three positions show medal images and later ones show a number, so
            // position 4 shows the text "5".
            if (position < 3) {
                holder.rankText.setVisibility(View.GONE);
                holder.rankImage.setVisibility(View.VISIBLE);
                holder.rankImage.setImageResource(getMedalIcon(position));
            } else {
                holder.rankImage.setVisibility(View.GONE);
                holder.rankText.setVisibility(View.VISIBLE);
                holder.rankText.setText(String.valueOf(position + 1));
            }
            //显示头像
            holder.avatar.loadImage(ri.face, R.drawable.default_icon);
            //显示认证图标
            if (!TextUtils.isEmpty(ri.wornBadge)) {
                // 有认证图标
                holder.verifiedImage.setVisibility(View.VISIBLE);
                holder.verifiedImage.displayImage(ri.wornBadge, 0);
            } else {
                // 无认证图标
                holder.verifiedImage.setVisibility(View.GONE);
            }
            holder.nameText.setText(ri.nickname);
            // 更新关注图标
            updateFollowIcon(holder.followImage, ri.relation, ri.userId);
            // onClick reads this tag to learn which item was tapped, because the shared listener
            // can't tell rows apart any other way.
            holder.followArea.setTag(ri);

            bindRewardInfo(holder.contributionText, holder.rankTypeImage, holder.contributionNum, ri);

            // In the restricted flavor the thanks button is hidden, and no tip or click listener
            // is set up for it.
            if (CommonsSDK.isRestrictedFlavor()) {
                holder.thanksImage.setVisibility(View.GONE);
            } else {
                // A thanksFlag of 1 greys out and disables the button, and sendReward also ignores
                // any item whose flag isn't 0.
                if (ri.thanksFlag == 1) {
                    // 已打招呼
                    holder.thanksImage.setImageResource(R.drawable.broadcast_reward_disable_icon);
                    holder.thanksImage.setEnabled(false);
                } else {
                    // 没打招呼
                    holder.thanksImage.setImageResource(R.drawable.broadcast_reward_enable_icon);
                    holder.thanksImage.setEnabled(true);
                }

                // The tip is anchored to the first row's thanks button, and showThanksTip's stored
                // flag keeps it from appearing again after it has been shown.
                if (position == 0) {
                    showThanksTip(holder.thanksImage);
                }

                // A new listener is set on every bind so that it holds this row's item and
                // position, and it reports event 3 with rank position + 1.
                holder.thanksImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendReward(ri);
                        BroadcastRewardListAct.reportRewardEvent(3, source, ri.userId, position + 1, rewardTypeOf(ri));
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Appends after the current items without calling notifyDataSetChanged, so the list redraws
     * only when that is called separately. Null or empty input is ignored, and duplicates are not
     * filtered.
     */
    public void addItems(List<GrowthUserInfo> infos) {
        if (infos != null && infos.size() > 0) {
            items.addAll(infos);
        }
    }

    /**
     * Returns false only for "1" (already following, so the request unfollows). Null, empty and
     * every other value, such as "0", return true.
     */
    public boolean needsFollow(String relation) {
        boolean needRequestFollow = true;
        if (relation != null && !TextUtils.isEmpty(relation)) {
            switch (relation) {
                case "1": // 已经关注了当前用户
                    needRequestFollow = false;
                    break;
                default:
                    needRequestFollow = true;
                    break;
            }
        }
        return needRequestFollow;
    }

    /**
     * Gives 1 when relation is "1" and 2 for anything else, including null.
     */
    private int rewardTypeOf(GrowthUserInfo info) {
        return TextUtils.equals(info.relation, "1") ? 1 : 2;
    }

    /**
     * Searches the list for a matching userId and returns a 1-based rank, so a match at index 2
     * gives 3. A null info or a missing userId gives 0.
     */
    private int findRank(GrowthUserInfo info) {
        if (info != null) {
            if (items != null && !items.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    GrowthUserInfo ri = items.get(i);
                    if (ri != null && TextUtils.equals(ri.userId, info.userId)) {
                        return i + 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Position 0 maps to medal 1, 1 to medal 2 and any other value to medal 3. getView calls this
     * only for positions below 3.
     */
    private int getMedalIcon(int position) {
        int medalIcon = R.drawable.leaderboard_medal_1;
        if (position == 0) {
            medalIcon = R.drawable.leaderboard_medal_1;
        } else if (position == 1) {
            medalIcon = R.drawable.leaderboard_medal_2;
        } else {
            medalIcon = R.drawable.leaderboard_medal_3;
        }
        return medalIcon;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ranking_list_follow_click_area) {
            // 点击关注按钮
            Object tag = v.getTag();
            if (tag != null && tag instanceof GrowthUserInfo) {
                GrowthUserInfo rankItem = (GrowthUserInfo) tag;
                // The icon is looked up inside the tapped area, so the follow image must sit
                // within that layout.
                ImageView followImage = (ImageView) v.findViewById(R.id.ranking_list_item_follow_img);
                // The icon is flipped before the request is sent, while rankItem.relation keeps
                // its old value until FollowCallback runs. For example, "1" is drawn as "0".
                updateFollowIcon(followImage, invertFollowFlag(rankItem.relation), rankItem.userId);
                // This is worked out from the old relation, so "0" sends a follow and "1" sends an
                // unfollow.
                boolean needsFollow = needsFollow(rankItem.relation);
                FollowHelper.requestFollowSimple(rankItem.userId, needsFollow, new FollowCallback(this, rankItem, followImage));
            }
        }
    }

    /**
     * Skipped when the activity is missing, finishing or destroyed, so that a gone screen is never
     * touched.
     */
    private void hideLoading() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.hideLoading();
        }
    }

    private void sendReward(final GrowthUserInfo item) {
        // Only items whose flag is 0 send a request, and the flag is set to 1 only after a
        // successful result.
        if (item.thanksFlag == 0) {
            showLoading();
            GrowthThanksRequest request = new GrowthThanksRequest(source, item.userId, new ResultCallback() {
                @Override
                public void onResult(final int resultCode, final Object data) {
                    // The result is posted to the handler that HandlerUtils gives for the context,
                    // so hiding the loading indicator and updating the list run there.
                    HandlerUtils.getBaseHandlerForContext(context).post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs for every result code, which balances the showLoading call made
                            // before sending.
                            hideLoading();
                            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                // Success needs result code 1 and non-null data. The item is then
                                // found again by userId in the current list rather than by
                                // reference.
                                if (resultCode == 1) {
                                    if (data != null) {
                                        final int size = items.size();
                                        GrowthUserInfo ri;
                                        for (int i = 0; i < size; i++) {
                                            ri = items.get(i);
                                            if (ri != null) {
                                                if (TextUtils.equals(ri.userId, item.userId)) {
                                                    ri.thanksFlag = 1;
                                                    notifyDataSetChanged();
                                                    // Only the first successful thanks shows the toast,
                                                    // and the stored flag keeps every later one silent.
                                                    if (!AppPreferences.initInstance(AppState.getApplication()).isLiveEndRewardThanksSent()) {
                                                        ToastUtils.showToastFromRes(AppState.getApplication(), R.string.live_end_reward_list_letter_send, Toast.LENGTH_SHORT);
                                                        AppPreferences.initInstance(AppState.getApplication()).setLiveEndRewardThanksHasSend(true);
                                                    }
                                                    // Stops at the first item with that userId.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            });
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * Always shows the send label and the coin icon. The gold value is turned into a string and
     * formatted through UserUtils.
     */
    private void bindRewardInfo(TextView contributionText, ImageView rankTypeImage, TextView contributionNum, GrowthUserInfo ri) {
        // 送礼
        contributionText.setText(R.string.ranking_list_send);
        contributionNum.setText(formatNumber("" + ri.gold));
        rankTypeImage.setImageResource(R.drawable.com_coin);
    }

    /**
     * Hides the icon when relation is null or empty, or when the row belongs to the signed-in
     * user. "0" shows the follow icon and "1" the following icon. Any other value leaves the icon
     * as it was, which on a recycled row is the previous row's state.
     */
    public void updateFollowIcon(ImageView followImage, String relation, String userId) {
        if (relation != null && !TextUtils.isEmpty(relation)) {
            if (userId != null && !TextUtils.isEmpty(userId) && userId.equals(UserSession.getInstance().getUserId())) { // 当前是否是自己的排名
                followImage.setVisibility(View.GONE);
            } else {
                switch (relation) {
                    case "0": // 没有关注过当前用户
                        followImage.setVisibility(View.VISIBLE);
                        followImage.setImageResource(R.drawable.follow);
                        break;
                    case "1": // 已经关注了当前用户
                        followImage.setVisibility(View.VISIBLE);
                        followImage.setImageResource(R.drawable.leaderboard_discover_following_ico);
                        break;
                }
            }
        } else {
            followImage.setVisibility(View.GONE);
        }
    }

    /**
     * "1" becomes "0", and anything else, including null, becomes "1", which matches the icon
     * states that updateFollowIcon draws.
     */
    private static String invertFollowFlag(String relation) {
        if (relation != null && !TextUtils.isEmpty(relation) && "1".equals(relation)) {
            return "0";
        }
        return "1";
    }

    /**
     * Caches the row's views on the row's tag so that rebinding skips findViewById.
     */
    class ViewHolder {
        ImageView rankImage;
        TextView rankText;
        RoundImageView avatar;
        RoundImageView verifiedImage;
        TextView nameText;
        TextView contributionText;
        TextView contributionNum;
        ImageView rankTypeImage;
        ImageView followImage;
        View followArea;
        ImageView thanksImage;
    }

    /**
     * Passes the number's string form to UserUtils.formatStringNumber for display.
     */
    private static String formatNumber(String summary) {
        return UserUtils.formatStringNumber(summary);
    }

    /**
     * Needs to be called before rows are bound or clicked, because thanks requests and reported
     * events read source when they run.
     */
    public void setSource(String source) {
        this.source = source;
    }

    private void showLoading() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.showLoading();
        }
    }

    /**
     * Shows the thanks tip once under the given anchor, centred on it horizontally, and records in
     * preferences that it was shown.
     */
    private void showThanksTip(final View anchor) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // The stored flag is checked first, and the early return makes every later call do
            // nothing.
            if (AppPreferences.initInstance(context).isLiveEndRewardThanksShown()) {
                return;
            }

            if (anchor == null) {
                return;
            }

            // A popup is built only when none is showing, which stops repeated binds of row 0 from
            // stacking tips.
            if (tipPopup == null || !tipPopup.isShowing()) {//为null或者未显示
                final View popupView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.live_end_pop_thanks_tip_layout, null);
                tipPopup = new RTLPopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tipPopup.setTouchable(true);
                tipPopup.setFocusable(false);
                tipPopup.setOutsideTouchable(true);
                // A background is set so that the outside-touch setting can dismiss the popup.
                tipPopup.setBackgroundDrawable(new BitmapDrawable());

                tipPopup.setAnimationStyle(R.style.game_popupwindow_anim_style);
                if (popupView == null) {
                    return;
                }
                popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Measuring with 0 specs (unspecified) gives the popup's natural width, which the
                // centring below uses.
                popupView.measure(0, 0);

                // Posted so that the anchor has been laid out and its measured width is known
                // before the offset is worked out.
                anchor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            if (anchor == null)
                                return;

                            int xOff = anchor.getMeasuredWidth() / 2;
                            int yOff = 0;
                            // Centres the popup on the anchor. With an anchor 40 px wide and a
                            // popup 100 px wide, xOff = -(50 - 20) = -30.
                            xOff = -(popupView.getMeasuredWidth() / 2 - xOff);
                            // A failure to show is only printed, and the shown flag below is still
                            // set.
                            try {
                                tipPopup.showAsDropDown(anchor, xOff, yOff);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppPreferences.initInstance(context).setLiveEndRewardThanksShown(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Static, so it reaches the adapter only through its field. It carries the item and icon from
     * onClick so the result can update the right data.
     */
    private static class FollowCallback implements ResponseCallback {
        private final AnchorLevelPayListAdapter adapter;
        private final GrowthUserInfo item;
        private final ImageView followIcon;

        public FollowCallback(AnchorLevelPayListAdapter adapter, GrowthUserInfo info, ImageView icon) {
            this.adapter = adapter;
            this.item = info;
            this.followIcon = icon;
        }

        @Override
        public void onSuccess(Object responseInfo, boolean successThenFollow) {
            HandlerUtils.getBaseHandlerForContext(adapter.context).post(new Runnable() {
                @Override
                public void run() {
                    if (successThenFollow) { // 成功之后更新界面
                        item.relation = "1";
                    } else {
                        item.relation = "0";
                    }
                    adapter.updateFollowIcon(followIcon, item.relation, item.userId);
                    // 上报事件
                    BroadcastRewardListAct.reportRewardEvent(4, adapter.source, item.userId, adapter.findRank(item), adapter.rewardTypeOf(item));
                }
            });
        }

        @Override
        public void onFailure(Object responseInfo, boolean cancelThenFollow) {
            HandlerUtils.getBaseHandlerForContext(adapter.context).post(new Runnable() {
                @Override
                public void run() {
                    // 失败之后还原界面
                    adapter.updateFollowIcon(followIcon, item.relation, item.userId);
                    // 上报事件
                    BroadcastRewardListAct.reportRewardEvent(4, adapter.source, item.userId, adapter.findRank(item), adapter.rewardTypeOf(item));
                }
            });
        }
    }
}
