/*
 * Shows one tab page of gifts as a grid and reports gift taps and activity-banner taps to a single
 * GiftGridInterface listener. The constructor stacks a RecyclerView and a GiftActivityBanner in
 * the same FrameLayout. The inner GiftAdapter reads the outer giftList field directly, so setData
 * and onClick share that list with it. Each cell's tag holds its adapter position, and onClick
 * uses that tag to find the gift again. Lock state depends on the account and on the listener's
 * fan and guardian answers, so with no listener set, fan and guardian gifts bind as locked.
 */
package com.torrovex.lvvideo.chat.gift_v2.fragment;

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

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.report.FrescoReportHelper;
import com.app.user.account.AccountManager;
import com.app.view.FrescoImageWarpper;
import com.torrovex.lvvideo.chat.gift_v2.GiftPopupWindowManager;
import com.torrovex.lvvideo.chat.gift_v2.GiftSendModelSwitch;
import com.torrovex.lvvideo.chat.gift_v2.GiftUtils;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftActivityInfo;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.view.GiftActivityBanner;

import java.util.List;

/**
 * 礼物网格列表
 */
public class GiftGridView extends FrameLayout implements View.OnClickListener {

    public RecyclerView mRecyclerView;

    public LayoutInflater inflater;

    /**
     * Held by reference, not copied. The adapter, onClick and the preload loop all read this same
     * list.
     */
    public List<GiftV2> giftList;
    public GiftActivityBanner activityBanner;
    /**
     * Page index inside the tab. Only page 0 can show the activity banner, and onClick passes this
     * value as the type argument of onGiftClicked.
     */
    public int pageOfTab;
    public String tabId;
    public GridLayoutManager layoutManager;
    public GiftAdapter mAdapter;

    /**
     * Starting span count for the layout manager. The field initializer runs before the
     * constructor body, so the grid always starts with 4 columns until setNumColumns is called.
     */
    public int numColumns = 4;
    public int position;
    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that builds the view. The GiftUtils post helpers run their refresh and animation work
     * through it.
     */
    public Handler mBaseHandler = new Handler();
    public GiftGridInterface listener = null;

    /**
     * Tells whether a cell is in the last column, so bindGrade can choose the left grade label
     * there. The column count comes from GiftUtils, not from numColumns, and any count other than
     * 7 is handled as 4. Example: with 7 columns, index 6 gives 7 % 7 == 0, which is true; with 4
     * columns, index 6 gives 7 % 4 = 3, which is false.
     */
    public final boolean isRowEnd(int index) {
        int columnCount = GiftUtils.getGiftColumnCount();
        if (columnCount == 7) {
            return (index + 1) % 7 == 0;
        } else {
            return (index + 1) % 4 == 0;
        }
    }

    public int getPosition() {
        return position;
    }

    public GiftGridView(Context context) {
        this(context, null, 0);
    }

    public GiftGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The banner is added after the RecyclerView, so FrameLayout draws it on top of the grid. Both
     * children fill the whole view.
     */
    public GiftGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflater = LayoutInflater.from(context);
        mRecyclerView = new RecyclerView(context);
        // Lets child views draw outside their own bounds, so content in a cell is not cut off at
        // the cell edge.
        mRecyclerView.setClipChildren(false);

        addView(mRecyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityBanner = new GiftActivityBanner(context);
        // A banner tap is forwarded only when a listener is set. Otherwise it is dropped.
        activityBanner.setOnBannerClickListener(new GiftActivityBanner.OnBannerClickListener() {
            @Override
            public void onBannerClick(View view, GiftActivityInfo giftActivityInfo) {

                if (null != listener) {
                    listener.onActivityInfoChanged(giftActivityInfo);
                }
            }
        });

        addView(activityBanner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //去除RecyclerView的刷新动画
        mRecyclerView.setItemAnimator(null);

        layoutManager = new GridLayoutManager(getContext(), numColumns);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new GiftAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * The banner shows only when this is page 0, the info is non-null and its type passes
     * validActivityType. Any other case hides it. Because it reads pageOfTab, call setPageOfTab
     * first. bindGrade also reads the banner's visibility to choose its grade animation.
     */
    public void setActivityInfo(GiftActivityInfo activityInfo) {

        if (activityBanner == null) {
            return;
        }

        if (pageOfTab == 0 && activityInfo != null && GiftActivityInfo.validActivityType(activityInfo.getActivityType())) {
            activityBanner.setVisibility(View.VISIBLE);
            activityBanner.setGiftActivityInfo(activityInfo);
            activityBanner.loadBannerImage(activityInfo.getBannerUrl());

        } else {

            activityBanner.setVisibility(View.GONE);

        }

    }


    /**
     * Stores both the callback and the tab id that every onGiftClicked call will echo back. The
     * listener is also read during binding by applyLockState.
     */
    public void setGiftListener(GiftGridInterface listener, String tabId) {
        this.listener = listener;
        this.tabId = tabId;
    }

    public static interface OnItemClickListener {
    }

    /**
     * Callbacks to the host. The three boolean queries are asked on every bind to decide fan and
     * guardian locks. onGiftClicked receives pageOfTab as its type.
     */
    public static interface GiftGridInterface {
        public void onGiftClicked(int type, GiftClickedEvent event, String tabId);

        public boolean isGuardian();

        public boolean isFans();

        public boolean isGuardianHeight();

        public void onActivityInfoChanged(GiftActivityInfo activityInfo);

    }

    /**
     * onClick sets index after construction, so an event built elsewhere keeps index at 0 unless
     * it is set.
     */
    public static class GiftClickedEvent {
        public GiftV2 gift;
        public int index;

        public GiftClickedEvent(GiftV2 gift) {
            this.gift = gift;
        }
    }


    /**
     * A null list is ignored and the previous list stays shown. notifyDataSetChanged rebinds every
     * cell.
     */
    public void setData(List<GiftV2> giftList) {

        if (giftList == null) {
            return;
        }

        this.giftList = giftList;
        mAdapter.notifyDataSetChanged();

        // Gifts with click style 3 show their preview in a popup when selected, so their preview
        // images are loaded ahead of time. Null gifts and empty URLs are skipped.
        if (!this.giftList.isEmpty()) {
            for (GiftV2 giftV2 : this.giftList) {
                if (giftV2 != null && giftV2.getClickStyle() == 3) {
                    if (!TextUtils.isEmpty(giftV2.getPreviewUrl())) {
                        CommonsSDK.preloadImage(giftV2.getPreviewUrl(), true, false, FrescoReportHelper.INSTANCE.createLoadImageCallback(giftV2.getPreviewUrl(), 3));
                    }
                }
            }
        }
    }

    /**
     * Changes the span count on the live layout manager, so the grid reflows without building a
     * new adapter.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        layoutManager.setSpanCount(numColumns);
    }

    public void setPageOfTab(int page) {
        this.pageOfTab = page;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    @Override
    public void onClick(View v) {

        // Only cells bound by bindItem carry an Integer tag. Views without one are ignored.
        if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
            return;
        }
        int index = (Integer) v.getTag();
        try {
            // An index past the end of the list is ignored. Any exception thrown from the lookup
            // or from the listener is swallowed, so a tap never crashes the panel.
            if (giftList != null && index < giftList.size()) {
                GiftV2 giftCompat = giftList.get(index);

                if (listener != null) {
                    GiftClickedEvent event = new GiftClickedEvent(giftCompat);
                    event.index = index;
                    listener.onGiftClicked(pageOfTab, event, tabId);
                }

            }
        } catch (Exception ignore) {

        }

    }


    /**
     * Holds the subviews of one chat_gift_item_v2 cell. Recycled holders keep their old
     * visibility, alpha and text, so bindItem and bindGrade reset each of them.
     */
    static class GiftViewHolder extends RecyclerView.ViewHolder {

        public FrescoImageWarpper giftImage;
        public ImageView lockIcon;
        public FrescoImageWarpper webpImage;
        public ImageView giftIcon;
        public TextView nameText;
        public TextView tagText;
        public FrescoImageWarpper tagBackground;
        public TextView gradeLeftText;
        public TextView gradeRightText;

        public GiftViewHolder(View itemView) {
            super(itemView);
            giftImage = (FrescoImageWarpper) itemView.findViewById(R.id.gift_item);
            lockIcon = (ImageView) itemView.findViewById(R.id.gift_item_lock);
            webpImage = (FrescoImageWarpper) itemView.findViewById(R.id.gift_item_webp);
            giftIcon = (ImageView) itemView.findViewById(R.id.gift_item_icon);
            nameText = (TextView) itemView.findViewById(R.id.gift_item_text);
            tagText = (TextView) itemView.findViewById(R.id.gift_tag_tv);
            tagBackground = (FrescoImageWarpper) itemView.findViewById(R.id.gift_tag_bg);
            gradeLeftText = (TextView) itemView.findViewById(R.id.grade_tag_view_left);
            gradeRightText = (TextView) itemView.findViewById(R.id.grade_tag_view_right);

        }
    }

    /**
     * An inner class, so it reads giftList, listener, mBaseHandler and activityBanner from the
     * enclosing view.
     */
    class GiftAdapter extends RecyclerView.Adapter<GiftViewHolder> {

        public LayoutInflater inflater;

        public GiftAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);

        }

        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.chat_gift_item_v2, parent, false);
            // Every cell uses the outer view as its click listener. The position tag set in
            // bindItem links the tap back to a gift.
            view.setOnClickListener(GiftGridView.this);
            return new GiftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, int position, List<Object> payloads) {

            // Partial bind. Only the String payload "payload_refresh_grade" does any work: it
            // reruns bindGrade and leaves the images alone. Other payloads bind nothing. A null or
            // empty payload list falls through to a full bind.
            if ((payloads != null) && (!payloads.isEmpty())) {

                for (Object obj : payloads) {
                    if (obj != null && obj instanceof String) {
                        String payload = (String) obj;
                        GiftV2 giftCompat = this.getItemAt(position);
                        if (giftCompat != null && holder != null) {
                            if (TextUtils.equals(payload, "payload_refresh_grade")) {
                                //部分更新礼物等级显示
                                bindGrade(holder, giftCompat, position);
                            }
                        }
                    }
                }

            } else {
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

        public GiftV2 getItemAt(int index) {
            if (giftList != null && giftList.size() > index) {
                return giftList.get(index);
            }
            return null;
        }

        @Override
        public int getItemCount() {

            if (giftList != null) {
                return giftList.size();
            }
            return 0;
        }

        /**
         * The id is the position itself, so it changes whenever items move.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Full bind. It sets the tag and height, hides placeholder gifts, resets the image views,
         * applies the lock, loads the icon, applies the selection effects, sets the price or name
         * text, and then binds the grade.
         */
        public void bindItem(GiftViewHolder holder, int position) {

            holder.itemView.setTag(position);

            ViewGroup.LayoutParams params = null;

            params = holder.itemView.getLayoutParams();

            if (params != null) {
                params.height = GiftUtils.getGiftPanelHeight();
            }

            GiftV2 gift = giftList.get(position);

            // Activity placeholder entries get an invisible cell and skip the rest of the binding.
            if (gift.isGiftActivityFakeGift()) {

                holder.itemView.setVisibility(View.GONE);

                return;
            } else {

                holder.itemView.setVisibility(View.VISIBLE);
            }

            // Recycled cells may still hold an animation or a visible preview overlay from another
            // gift, so the views go back to their plain icon state first.
            holder.giftImage.setClickable(false);
            holder.giftImage.clearAnimation();
            holder.giftImage.setVisibility(View.VISIBLE);
            holder.webpImage.setVisibility(View.GONE);

            applyLockState(gift, holder);

            holder.giftImage.displayImage(gift.getIconUrl(), 0, FrescoReportHelper.INSTANCE.createReportFrescoListener(gift.getIconUrl(), 3));

            // When selected, click style 1 posts a refresh of the icon, style 2 overlays the
            // preview image, and style 3 opens the popup preview anchored to the cell. Any other
            // style adds nothing. A pending guide flag overrides the style once: it is cleared and
            // the icon refresh runs instead, so the next bind follows the click style.
            int clickStyle = gift.getClickStyle();
            boolean isSelectedStatus = gift.isSelectedLocalStatus();
            if (isSelectedStatus) {
                holder.itemView.setBackgroundResource(R.drawable.chat_gift_selected_bg);
                if (gift.isGuideShike()) {
                    gift.setGuideShike(false);
                    GiftUtils.postViewRefresh(holder.giftImage, mBaseHandler);
                } else {
                    if (clickStyle != 1) {

                        if (clickStyle == 2) {

                            holder.webpImage.displayImage(gift.getPreviewUrl(), 0, FrescoReportHelper.INSTANCE.createReportFrescoListener(gift.getPreviewUrl(), 3));
                            holder.webpImage.setVisibility(View.VISIBLE);

                        } else if (clickStyle == 3) {
                            View targetV = holder.itemView;
                            GiftPopupWindowManager.getInstance().showPreview(targetV, gift.getPreviewUrl(), gift.getId());
                        }

                    } else {

                        GiftUtils.postViewRefresh(holder.giftImage, mBaseHandler);
                    }
                }
            } else {
                holder.itemView.setBackgroundResource(R.drawable.chat_gift_unselected_bg);
            }
            // Animation type 3000 and fentetra gifts show their name with no coin icon. All
            // others show the gold value next to a star icon, or a coin icon chosen by the send
            // mode.
            if (gift.getAnimationType() == 3000 || gift.isFentetraGift()) {
                holder.giftIcon.setVisibility(View.GONE);
                holder.nameText.setText(gift.getName());
            } else {
                holder.giftIcon.setVisibility(View.VISIBLE);
                if (gift.isStarGift()) {
                    holder.giftIcon.setImageResource(R.drawable.task_star_icon);
                } else {
                    // Send mode 2 and send mode 1 each pick a different coin drawable.
                    int giftType = GiftSendModelSwitch.getSendMode();
                    if (giftType == 2) {
                        holder.giftIcon.setImageResource(R.drawable.com_coin);
                    } else if (giftType == 1) {
                        holder.giftIcon.setImageResource(R.drawable.twoo_coin_img);
                    }
                }
                // Outside the no-icon branch, the gold value takes the place of the gift name.
                holder.nameText.setText(gift.getGold());

            }

            // 文字和grade更新
            bindGrade(holder, gift, position);
        }

        /**
         * Both grade labels are hidden and have their animations cleared first, so only the chosen
         * one can show. The last column uses the left label and every other column uses the right
         * one.
         */
        public final void bindGrade(GiftViewHolder holder, GiftV2 gift, int position) {

            //显示礼物等级显示的TextView
            TextView gradeTextView;

            //是否是这一行的最后一个
            boolean isRowEnd = GiftGridView.this.isRowEnd(position);

            holder.gradeLeftText.setVisibility(View.GONE);
            holder.gradeLeftText.clearAnimation();

            holder.gradeRightText.setVisibility(View.GONE);
            holder.gradeRightText.clearAnimation();

            if (isRowEnd) {

                gradeTextView = holder.gradeLeftText;
            } else {

                gradeTextView = holder.gradeRightText;
            }
            // A selected gift shows its send count and hides the tag. When there is no grade data,
            // the count defaults to "X1".
            if (gift.isSelectedLocalStatus()) {

                gradeTextView.setVisibility(View.VISIBLE);

                if (GiftUtils.hasSendGrades(gift) && gift.getGiftGrade() != null) {
                    gradeTextView.setText("X" + gift.getGiftGrade().getNumber());
                } else {
                    gradeTextView.setText("X1");
                }
                holder.tagText.setVisibility(View.GONE);
                holder.tagBackground.setVisibility(View.GONE);

                // While the banner is visible, positions 4 and 5 use the downward scale animation
                // and all other positions use the normal one.
                if (activityBanner != null && activityBanner.getVisibility() == View.VISIBLE) {

                    if (position == 4 || position == 5) {
                        GiftUtils.postViewWithIndex(gradeTextView, mBaseHandler, R.anim.gift_scale_once_down_anim);
                    } else {
                        GiftUtils.postViewWithIndex(gradeTextView, mBaseHandler, R.anim.gift_scale_once_anim);
                    }

                } else {
                    GiftUtils.postViewWithIndex(gradeTextView, mBaseHandler, R.anim.gift_scale_once_anim);
                }


            } else {
                // An unselected gift hides its count. The tag text and tag background are each
                // shown only when their own string is non-empty.
                gradeTextView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(gift.getTagContent())) {
                    holder.tagText.setVisibility(View.GONE);
                } else {
                    holder.tagText.setVisibility(View.VISIBLE);
                    holder.tagText.setText(gift.getTagContent());
                }
                if (TextUtils.isEmpty(gift.getTagUrl())) {
                    holder.tagBackground.setVisibility(View.GONE);
                } else {
                    holder.tagBackground.setVisibility(View.VISIBLE);
                    holder.tagBackground.displayImage(gift.getTagUrl(), 0);
                }
            }
        }
    }

    /**
     * Runs the checks in order and stops at the first one that matches: VIP, user level, fans,
     * guardian, then high guardian. Any match shows the lock icon, dims the icon to 0.4 alpha and
     * returns true. A null gift returns false and changes no views. A null holder only computes
     * the result. Example: a VIP gift viewed by a non-VIP user is locked even if the user's level
     * is high enough.
     */
    public final boolean applyLockState(GiftV2 gift, GiftViewHolder holder) {

        if (gift == null) {

            return false;
        }

        boolean isLocked = true;

        if (gift.isVipGift() && !AccountManager.getInst().getAccountInfo().isVip()) {//vip专属礼物

            if (holder != null) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.giftImage.setAlpha(0.4F);
            }
        } else if (gift.getLevelRequired() > AccountManager.getInst().getAccountInfo().getUserLevel()) {

            if (holder != null) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.giftImage.setAlpha(0.4F);
            }

        } else if (gift.isFansGift() && (listener == null || !listener.isFans())) {

            if (holder != null) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.giftImage.setAlpha(0.4F);
            }

        } else if (gift.isGuardianGift() && (listener == null || !(listener.isGuardian() || listener.isGuardianHeight()))) {

            if (holder != null) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.giftImage.setAlpha(0.4F);
            }

        } else if (gift.isGuardianHeightGift() && (listener == null || !listener.isGuardianHeight())) {

            if (holder != null) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.giftImage.setAlpha(0.4F);
            }

        } else {

            // No check matched, so the lock icon is hidden and full opacity is restored, which
            // clears any lock left on a recycled cell.
            if (holder != null) {
                holder.lockIcon.setVisibility(View.GONE);
                holder.giftImage.setAlpha(1.0F);

            }

            isLocked = false;
        }

        return isLocked;
    }


}
