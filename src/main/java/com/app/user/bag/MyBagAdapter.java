/*
 * Adapter for a RecyclerView that shows a list of BagItem entries in one of five row layouts,
 * choosing the layout per item and binding the item into a matching holder. getItemViewType picks
 * the row type, from the item's order when that is positive and otherwise from its getCount() and
 * getCategory() values; onCreateViewHolder inflates the layout for that type, and onBindViewHolder
 * hands the item to the holder's bind. Every bindable holder extends BagViewHolder, which shares
 * count formatting and the chosen and disabled styling, and bind sets visibility and text on each
 * pass because RecyclerView reuses holders across items. Normal, card and special-name rows keep
 * their item as the root view's tag and report taps through BagItemListener, while fans card rows
 * post to EventBus and open a tips dialog instead. A position no rule matches gets an empty
 * placeholder view that is never bound.
 */
package com.app.user.bag;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;
import com.app.user.fanscard.dialog.FansCardTipsDialog;
import com.app.util.DrawableUtils;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;

import app.net.callback.DensityUtil;

import de.greenrobot.event.EventBus;

import app.effect.model.BagItem;
import app.galbetix.model.GalbeTixInfo;
import app.galbetix.action.GalbeTixStats;
import app.context.AppState;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyBagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type ids returned by getItemViewType and matched in onCreateViewHolder, where -1 means
     * no layout; they only need to differ from each other and from -1.
     */
    private static final int MY_BAG_TYPE_NORMAL_HORIZONTAL = 1;
    private static final int MY_BAG_TYPE_NORMAL = 2;
    private static final int MY_BAG_TYPE_CARD = 3;
    private static final int MY_BAG_TYPE_SPECIAL_NAME = 4;
    private static final int MY_BAG_TYPE_FANS_CARD = 8;
    /**
     * The list is kept by reference, not copied, so getData returns this same list and edits made
     * through it show only after the adapter is notified.
     */
    public ArrayList<BagItem> data;
    public Context context;
    /**
     * Passed into the normal, card and special-name holders; fans card holders receive none.
     */
    public BagItemListener listener;

    public MyBagAdapter(Context context, ArrayList<BagItem> data, BagItemListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public ArrayList<BagItem> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return (data != null ? data.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is returned for a null list, an out-of-range position, or any item that no rule below
        // matches.
        int ret = -1;
        if (data != null && data.size() > position) {
            BagItem item = data.get(position);
            // type is read from getCount() and typeLevel from getCategory(); every rule below
            // tests only these two values.
            int type = item.getCount();
            int typeLevel = item.getCategory();
            int order = item.getOrder();
            // A positive order overrides the count and category rules entirely: 1 normal, 2
            // horizontal, 3 card, 4 special name, and any other positive value returns -1 without
            // falling back to the rules below.
            if (order > 0) {
                switch (order) {
                    case 1:
                        return MY_BAG_TYPE_NORMAL;

                    case 2:
                        return MY_BAG_TYPE_NORMAL_HORIZONTAL;

                    case 3:
                        return MY_BAG_TYPE_CARD;

                    case 4:
                        return MY_BAG_TYPE_SPECIAL_NAME;

                    default:
                        return ret;
                }
            } else {
                // The checks run in this order and the first match wins. For example count 16 with
                // category 9800 returns horizontal here, although 9800 is not in the exclusion
                // list below and would otherwise make it a normal row.
                if (BagItem.isTypeInList(type) ||
                        (type == 16 && typeLevel == 9800)) {
                    return MY_BAG_TYPE_NORMAL_HORIZONTAL;
                }
                // For counts 15 and 16 the category lists here are exclusions and must stay
                // identical to the inclusion lists in the horizontal branch further down; as
                // written they hold the same 18 values for 15 and the same 5 for 16, so such items
                // land in one of the two branches. A category added to only one list changes which
                // branch it falls in or leaves it with no row type.
                if (BagItem.isType13Or24(type) ||
                        BagItem.isType25(type) ||
                        type == 1 ||
                        (type == 15 && (typeLevel != 2002
                                && typeLevel != 2080
                                && typeLevel != 2090
                                && typeLevel != 2306
                                && typeLevel != 2307
                                && typeLevel != 2308
                                && typeLevel != 2051
                                && typeLevel != 2053
                                && typeLevel != 2055
                                && typeLevel != 2404
                                && typeLevel != 2200
                                && typeLevel != 2202
                                && typeLevel != 2201
                                && typeLevel != 2203
                                && typeLevel != 2204
                                && typeLevel != 2205
                                && typeLevel != 2059
                                && typeLevel != 2052)) ||
                        type == 12 ||
                        (type == 16 && (typeLevel != 2060
                                && typeLevel != 2064
                                && typeLevel != 2062
                                && typeLevel != 4101
                                && typeLevel != 4100))
                ) {
                    return MY_BAG_TYPE_NORMAL;
                } else if (BagItem.isSpecialType(type)) {
                    // Tested only after the normal rule fails, so isSpecialType gives a card row
                    // only to items none of the normal conditions match.
                    return MY_BAG_TYPE_CARD;
                } else if (type == 14 ||
                        (type == 15 && (typeLevel == 2002
                                || typeLevel == 2080
                                || typeLevel == 2090
                                || typeLevel == 2306
                                || typeLevel == 2307
                                || typeLevel == 2308
                                || typeLevel == 2055
                                || typeLevel == 2051
                                || typeLevel == 2053
                                || typeLevel == 2404
                                || typeLevel == 2200
                                || typeLevel == 2202
                                || typeLevel == 2201
                                || typeLevel == 2059
                                || typeLevel == 2203
                                || typeLevel == 2204
                                || typeLevel == 2205
                                || typeLevel == 2052))
                        || (type == 16 && (
                        typeLevel == 2060
                                || typeLevel == 2064
                                || typeLevel == 2062
                                || typeLevel == 4100
                                || typeLevel == 4101)
                        )
                ) {
                    // Example: count 15 with category 2002 fails the normal rule, since 2002 is in
                    // its exclusion list, and returns horizontal here, provided the BagItem helper
                    // checks above don't match 15.
                    return MY_BAG_TYPE_NORMAL_HORIZONTAL;

                } else if (type == 3) {
                    return MY_BAG_TYPE_NORMAL_HORIZONTAL;
                } else if (type == 18) {
                    return MY_BAG_TYPE_NORMAL_HORIZONTAL;
                } else if (type == 20 || type == 30) {
                    // Counts 20 and 30 share the fans card layout, and its holder tells them apart
                    // by count when binding.
                    return MY_BAG_TYPE_FANS_CARD;
                } else if (type == 23) {
                    return MY_BAG_TYPE_NORMAL_HORIZONTAL;
                }
            }
        }
        return ret;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch pairs a layout with the holder that looks up that layout's view ids, so a
        // layout and its holder must change together.
        RecyclerView.ViewHolder viewHolder = null;
        View v = null;
        if (viewType == MY_BAG_TYPE_NORMAL_HORIZONTAL) {
            // Inflating with attachToRoot false lets RecyclerView add the view itself while the
            // parent's layout params still apply.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bag_item_horizontal, parent, false);
            viewHolder = new MyBagNormalViewHolder(v, listener);
        } else if (viewType == MY_BAG_TYPE_NORMAL) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bag_item_normal, parent, false);
            viewHolder = new MyBagNormalViewHolder(v, listener);
        } else if (viewType == MY_BAG_TYPE_CARD) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bag_item_card, parent, false);
            viewHolder = new MyBagCardViewHolder(v, listener);
        } else if (viewType == MY_BAG_TYPE_FANS_CARD) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bag_item_fans_card, parent, false);
            // The fans card holder takes the adapter's context, used for its string lookups and
            // its dialog, and gets no BagItemListener.
            viewHolder = new MyBagFansCardViewHolder(context, v);
        } else if (viewType == MY_BAG_TYPE_SPECIAL_NAME) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bag_item_special_name, parent, false);
            viewHolder = new MyBagSpecialNameViewHolder(v, listener);
        } else {
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; this
            // holder is skipped in onBindViewHolder since it is not a BagViewHolder.
            viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The list is read with no null or range check, so it must match the count RecyclerView
        // last saw from getItemCount.
        BagItem item = data.get(position);
        if (holder instanceof BagViewHolder) {
            ((BagViewHolder) holder).bind(item, position);
        }
    }

    /**
     * Swaps in the new list by reference and rebinds every visible row through
     * notifyDataSetChanged, without item animations.
     */
    public void setData(ArrayList<BagItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Base for every row holder that can be bound; onBindViewHolder calls bind only on instances
     * of this type.
     */
    public abstract static class BagViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by the holders that report taps; stays null in fans card holders.
         */
        public BagItemListener listener;

        public BagViewHolder(View v) {
            super(v);
        }

        public abstract void bind(BagItem item, int position);

        /**
         * Chooses between the count badge and the chosen mark from getCount(): helper-matched
         * counts and 18 show the count and hide the mark, 16 hides both, and any other count hides
         * the count and shows the mark only when isTypeOne is true. Does nothing if any argument
         * is null.
         */
        public void updateChosenState(BagItem item, View countLayout, ImageView chosenImage) {
            if (item != null && countLayout != null && chosenImage != null) {
                if ((BagItem.isTypeInList(item.getCount())
                        || BagItem.isType13Or24(item.getCount())
                        || BagItem.isType25(item.getCount()))
                        || item.getCount() == 18) {
                    countLayout.setVisibility(View.VISIBLE);
                    chosenImage.setVisibility(View.GONE);
                } else if (item.getCount() != 16) {
                    countLayout.setVisibility(View.GONE);
                    if (item.isTypeOne()) {
                        chosenImage.setVisibility(View.VISIBLE);
                    } else {
                        chosenImage.setVisibility(View.GONE);
                    }
                } else {
                    countLayout.setVisibility(View.GONE);
                    chosenImage.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Caps the badge text at three digits: 999 gives "999" and 1000 or more gives "999+"; zero
         * and negative values are shown as they are.
         */
        public String formatCount(int count) {
            if (count < 1000) {
                return "" + count;
            } else {
                return "999+";
            }
        }

        /**
         * Both branches set all three values, which matters because a recycled holder may still
         * carry the dimmed style of an earlier item; isTypeTwo items get the icon at 60% alpha and
         * different name and countdown colors.
         */
        public void applyDisabledStyle(BagItem item, LowMemImageView iconImage, TextView nameText,
                                TextView countDown) {
            if (item.isTypeTwo()) {
                iconImage.setAlpha(0.6f);
                nameText.setTextColor(0xff999999);
                countDown.setTextColor(0xffff2266);
            } else {
                iconImage.setAlpha(1.f);
                nameText.setTextColor(0xff000000);
                countDown.setTextColor(0xff999999);
            }
        }
    }

    /**
     * Holder for both the horizontal and the normal layouts, so both layouts must provide every
     * view id looked up here.
     */
    public static class MyBagNormalViewHolder extends BagViewHolder implements View.OnClickListener {

        public View rootView;
        public LowMemImageView iconImage;
        public TextView nameText;
        public TextView countText;
        public TextView countDownText;
        public View countLayout;
        public ImageView choseImage;
        public TextView priceText;

        public MyBagNormalViewHolder(@NonNull View itemView, BagItemListener listener) {
            super(itemView);
            this.rootView = itemView;
            this.listener = listener;
            itemView.setOnClickListener(this);
            iconImage = itemView.findViewById(R.id.bag_normal_icon);
            // The whole row is the click target; the icon is made non-clickable so taps on it go
            // to the row.
            iconImage.setClickable(false);
            nameText = itemView.findViewById(R.id.bag_normal_name);
            countDownText = itemView.findViewById(R.id.bag_normal_count_down);
            countText = itemView.findViewById(R.id.bag_normal_cnt);
            countLayout = itemView.findViewById(R.id.bag_normal_cnt_layout);
            choseImage = itemView.findViewById(R.id.bag_normal_chose);
            priceText = itemView.findViewById(R.id.bag_normal_price);
        }

        @Override
        public void bind(BagItem item, int position) {
            // The item is stored as the root view's tag so onClick can read it back without
            // tracking the position.
            rootView.setTag(item);
            iconImage.displayImage(item.getLabel(), R.color.white);
            nameText.setText(item.getOwner());
            // The badge shows getLevel(), not getCount(), capped by formatCount.
            countText.setText(formatCount(item.getLevel()));
            countDownText.setText(BagItem.formatCountdown(item));
            // The countdown text is set every time but shown only in default mode.
            countDownText.setVisibility((item.isDefaultMode() ? View.VISIBLE : View.GONE));
            updateChosenState(item, countLayout, choseImage);
            applyDisabledStyle(item, iconImage, nameText, countDownText);

            bindPrice(item, priceText);
        }

        /**
         * Shows getSubtitle() as a price only for star-type (isType2) or coin-type (isType0)
         * counts, with a matching icon on the left; an empty subtitle, any other count, or a null
         * item hides the view.
         */
        public final void bindPrice(BagItem item, TextView priceView) {
            if (priceView != null && item != null) {
                String strPrice = item.getSubtitle();
                if (TextUtils.isEmpty(strPrice)) {
                    priceView.setVisibility(View.GONE);
                    return;
                }

                boolean isStarType = BagItem.isType2(item.getCount());
                boolean isCoinType = BagItem.isType0(item.getCount());

                if (isStarType || isCoinType) {
                    priceView.setVisibility(View.VISIBLE);
                    Drawable statusColor = AppState.getApplication().getResources().getDrawable(isStarType ? R.drawable.my_bag_star : R.drawable.my_bag_coin);
                    // setCompoundDrawables draws a drawable at its current bounds, so they are set
                    // to its minimum size first; without this the icon would not appear.
                    statusColor.setBounds(0, 0,
                            statusColor.getMinimumWidth(), statusColor.getMinimumHeight());
                    // The subtitle fills the placeholder of bag_normal_price_str.
                    priceView.setText(AppState.getApplication().getResources().getString(R.string.bag_normal_price_str, strPrice));
                    priceView.setCompoundDrawables(statusColor, null, null, null);
                } else {
                    priceView.setVisibility(View.GONE);
                }
            } else {
                if (priceView != null) {
                    priceView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Reads the item from the tag set in bind and forwards it with the clicked view.
            if (listener != null) {
                BagItem item = (BagItem) v.getTag();
                listener.onItemClick(item, v);
            }
        }
    }

    /**
     * Holder for card rows; the top and tail backgrounds, the count area and the action button all
     * depend on getCount().
     */
    public static class MyBagCardViewHolder extends BagViewHolder implements View.OnClickListener {

        public View rootView;
        public ServerFrescoImage topImage;
        public LowMemImageView iconImage;
        public TextView nameText;
        public TextView tipText;
        public ImageView tailImage;
        public TextView countTipText;
        public TextView countText;
        public TextView choseText;
        public View countLayout;
        public TextView countDownText;
        public TextView applyText;

        public MyBagCardViewHolder(@NonNull View itemView, BagItemListener listener) {
            super(itemView);
            this.rootView = itemView;
            this.listener = listener;
            itemView.setOnClickListener(this);
            topImage = itemView.findViewById(R.id.bag_card_top);
            iconImage = itemView.findViewById(R.id.bag_card_icon);
            iconImage.setClickable(false);
            nameText = itemView.findViewById(R.id.bag_card_name);
            tipText = itemView.findViewById(R.id.bag_card_tip);

            countDownText = itemView.findViewById(R.id.bag_card_count_down);
            countTipText = itemView.findViewById(R.id.bag_card_count_tip);
            countText = itemView.findViewById(R.id.bag_card_cnt);
            countLayout = itemView.findViewById(R.id.bag_card_cnt_layout);
            choseText = itemView.findViewById(R.id.bag_card_chose);
            tailImage = itemView.findViewById(R.id.bag_card_tail);
            applyText = itemView.findViewById(R.id.bag_card_apply);
        }

        @Override
        public void bind(BagItem item, int position) {
            rootView.setTag(item);
            iconImage.displayImage(item.getLabel(), R.color.white);
            nameText.setText(item.getOwner());
            // These three are reset on each bind because case 26 shows the tip and cases 31 and 32
            // hide the count views, and the holder may be reused for another item.
            tipText.setVisibility(View.GONE);
            countTipText.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            switch (item.getCount()) {
                case 5: {
                    // Category 8020 under count 5 gets its own backgrounds; the same category also
                    // hides the count layout further down.
                    if (item.getCategory() == 8020) {
                        topImage.setImageResource(R.drawable.bag_recharge_first_bg);
                        tailImage.setBackgroundResource(R.drawable.bag_recharge_first_dark_bg);

                    } else {
                        topImage.setImageResource(R.drawable.bag_recharge_bg);
                        tailImage.setBackgroundResource(R.drawable.bag_recharge_dark_bg);
                    }
                }
                break;

                case 10:
                    topImage.setImageResource(R.drawable.bag_hide_bg);
                    tailImage.setBackgroundResource(R.drawable.bag_hide_dark_bg);
                    break;

                case 21:
                    topImage.setImageResource(R.drawable.bag_recharge_bg);
                    tailImage.setBackgroundResource(R.drawable.bag_recharge_dark_bg);
                    break;

                case 26: {
                    // Count 26 draws its top as a box with 8dp rounded corners, colored from
                    // getTitle() read as hex without the leading '#': title "FF0000" becomes
                    // "#FF0000". An empty title keeps the default color, and a title parseColor
                    // can't read makes it throw IllegalArgumentException.
                    float rd = DensityUtil.dpToPx(8);
                    int color = 0xFF7385FF;
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        color = Color.parseColor("#" + item.getTitle());
                    }
                    Drawable drawable = DrawableUtils.getBackgroundDrawable(rd, rd, rd, rd, color);
                    topImage.setImageDrawable(drawable);
                    // The tail is made transparent and the item's description is shown in the tip
                    // line.
                    tailImage.setBackgroundColor(0x0);
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(item.getDescription());
                }
                break;

                case 28: {
                    if (item.getCategory() == 9911) {
                        // The top image is loaded by name from categories 9911, 9912 and 9913.
                        topImage.displayImageByTag("bg_anchorelevel_card_1.png");
                    } else if (item.getCategory() == 9912) {
                        topImage.displayImageByTag("bg_anchorelevel_card_2.png");
                    } else if (item.getCategory() == 9913) {
                        topImage.displayImageByTag("bg_anchorelevel_card_3.png");
                    }
                    tailImage.setBackgroundColor(0x0);
                    break;
                }
                // Counts 31 and 32 share one look; INVISIBLE hides the count views but keeps their
                // space so the row does not shift.
                case 32:
                case 31:
                    topImage.setImageResource(R.drawable.bag_masonry_bg);
                    tailImage.setBackgroundResource(R.drawable.bag_masonry_dard_bg);
                    countTipText.setVisibility(View.INVISIBLE);
                    countText.setVisibility(View.INVISIBLE);

                    break;

                default:
                    // Every count without its own case uses these backgrounds.
                    topImage.setImageResource(R.drawable.bag_exp_bg);
                    tailImage.setBackgroundResource(R.drawable.bag_exp_dark_bg);
                    break;
            }

            countText.setText(formatCount(item.getLevel()));
            countDownText.setText(BagItem.formatCountdown(item));
            countDownText.setVisibility((item.isDefaultMode() ? View.VISIBLE : View.GONE));

            // Count 10, or category 8020 with any count, keeps the count layout's space but hides
            // it.
            if (item.getCount() != 10
                    && item.getCategory() != 8020) {
                countLayout.setVisibility(View.VISIBLE);
            } else {
                countLayout.setVisibility(View.INVISIBLE);
            }
            if (item.getCount() == 26) {
                choseText.setVisibility(View.GONE);
            } else {
                choseText.setVisibility(View.VISIBLE);
            }
            // The label reflects isTypeOne even for count 26, where the view was just hidden.
            if (item.isTypeOne()) {
                choseText.setText(R.string.bagproduct_btn_useing);
            } else {
                choseText.setText(R.string.bagproduct_btn_nouse);
            }

            // The listener is cleared first so a holder reused from a count 32 item does not keep
            // forwarding taps; only count 32 rows route this button to onApplyClick, while other
            // counts only relabel it.
            applyText.setOnClickListener(null);
            if (item.getCount() == 21) {
                applyText.setText(R.string.bagproduct_button_receive);
            } else if (item.getCount() == 26) {
                applyText.setText(R.string.bagproduct_button_readme);
            } else if (item.getCount() == 32) {
                applyText.setText(R.string.go_to_recharge);
                applyText.setOnClickListener(this);
            } else {
                applyText.setText(R.string.bagproduct_button_apply);
            }
        }

        @Override
        public void onClick(View v) {
            // One listener serves both the row and the apply button, told apart by identity; the
            // apply branch reads the item from the root view's tag because the button carries
            // none.
            if (v == rootView) {
                if (listener != null) {
                    BagItem item = (BagItem) v.getTag();
                    listener.onItemClick(item, v);
                }
            } else if (v == applyText) {
                if (listener != null) {
                    BagItem item = (BagItem) rootView.getTag();
                    listener.onApplyClick(item, v);
                }
            }
        }
    }

    /**
     * Row for fans cards (type 20) and type 30 cards. It uses the item's GalbeTixInfo target and
     * opens a tips dialog from the detail icon.
     */
    public static class MyBagFansCardViewHolder extends BagViewHolder {

        /**
         * Adapter context, used for resource strings and as the tips dialog's context.
         */
        public Context context;
        public final ServerFrescoImage bgImage;
        public final ImageView detailImage;
        public final TextView numText;
        public final TextView useText;
        public final ImageView timeImage;
        public final TextView leftTimeText;
        public final ServerFrescoImage iconImage;
        public final TextView suffixText;
        public final TextView countText;

        /**
         * Only looks up views; every listener is attached in bind so it captures the item being
         * shown.
         */
        public MyBagFansCardViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            this.context = context;
            bgImage = itemView.findViewById(R.id.fans_bg);
            iconImage = itemView.findViewById(R.id.fans_icon);
            numText = itemView.findViewById(R.id.fans_num_tv);
            useText = itemView.findViewById(R.id.use_tv);
            detailImage = itemView.findViewById(R.id.detail_iv);
            timeImage = itemView.findViewById(R.id.time_iv);
            leftTimeText = itemView.findViewById(R.id.left_time_tv);
            suffixText = itemView.findViewById(R.id.tv_card_suffix);
            countText = itemView.findViewById(R.id.tv_card_num);
        }

        @Override
        public void bind(final BagItem item, int position) {
            // Nothing is bound for an item without a GalbeTixInfo, and no click listeners are set.
            final GalbeTixInfo info = item.getTarget();
            if (info == null) {
                return;
            }
            // The suffix's layout params are changed in place and set again in each branch, giving
            // a 9dp top margin for count 30 and 5dp otherwise; the cast requires the suffix to sit
            // in a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) suffixText.getLayoutParams();
            if (item.getCount() == 30) {
                // For count 30 the owner text is split at its first ASCII letter and everything
                // from there is drawn at 14dp: owner "30Days" gives index 2, so "Days" gets the
                // span. An index of 0, from a leading letter or from no letter at all, leaves the
                // text plain.
                int index = indexOfFirstLetter(item.getOwner());
                if (!TextUtils.isEmpty(item.getOwner()) && index > 0) {
                    SpannableString spannableString = new SpannableString(item.getOwner());
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(14));
                    spannableString.setSpan(absoluteSizeSpan, index, item.getOwner().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    numText.setText(spannableString);
                } else {
                    numText.setText(item.getOwner());
                }
                // cardUrl is shown as text in the time line, here and for cardType 1 below.
                leftTimeText.setText(info.cardUrl);
                detailImage.setVisibility(View.VISIBLE);
                timeImage.setVisibility(View.VISIBLE);
                useText.setVisibility(View.VISIBLE);
                bgImage.displayImage(R.drawable.pay_card_dialog_icon);
                iconImage.displayImage(item.getLabel(), 0);
                lp.topMargin = DensityUtil.dpToPx(9);
                suffixText.setLayoutParams(lp);
                suffixText.setText(R.string.pay_live_card_suffix);

            } else {
                // For fans cards the large number is info.status, which also picks the images in
                // displayCardImages.
                numText.setText("" + info.status);
                lp.topMargin = DensityUtil.dpToPx(5);
                suffixText.setLayoutParams(lp);
                suffixText.setText(R.string.fans_card_name);
                // cardType 1 shows all three controls with cardUrl as text, 2 keeps only the
                // detail icon with a fixed description, and 3 hides all three with a fixed text;
                // any other value changes none of these views.
                switch (info.cardType) {
                    case 1: {
                        detailImage.setVisibility(View.VISIBLE);
                        useText.setVisibility(View.VISIBLE);
                        timeImage.setVisibility(View.VISIBLE);
                        leftTimeText.setText(info.cardUrl);
                        break;
                    }
                    case 2: {
                        detailImage.setVisibility(View.VISIBLE);
                        useText.setVisibility(View.GONE);
                        timeImage.setVisibility(View.GONE);
                        leftTimeText.setText(R.string.fans_card_bag_card_using_desc);
                        break;
                    }
                    case 3: {
                        detailImage.setVisibility(View.GONE);
                        useText.setVisibility(View.GONE);
                        timeImage.setVisibility(View.GONE);
                        leftTimeText.setText(R.string.fans_card_bag_card_expire);
                        break;
                    }
                }
                displayCardImages(bgImage, iconImage, info);
            }

            // The count line shows only for a level above 1, filled into pay_card_p_count; a level
            // of 1 or less hides it.
            if (item.getLevel() > 1) {
                countText.setText(context.getResources().getString(R.string.pay_card_p_count, "" + item.getLevel()));
                countText.setVisibility(View.VISIBLE);
            } else {
                countText.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind so it captures this item and info rather
            // than those of an earlier bind.
            useText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 30 posts the whole BagItem to EventBus. Fans cards hand it their
                    // GalbeTixInfo and also report the use, with a source derived from cardType.
                    if (item.getCount() == 30) {
                        EventBus.getDefault().post(item);
                    } else {
                        EventBus.getDefault().post(info);
                        int cardUseSource = GalbeTixStats.mapCardSource(info.cardType);
                        GalbeTixStats.reportCardUse(2, cardUseSource, info.cardId, info.status, 0);
                    }
                }
            });

            detailImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One tips dialog per holder at a time: a tap while it is showing does
                    // nothing, and dismissing clears the field so the next tap opens a new one.
                    if (tipsDialog != null) {
                        return;
                    }
                    tipsDialog = new FansCardTipsDialog(context, item);
                    tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            tipsDialog = null;
                        }
                    });
                    tipsDialog.show();
                }
            });
        }

        /**
         * Returns the index of the first ASCII letter A-Z or a-z in content, or 0 when content is
         * empty or has no letter; the loop returns on its first match, so it runs at most once. A
         * result of 0 also comes from text that starts with a letter, which is why the caller only
         * styles when the index is above 0.
         */
        public final int indexOfFirstLetter(String content) {
            int index = 0;
            if (TextUtils.isEmpty(content)) {
                return index;
            }
            String regs = "[A-Za-z]";
            Pattern p = null;
            Matcher m = null;
            p = Pattern.compile(regs);
            m = p.matcher(content);
            while (m.find()) {
                return m.start();
            }
            return index;
        }

        /**
         * Chooses fans card images by name: cardType 3 gets the expired pair whatever the status,
         * while other types pick by status 100, 200 or 500, with 100 and 500 sharing one icon. Any
         * other status leaves both images unchanged, and a null argument does nothing.
         */
        public final void displayCardImages(ServerFrescoImage bg, ServerFrescoImage icon, GalbeTixInfo info) {
            if (bg == null || icon == null || info == null) {
                return;
            }
            if (info.cardType == 3) {
                bg.displayImageByTag("fans_card_bag_expire_bg.png");
                icon.displayImageByTag("fans_card_bag_expire_icon.png");
                return;
            }
            switch (info.status) {
                case 100:
                    bg.displayImageByTag("fans_card_bag_fans_100_bg.png");
                    icon.displayImageByTag("fans_card_bag_fans_100_500_icon.png");
                    break;
                case 200:
                    bg.displayImageByTag("fans_card_bag_fans_200_bg.png");
                    icon.displayImageByTag("fans_card_bag_fans_200_icon.png");
                    break;
                case 500:
                    bg.displayImageByTag("fans_card_bag_fans_500_bg.png");
                    icon.displayImageByTag("fans_card_bag_fans_100_500_icon.png");
                    break;
            }
        }

        /**
         * Holds the dialog opened from the detail icon while it is showing, and null otherwise.
         */
        public FansCardTipsDialog tipsDialog;
    }

    /**
     * An inner, non-static class, unlike the other holders, so each instance keeps a reference to
     * the adapter.
     */
    public class MyBagSpecialNameViewHolder extends BagViewHolder {

        public View rootView;
        public ServerFrescoImage image;
        public TextView nameText;
        public TextView timeText;
        public View chosenView;

        public MyBagSpecialNameViewHolder(@NonNull View itemView, BagItemListener listener) {
            super(itemView);
            this.listener = listener;
            rootView = itemView;
            image = itemView.findViewById(R.id.special_name_image);
            nameText = itemView.findViewById(R.id.special_name_text);
            timeText = itemView.findViewById(R.id.special_name_time);
            chosenView = itemView.findViewById(R.id.bag_normal_chosen);
        }

        @Override
        public void bind(BagItem item, int position) {
            nameText.setText(item.getOwner());
            // The chosen marker shows only for isTypeOne items.
            chosenView.setVisibility(item.isTypeOne() ? View.VISIBLE : View.GONE);
            image.displayImage(item.getLabel(), R.color.white);
            timeText.setText(BagItem.formatCountdown(item));
            timeText.setVisibility((item.isDefaultMode() ? View.VISIBLE : View.GONE));
            rootView.setTag(item);
            // The listener is set on every bind rather than in the constructor and reads the item
            // from the tag set just above; the qualified name refers to the holder's listener
            // field, not the adapter's field of the same name.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyBagSpecialNameViewHolder.this.listener != null) {
                        BagItem item = (BagItem) v.getTag();
                        MyBagSpecialNameViewHolder.this.listener.onItemClick(item, v);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for row taps from the normal, card and special-name holders, and for the card
     * apply button, which only count 32 rows wire up; both receive the item and the view that was
     * tapped.
     */
    public interface BagItemListener {
        void onItemClick(BagItem item, View view);

        void onApplyClick(BagItem item, View view);
    }
}
