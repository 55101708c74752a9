/*
 * Shows one tab's gifts as a grid in a RecyclerView inside a FrameLayout, with an activity banner
 * stacked over the grid that only the first tab can show. setData stores the list that the inner
 * adapter reads for its counts and binds. Each bind writes the row position into the item view's
 * tag, and onClick reads it back to build a GiftClickEvent for the listener. The listener from
 * setCallback is also asked during binding whether gated gifts should be dimmed. Event hub
 * registration follows window attach and detach, so the rotation message only reaches attached
 * grids.
 */
package com.torrovex.video.chat.gift_v2.fragment;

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
import com.app.view.FrescoImageWarpper;
import com.torrovex.video.chat.gift_v2.GiftUtils;
import com.torrovex.video.chat.gift_v2.view.GiftActivityBanner;

import app.live.gift.GiftItem;
import app.family.ImageLoadTracker;
import app.user.session.UserSession;
import app.newuser.guide.NewUserSendGiftGuide;
import app.gift2.GiftTipManager;
import app.gift2.RequestConstants;
import gift.model.Gift;
import lib.event.bus.EventHub;

import java.util.List;

public class GiftGridView extends FrameLayout implements View.OnClickListener {
    private RecyclerView recyclerView;
    private GiftActivityBanner activityBanner;
    private GridLayoutManager gridLayoutManager;
    /**
     * Kept by reference from setData and read on every count and bind, so the list must not change
     * unless the adapter is notified afterwards.
     */
    private List<Gift> gifts;
    private GiftAdapter adapter;
    /**
     * Only tab 0 may show the activity banner, and the value is passed as tabIndex with each
     * click.
     */
    private int pageOfTab;
    /**
     * Passed unchanged to onGiftClick and used nowhere else.
     */
    private String source;
    private int numColumns = 4;//礼物选项卡列表列数，默认为4
    /**
     * Created when the view is constructed and handed to the scale animation helper.
     */
    private Handler handler = new Handler();

    public GiftGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater mInflater = LayoutInflater.from(context);
        recyclerView = new RecyclerView(context);
        // Lets item content draw outside the cell bounds.
        recyclerView.setClipChildren(false);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Added after the grid so it covers the whole frame whenever it is visible.
        activityBanner = new GiftActivityBanner(context);
        activityBanner.setOnBannerClickListener(new GiftActivityBanner.OnBannerClickListener() {
            @Override
            public void onBannerClick(View banner, GiftItem action) {
                if (listener != null) {
                    listener.onActivityBannerClick(action);
                }
            }
        });
        addView(activityBanner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // With no item animator, notifyDataSetChanged redraws cells without change animations.
        recyclerView.setItemAnimator(null);
        // Field initializers run before this body, so the grid starts with 4 columns until
        // setNumColumns is called.
        gridLayoutManager = new GridLayoutManager(getContext(), numColumns);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new GiftAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void setPageOfTab(int page) {
        this.pageOfTab = page;
    }

    private GiftGridListener listener = null;

    /**
     * Until this is called, clicks are dropped and every gift gated by the listener checks is
     * dimmed.
     */
    public void setCallback(GiftGridListener listener, String source) {
        this.listener = listener;
        this.source = source;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister on detach so a detached grid gets no hub events.
        EventHub.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventHub.getDefault().unregister(this);

    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position written by bindGift, and views without an Integer tag
        // are ignored.
        if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
            return;
        }
        int pos = (Integer) v.getTag();
        try {
            // The tag can be stale if a shorter list was set after binding, so the index is
            // checked against the current list.
            if (gifts != null && pos < gifts.size()) {
                Gift item = gifts.get(pos);
                if (null != listener) {
                    GiftClickEvent event = new GiftClickEvent(item);
                    event.position = pos;
                    listener.onGiftClick(pageOfTab, event, source);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called through the event hub with String messages, of which only the configuration change
     * message is handled.
     */
    public void onEventMainThread(String msg) {
        if ("onConfigurationChanged".equals(msg)) {
            // 处理屏幕旋转
            if (activityBanner != null && activityBanner.getVisibility() == VISIBLE) {
                activityBanner.requestLayout();
            }
        }
    }

    public void setActivityInfo(GiftItem giftItem) {
        if (activityBanner == null) {
            return;
        }
        // The banner appears only on tab 0 for a non-null item whose id is a panel type, and
        // otherwise it is hidden so the grid is fully visible.
        if (pageOfTab == 0 && giftItem != null && GiftItem.isPanelType(giftItem.getId())) {
            activityBanner.setVisibility(VISIBLE);
            activityBanner.setGiftActivityInfo(giftItem);
            activityBanner.loadBanner(giftItem.getKey()); // 触发图片加载，会异步返回刷新
        } else {
            activityBanner.setVisibility(GONE);
        }
    }

    /**
     * A null list keeps the previous data, while an empty list clears the grid.
     */
    public void setData(List<Gift> gifts) {
        if (gifts == null) {
            return;
        }
        this.gifts = gifts;
        adapter.notifyDataSetChanged();

        // 预加载gift中的网络图片.
        if (!this.gifts.isEmpty()) {
            for (Gift gift : this.gifts) {
                // Click style 3 gifts show a tip with their preview URL once selected, so those
                // images are preloaded here.
                if (gift != null && gift.getClickStyle() == 3) {
                    if (!TextUtils.isEmpty(gift.getPreviewUrl())) {
                        CommonsSDK.preloadImage(gift.getPreviewUrl(), true, false, ImageLoadTracker.INSTANCE.createImageLoader(gift.getPreviewUrl(), 3));
                    }

                }
            }
        }
    }

    /**
     * 设置item是否弱化显示
     *
     * @param status true
     */
    private void setItemDimmed(GiftViewHolder viewHolder, boolean status) {
        if (viewHolder == null) return;
        // The lock icon is hidden in both states, so dimming is shown only by halving the alpha of
        // the four views.
        viewHolder.lockIcon.setVisibility(View.GONE);
        viewHolder.giftImage.setAlpha(status ? 0.5f : 1.0f);
        viewHolder.nameText.setAlpha(status ? 0.5f : 1.0f);
        viewHolder.iconImage.setAlpha(status ? 0.5f : 1.0f);
        viewHolder.priceText.setAlpha(status ? 0.5f : 1.0f);
    }

    /**
     * Runs the gates in order and dims on the first one that fails, returning true, or restores
     * full alpha and returns false; bindGift ignores the result.
     */
    private boolean updateItemState(Gift gift, final GiftViewHolder viewHolder) {
        if (gift == null) {
            return false;
        }

        if (gift.isLockType2() && !UserSession.getInstance().getCurrentAccount().isVip()) {
            setItemDimmed(viewHolder, true);
            return true;
        }

        // The required level must not exceed the account level; for example, required 10 against
        // level 8 dims, while 8 against 8 passes.
        if (gift.getLevelRequired() > UserSession.getInstance().getCurrentAccount().level) {
            setItemDimmed(viewHolder, true);
            return true;
        }

        if (gift.isLockType5()) {
            // Lock type 5 stays dimmed unless a listener reports live.
            if (listener == null || listener != null && !listener.isLive()) {
                setItemDimmed(viewHolder, true);
                return true;
            }
        }

        if (gift.isLockType3()) {
            // By operator precedence this dims only when there is no listener or it is neither
            // ready nor interactive, so either one passing is enough.
            if (listener == null || listener != null && !listener.isReady() && !listener.isInteractive()) {
                setItemDimmed(viewHolder, true);
                return true;
            }
        }

        if (gift.isLockType4()) {
            if (listener == null || listener != null && !listener.isInteractive()) {
                setItemDimmed(viewHolder, true);
                return true;
            }
        }

        if (gift.isLockType16()) {
            // Missing VIP info dims the gift whatever its required VIP level is, and otherwise
            // required level 3 against VIP level 2 dims.
            if (UserSession.getInstance().getCurrentAccount().getVipInfo() == null
                    || gift.getVipLevelRequired() > UserSession.getInstance().getCurrentAccount().getVipInfo().getVipLevel()) {
                setItemDimmed(viewHolder, true);
                return true;
            }
        }

        // Holders are recycled, so a gift that passes every gate must reset alpha a previous gift
        // may have lowered.
        setItemDimmed(viewHolder, false);
        return false;
    }

    public void setNumColumns(int col) {
        numColumns = col;
        // Changing the span count on the existing manager reflows the grid without a new adapter.
        gridLayoutManager.setSpanCount(numColumns);
    }

    /**
     * position is the list index at click time, read from the item view's tag.
     */
    public static class GiftClickEvent {
        public GiftClickEvent(Gift gift) {
            this.gift = gift;
        }

        public Gift gift;
        public int position;
    }

    /**
     * Besides the two click callbacks, the three boolean queries are made on every bind to decide
     * dimming.
     */
    public interface GiftGridListener {

        /**
         * @param tabIndex 当前Tab
         * @param event   GiftClickEvent对象
         */
        void onGiftClick(int tabIndex, GiftClickEvent event, String source);

        void onActivityBannerClick(GiftItem Action);

        boolean isReady();

        boolean isInteractive();

        boolean isLive();
    }

    /**
     * Caches the views of one chat_gift_item_v2 cell so binding skips repeated lookups.
     */
    public static class GiftViewHolder extends RecyclerView.ViewHolder {
        public FrescoImageWarpper giftImage;
        public ImageView lockIcon;
        public FrescoImageWarpper webpImage;
        public TextView nameText;
        public ImageView iconImage;
        public TextView priceText;
        public TextView gradeLeftText;
        public TextView gradeRightText;
        public TextView tagText;
        public FrescoImageWarpper tagBg;
        public View newUserGuideTag;

        public GiftViewHolder(View view) {
            super(view);
            this.giftImage = view.findViewById(R.id.gift_item);
            this.lockIcon = view.findViewById(R.id.gift_item_lock);
            this.webpImage = view.findViewById(R.id.gift_item_webp);
            this.nameText = view.findViewById(R.id.gift_name_tv);
            this.iconImage = view.findViewById(R.id.gift_item_icon);
            this.priceText = view.findViewById(R.id.gift_item_text);
            this.tagText = view.findViewById(R.id.gift_tag_tv);
            this.tagBg = view.findViewById(R.id.gift_tag_bg);
            this.gradeLeftText = view.findViewById(R.id.grade_tag_view_left);
            this.gradeRightText = view.findViewById(R.id.grade_tag_view_right);
            this.newUserGuideTag = view.findViewById(R.id.newUserSendGiftGuideTagView);
        }
    }

    public class GiftAdapter extends RecyclerView.Adapter<GiftViewHolder> {
        private LayoutInflater inflater;

        public GiftAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return gifts != null ? gifts.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions.
            return position;
        }

        @Override
        public GiftViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View root = inflater.inflate(R.layout.chat_gift_item_v2, parent, false);
            // All cells share the grid as their click listener and are told apart by the position
            // tag.
            root.setOnClickListener(GiftGridView.this);
            GiftViewHolder _holder = new GiftViewHolder(root);

            return _holder;
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, int position) {
            if (holder == null) {
                return;
            }
            bindGift(holder, position);
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, int position, List<Object> payloads) {
            // Without payloads the whole cell is rebound, and with payloads only
            // "payload_refresh_grade" is acted on, redrawing just the count and tag area.
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                for (Object payload : payloads) {
                    if (payload != null && payload instanceof String) {
                        final String key = (String) payload;
                        Gift gift = getGiftAt(position);
                        if (gift != null && holder != null && TextUtils.equals(key, "payload_refresh_grade")) {
                            bindGrade(holder, gift, position);
                        }
                    }
                }
            }
        }


        void bindGift(final GiftViewHolder viewHolder, int position) {
            // The tag is set before the visibility choice, so even hidden cells carry their
            // position.
            viewHolder.itemView.setTag(position);
            final Gift gift = gifts.get(position);
            // Lock type 23 cells get the tag supplied by NewUserSendGiftGuide on their guide tag
            // view.
            if (gift.getLockType() == 23) {
                viewHolder.newUserGuideTag.setTag(NewUserSendGiftGuide.getTag());
            }
            // New gifts have their cell hidden and skip the rest of binding.
            if (gift.isNew()) {
                viewHolder.itemView.setVisibility(View.GONE);
            } else {
                viewHolder.itemView.setVisibility(View.VISIBLE);
                // A recycled holder may still hold a previous gift's animation or preview image,
                // so these states are reset first.
                viewHolder.giftImage.setClickable(false);
                viewHolder.giftImage.clearAnimation();
                viewHolder.giftImage.setVisibility(View.VISIBLE);
                viewHolder.webpImage.setVisibility(View.GONE);
                updateItemState(gift, viewHolder);
                viewHolder.giftImage.displayImage(gift.getImgUrl(), 0, ImageLoadTracker.INSTANCE.createListener(gift.getImgUrl(), 3));
                int clickStyle = gift.getClickStyle();

                // A done gift gets the selected background, and the enabled flag is cleared the
                // first time it plays the scale animation, so later binds fall through to the
                // click style.
                if (gift.isDone()) {
                    viewHolder.itemView.setBackgroundResource(R.drawable.chat_gift_selected_bg);
                    if (gift.isEnabled()) {
                        gift.setEnabled(false);
                        GiftUtils.playScaleAnimation(viewHolder.giftImage, handler);
                    } else if (clickStyle == 1) {
                        GiftUtils.playScaleAnimation(viewHolder.giftImage, handler);
                    } else if (clickStyle == 2) {
                        viewHolder.webpImage.displayImage(gift.getPreviewUrl(), 0, ImageLoadTracker.INSTANCE.createListener(gift.getPreviewUrl(), 3));
                        viewHolder.webpImage.setVisibility(View.VISIBLE);
                    } else if (clickStyle == 3) {
                        GiftTipManager.getInstance().showTip(viewHolder.itemView, gift.getPreviewUrl(), gift.getId());
                    }
                } else {
                    viewHolder.itemView.setBackgroundResource(R.drawable.chat_gift_unselected_bg);
                }

                // Price and currency icon are shown unless the animation type is 3000 or the gift
                // has lock type 10, in which case only the name shows.
                if (gift.getAnimationType() != 3000
                        && !gift.isLockType10()) {
                    viewHolder.nameText.setText(gift.getName());
                    viewHolder.iconImage.setVisibility(View.VISIBLE);
                    if (gift.isFinanType102()) {
                        viewHolder.iconImage.setImageResource(R.drawable.task_star_icon);
                    } else if (gift.isFinanType103()) {
                        viewHolder.iconImage.setImageResource(R.drawable.icon_diamond);
                    } else {
                        // Version 2 uses one coin image and version 1 another, while any other
                        // value leaves whatever icon the recycled view held.
                        int coinType = RequestConstants.getVersion();
                        if (coinType == 2) {
                            viewHolder.iconImage.setImageResource(R.drawable.com_coin);
                        } else if (coinType == 1) {
                            viewHolder.iconImage.setImageResource(R.drawable.twoo_coin_img);
                        }
                    }
                    viewHolder.priceText.setText(gift.getGoldString());
                } else {
                    viewHolder.nameText.setText(gift.getName());
                    viewHolder.iconImage.setVisibility(View.GONE);
                    viewHolder.priceText.setText("");
                }
                bindGrade(viewHolder, gift, position);
            }
        }


        /**
         * Returns null for an index past the end, so a payload bind after the list shrank does
         * nothing.
         */
        Gift getGiftAt(int position) {
            if (gifts != null && gifts.size() > position) {
                return gifts.get(position);
            }
            return null;
        }

        private void bindGrade(GiftViewHolder viewHolder, Gift gift, int position) {
            // Both grade labels are hidden and their animations cleared first, and the left label
            // is never shown again by this method.
            viewHolder.gradeLeftText.setVisibility(View.GONE);
            viewHolder.gradeLeftText.clearAnimation();
            viewHolder.gradeRightText.setVisibility(View.GONE);
            viewHolder.gradeRightText.clearAnimation();

            TextView combo = viewHolder.gradeRightText;
            // Done gifts show the count label unless they have lock type 20, and both tag views
            // are hidden.
            if (gift.isDone()) {
                if (gift.isLockType20()) {
                    combo.setVisibility(View.GONE);
                } else {
                    combo.setVisibility(View.VISIBLE);
                }

                if (GiftUtils.isValidGift(gift) && gift.getCountInfo() != null) {
                    // A valid gift with count info shows its count, for example count 5 gives
                    // "X5", and anything else shows "X1".
                    combo.setText("X" + gift.getCountInfo().getCount());
                } else {
                    combo.setText("X1");
                }
                viewHolder.tagText.setVisibility(View.GONE);
                viewHolder.tagBg.setVisibility(View.GONE);
            } else {
                viewHolder.gradeRightText.setVisibility(View.GONE);
                if (TextUtils.isEmpty(gift.getTagContent())) {
                    viewHolder.tagText.setVisibility(View.GONE);
                } else {
                    viewHolder.tagText.setVisibility(View.VISIBLE);
                    viewHolder.tagText.setText(gift.getTagContent());
                }

                if (TextUtils.isEmpty(gift.getTagUrl())) {
                    // An empty tag URL makes the background INVISIBLE rather than GONE, so it
                    // keeps its space in the layout.
                    viewHolder.tagBg.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.tagBg.setVisibility(View.VISIBLE);
                    viewHolder.tagBg.displayImage(gift.getTagUrl(), 0);
                }
            }

        }

    }
}
