/*
 * Shows a user's gift bag as a RecyclerView grid of three kinds of cells: gift entries, danmaku
 * items and bag products. Each kind has its own holder and layout. setData stores the list,
 * rebinds everything and preloads webp images for items with show type 3. The inner adapter reads
 * that list to pick a view type per position, bind the cell, size it through
 * GiftUtils.getItemHeight and tag it with its position. On a click it hands the matching item to
 * the registered listener along with gridTag. updateItemState and refreshItem find an item and
 * call notifyItemChanged, often with a String payload that the payload-aware bind applies to only
 * part of a gift cell.
 */
package com.torrovex.cmvideo.chat.gift_v2.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.device.DeviceUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.user.bag.model.BagProduct;
import com.app.user.view.RoundImageView;
import com.app.util.MyCountDownTimer;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.torrovex.cmvideo.chat.gift_v2.GiftPopupWindowManager;
import com.torrovex.cmvideo.chat.gift_v2.GiftUtils;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftBagItemBeanV2;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftBagV2;

import java.util.List;

/**
 * A RecyclerView that builds its own grid layout manager and adapter in the constructor, so
 * callers only supply data, a column count and a click listener.
 */
public class GiftBagGridView extends RecyclerView {

    public GridLayoutManager layoutManager;
    public GiftGridAdapter adapter;
    /**
     * The list is shared by reference with the caller and with the adapter, which reads it on
     * every count, bind and click. While it is null the grid shows no cells.
     */
    public List<GiftBagV2> giftList;
    /**
     * Tab index stored by setPosition and returned by getPosition.
     */
    public int position;
    /**
     * Passed to the GiftUtils animation helpers, which take a Handler for their scheduling.
     */
    public Handler mBaseHandler = new Handler();
    /**
     * Field initialisers run before the constructor body, so the layout manager starts with this
     * span count of 4 until setNumColumns changes it.
     */
    public int numColumns = 4;
    /**
     * While this is null, clicks on cells are ignored.
     */
    public GiftGridInterface listener = null;
    /**
     * Returned unchanged to the listener with each click, so one listener can tell apart several
     * grids.
     */
    public String gridTag;
    /**
     * Lets onBindViewHolder set margins on the inner content view without knowing which of the
     * three holder classes it has.
     */
    interface ContentHolder {
        View getContentView();
    }

    /**
     * Receives clicks from this grid. The adapter here always passes 0 as tabId.
     */
    public interface GiftGridInterface {
        void onGiftClicked(int tabId, GiftBagGridView.GiftClickedEvent event, String gridTag);
    }

    /**
     * Holder for the GIFT view type, inflated from chat_gift_bag_item_v2. It has two grade-tag
     * views, one on each side, so the combo badge can be placed on either side of the cell.
     */
    static class GiftItemHolder extends RecyclerView.ViewHolder implements ContentHolder {
        public FrescoImageWarpper giftImage;
        public FrescoImageWarpper webpImage;
        public ImageView iconImage;
        public TextView goldText;
        public TextView countDown;
        public TextView countText;
        public TextView leftGradeTag;
        public TextView rightGradeTag;

        public View contentView;

        public GiftItemHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.gift_tag_content);
            giftImage = itemView.findViewById(R.id.gift_item);
            webpImage = itemView.findViewById(R.id.gift_item_webp);
            iconImage = itemView.findViewById(R.id.gift_item_icon);
            goldText = itemView.findViewById(R.id.gift_item_text);
            countDown = itemView.findViewById(R.id.tv_gift_count_down);
            countText = itemView.findViewById(R.id.gift_cnt);
            leftGradeTag = itemView.findViewById(R.id.grade_tag_view_left);
            rightGradeTag = itemView.findViewById(R.id.grade_tag_view_right);
        }

        @Override
        public View getContentView() {
            return contentView;
        }
    }

    /**
     * Carries the clicked item; index is filled in afterwards by onClick with the adapter
     * position.
     */
    public static class GiftClickedEvent {
        public GiftBagV2 giftBag;
        public int index;
        public GiftClickedEvent(GiftBagV2 giftBag) {
            this.giftBag = giftBag;
        }
    }

    /**
     * Holder for danmaku items, inflated from chat_gift_bag_item_danmaku_v3.
     */
    static class DanmakuHolder extends RecyclerView.ViewHolder implements ContentHolder {
        public LowMemImageView bgView;
        public RoundImageView head;
        public TextView name;
        public TextView danmakuCount;
        public TextView countDown;
        public View contentView;

        public DanmakuHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.gift_tag_content);
            bgView = itemView.findViewById(R.id.danmaku_bg);
            head = itemView.findViewById(R.id.iv_head);
            name = itemView.findViewById(R.id.tv_name);
            countDown = itemView.findViewById(R.id.tv_countdown);
            danmakuCount = itemView.findViewById(R.id.danmaku_cnt);
        }

        @Override
        public View getContentView() {
            return contentView;
        }
    }

    /**
     * Holder for bag products (item type 18). disabled starts false and bindBagItemHolder sets it
     * back to false on every bind.
     */
    static class BagItemHolder extends RecyclerView.ViewHolder implements  ContentHolder{
        public LowMemImageView giftImage;
        public TextView nameTv;
        public TextView progressText;
        public ProgressBar progressBar;
        public TextView countDown;

        public boolean disabled;
        public View contentView;

        public BagItemHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.gift_tag_content);
            giftImage = itemView.findViewById(R.id.img_gift);
            countDown = itemView.findViewById(R.id.tv_gift_count_down);
            nameTv = itemView.findViewById(R.id.tv_name);
            progressText = itemView.findViewById(R.id.txt_progress);
            progressBar = itemView.findViewById(R.id.progress_count);
            disabled = false;
        }

        @Override
        public View getContentView() {
            return contentView;
        }
    }

    /**
     * An inner, non-static class, so it reads giftList, listener, gridTag and mBaseHandler
     * straight from the enclosing view. It also serves as the single click listener for every
     * cell.
     */
    class GiftGridAdapter extends RecyclerView.Adapter<ViewHolder> implements View.OnClickListener {

        public LayoutInflater inflater;
        /**
         * View-type constants returned by getItemViewType. The bag-product value equals the raw
         * item type 18 that getItemViewType tests.
         */
        final static int GIFT = 1;
        final static int DANMAKU = 5;
        final static int GIFT_BAG_PRODUCT = 18;

        public GiftGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * The id is the position itself, so it changes whenever items shift.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        public final boolean isLandscape() {
            return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        /**
         * Holders are recycled, so both tags are first hidden and their animations cleared before
         * one tag is chosen. The last cell of a row uses the left tag so the badge stays inside
         * the grid. For example, with grid type 7 there are 3 columns, so positions 2 and 5 use
         * the left tag. A selected item shows "X1", unless it is a combo gift with combo info, in
         * which case the count is shown (a count of 5 gives "X5").
         */
        public final void updateGradeTag(GiftItemHolder holder, GiftBagV2 giftBagV2, int position) {
            holder.leftGradeTag.setVisibility(GONE);
            holder.leftGradeTag.clearAnimation();
            holder.rightGradeTag.setVisibility(GONE);
            holder.rightGradeTag.clearAnimation();
            TextView view = isLastInRow(position) ? holder.leftGradeTag : holder.rightGradeTag;
            if (giftBagV2.isSelected()) {
                view.setVisibility(VISIBLE);
                if (!GiftUtils.isComboGift(giftBagV2.getGift())
                        || giftBagV2.getComboInfo() == null) {
                    view.setText("X1");
                } else {
                    view.setText("X" + giftBagV2.getComboInfo().count);
                }
                GiftUtils.playAnimation(view, mBaseHandler, R.anim.gift_scale_once_anim);
            } else {
                view.setVisibility(GONE);
            }
        }


        /**
         * Returns null when no list is set or the position is past the end, and every bind path
         * returns early on that null.
         */
        public GiftBagV2 getItemAt(int position) {
            if (giftList != null && giftList.size() > position) {
                return giftList.get(position);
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
         * A missing item falls back to GIFT. The danmaku check runs before the type 18 test, so an
         * item that matches both becomes DANMAKU.
         */
        @Override
        public int getItemViewType(int position) {
            final GiftBagV2 giftBagV2 = getItemAt(position);
            if (giftBagV2 == null) {
                return GIFT;
            }
            int type = giftBagV2.getType();
            if (BagProduct.isDanmaku(type)) {
                return DANMAKU;
            } else if (type == 18) {
                return GIFT_BAG_PRODUCT;
            }
            return GIFT;
        }

        /**
         * Any view type other than DANMAKU and GIFT_BAG_PRODUCT gets the plain gift layout, which
         * keeps this in step with getItemViewType's GIFT fallback.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == DANMAKU) {
                View itemLayout = inflater.inflate(R.layout.chat_gift_bag_item_danmaku_v3, parent, false);
                return new DanmakuHolder(itemLayout);
            } else if (viewType == GIFT_BAG_PRODUCT) {
                View itemLayout = inflater.inflate(R.layout.chat_fragment_bag_item_v2, parent, false);
                return new BagItemHolder(itemLayout);
            }

            View itemLayout = inflater.inflate(R.layout.chat_gift_bag_item_v2, parent, false);
            return new GiftItemHolder(itemLayout);
        }

        /**
         * Type 13 gets the local background and a fixed name string. Other danmaku types use the
         * item bean's image, with the same drawable as placeholder, and the bean's name. The
         * avatar always comes from the current account.
         */
        public final void bindDanmakuHolder(DanmakuHolder holder, int position) {
            final GiftBagV2 giftBagV2 = getItemAt(position);
            if (holder == null || giftBagV2 == null) {
                return;
            }
            int type = giftBagV2.getType();
            if (type == 13) {
                holder.bgView.displayImage(R.drawable.bg_danmaku_normal);
                holder.name.setText(R.string.bagproduct_item_freedanmaku);
            } else {
                holder.bgView.displayImage(giftBagV2.getItemBean().getImg(), R.drawable.bg_danmaku_normal);
                holder.name.setText(giftBagV2.getItemBean().getName());
            }
            holder.head.setClickable(false);
            // The avatar URL is read from the logged-in account on every bind.
            String url = AccountManager.getInst().getAccountInfo().headImgUrl;
            try {
                if (TextUtils.isEmpty(url)) {
                    // The image is cleared before the default background is set, so a recycled
                    // holder does not keep the previous avatar on top of it.
                    holder.head.setImageResource(0);
                    holder.head.setBackgroundResource(R.drawable.default_icon);
                } else {
                    holder.head.setBackgroundResource(0);
                    holder.head.setImageURL(url, R.drawable.default_icon);
                }
            } catch (Exception e) {
            }
            holder.danmakuCount.setText(formatCount(giftBagV2.getCount()));
            // A remaining time of -1 marks a permanent item. Otherwise whole days are shown when
            // getDays gives more than zero, and a formatted time string is shown when it does not.
            if (giftBagV2.getRemainingTime() == -1) {
                holder.countDown.setText(R.string.gift_bag_permanent);
            } else {
                long gbountdown = MyCountDownTimer.getDays(giftBagV2.getRemainingTime());
                if(gbountdown>0){
                    holder.countDown.setText(gbountdown+" "+ApplicationDelegate.getApplication().getResources()
                            .getString(R.string.guard_days));
                }else{
                    // The remaining time is narrowed to int for formatTime.
                    holder.countDown.setText(MyCountDownTimer.formatTime((int) giftBagV2.getRemainingTime()));
                }
            }
        }

        /**
         * A full bind dispatches on both the computed view type and the holder's class, so a
         * holder that does not match its type falls through to the gift branch only if it is a
         * GiftItemHolder. After that it applies the shared height, margins, tag and click listener
         * to every kind.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder == null) {
                return;
            }
            if (getItemAt(position) == null) {
                return;
            }
            int viewType = getItemViewType(position);
            if (viewType == DANMAKU && holder instanceof DanmakuHolder) {
                DanmakuHolder danmakuHolder = (DanmakuHolder) holder;
                bindDanmakuHolder(danmakuHolder, position);
            } else if (viewType == GIFT_BAG_PRODUCT && holder instanceof BagItemHolder) {
                BagItemHolder bagItemHolder = (BagItemHolder) holder;
                bindBagItemHolder(bagItemHolder, position);
            } else if (holder instanceof GiftItemHolder) {
                GiftItemHolder giftItemHolder = (GiftItemHolder) holder;
                bindGiftHolder(giftItemHolder, position);
            }
            // Every cell takes the same height from GiftUtils, whatever its layout declares. The
            // change takes effect on the next layout pass.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = GiftUtils.getItemHeight();
            }
            if (holder instanceof ContentHolder) {

                ContentHolder contentHolder = (ContentHolder) holder;
                if (contentHolder.getContentView() != null && contentHolder.getContentView().getLayoutParams() != null) {
                    if (contentHolder.getContentView().getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentHolder.getContentView().getLayoutParams();
                        // Margins are set only when the content view sits in a RelativeLayout,
                        // because only those params are cast and changed here.
                        if (isLandscape()) {
                            // 横屏，左右边距都为14dp
                            params.setMarginStart(DeviceUtils.dip2px(getContext(), 14));
                            params.setMarginEnd(DeviceUtils.dip2px(getContext(), 14));
                        } else {
                            // In portrait the margins alternate by position parity: position 0
                            // gets 14dp start and 7dp end, and position 1 gets 7dp start and 14dp
                            // end. An even cell and the odd cell after it therefore meet with a 7
                            // + 7 = 14dp gap.
                            if (position % 2 == 0) {
                                params.setMarginStart(DeviceUtils.dip2px(getContext(), 14));
                                params.setMarginEnd(DeviceUtils.dip2px(getContext(), 7));
                            } else {
                                params.setMarginStart(DeviceUtils.dip2px(getContext(), 7));
                                params.setMarginEnd(DeviceUtils.dip2px(getContext(), 14));
                            }
                        }
                    }
                }
            }
            // The position is re-tagged on every bind because recycled views move between
            // positions. onClick relies on this Integer tag to find the item.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }

        /**
         * An empty or null payload list falls back to a full bind. Partial updates apply only to
         * GIFT cells held by a GiftItemHolder, so danmaku and bag-product cells are bound in full.
         * Non-String payloads, such as ones passed through refreshItem, are skipped.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            // The view type is worked out again for each payload, and only GIFT positions are
            // updated in place.
            if (payloads != null && !payloads.isEmpty() && holder instanceof GiftItemHolder) {
                for (Object object : payloads) {
                    if (object != null && object instanceof  String) {
                        String action = (String) object;
                        int type = getItemViewType(position);
                        if (type == GIFT) {
                            GiftItemHolder giftItemHolder = (GiftItemHolder)holder;
                            GiftBagV2 giftBagV2 = getItemAt(position);
                            if (giftBagV2 == null) {
                                continue;
                            }
                            if (giftItemHolder == null) {
                                continue;
                            }
                            // 更新时间
                            if (TextUtils.equals(action, "refresh_time")) {
                                // Follows the same permanent, day-count and formatted-time rule as
                                // the full bind, but touches only the countdown text.
                                if (giftBagV2.getRemainingTime() == -1) {
                                    giftItemHolder.countDown.setText(R.string.gift_bag_permanent);
                                } else {
                                    final long countDownT = MyCountDownTimer.getDays(giftBagV2.getRemainingTime());
                                    if(countDownT > 0){
                                        giftItemHolder.countDown.setText(countDownT + " "
                                                + ApplicationDelegate.getApplication().getResources().getString(R.string.guard_days));
                                    } else {
                                        giftItemHolder.countDown.setText(MyCountDownTimer.formatTime((int) giftBagV2.getRemainingTime()));
                                    }
                                }
                            } else if (TextUtils.equals(action, "refresh_count")) {
                                // Updates only the count text, leaving images, selection
                                // background and tags as they were.
                                giftItemHolder.countText.setText(formatCount(giftBagV2.getCount()));
                            } else if (TextUtils.equals(action, "refresh_grade")) {
                                updateGradeTag(giftItemHolder, giftBagV2, position);
                            }
                        }
                    }
                }
            } else {
                onBindViewHolder(holder, position);
            }
        }

        /**
         * Shows progress toward the product's limit. With count 3 and limit 10 the text is "3/10"
         * and the bar is at 3 of 10. With count 1500 and limit 2000 the text becomes "1 K/2000"
         * because of formatCount.
         */
        public final void bindBagItemHolder(BagItemHolder holder, int position) {
            GiftBagV2 giftBagV2 = getItemAt(position);
            if (giftBagV2 == null) {
                return;
            }
            if (holder == null) {
                return;
            }
            GiftBagItemBeanV2 giftBagItemBeanV2 = giftBagV2.getItemBean();
            if (giftBagItemBeanV2 == null) {
                return;
            }
            holder.giftImage.displayImage(giftBagItemBeanV2.getProductImg(), 0);
            // The image is fully opaque once the count reaches the limit and half transparent
            // below it.
            holder.giftImage.setAlpha(giftBagV2.getCount() >= giftBagV2.getItemBean().getLimit() ? 1 : 0.5f);
            holder.giftImage.setTag(giftBagV2);
            holder.nameTv.setText(giftBagV2.getItemBean().getProductName());
            holder.progressText.setText(formatCount(giftBagV2.getCount())+"/"+giftBagV2.getItemBean().getLimit());
            holder.progressBar.setMax(giftBagV2.getItemBean().getLimit());
            holder.progressBar.setProgress(giftBagV2.getCount());
            holder.disabled = false;
            if (giftBagV2.getRemainingTime() == -1) {
                holder.countDown.setText(R.string.gift_bag_permanent);
            } else {
                long countDownT = MyCountDownTimer.getDays(giftBagV2.getRemainingTime());
                if(countDownT > 0){
                    holder.countDown.setText(countDownT+" "+ApplicationDelegate.getApplication().getResources()
                            .getString(R.string.guard_days));
                }else{
                    holder.countDown.setText(MyCountDownTimer.formatTime((int) giftBagV2.getRemainingTime()));
                }
            }
        }

        /**
         * Resets the image state left by recycling, then sets price text, count, countdown,
         * selection background and animations, and last the grade tag.
         */
        public final void bindGiftHolder(GiftItemHolder holder, int position) {
            final GiftBagV2 giftBagV2 = getItemAt(position);
            if (giftBagV2 == null) {
                return;
            }
            if (holder == null) {
                return;
            }
            GiftBagItemBeanV2 gift = giftBagV2.getItemBean();
            if (gift == null) {
                return;
            }
            holder.giftImage.setClickable(false);
            holder.giftImage.clearAnimation();
            holder.giftImage.displayImage(gift.getImg(), 0);
            holder.giftImage.setTag(giftBagV2);
            holder.giftImage.setVisibility(View.VISIBLE);
            // The webp overlay is hidden by default and shown again only for a selected item with
            // show type 2.
            holder.webpImage.setVisibility(View.GONE);

            // 设置金额和图标
            holder.goldText.setVisibility(View.VISIBLE);
            // Type 2 hides both price and coin, type 25 shows the item name without a coin, and
            // every other type shows the gold value with a coin icon.
            if (giftBagV2.getType() == 2) {
                holder.goldText.setText(String.valueOf(gift.getGold()));
                holder.goldText.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.GONE);
            } else if (giftBagV2.getType() == 25) {
                holder.goldText.setText(gift.getName());
                holder.iconImage.setVisibility(View.GONE);
            } else {
                holder.goldText.setText(String.valueOf(gift.getGold()));
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.iconImage.setImageResource(R.drawable.com_coin);
            }

            // 设置计数
            holder.countText.setText(formatCount(giftBagV2.getCount()));

            // 设置倒计时
            if (giftBagV2.getRemainingTime() == -1) {
                holder.countDown.setText(R.string.gift_bag_permanent);
            } else {
                long countDownT = MyCountDownTimer.getDays(giftBagV2.getRemainingTime());
                if(countDownT > 0){
                    holder.countDown.setText(countDownT+" "+ApplicationDelegate.getApplication().getResources()
                            .getString(R.string.guard_days));
                }else{
                    holder.countDown.setText(MyCountDownTimer.formatTime((int) giftBagV2.getRemainingTime()));
                }
            }

            int showType = gift.getShowType();
            if (giftBagV2.isSelected()) {
                holder.contentView.setBackgroundResource(R.drawable.live_gift_bag_bg_selected);

                // needAnim is consumed here: it is cleared before playing, so later rebinds of the
                // same item fall through to the show-type branch and do not replay it.
                if (giftBagV2.isNeedAnim()) {
                    giftBagV2.setNeedAnim(false);
                    GiftUtils.playScaleAnimation(holder.giftImage, mBaseHandler);
                } else {
                    if (showType == 1) {
                        GiftUtils.playScaleAnimation(holder.giftImage, mBaseHandler);
                    } else if (showType == 2) {
                        holder.webpImage.setVisibility(VISIBLE);
                        holder.webpImage.displayImage(gift.getWebpUrl(), 0);
                    }
                }
            } else {
                holder.contentView.setBackgroundResource(R.drawable.live_gift_bag_bg_unselected);
            }
            updateGradeTag(holder, giftBagV2, position);
        }

        /**
         * Only an Integer tag within the current list bounds raises an event. Exceptions thrown by
         * the listener are caught and dropped, so a failing handler does not crash the click.
         */
        @Override
        public void onClick(View v) {

            if (v.getTag() != null) {
                if (v.getTag() instanceof Integer) {
                    int pos = (Integer) v.getTag();
                    if (giftList != null && pos < giftList.size()) {
                        GiftBagV2 giftBagV2 = giftList.get(pos);
                        try {
                            if (listener != null) {
                                GiftBagGridView.GiftClickedEvent event = new GiftBagGridView.GiftClickedEvent(giftBagV2);
                                event.index = pos;
                                listener.onGiftClicked(0, event, gridTag);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }

    }

    /**
     * Every constructor chains to the three-argument one, where the grid is set up.
     */
    public GiftBagGridView(Context context) {
        this(context, null);
    }

    /**
     * Integer division truncates: 999 gives "999", 1000 gives "1 K" and 2750 gives "2 K". Negative
     * counts fall into the first branch and are shown as they are.
     */
    public final String formatCount(int count) {
        if (count < 1000) {
            return count + "";
        } else {
            return count / 1000 + " K";
        }
    }

    public GiftBagGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Removing the item animator means the frequent notifyItemChanged calls redraw cells in place
     * without a change animation.
     */
    public GiftBagGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setItemAnimator(null);
        layoutManager = new GridLayoutManager(getContext(), numColumns);
        setLayoutManager(layoutManager);
        adapter = new GiftGridAdapter(context);
        setAdapter(adapter);
    }


    public List<GiftBagV2> getGiftList() {
        return giftList;
    }

    /**
     * A null list is ignored and the previous data stays. Otherwise the caller's list becomes the
     * live backing list and every cell is rebound. Items with show type 3 then have their webp
     * preloaded, ahead of the popup that updateItemState shows for that show type.
     */
    public void setData(List<GiftBagV2> giftList) {

        if (giftList == null)
            return;

        this.giftList = giftList;

        adapter.notifyDataSetChanged();
        if (this.giftList != null && !this.giftList.isEmpty()) {
            for (GiftBagV2 item : this.giftList) {
                if (item != null && item.getGift() != null) {
                    GiftBagItemBeanV2 giftBagItem = item.getGift();
                    if (giftBagItem != null && giftBagItem.getShowType() == 3) {
                        if (!TextUtils.isEmpty(giftBagItem.getWebpUrl())) {
                            CommonsSDK.preloadImage(giftBagItem.getWebpUrl(), true, false, null);
                        }
                    }
                }

            }
        }
    }

    public GridLayoutManager getLayoutManage() {
        return layoutManager;
    }

    /**
     * Changes only the span count. isLastInRow takes its column count from GiftUtils.getGridType,
     * not from this value.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;

        layoutManager.setSpanCount(numColumns);
    }

    /**
     * 更新对应礼物type的背包item的状态
     *
     * @param giftBag 礼物
     * @param action  行为 0：取消选中 1：选中 2：更新礼物时间和数量 3：更新连送数
     */
    public void updateItemState(GiftBagV2 giftBag, int action) {

        for (int i = 0; i < giftList.size(); i++) {
            GiftBagV2 tmp = giftList.get(i);
            if (tmp == null || giftBag == null ||
                    !TextUtils.equals(tmp.getItemId(), giftBag.getItemId()) ||
                    tmp.getType() != giftBag.getType()) {
                continue;
            }
            if (action == 0) {
                tmp.setSelected(false);
                // Deselecting also drops the combo info, so the grade tag falls back to "X1" the
                // next time this item is selected.
                tmp.setComboInfo(null);
                adapter.notifyItemChanged(i);
            } else if (action == 1) {
                tmp.setSelected(true);

                tmp.setComboInfo(giftBag.getComboInfo());
                // 展示webp动画
                if (giftBag.getGift() != null && giftBag.getGift().getShowType() == 3) {
                    // findViewByPosition gives null for a position that is not laid out, and that
                    // view is handed to the popup manager as it is.
                    View view = layoutManager.findViewByPosition(i);
                    GiftPopupWindowManager.getInstance().showWebpPopup(view, giftBag.getGift().getWebpUrl(), giftBag.getGift().getId());
                }
                adapter.notifyItemChanged(i);
            } else if (action == 2) {
                // 更新时间和数量
                adapter.notifyItemChanged(i, "refresh_time");
                // Two payloads are posted for the same position; if both arrive before the bind,
                // RecyclerView delivers them together and the payload-aware bind handles each in
                // turn.
                adapter.notifyItemChanged(i, "refresh_count");
            } else if (action == 3) {
                // 更新礼物连送数
                adapter.notifyItemChanged(i, "refresh_grade");
            }
            break;
        }
    }

    /**
     * Grid type 7 means 3 columns, and anything else means 2. With 2 columns, positions 1 and 3
     * are last in their row; with 3 columns, positions 2 and 5 are.
     */
    public final boolean isLastInRow(int postion) {
        int column = GiftUtils.getGridType() == 7 ? 3 : 2;
        return (postion + 1) % column == 0;
    }

    /**
     * indexOf finds the first element equal to gift. A null payload adds nothing, so the cell then
     * gets a full bind.
     */
    public void refreshItem(GiftBagV2 gift, Object payload) {
        if (adapter != null && giftList != null) {
            int index = giftList.indexOf(gift);
            if (index > -1) {
                adapter.notifyItemChanged(index, payload);
            }
        }
    }

    /**
     * Sets the listener and the tag that is passed back with each click together, so each grid
     * reports its own tag.
     */
    public void setListener(GiftGridInterface listener, String tag) {

        this.listener = listener;
        this.gridTag = tag;
    }

    /**
     * Stores which tab this grid belongs to; the value is returned as it is by getPosition.
     */
    public void setPosition(int tabIndex) {

        this.position = tabIndex;
    }

    public int getPosition() {

        return this.position;
    }
}
