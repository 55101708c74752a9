/*
 * Shows a list of games as square cards, each with a title, a cover image and a left-to-right
 * gradient footer, and opens the game match screen when a card is tapped. setData replaces the
 * contents of the games list, and binding reads that list by position. One lastClickTime, shared
 * by all rows, keeps quick repeated taps from launching twice. The static helpers expose that
 * timestamp and the context, and they resize views by overwriting their layout params.
 */
package com.cmcm.user.social.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.util.UIUtils;
import com.cm.util.PostALGDataUtil;
import com.cmcm.game.match.dao.GameBean;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.search.impl.OnVideoClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class SocialPlaygroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<GameBean> games;
    public Context mContext;

    /**
     * 113 dp is converted to pixels once, when the class loads; defaultItemSize holds the same
     * value.
     */
    public final static int itemSize = DimenUtils.dp2px(113.0F);
    public final static int defaultItemSize = itemSize;

    public OnVideoClickListener videoClickListener;
    public SocialPlaygroundAdapter(Context context) {
        mContext = context;
        games = new ArrayList<>();
    }

    // Static accessors for the adapter's state
    public static long getLastClickTime(SocialPlaygroundAdapter adapter) {
        return adapter.lastClickTime;
    }

    public static Context getContext(SocialPlaygroundAdapter adapter) {
        return adapter.mContext;
    }

    public static void applyViewSize(View view, int width, int height) {
        setViewSize(view, width, height);
    }

    /**
     * Stores the timestamp and returns it, so a caller can assign and use it in one expression.
     */
    public static long setLastClickTime(SocialPlaygroundAdapter adapter, long time) {
        adapter.lastClickTime = time;
        return time;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_social_playground_entry, parent, false);
        return new SocialPlaygroundEntryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return games == null ? 0 : games.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding when there is nothing to show for this position, e.g. position 5 when
        // there are four games.
        if(holder == null || games == null || games.size() <= position) {
            return;
        }
        if(holder instanceof SocialPlaygroundEntryViewHolder) {
            SocialPlaygroundEntryViewHolder entryViewHolder = (SocialPlaygroundEntryViewHolder)holder;
            bindEntry(entryViewHolder, position);
        }
    }

    public long lastClickTime;
    public final void bindEntry(final SocialPlaygroundEntryViewHolder holder, final int position) {
        final GameBean game = games.get(position);
        if(game == null) {
            return;
        }
        holder.gameNameView.setText(game.title);
        holder.gameCoverView.setImageURI(game.picUrl);
        // Both gradient stops default to the same theme color, which gives a flat footer; server
        // colors replace them only when exactly two are given.
        int[] colors = new int[]{UIUtils.getColor(R.color.playground_bottom_bg_color), UIUtils.getColor(R.color.playground_bottom_bg_color)};
        if(game.colors != null && game.colors.size() == 2) {
            colors[0] = game.colors.get(0);
            colors[1] = game.colors.get(1);
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        holder.bottomView.setBackground(drawable);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lastClickTime is one field for the whole adapter, so a tap on any row also
                // blocks taps on the other rows while that tap still counts as recent.
                if(CommonsSDK.isRecentEvent(lastClickTime)) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                PostALGDataUtil.postLmFunction(2);
                CalvaTraClient.getInstance().getLiveInterface().launchGameMatchAct(mContext, game);
            }
        });
    }

    public void setData(ArrayList<GameBean> games) {
        // A null list leaves the current games in place; otherwise the games are copied into this
        // adapter's own list. Callers must notify the adapter themselves, because nothing here
        // does.
        if(games == null) {
            return;
        }
        if(this.games == null) {
            this.games = new ArrayList<>();
        }
        this.games.clear();
        this.games.addAll(games);
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.videoClickListener = listener;
    }

    public static class SocialPlaygroundEntryViewHolder extends RecyclerView.ViewHolder {

        public TextView gameNameView;
        public TextView gamePlayersView;
        public SimpleDraweeView gameCoverView;
        public View bottomView;

        public SocialPlaygroundEntryViewHolder(View itemView) {
            super(itemView);
            gameNameView = (TextView) itemView.findViewById(R.id.game_name);
            gamePlayersView = (TextView)itemView.findViewById(R.id.game_players);
            gameCoverView = (SimpleDraweeView) itemView.findViewById(R.id.game_cover);
            bottomView = itemView.findViewById(R.id.ll_bottom);
            // Every entry is sized as a square with BaseCard.threeColumnCardWidth on each side,
            // not itemSize.
            setViewSize(itemView, BaseCard.threeColumnCardWidth, BaseCard.threeColumnCardWidth);
        }
    }

    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view not yet attached to a parent may have no params, so wrap_content params (-2)
            // are created before the size is forced.
            params = new ViewGroup.LayoutParams(-2, -2);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
