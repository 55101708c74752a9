/*
 * Adapter for a grid of game entries. setData copies the given games into its own list. Each entry
 * shows a title, a cover image and a left-to-right gradient strip, and a tap launches the game.
 * Taps pass through a rapid-click guard and a report call before launchGame picks between an H5
 * page and the native match screen by comparing the title with three string resources. Every entry
 * uses one view type and is sized square when created.
 */
package com.app.user.social.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.game.match.dao.GameBean;
import com.app.homepage.view.card.BaseCard;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.util.PostALGDataUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import app.search.listener.SearchVideoListener;
import app.net.callback.DensityUtil;
import app.live.config.UIUtils;

import java.util.ArrayList;

public class SocialPlaygroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is 113 dp converted to pixels for the current screen density.
     */
    public static final int ITEM_SIZE = DensityUtil.dpToPx(113.0F);
    public Context context;

    public ArrayList<GameBean> games;
    /**
     * 最后点击的时间
     */
    public long lastClickTime;

    public SocialPlaygroundAdapter(Context context) {
        this.context = context;
        games = new ArrayList<>();
    }

    public void setData(ArrayList<GameBean> data) {
        // A null list is ignored and the current games stay. An empty list clears them. No notify
        // is called here, so the screen only changes once the adapter is notified.
        if (data == null) {
            return;
        }
        if (games == null) {
            games = new ArrayList<>();
        }
        games.clear();
        games.addAll(data);
    }

    public void setOnVideoClickListener(SearchVideoListener listener) {
    }

    @Override
    public int getItemCount() {
        return games == null ? 0 : games.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The view is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_social_playground_entry,
                parent, false);
        return new SocialPlaygroundEntryViewHolder(itemView);
    }

    public static class SocialPlaygroundEntryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public SimpleDraweeView coverView;
        public View bottomView;

        public SocialPlaygroundEntryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.game_name);
            TextView playersView = itemView.findViewById(R.id.game_players);
            coverView = itemView.findViewById(R.id.game_cover);
            bottomView = itemView.findViewById(R.id.ll_bottom);
            // Width and height both use BaseCard.ITEM_HEIGHT_SQUARE_3, so every entry is square.
            int badgeSize = BaseCard.ITEM_HEIGHT_SQUARE_3;
            setViewSize(itemView, badgeSize, badgeSize);
        }
    }

    public static void setViewSize(View view, int width, int height) {
        // Existing params are reused, so only their width and height change.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            // Both values are replaced at once by the given width and height.
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || games == null) {
            return;
        }

        // This guards against a position past the list, for example after setData shrank it
        // without a notify.
        if (position < games.size() && holder instanceof SocialPlaygroundEntryViewHolder) {
            bindEntryViewHolder((SocialPlaygroundEntryViewHolder) holder, position);
        }
    }

    public final void bindEntryViewHolder(SocialPlaygroundEntryViewHolder h, int position) {
        final GameBean game = games.get(position);
        if (game == null) {
            return;
        }
        h.nameView.setText(game.title);
        h.coverView.setImageURI(game.picUrl);
        //底部背景渐变色
        int[] colors = new int[2];
        // By default the strip is flat, since both ends use the same color resource.
        int backgroundColor = UIUtils.getColorById(R.color.playground_bottom_bg_color);
        colors[0] = backgroundColor;//开始颜色
        colors[1] = backgroundColor;//结束颜色
        // Colors from the game apply only when exactly two are given. One color or three leave the
        // default.
        if (game.colors != null && game.colors.size() == 2) {
            colors[0] = game.colors.get(0);//开始颜色
            colors[1] = game.colors.get(1);//结束颜色
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        h.bottomView.setBackground(drawable);
        // Each bind sets a new listener that captures this game, so a recycled view launches the
        // game it was last bound to.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //阻断快速点击
                if (CommonsSDK.isWithinRapidWindow(lastClickTime)){
                    return;
                }
                // The time is stamped before launching. lastClickTime is shared by all entries, so
                // a tap on any entry inside the window is dropped.
                lastClickTime = System.currentTimeMillis();
                //数据上报
                PostALGDataUtil.postLmFunction(2);
                launchGame(game);
            }
        });
    }

    //区分原生，H5游戏：三个H5游戏跳网页
    public final void launchGame(GameBean gameBean) {
        String name = gameBean.title;
        // Matching uses the exact title text against localized strings. A title that differs in
        // language or spelling takes the native path.
        if (TextUtils.equals(name,context.getResources().getString(R.string.ar_h5_cutcake_game))||
                TextUtils.equals(name,context.getResources().getString(R.string.ar_h5_fishing_game))||
                TextUtils.equals(name,context.getResources().getString(R.string.ar_h5_whacamole_game))){
            ActivityAct.launchH5ActivityShowLoading(context, gameBean.gameUrl,true);
        }else {
            // Every other title opens the native match screen with the whole game bean.
            LinkliveSDK.getInstance().getCalvaTraInterface().launchGameMatchAct(context, gameBean);
        }
    }

}
