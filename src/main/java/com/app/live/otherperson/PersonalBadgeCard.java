/*
 * Binds the badge entry card on a user's profile page, which shows a title plus up to three
 * avatars and opens a detail screen on tap. onCreateViewHolder inflates the layout and builds a
 * BadgeViewHolder that stores itself as the item view's tag. onBindViewHolder looks up the
 * CardDataBO for the adapter position and passes it to configView. configView reads the holder
 * back from that tag, hides every avatar slot, then shows only the slots that match the data's
 * type and avatar count. The click handler reads mAccountInfo when the tap happens, so
 * setAccountInfo may be called after binding.
 */
package com.app.live.otherperson;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.homepage.view.card.BaseCard;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.badge.BadgeWallActivity;
import com.app.live.contributation.TopContributionAct;
import com.app.matchui.R;
import com.app.user.account.AccountInfo;
import com.app.user.guardin.message.GuardRequest;
import com.app.user.view.RoundImageView;
import com.app.util.PostALGDataUtil;
import com.app.view.AutoRtlImageView;

import java.util.List;

public class PersonalBadgeCard extends BaseCard {
    public AccountInfo mAccountInfo;

    /**
     * Holds the three fan avatar slots with their tag icons, a separate row of three contribution
     * icons, and the title.
     */
    class BadgeViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public RoundImageView[] topFanViews = new RoundImageView[3];
        public ImageView[] tags = new ImageView[3];

        public View contributionLayout;
        public RoundImageView[] contributionIcons = new RoundImageView[3];

        public AutoRtlImageView rightArrow;

        public BadgeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.badge_title);
            rightArrow = itemView.findViewById(R.id.right_arrow);

            // Index i maps to the layout ids ending in i+1, so index 0 is the first avatar.
            topFanViews[2] = itemView.findViewById(R.id.img_top_fan_3);
            tags[2] = itemView.findViewById(R.id.img_fan_tag_3);
            topFanViews[1] = itemView.findViewById(R.id.img_top_fan_2);
            tags[1] = itemView.findViewById(R.id.img_fan_tag_2);
            topFanViews[0] = itemView.findViewById(R.id.img_top_fan_1);
            tags[0] = itemView.findViewById(R.id.img_fan_tag_1);

            contributionLayout = itemView.findViewById(R.id.contribution_user_icons_layout);
            contributionIcons[0] = itemView.findViewById(R.id.contribution_user_icon_01);
            contributionIcons[1] = itemView.findViewById(R.id.contribution_user_icon_02);
            contributionIcons[2] = itemView.findViewById(R.id.contribution_user_icon_03);

            // configView finds this holder through the item view's default tag, so binding does
            // nothing to a view built without this constructor.
            itemView.setTag(this);
        }

        /**
         * Applies the same visibility to every fan avatar slot; the array always has three
         * entries.
         */
        public void setTopFanViewsVisible(boolean visible) {
            if (topFanViews != null && topFanViews.length > 0) {
                for (RoundImageView view : topFanViews) {
                    view.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        }

        public void setFanTagsVisible(boolean visible) {
            if (tags != null && tags.length > 0) {
                for (ImageView view : tags) {
                    view.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void configView(View itemView, CardDataBO dataBO, final int position, Context context) {
        mCardDataBO = dataBO;
        Object holder = itemView.getTag();
        if (holder instanceof BadgeViewHolder) {
            BadgeViewHolder badgeViewHolder = (BadgeViewHolder)holder;
            // The casts require dataBO.object to be a CardDataBO whose own object is a
            // PersonalBadgeData; any other shape throws ClassCastException here.
            final PersonalBadgeData data = ((PersonalBadgeData)((CardDataBO) dataBO.object).object);
            if (data != null) {
                // Item views are recycled, so everything a previous bind may have shown is hidden
                // first and only the slots for this data are turned back on.
                badgeViewHolder.setFanTagsVisible(false);
                badgeViewHolder.setTopFanViewsVisible(false);
                badgeViewHolder.contributionLayout.setVisibility(View.GONE);

                badgeViewHolder.titleView.setText(data.title);

                List<String> avatarUrl = data.avatarUrls;
                //入口上的头像
                if (avatarUrl.size() > 0) {
                    // Type 1 shows one slot per avatar, up to three; type 2 always fills all three
                    // slots; type 4 uses the contribution row instead of the fan slots; type 3
                    // shows nothing when avatars are present.
                    int titleType = data.type;
                    if (titleType == 1) {
                        for (int i = 0; i < avatarUrl.size() && i < badgeViewHolder.topFanViews.length; i++) {
                            badgeViewHolder.topFanViews[i].setVisibility(View.VISIBLE);
                            badgeViewHolder.topFanViews[i].setImageURL(avatarUrl.get(i), R.drawable.default_profile_img);
                        }
                    }
                    else if (titleType == 2) {
                        // Type 2 always shows three slots and pads the missing ones with the
                        // default image, e.g. two URLs give URL, URL, default.
                        for (int i=0; i<3; ++i) {
                            if (i >= avatarUrl.size()) {
                                badgeViewHolder.topFanViews[i].setImageResource(R.drawable.default_profile_img);
                            } else {
                                badgeViewHolder.topFanViews[i].setImageURL(avatarUrl.get(i), R.drawable.default_profile_img);
                            }
                            badgeViewHolder.topFanViews[i].setVisibility(View.VISIBLE);
                        }
                    }
                    else if (titleType == 4) {
                        badgeViewHolder.contributionLayout.setVisibility(View.VISIBLE);
                        // Type 4 shows one contribution icon per URL and hides the rest, e.g. one
                        // URL shows icon 0 and hides icons 1 and 2.
                        for (int i = 0; i < 3; ++i) {
                            if (i < avatarUrl.size()) {
                                badgeViewHolder.contributionIcons[i].setVisibility(View.VISIBLE);
                                badgeViewHolder.contributionIcons[i].setImageURL(avatarUrl.get(i), R.drawable.default_profile_img);
                            } else {
                                badgeViewHolder.contributionIcons[i].setVisibility(View.GONE);
                            }
                        }
                    }
                } else {//入口上的头像
                    // With no avatars, each type gets a placeholder: a single badge image for 1,
                    // three default profiles for 2, a single family image for 3, and for 4 only
                    // the last contribution icon.
                    int titleType = data.type;
                    if (titleType == 1) {
                        badgeViewHolder.topFanViews[0].setVisibility(View.VISIBLE);
                        badgeViewHolder.topFanViews[0].setImageResource(R.drawable.default_profile_badge);
                    } else if (titleType == 2) {
                        for (int i = 0; i < 3; ++i) {
                            badgeViewHolder.topFanViews[i].setVisibility(View.VISIBLE);
                            badgeViewHolder.topFanViews[i].setImageResource(R.drawable.default_profile_img);
                        }
                    } else if (titleType == 3) {
                        badgeViewHolder.topFanViews[0].setVisibility(View.VISIBLE);
                        badgeViewHolder.topFanViews[0].setImageResource(R.drawable.default_profile_fam);
                    } else if (titleType == 4) {
                        badgeViewHolder.contributionLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < 3; ++i) {
                            // Indices 0 and 1 are hidden and only index 2 gets the placeholder.
                            if (i <= 1) {
                                badgeViewHolder.contributionIcons[i].setVisibility(View.GONE);
                            } else {
                                badgeViewHolder.contributionIcons[i].setVisibility(View.VISIBLE);
                                badgeViewHolder.contributionIcons[i].setImageResource(R.drawable.default_profile_img);
                            }
                        }
                    }
                }

                // Type 2 shows all three fan tags whatever the avatar count, so they also appear
                // over the default images.
                if (data.type == 2) {
                    for (int i=0; i<3; ++i) {
                        badgeViewHolder.tags[i].setVisibility(View.VISIBLE);
                    }
                }
            }
            // The listener is set even when data is null; the null check inside then makes the tap
            // do nothing.
            badgeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile owner's uid is required to open any target screen, so a missing
                    // account or empty uid ends the tap here.
                    if (data == null || getAccountInfo(PersonalBadgeCard.this) == null ||
                            TextUtils.isEmpty(getAccountInfo(PersonalBadgeCard.this).uid)) {
                        return;
                    }

                    // Type 1 opens the badge wall, type 2 the guardian page and type 4 the top
                    // contribution list with a tracer report; other types do nothing on tap.
                    if (data.type == 1) {
                        BadgeWallActivity.start(context, getAccountInfo(PersonalBadgeCard.this).uid);
                        PostALGDataUtil.postLmFunction(4012);
                    } else if (data.type == 2) {
                        GuardRequest.INSTANCE.guardianPage(context, getAccountInfo(PersonalBadgeCard.this).uid, getAccountInfo(PersonalBadgeCard.this).nickname);
                    } else if (data.type == 4) {
                        TopContributionAct.start(context, getAccountInfo(PersonalBadgeCard.this).uid,
                                getAccountInfo(PersonalBadgeCard.this).nickname,
                                getAccountInfo(PersonalBadgeCard.this).face, false);
                        BaseTracerImpl baseTracerImpl = new BaseTracerImpl("kewl_topfans_show");
                        baseTracerImpl.setV("hostid", getAccountInfo(PersonalBadgeCard.this).uid).setV("kid", 2).report();
                    }
                }
            });
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent, String doctype, Context mContext) {
        // This card is bound only through the RecyclerView holder methods below; this path returns
        // no view.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, final Context mContext, String doctype) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        if (mContext != null) {
            // The position is checked against the home page list for this doctype, so a stale
            // position outside 0..size-1 skips binding instead of throwing.
            int ct = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, doctype).size();
            if (position < 0 || position > ct - 1) {
                return;
            }
            CardDataBO cardDataBO = (CardDataBO)HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, doctype).get(position);
            configView(holder.itemView, cardDataBO , position,mContext);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int cardType, Context context, String doctype) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.other_people_page_profile_badge,parent,false);
        // The card itself is stored under card_id, separate from the default tag that holds the
        // view holder.
        itemView.setTag(R.id.card_id, this);
        return new BadgeViewHolder(itemView);
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        mAccountInfo = accountInfo;
    }

    /**
     * Static accessor used by the click listener, which reads the current account at tap time
     * rather than capturing it at bind time.
     */
    public static AccountInfo getAccountInfo(PersonalBadgeCard personalCard) {
        return personalCard.mAccountInfo;
    }

    /**
     * Data model for this card: type picks the layout branch and click target, and avatarUrls must
     * be non-null because configView calls size() on it.
     */
    public static class PersonalBadgeData {
        public String title;
        public int type;
        public List<String> avatarUrls;
    }
}
