/*
 * Builds a home-page card that holds a non-scrolling, single-column list of personal-page entries.
 * Each row shows an icon and a label, and for a few entry types also a coin count, a level badge
 * or top-contributor avatars. getView reuses or inflates the card view, marks it with a TagHolder,
 * picks the card's data by position and then calls configView. configView loads the entries from
 * ClassifyHelper into the shared ItemsAdapter and attaches that adapter to the inner list, so it
 * depends on getView having already set context and adapter. Row clicks go to the click listener
 * held by each row's CardConfig.
 */
package com.app.live.personal.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.live.personal.bo.ClassifyHelper;
import com.app.matchui.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;
import app.homepage.card.ItemActionListener;
import app.contribution.TopContributorView;
import app.home.config.CardConfig;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class PersonalFixedItemCard extends BaseCard implements View.OnClickListener {

    /**
     * Set on every getView call and read by configView and ClassifyHelper; it stays null until the
     * first getView.
     */
    public Context context;
    /**
     * Created on the first getView and then shared by every card view this instance returns, so
     * all of them show the same item list.
     */
    public ItemsAdapter adapter;
    @Override
    public void configView(View view, VideoListItem mCardDataBO, int mItemView, Context context) {
        this.mCardDataBO = mCardDataBO;
        TagHolder tag = (TagHolder) view.getTag();
        AccountInfo info = UserSession.getInstance().getCurrentAccount();
        // Nothing is configured without a TagHolder on the view or without a signed-in account, so
        // the inner list keeps whatever it showed before.
        if (tag == null || info == null) {
            return;
        }
        // The entries are rebuilt on each configure call and replace the adapter's previous list.
        ClassifyHelper helper = new ClassifyHelper(this.context);
        adapter.setItems(helper.getItems());
        // A one-span grid works as a plain vertical list, and turning off vertical scrolling
        // leaves scroll gestures to the outer page.
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tag.recyclerView.setLayoutManager(layoutManager);
        tag.recyclerView.setAdapter(adapter);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int mItemView, android.view.View convertView, ViewGroup parent,
                        String mPageName, Context context) {
        this.context = context;
        if (adapter == null) {
            adapter = new ItemsAdapter(context);
        }
        // A recycled view is reused only when it carries a TagHolder; any other view is replaced
        // by a fresh inflation that has no parent and so gets no layout params from one.
        if (convertView == null || !(convertView.getTag() instanceof TagHolder)) {
            TagHolder holder = new TagHolder();
            View view = LayoutInflater.from(context).inflate(R.layout.layout_my_attribute_content_new_match, null);
            holder.recyclerView = view.findViewById(R.id.all_item_listv);
            view.setTag(holder);
            convertView = view;
        }
        List<?> videoList = HomePageDataMgr.getInstance()
                .getListFor(HomePageDataMgr.DataType.HOME_PAGE, mPageName);
        // mItemView is the card's position in the home-page list for mPageName, so it must be a
        // valid index there; the element is cast to VideoListItem without a check.
        VideoListItem mCardDataBO = (VideoListItem) videoList.get(mItemView);
        configView(convertView, mCardDataBO, mItemView, context);
        return convertView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String mPageName) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, Context context, String mPageName) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setOnComponentClickListener(ItemActionListener onComponentClickListener) {

    }

    /**
     * Feeds CardConfig entries to the inner list as one fixed-height row each, with extra row
     * decoration chosen by the entry's type code.
     */
    public static class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ItemViewHolder> {
        public List<CardConfig> items;
        public Context context;

        public ItemsAdapter(Context context) {
            super();
            items = new ArrayList<>();
            this.context = context;
        }

        public void setItems(List<CardConfig> items) {
            // The old list is cleared before it is replaced, except when the same list object is
            // passed again, which would otherwise empty the new items too; a caller still holding
            // the old list sees it emptied.
            if (this.items != null && this.items != items) {
                this.items.clear();
            }
            this.items = items;
        }

        public View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's tag is the CardConfig set in onBindViewHolder; a row whose config has
                // no listener ignores the click.
                CardConfig config = (CardConfig) v.getTag();
                if (config.getClickListener() != null) {
                    config.getClickListener().onClick(v);
                }
            }
        };

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so its layout params are set explicitly below.
            View view = LayoutInflater.from(this.context).inflate(R.layout.layout_mypage_item_match, null);
            // Full width and a fixed 52dp height.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(52.0F)));
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            CardConfig config = items.get(position);
            // getPadding holds the icon's drawable resource id and getTextSize the label's string
            // resource id; a zero icon id blanks the row with INVISIBLE, which keeps its 52dp
            // space.
            if (config.getPadding() == 0) {
                holder.iconView.setVisibility(View.INVISIBLE);
                holder.nameView.setVisibility(View.INVISIBLE);
            } else {
                holder.iconView.setImageResource(config.getPadding());
                holder.nameView.setText(config.getTextSize());
                holder.iconView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
            }
            // The config becomes the tag that itemClickListener reads back on click.
            holder.itemView.setTag(config);
            holder.itemView.setOnClickListener(itemClickListener);
            // Rows are recycled, so the badge, tag and level background are reset here before the
            // type branches turn on only what their entry needs.
            holder.badgeIconsLayout.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.GONE);
            holder.tagLevelText.setBackground(null);


            // 贡献者榜单头像默认隐藏
            holder.contributionIconsLayout.setVisibility(View.GONE);

            // The account is read once per bind; the coin, user-level and anchor-level rows hide
            // their tag when no one is signed in.
            AccountInfo info = UserSession.getInstance().getCurrentAccount();
            // Any other type code keeps only its icon and label, since the resets above have
            // already hidden the extras.
            if (config.getType() == 2100) {
                // 贡献者榜单
                holder.bindContributionIcons(
                        holder.contributionIconsLayout,
                        holder.contributionIcon1,
                        holder.contributionIcon2,
                        holder.contributionIcon3
                );
            } else if (config.getType() == 1001) {
                // 用户金币
                if (info == null) {
                    holder.tagView.setVisibility(View.GONE);
                } else {
                    holder.tagView.setVisibility(View.VISIBLE);
                    // For example, 1500 gold shows as the text 1500 beside the token icon, in the
                    // color held by the config's gravity value.
                    holder.tagLevelText.setText(String.valueOf(info.gold));
                    holder.tagLevelText.setTextColor(config.getGravity());
                    holder.tagView.setBackgroundColor(Color.TRANSPARENT);
                    holder.genderImage.displayImage(R.drawable.token);
                }
            } else if (config.getType() == 3008) {
                // 用户等级
                if (info == null) {
                    holder.tagView.setVisibility(View.GONE);
                } else {
                    holder.tagView.setVisibility(View.VISIBLE);
                    // The level is drawn only as a bitmap: the text is set and then cleared once
                    // the bitmap becomes its background, so a level of 12 shows the level-12 image
                    // without digits.
                    holder.tagView.setBackgroundResource(0);
                    holder.tagLevelText.setText(String.valueOf(info.level));
                    holder.tagLevelText.setVisibility(View.VISIBLE);
                    Bitmap levelBitmap = UserUtils.getUserLevelBitMap((int) info.level);
                    Drawable drawable = new BitmapDrawable(AppState.getApplication().getResources(), levelBitmap);
                    holder.tagLevelText.setBackground(drawable);
                    holder.tagLevelText.setText("");
                }
            } else if (config.getType() == 2002) {
                // 主播等级
                if (info == null || (info.anchorLevel) == -1) {
                    holder.tagView.setVisibility(View.GONE);
                } else {
                    holder.tagView.setVisibility(View.VISIBLE);
                    // The background, icon and name all come from resource ids looked up by the
                    // same anchor level.
                    holder.tagView.setBackgroundResource(UserUtils.getUserClassLevelBgResId(info.anchorLevel));
                    holder.genderImage.setImageResource(UserUtils.getUserClassLevelResId(info.anchorLevel));
                    holder.tagLevelText.setText(UserUtils.getUserClassLevelNameResId(info.anchorLevel));
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Looks up every sub-view of one row once, at creation, so each bind only changes their
         * state.
         */
        public static class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public ImageView iconView;
            public View varPlaceView;
            public View tagView;
            public LowMemImageView genderImage;
            public TextView tagLevelText;
            public View badgeIconsLayout;
            public RoundImageView contributionIcon1;
            public RoundImageView contributionIcon2;
            public RoundImageView contributionIcon3;
            public View contributionIconsLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.name);
                iconView = itemView.findViewById(R.id.img);
                varPlaceView = itemView.findViewById(R.id.item_var_place);
                tagView = itemView.findViewById(R.id.item_tag);
                genderImage = itemView.findViewById(R.id.img_gender);
                tagLevelText = itemView.findViewById(R.id.txt_tag_level);

                badgeIconsLayout = itemView.findViewById(R.id.badge_icons_layout);
                RoundImageView badgeIcon1 = itemView.findViewById(R.id.badge_icon_01);
                RoundImageView badgeIcon2 = itemView.findViewById(R.id.badge_icon_02);
                RoundImageView badgeIcon3 = itemView.findViewById(R.id.badge_icon_03);

                // 获取贡献者榜单头像列表布局
                contributionIconsLayout = itemView.findViewById(R.id.contribution_user_icons_layout);
                // 贡献者榜单头像 Icon01
                contributionIcon1 = itemView.findViewById(R.id.contribution_user_icon_01);
                // 贡献者榜单头像 Icon02
                contributionIcon2 = itemView.findViewById(R.id.contribution_user_icon_02);
                // 贡献者榜单头像 Icon03
                contributionIcon3 = itemView.findViewById(R.id.contribution_user_icon_03);
            }

            /**
             * Each call builds a new TopContributorView over the three avatar slots and loads the
             * contributors of the current session user.
             */
            public void bindContributionIcons(View gridLayout, RoundImageView icon1, RoundImageView icon2, RoundImageView icon3) {
                TopContributorView topContributorView = new TopContributorView(gridLayout, icon1, icon2, icon3);
                topContributorView.loadTopContributors(UserSession.getInstance().getUserId());
            }
        }
    }

    /**
     * Marks card views built by getView so they can be recognized and reused as convertView.
     */
    public static class TagHolder {
        public RecyclerView recyclerView;
    }
}
