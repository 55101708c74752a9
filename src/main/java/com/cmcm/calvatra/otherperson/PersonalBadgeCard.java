/*
 * Renders a profile card with a title and up to three avatar slots in one of four display modes
 * chosen by PersonalBadgeData.type, and sends taps to a screen for that mode. createViewHolder
 * inflates the layout and builds a BadgeViewHolder, which stores itself as the item view's tag.
 * bindViewHolder looks up the CardDataBO for the adapter position in HomePageDataMgr and passes it
 * to bindBadgeView, which finds the holder again through that tag. setAccountInfo must be called
 * before a tap, because the click handler reads the uid, nickname and face at click time, not at
 * bind time.
 */
package com.cmcm.calvatra.otherperson;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.kinfoc.BaseTracerImpl;
import com.cm.util.PostALGDataUtil;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.calvatra.badge.BadgeWallActivity;
import com.cmcm.calvatra.contributation.TopContributionAct;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.guardin.message.GuardRequest;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.view.AutoRtlImageView;

import java.util.List;

public class PersonalBadgeCard extends BaseCard {
    /**
     * Profile owner whose uid opens the badge wall, fans page or contribution page. It is read
     * when the item is clicked, so a later setAccountInfo call changes the target of rows that are
     * already bound.
     */
    public AccountInfo accountInfo;

    public void setAccountInfo(AccountInfo info) {
        accountInfo = info;
    }

    /**
     * Hides every avatar, tag and the contribution row, then shows only what the data type needs,
     * so a recycled view keeps nothing from its previous bind. The payload is unwrapped twice:
     * cardData.object is itself a CardDataBO, and its object is the PersonalBadgeData.
     */
    public void bindBadgeView(View view, final CardDataBO cardData, int position, final Context context) {
        this.cardData = cardData;
        Object tagObj = view.getTag();
        // A view not built by createViewHolder carries no BadgeViewHolder tag and is left
        // untouched, with no click listener set.
        if (!(tagObj instanceof BadgeViewHolder)) {
            return;
        }

        BadgeViewHolder viewHolder = (BadgeViewHolder) tagObj;
        final PersonalBadgeData data = (PersonalBadgeData) ((CardDataBO) cardData.object).object;
        if (data != null) {
            //默认隐藏TOP FAN
            viewHolder.setTagsVisible(false);
            viewHolder.setTopFanViewsVisible(false);
            // The contribution row is hidden as well, so only type 4 shows it again below.
            viewHolder.contributionLayout.setVisibility(View.GONE);
            //设置TOP FAN WALL/TOP FAN 标题
            viewHolder.getTitleView().setText(data.title);
            List<String> faceUrlArrayList = data.faceUrls;
            // With at least one URL, only types 1, 2 and 4 are handled here; a type 3 card keeps
            // all its slots hidden.
            if (faceUrlArrayList.size() > 0) {
                // Type 1 shows one slot per URL, capped at three; with two URLs, slot 2 stays
                // hidden.
                if (data.type == 1) {
                    // One slot per URL, up to the three slots.
                    for (int i = 0; i < faceUrlArrayList.size() && i < 3; i++) {
                        viewHolder.getTopFanViews()[i].setVisibility(View.VISIBLE);
                        viewHolder.getTopFanViews()[i].loadImage(faceUrlArrayList.get(i),
                                R.drawable.default_profile_img);//圆角头像
                    }
                } else if (data.type == 2) {
                    // Type 2 always shows all three slots and fills the ones past the list with
                    // the default avatar; for example, one URL loads slot 0 and puts placeholders
                    // in slots 1 and 2.
                    for (int i = 0; i < 3; i++) {
                        if (i < faceUrlArrayList.size()) {
                            viewHolder.getTopFanViews()[i].loadImage(faceUrlArrayList.get(i),
                                    R.drawable.default_profile_img);//圆角头像
                        } else {
                            viewHolder.getTopFanViews()[i].setImageResource(R.drawable.default_profile_img);
                        }
                        viewHolder.getTopFanViews()[i].setVisibility(View.VISIBLE);
                    }
                } else if (data.type == 4) {
                    // Type 4 uses the separate contribution icons instead of the top-fan slots;
                    // icons past the list length are hidden, so two URLs show icons 0 and 1 only.
                    viewHolder.contributionLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 3; i++) {
                        if (i < faceUrlArrayList.size()) {
                            viewHolder.getContributionIcons()[i].setVisibility(View.VISIBLE);
                            viewHolder.getContributionIcons()[i].loadImage(faceUrlArrayList.get(i),
                                    R.drawable.default_profile_img);
                        } else {
                            viewHolder.getContributionIcons()[i].setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // With an empty list, each type shows its own placeholder: one badge image for
                // type 1, three default avatars for type 2, and one family image for type 3.
                if (data.type == 1) {
                    //如果没有badge
                    viewHolder.getTopFanViews()[0].setVisibility(View.VISIBLE);
                    viewHolder.getTopFanViews()[0].setImageResource(R.drawable.default_profile_badge);
                } else if (data.type == 2) {
                    //如果没有fans
                    for (int i = 0; i < 3; i++) {
                        viewHolder.getTopFanViews()[i].setVisibility(View.VISIBLE);
                        viewHolder.getTopFanViews()[i].setImageResource(R.drawable.default_profile_img);
                    }
                } else if (data.type == 3) {
                    //如果没有fam
                    viewHolder.getTopFanViews()[0].setVisibility(View.VISIBLE);
                    viewHolder.getTopFanViews()[0].setImageResource(R.drawable.default_profile_fam);
                } else if (data.type == 4) {
                    //如果没有贡献
                    viewHolder.contributionLayout.setVisibility(View.VISIBLE);
                    // For type 4 with no contributors, only the third icon is shown, with the
                    // default avatar; icons 0 and 1 stay hidden.
                    for (int i = 0; i < 3; i++) {
                        if (i <= 1) {
                            viewHolder.getContributionIcons()[i].setVisibility(View.GONE);
                        } else {
                            viewHolder.getContributionIcons()[i].setVisibility(View.VISIBLE);
                            viewHolder.getContributionIcons()[i].setImageResource(R.drawable.default_profile_img);
                        }
                    }
                }
            }

            // The three tag images appear only for type 2, whether or not URLs were present; every
            // other type keeps them hidden from the reset above.
            if (data.type == 2) {
                for (int i = 0; i < 3; i++) {
                    viewHolder.getTagViews()[i].setVisibility(View.VISIBLE);
                }
            }

        }

        // The listener is replaced on each bind and captures this bind's data and context. A tap
        // does nothing when data is null, accountInfo is unset or the uid is empty.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null && accountInfo != null && !TextUtils.isEmpty(accountInfo.uid)) {
                    if (data.type == 1) {
                        // Type 1 opens the badge wall for the profile uid and posts a function
                        // event.
                        BadgeWallActivity.start(context, accountInfo.uid);
                        PostALGDataUtil.postLmFunction(4012);//徽章墙埋点
                    } else if (data.type == 2) {
                        // Type 2 opens the fans page for the profile uid and nickname.
                        GuardRequest.INSTANCE.openFansPage(context, accountInfo.uid, accountInfo.nickName);
                    } else if (data.type == 3) {
                        //family 入口无点击操作
                    } else if (data.type == 4) {
                        // Type 4 opens the top contribution screen and reports a show event with
                        // the host uid and kid 2.
                        TopContributionAct.start(context, accountInfo.uid,
                                accountInfo.nickName, accountInfo.face, false);
                        BaseTracerImpl tracer = new BaseTracerImpl("kewl_topfans_show");
                        tracer.putString("hostid", accountInfo.uid).putInt("kid", 2).report();
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String channelId) {
        // The layout is inflated without attaching it to the parent, so the RecyclerView does the
        // attaching. The card itself is stored under R.id.card_id, apart from the plain tag that
        // the holder sets.
        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.other_people_page_profile_badge, parent, false);
        convertView.setTag(R.id.card_id, this);
        return new BadgeViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String channelId) {
        // A null holder, item view or context skips binding entirely.
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        // The position is checked against this channel's home-page card list; when that list is
        // empty, size - 1 is -1, so every position is rejected.
        int size = HomePageDataMgr.getInstance()
                .getCards(HomePageDataMgr.DataType.HOME_PAGE, channelId).size();
        if (position < 0 || position > (size - 1)) {
            return;
        }
        CardDataBO cardData = (CardDataBO) HomePageDataMgr.getInstance()
                .getCards(HomePageDataMgr.DataType.HOME_PAGE, channelId)
                .get(position);
        bindBadgeView(holder.itemView, cardData, position, context);
    }

    /**
     * Payload for one card: the title text, the avatar URLs, and type, which selects the display
     * mode and the click action (1 to 4 in bindBadgeView).
     */
    public static class PersonalBadgeData {
        public String title;
        public List<String> faceUrls;
        public int type;
    }

    /**
     * Holds the three top-fan slots with their tag images, plus the three contribution icons;
     * index 0 maps to the ids ending in 1. It registers itself as the item view's tag so
     * bindBadgeView can find it from the view.
     */
    class BadgeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public AutoRtlImageView arrowView;
        public RoundImageView[] topFanViews = new RoundImageView[3];
        public ImageView[] tags = new ImageView[3];

        public View contributionLayout;
        public RoundImageView[] contributionIcons = new RoundImageView[3];

        public BadgeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.badge_title);
            arrowView = (AutoRtlImageView) itemView.findViewById(R.id.right_arrow);
            topFanViews[2] = (RoundImageView) itemView.findViewById(R.id.img_top_fan_3);
            tags[2] = (ImageView) itemView.findViewById(R.id.img_fan_tag_3);
            topFanViews[1] = (RoundImageView) itemView.findViewById(R.id.img_top_fan_2);
            tags[1] = (ImageView) itemView.findViewById(R.id.img_fan_tag_2);
            topFanViews[0] = (RoundImageView) itemView.findViewById(R.id.img_top_fan_1);
            tags[0] = (ImageView) itemView.findViewById(R.id.img_fan_tag_1);
            contributionLayout = itemView.findViewById(R.id.contribution_user_icons_layout);
            contributionIcons[0] = (RoundImageView) itemView.findViewById(R.id.contribution_user_icon_01);
            contributionIcons[1] = (RoundImageView) itemView.findViewById(R.id.contribution_user_icon_02);
            contributionIcons[2] = (RoundImageView) itemView.findViewById(R.id.contribution_user_icon_03);
            itemView.setTag(this);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public RoundImageView[] getTopFanViews() {
            return topFanViews;
        }

        public RoundImageView[] getContributionIcons() {
            return contributionIcons;
        }

        public ImageView[] getTagViews() {
            return tags;
        }

        /**
         * Shows or hides all three top-fan slots together; the arrays are created with length
         * three, so the guard only matters if a field is replaced.
         */
        public void setTopFanViewsVisible(boolean visible) {
            if (topFanViews == null || topFanViews.length <= 0) {
                return;
            }
            for (RoundImageView imageView : topFanViews) {
                imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Same as setTopFanViewsVisible but for the three tag images.
         */
        public void setTagsVisible(boolean visible) {
            if (tags == null || tags.length <= 0) {
                return;
            }
            for (ImageView imageView : tags) {
                imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

}
