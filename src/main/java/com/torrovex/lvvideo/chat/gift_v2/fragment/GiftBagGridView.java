/*
 * Shows a list of bag entries as a grid, using one of three cell layouts per entry: free danmaku,
 * type 18 items with a progress bar, and gifts. setData stores the list and triggers a full bind.
 * updateItemState and notifyItemPayload look up one entry and ask the adapter to rebind it, either
 * fully or partly through String payloads. The outer view, the adapter and the holders share
 * giftList, mBaseHandler, listener and tag. Each bound cell stores its position as its view tag,
 * so onClick can map a tap back to an entry. The constructor builds the layout manager and the
 * adapter, and setData and setNumColumns rely on both.
 */
package com.torrovex.lvvideo.chat.gift_v2.fragment;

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
import com.app.util.configManager.LVConfigManager;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.torrovex.lvvideo.chat.gift_v2.GiftPopupWindowManager;
import com.torrovex.lvvideo.chat.gift_v2.GiftUtils;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagItemBeanV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagV2;

import java.util.List;

public class GiftBagGridView extends RecyclerView {

    /**
     * Created in the three-argument constructor with numColumns spans; setNumColumns later changes
     * its span count and findViewByPosition anchors the preview popup.
     */
    public GridLayoutManager layoutManager;

    /**
     * Holds the list reference passed to setData, not a copy; null until the first non-null
     * setData, and every adapter method checks it for null except updateItemState.
     */
    public List<GiftBagV2> giftList;
    public GiftGridAdapter adapter;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs the view; the grade and shake animations are posted through it.
     */
    public Handler mBaseHandler = new Handler();
    /**
     * Only stored and returned here; nothing in this class reads it to bind or click.
     */
    public int position;

    /**
     * Read once by the constructor to build the layout manager, so the grid starts with 4 spans
     * unless setNumColumns is called.
     */
    public int numColumns = 4;

    public GiftBagGridView(Context context) {
        this(context, null);
    }

    public List<GiftBagV2> getGiftList() {
        return giftList;
    }

    public GridLayoutManager getLayoutManage() {
        return layoutManager;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Picks the side for the grade tag: with a column count of 7 from GiftUtils every third index
     * counts as last, otherwise every second, e.g. index 2 gives 3 % 3 == 0 and is last in the
     * first case, while index 1 gives 2 % 2 == 0 in the second.
     */
    public final boolean isLastColumn(int index) {
        if (GiftUtils.getGiftColumnCount() == 7) {
            return (index + 1) % 3 == 0;
        } else {
            return (index + 1) % 2 == 0;
        }
    }

    /**
     * Values below 1000 are printed as is (including zero and negatives); larger ones use integer
     * division with a " K" suffix, so 999 gives "999" while 1500 and 1999 both give "1 K".
     */
    public final String formatCount(int count){
        String ret = "";
        if(count<1000){
            ret = ""+count;
        }else {
            ret = (""+(count/1000) + " K");
        }
        return ret;
    }
    /**
     * A null list is ignored and the old data stays shown. An empty list clears the grid.
     */
    public void setData(List<GiftBagV2> list) {
        if (list == null) {
            return;
        }

        giftList = list;
        adapter.notifyDataSetChanged();

        // Warms the image cache for click style 3 previews so the popup opened by updateItemState
        // can show them without waiting; entries that are null or have no gift are skipped.
        if (giftList != null && !giftList.isEmpty()) {
            for (GiftBagV2 gift : giftList) {
                if (gift != null && gift.getGift() != null) {
                    if (gift.getGift().getClickStyle() == 3 &&
                            !TextUtils.isEmpty(gift.getGift().getPreviewUrl())) {
                        CommonsSDK.preloadImage(gift.getGift().getPreviewUrl(), true, false, null);
                    }
                }
            }
        }
    }

    /**
     * Needs the layout manager from the constructor; the span change takes effect on the next
     * layout.
     */
    public void setNumColumns(int nums) {
        numColumns = nums;
        layoutManager.setSpanCount(nums);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The first argument is always 0 from onClick; the event carries the real index and the source
     * string is the tag given to setGiftClickListener.
     */
    public interface GiftGridInterface {
        void onGiftClicked(int position, GiftClickedEvent info, String source);
    }

    public GiftGridInterface listener = null;

    /**
     * Inner (non-static) so it can read giftList, listener, tag, mBaseHandler and formatCount of
     * the enclosing view.
     */
    class GiftGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View
            .OnClickListener {

        public LayoutInflater inflater;

        /**
         * Read from the view's current resources on every call, so a rotation is picked up at the
         * next bind.
         */
        public final boolean isLandscape() {
            int orien = getContext().getResources().getConfiguration().orientation;
            return orien == Configuration.ORIENTATION_LANDSCAPE;
        }

        public GiftGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Returns null instead of throwing when the list is missing or the position is past its
         * end.
         */
        public GiftBagV2 getItemAt(int position) {
            if (giftList != null && giftList.size() > position) {
                return giftList.get(position);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // The returned ints double as the layout selector in onCreateViewHolder: 5 for free
            // danmaku, 18 for type 18 entries, and 1 for everything else, including missing
            // entries.
            GiftBagV2 gi = getItemAt(position);
            if (gi == null) {
                return 1;
            } else {
                int type = gi.getType();
                if (BagProduct.isFreeDanmaku(type)) {
                    return 5;
                } else if (type == 18) {
                    return 18;
                } else {
                    return 1;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 5) {
                // 弹幕
                View view = inflater.inflate(R.layout.chat_gift_bag_item_danmaku_v3, parent, false);
                return new DanmakuViewHolder(view);
            } else if (viewType == 18) {
                View view = inflater.inflate(R.layout.chat_fragment_bag_item_v2, parent, false);
                return new BagItemViewHolder(view);
            } else {
                View v = inflater.inflate(R.layout.chat_gift_bag_item_v2, parent, false);
                return new GiftViewHolder(v);
            }
        }

        /**
         * Ids are just positions, so they move with the entry when the list is reordered.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                     List<Object> payloads) {

            // No payload means a full rebind. With a payload, only String events on type-1 gift
            // holders are applied; danmaku and bag-item holders have no partial bind and are
            // rebound in full.
            if (payloads == null || payloads.isEmpty() || !(holder instanceof GiftViewHolder)) {
                onBindViewHolder(holder, position);
                return;
            }

            // Non-String payloads are skipped, so a GiftViewHolder whose payloads are all
            // non-String keeps its current content; unknown strings also fall through without
            // effect.
            for (Object object : payloads) {
                if (object == null || !(object instanceof String)) {
                    continue;
                }
                String event = (String) object;
                // A missing entry also reports type 1, which is why the entry is checked again
                // below.
                if (getItemViewType(position) == 1) {
                    GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
                    GiftBagV2 item = getItemAt(position);
                    if (item == null || giftViewHolder == null) {
                        continue;
                    }

                    // Same expiry rule as the full binds: -1 means permanent, a positive day count
                    // shows "N days" with the guard_days string, and anything else is formatted by
                    // MyCountDownTimer after an int cast.
                    if (TextUtils.equals(event, "refresh_time")) {
                        // 刷新时间
                        if (item.getMinExpr() == -1) {
                            giftViewHolder.countDown.setText(R.string.gift_bag_permanent);
                            continue;
                        }
                        long days = MyCountDownTimer.formatStringForDay(item.getMinExpr());
                        if (days > 0) {
                            giftViewHolder.countDown.setText(days + " " + ApplicationDelegate
                                    .getApplication().getResources().getString(R.string
                                            .guard_days));
                        } else {
                            giftViewHolder.countDown.setText(MyCountDownTimer
                                    .formatString((int) item.getMinExpr()));
                        }
                    } else if (TextUtils.equals(event, "refresh_count")) {
                        // 刷新数量
                        giftViewHolder.countView.setText(formatCount(item.getCnt()));

                    } else if (TextUtils.equals(event, "refresh_grade")) {
                        // 刷新等级
                        bindGradeTag(giftViewHolder, item, position);
                    }

                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Returning early for a missing entry also skips the height, margin, tag and click
            // wiring below.
            if (holder == null) {
                return;
            }
            if (getItemAt(position) == null) {
                return;
            }
            // The instanceof checks guard against a holder created for a different view type; a
            // mismatch falls through to bindGift only if the holder is a GiftViewHolder.
            int type = getItemViewType(position);
            if (type == 5 && holder instanceof DanmakuViewHolder) {
                bindDanmaku((DanmakuViewHolder) holder, position);
            } else if (type == 18 &&
                    holder instanceof BagItemViewHolder) {
                bindBagItem((BagItemViewHolder) holder, position);
            } else if (holder instanceof GiftViewHolder) {
                bindGift((GiftViewHolder) holder, position);
            }


            // Every cell gets the same height from GiftUtils, whatever its layout.
            android.view.ViewGroup.LayoutParams glp = holder.itemView.getLayoutParams();
            if (glp != null) {
                glp.height = GiftUtils.getGiftPanelHeight();
            }

            // Margins are set only when the content view sits in a RelativeLayout; other parents
            // keep the margins from their layout file.
            if (holder instanceof ContentHolder) {
                ContentHolder contentHolder = (ContentHolder) holder;
                if (contentHolder.getContentView() != null && contentHolder.getContentView()
                        .getLayoutParams() != null && contentHolder.getContentView()
                        .getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams contentParam =
                            (RelativeLayout.LayoutParams) contentHolder.getContentView().getLayoutParams();
                    //左右间隔的处理
                    if (!LVConfigManager.configEnable.is_rotation) {
                        //平板竖屏也是两列的情况
                        boolean isTablet = CommonsSDK.isTabletDevice(getContext());
                        // On a tablet in landscape both sides get 14dp; every other path
                        // alternates by parity of the adapter position, e.g. position 4 gets start
                        // 14dp and end 7dp, position 3 gets start 7dp and end 14dp.
                        if (isTablet) {
                            if (isLandscape()) {
                                contentParam.setMarginStart(DeviceUtils.dpToPx(getContext(), 14));
                                contentParam.setMarginEnd(DeviceUtils.dpToPx(getContext(), 14));
                            } else {
                                if ((position) % 2 == 0) {
                                    contentParam.setMarginStart(DeviceUtils.dpToPx(getContext(),
                                            14));
                                    contentParam.setMarginEnd(DeviceUtils.dpToPx(getContext(), 7));
                                } else {
                                    contentParam.setMarginStart(DeviceUtils.dpToPx(getContext(), 7));
                                    contentParam.setMarginEnd(DeviceUtils.dpToPx(getContext(),
                                            14));
                                }
                            }
                        } else {
                            if ((position) % 2 == 0) {
                                contentParam.setMarginStart(DeviceUtils.dpToPx(getContext(), 14));
                                contentParam.setMarginEnd(DeviceUtils.dpToPx(getContext(), 7));
                            } else {
                                contentParam.setMarginStart(DeviceUtils.dpToPx(getContext(), 7));
                                contentParam.setMarginEnd(DeviceUtils.dpToPx(getContext(), 14));
                            }
                        }
                    } else {
                        if ((position) % 2 == 0) {
                            contentParam.setMarginStart(DeviceUtils.dpToPx(getContext(), 14));
                            contentParam.setMarginEnd(DeviceUtils.dpToPx(getContext(), 7));
                        } else {
                            contentParam.setMarginStart(DeviceUtils.dpToPx(getContext(), 7));
                            contentParam.setMarginEnd(DeviceUtils.dpToPx(getContext(), 14));
                        }
                    }
                }
            }


            // The position tag is what onClick reads back, and it is rewritten on each full bind
            // so a recycled view maps to its new entry.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }

        /**
         * Both tags are hidden and their animations cleared first, so a recycled cell never shows
         * a stale tag on the wrong side.
         */
        public final void bindGradeTag(GiftViewHolder holder, GiftBagV2 item, int position) {
            holder.leftGradeView.setVisibility(View.GONE);
            holder.leftGradeView.clearAnimation();
            holder.rightGradeView.setVisibility(View.GONE);
            holder.rightGradeView.clearAnimation();
            final TextView text;
            if (isLastColumn(position)) {
                // 最后一列,显示在左边
                text = holder.leftGradeView;
            } else {
                // 显示在右边
                text = holder.rightGradeView;
            }

            if (item.isSelectedLocalStatus()) {
                text.setVisibility(View.VISIBLE);
                // Shows the chosen grade count, e.g. "X10" for a grade whose number is 10, only
                // when GiftUtils reports send grades for the gift and a grade is set; otherwise a
                // selected cell shows "X1".
                if (GiftUtils.hasSendGrades(item.getGift()) && item.getGiftGrade() != null) {
                    text.setText("X" + item.getGiftGrade().getNumber());

                } else {
                    text.setText("X1");
                }
                GiftUtils.postViewWithIndex(text, mBaseHandler, R.anim
                        .gift_scale_once_anim);
            } else {
                text.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return giftList != null ? giftList.size() : 0;
        }

        @Override
        public void onClick(View v) {
            // Only views bound by the full onBindViewHolder carry an Integer tag; anything else is
            // ignored.
            if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }

            int position = (int) v.getTag();
            // Re-checks the bound because the list may have been replaced with a shorter one since
            // the cell was bound.
            if (giftList == null || position >= giftList.size()) {
                return;
            }

            GiftBagV2 item = giftList.get(position);

            // Any exception thrown by the listener is caught and dropped, so a failing handler
            // does not propagate out of the click.
            try {
                if (listener != null ) {
                    GiftClickedEvent giftClickedEvent = new GiftClickedEvent(item);
                    giftClickedEvent.index = position;
                    listener.onGiftClicked(0, giftClickedEvent, tag);
                }
            } catch (Exception ex) {
            }
        }


        /**
         * 弹幕panel视图
         */
        class DanmakuViewHolder extends RecyclerView.ViewHolder implements ContentHolder {
            /**
             * Implements ContentHolder so the full bind can set its side margins like the other
             * cell types.
             */
            public View contentView;
            public LowMemImageView bgView;
            public RoundImageView head;
            public TextView name;
            public TextView countDown;
            public TextView countView;

            public DanmakuViewHolder(View view) {
                super(view);
                contentView = view.findViewById(R.id.gift_tag_content);
                bgView = view.findViewById(R.id.danmaku_bg);
                head = view.findViewById(R.id.iv_head);
                name = view.findViewById(R.id.tv_name);
                countDown = view.findViewById(R.id.tv_countdown);
                countView = view.findViewById(R.id.danmaku_cnt);
            }

            @Override
            public View getContentView() {
                return contentView;
            }
        }

        /**
         * Type 13, or an item without item info, uses the local background and fixed name. Other
         * danmaku types take the image and name from the item info.
         */
        public final void bindDanmaku(DanmakuViewHolder dm, int position) {
            GiftBagV2 item = getItemAt(position);
            if (dm == null || item == null) {
                return;
            }

            // Both branches fall back to bg_danmaku_normal, here as the image itself and below as
            // the placeholder while the remote image loads.
            if (item.getType() == 13 || item.getItemInfo() == null) {
                dm.bgView.displayImage(R.drawable.bg_danmaku_normal);
                dm.name.setText(R.string.bagproduct_item_freedanmaku);
            } else {
                GiftBagItemBeanV2 danmaku = item.getItemInfo();
                dm.bgView.displayImage(danmaku.getImg(),
                        R.drawable.bg_danmaku_normal);
                dm.name.setText(danmaku.getName());
            }


            // The avatar is only a display here and must not consume the cell's click.
            dm.head.setClickable(false);
            // Uses the signed-in account's face URL, so every danmaku cell shows the same avatar.
            String mHeadUrl = AccountManager.getInst().getAccountInfo().face;
            try {
                // Clearing the image before setting a background, and the background before
                // loading a URL, stops an old avatar or the default icon from showing through on a
                // recycled view.
                if (TextUtils.isEmpty(mHeadUrl)) {
                    dm.head.setImageResource(0);
                    dm.head.setBackgroundResource(R.drawable.default_icon);
                } else {
                    dm.head.setBackgroundResource(0);
                    dm.head.loadImage(mHeadUrl, R.drawable.default_icon);
                }
            } catch (Exception e) {
            }

            dm.countView.setText(formatCount(item.getCnt()));
            // 调用共有方法 获取时间
            if (item.getMinExpr() == -1) {
                dm.countDown.setText(R.string.gift_bag_permanent);
            } else {
                long days = MyCountDownTimer.formatStringForDay(item.getMinExpr());
                if (days > 0) {
                    dm.countDown.setText(days + " " + ApplicationDelegate.getApplication().getResources().getString(R.string.guard_days));
                } else {
                    dm.countDown.setText(MyCountDownTimer.formatString((int) item.getMinExpr()));
                }
            }
        }

        /**
         * Layout for type 18 entries: an image, a name, an expiry text and a count-versus-limit
         * progress bar.
         */
        class BagItemViewHolder extends RecyclerView.ViewHolder implements ContentHolder {
            public LowMemImageView giftImage;
            public TextView countDown;
            public TextView nameTv;

            public TextView progressText;
            public ProgressBar progressBar;
            /**
             * Reset to false on every bindBagItem.
             */
            public boolean disabled;
            public View contentView;

            public BagItemViewHolder(View view) {
                super(view);
                contentView = view.findViewById(R.id.gift_tag_content);
                giftImage = view.findViewById(R.id.img_gift);
                countDown = view.findViewById(R.id.tv_gift_count_down);
                nameTv = view.findViewById(R.id.tv_name);
                progressText = view.findViewById(R.id.txt_progress);
                progressBar = view.findViewById(R.id.progress_count);
                disabled = false;
            }

            @Override
            public View getContentView() {
                return contentView;
            }
        }

        public final void bindBagItem(BagItemViewHolder holder, int position) {
            GiftBagV2 item = getItemAt(position);
            // Entries without item info return early, leaving whatever a recycled holder last
            // showed.
            if (item == null || holder == null || item.getItemInfo() == null) {
                return;
            }

            holder.giftImage.displayImage(item.getItemInfo().getPiece_img(), 0);
            // Full opacity only once the count reaches the limit, e.g. count 3 with limit 10 gives
            // alpha 0.5 and text "3/10", while count 10 gives alpha 1.0.
            holder.giftImage.setAlpha(item.getCnt() >= item.getItemInfo().getLimit() ? 1.0f : 0.5f);
            holder.giftImage.setTag(item);

            holder.nameTv.setText(item.getItemInfo().getGift_name());
            // The count goes through formatCount but the limit does not, so count 1200 with limit
            // 2000 reads "1 K/2000".
            holder.progressText.setText(formatCount(item.getCnt()) + "/" + item.getItemInfo().getLimit
                    ());
            // The bar's maximum is the limit and its progress is the raw count.
            holder.progressBar.setMax(item.getItemInfo().getLimit());
            holder.progressBar.setProgress(item.getCnt());
            holder.disabled = false;
            if (item.getMinExpr() == -1) {
                holder.countDown.setText(R.string.gift_bag_permanent);
            } else {
                long days = MyCountDownTimer.formatStringForDay(item.getMinExpr());
                if (days > 0) {
                    holder.countDown.setText(days + " " + ApplicationDelegate.getApplication
                            ().getResources().getString(R.string.guard_days));
                } else {
                    holder.countDown.setText(MyCountDownTimer.formatString((int) item
                            .getMinExpr()));
                }
            }
        }

        public final void bindGift(GiftViewHolder holder, int position) {
            GiftBagV2 item = getItemAt(position);
            if (item == null || holder == null || item.getItemInfo() == null) {
                return;
            }
            GiftBagItemBeanV2 giftBean = item.getItemInfo();
            // The cell itself handles taps, and clearing any running animation stops a shake from
            // a previously bound entry.
            holder.giftImage.setClickable(false);
            holder.giftImage.clearAnimation();
            holder.giftImage.displayImage(giftBean.getImg(), 0);
            holder.giftImage.setTag(item);
            holder.giftImage.setVisibility(VISIBLE);
            // The webp preview is hidden by default and shown again below only for a selected
            // entry with click style 2.
            holder.webpImage.setVisibility(GONE);

            // Type 2 hides both price and coin, type 25 shows the item name in place of a price,
            // and all others show the gold price with the coin icon.
            if (item.getType() == 2) {
                holder.priceText.setText(String.valueOf(giftBean.getGold()));
                holder.priceText.setVisibility(GONE);
                holder.coinIcon.setVisibility(GONE);
            } else if (item.getType() == 25) {
                holder.priceText.setText(giftBean.getName());
                holder.priceText.setVisibility(VISIBLE);
                holder.coinIcon.setVisibility(GONE);
            } else {
                holder.priceText.setText(String.valueOf(giftBean.getGold()));
                holder.priceText.setVisibility(VISIBLE);
                holder.coinIcon.setVisibility(VISIBLE);
                holder.coinIcon.setImageResource(R.drawable
                        .com_coin);
            }

            holder.countView.setText(formatCount(item.getCnt()));
            if (item.getMinExpr() == -1) {
                holder.countDown.setText(R.string.gift_bag_permanent);
            } else {
                long days = MyCountDownTimer.formatStringForDay(item.getMinExpr());
                if (days > 0) {
                    holder.countDown.setText(days + " " + ApplicationDelegate.getApplication()
                            .getResources().getString(R.string.guard_days));
                } else {
                    holder.countDown.setText(MyCountDownTimer.formatString((int) item
                            .getMinExpr()));
                }
            }


            // Click style 3 has no case here; its preview is preloaded in setData and shown as a
            // popup by updateItemState.
            int clickStyle = giftBean.getClickStyle();
            if (item.isSelectedLocalStatus()) {
                holder.contentView.setBackgroundResource(R.drawable
                        .live_gift_bag_bg_selected);



                // The guide flag is cleared before the shake is posted, so the guide shake runs
                // once and a later rebind uses the click style instead.
                if (item.isGuideShike()) {
                    // 引导抖动
                    item.setGuideShike(false);
                    GiftUtils.postViewRefresh(holder.giftImage, mBaseHandler);
                } else {
                    switch (clickStyle) {
                        case 1:
                            GiftUtils.postViewRefresh(holder.giftImage, mBaseHandler);
                            break;
                        case 2:
                            // 显示webp预览效果
                            holder.webpImage.setVisibility(VISIBLE);
                            holder.webpImage.displayImage(giftBean.getPreviewUrl(), 0);
                            break;
                    }
                }
            } else {
                holder.contentView.setBackgroundResource(R.drawable
                        .live_gift_bag_bg_unselected);
            }

            // Runs for selected and unselected entries alike, so a deselected cell also has its
            // tags hidden.
            bindGradeTag(holder, item, position);
        }
    }

    /**
     * Lets the full bind reach the inner content view of any holder type to set its margins,
     * without knowing which layout the holder uses.
     */
    interface ContentHolder {
        View getContentView();
    }

    /**
     * Static because it only caches views; bindGift and bindGradeTag fill it.
     */
    static class GiftViewHolder extends RecyclerView.ViewHolder implements ContentHolder {
        public FrescoImageWarpper giftImage;
        public FrescoImageWarpper webpImage;
        public ImageView coinIcon;
        public TextView priceText;
        public TextView countDown;
        public TextView countView;
        /**
         * Only one of the two grade tags is shown at a time, chosen by isLastColumn.
         */
        public TextView leftGradeView;
        public TextView rightGradeView;
        public View contentView;

        public GiftViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.gift_tag_content);
            giftImage = view.findViewById(R.id.gift_item);
            webpImage = view.findViewById(R.id.gift_item_webp);
            coinIcon = view.findViewById(R.id.gift_item_icon);
            priceText = view.findViewById(R.id.gift_item_text);
            countDown = view.findViewById(R.id.tv_gift_count_down);
            countView = view.findViewById(R.id.gift_cnt);
            leftGradeView = view.findViewById(R.id.grade_tag_view_left);
            rightGradeView = view.findViewById(R.id.grade_tag_view_right);

        }

        @Override
        public View getContentView() {
            return contentView;
        }
    }


    public GiftBagGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Call only after setData has supplied a list, since this loop reads giftList.size() without a
     * null check. An entry matches when its item id is equal (TextUtils.equals, so two null ids
     * also match) and its type is the same. Only the first match is handled.
     */
    public void updateItemState(GiftBagV2 gift, int state) {
        int index = -1;
        for (int i = 0; i < giftList.size(); i++) {
            GiftBagV2 item = giftList.get(i);
            if (item == null || gift == null) {
                continue;
            }
            if (TextUtils.equals(item.getItemId(), gift.getItemId()) && item.getType() == gift
                    .getType()) {
                index = i;
                // State 0 deselects and drops the grade, then rebinds the cell fully.
                if (state == 0) {
                    item.setSelectedLocalStatus(false);
                    item.setGiftGrade(null);
                    adapter.notifyItemChanged(index);
                } else if (state == 1) {
                    item.setSelectedLocalStatus(true);
                    // Copies the grade from the argument, so the caller's object decides the
                    // number shown by bindGradeTag.
                    item.setGiftGrade(gift.getGiftGrade());
                    if (gift.getGift() != null &&
                            gift.getGift().getClickStyle() == 3) {
                        // findViewByPosition returns null when the cell is not currently laid out,
                        // and that value is passed on as the popup anchor.
                        View childView = layoutManager.findViewByPosition(index);
                        GiftPopupWindowManager.getInstance().showPreview(childView, gift.getGift
                                ().getPreviewUrl(), gift.getGift().getId());
                    }
                    adapter.notifyItemChanged(index);
                } else if (state == 2) {
                    adapter.notifyItemChanged(index,
                            "refresh_time");
                    adapter.notifyItemChanged(index,
                            "refresh_count");
                } else if (state == 3) {
                    adapter.notifyItemChanged(index,
                            "refresh_grade");

                }
                // Any other state value still ends the search here, with the entry left unchanged
                // and no notification sent.
                break;
            }
        }
    }

    public GiftBagGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With no item animator, notifyItemChanged swaps the cell content in place instead of
        // running RecyclerView's change animation.
        setItemAnimator(null);

        // Runs after the field initializers, so numColumns is 4 here.
        layoutManager = new GridLayoutManager(getContext(), numColumns);
        setLayoutManager(layoutManager);
        adapter = new GiftGridAdapter(context);
        setAdapter(adapter);

    }

    public static class GiftClickedEvent {
        public GiftBagV2 gift;
        /**
         * Set by onClick to the adapter position that was tapped.
         */
        public int index;

        public GiftClickedEvent(GiftBagV2 gb) {
            this.gift = gb;
        }
    }


    public String tag;


    /**
     * The tag is passed unchanged as the source argument of every onGiftClicked call.
     */
    public void setGiftClickListener(GiftGridInterface listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }


    /**
     * 通知刷新数据
     */
    public void notifyItemPayload(GiftBagV2 gift, Object object) {
        if (adapter == null || giftList == null) {
            return;
        }
        // indexOf uses equals and finds the first equal entry; if the entry is not in the list,
        // nothing is refreshed.
        int index = giftList.indexOf(gift);
        if (index > -1) {
            // The payload reaches the partial onBindViewHolder: a known String refreshes part of a
            // gift cell, other values leave a gift cell as it is, and other holder types get a
            // full rebind.
            adapter.notifyItemChanged(index, object);
        }
    }

}
