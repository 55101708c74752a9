/*
 * Renders a profile-page row for one of three badge kinds and opens the matching screen on tap.
 * onCreateViewHolder inflates the row and wraps it in BadgeHolder, which records the row's
 * starting height and stores itself as the view's tag. onBindViewHolder takes the item for the
 * position from HomePageDataMgr's home-page list for the given channel and calls configView.
 * configView unwraps a BadgeData from the item's nested extra and collapses the row to zero height
 * when the config flag for that type is off; otherwise it restores the height and fills the title,
 * avatars and tags. The tap handler reads the account set through setAccount.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.letter.view.activity.MsgContactActivity;
import com.app.live.uicommon.R;
import app.refresh.index.VideoListItem;
import com.app.user.account.AccountInfo;
import com.app.user.badge.activity.BadgeWallActivity;
import com.app.user.guardin.message.GuardRequest;
import com.app.user.view.RoundImageView;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.AutoRtlImageView;

import java.util.List;

public class PersonalBadgeCard extends BaseCard {

    /**
     * Profile whose uid and nickname the tap handler uses. It is read when the tap happens, so
     * setAccount after binding still changes where the next tap goes.
     */
    public AccountInfo account;

    public static AccountInfo getAccount(PersonalBadgeCard card) {
        return card.account;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent, String channelId, Context context) {
        return null;
    }

    /**
     * card.extra must be a VideoListItem whose own extra is a BadgeData or null. With a null badge
     * no view is filled, but a listener is still attached; it does nothing because it checks for
     * the badge first.
     */
    @Override
    public void configView(final View convertView, VideoListItem card, final int position, final Context context) {
        this.mCardDataBO = card;
        Object tag = convertView.getTag();
        if (!(tag instanceof BadgeHolder)) {
            return;
        }
        BadgeHolder badgeHolder = ((BadgeHolder) tag);

        final BadgeData badge = (BadgeData) ((VideoListItem) card.extra).extra;

        if (badge!=null) {
            // A type is hidden when its config flag is off: type 3 with isOpenGroup, type 2 with
            // is_support_guard, type 1 with is_support_badge. Hiding sets the row to GONE with
            // height 0 and returns before a click listener is attached.
            if (!LVConfigManager.configEnable.isOpenGroup && badge.badgeType == 3) {
                badgeHolder.itemView.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = badgeHolder.itemView.getLayoutParams();
                params.height = 0;
                badgeHolder.itemView.setLayoutParams(params);
                return;
            } else if (!LVConfigManager.configEnable.is_support_guard && badge.badgeType == 2) {
                badgeHolder.itemView.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = badgeHolder.itemView.getLayoutParams();
                params.height = 0;
                badgeHolder.itemView.setLayoutParams(params);
                return;
            }else if (!LVConfigManager.configEnable.is_support_badge && badge.badgeType == 1) {
                badgeHolder.itemView.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = badgeHolder.itemView.getLayoutParams();
                params.height = 0;
                badgeHolder.itemView.setLayoutParams(params);
                return;
            }

            // A row collapsed by an earlier bind gets its recorded height back here. If the
            // inflated view had no params, that height is WRAP_CONTENT.
            badgeHolder.itemView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = badgeHolder.itemView.getLayoutParams();
            if (layoutParams.height != badgeHolder.itemHeight) {
                layoutParams.height = badgeHolder.itemHeight;
                badgeHolder.itemView.setLayoutParams(layoutParams);
            }

            // All tags start hidden, and only type 2 shows them again below.
            badgeHolder.setTagsVisible(false);
            BadgeHolder.getTitleView(badgeHolder).setText(badge.title);
            // iconUrls must be non-null. For type 3 it must hold at most three URLs, because
            // each URL indexes into the three-slot avatar array; type 1 shows its first three.
            List<String> iconUrls = badge.iconUrls;
            // Avatars are hidden first because one holder is reused across badge types and URL
            // lists of different lengths.
            for (RoundImageView avatar : BadgeHolder.getTopFanAvatars(badgeHolder)) {
                avatar.setVisibility(View.GONE);
            }
            if (iconUrls.size() > 0) {
                // Type 1 shows at most three URLs with the badge placeholder. For example, five
                // URLs show only the first three.
                if (badge.badgeType == 1) {
                    for (int index = 0; index < iconUrls.size() && index < 3; index++) {
                        BadgeHolder.getTopFanAvatars(badgeHolder)[index].setVisibility(View.VISIBLE);
                        BadgeHolder.getTopFanAvatars(badgeHolder)[index].loadImage(iconUrls.get(index), R.drawable.default_profile_badge);
                    }
                } else if (badge.badgeType == 2) {
                    // Type 2 always shows all three slots. With two URLs, slots 0 and 1 load them
                    // and slot 2 shows the round live placeholder.
                    for (int index = 0; index < 3; index++) {
                        if (index >= iconUrls.size()) {
                            BadgeHolder.getTopFanAvatars(badgeHolder)[index].setImageResource(R.drawable.ic_default_live_round);
                        } else {
                            BadgeHolder.getTopFanAvatars(badgeHolder)[index].loadImage(iconUrls.get(index), R.drawable.ic_default_live_round);
                        }
                        BadgeHolder.getTopFanAvatars(badgeHolder)[index].setVisibility(View.VISIBLE);
                    }
                } else {
                    // Every type other than 1 and 2, type 3 included, loads each URL with the
                    // group placeholder.
                    for (int index = 0; index < iconUrls.size(); index++) {
                        BadgeHolder.getTopFanAvatars(badgeHolder)[index].setVisibility(View.VISIBLE);
                        BadgeHolder.getTopFanAvatars(badgeHolder)[index].loadImage(iconUrls.get(index), R.drawable.default_group_avatar);
                    }
                }
            } else {
                // With no URLs only type 2 shows placeholders; the avatars of other types stay
                // hidden.
                if (badge.badgeType == 2) {
                    for (int index = 0; index < 3; index++) {
                        BadgeHolder.getTopFanAvatars(badgeHolder)[index].setVisibility(View.VISIBLE);
                        BadgeHolder.getTopFanAvatars(badgeHolder)[index].setImageResource(R.drawable.ic_default_live_round);
                    }
                }
            }

            // Type 2 shows all three tags, even when its URL list is empty.
            if (badge.badgeType == 2) {
                for (int index = 0; index < 3; index++) {
                    BadgeHolder.getTopFanTags(badgeHolder)[index].setVisibility(View.VISIBLE);
                }
            }
        }
        badgeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing unless there is a badge and an account with a non-empty uid.
                // Type 1 opens the badge wall for that uid and posts 4012 through PostALGDataUtil.
                // Type 2 opens the guardian page with the uid and nickname. Type 3 launches
                // MsgContactActivity with the uid and 1. Any other type does nothing.
                if ((null != badge) && (null != account) && !TextUtils.isEmpty(account.uid)) {
                    switch (badge.badgeType) {
                        case 1: {
                            BadgeWallActivity.start(context, account.uid);
                            PostALGDataUtil.postLmFunction(4012);
                        }
                        break;
                        case 2:
                            GuardRequest.INSTANCE.guardianPage(context, account.uid, account.nickname);
                            break;
                        case 3:
                            MsgContactActivity.launch(context, account.uid, 1);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String channelId) {
        // Nothing is bound unless holder, itemView and context are all present. A position outside
        // 0..size-1 of the channel's list returns early, so an empty list (maxPos -1) binds
        // nothing.
        if (holder != null && holder.itemView != null && context != null) {
            int minPos = 0;
            int maxPos = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, channelId).size() - 1;
            if (position < minPos || position > maxPos) {
                return;
            }
            VideoListItem data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, channelId).get(position);
            configView(holder.itemView, data, position, context);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, Context context, String channelId) {
        // BadgeHolder's constructor makes itself the plain tag that configView checks. This card
        // is kept separately under R.id.card_id.
        View convertView = LayoutInflater.from(context).inflate(R.layout.other_people_page_profile_badge, viewGroup, false);
        convertView.setTag(R.id.card_id, this);
        return new BadgeHolder(convertView);
    }

    /**
     * badgeType 1, 2 or 3 chooses the placeholder, the avatar and tag layout, the config flag that
     * can hide the row, and the tap target. iconUrls is read as non-null by configView.
     */
    public static class BadgeData {
        public List<String> iconUrls;
        public String title;
        public Object payload;
        public int badgeType;
    }

    /**
     * Holds three avatar/tag pairs indexed 0..2, matching img_top_fan_1..3 and img_fan_tag_1..3,
     * plus the title and the row's starting height.
     */
    public class BadgeHolder extends RecyclerView.ViewHolder {

        public RoundImageView[] topFanAvatars = new RoundImageView[3];
        public ImageView[] topFanTags = new ImageView[3];
        public TextView titleView;
        private final int itemHeight;

        public BadgeHolder(View view) {
            super(view);
            ViewGroup.LayoutParams initialParams = view.getLayoutParams();
            // The height is captured at construction, before any bind can set it to 0, and
            // configView restores this value when it shows the row again. A view without params
            // falls back to WRAP_CONTENT.
            itemHeight = initialParams != null ? initialParams.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView = (TextView) view.findViewById(R.id.badge_title);
            AutoRtlImageView rightArrowView = (AutoRtlImageView) view.findViewById(R.id.right_arrow);
            this.topFanAvatars[2] = (RoundImageView) view.findViewById(R.id.img_top_fan_3);
            this.topFanTags[2] = (ImageView) view.findViewById(R.id.img_fan_tag_3);

            this.topFanAvatars[1] = (RoundImageView) view.findViewById(R.id.img_top_fan_2);
            this.topFanTags[1] = (ImageView) view.findViewById(R.id.img_fan_tag_2);

            this.topFanAvatars[0] = (RoundImageView) view.findViewById(R.id.img_top_fan_1);
            this.topFanTags[0] = (ImageView) view.findViewById(R.id.img_fan_tag_1);
            view.setTag(this);
        }

        public static TextView getTitleView(BadgeHolder holder) {
            return holder.titleView;
        }

        public static RoundImageView[] getTopFanAvatars(BadgeHolder holder) {
            return holder.topFanAvatars;
        }

        public static ImageView[] getTopFanTags(BadgeHolder holder) {
            return holder.topFanTags;
        }

        /**
         * Applies VISIBLE or GONE to every tag. A null or empty array is skipped.
         */
        public void setTagsVisible(boolean isShown) {
            if (this.topFanTags != null && this.topFanTags.length > 0) {
                ImageView[] tags = this.topFanTags;
                int count = tags.length;

                for (int index = 0; index < count; ++index) {
                    ImageView tag = tags[index];
                    if (isShown) {
                        tag.setVisibility(View.VISIBLE);
                    } else {
                        tag.setVisibility(View.GONE);
                    }
                }
            }

        }
    }
}
