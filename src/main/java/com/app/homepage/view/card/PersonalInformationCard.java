/*
 * Renders a profile "about" card from a UserProfileData: signature, verification text, basic info
 * rows, a horizontal group list, impression tags, an interests line, badge thumbnails, and click
 * targets for the badge wall and fan-group pages. configView drives all of it. The has* predicates
 * decide both which sections show and which dividers sit between them. Badge URLs are fetched
 * asynchronously: loadBadgeUrls starts at most one BadgeManager request per card instance, its
 * callback posts a parse task that fills badgeUrls, and the task then calls showBadges again
 * through the static helpers.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.user.FavorActivity;
import com.app.user.account.AccountInfo;
import com.app.user.adapter.AnchorGroupListAdapter;
import com.app.user.badge.activity.BadgeWallActivity;
import com.app.user.welvilio.WelviLioInfoActivity;
import com.app.user.welvilio.WelviLioManageActivity;
import com.app.user.hostTag.model.TagModel;
import com.app.user.view.RoundImageView;
import com.app.util.PostALGDataUtil;
import com.app.util.UserUtils;
import com.app.view.FlowTagLayout;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;
import app.badge.request.BadgeManager;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class PersonalInformationCard extends BaseCard {
    /**
     * Shared between three methods: loadBadgeUrls creates it, the posted parse task fills it, and
     * showBadges reads it. null means no request has started yet; an empty list means a request is
     * pending or returned nothing.
     */
    public ArrayList<String> badgeUrls;

    /**
     * Static entry points used by the parse task to reach this card's list and to redraw its
     * badges.
     */
    public static ArrayList getBadgeUrls(PersonalInformationCard card) {
        return card.badgeUrls;
    }

    public static void refreshBadges(PersonalInformationCard card, PersonalInformationCardHolder holder) {
        card.showBadges(holder);
    }

    @Override
    public void configView(View convertView, final VideoListItem item, int position, final Context mContext) {
        // The holder is read from the plain tag set by the PersonalInformationCardHolder
        // constructor, so the view must have been built through it.
        PersonalInformationCardHolder holder = (PersonalInformationCardHolder) convertView.getTag();
        if (holder == null) {
            return;
        }
        // With no profile, the card shows the default signature and hides every section and
        // divider. The early return also skips badge loading and both click listeners.
        final UserProfileData profile = (UserProfileData) item.extra;
        if (null == profile) {
            holder.aboutMeDesc.setText(AccountInfo.getValueOrFallback("", AppState.getApplication().getString(R.string.sign_default)));
            holder.verifiedDesc.setVisibility(View.GONE);
            holder.aboutMeLine.setVisibility(View.GONE);
            holder.descLine.setVisibility(View.GONE);
            holder.basicInfoLayout.setVisibility(View.GONE);
            holder.groupLayout.setVisibility(View.GONE);
            holder.impressionLayout.setVisibility(View.GONE);
            holder.interestsLayout.setVisibility(View.GONE);
            return;
        }
        if (null != profile.account) {
            String abmDesc = profile.account.signature;
            // Only a non-null signature is written; otherwise the text view keeps whatever it
            // showed before.
            if (abmDesc != null) {

                holder.aboutMeDesc.setText(AccountInfo.getValueOrFallback(abmDesc, AppState.getApplication().getString(R.string.sign_default)));
            }

            String verifiedInfo = profile.account.verifiedInfo;
            if (verifiedInfo == null || TextUtils.isEmpty(verifiedInfo)) {
                holder.verifiedDesc.setVisibility(View.GONE);
            } else {
                holder.verifiedDesc.setVisibility(View.VISIBLE);
                holder.verifiedDesc.setText(AccountInfo.getValueOrFallback(profile.account.verifiedInfo, AppState.getApplication().getString(R.string.sign_default)));
            }


            // The divider under the about-me block appears when at least one later section will be
            // shown. It uses the same predicates that decide those sections below.
            if (!hasBasicInfo(profile) && !hasGroups(profile) && !hasImpressions(profile) && !hasInterests(profile)) {
                holder.aboutMeLine.setVisibility(View.GONE);
            } else {
                holder.aboutMeLine.setVisibility(View.VISIBLE);
            }
        } else {
            holder.aboutMeDesc.setText(AccountInfo.getValueOrFallback("", AppState.getApplication().getString(R.string.sign_default)));
            holder.verifiedDesc.setVisibility(View.GONE);
            holder.aboutMeLine.setVisibility(View.GONE);
        }

        // Each basic-info row is shown when its show flag is false and its text is non-empty. For
        // example, with showBirthday false and a non-empty birthday, both the key and the value
        // are visible; setting showBirthday true hides that row.
        if (!hasBasicInfo(profile)) {
            holder.basicInfoLayout.setVisibility(View.GONE);
        } else {
            AccountInfo account = profile.account;
            holder.basicInfoLayout.setVisibility(View.VISIBLE);
            if (!account.showBirthday && account.birthday != null && !TextUtils.isEmpty(account.birthday)) {
                holder.birthdayKey.setVisibility(View.VISIBLE);
                holder.birthdayValue.setVisibility(View.VISIBLE);
                holder.birthdayValue.setText(profile.account.birthday);
            } else {

                holder.birthdayKey.setVisibility(View.GONE);
                holder.birthdayValue.setVisibility(View.GONE);
            }

            if (!account.showWork && account.work != null && !TextUtils.isEmpty(account.work)) {
                holder.workKey.setVisibility(View.VISIBLE);
                holder.workValue.setVisibility(View.VISIBLE);
                holder.workValue.setText(account.work);
            } else {
                holder.workKey.setVisibility(View.GONE);
                holder.workValue.setVisibility(View.GONE);
            }
            if (!account.showSchool && account.school != null && !TextUtils.isEmpty(account.school)) {
                holder.schoolKey.setVisibility(View.VISIBLE);
                holder.schoolValue.setVisibility(View.VISIBLE);
                holder.schoolValue.setText(account.school);
            } else {
                holder.schoolKey.setVisibility(View.GONE);
                holder.schoolValue.setVisibility(View.GONE);
            }
        }

        // descLine separates the upper block from the group, impression and interest sections, so
        // it shows when any of those three is present.
        if (!hasGroups(profile) && !hasImpressions(profile) && !hasInterests(profile)) {
            holder.descLine.setVisibility(View.GONE);
        } else {
            holder.descLine.setVisibility(View.VISIBLE);
        }
        if (!hasGroups(profile)) {
            holder.groupLayout.setVisibility(View.GONE);
        } else {
            holder.groupLayout.setVisibility(View.VISIBLE);
            // Opens the full group list, but only for a profile with a non-empty uid.
            holder.groupArrow.setOnClickListener(new View.OnClickListener() {//点击查看所有群
                @Override
                public void onClick(View v) {

                    if (profile.account != null && profile.account.uid != null &&
                            !TextUtils.isEmpty(profile.account.uid)) {

                        FavorActivity.startPage(mContext, UserUtils.PageKind.KINGDOM, profile.account, 3);
                    }

                }
            });
            //群数量
            final int groupCount = profile.groups.size();
            holder.groupNum.setText(groupCount + "");

            // A new adapter and a horizontal layout manager are set on every bind, so the list
            // shows only this profile's groups.
            AnchorGroupListAdapter mAdapter = new AnchorGroupListAdapter(mContext);

            holder.groupRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            holder.groupRecyclerView.setAdapter(mAdapter);
            mAdapter.setGroups(profile.groups);

            // groupLine appears only when a section follows the groups.
            if (!hasImpressions(profile) && !hasInterests(profile)) {
                holder.groupLine.setVisibility(View.GONE);
            } else {

                holder.groupLine.setVisibility(View.VISIBLE);
            }
        }

        // Impression
        if (!hasImpressions(profile)) {
            holder.impressionLayout.setVisibility(View.GONE);
        } else {
            holder.impressionLayout.setVisibility(View.VISIBLE);
            List<TagModel> lstTagModel = profile.impressionInfo.getTagModels();
            // Existing tag views are restyled in place when the counts match. For example, 3
            // children and 3 tags means three updates; 2 children and 3 tags means the layout is
            // cleared and rebuilt. addTagView skips invalid models, so a rebuild can leave fewer
            // children than tags, and the next bind rebuilds again.
            if (holder.impressionTagLayout.getChildCount() == lstTagModel.size()) {
                for (int i = 0; i < lstTagModel.size(); i++) {
                    TagModel model = lstTagModel.get(i);
                    updateTagView(model, holder.impressionTagLayout.getChildAt(i), mContext);
                }
            } else {
                holder.impressionTagLayout.removeAllViews();
                for (TagModel model : lstTagModel) {
                    addTagView(model, holder.impressionTagLayout, mContext);
                }
            }
            // impressionLine separates impressions from interests, so it depends only on interests
            // being shown.
            if (hasInterests(profile)) {
                holder.impressionLine.setVisibility(View.VISIBLE);
            } else {
                holder.impressionLine.setVisibility(View.GONE);
            }
        }
        // InterestsLayout

        if (!hasInterests(profile)) {
            holder.interestsLayout.setVisibility(View.GONE);
        } else {
            holder.interestsLayout.setVisibility(View.VISIBLE);
            // Entries are joined with ", " and the trailing two characters are removed, e.g.
            // ["music", "travel"] gives "music, travel". hasInterests guarantees at least one
            // entry, so the delete never starts below zero.
            List<String> lstTagModel = profile.account.interests;
            StringBuffer str = new StringBuffer();
            for (String tmp : lstTagModel) {
                str.append(tmp + ", ");
            }
            str.delete(str.length() - 2, str.length());
            holder.interestsDesc.setText(str.toString());
        }

        //badge urls
        loadBadgeUrls(holder, profile);
        showBadges(holder);

        //badge 墙
        holder.badgeWallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile == null) return;
                if (profile.account == null) return;
                if (profile.account.uid == null || profile.account.uid.isEmpty()) return;
                BadgeWallActivity.start(mContext, profile.account.uid);
                PostALGDataUtil.postLmFunction(4012);
            }
        });

        // A profile whose uid equals the signed-in user's id opens the manage page; any other
        // profile opens the info page. Both paths then post 4011.
        holder.welviLioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile == null) return;
                if (profile.account == null) return;
                if (TextUtils.equals(profile.account.uid, UserSession.getInstance().getUserId())) {
                    WelviLioManageActivity.Companion.launch(mContext);
                } else {
                    WelviLioInfoActivity.Companion.start(mContext, profile.account.uid, null);
                }
                PostALGDataUtil.postLmFunction(4011);
            }
        });
    }

    /**
     * Builds one pill-shaped tag. It skips null models, empty color codes and null descriptions.
     * Color.parseColor throws IllegalArgumentException for an unparseable code, and this method
     * does not catch it. The pill has white 14sp single-line text, 10dp by 4dp padding, a 46px
     * corner radius, 5dp side margins and a 10dp top margin.
     */
    public void addTagView(TagModel model, ViewGroup container, Context mContext) {
        if (model == null) return;
        if (model.getHashTagCode().isEmpty()) return;
        if (model.getTagDesc() == null) return;

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(model.getHashTagCode()));
        drawable.setCornerRadius(46f);
        TextView tagView = new TextView(mContext);
        tagView.setTextColor(Color.WHITE);
        tagView.setPaddingRelative(DensityUtil.dpToPx(10f), DensityUtil.dpToPx(4f), DensityUtil.dpToPx(10f), DensityUtil.dpToPx(4f));
        tagView.setGravity(Gravity.CENTER);
        tagView.setSingleLine(true);
        tagView.setText(model.getTagDesc());
        tagView.setTextSize(14f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtil.dpToPx(5f), DensityUtil.dpToPx(10f),
                DensityUtil.dpToPx(5f), 0);
        layoutParams.setMarginStart(DensityUtil.dpToPx(5f));
        layoutParams.setMarginEnd(DensityUtil.dpToPx(5f));
        tagView.setBackground(drawable);
        tagView.setLayoutParams(layoutParams);
        container.addView(tagView);
    }

    /**
     * Restyles an existing child instead of creating one. It casts the view to TextView, which
     * matches what addTagView creates. Padding and layout params from creation are kept; only the
     * background color and text change.
     */
    public void updateTagView(TagModel model, final View tagView, Context mContext) {
        if (model == null) return;
        if (model.getHashTagCode().isEmpty()) return;
        if (model.getTagDesc() == null) return;
        TextView _tagView = (TextView) tagView;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(model.getHashTagCode()));
        drawable.setCornerRadius(46f);
        _tagView.setBackground(drawable);
        _tagView.setText(model.getTagDesc());
    }

    /**
     * Returns false for a missing profile or account, or when birthday, work and school are all
     * empty. Otherwise it returns true if any show flag is false. For example, school "x" with all
     * three flags true gives false, while the same data with showWork false gives true.
     */
    public boolean hasBasicInfo(UserProfileData profile) {
        if (profile == null) return false;
        if (profile.account == null) return false;
        if ((profile.account.birthday == null || TextUtils.isEmpty(profile.account.birthday)) &&
                (profile.account.work == null || TextUtils.isEmpty(profile.account.work)) &&
                (profile.account.school == null || TextUtils.isEmpty(profile.account.school)))
            return false;

        if (!profile.account.showBirthday ||
                !profile.account.showWork ||
                !profile.account.showSchool) {
            return true;
        }
        return false;
    }

    /**
     * True only for a non-null, non-empty group list.
     */
    public boolean hasGroups(UserProfileData profile) {
        if (profile == null) return false;
        if (profile.groups == null) return false;
        if (profile.groups.size() < 1) return false;
        return true;
    }

    /**
     * A true showInterest flag hides interests regardless of the list; otherwise the list must be
     * non-null and non-empty.
     */
    public boolean hasInterests(UserProfileData profile) {
        if (profile == null) return false;
        if (profile.account == null) return false;
        if (profile.account.showInterest) return false;
        if (profile.account.interests == null) return false;
        if (profile.account.interests.size() < 1) return false;
        return true;
    }

    /**
     * True only when impression info exists and holds at least one tag model.
     */
    public boolean hasImpressions(UserProfileData profile) {
        if (profile == null) return false;
        if (profile.impressionInfo == null) return false;
        if (profile.impressionInfo.getTagModels() == null) return false;
        if (profile.impressionInfo.getTagModels().size() < 1) return false;
        return true;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent, String tabName, Context context) {

        PersonalInformationCardHolder holder;
        if (convertView != null) {
            convertView.getTag();
        }

        // A new layout is inflated on every call and tagged with a new holder so configView can
        // find it. mCardDataBO then holds the last item rendered this way.
        View personalInformationView = LayoutInflater.from(context).inflate(R.layout.item_anchor_information, null);
        holder = new PersonalInformationCardHolder(personalInformationView);
        personalInformationView.setTag(holder);
        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabName).get(position);
        configView(personalInformationView, item, position, context);
        mCardDataBO = item;
        return personalInformationView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                 Context context, String tabName) {

        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        // Positions outside the current tab list are ignored. With 4 items, for example, only 0 to
        // 3 are bound.
        int count = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabName).size();
        if (position < 0 || position > count - 1) {
            return;
        }

        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabName).get(position);
        configView(holder.itemView, item, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String tabName) {

        PersonalInformationCardHolder holder;
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_anchor_information, parent, false);
        // The card_id tag maps the row back to this card, separately from the plain tag that holds
        // the holder.
        itemView.setTag(R.id.card_id, this);
        holder = new PersonalInformationCardHolder(itemView);

        return holder;
    }

    /**
     * Caches the card's child views: four badge slots and three fan-group slots. The constructor
     * stores the holder as the item view's plain tag, which is where configView finds it.
     */
    public static class PersonalInformationCardHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView verifiedDesc;
        public TextView aboutMeDesc;
        public RelativeLayout basicInfoLayout;
        public TextView birthdayKey;
        public TextView birthdayValue;
        public TextView workKey;
        public TextView workValue;
        public TextView schoolKey;
        public TextView schoolValue;

        public LinearLayout groupLayout;
        public TextView groupNum;
        public ImageView groupArrow;
        public RecyclerView groupRecyclerView;

        public LinearLayout impressionLayout;
        public FlowTagLayout impressionTagLayout;

        public LinearLayout interestsLayout;
        public TextView interestsDesc;

        public View aboutMeLine;
        public View descLine;
        public View groupLine;
        public View impressionLine;

        public FrameLayout badgeWallLayout;
        public RoundImageView badgeViews[] = new RoundImageView[4];
        public RoundImageView welviLioViews[] = new RoundImageView[3];
        public View welviLioLayout;

        public PersonalInformationCardHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            LinearLayout rlModelDesc = itemView.findViewById(R.id.rl_model_desc);
            RelativeLayout rlAboutMe = itemView.findViewById(R.id.rl_about_me);
            verifiedDesc = itemView.findViewById(R.id.txt_verified_desc);
            aboutMeDesc = itemView.findViewById(R.id.txt_abme_desc);

            basicInfoLayout = itemView.findViewById(R.id.rl_basic_inf);
            birthdayKey = itemView.findViewById(R.id.txt_birthday_key);
            birthdayValue = itemView.findViewById(R.id.txt_birthday_value);
            workKey = itemView.findViewById(R.id.txt_work_key);
            workValue = itemView.findViewById(R.id.txt_work_value);
            schoolKey = itemView.findViewById(R.id.txt_school_key);
            schoolValue = itemView.findViewById(R.id.txt_school_value);

            groupLayout = itemView.findViewById(R.id.rl_model_group);
            TextView groupName = itemView.findViewById(R.id.txt_group_name);
            groupNum = itemView.findViewById(R.id.txt_group_num);
            groupArrow = itemView.findViewById(R.id.img_group_arrow);
            groupRecyclerView = itemView.findViewById(R.id.anchor_group_recyclerview);


            impressionLayout = itemView.findViewById(R.id.rl_model_imp);
            impressionTagLayout = itemView.findViewById(R.id.ftl_imp);

            interestsLayout = itemView.findViewById(R.id.rl_model_interests);
            interestsDesc = itemView.findViewById(R.id.txt_interests_desc);

            aboutMeLine = itemView.findViewById(R.id.line_abm);
            descLine = itemView.findViewById(R.id.line_desc);
            groupLine = itemView.findViewById(R.id.line_group);
            impressionLine = itemView.findViewById(R.id.line_imp);

            badgeWallLayout = itemView.findViewById(R.id.layout_badge_wall);
            badgeViews[0] = itemView.findViewById(R.id.img_badge_01);
            badgeViews[1] = itemView.findViewById(R.id.img_badge_02);
            badgeViews[2] = itemView.findViewById(R.id.img_badge_03);
            badgeViews[3] = itemView.findViewById(R.id.img_badge_04);

            //初始化badge
            badgeViews[0].setVisibility(View.VISIBLE);
            badgeViews[0].setImageResource(R.drawable.badge_default);

            welviLioViews[0] = itemView.findViewById(R.id.img_fans_group_01);
            welviLioViews[1] = itemView.findViewById(R.id.img_fans_group_02);
            welviLioViews[2] = itemView.findViewById(R.id.img_fans_group_03);
            welviLioLayout = itemView.findViewById(R.id.layout_fans_group);


            itemView.setTag(this);
        }
    }

    /**
     * Returns without changes when the list is null or empty, which leaves the default badge in
     * place. Otherwise URL i is loaded into badgeViews[i] through displayImage(url, 0); the holder
     * has four such slots.
     */
    public final void showBadges(final PersonalInformationCardHolder holder) {

        if (badgeUrls == null) return;
        if (badgeUrls.size() <= 0) return;

        if (badgeUrls.size() == 0) {
            holder.badgeViews[0].setVisibility(View.VISIBLE);
            holder.badgeViews[0].setImageResource(R.drawable.badge_default);
        } else {
            for (int i = 0; i < badgeUrls.size(); i++) {
                holder.badgeViews[i].setVisibility(View.VISIBLE);
                holder.badgeViews[i].displayImage(badgeUrls.get(i), 0);
            }
        }
    }

    public final void loadBadgeUrls(final PersonalInformationCardHolder holder, UserProfileData profile) {
        if (profile == null) return;
        if (profile.account == null) return;
        if (profile.account.uid == null || profile.account.uid.isEmpty()) return;

        // The list is created before the request goes out. Any later bind on the same card
        // instance returns here without a new request, and the first request's result keeps
        // filling this list and redrawing the holder captured at that time.
        if (badgeUrls == null) {
            badgeUrls = new ArrayList<>();
        } else {
            return;
        }

        BadgeManager badgeManager = new BadgeManager();
        badgeManager.requestBadgeImage(profile.account.uid, new PersonalInformationCard$BadgeUrlCallback(this, holder));
    }

    /**
     * Data read by configView through item.extra. Any field may be null, and the has* predicates
     * check each one before a section uses it.
     */
    public static class UserProfileData {
        public AccountInfo account;
        public List<GroupDetailBo> groups;
        public VideoDataInfo impressionInfo;
    }

}
