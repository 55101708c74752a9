/*
 * Shows a page of gifts as a grid, with an activity banner laid over it in the same frame.
 * GiftAdapter binds each GiftV2 to a cell: lock state, selection background and effect, name or
 * price with a currency icon, and a count or promo tag. Each cell stores its position as its view
 * tag, and onClick turns that position back into a GiftClickedEvent for GiftGridInterface. Callers
 * fill it through setData, and set pageOfTab before setActivityInfo, which reads it.
 * setGridListener supplies the lock queries, and the lock queries treat a missing listener as
 * locked.
 */
package com.torrovex.cmvideo.chat.gift_v2.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.gift.grid.banner.listener.BannerClickListener;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.report.FrescoReportHelper;
import com.app.user.account.AccountManager;
import com.app.view.FrescoImageWarpper;
import com.torrovex.cmvideo.chat.gift_v2.GiftPopupWindowManager;
import com.torrovex.cmvideo.chat.gift_v2.GiftSendModelSwitch;
import com.torrovex.cmvideo.chat.gift_v2.GiftUtils;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftActivityInfo;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.cmvideo.chat.gift_v2.view.GiftActivityBanner;

import java.util.List;

/**
 * Acts as the shared click listener for every cell the adapter inflates; the Integer tag on each
 * cell links a click back to a list index.
 */
public class GiftGridView extends FrameLayout implements View.OnClickListener{

    public LayoutInflater inflater;
    public GiftActivityBanner activityBanner;
    public RecyclerView mRecyclerView;
    public GridLayoutManager layoutManager;
    public GiftAdapter mAdapter;
    public List<GiftV2> giftList;
    /**
     * Span count given to the GridLayoutManager in the constructor; setNumColumns updates both.
     * checkLastInRow does not read it.
     */
    public int numColumns = 4;
    /**
     * Handler made when the view is constructed and passed to every GiftUtils animation call from
     * the adapter.
     */
    public Handler mBaseHandler = new Handler();

    /**
     * Read by setActivityInfo, which shows the banner only when this is 0, and forwarded with
     * every click.
     */
    public int pageOfTab;
    public String sourceTag;
    public int position;

    /**
     * May stay null. updateLockState then locks level, noble and guardian gifts, and onClick sends
     * nothing.
     */
    public GiftGridInterface gridInterface = null;

    public interface OnItemClickListener {
    }

    /**
     * Supplied by the host. updateLockState locks a level gift when isLevelLocked returns false,
     * and a noble gift when both isNobleLocked and isGuardianHeight return false.
     */
    public interface GiftGridInterface {
        boolean isLevelLocked();

        boolean isNobleLocked();

        boolean isGuardianHeight();

        void onActivityBannerClick(GiftActivityInfo giftActivityInfo);

        void onGiftClicked(int pageOfTab, GiftClickedEvent event, String sourceTag);
    }

    /**
     * Holds the views of one chat_gift_item_v2 cell, so binding does not repeat findViewById.
     */
    static class GiftViewHolder extends RecyclerView.ViewHolder {
        public FrescoImageWarpper giftImage;
        public ImageView lockIcon;
        public FrescoImageWarpper webpImage;
        public ImageView iconView;
        public TextView itemText;
        public TextView tagText;
        public FrescoImageWarpper tagBg;
        public TextView gradeTagLeft;
        public TextView gradeTagRight;

        public GiftViewHolder(View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(R.id.gift_item);
            lockIcon = itemView.findViewById(R.id.gift_item_lock);
            webpImage = itemView.findViewById(R.id.gift_item_webp);
            iconView = itemView.findViewById(R.id.gift_item_icon);
            itemText = itemView.findViewById(R.id.gift_item_text);
            tagText = itemView.findViewById(R.id.gift_tag_tv);
            tagBg = itemView.findViewById(R.id.gift_tag_bg);
            gradeTagLeft = itemView.findViewById(R.id.grade_tag_view_left);
            gradeTagRight = itemView.findViewById(R.id.grade_tag_view_right);
        }
    }

    class GiftAdapter extends RecyclerView.Adapter<GiftViewHolder> {
        public LayoutInflater inflater;

        public GiftAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every cell shares GiftGridView as its click listener; bindItem later writes the
            // position into the cell's tag so onClick can find the gift.
            View convertView = inflater.inflate(R.layout.chat_gift_item_v2, parent, false);
            convertView.setOnClickListener(GiftGridView.this);
            return new GiftViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, int position, List<Object> payloads) {
            // A non-empty payload list means a partial refresh: only the String
            // payload_refresh_grade is handled, and it rebinds just the grade and promo tag views.
            // Other payloads are ignored, and a null or empty list falls back to the full bind.
            if (payloads != null && !payloads.isEmpty()) {
                for (Object payload : payloads) {
                    // 处理 payload 部分刷新
                    if (payload != null && payload instanceof String) {
                        String payload_flag = (String) payload;
                        // getItemAt returns null past the end of the list, so a payload for a slot
                        // that no longer exists does nothing.
                        GiftV2 gift = getItemAt(position);
                        if (gift != null) {
                            if (holder != null) {
                                if (TextUtils.equals(payload_flag, "payload_refresh_grade")) {
                                    bindGrade(holder, gift, position);
                                }
                            }
                        }
                    }
                }
            } else {
                // 没有payloads，为全量刷新
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, int position) {
            if (holder == null) {
                return;
            }
            bindItem(holder, position);
        }

        public GiftV2 getItemAt(int position) {
            // Returns null when no list is set or position is at or past its size, e.g. position 8
            // of an 8-item list.
            if (giftList == null || giftList.size() <= position) {
                return null;
            } else {
                return giftList.get(position);
            }
        }

        @Override
        public int getItemCount() {
            return giftList != null ? giftList.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an id names a slot in the grid rather than a particular
            // gift.
            return position;
        }

        /**
         * position 对应 view
         */
        public void bindItem(GiftViewHolder holder, int position) {
            // Full bind of one cell. The tag written here is what onClick reads back. Hidden gifts
            // collapse the cell to GONE and return before any other view is touched.
            holder.itemView.setTag(position);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params != null) {
                // Height comes from GiftUtils on every bind and replaces the height set by the
                // inflated layout.
                params.height = GiftUtils.getItemHeight();
            }
            GiftV2 gift = giftList.get(position);
            if (gift.isHidden()) {
                holder.itemView.setVisibility(View.GONE);
                return;
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
            // A recycled holder may still carry a zoom animation or a visible webp effect from
            // another gift, so both are reset before binding.
            holder.giftImage.setClickable(false);
            holder.giftImage.clearAnimation();
            holder.giftImage.setVisibility(View.VISIBLE);
            holder.webpImage.setVisibility(View.GONE);
            // Shows or hides the lock icon and dims the image; the boolean result is not used
            // here.
            GiftGridView.this.updateLockState(gift, holder);
            holder.giftImage.displayImage(gift.getIconUrl(), 0, FrescoReportHelper.INSTANCE.createDisplayReport(gift.getIconUrl(), 3));
            int animationType = gift.getEffectType();
            // Selected cells get the highlighted background. A pending animation flag is used
            // once: the zoom plays and the flag is cleared, so later rebinds go by effect type
            // instead. Type 1 zooms, type 2 shows the effect URL in the webp view, type 3 passes
            // the cell to GiftPopupWindowManager, and any other type adds nothing.
            if (gift.isSelected()) {
                //当前选中礼物
                holder.itemView.setBackgroundResource(R.drawable.chat_gift_selected_bg);
                if (gift.isPendingAnimation()) {
                    gift.setPendingAnimation(false);
                    GiftUtils.playZoomAnim(holder.giftImage, mBaseHandler);
                } else {
                    switch (animationType) {
                        case 1:
                            GiftUtils.playZoomAnim(holder.giftImage, mBaseHandler);
                            break;
                        case 2:
                            holder.webpImage.displayImage(gift.getEffectUrl(), 0, FrescoReportHelper.INSTANCE.createDisplayReport(gift.getEffectUrl(), 3));
                            holder.webpImage.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            View parentView = holder.itemView;
                            GiftPopupWindowManager.getInstance().showEffect(parentView, gift.getEffectUrl(), gift.getId());
                            break;
                    }
                }
            } else {
                //当前未选中礼物
                holder.itemView.setBackgroundResource(R.drawable.chat_gift_unselected_bg);
            }
            // Animation type 3000 or a name-only gift shows the name and no icon. Otherwise the
            // icon is a task star or follows the send mode, and the text is the gold value. A send
            // mode other than 1 or 2 sets no icon image here.
            if (gift.getAnimationType() == 3000 || gift.isNameOnly()) {
                holder.iconView.setVisibility(View.GONE);
                holder.itemText.setText(gift.getName());
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                if (gift.isTaskGift()) {
                    holder.iconView.setImageResource(R.drawable.task_star_icon);
                } else {
                    int giftSendMode = GiftSendModelSwitch.getSendMode();
                    if (giftSendMode == 2) {
                        holder.iconView.setImageResource(R.drawable.com_coin);
                    } else if (giftSendMode == 1) {
                        holder.iconView.setImageResource(R.drawable.twoo_coin_img);
                    }
                }
                holder.itemText.setText(gift.getGold());
            }
            // Bound last so the tags match the selection state just applied; the payload path
            // calls this alone.
            bindGrade(holder, gift, position);
        }

        /**
         * 绑定等级规则
         */
        public final void bindGrade(GiftViewHolder holder, GiftV2 gift, int position) {
            // Both grade tags are hidden and their animations stopped first, then one is chosen.
            // The last cell in a row uses the left tag and any other cell uses the right one; e.g.
            // in 4-column mode, position 3 uses the left tag.
            holder.gradeTagLeft.setVisibility(View.GONE);
            holder.gradeTagLeft.clearAnimation();
            holder.gradeTagRight.setVisibility(View.GONE);
            holder.gradeTagRight.clearAnimation();
            TextView tagGrade = GiftGridView.this.checkLastInRow(position) ? holder.gradeTagLeft : holder.gradeTagRight;
            if (gift.isSelected()) {
                tagGrade.setVisibility(View.VISIBLE);
                //礼物处于选中状态
                if (GiftUtils.isMultiSend(gift) && gift.getMultiSendInfo() != null) {
                    tagGrade.setText("X" + gift.getMultiSendInfo().count);
                } else {
                    tagGrade.setText("X1");
                }
                holder.tagText.setVisibility(View.GONE);
                holder.tagBg.setVisibility(View.GONE);
                // With the banner visible, positions 4 and 5 play the down variant of the scale
                // animation; every other selected cell plays the standard one.
                if (activityBanner != null &&
                        activityBanner.getVisibility() == View.VISIBLE
                        && (position == 4 || position == 5)) {
                    GiftUtils.playAnim(tagGrade, mBaseHandler, R.anim.gift_scale_once_down_anim);
                } else {
                    GiftUtils.playAnim(tagGrade, mBaseHandler, R.anim.gift_scale_once_anim);
                }
            } else {
                //礼物没有选中
                tagGrade.setVisibility(View.GONE);
                // Unselected cells show the promo text and its background independently, each only
                // when its string is non-empty.
                if (TextUtils.isEmpty(gift.getTagText())) {
                    holder.tagText.setVisibility(View.GONE);
                } else {
                    holder.tagText.setVisibility(View.VISIBLE);
                    holder.tagText.setText(gift.getTagText());
                }
                if (TextUtils.isEmpty(gift.getTagBgUrl())) {
                    holder.tagBg.setVisibility(View.GONE);
                } else {
                    holder.tagBg.setVisibility(View.VISIBLE);
                    holder.tagBg.displayImage(gift.getTagBgUrl(), 0);
                }
            }
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public GiftGridView(Context context) {
        this(context, null);
    }

    public GiftGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the view tree in code. The RecyclerView is added first and the banner second, so the
     * banner draws above the grid and both fill the frame. Turning off clipping lets cells draw
     * past their bounds.
     */
    public GiftGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setClipChildren(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mRecyclerView, params);

        activityBanner = new GiftActivityBanner(context);
        activityBanner.setOnBannerClickListener(new BannerClickListener(this));
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(activityBanner, params2);

        // With no item animator, notify calls rebind cells in place without the default change
        // animations.
        mRecyclerView.setItemAnimator(null);
        layoutManager = new GridLayoutManager(getContext(), numColumns);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new GiftAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 判断是否是每行的最后一个
     */
    public final boolean checkLastInRow(int position) {
        // The column count comes from GiftUtils.getGridMode, not numColumns. Mode 7 treats
        // positions 6, 13, 20 and so on as row ends; any other mode assumes 4 columns, so
        // positions 3, 7, 11 are last.
        if (GiftUtils.getGridMode() == 7) {
            return (position + 1) % 7 == 0;
        } else {
            return (position + 1) % 4 == 0;
        }
    }

    /**
     * Changes the span count at once, but the grade tag side still follows GiftUtils.getGridMode
     * through checkLastInRow.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        layoutManager.setSpanCount(numColumns);
    }

    public void setPageOfTab(int pageOfTab) {
        this.pageOfTab = pageOfTab;
    }

    public void setActivityInfo(GiftActivityInfo giftActivityInfo) {
        if (activityBanner == null) {
            return;
        }
        // The banner shows only on page 0, with non-null info whose activity type GiftActivityInfo
        // supports; in every other case, including null info, it is hidden.
        if (pageOfTab == 0 && giftActivityInfo != null
                && GiftActivityInfo.isSupportedType(giftActivityInfo.getActivityType())) {
            activityBanner.setVisibility(View.VISIBLE);
            activityBanner.setGiftActivityInfo(giftActivityInfo);
            activityBanner.bindBanner(giftActivityInfo.getBannerData());
        } else {
            activityBanner.setVisibility(View.GONE);
        }
    }

    public void setData(List<GiftV2> giftList) {
        // A null list is ignored and the previous data stays. The list is kept by reference, so
        // later changes to it appear on the next bind.
        if (giftList == null) {
            return;
        }
        this.giftList = giftList;
        mAdapter.notifyDataSetChanged();

        if (!this.giftList.isEmpty()) {
            // After the full refresh, each gift with effect type 3 and a non-empty effect URL is
            // preloaded. Type 3 is the case that bindItem hands to the popup manager.
            for (GiftV2 giftV2 : this.giftList) {
                if (giftV2 != null) {
                    if (giftV2.getEffectType() == 3 && !TextUtils.isEmpty(giftV2.getEffectUrl())) {
                        // 预加载全息特效
                        CommonsSDK.preloadImage(giftV2.getEffectUrl(), true, false, FrescoReportHelper.INSTANCE.createPreloadReport(giftV2.getEffectUrl(), 3));
                    }
                }
            }
        }
    }

    public void setGridListener(GiftGridInterface giftGridInterface, String sourceTag) {
        this.gridInterface = giftGridInterface;
        this.sourceTag = sourceTag;
    }

    @Override
    public void onClick(View v) {
        // Only views with an Integer tag from bindItem are handled. An index at or past the list
        // size, a null list or a null listener sends nothing. Any exception raised while building
        // or sending the event is caught and dropped.
        if (v.getTag() != null && v.getTag() instanceof Integer) {
            int index = (Integer) v.getTag();
            try {
                if (giftList != null && index < giftList.size()) {
                    GiftV2 gift = giftList.get(index);
                    if (gridInterface != null) {
                        GiftClickedEvent event = new GiftClickedEvent(gift);
                        event.index = index;
                        gridInterface.onGiftClicked(pageOfTab, event, sourceTag);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Carries the clicked gift, plus its adapter index, which is set after construction.
     */
    public static class GiftClickedEvent {
        public GiftV2 gift;
        public int index;

        public GiftClickedEvent(GiftV2 gift) {
            this.gift = gift;
        }
    }

    /**
     * 绑定礼物禁用状态
     *
     * @return true 禁用状态
     */
    public final boolean updateLockState(GiftV2 gift, GiftViewHolder holder) {
        // Checks run in order and the first match locks the gift: VIP-only for a non-VIP account,
        // a required level above the user's, then level, noble and guardian gifts. Locked cells
        // show the lock icon at 0.4 alpha, and unlocked ones hide it at full alpha. With a null
        // holder it only computes the result.
        if (gift == null) {
            return false;
        }
        if (gift.isVipOnly() && !AccountManager.getInst().getAccountInfo().isVipUser()) {// vip专属
            if (holder != null) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.giftImage.setAlpha(0.4F);
            }
            return true;
        } else if (gift.getRequiredLevel() > AccountManager.getInst().getAccountInfo().mUserLevel) {
            if (holder != null) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.giftImage.setAlpha(0.4F);
            }
            return true;
        } else if (gift.isLevelGift() && (gridInterface == null || (gridInterface != null && !gridInterface.isLevelLocked()))) {
            if (holder != null) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.giftImage.setAlpha(0.4F);
            }
            return true;
        } else if (gift.isNobleGift() && (gridInterface == null || (gridInterface != null && !gridInterface.isNobleLocked()) && !gridInterface.isGuardianHeight())) {
            if (holder != null) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.giftImage.setAlpha(0.4F);
            }
            return true;
        } else if (gift.isGuardianGift() && (gridInterface == null || gridInterface != null && !gridInterface.isGuardianHeight())) {// 守护
            if (holder != null) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.giftImage.setAlpha(0.4F);
            }
            return true;
        }
        if (holder != null) {
            holder.lockIcon.setVisibility(View.GONE);
            holder.giftImage.setAlpha(1.0F);
        }
        return false;
    }
}
