/*
 * Home-page card that shows the personal menu as a vertical, non-scrolling RecyclerView inside a
 * list row. getView inflates or reuses the row, finds the card data for the position and calls
 * bindCardData, which builds a fresh ClassifyHelper and hands its items to the ClassifyAdapter.
 * The adapter binds each ClassifyBo to a row and routes clicks through one shared listener to the
 * item's own handler. It uses the item id to choose extra content: top-fan avatars, the gold
 * balance, the user level or the broadcaster level. Account data is read from AccountManager each
 * time a row is bound.
 */
package com.cmcm.calvatra.personal.card;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.OnCardListener;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.calvatra.contributation.TopFansUtils;
import com.cmcm.calvatra.personal.bo.ClassifyBo;
import com.cmcm.calvatra.personal.bo.ClassifyHelper;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;
import com.cmcm.view.LowMemImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonalFixedItemCard extends BaseCard implements
        View.OnClickListener {
    /**
     * Replaced on each getView call. The adapter keeps the context from when it was first created,
     * while each bind's ClassifyHelper uses the latest one.
     */
    private Context mContext;
    private ClassifyAdapter adapter;
    private OnCardListener mListener;

    public View getView(int position, View convertView, ViewGroup parent, String tag, Context context) {
        mContext = context;
        // The adapter is created once per card and reused across binds; only its data is replaced.
        if (adapter == null) {
            adapter = new ClassifyAdapter(mContext);
        }
        // A recycled view is reused only when its tag is a ListHolder; views from other card types
        // get a fresh inflate.
        if (convertView == null || !(convertView.getTag() instanceof ListHolder)) {
            ListHolder holder = new ListHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_my_attribute_content_new_match, null);
            holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.all_item_listv);
            convertView.setTag(holder);
        }
        // The card list is looked up by tag for the home page data type. position must be a valid
        // index into it, or get throws.
        List<CardDataBO> cards = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, tag);
        bindCardData(convertView, cards.get(position), position, context);
        return convertView;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType,
                                                    Context context, String from) {
        return null;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String from) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setCardListener(OnCardListener listener) {
        mListener = listener;
    }

    /**
     * Stores the card data first, then returns without binding if the view has no holder or nobody
     * is signed in, leaving the RecyclerView as it was. Each call builds a new ClassifyHelper, so
     * all click handlers are recreated with the current mContext and the red dot flag is read
     * again.
     */
    public void bindCardData(View view, CardDataBO cardData, int position, Context context) {
        this.cardData = cardData;
        ListHolder holder = (ListHolder) view.getTag();
        AccountInfo info = AccountManager.getInstance().getCurrentAccount();
        if (null == holder || null == info) {
            return;
        }
        ClassifyHelper classifyHelper = new ClassifyHelper(mContext);
        adapter.setData(classifyHelper.getItems());
        // single-column list embedded in the page, so it does not scroll on its own
        GridLayoutManager manager = new GridLayoutManager(mContext, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // A new layout manager and the adapter are set on every bind.
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setAdapter(adapter);
    }

    static class ListHolder {
        RecyclerView recyclerView;
    }

    /**
     * Holds one item list and one click listener shared by all rows. Each row's view tag holds its
     * ClassifyBo, so the shared listener can find the item that was tapped.
     */
    private static class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ClassifyViewHolder> {

        private List<ClassifyBo> items = new ArrayList<>();
        private Context context;
        private View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on onBindViewHolder having set the ClassifyBo as the tag; an item without
                // a handler ignores the click.
                ClassifyBo bo = (ClassifyBo) view.getTag();
                if (bo.getOnClickListener() != null) {
                    bo.getOnClickListener().onClick(view);
                }
            }
        };

        ClassifyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(ClassifyViewHolder holder, int position) {
            // An item with iconRes 0 keeps its row space but hides its icon and title, because
            // INVISIBLE, unlike GONE, still takes layout room.
            ClassifyBo bo = items.get(position);
            if (bo.getIconRes() == 0) {
                holder.icon.setVisibility(View.INVISIBLE);
                holder.titleText.setVisibility(View.INVISIBLE);
            } else {
                holder.icon.setImageResource(bo.getIconRes());
                holder.titleText.setText(bo.getTitleRes());
                holder.icon.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.VISIBLE);
            }

            // Tag and listener are set on every bind, so a recycled row always points at its
            // current item.
            holder.itemView.setTag(bo);
            holder.itemView.setOnClickListener(listener);
            AccountInfo info = AccountManager.getInstance().getCurrentAccount();
            // Optional parts are hidden first because holders are recycled. Each id branch below
            // shows only what it needs, and rows matching no branch stay plain.
            holder.badgeIconsLayout.setVisibility(View.GONE);
            holder.tagLayout.setVisibility(View.GONE);
            holder.contributionIconsLayout.setVisibility(View.GONE);

            // Any item with id 2100 gets the top-fan avatars, loaded for the current uid into the
            // layout and three image views.
            if (bo.getId() == 2100) {
                holder.bindContributionIcons(holder.contributionIconsLayout, holder.contributionIcon1, holder.contributionIcon2, holder.contributionIcon3);
            } else if (bo.getId() == 1001) {  //充值
                // With no account, the tag stays hidden and binding ends early.
                if (info == null) {
                    holder.tagLayout.setVisibility(View.GONE);
                    return;
                }
                holder.tagLayout.setVisibility(View.VISIBLE);
                // Shows the account's gold as text in the item's color on a transparent
                // background, with a token image beside it.
                holder.mTagText.setText(String.valueOf(info.gold));
                holder.mTagText.setTextColor(bo.getTextColor());
                holder.tagLayout.setBackgroundColor(0);
                holder.genderImage.displayImage(R.drawable.token);
            } else if (bo.getId() == 3008) { //用户等级
                if (info == null) {
                    holder.tagLayout.setVisibility(View.GONE);
                    return;
                }
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tagLayout.setBackgroundResource(0);
                // The level is finally shown as an image: createMessageIcon draws a bitmap for the
                // level that becomes the text view's background, and the text then ends up empty.
                holder.mTagText.setText(String.valueOf(info.mUserLevel));
                holder.mTagText.setVisibility(View.VISIBLE);
                holder.mTagText.setBackground(new BitmapDrawable(ApplicationDelegate.getApplication().getResources(), UserUtils.createMessageIcon((int) info.mUserLevel)));
                holder.mTagText.setText("");
            } else if (bo.getId() == 2002) { //主播等级
                // An anchor_level of -1 is handled like a missing account: no tag is shown.
                if (info == null || info.anchor_level == -1) {
                    holder.tagLayout.setVisibility(View.GONE);
                    return;
                }

                holder.tagLayout.setVisibility(View.VISIBLE);
                // The background, icon and label all come from UserUtils for the account's
                // anchor_level.
                holder.tagLayout.setBackgroundResource(UserUtils.getAnchorLevelBgIcon(info.anchor_level));
                holder.genderImage.setImageResource(UserUtils.getAnchorLevelIcon(info.anchor_level, 1));
                holder.mTagText.setText(UserUtils.formatLevelLabel(info.anchor_level));
            } else {
                bo.getId();
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when items is null, which happens if setData was given null.
            return items != null ? items.size() : 0;
        }

        @Override
        public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so the layout's own root size attributes are
            // not applied. Full width and a fixed 52 dp height are therefore set explicitly.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_mypage_item_match, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(52.0F)));
            return new ClassifyViewHolder(view);
        }

        /**
         * Keeps the given list by reference, without copying. On the next call it clears that same
         * list before replacing it, so a list handed over earlier, such as a previous helper's
         * items, ends up empty.
         */
        public void setData(List<ClassifyBo> list) {
            if (items != null) {
                items.clear();
            }
            items = list;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Looks up every optional part of the row once. The badge views are found here, but
         * binding only ever hides their layout.
         */
        static class ClassifyViewHolder extends RecyclerView.ViewHolder {
            LowMemImageView genderImage;
            TextView titleText;
            ImageView icon;
            View itemVarPlace;
            View tagLayout;
            TextView mTagText;

            View contributionIconsLayout;
            RoundImageView contributionIcon1;
            RoundImageView contributionIcon2;
            RoundImageView contributionIcon3;

            View badgeIconsLayout;
            RoundImageView badgeIcon1;
            RoundImageView badgeIcon2;
            RoundImageView badgeIcon3;

            ClassifyViewHolder(View view) {
                super(view);
                titleText = (TextView) view.findViewById(R.id.name);
                icon = (ImageView) view.findViewById(R.id.img);
                itemVarPlace = view.findViewById(R.id.item_var_place);
                tagLayout = view.findViewById(R.id.item_tag);
                genderImage = (LowMemImageView) view.findViewById(R.id.img_gender);
                mTagText = (TextView) view.findViewById(R.id.txt_tag_level);

                badgeIconsLayout = view.findViewById(R.id.badge_icons_layout);
                badgeIcon1 = view.findViewById(R.id.badge_icon_01);
                badgeIcon2 = view.findViewById(R.id.badge_icon_02);
                badgeIcon3 = view.findViewById(R.id.badge_icon_03);

                contributionIconsLayout = view.findViewById(R.id.contribution_user_icons_layout);
                contributionIcon1 = view.findViewById(R.id.contribution_user_icon_01);
                contributionIcon2 = view.findViewById(R.id.contribution_user_icon_02);
                contributionIcon3 = view.findViewById(R.id.contribution_user_icon_03);
            }

            /**
             * Creates a new TopFansUtils on each bind with the layout and three image views, and
             * starts a query for the current uid.
             */
            public void bindContributionIcons(View iconsView, RoundImageView imageView1, RoundImageView imageView2, RoundImageView imageView3) {
                TopFansUtils topFansUtils = new TopFansUtils(iconsView, imageView1, imageView2, imageView3);
                topFansUtils.query(AccountManager.getInstance().getUid());
            }
        }


    }

}
