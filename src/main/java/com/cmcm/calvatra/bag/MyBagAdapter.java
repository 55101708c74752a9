/*
 * Feeds a RecyclerView with bag products, choosing one of four row layouts for each product and
 * binding its fields into views. getItemViewType maps a product's level, or else its type and
 * effect codes, to a view-type constant. onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder passes the product to that holder's bind. The normal and card
 * holders keep the current product as the row view's tag and hand it, with the tapped view, to the
 * shared MyBagClickItemListener. The fans-card holder instead wires its own buttons and opens a
 * tips dialog, and any unrecognised code gets a blank placeholder row.
 */
package com.cmcm.calvatra.bag;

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

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.matchui.R;
import com.cmcm.user.bag.model.BagProduct;
import com.cmcm.user.fanscard.bean.FansCardInfo;
import com.cmcm.util.DrawableUtils;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.ServerFrescoImage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The adapter holds the list it was given, not a copy, so changes made elsewhere to that list show
 * up only after a notify call such as the one in setData.
 */
public class MyBagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; -1 means no
     * match and gives a blank row.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_CARD = 2;
    private static final int TYPE_NORMAL_V45 = 3;
    private static final int TYPE_FANS_CARD = 8;

    public ArrayList<BagProduct> products;

    public Context mContext;
    public MyBagClickItemListener itemClickListener;

    /**
     * Any argument may be null: a null list shows zero rows, and a null listener makes row taps do
     * nothing.
     */
    public MyBagAdapter(Context context, ArrayList<BagProduct> productList, MyBagClickItemListener onItemClickListener) {
        mContext = context;
        products = productList;
        itemClickListener = onItemClickListener;
    }

    public ArrayList<BagProduct> getData() {
        return products;
    }

    /*
    renew data
    @param ArrayList<BagProduts>
     */
    public void setData(ArrayList<BagProduct> products) {
        // Swaps in the new list by reference and rebinds every row; passing null empties the list
        // because getItemCount returns 0.
        this.products = products;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Guards positions past the end and a null list, which the RecyclerView may still ask
        // about while data is being swapped.
        if (products == null || products.size() <= position) {
            return -1;
        }
        BagProduct product = products.get(position);
        int type = product.getType();
        int effect = product.getEffect();

        // A positive level overrides every type and effect rule: 1 gives TYPE_CARD, 2 TYPE_NORMAL,
        // 3 TYPE_NORMAL_V45, and any other positive level, for example 4, leaves the switch and
        // ends at -1 without reaching the type rules.
        if (product.getLevel() > 0) {
            int level = product.getLevel();
            switch (level) {
                case 1:
                    return TYPE_CARD;
                case 2:
                    return TYPE_NORMAL;
                case 3:
                    return TYPE_NORMAL_V45;
            }
        } else {
            // Branch order matters, because a type can match several branches and the first match
            // wins. Type 16 with effect 9800 is caught here, before the type-16 card rule below.
            // Type 15 with one of the listed effects, such as 2002, fails the card branch and,
            // unless a group check claims type 15 first, reaches the later TYPE_NORMAL branch. The
            // effect lists in the card branch and in that later branch have to be kept identical
            // or such items change layout.
            if (BagProduct.isThirdGroup(type) || type == 16 && effect == 9800) {
                // normal
                return TYPE_NORMAL;
            } else if (BagProduct.isSecondGroup(type) || BagProduct.isTypeTwentyFive(type) ||
                    type == 1 ||

                    type == 15 && effect != 2002 && effect != 2080 && effect != 2090 && effect != 2306 && effect != 2307 && effect != 2308
                            && effect != 2051 && effect != 2053 && effect != 2055 && effect != 2404 && effect != 2200 && effect != 2202 && effect != 2201
                            && effect != 2059 && effect != 2203 && effect != 2204 && effect != 2205 && effect != 2052 ||

                    type == 12 ||
                    type == 16 && effect != 2060 && effect != 2064 && effect != 2062 && effect != 4101 && effect != 4100) {
                // card
                return TYPE_CARD;
            } else if (BagProduct.isFirstGroup(type)) {

                // Reached only by first-group types that none of the earlier branches matched.
                return TYPE_NORMAL_V45;
            } else if (type == 14 ||
                    (type == 15 && (effect == 2002 || effect == 2080 || effect == 2090 || effect == 2306 || effect == 2307 || effect == 2308
                            || effect == 2051 || effect == 2055 || effect == 2053 || effect == 2404 || effect == 2200 || effect == 2202 || effect == 2201
                            || effect == 2059 || effect == 2203 || effect == 2204 || effect == 2205 || effect == 2052))
                    ||
                    (type == 16 && (effect == 2060 || effect == 2064 || effect == 2062 || effect == 4100 || effect == 4101))
                    ) {
                // normal
                return TYPE_NORMAL;
            } else if (type == 3) {
                //normal
                return TYPE_NORMAL;
            } else if (type == 18) {
                // normal
                return TYPE_NORMAL;
            } else if (type == 20) {
                // fans card
                return TYPE_FANS_CARD;
            }else if (type==23){
                return TYPE_NORMAL;
            }
        }

        // Also reached for types no branch names, with level 0 or below; the result is the blank
        // placeholder row.
        return -1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder is not a BaseBagViewHolder, so rows with an unknown type are left
        // empty.
        BagProduct product = products.get(position);
        if (holder instanceof BaseBagViewHolder) {
            ((BaseBagViewHolder) holder).bind(product, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_NORMAL and TYPE_CARD share MyBagNormalViewHolder and differ only in the inflated
        // layout, so both layouts must contain the bag_normal_* ids the holder looks up.
        if (viewType == TYPE_NORMAL) {
            // normal
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bag_item_horizontal, parent, false);
            return new MyBagNormalViewHolder(itemView, itemClickListener);

        } else if (viewType == TYPE_CARD) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bag_item_normal, parent, false);
            return new MyBagNormalViewHolder(itemView, itemClickListener);

        } else if (viewType == TYPE_NORMAL_V45) {
            // card
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bag_item_card, parent, false);
            // The bag_item_card layout must supply every bag_card_* id that MyBagCardViewHolder
            // looks up.
            return new MyBagCardViewHolder(itemView, itemClickListener);

        }else if (viewType==TYPE_FANS_CARD) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bag_item_fans_card, parent, false);
            // Gets the adapter's context rather than the listener, because this holder opens a
            // dialog and fires its own events instead of reporting row taps.
            return new FansCardViewHolder(mContext, itemView);
        }

        // An empty anonymous holder around a bare View, for view type -1 or any other unmatched
        // code.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }


    /**
     * Shared base for the bag rows: subclasses set itemClickListener themselves, and bind is
     * called once for each onBindViewHolder.
     */
    abstract static class BaseBagViewHolder extends RecyclerView.ViewHolder {
        public MyBagClickItemListener itemClickListener;

        public BaseBagViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(BagProduct product, int position);

        /**
         * Caps the shown quantity: 999 shows as "999", while 1000 and above show as "999+".
         */
        public String formatCount(int quantity) {
            return quantity < 1000 ? (quantity + "") : "999+";
        }

        /**
         * Expired items get a 60% transparent icon, grey name and pink countdown. The else branch
         * resets all three, which recycled rows need so that styling from an earlier expired item
         * does not carry over.
         */
        public void updateTextColors(BagProduct product, LowMemImageView iconView, TextView nameText, TextView countDownText) {
            if (product.isExpired()) {
                iconView.setAlpha(0.6f);
                nameText.setTextColor(0xff999999);
                countDownText.setTextColor(0xffff2266);
            } else {
                iconView.setAlpha(1f);
                nameText.setTextColor(0xff000000);
                countDownText.setTextColor(0xff999999);
            }
        }

        /**
         * Does nothing if any argument is null. Third-group, second-group, type-25 and type-18
         * items show the quantity; type 16 shows neither the quantity nor the chosen mark; every
         * other type shows the chosen mark only while the product is active.
         */
        public void updateTagVisibility(BagProduct product, View countLayout, ImageView choseIcon) {
            // tag display
            if (product != null && countLayout != null && choseIcon != null) {
                if (BagProduct.isThirdGroup(product.getType())
                        || BagProduct.isSecondGroup(product.getType())
                        || BagProduct.isTypeTwentyFive(product.getType())
                        || product.getType() == 18) {
                    countLayout.setVisibility(View.VISIBLE);
                    choseIcon.setVisibility(View.GONE);
                } else if (product.getType() == 16) {
                    countLayout.setVisibility(View.GONE);
                    choseIcon.setVisibility(View.GONE);
                } else {
                    countLayout.setVisibility(View.GONE);
                    if (product.isActive()) {
                        choseIcon.setVisibility(View.VISIBLE);
                    } else {
                        choseIcon.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Row holder for the TYPE_NORMAL and TYPE_CARD layouts; the whole row is the click target.
     */
    static class MyBagNormalViewHolder extends BaseBagViewHolder implements View.OnClickListener {
        public View itemView;
        public LowMemImageView iconView;
        public TextView nameText;
        public TextView countText, countDownText;
        public View countLayout;
        public ImageView choseIcon;

        public MyBagNormalViewHolder(View itemView, MyBagClickItemListener listener) {
            super(itemView);
            this.itemView = itemView;
            this.itemClickListener = listener;
            this.itemView.setOnClickListener(this);

            // The icon is made non-clickable so it does not take the tap, letting it reach the
            // row's click listener.
            iconView = (LowMemImageView) itemView.findViewById(R.id.bag_normal_icon);
            iconView.setClickable(false);

            nameText = (TextView) itemView.findViewById(R.id.bag_normal_name);
            countDownText = (TextView) itemView.findViewById(R.id.bag_normal_count_down);
            countText = (TextView) itemView.findViewById(R.id.bag_normal_cnt);
            countLayout = itemView.findViewById(R.id.bag_normal_cnt_layout);
            choseIcon = (ImageView) itemView.findViewById(R.id.bag_normal_chose);
        }

        @Override
        public void bind(BagProduct product, int position) {
            // The product is stored as the row's tag so that onClick can read back whichever
            // product is bound at the moment of the tap.
            itemView.setTag(product);

            iconView.displayImage(product.getImg(), R.color.white);
            nameText.setText(product.getName());
            countText.setText(formatCount(product.getQuantity()));
            countDownText.setText(BagProduct.getCountdownText(product));
            countDownText.setVisibility(product.isEnabled() ? View.VISIBLE : View.GONE);

            updateTagVisibility(product, countLayout, choseIcon);
            updateTextColors(product, iconView, nameText, countDownText);
        }

        /**
         * The listener receives the row view itself, whose tag is the product set in bind.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener == null) return;
            BagProduct p = (BagProduct) v.getTag();
            itemClickListener.onItemClick(p, v);
        }
    }

    /**
     * Row holder for the TYPE_NORMAL_V45 layout. Its top and tail backgrounds, tip text, count
     * area and button label all depend on the product's type and effect.
     */
    static class MyBagCardViewHolder extends BaseBagViewHolder implements View.OnClickListener {
        public View itemView;
        public View topView;
        public TextView button;
        public ImageView tailIcon;
        public LowMemImageView iconView;
        public TextView choseText, countText, countDownText, tipText;
        public TextView nameText;
        public View countLayout;

        public MyBagCardViewHolder(View itemView, MyBagClickItemListener listener) {
            super(itemView);
            this.itemView = itemView;
            this.itemClickListener = listener;
            this.itemView.setOnClickListener(this);

            topView = itemView.findViewById(R.id.bag_card_top);
            iconView = (LowMemImageView) itemView.findViewById(R.id.bag_card_icon);
            iconView.setClickable(false);

            nameText = (TextView) itemView.findViewById(R.id.bag_card_name);
            tipText = (TextView) itemView.findViewById(R.id.bag_card_tip);
            countDownText = (TextView) itemView.findViewById(R.id.bag_card_count_down);
            countText = (TextView) itemView.findViewById(R.id.bag_card_cnt);
            countLayout = itemView.findViewById(R.id.bag_card_cnt_layout);
            choseText = (TextView) itemView.findViewById(R.id.bag_card_chose);
            tailIcon = (ImageView) itemView.findViewById(R.id.bag_card_tail);
            button = (TextView) itemView.findViewById(R.id.bag_card_apply);

        }

        @Override
        public void bind(BagProduct product, int position) {
            // Tip text is hidden here and shown again only in the type-26 case, so a recycled row
            // does not keep a tip from an earlier item.
            itemView.setTag(product);

            iconView.displayImage(product.getImg(), R.color.white);
            nameText.setText(product.getName());
            tipText.setVisibility(View.GONE);

            // Type 5 with effect 8020 gets the first-recharge backgrounds, type 5 with other
            // effects and type 21 get the plain recharge ones, and types without a case get the
            // default backgrounds.
            switch (product.getType()) {
                case 10:
                    // hide
                    topView.setBackgroundResource(R.drawable.bag_hide_bg);
                    tailIcon.setBackgroundResource(R.drawable.bag_hide_dark_bg);
                    break;
                case 5:
                    // recharge
                    if (product.getEffect() == 8020) {
                        topView.setBackgroundResource(R.drawable.bag_recharge_first_bg);
                        tailIcon.setBackgroundResource(R.drawable.bag_recharge_first_dark_bg);
                    } else {
                        topView.setBackgroundResource(R.drawable.bag_recharge_bg);
                        tailIcon.setBackgroundResource(R.drawable.bag_recharge_dark_bg);
                    }
                    break;
                case 21:
                    // recharge
                    topView.setBackgroundResource(R.drawable.bag_recharge_bg);
                    tailIcon.setBackgroundResource(R.drawable.bag_recharge_dark_bg);
                    break;
                // Type 26 draws a rounded background of 8dp on all four corners in code. Its
                // colour is the product's bgColor with "#" put in front, or a fixed default when
                // bgColor is empty. The tail is made transparent and the product's content appears
                // as a tip.
                case 26:
                    // bubble
                    float radius = DimenUtils.dp2px(8.0F);
                    Drawable bgDrawable = DrawableUtils.createRoundRectDrawable(radius, radius, radius, radius, Color.parseColor(TextUtils.isEmpty(product.getBgColor()) ?
                            "#ff7385FF" : "#" + product.getBgColor()));
                    topView.setBackground(bgDrawable);
                    tailIcon.setBackgroundColor(Color.TRANSPARENT);
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(product.getContent());
                    break;
                default:
                    topView.setBackgroundResource(R.drawable.bag_exp_bg);
                    tailIcon.setBackgroundResource(R.drawable.bag_exp_dark_bg);
                    break;
            }

            countText.setText(formatCount(product.getQuantity()));
            countDownText.setText(BagProduct.getCountdownText(product));
            countDownText.setVisibility(product.isEnabled() ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE keeps the count area's space, so the layout keeps its
            // shape for type 10 or effect-8020 items.
            if (product.getType() == 10 || product.getEffect() == 8020) {
                countLayout.setVisibility(View.INVISIBLE);
            } else {
                countLayout.setVisibility(View.VISIBLE);
            }

            // Type 26 hides the chosen/not-chosen label, though its text is still set below.
            if (product.getType() == 26) {
                choseText.setVisibility(View.GONE);
            } else {
                choseText.setVisibility(View.VISIBLE);
            }
            if (product.isActive()) {
                choseText.setText(R.string.bagproduct_btn_useing);
            } else {
                choseText.setText(R.string.bagproduct_btn_nouse);
            }

            // The button label follows the type: type 21 gets the receive text, type 26 the readme
            // text, and all others the apply text.
            if (product.getType() == 21) {
                button.setText(R.string.bagproduct_button_receive);
            } else if (product.getType() == 26) {
                button.setText(R.string.bagproduct_button_readme);
            } else {
                button.setText(R.string.bagproduct_button_apply);
            }

        }

        @Override
        public void onClick(View v) {
            if (itemClickListener == null) return;
            BagProduct p = (BagProduct) v.getTag();
            itemClickListener.onItemClick(p, v);
        }
    }

    /**
     * Holder for TYPE_FANS_CARD rows, which show a FansCardInfo instead of the bag product's own
     * fields. It has no row-level click handler and never sets itemClickListener.
     */
    public static class FansCardViewHolder extends BaseBagViewHolder {

        public Context mContext;
        public final ServerFrescoImage bgImage;
        public final ServerFrescoImage iconImage;
        public final TextView fansNumText;
        public final TextView useText;

        public final ImageView detailIcon;

        public final TextView leftTimeText;
        public final ImageView timeIcon;

        public FansCardTipsDialog tipsDialog;

        public FansCardViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
            bgImage = (ServerFrescoImage) itemView.findViewById(R.id.fans_bg);
            iconImage = (ServerFrescoImage) itemView.findViewById(R.id.fans_icon);
            fansNumText = (TextView) itemView.findViewById(R.id.fans_num_tv);
            useText = (TextView) itemView.findViewById(R.id.use_tv);
            detailIcon = (ImageView) itemView.findViewById(R.id.detail_iv);
            timeIcon = (ImageView) itemView.findViewById(R.id.time_iv);
            leftTimeText = (TextView) itemView.findViewById(R.id.left_time_tv);
        }

        @Override
        public void bind(BagProduct product, int position) {
            // A product without fans-card info returns early, so a recycled holder keeps whatever
            // the previous card bound into it.
            final FansCardInfo fansCardInfo = product.getFansCardInfo();
            if (fansCardInfo == null) {
                return;
            }

            fansNumText.setText(fansCardInfo.level + "");
            // Status 3 hides the detail and use controls and shows the expiry text; 2 shows the
            // detail icon and an in-use description; 1 shows all controls and the card's leftTime
            // string. Any other status leaves visibility and text from an earlier binding.
            switch (fansCardInfo.status) {
                case 3:
                    detailIcon.setVisibility(View.GONE);
                    useText.setVisibility(View.GONE);
                    timeIcon.setVisibility(View.GONE);
                    leftTimeText.setText(R.string.fans_card_bag_card_expire);
                    break;
                case 2:
                    detailIcon.setVisibility(View.VISIBLE);
                    useText.setVisibility(View.GONE);
                    timeIcon.setVisibility(View.GONE);
                    leftTimeText.setText(R.string.fans_card_bag_card_using_desc);
                    break;
                case 1:
                    detailIcon.setVisibility(View.VISIBLE);
                    useText.setVisibility(View.VISIBLE);
                    timeIcon.setVisibility(View.VISIBLE);
                    leftTimeText.setText(fansCardInfo.leftTime);
                    break;
            }
            // New listeners are attached on every bind, replacing the old ones, so each click
            // reads the card info that was bound last.
            useText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After passing the card info to the default EventBus, reports the action with
                    // code 2, the card's status converted by FansCardUtil, its id and its level.
                    EventBus.getDefault().ja(fansCardInfo);
                    
                    int status = FansCardUtil.toCardTypeCode(fansCardInfo.status);
                    FansCardUtil.reportCardAction(2, status, fansCardInfo.id, fansCardInfo.level, 0);
                }
            });
            detailIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tipsDialog is non-null only while a dialog is open, so repeated taps cannot
                    // stack dialogs; the dismiss listener clears it to allow the next one.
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

            // Images are set last, from the same card info as the text above.
            displayFansCardImages(bgImage, iconImage, fansCardInfo);
        }

        /**
         * 显示粉丝卡的背景icon
         *
         * @param bgImage  背景图
         * @param iconImage icon图
         * @param fansCardInfo   卡数据
         */
        public final void displayFansCardImages(ServerFrescoImage bgImage, ServerFrescoImage iconImage, FansCardInfo fansCardInfo) {
            // Picks images by tag name: every status-3 card gets the expiry pair whatever its
            // level. Levels 100 and 500 share one icon but differ in background, and other levels
            // leave the images unchanged.
            if (bgImage == null || iconImage == null || fansCardInfo == null) {
                return;
            }

            if (fansCardInfo.status == 3) {
                bgImage.displayImageByTag("fans_card_bag_expire_bg.png");
                iconImage.displayImageByTag("fans_card_bag_expire_icon.png");
            } else {
                switch (fansCardInfo.level) {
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
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Implemented by the adapter's owner; receives the tapped product and the row view that
     * carries it as its tag.
     */
    public interface MyBagClickItemListener {
        void onItemClick(BagProduct product, View view);
    }
}
