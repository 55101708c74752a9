/*
 * Renders a profile board card with a server-loaded background, a title and three avatar slots;
 * PersonalBoardData.type selects the fill rule and the tap action. createViewHolder inflates the
 * layout and builds a BoardViewHolder, which stores itself as the view tag. bindViewHolder fetches
 * the CardDataBO at the position from HomePageDataMgr, and bindBoardView unwraps it to
 * PersonalBoardData and fills the holder. accountInfo must be assigned before a tap for any click
 * action to run.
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
import com.cmcm.calvatra.contributation.TopContributionAct;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.view.ServerImageView;

import java.util.List;

public class PersonalBoardCard extends BaseCard {
    /**
     * Profile owner read in the click handler; there is no setter, so callers assign the field
     * directly.
     */
    public AccountInfo accountInfo;

    public PersonalBoardCard() {
    }

    /**
     * Forces the view to full parent width and content height by editing its current layout
     * params, so the view must already have params, as an inflated child attached to a parent
     * does.
     */
    public void fitWidthWrapHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
    }

    /**
     * All three slots are made visible first, so slots hidden by a previous bind come back; the
     * branches below then hide the slots that are not needed.
     */
    public void bindBoardView(final View view, final CardDataBO cardData, int position, final Context context) {
        this.cardData = cardData;
        Object tagObj = view.getTag();
        if (!(tagObj instanceof BoardViewHolder)) {
            return;
        }
        BoardViewHolder viewHolder = (BoardViewHolder) tagObj;
        // cardData.object is itself a CardDataBO, and its object holds the board payload.
        final PersonalBoardData data = (PersonalBoardData) ((CardDataBO) cardData.object).object;
        if (data != null) {
            // The background is loaded by tag and stretched with FIT_XY to fill the view whatever
            // its aspect ratio.
            viewHolder.getBackgroundView().displayImageByTag(data.backgroundImage);
            viewHolder.getBackgroundView().setScaleType(ImageView.ScaleType.FIT_XY);

            viewHolder.getTitleView().setText(data.boardTitle);
            for (int i = 0; i < viewHolder.getUserViews().length; i++) {
                viewHolder.getUserViews()[i].setVisibility(View.VISIBLE);
            }
            List<String> faceUrlArrayList = data.faceUrls;
            if (faceUrlArrayList.size() > 0) {
                // Caps the slot count at three; for example, five URLs give 3 and two URLs give 2.
                int length = faceUrlArrayList.size() > 3 ? 3 : faceUrlArrayList.size();
                // On a card that is not type 3, fewer than three URLs keeps all three slots
                // visible and pads the rest with the default avatar; for example, two URLs load
                // slots 0 and 1 and put the placeholder in slot 2. Three or more URLs, or any type
                // 3 card, takes the else branch.
                if (length < 3 && data.type != 3) {
                    for (int i = 0; i < 3; i++) {
                        if (i < faceUrlArrayList.size()) {
                            viewHolder.getUserViews()[i].loadImage(faceUrlArrayList.get(i),
                                    R.drawable.default_profile_img);
                        } else {
                            viewHolder.getUserViews()[i].setImageResource(R.drawable.default_profile_img);
                        }
                    }
                } else {
                    // Only the first length slots are set. For type 3 with 1 URL, slots 1 and 2
                    // are hidden.
                    for (int i = 0; i < length; i++) {
                        viewHolder.getUserViews()[i].loadImage(faceUrlArrayList.get(i),
                                R.drawable.default_profile_img);
                    }
                    for (int i = length; i < viewHolder.getUserViews().length; i++) {
                        viewHolder.getUserViews()[i].setVisibility(View.GONE);
                    }
                }
            } else {
                // With an empty list, every slot shows the default avatar; for type 3, only the
                // first one stays visible.
                for (int i = 0; i < viewHolder.getUserViews().length; i++) {
                    viewHolder.getUserViews()[i].setImageResource(R.drawable.default_profile_img);
                }
                //默认 entry 隐藏两个圆头像
                if (data.type == 3) {
                    viewHolder.getUserViews()[1].setVisibility(View.GONE);
                    viewHolder.getUserViews()[2].setVisibility(View.GONE);
                }
            }
        }

        // Taps act only when data exists and the account uid is non-empty. Type 1 opens the top
        // contribution screen and reports a show event, type 2 posts a profile event, and type 3
        // posts a function event.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null && accountInfo != null && !TextUtils.isEmpty(accountInfo.uid)) {
                    if (data.type == 1) {
                        TopContributionAct.start(context, accountInfo.uid,
                                accountInfo.nickName, accountInfo.face, false);
                        BaseTracerImpl tracer = new BaseTracerImpl("kewl_topfans_show");
                        tracer.putString("hostid", accountInfo.uid).putInt("kid", 2).report();
                    } else if (data.type == 2) {
                        reportProfileAction(accountInfo.uid, context);
                    } else if (data.type == 3) {
                        PostALGDataUtil.postLmFunction(4021);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String channelId) {
        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.other_people_page_profile_board, parent, false);
        convertView.setTag(R.id.card_id, this);
        return new BoardViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String channelId) {
        // A null holder, item view or context skips binding entirely.
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        // Positions outside this channel's card list are ignored; when the list is empty, size - 1
        // is -1, so every position is rejected.
        int size = HomePageDataMgr.getInstance()
                .getCards(HomePageDataMgr.DataType.HOME_PAGE, channelId).size();
        if (position < 0 || position > (size - 1)) {
            return;
        }
        CardDataBO cardData = (CardDataBO) HomePageDataMgr.getInstance()
                .getCards(HomePageDataMgr.DataType.HOME_PAGE, channelId)
                .get(position);
        bindBoardView(holder.itemView, cardData, position, context);
    }

    /**
     * Payload for one board: the background image tag, the title, the avatar URLs, and type, which
     * selects the fill rule and click action (1, 2 and 3 are handled).
     */
    public static class PersonalBoardData {
        public String backgroundImage;
        public String boardTitle;
        public List<String> faceUrls;
        public int type;
    }

    /**
     * Looks up the views, stretches the item to full width, and stores itself as the item view's
     * tag for bindBoardView.
     */
    private class BoardViewHolder extends RecyclerView.ViewHolder {
        public ServerImageView backgroundView;

        public TextView titleView;
        public RoundImageView[] views = new RoundImageView[3];

        private BoardViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.board_title);
            views[0] = (RoundImageView) itemView.findViewById(R.id.img_user_1);
            views[1] = (RoundImageView) itemView.findViewById(R.id.img_user_2);
            views[2] = (RoundImageView) itemView.findViewById(R.id.img_user_3);
            backgroundView = (ServerImageView) itemView.findViewById(R.id.board_bg);
            fitWidthWrapHeight(itemView);
            itemView.setTag(this);
        }

        ServerImageView getBackgroundView() {
            return backgroundView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public RoundImageView[] getUserViews() {
            return views;
        }

    }

    /**
     * Posts function event 4011 when a type 2 board is tapped.
     */
    public final void reportProfileAction(String uid, Context context) {
        String myUid = AccountManager.getInstance().getUid();
        TextUtils.equals(uid, myUid);
        PostALGDataUtil.postLmFunction(4011);
    }


}
