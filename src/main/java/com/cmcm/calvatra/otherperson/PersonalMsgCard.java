/*
 * Builds and binds a home-page card that lists another user's basic profile details and linked
 * social account icons. createViewHolder inflates the layout, and bindViewHolder looks up the
 * CardDataBO for the position in HomePageDataMgr under the page key and passes it to bindView.
 * bindView reads the social accounts from the card's object and the profile fields from
 * accountInfo. That field must be set through setAccountInfo beforehand, or only the social row
 * can appear. Each bind first hides every row and icon, then reveals the ones that have data, so a
 * recycled view keeps nothing from a previous bind.
 */
package com.cmcm.calvatra.otherperson;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.matchui.R;
import com.cmcm.user.BO.SnsAccountBO;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.social.presenter.util.SocialConst;
import com.cmcm.view.PressAlphaImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonalMsgCard extends BaseCard {

    public AccountInfo accountInfo;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String pageKey) {
        View v = LayoutInflater.from(context).inflate(R.layout.other_people_page_profile_basicinfo, parent, false);
        // Stores this card under R.id.card_id; the holder constructor separately sets the plain
        // view tag, which bindView reads.
        v.setTag(R.id.card_id, this);
        return new BasicInfoHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String pageKey) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        // Positions outside the current card list for this page key are skipped, so get() below
        // stays in range.
        if (position < 0 || position > HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, pageKey).size() - 1) {
            return;
        }
        CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, pageKey).get(position);
        bindView(holder.itemView, cardDataBO, position, context);
    }

    public void bindView(View view, CardDataBO cardData, int position, Context context) {
        this.cardData = cardData;
        Object holderTag = view.getTag();
        // A view without a BasicInfoHolder tag was not built by createViewHolder and is left
        // untouched.
        if (!(holderTag instanceof BasicInfoHolder)) {
            return;
        }
        BasicInfoHolder holder = (BasicInfoHolder) holderTag;
        // The card's object is read as the list of social accounts to show; if it is null, the
        // social section is skipped.
        List<SnsAccountBO> lst = (List<SnsAccountBO>) cardData.object;
        // Rows are reset to GONE on every bind and then made visible below as needed.
        BasicInfoHolder.getBirthView(holder).setVisibility(View.GONE);
        BasicInfoHolder.getInterestView(holder).setVisibility(View.GONE);
        BasicInfoHolder.getInterestDescView(holder).setVisibility(View.GONE);
        BasicInfoHolder.getConstellationView(holder).setVisibility(View.GONE);
        BasicInfoHolder.getSocialView(holder).setVisibility(View.GONE);
        for (int i = 0; i < 3; i++) {
            BasicInfoHolder.getSocialIcons(holder)[i].setVisibility(View.GONE);
        }

        if (accountInfo != null) {

            boolean isShowBirthday = accountInfo.showBirthday;
            // A row appears when its show flag is false and the field holds a value, the same rule
            // as PersonalFra.hasIncompleteInfo.
            if (!isShowBirthday) {
                String birthday = accountInfo.birthday;
                if (birthday != null && !TextUtils.isEmpty(birthday)) {
                    BasicInfoHolder.getBirthView(holder).setVisibility(View.VISIBLE);
                    BasicInfoHolder.getBirthView(holder).setText(ApplicationDelegate.getApplication().getString(R.string.other_page_basic_info_birth, accountInfo.birthday));
                }
            }
            boolean isShowInterest = accountInfo.showInterest;
            if (!isShowInterest) {
                ArrayList<String> interests = accountInfo.interests;
                if (interests != null && interests.size() > 0) {
                    BasicInfoHolder.getInterestView(holder).setVisibility(View.VISIBLE);
                    BasicInfoHolder.getInterestDescView(holder).setVisibility(View.VISIBLE);


                    List<String> list = accountInfo.interests;
                    StringBuffer strBuffer = new StringBuffer();
                    for (String interest : list) {
                        strBuffer.append(interest);
                        strBuffer.append(", ");
                    }
                    // Drops the trailing ", ". Example: ["music", "travel"] builds "music, travel,
                    // " and ends as "music, travel". The list is non-empty here, so at least two
                    // characters exist to delete.
                    strBuffer.delete(strBuffer.length() - 2, strBuffer.length());
                    // The label gets an empty argument, and the joined interests go to the
                    // separate description view.
                    BasicInfoHolder.getInterestView(holder).setText(ApplicationDelegate.getApplication().getString(R.string.other_page_basic_info_Interest, ""));
                    BasicInfoHolder.getInterestDescView(holder).setText(strBuffer);
                }
            }

            boolean isShowStar = accountInfo.showStar;
            if (!isShowStar && accountInfo.getConstellation() > 0) {
                BasicInfoHolder.getConstellationView(holder).setVisibility(View.VISIBLE);
                // A constellation above 12 maps to null, and the view shown just above is hidden
                // again.
                String constellation = getConstellationName(accountInfo);
                if (TextUtils.isEmpty(constellation)) {
                    BasicInfoHolder.getConstellationView(holder).setVisibility(View.GONE);
                } else {
                    BasicInfoHolder.getConstellationView(holder).setText(ApplicationDelegate.getApplication().getString(R.string.other_page_basic_info_constellation, constellation));
                }
            }

        }
        if (lst != null) {
            if (lst.size() > 0) {
                // snsNames index 0 fills icon slot 2, index 1 fills slot 1 and index 3 fills slot
                // 0. Each visible icon's tag holds that account's profile URL, and entries with
                // any other name show nothing.
                for (int i = 0; i < lst.size(); i++) {
                    SnsAccountBO snsAccountBO = lst.get(i);
                    if (snsAccountBO.getSnsName().equals(SocialConst.snsNames[0])) {
                        BasicInfoHolder.getSocialIcons(holder)[2].setVisibility(View.VISIBLE);
                        BasicInfoHolder.getSocialIcons(holder)[2].setTag(snsAccountBO.getProfileUrl());
                    } else if (snsAccountBO.getSnsName().equals(SocialConst.snsNames[1])) {
                        BasicInfoHolder.getSocialIcons(holder)[1].setVisibility(View.VISIBLE);
                        BasicInfoHolder.getSocialIcons(holder)[1].setTag(snsAccountBO.getProfileUrl());
                    } else if (snsAccountBO.getSnsName().equals(SocialConst.snsNames[3])) {
                        BasicInfoHolder.getSocialIcons(holder)[0].setVisibility(View.VISIBLE);
                        BasicInfoHolder.getSocialIcons(holder)[0].setTag(snsAccountBO.getProfileUrl());
                    }
                }
                // The social label shows only if at least one of the three icons became visible.
                if (BasicInfoHolder.getSocialIcons(holder)[0].getVisibility() == View.VISIBLE || BasicInfoHolder.getSocialIcons(holder)[1].getVisibility() == View.VISIBLE
                        || BasicInfoHolder.getSocialIcons(holder)[2].getVisibility() == View.VISIBLE) {
                    BasicInfoHolder.getSocialView(holder).setVisibility(View.VISIBLE);
                }
            }
            BasicInfoHolder.getSocialIcons(holder)[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            BasicInfoHolder.getSocialIcons(holder)[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            BasicInfoHolder.getSocialIcons(holder)[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * @return null 尚未设置星座
     */
    public final String getConstellationName(AccountInfo accountInfo) {
        // Maps 1 to 12 to the matching constellation string resource; zero, negative values and
        // values above 12 return null.
        if (accountInfo == null || accountInfo.getConstellation() <= 0) {
            return null;
        }
        switch (accountInfo.getConstellation()) {
            case 1: {
                return ApplicationDelegate.getApplication().getString(R.string.constellation_1);
            }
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
            default:
                break;
        }
        return null;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        // Null is accepted, and the next bind then shows no profile rows.
        this.accountInfo = accountInfo;
    }

    /**
     * Holds the card's views and stores itself as the item view's tag, which is how bindView gets
     * from a view back to its holder. The four icon slots are filled in a fixed order, and
     * bindView uses slots 0 to 2.
     */
    class BasicInfoHolder extends RecyclerView.ViewHolder {
        public TextView birthView;
        public TextView constellationView;
        public TextView interestView;
        public TextView socialView;
        public TextView interestDescView;
        public PressAlphaImageView[] socialIcons = new PressAlphaImageView[4];

        public BasicInfoHolder(View itemView) {
            super(itemView);
            birthView = (TextView) itemView.findViewById(R.id.basic_info_birth);
            constellationView = (TextView) itemView.findViewById(R.id.basic_info_constellation);
            interestView = (TextView) itemView.findViewById(R.id.basic_info_interest);
            socialView = (TextView) itemView.findViewById(R.id.basic_info_social);
            interestDescView = (TextView) itemView.findViewById(R.id.basic_info_interest_desc);
            socialIcons[0] = (PressAlphaImageView) itemView.findViewById(R.id.img_facebook);
            socialIcons[1] = (PressAlphaImageView) itemView.findViewById(R.id.img_twitter);
            socialIcons[2] = (PressAlphaImageView) itemView.findViewById(R.id.img_ins);
            socialIcons[3] = (PressAlphaImageView) itemView.findViewById(R.id.img_youtube);
            itemView.setTag(this);

        }

        /**
         * Each static accessor takes the holder explicitly and returns the matching field as it
         * is.
         */
        public static TextView getBirthView(BasicInfoHolder holder) {
            return holder.birthView;
        }

        public static TextView getInterestView(BasicInfoHolder holder) {
            return holder.interestView;
        }

        public static TextView getInterestDescView(BasicInfoHolder holder) {
            return holder.interestDescView;
        }

        public static TextView getConstellationView(BasicInfoHolder holder) {
            return holder.constellationView;
        }

        public static PressAlphaImageView[] getSocialIcons(BasicInfoHolder holder) {
            return holder.socialIcons;
        }

        public static TextView getSocialView(BasicInfoHolder holder) {
            return holder.socialView;
        }
    }
}
