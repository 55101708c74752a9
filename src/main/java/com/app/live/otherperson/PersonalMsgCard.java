/*
 * Binds a profile info card showing birthday, interests, constellation and SNS icons.
 * onCreateViewHolder inflates the layout, tags it with this card, and wraps it in a
 * ProfileViewHolder that stores itself as the view's tag. onBindViewHolder looks up the CardDataBO
 * for a position in HomePageDataMgr's home-page list keyed by arrayList and hands it to
 * configView, which reads the holder back from that tag. The profile rows come from the
 * AccountInfo set through setAccountInfo, while the SNS list comes from the card's object field.
 */
package com.app.live.otherperson;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.homepage.view.card.BaseCard;
import com.app.matchui.R;
import com.app.user.BO.SnsAccountBO;
import com.app.user.account.AccountInfo;
import com.app.user.account.social.presenter.util.SocialConst;
import com.app.view.PressAlphaImageView;

import java.util.List;

public class PersonalMsgCard extends BaseCard {
    /**
     * When null, configView skips every profile row and fills only the SNS part.
     */
    public AccountInfo mAccountInfo;

    class ProfileViewHolder extends RecyclerView.ViewHolder {
        public TextView birthText, constellationText, interestText,
                socialText, interestDescText;
        /**
         * Four slots, indexed in the order the views are looked up below; configView only touches
         * slots 0 to 2.
         */
        public PressAlphaImageView[] socialIcons = new PressAlphaImageView[4];

        public ProfileViewHolder(View itemView) {
            super(itemView);
            birthText = itemView.findViewById(R.id.basic_info_birth);
            constellationText = itemView.findViewById(R.id.basic_info_constellation);
            interestText = itemView.findViewById(R.id.basic_info_interest);
            socialText = itemView.findViewById(R.id.basic_info_social);
            interestDescText = itemView.findViewById(R.id.basic_info_interest_desc);

            socialIcons[0] = itemView.findViewById(R.id.img_facebook);
            socialIcons[1] = itemView.findViewById(R.id.img_twitter);
            socialIcons[2] = itemView.findViewById(R.id.img_ins);
            socialIcons[3] = itemView.findViewById(R.id.img_youtube);

            // configView depends on this tag to find the holder for a recycled view.
            itemView.setTag(this);
        }
    }

    /**
     * This card builds no view here and returns null; its views come from onCreateViewHolder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent, String arrayList, Context mContext) {
        return null;
    }

    @Override
    public void configView(View view, CardDataBO mCardDataBO, int currentIndex, Context mContext) {
        this.mCardDataBO = mCardDataBO;
        Object holder = view.getTag();
        // Views not created by onCreateViewHolder carry no ProfileViewHolder tag and are left
        // untouched.
        if (!(holder instanceof ProfileViewHolder))
            return;
            ProfileViewHolder vh = (ProfileViewHolder) holder;
        // Unchecked cast of the card's object to the SNS list. A null list skips the whole social
        // section.
        List<SnsAccountBO> snsAccountBOs = (List<SnsAccountBO>) mCardDataBO.object;

            // Rows are reset to GONE on every bind and then switched to VISIBLE as needed.
            vh.birthText.setVisibility(View.GONE);
            vh.interestText.setVisibility(View.GONE);
            vh.interestDescText.setVisibility(View.GONE);
            vh.constellationText.setVisibility(View.GONE);
            vh.socialText.setVisibility(View.GONE);
            // Resets slots 0 to 2, which are the only ones the SNS loop below can make visible.
            for (int i = 0; i < 3; i++) {
                vh.socialIcons[i].setVisibility(View.GONE);
            }
            if (mAccountInfo != null) {

                /*This is to set Birth text*/
                if (!mAccountInfo.isHideBirthday && mAccountInfo.birthday !=null &&
                        !TextUtils.isEmpty(mAccountInfo.birthday)) {
                    vh.birthText.setVisibility(View.VISIBLE);
                    vh.birthText.setText(ApplicationDelegate.getApplication()
                            .getString(R.string.other_page_basic_info_birth, mAccountInfo.birthday));
                }

                /*This is to set Interest text*/
                if (!mAccountInfo.isHideInterest && mAccountInfo.mInterestsList!=null && mAccountInfo.mInterestsList.size()>0) {
                    vh.interestText.setVisibility(View.VISIBLE);
                    vh.interestDescText.setVisibility(View.VISIBLE);

                    List<String> interests = mAccountInfo.mInterestsList;
                    // Joins the interests with ", " and then cuts the trailing separator. For
                    // example, ["music", "travel"] becomes "music, travel, " and then "music,
                    // travel". The size() > 0 check guarantees there is a separator to delete.
                    StringBuffer buffer = new StringBuffer();
                    for (String str1: interests
                         ) {
                        buffer.append(str1);buffer.append(", ");
                    }
                    buffer.delete(buffer.length()-2, buffer.length());

                    // The label gets an empty format argument, and the joined list goes into the
                    // separate description view.
                    vh.interestText.setText(ApplicationDelegate.getApplication()
                            .getString(R.string.other_page_basic_info_Interest, ""));
                    vh.interestDescText.setText(buffer);
                }

                /*This is to set Constellation text*/
                if (!mAccountInfo.isHideContel && mAccountInfo.getConstellation()>0) {
                    // The row is shown first, then hidden again if getConstellationName returns
                    // null or empty, which happens for values above 12.
                    vh.constellationText.setVisibility(View.VISIBLE);
                    String constelltion = getConstellationName(mAccountInfo);
                    if (TextUtils.isEmpty(constelltion)) {
                        vh.constellationText.setVisibility(View.GONE);
                    } else {
                        vh.constellationText.setText(ApplicationDelegate.getApplication()
                                .getString(R.string.other_page_basic_info_constellation, constelltion));
                    }
                }
            }

            if (snsAccountBOs != null) {
                if (snsAccountBOs.size() > 0) {
                    for (int i = 0; i < snsAccountBOs.size(); i++) {
                        SnsAccountBO accountBO = snsAccountBOs.get(i);
                        // The mapping is not by index: SNS_NAMES[0] turns on slot 2 (img_ins), [1]
                        // slot 1 (img_twitter), and [3] slot 0 (img_facebook). Each icon's tag
                        // gets the account's SNS id, and names matching none of these are skipped.
                        if (accountBO.getSnsName().equals(SocialConst.SNS_NAMES[0])) {
                            vh.socialIcons[2].setVisibility(View.VISIBLE);
                            vh.socialIcons[2].setTag(accountBO.getSnsId());
                        } else if (accountBO.getSnsName().equals(SocialConst.SNS_NAMES[1])) {
                            vh.socialIcons[1].setVisibility(View.VISIBLE);
                            vh.socialIcons[1].setTag(accountBO.getSnsId());
                        } else if (accountBO.getSnsName().equals(SocialConst.SNS_NAMES[3])) {
                            vh.socialIcons[0].setVisibility(View.VISIBLE);
                            vh.socialIcons[0].setTag(accountBO.getSnsId());
                        }

                    }
                    // The social label appears only when at least one icon was turned on. Because
                    // of the earlier reset, this check reflects only the current list.
                    if (vh.socialIcons[0].getVisibility() == View.VISIBLE ||
                            vh.socialIcons[1].getVisibility() == View.VISIBLE ||
                            vh.socialIcons[2].getVisibility() == View.VISIBLE ) {
                        vh.socialText.setVisibility(View.VISIBLE);
                    }
                }

                // Listeners are attached whenever the SNS list is non-null, even when it is empty.
                vh.socialIcons[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        /* clicks on social icons are ignored */
                    }
                });
                vh.socialIcons[1].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        /* clicks on social icons are ignored */
                    }
                });

                vh.socialIcons[2].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        /* clicks on social icons are ignored */
                    }
                });
            }

    }

    /**
     * Maps values 1 to 12 to the string resources constellation_1 to constellation_12. A null
     * account, zero, a negative value or a value above 12 gives null.
     */
    public final String getConstellationName(AccountInfo accountInfo){
        if (accountInfo!=null && accountInfo.getConstellation()>0){

            switch (accountInfo.getConstellation()){
                case 1:
                    return ApplicationDelegate.getApplication().getString(R.string.constellation_1);
                case 2:
                    return ApplicationDelegate.getApplication().getString(R.string.constellation_2);
                case 3:
                    return ApplicationDelegate.getApplication().getString(R.string.constellation_3);
                case 4:
                    return ApplicationDelegate.getApplication().getString(R.string.constellation_4);
                case 5:
                    return ApplicationDelegate.getApplication().getString(R.string.constellation_5);
                case 6:
                    return ApplicationDelegate.getApplication().getString(R.string.constellation_6);
                case 7:
                    return ApplicationDelegate.getApplication().getString(R.string.constellation_7);
                case 8:
                    return ApplicationDelegate.getApplication().getString(R.string.constellation_8);
                case 9:
                    return ApplicationDelegate.getApplication().getString(R.string.constellation_9);
                case 10:
                    return ApplicationDelegate.getApplication().getString(R.string.constellation_10);
                case 11:
                    return ApplicationDelegate.getApplication().getString(R.string.constellation_11);
                case 12:
                    return ApplicationDelegate.getApplication().getString(R.string.constellation_12);
            }
        }
        return null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context mContext, String arrayList) {
        if (holder == null || holder.itemView == null || mContext == null)
            return;
        // Index of the last item in the home-page list for this arrayList key. It is -1 when the
        // list is empty, so no position passes the check below.
        int outerPosition = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, arrayList).size() - 1;
        if ((position >= 0) && (position <= outerPosition)) {
            // Fetches the list a second time and casts the item at this position to CardDataBO.
            CardDataBO mCardDataBO = (CardDataBO) HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, arrayList).get(position);
            configView(holder.itemView, mCardDataBO, position, mContext);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context mContext, String arrayList) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.other_people_page_profile_basicinfo,parent,false);

        // Tags the view with this card under card_id, separate from the untyped tag that the
        // holder sets to itself.
        convertView.setTag(R.id.card_id, this);

        RecyclerView.ViewHolder holder = new ProfileViewHolder(convertView);

        return holder;
    }

    public void setAccountInfo(AccountInfo accountInfo){
        this.mAccountInfo = accountInfo;
    }

}
