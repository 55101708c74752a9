/*
 * Binds a world-leaderboard card from the WorldLeaderBean in the card's data. It sets a rounded
 * coloured background, up to three watcher avatars, a star image and a title. bindViewHolder
 * fetches the card by type and position, and bindCard reads the holder back from the view tag. On
 * click, the card posts a function statistic chosen by position, reports the click to the card
 * listener and opens the bean's link in an H5 page. Clicks do nothing unless setCardListener has
 * been called.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.util.PostALGDataUtil;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.World.bean.WorldLeaderBean;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.DrawableUtils;
import com.cmcm.view.FrescoImageWarpper;

import java.util.ArrayList;

public class WorldLeaderBoardCard extends HomeCommonCard {

    /**
     * This class keeps its own listener field, filled by setCardListener, and the click handler
     * checks it.
     */
    public OnCardListener mListener;

    @Override
    public void setCardListener(OnCardListener listener) {
        this.mListener = listener;
    }

    class WorldLeaderBoardCardHolder extends HomeCommonCardHolder {

        public ConstraintLayout content;

        // 观看的人头
        public RoundImageView[] watcherImages = new RoundImageView[3];

        // 明星头像
        public FrescoImageWarpper starImg;

        // 标题
        public TextView titleText;

        /**
         * Caches the content layout, the three watcher slots, the star image and the title. Sizes
         * the item to the three-column card width and stores the holder as the view tag.
         */
        public WorldLeaderBoardCardHolder(View view) {
            super(view);
            content = (ConstraintLayout) view.findViewById(R.id.layout_content);
            watcherImages[0] = (RoundImageView) view.findViewById(R.id.img_watcher_1);
            watcherImages[1] = (RoundImageView) view.findViewById(R.id.img_watcher_2);
            watcherImages[2] = (RoundImageView) view.findViewById(R.id.img_watcher_3);
            starImg = (FrescoImageWarpper) view.findViewById(R.id.star_img);
            titleText = view.findViewById(R.id.star_title);
            setViewHeight(view, threeColumnCardWidth);
            view.setTag(this);
        }

    }


    public void bindCard(View convertView, final CardDataBO cardData, final int position, final Context context) {
        this.cardData = cardData;
        Object obj = convertView.getTag();
        if (obj == null || !(obj instanceof WorldLeaderBoardCardHolder)) {
            return;
        }

        final WorldLeaderBoardCardHolder holder = (WorldLeaderBoardCardHolder) obj;
        // Binding stops when the holder tag has the wrong type or the bean is null.
        final WorldLeaderBean msg = (WorldLeaderBean) cardData.object;

        if (msg == null) {
            return;
        }
        // All four corners get a 6dp radius, filled with the bean's background value.
        float radius = DimenUtils.dp2px(6);
        Drawable contentBg = DrawableUtils.createRoundedDrawable(radius, radius, radius, radius, msg.background);
        holder.content.setBackground(contentBg);

        ArrayList<String> avatarUrls = msg.avatarUrls;
        // With no URLs, all three slots load an empty URL with a transparent placeholder, which
        // clears them.
        if (avatarUrls.size() <= 0) {
            for (int i = 0; i < holder.watcherImages.length; i++) {
                holder.watcherImages[i].loadImage("", R.drawable.transparent_drawable);
            }
        } else {
            // Otherwise only the first min(size, 3) slots are loaded. For example, two URLs fill
            // slots 0 and 1, and slot 2 keeps whatever it showed before.
            for (int i = 0; i < avatarUrls.size() && i < holder.watcherImages.length; i++) {
                holder.watcherImages[i].loadImage(avatarUrls.get(i), R.drawable.default_icon);
            }
        }

        holder.starImg.setIsVisibleToUser(isVisibleToUser());
        holder.starImg.displayImage(msg.image, R.drawable.ic_world_board_default);
        holder.titleText.setText(msg.title);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Positions 1, 2 and 3 post functions 8, 9 and 10. Any other position posts
                    // nothing.
                    switch (position) {
                        case 1:
                            PostALGDataUtil.postLmFunction(8);
                            break;
                        case 2:
                            PostALGDataUtil.postLmFunction(9);
                            break;
                        case 3:
                            PostALGDataUtil.postLmFunction(10);
                            break;
                    }

                    // Reads mType from the card's cardData field at click time rather than from
                    // the value captured at bind. It then opens the link in an H5 activity.
                    mListener.onCardClick((byte) 31, msg.link, WorldLeaderBoardCard.this.cardData.mType);
                    CalvaTraClient.getInstance().getLiveInterface().launchH5ActivitySingleBack(context, msg.link, true);
                }

            }
        });

    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int position,
                                       Context context, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_world_leaderboard, parent, false);
        view.setTag(R.id.card_id, this);
        return new WorldLeaderBoardCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position,
                               final Context context, String type) {
        // Nothing is bound if the holder, its item view or the context is missing.
        if (null == holder || holder.itemView == null || context == null) {
            return;
        }

        int size = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).size();
        // Indexes outside the card list for this type are skipped before get() is called.
        if (position < 0 || position > size - 1) {
            return;
        }

        CardDataBO cardData = (CardDataBO) HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
        bindCard(holder.itemView, cardData, position, context);

    }


}
