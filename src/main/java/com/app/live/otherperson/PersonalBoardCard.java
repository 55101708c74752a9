/*
 * Binds the board card on a user's profile page, which shows a background image, a title and up to
 * three avatars, and handles taps. onCreateViewHolder inflates the layout and builds a
 * BoardViewHolder, which widens the item to the parent's width and stores itself as the view's
 * tag. onBindViewHolder fetches the CardDataBO for the position and passes it to configView.
 * configView fills the holder from a PersonalBoardData and sets a click listener whose target
 * depends on the data's type, reading mAccountInfo when the tap happens.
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
import com.app.live.contributation.TopContributionAct;
import com.app.matchui.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.view.RoundImageView;
import com.app.util.PostALGDataUtil;
import com.app.view.ServerImageView;

import java.util.List;

public class PersonalBoardCard extends BaseCard {
    public AccountInfo mAccountInfo;

    /**
     * Keeps the title, background and three avatar views, whose indices follow the img_user_1..3
     * ids.
     */
    private class BoardViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ServerImageView bgView;
        public RoundImageView[] views = new RoundImageView[3];

        private BoardViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.board_title);
            views[0] = itemView.findViewById(R.id.img_user_1);
            views[1] = itemView.findViewById(R.id.img_user_2);
            views[2] = itemView.findViewById(R.id.img_user_3);
            bgView = itemView.findViewById(R.id.board_bg);
            // Runs after inflation with a parent, so the item view already has layout params for
            // setMatchWidthLayout to change.
            setMatchWidthLayout(itemView);
            itemView.setTag(this);
        }
    }

    @Override
    public void configView(View itemView, CardDataBO dataBO, final int position, final Context context) {
        mCardDataBO = dataBO;

        Object holder = itemView.getTag();
        if (holder instanceof BoardViewHolder) {
            BoardViewHolder boardViewHolder = (BoardViewHolder)holder;
            // The casts require dataBO.object to be a CardDataBO whose object is a
            // PersonalBoardData.
            final PersonalBoardData data = ((PersonalBoardData)((CardDataBO) dataBO.object).object);
            if (data != null) {
                boardViewHolder.bgView.displayImageByTag(data.bgImageTag);
                boardViewHolder.bgView.setScaleType(ImageView.ScaleType.FIT_XY);
                boardViewHolder.titleView.setText(data.title);
                // All three avatar views are made visible first because a recycled view may still
                // have some hidden from an earlier bind.
                for (int i=0; i< boardViewHolder.views.length; ++i) {
                    boardViewHolder.views[i].setVisibility(View.VISIBLE);
                }

                List<String> avatarUrl = data.avatarUrls;
                if (avatarUrl.size() > 0) {
                    // ct is the avatar count capped at three, e.g. five URLs give 3 and two URLs
                    // give 2.
                    int ct = 3;
                    if (avatarUrl.size() > 3) {
                        ct = 3;
                    } else {
                        ct = avatarUrl.size();
                    }

                    // When there are fewer than three avatars, types other than 3 pad the empty
                    // slots with the default image, e.g. type 1 with two URLs shows URL, URL,
                    // default.
                    if (ct < 3 && data.type != 3) {
                        for (int i=0; i<3; ++i) {
                            if (i >= avatarUrl.size()) {
                                boardViewHolder.views[i].setImageResource(R.drawable.default_profile_img);
                            } else {
                                boardViewHolder.views[i].setImageURL(avatarUrl.get(i), R.drawable.default_profile_img);
                            }
                        }
                    } else {

                        // Only the first ct views are set. The rest are hidden.
                        for (int i=0; i<ct; ++i) {
                            // This branch covers three or more avatars of any type and type 3 with
                            // fewer: type 3 with two URLs shows views 0 and 1 and hides view 2.
                            boardViewHolder.views[i].setImageURL(avatarUrl.get(i), R.drawable.default_profile_img);
                        }
                        for (int i=ct; i< boardViewHolder.views.length; ++i) {
                            boardViewHolder.views[i].setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With an empty list every slot shows the default image, and type 3 keeps only
                    // the first slot.
                    for (int i=0; i< boardViewHolder.views.length; ++i) {
                        boardViewHolder.views[i].setImageResource(R.drawable.default_profile_img);
                    }
                    if (data.type == 3) {
                        boardViewHolder.views[1].setVisibility(View.GONE);
                        boardViewHolder.views[2].setVisibility(View.GONE);
                    }
                }
            }
            boardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap target needs the profile owner's uid, so a null data, missing
                    // account or empty uid leaves the tap without effect.
                    if (data == null || getAccountInfo(PersonalBoardCard.this) == null ||
                            TextUtils.isEmpty(getAccountInfo(PersonalBoardCard.this).uid)) {
                        return;
                    }

                    // Type 1 opens the top contribution list and reports a tracer event, type 2
                    // reports a uid click and type 3 posts a function code; other types ignore the
                    // tap.
                    if (data.type == 1) {
                        TopContributionAct.start(context, getAccountInfo(PersonalBoardCard.this).uid,
                                getAccountInfo(PersonalBoardCard.this).nickname,
                                getAccountInfo(PersonalBoardCard.this).face, false);
                        BaseTracerImpl baseTracerImpl = new BaseTracerImpl("kewl_topfans_show");
                        baseTracerImpl.setV("hostid", getAccountInfo(PersonalBoardCard.this).uid).setV("kid", 2).report();
                    }
                    else if (data.type == 2) {
                        reportUidClick(getAccountInfo(PersonalBoardCard.this).uid, context);
                    }
                    else if (data.type == 3) {
                        PostALGDataUtil.postLmFunction(4021);
                    }
                }
            });
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent, String doctype, Context mContext) {
        // This card is bound only through the RecyclerView holder methods; this path returns no
        // view.
        return null;
    }

    /**
     * Takes the params the inflater set on the item view, sets match-parent width and wrap-content
     * height, and applies them again.
     */
    public void setMatchWidthLayout(View itemView) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, final Context mContext, String doctype) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        if (mContext != null) {
            int ct = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, doctype).size();
            // Positions outside 0..size-1 of the home page list for this doctype are skipped
            // instead of throwing.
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
        View itemView = LayoutInflater.from(context).inflate(R.layout.other_people_page_profile_board,parent,false);
        itemView.setTag(R.id.card_id, this);
        return new BoardViewHolder(itemView);
    }

    /**
     * Data model for this card: type selects the avatar layout and click target; avatarUrls must
     * be non-null because configView calls size() on it.
     */
    public static class PersonalBoardData {
        public String title;
        public String bgImageTag;
        public int type;
        public List<String> avatarUrls;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        mAccountInfo = accountInfo;
    }

    public static AccountInfo getAccountInfo(PersonalBoardCard personalCard) {
        return personalCard.mAccountInfo;
    }

    /**
     * Posts function code 4011 for the given uid whatever the comparison with the current user
     * gives.
     */
    public final void reportUidClick(String uid, Context context) {
        TextUtils.equals(uid, AccountManager.getInst().getCurrentUserId());
        PostALGDataUtil.postLmFunction(4011);
    }
}
