/*
 * Binds a home-page card for a playground game in a tall layout: a large game icon, name, player
 * count, up to three small preview icons and a left-to-right gradient background. onBindViewHolder
 * range-checks the position against the home-page list and calls configView, which binds only when
 * the item's extra is a GameInfo and passes it to bindGameHeight. Clicks are forwarded to an
 * ItemClickListener supplied through setItemClickListener.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.game.playground.PlaygroundAdapter;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.uicommon.R;
import com.app.view.LowMemImageView;
import com.app.view.RoundRectImageView;

import app.playground.data.GameInfo;
import app.playground.data.SmallImage;
import app.refresh.index.VideoListItem;
import app.context.AppState;
import app.live.config.UIUtils;

import java.util.ArrayList;

public class PlaygroundGameHeightCard extends HomeCommonCard {

    /**
     * Read when a click happens rather than when the card is bound, so a listener set after
     * binding still receives clicks; while null, clicks do nothing.
     */
    public PlaygroundAdapter.ItemClickListener itemClickListener;

    /**
     * The card is stored under the card_id key so the plain tag stays free for the holder, which
     * configView reads back.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context ctx, String extraCardData) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_playground_height_card, parent, false);
        view.setTag(R.id.card_id, this);
        return new PlaygroundGameHeightHolder(view);
    }

    /**
     * Returns no view; this card binds only through onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent, String extraCardData, Context ctx) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context ctx, String extraCardData) {
        if (holder == null || holder.itemView == null || ctx == null) {
            return;
        }
        int dataCount = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, extraCardData)
                .size();
        // Valid positions run from 0 to dataCount - 1; with an empty list every position is
        // skipped.
        if (position < 0 || position > 0 + dataCount - 1) {
            return;
        }
        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, extraCardData)
                .get(position);

        configView(holder.itemView, item, position, ctx);
    }

    /**
     * Runs the base binding first, then records the item; an extra that is not a GameInfo leaves
     * only the base binding in place.
     */
    @Override
    public void configView(View cv, VideoListItem mCardDataBO, int position, Context ctx) {
        super.configView(cv, mCardDataBO, position, ctx);
        this.mCardDataBO = mCardDataBO;
        if (mCardDataBO == null || mCardDataBO.extra == null) {
            return;
        }
        if (mCardDataBO.extra instanceof GameInfo) {
            GameInfo gameInfo = (GameInfo) mCardDataBO.extra;
            PlaygroundGameHeightHolder holder = (PlaygroundGameHeightHolder) cv.getTag();

            bindGameHeight(holder, gameInfo, position);
        }
    }

    /**
     * Fills every view from the GameInfo each time it runs, so a recycled holder shows no
     * leftovers from the previous game.
     */
    public final void bindGameHeight(final PlaygroundGameHeightHolder holder, final GameInfo gameInfo, final int
            position) {
        if (holder == null || gameInfo == null) {
            return;
        }

        // A new listener is set on each bind, capturing the game and position of that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onPlayerClick(gameInfo, position);
                }
            }
        });

        ArrayList<SmallImage> images = gameInfo.getSmallImages();

        // All three small icons are hidden first so slots from an earlier bind do not stay visible
        // when the new game has fewer images.
        holder.smallGameIcon1.setVisibility(View.GONE);
        holder.smallGameIcon2.setVisibility(View.GONE);
        holder.smallGameIcon3.setVisibility(View.GONE);

        // Up to three small icons are filled in order. Extra images are ignored, and a null entry
        // leaves its slot hidden.
        if (gameInfo.getSmallImages() != null) {
            int count = images.size();
            if (count > 0) {
                if (count > 0) {
                    if (images.get(0) != null) {
                        String url = images.get(0).getImg();
                        holder.smallGameIcon1.setVisibility(View.VISIBLE);
                        holder.smallGameIcon1.displayImage(url, R.drawable.icon_gift_default);
                    }
                }
                if (count > 1) {
                    if (images.get(1) != null) {
                        String url = images.get(1).getImg();
                        holder.smallGameIcon2.setVisibility(View.VISIBLE);
                        holder.smallGameIcon2.displayImage(url, R.drawable.icon_gift_default);
                    }
                }

                if (count > 2) {
                    if (images.get(2) != null) {
                        String url = images.get(2).getImg();
                        holder.smallGameIcon3.setVisibility(View.VISIBLE);
                        holder.smallGameIcon3.displayImage(url, R.drawable.icon_gift_default);
                    }
                }
            }
        }

        holder.gameIcon.displayImage(gameInfo.getImg(), R.drawable.icon_gift_default);

        holder.gameName.setText(gameInfo.getName());

        // Zero or a negative player count shows the no-players text; otherwise the count is
        // formatted into the players string.
        if (gameInfo.getPlayerNum() <= 0) {
            holder.gamePlayers.setText(R.string.playground_game_no_players);
        } else {
            String tmp = AppState.getApplication().getString(R.string.playground_game_players,
                    gameInfo.getPlayerNum());
            holder.gamePlayers.setText(tmp);
        }

        // Default gradient uses the same color twice; cover colors replace it when there are at least two.
        int[] drawableColor = new int[]{UIUtils.getColorById(R.color
                .playground_bottom_bg_color),
                UIUtils.getColorById(R.color.playground_bottom_bg_color)};
        // With cover colors of, say, three entries, the gradient gets three stops in list order;
        // with one entry the default pair stays.
        if (gameInfo.getCoverColors() != null) {
            int size = gameInfo.getCoverColors().size();
            if (size >= 2) {
                drawableColor = new int[size];
                for (int i = 0; i < size; i++) {
                    drawableColor[i] = gameInfo.getCoverColors().get(i).intValue();
                }
            }
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, drawableColor);
        // setBackground exists only from Jelly Bean on, so older devices use the older
        // setBackgroundDrawable call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            holder.gameRoot.setBackgroundDrawable(drawable);
        } else {
            holder.gameRoot.setBackground(drawable);
        }
    }

    /**
     * Matches the ITEM_HEIGHT the holder applies through setItemParams.
     */
    @Override
    public int getItemHeight() {
        return ITEM_HEIGHT;
    }

    /**
     * Looks up the game views once and sizes the item to ITEM_HEIGHT before storing itself as the
     * plain tag.
     */
    public static class PlaygroundGameHeightHolder extends RecyclerView.ViewHolder {
        public View gameRoot;
        public View smallGameLayout;
        public LowMemImageView gameIcon;
        public RoundRectImageView smallGameIcon1;
        public RoundRectImageView smallGameIcon2;
        public RoundRectImageView smallGameIcon3;
        public TextView gameName;
        public TextView gamePlayers;

        public PlaygroundGameHeightHolder(View v) {
            super(v);
            gameRoot = v.findViewById(R.id.ll_game_root);
            smallGameLayout = v.findViewById(R.id.ll_small_game);
            gameIcon = (LowMemImageView) v.findViewById(R.id.iv_game_icon);
            smallGameIcon1 = (RoundRectImageView) v.findViewById(R.id.iv_small_game_icon1);
            smallGameIcon2 = (RoundRectImageView) v.findViewById(R.id.iv_small_game_icon2);
            smallGameIcon3 = (RoundRectImageView) v.findViewById(R.id.iv_small_game_icon3);
            gameName = (TextView) v.findViewById(R.id.tv_game_name);
            gamePlayers = (TextView) v.findViewById(R.id.tv_game_players);

            setItemParams(v, ITEM_HEIGHT);
            v.setTag(this);
        }
    }


    /**
     * Replaces any earlier listener; passing null turns clicks into no-ops.
     */
    public void setItemClickListener(PlaygroundAdapter.ItemClickListener clickListener) {
        itemClickListener = clickListener;
    }
}
