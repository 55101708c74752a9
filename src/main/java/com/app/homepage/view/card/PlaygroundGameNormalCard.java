/*
 * Binds a home-page card for a playground game in a square layout showing the game icon, name,
 * player count and a gradient background, without the small preview icons the tall card has.
 * onBindViewHolder range-checks the position, configView binds only GameInfo extras, and
 * bindGameNormal fills the holder and forwards clicks to the listener set through
 * setItemClickListener.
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

import app.playground.data.GameInfo;
import app.refresh.index.VideoListItem;
import app.context.AppState;
import app.live.config.UIUtils;

public class PlaygroundGameNormalCard extends HomeCommonCard {

    /**
     * Read at click time; while null, clicks on the card do nothing.
     */
    public PlaygroundAdapter.ItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context ctx, String extraCardData) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_playground_normal_card, parent, false);
        view.setTag(R.id.card_id, this);
        return new PlaygroundGameNormalHolder(view);
    }

    /**
     * Returns no view; binding goes through onCreateViewHolder and onBindViewHolder only.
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
        // Positions outside 0 to dataCount - 1 are skipped, which covers every position when the
        // list is empty.
        if (position < 0 || position > 0 + dataCount - 1) {
            return;
        }
        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, extraCardData)
                .get(position);

        configView(holder.itemView, item, position, ctx);
    }

    /**
     * Base binding runs first; only a GameInfo extra leads to the game-specific binding.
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
            PlaygroundGameNormalHolder holder = (PlaygroundGameNormalHolder) cv.getTag();

            bindGameNormal(holder, gameInfo, position);
        }
    }

    public final void bindGameNormal(final PlaygroundGameNormalHolder holder, final GameInfo
            gameInfo, final int position) {
        if (holder == null || gameInfo == null) {
            return;
        }

        // Each bind replaces the listener, so a click reports the game and position from the
        // latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onPlayerClick(gameInfo, position);
                }
            }
        });

        holder.gameIcon.displayImage(gameInfo.getImg(), R.drawable.icon_gift_default);

        holder.gameName.setText(gameInfo.getName());

        // A count of zero or less shows the no-players text instead of a number.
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
        // Two or more cover colors become the gradient stops in order; fewer keep the default
        // pair.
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
        // Devices before Jelly Bean lack setBackground, so they use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            holder.gameRoot.setBackgroundDrawable(drawable);
        } else {
            holder.gameRoot.setBackground(drawable);
        }
    }

    public static class PlaygroundGameNormalHolder extends RecyclerView.ViewHolder {
        public View gameRoot;
        public LowMemImageView gameIcon;
        public TextView gameName;
        public TextView gamePlayers;

        public PlaygroundGameNormalHolder(View v) {
            super(v);
            gameRoot = v.findViewById(R.id.ll_game_root);
            gameIcon = (LowMemImageView) v.findViewById(R.id.iv_game_icon);
            gameName = (TextView) v.findViewById(R.id.tv_game_name);
            gamePlayers = (TextView) v.findViewById(R.id.tv_game_players);

            // Square cards are sized with ITEM_HEIGHT_SQUARE rather than the ITEM_HEIGHT used by
            // the tall card.
            setItemParams(v, ITEM_HEIGHT_SQUARE);
            v.setTag(this);
        }
    }

    /**
     * Replaces any earlier listener; null disables click forwarding.
     */
    public void setItemClickListener(PlaygroundAdapter.ItemClickListener clickListener) {
        itemClickListener = clickListener;
    }
}
