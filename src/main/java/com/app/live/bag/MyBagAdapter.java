/*
 * Shows a user's bag products in a RecyclerView and picks one of four row layouts for each
 * product. The choice comes from its item style, or, if there is no style, from its type and
 * effect codes. getItemViewType works out a view type number, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder passes the product to that holder's bindData.
 * Normal and card rows store the bound product as the row tag and give it, with the tapped view,
 * to the shared MyBagClickItemListener. Fans card rows post the card info on the default EventBus
 * when used, or open a tips dialog for details.
 */
package com.app.live.bag;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.utils.DimenUtils;
import com.app.matchui.R;
import com.app.user.bag.model.BagProduct;
import com.app.user.fanscard.bean.FansCardInfo;
import com.app.util.DrawableUtils;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyBagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored as given, not copied, so the caller's later edits reach the
     * adapter, but rows refresh only after a notify call such as the one in setData; it may be
     * null, which getItemCount treats as empty.
     */
    public ArrayList<BagProduct> dataList;
    public MyBagClickItemListener clickListener;

    /**
     * Used only to build fans card holders, which need it to open their tips dialog.
     */
    public Context mContext;
    public MyBagAdapter(Context context, ArrayList<BagProduct> products, MyBagClickItemListener listener) {
        mContext = context;
        dataList = products;
        clickListener = listener;
    }

    public ArrayList<BagProduct> getData() {
        return dataList;
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged, which rebinds every visible row
     * without item animations; passing null leaves the list empty because getItemCount then
     * returns 0.
     */
    public void setData(final ArrayList<BagProduct> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    // 1: horizontal item, 2: normal item, 3: card item, 8: fans card item, -1: unsupported
    @Override
    public int getItemViewType(int position) {
        // A null list or a position past the end skips all rules and reaches the final -1.
        if (dataList != null && dataList.size() > position) {
            BagProduct product = dataList.get(position);
            int type = product.getType();
            int effect = product.getEffect();
            // A positive item style overrides type and effect completely: style 1 gives 2, 2 gives
            // 1, 3 gives 3, and any other positive style leaves the switch and returns -1 instead
            // of falling back to the type rules, e.g. style 4 on a gift yields -1.
            if (product.getItemStyle() > 0) {
                switch (product.getItemStyle()) {
                    case 1:
                        return 2;
                    case 2:
                        return 1;
                    case 3:
                        return 3;
                }
            } else {
                // Because && binds tighter than ||, this reads as isGift(type) or (type 16 and
                // effect 9800), so a type 16 item with effect 9800 is caught here before the type
                // 16 rule of the next branch.
                if (BagProduct.isGift(type) || type == 16
                        && effect == 9800) {
                    return 1;
                } else if (BagProduct.isFreeDanmaku(type)
                        || BagProduct.isWorldMsg(type)
                        || type == 1
                        || type == 15 &&
                        !(effect == 2002
                                || effect == 2080
                                || effect == 2090
                                || effect == 2306
                                || effect == 2307
                                || effect == 2308
                                || effect == 2051
                                || effect == 2053
                                || effect == 2055
                                || effect == 2404
                                || effect == 2200
                                || effect == 2202
                                || effect == 2201
                                || effect == 2203
                                || effect == 2204
                                || effect == 2205
                                || effect == 2059
                                || effect == 2052)
                        || type == 12 ||
                        (type == 16 &&
                                !(effect == 2060
                                        || effect == 2064
                                        || effect == 2062
                                        || effect == 4101
                                        || effect == 4100))) {
                    // Reached for free danmaku, world message, type 1, type 12, and types 15 and
                    // 16 except for the effects listed; for example type 15 with effect 2002 fails
                    // here and is matched by the type 15 list further down, which returns 1.
                    return 2;
                } else if (BagProduct.isCard(type)) {
                    // Card types get the card layout only when none of the branches above has
                    // already matched them.
                    return 3;
                } else if (type == 14 ||
                        (type == 15 && (effect == 2002
                                || effect == 2080
                                || effect == 2090
                                || effect == 2306
                                || effect == 2307
                                || effect == 2308
                                || effect == 2051
                                || effect == 2055
                                || effect == 2053
                                || effect == 2404
                                || effect == 2200
                                || effect == 2202
                                || effect == 2201
                                || effect == 2059
                                || effect == 2203
                                || effect == 2204
                                || effect == 2205
                                || effect == 2052))
                        || (type == 16
                        && (effect == 2060
                        || effect == 2064
                        || effect == 2062
                        || effect == 4100
                        || effect == 4101))) {
                    // These effect lists for types 15 and 16 mirror the exclusions in the normal
                    // branch above. Keeping both copies identical sends each such effect to
                    // exactly one layout. An effect excluded above but missing here would go on to
                    // the card check and, failing that, to -1.
                    return 1;
                } else if (type == 3) {
                    return 1;
                } else if (type == 18) {
                    return 1;
                } else if (type == 20) {
                    // Type 20 is the only path to view type 8, whose holder reads the product's
                    // fans card info rather than its name and image.
                    return 8;
                } else if (type == 23) {
                    return 1;
                }
            }
        }

        // Unsupported items still take a row, but they get the empty placeholder holder from
        // onCreateViewHolder.
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No null check on the list is needed, because a null list gives a count of 0 and
        // RecyclerView then binds nothing. The placeholder holder is not a BaseBagViewHolder, so
        // its empty view is left untouched.
        BagProduct bagProduct = dataList.get(position);
        if (holder instanceof BaseBagViewHolder) {
            BaseBagViewHolder bagViewHolder = (BaseBagViewHolder) holder;
            bagViewHolder.bindData(bagProduct, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        int size = 0;
        if (dataList != null) {
            size = dataList.size();
        }
        return size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .bag_item_horizontal, parent, false);
            viewHolder = new MyBagNormalViewHolder(itemView, clickListener);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .bag_item_normal, parent, false);
            viewHolder = new MyBagNormalViewHolder(itemView, clickListener);
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .bag_item_card, parent, false);
            viewHolder = new MyBagCardViewHolder(itemView, clickListener);
        } else if (viewType == 8) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .bag_item_fans_card, parent, false);
            // Fans card rows get the adapter's context and no click listener; their taps go
            // through EventBus and the tips dialog instead.
            viewHolder = new FansCardViewHolder(mContext, itemView);
        } else {
            // RecyclerView.ViewHolder is abstract, so an anonymous subclass is needed just to wrap
            // the empty view.
            viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        // Only view types 1, 2, 3 and 8 get a bag holder. Any other value, including -1 from
        // getItemViewType, gets an empty view that is never bound, so every new view type needs
        // a branch in both methods.
        return viewHolder;
    }

    /**
     * Shared base for bag rows: subclasses fill the views in bindData and can reuse the styling
     * helpers below. The click listener field is set only by the normal and card holders.
     */
    static abstract class BaseBagViewHolder extends RecyclerView.ViewHolder {

        public MyBagClickItemListener clickListener;

        public BaseBagViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(BagProduct info, int pos);

        /**
         * Both branches set all three views, so a recycled row never keeps the dimmed look of an
         * expired product it showed before. An expired item gets the icon at 60% opacity, a grey
         * name and a different color for the third text.
         */
        public void updateOverTimeStyle(BagProduct backpackInfo, LowMemImageView iconImg, TextView name, TextView
                cntTv) {
            if (backpackInfo.isOverTime()) {
                iconImg.setAlpha(0.6f);
                name.setTextColor(0xFF999999);
                cntTv.setTextColor(0xFFFF2266);
            } else {
                iconImg.setAlpha(1f);
                name.setTextColor(0xFF000000);
                cntTv.setTextColor(0xFF999999);

            }
        }

        /**
         * Values up to 999 print as is and anything from 1000 up is capped, e.g. 999 gives "999"
         * and 1000 gives "999+"; negative counts are not clamped, so -1 gives "-1".
         */
        public String formatCount(int count) {
            if (count < 1000) {
                return "" + count;
            } else {
                return "999+";
            }
        }

        /**
         * Gifts, free danmaku, world messages and type 18 show the count and hide the check mark;
         * type 16 hides both; every other type hides the count and shows the check mark only while
         * chosen. A null argument returns without touching the views, so a recycled row keeps its
         * earlier state.
         */
        public void updateChoseVisibility(BagProduct info, View cntLayout, ImageView choseImageView) {
            if (info == null || cntLayout == null || choseImageView == null) {
                return;
            }
            if (BagProduct.isGift(info.getType())
                    || BagProduct.isFreeDanmaku(info.getType())
                    || BagProduct.isWorldMsg(info.getType())
                    || info.getType() == 18) {
                cntLayout.setVisibility(View.VISIBLE);
                choseImageView.setVisibility(View.GONE);
            } else if (info.getType() != 16) {
                cntLayout.setVisibility(View.GONE);
                if (info.isChosen()) {
                    choseImageView.setVisibility(View.VISIBLE);
                } else {
                    choseImageView.setVisibility(View.GONE);
                }
            } else {
                cntLayout.setVisibility(View.GONE);
                choseImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One holder serves both view types 1 and 2, so both the horizontal and the normal layout must
     * contain every bag_normal id. The icon is used right after lookup, so a layout without it
     * fails while the holder is being built.
     */
    static class MyBagNormalViewHolder extends BaseBagViewHolder implements View.OnClickListener {
        /**
         * Shadows ViewHolder's own itemView field; both refer to the same row view.
         */
        public View itemView;
        public LowMemImageView iconView;
        public TextView nameText;
        public TextView cntText;
        public TextView countDownText;
        public ImageView choseImage;

        public View cntLayout;

        public MyBagNormalViewHolder(View holder, MyBagClickItemListener listener) {
            super(holder);
            itemView = holder;
            clickListener = listener;
            itemView.setOnClickListener(this);

            iconView = (LowMemImageView) itemView.findViewById(R.id.bag_normal_icon);
            // Makes the icon non-clickable so a tap on it is handled by the row's click listener
            // instead of being taken by the image.
            iconView.setClickable(false);
            nameText = (TextView) itemView.findViewById(R.id.bag_normal_name);
            countDownText = (TextView) itemView.findViewById(R.id.bag_normal_count_down);
            cntText = (TextView) itemView.findViewById(R.id.bag_normal_cnt);
            cntLayout = itemView.findViewById(R.id.bag_normal_cnt_layout);
            choseImage = (ImageView) itemView.findViewById(R.id.bag_normal_chose);
        }

        @Override
        public void bindData(BagProduct info, int pos) {
            // The tag is refreshed on every bind, so onClick reports the product now shown in this
            // recycled row, not the one it showed when it was created.
            itemView.setTag(info);
            iconView.displayImage(info.getImg(), R.color.white);
            nameText.setText(info.getName());
            cntText.setText(formatCount(info.getpCount()));
            countDownText.setText(BagProduct.getTimeStr(info));
            countDownText.setVisibility(info.isShowCountDown() ? View.VISIBLE : View.GONE);
            updateChoseVisibility(info, cntLayout, choseImage);
            // The third argument is the countdown text, not the count text, so the expired color
            // goes on the remaining-time label.
            updateOverTimeStyle(info, iconView, nameText, countDownText);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // v is the row view registered in the constructor, whose tag holds the product
                // stored by the latest bindData.
                BagProduct info = (BagProduct) v.getTag();
                clickListener.onItemClick(info, v);
            }
        }
    }

    /**
     * Row for card products: a colored top area chosen by type, a count, a chosen label and an
     * action button whose text also depends on the type.
     */
    static class MyBagCardViewHolder extends BaseBagViewHolder implements View.OnClickListener {
        public View itemView;

        public View topView;
        public LowMemImageView iconView;
        public TextView cntText;
        public TextView nameText;
        public TextView choseText;
        public TextView button;
        public ImageView tailImage;
        public TextView countDownText;
        public TextView tipText;

        public View cntLayout;

        public MyBagCardViewHolder(View holder, MyBagClickItemListener listener) {
            super(holder);
            itemView = holder;
            clickListener = listener;
            itemView.setOnClickListener(this);

            topView = itemView.findViewById(R.id.bag_card_top);
            iconView = (LowMemImageView) itemView.findViewById(R.id.bag_card_icon);
            iconView.setClickable(false);
            nameText = (TextView) itemView.findViewById(R.id.bag_card_name);
            tipText = (TextView) itemView.findViewById(R.id.bag_card_tip);
            countDownText = (TextView) itemView.findViewById(R.id.bag_card_count_down);
            cntText = (TextView) itemView.findViewById(R.id.bag_card_cnt);
            cntLayout = itemView.findViewById(R.id.bag_card_cnt_layout);
            choseText = (TextView) itemView.findViewById(R.id.bag_card_chose);
            tailImage = (ImageView) itemView.findViewById(R.id.bag_card_tail);
            button = (TextView) itemView.findViewById(R.id.bag_card_apply);
        }

        @Override
        public void bindData(BagProduct info, int pos) {
            itemView.setTag(info);
            iconView.displayImage(info.getImg(), R.color.white);
            nameText.setText(info.getName());

            // The tip is hidden first and shown again only for type 26, so a recycled row never
            // keeps another product's tip.
            tipText.setVisibility(View.GONE);
            switch (info.getType()) {
                case 5:
                    // Within type 5, effect 8020 selects a separate pair of top and tail
                    // backgrounds; every other type 5 effect shares the type 21 pair.
                    if (info.getEffect() == 8020) {
                        topView.setBackgroundResource(R.drawable.bag_recharge_first_bg);
                        tailImage.setBackgroundResource(R.drawable.bag_recharge_first_dark_bg);
                    } else {
                        topView.setBackgroundResource(R.drawable.bag_recharge_bg);
                        tailImage.setBackgroundResource(R.drawable.bag_recharge_dark_bg);
                    }
                    break;
                case 10:
                    topView.setBackgroundResource(R.drawable.bag_hide_bg);
                    tailImage.setBackgroundResource(R.drawable.bag_hide_dark_bg);
                    break;
                case 21:
                    topView.setBackgroundResource(R.drawable.bag_recharge_bg);
                    tailImage.setBackgroundResource(R.drawable.bag_recharge_dark_bg);
                    break;
                case 26:
                    // The top area becomes an 8dp rounded shape in the product's color, stored
                    // without a leading '#', e.g. "FF0000" is parsed as "#FF0000". An empty value
                    // uses the built-in default, and Color.parseColor throws
                    // IllegalArgumentException for a string it cannot read.
                    float corner = DimenUtils.dp2px(8f);
                    String colorStr = info.getBgColor();
                    Drawable drawable = DrawableUtils.getBackgroundDrawable(corner, corner, corner, corner,
                            Color.parseColor(TextUtils.isEmpty(colorStr) ? "#ff7385FF" : "#" + colorStr));
                    topView.setBackground(drawable);
                    // Clears the tail background left over from another type.
                    tailImage.setBackgroundColor(Color.TRANSPARENT);
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(info.getContent());
                    break;
                default:
                    topView.setBackgroundResource(R.drawable.bag_exp_bg);
                    tailImage.setBackgroundResource(R.drawable.bag_exp_dark_bg);
                    break;
            }

            cntText.setText(formatCount(info.getpCount()));
            countDownText.setText(BagProduct.getTimeStr(info));
            countDownText.setVisibility(info.isShowCountDown() ? View.VISIBLE : View.GONE);

            // INVISIBLE keeps the count's space in the layout while hiding it. Effect 8020 hides
            // it whatever the type, and type 10 hides it whatever the effect.
            if (info.getType() == 10 || info.getEffect() == 8020) {
                cntLayout.setVisibility(View.INVISIBLE);
            } else {
                cntLayout.setVisibility(View.VISIBLE);
            }

            if (info.getType() == 26) {
                choseText.setVisibility(View.GONE);
            } else {
                choseText.setVisibility(View.VISIBLE);
            }

            // The chosen label text is set even for type 26, where the view is hidden.
            if (info.isChosen()) {
                choseText.setText(R.string.bagproduct_btn_useing);
            } else {
                choseText.setText(R.string.bagproduct_btn_nouse);
            }

            // Type 21 and type 26 each get their own button label; every other card type uses the
            // apply label.
            if (info.getType() == 21) {
                button.setText(R.string.bagproduct_button_receive);
            } else if (info.getType() == 26) {
                button.setText(R.string.bagproduct_button_readme);
            } else {
                button.setText(R.string.bagproduct_button_apply);
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                BagProduct info = (BagProduct) v.getTag();
                clickListener.onItemClick(info, v);
            }
        }
    }

    /**
     * Row for a fans card: artwork picked from status and fan count, a remaining-time label and
     * two tap targets, one to use the card and one for details.
     */
    public static class FansCardViewHolder extends BaseBagViewHolder {

        public Context mContext;
        /**
         * Non-null only while this row's tips dialog is open; the dismiss listener clears it, so
         * repeated taps cannot stack dialogs.
         */
        public FansCardTipsDialog tipsDialog;

        public final ServerFrescoImage backgroundImage;
        public final ServerFrescoImage iconImage;
        public final TextView fansNumText;
        public final TextView useText;
        public final ImageView detailImage;
        public final ImageView timeImage;
        public final TextView leftTimeText;


        public FansCardViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;

            backgroundImage = (ServerFrescoImage) itemView.findViewById(R.id.fans_bg);
            iconImage = (ServerFrescoImage) itemView.findViewById(R.id.fans_icon);

            fansNumText = (TextView) itemView.findViewById(R.id.fans_num_tv);
            useText = (TextView) itemView.findViewById(R.id.use_tv);
            detailImage = (ImageView) itemView.findViewById(R.id.detail_iv);
            timeImage = (ImageView) itemView.findViewById(R.id.time_iv);
            leftTimeText = (TextView) itemView.findViewById(R.id.left_time_tv);
        }

        @Override
        public void bindData(BagProduct info, int pos) {
            final FansCardInfo fansCardInfo = info.getFansCardInfo();
            // A product without fans card info leaves every view and listener as the previous bind
            // left them on this recycled row.
            if (fansCardInfo == null) {
                return;
            }

            fansNumText.setText("" + fansCardInfo.fansNum);

            // Each listed status sets the visibility of the detail, use and time views itself. Any
            // other status value changes none of them and keeps the remaining-time text from the
            // last bind.
            switch (fansCardInfo.status) {
                case 1:
                    detailImage.setVisibility(View.VISIBLE);
                    useText.setVisibility(View.VISIBLE);
                    timeImage.setVisibility(View.VISIBLE);
                    leftTimeText.setText(fansCardInfo.leftTime);
                    break;
                case 2:
                    detailImage.setVisibility(View.VISIBLE);
                    useText.setVisibility(View.GONE);
                    timeImage.setVisibility(View.GONE);
                    leftTimeText.setText(R.string.fans_card_bag_card_using_desc);
                    break;
                case 3:
                    detailImage.setVisibility(View.GONE);
                    useText.setVisibility(View.GONE);
                    timeImage.setVisibility(View.GONE);
                    leftTimeText.setText(R.string.fans_card_bag_card_expire);
                    break;
            }

            // Listeners are replaced on every bind so they capture the fansCardInfo now shown, not
            // one from an earlier item in this recycled row.
            useText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card object itself is posted on the default EventBus, so any subscriber
                    // taking FansCardInfo receives it; the status is then mapped before the report
                    // call.
                    EventBus.getDefault().post(fansCardInfo);

                    int status = FansCardUtil.mapCardType(fansCardInfo.status);
                    FansCardUtil.reportFansCardGift(2, status, fansCardInfo.id, fansCardInfo.fansNum, 0);
                }
            });

            detailImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores the tap while a dialog opened from this row is still showing.
                    if (tipsDialog != null) {
                        return;
                    }

                    tipsDialog = new FansCardTipsDialog(mContext, fansCardInfo);
                    tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            tipsDialog = null;
                        }
                    });
                    tipsDialog.show();
                }
            });

            updateBackground(backgroundImage, iconImage, fansCardInfo);
        }

        /**
         * The expired status (3) takes priority over fan count. Otherwise only 100, 200 and 500
         * set images, with 100 and 500 sharing one icon, and any other count leaves the images of
         * the previous bind.
         */
        public final void updateBackground(ServerFrescoImage bgImage, ServerFrescoImage iconImage, FansCardInfo fansCardInfo) {
            if (bgImage == null || iconImage == null || fansCardInfo == null) {
                return;
            }

            if (fansCardInfo.status == 3) {
                bgImage.displayImageByTag("fans_card_bag_expire_bg.png");
                iconImage.displayImageByTag("fans_card_bag_expire_icon.png");
            } else {
                switch (fansCardInfo.fansNum) {
                    case 100:
                        bgImage.displayImageByTag("fans_card_bag_fans_100_bg.png");
                        iconImage.displayImageByTag("fans_card_bag_fans_100_500_icon.png");
                        break;
                    case 200:
                        bgImage.displayImageByTag("fans_card_bag_fans_200_bg.png");
                        iconImage.displayImageByTag("fans_card_bag_fans_200_icon.png");
                        break;
                    case 500:
                        bgImage.displayImageByTag("fans_card_bag_fans_500_bg.png");
                        iconImage.displayImageByTag("fans_card_bag_fans_100_500_icon.png");
                        break;
                }
            }
        }
    }

    /**
     * Gets the product stored as the tapped row's tag together with the row view, from both the
     * normal and the card holders.
     */
    public interface MyBagClickItemListener {
        void onItemClick(BagProduct product, View view);
    }
}
