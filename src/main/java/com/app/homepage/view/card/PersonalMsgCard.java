/*
 * Fills a profile basic-info block in a home-page list: birthday, interests, star sign and links
 * to linked social accounts. It renders only through the RecyclerView hooks, where
 * onBindViewHolder looks up the item for the position and hands it to configView. configView takes
 * the profile from the card-level accountInfo set through setAccountInfo and the social accounts
 * from the item's extra. It resets the rows, then reveals each one that has data. Clicks on two of
 * the social icons send an analytics event, open the stored profile link in an H5 page and report
 * a function click.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.uicommon.R;
import com.app.notification.ActivityAct;
import com.app.user.account.AccountInfo;
import com.app.user.account.social.presenter.util.SocialConst;
import com.app.user.BO.SnsAccountBO;
import com.app.util.PostALGDataUtil;
import com.app.view.PressAlphaImageView;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;
import app.sns.convert.SnsNameConverter;
import app.refresh.index.VideoListItem;

import java.util.List;

public class PersonalMsgCard extends BaseCard {

    /**
     * Registers itself as the root view's plain tag, which configView checks before binding
     * anything.
     */
    public class MsgHolder extends RecyclerView.ViewHolder {
        private TextView birthText;
        private TextView interestText;
        private TextView interestDescText;
        private TextView constellationText;
        /**
         * Holds the four icon views found by id in the constructor; click handlers later read the
         * profile link back from each view's tag.
         */
        private PressAlphaImageView socialIcons[] = new PressAlphaImageView[4];
        private TextView socialText;

        public MsgHolder(View view) {
            super(view);
            birthText = (TextView) view.findViewById(R.id.basic_info_birth);
            constellationText = (TextView) view.findViewById(R.id.basic_info_constellation);
            interestText = (TextView) view.findViewById(R.id.basic_info_interest);
            socialText = (TextView) view.findViewById(R.id.basic_info_social);
            interestDescText = (TextView) view.findViewById(R.id.basic_info_interest_desc);
            socialIcons[0] = (PressAlphaImageView) view.findViewById(R.id.img_facebook);
            socialIcons[1] = (PressAlphaImageView) view.findViewById(R.id.img_twitter);
            socialIcons[2] = (PressAlphaImageView) view.findViewById(R.id.img_ins);
            socialIcons[3] = (PressAlphaImageView) view.findViewById(R.id.img_youtube);
            view.setTag(this);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String statementTag, Context mContext) {
        // Returns no view, so this card renders only through onCreateViewHolder and
        // onBindViewHolder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context mContext, String statementTag) {
        if (holder != null && holder.itemView != null && mContext != null) {
            // Bounds check: with 5 items maxPosition is 4, so positions 0 to 4 bind; an empty list
            // gives -1 and nothing binds.
            int maxPosition = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, statementTag).size() - 1;
            if (position >= 0 && position <= maxPosition) {
                VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, statementTag).get(position);
                this.configView(holder.itemView, item, position, mContext);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context mContext, String statementTag) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.other_people_page_profile_basicinfo, parent, false);
        // The keyed tag links the view back to this card without disturbing the plain tag that
        // MsgHolder sets to itself.
        convertView.setTag(R.id.card_id, this);
        return new MsgHolder(convertView);
    }

    public AccountInfo accountInfo;

    @Override
    public void configView(View convertView, VideoListItem item, int position, final Context context) {
        // The item is stored before the tag check, so mCardDataBO changes even when the view is
        // not a MsgHolder and nothing else gets bound.
        this.mCardDataBO = item;
        Object obj = convertView.getTag();


        if (!(obj instanceof MsgHolder)) return;

        MsgHolder msgHolder = (MsgHolder) obj;
        // extra must be a List of SnsAccountBO or null. If it is null, icon slots 0 to 2 stay
        // hidden and no click listeners are installed.
        List<SnsAccountBO> snsAccountBOList = (List<SnsAccountBO>) this.mCardDataBO.extra;
        // Rows are reset to GONE on every bind and then made visible here as needed.
        msgHolder.birthText.setVisibility(View.GONE);
        msgHolder.interestText.setVisibility(View.GONE);
        msgHolder.interestDescText.setVisibility(View.GONE);
        msgHolder.constellationText.setVisibility(View.GONE);
        msgHolder.socialText.setVisibility(View.GONE);
        // Only slots 0 to 2 are reset; each is shown again below if a matching account exists.
        for (int i = 0; i < 3; i++) {
            msgHolder.socialIcons[i].setVisibility(View.GONE);
        }
        if (accountInfo != null) {
            // Each row is shown only when its show flag is false and its data is present; a null
            // accountInfo leaves all three rows hidden.
            if (!accountInfo.showBirthday) {
                // The birthday must be non-empty, and the formatted text uses the application
                // context rather than the one passed in.
                if (accountInfo.birthday != null && !TextUtils.isEmpty(accountInfo.birthday)) {
                    msgHolder.birthText.setVisibility(View.VISIBLE);
                    msgHolder.birthText.setText(AppState.getApplication().getString(R.string.other_page_basic_info_birth, accountInfo.birthday));
                }
            }

            if (!accountInfo.showInterest) {
                if (accountInfo.interests != null && accountInfo.interests.size() > 0) {
                    msgHolder.interestText.setVisibility(View.VISIBLE);
                    msgHolder.interestDescText.setVisibility(View.VISIBLE);
                    List<String> interestDatas = accountInfo.interests;
                    StringBuffer interestSB = new StringBuffer();
                    for (String str : interestDatas) {
                        interestSB.append(str).append(", ");
                    }
                    // Trims the trailing separator: interests music and art build "music, art, "
                    // and end as "music, art". The size check above guarantees there are at least
                    // two characters to remove.
                    interestSB.delete(interestSB.length() - 2, interestSB.length());
                    // The heading gets an empty format argument, and the joined list goes into the
                    // separate description view.
                    msgHolder.interestText.setText(AppState.getApplication().getString(R.string.other_page_basic_info_Interest, ""));
                    msgHolder.interestDescText.setText(interestSB);
                }
            }

            if (!accountInfo.showStar) {
                if(accountInfo.getConstellation()>0){
                    msgHolder.constellationText.setVisibility(View.VISIBLE);
                    // Codes above 12 get no name, so the row is hidden again right after being
                    // made visible.
                    String constellation = getConstellationName(accountInfo);
                    if(TextUtils.isEmpty(constellation)){
                        msgHolder.constellationText.setVisibility(View.GONE);
                    }else{
                        msgHolder.constellationText.setText(AppState.getApplication().getString(R.string.other_page_basic_info_constellation, constellation));
                    }
                }
            }
        }

        if (snsAccountBOList != null) {
            if (snsAccountBOList.size() > 0) {
                for (int i = 0; i < snsAccountBOList.size(); i++) {
                    SnsAccountBO accountBO = snsAccountBOList.get(i);
                    // getPlatform must be non-null. SNS_NAMES[0] shows slot 2, [1] shows slot 1,
                    // and [3] shows slot 0. Other names are ignored and slot 3 is never touched.
                    if (accountBO.getSnsName().equals(SocialConst.SNS_NAMES[0])) {
                        // If two accounts map to the same slot, the later one's link wins.
                        msgHolder.socialIcons[2].setVisibility(View.VISIBLE);
                        msgHolder.socialIcons[2].setTag(accountBO.getProfileUrl());
                    } else if (accountBO.getSnsName().equals(SocialConst.SNS_NAMES[1])) {
                        msgHolder.socialIcons[1].setVisibility(View.VISIBLE);
                        msgHolder.socialIcons[1].setTag(accountBO.getProfileUrl());
                    } else if (accountBO.getSnsName().equals(SocialConst.SNS_NAMES[3])) {
                        msgHolder.socialIcons[0].setVisibility(View.VISIBLE);
                        msgHolder.socialIcons[0].setTag(accountBO.getProfileUrl());
                    }
                }

                // The social heading appears only when at least one of slots 0 to 2 was revealed;
                // a non-empty list with only unrecognised names keeps it hidden.
                if(msgHolder.socialIcons[0].getVisibility() == View.VISIBLE
                        || msgHolder.socialIcons[1].getVisibility() == View.VISIBLE
                        || msgHolder.socialIcons[2].getVisibility() == View.VISIBLE
                        ){
                    msgHolder.socialText.setVisibility(View.VISIBLE);
                }

            }

            // When the list is non-null, listeners go only on slots 0 and 1 and are reattached on
            // every bind; slot 2 gets no listener here.
            msgHolder.socialIcons[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBuilder event = new ClientEvent("kewl_broadcast_profileother");
                    event.put("kid", 8);
                    event.send();
                    // The link comes from the clicked view's tag, and the page title from the SNS
                    // name converted from a fixed code.
                    ActivityAct.launchH5Activity(context, (String)v.getTag(), SnsNameConverter.snsNameFromCode("101"));
                    PersonalMsgCard.this.reportFunctionClick();
                }
            });

            msgHolder.socialIcons[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBuilder event = new ClientEvent("kewl_broadcast_profileother");
                    event.put("kid", 6);
                    event.send();
                    ActivityAct.launchH5Activity(context, (String)v.getTag(), SnsNameConverter.snsNameFromCode("103"));
                    PersonalMsgCard.this.reportFunctionClick();
                }
            });
        }
    }

    /**
     * Maps star-sign codes 1 to 12 onto their string resources; a null accountInfo, zero, a
     * negative code or a code above 12 returns null.
     */
    public final String getConstellationName(AccountInfo accountInfo){
        String constellation = null;
        if(accountInfo != null && accountInfo.getConstellation()>0){
            switch (accountInfo.getConstellation()){
                case 1:
                    constellation =  AppState.getApplication().getString(R.string.constellation_1);
                    break;
                case 2:
                    constellation =  AppState.getApplication().getString(R.string.constellation_2);
                    break;
                case 3:
                    constellation =  AppState.getApplication().getString(R.string.constellation_3);
                    break;
                case 4:
                    constellation =  AppState.getApplication().getString(R.string.constellation_4);
                    break;
                case 5:
                    constellation =  AppState.getApplication().getString(R.string.constellation_5);
                    break;
                case 6:
                    constellation =  AppState.getApplication().getString(R.string.constellation_6);
                    break;
                case 7:
                    constellation =  AppState.getApplication().getString(R.string.constellation_7);
                    break;
                case 8:
                    constellation =  AppState.getApplication().getString(R.string.constellation_8);
                    break;
                case 9:
                    constellation =  AppState.getApplication().getString(R.string.constellation_9);
                    break;
                case 10:
                    constellation =  AppState.getApplication().getString(R.string.constellation_10);
                    break;
                case 11:
                    constellation =  AppState.getApplication().getString(R.string.constellation_11);
                    break;
                case 12:
                    constellation =  AppState.getApplication().getString(R.string.constellation_12);
                    break;
            }
        }
        return constellation;
    }

    /**
     * Shared by both social icon listeners to log the click under a fixed function code.
     */
    public final void reportFunctionClick() {
        PostALGDataUtil.postLmFunction(4004);
    }

    /**
     * Must be called before binding. configView reads this on every call, so every row bound by
     * the card shows the same profile.
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }
}
