package com.cmcm.letter.view.chat;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.util.UIUtils;
import com.cmcm.chatview.R;
import com.cmcm.game.match.GameMatchReporter;
import com.cmcm.game.match.dao.GameBean;
import com.cmcm.user.fra.BaseFra;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Four-column grid of games. games must be set before the adapter binds, and mItemClickListener
 * before any item is tapped.
 */
public class GameGridFragment extends BaseFra {
    /**
     * Colour pair kept as a public constant; the adapter takes its gradient colours from each
     * GameBean instead.
     */
    public static final int[][] GradientColor = new int[][]{{0xffffec01, 0xffff5f9d}
    };
    public List<GameBean> games;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;

    public ItemClickListener mItemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the root of game_grid_view are not
        // applied.
        View ll = View.inflate(getActivity(), R.layout.game_grid_view, null);
        return ll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.game_grid_view);
        // The span count of 4 means items fill rows of four.
        layoutManager = new GridLayoutManager(view.getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new GameAdapter());
    }

    private class GameAdapter extends RecyclerView.Adapter<GameAdapter.GameViewHolder> {

        /**
         * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
         * an item.
         * <p>
         * This new ViewHolder should be constructed with a new View that can represent the items
         * of the given type. You can either create a new View manually or inflate it from an XML
         * layout file.
         * <p>
         * The new ViewHolder will be used to display items of the adapter using
         * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display
         * different items in the data set, it is a good idea to cache references to sub views of
         * the View to avoid unnecessary {@link View#findViewById(int)} calls.
         *
         * @param parent   The ViewGroup into which the new View will be added after it is bound to
         *                 an adapter position.
         * @param viewType The view type of the new View.
         * @return A new ViewHolder that holds a View of the given view type.
         * @see #getItemViewType(int)
         * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
         */
        @Override
        public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so layout_ attributes on the root of game_grid_item are
            // dropped.
            View v = View.inflate(getContext(), R.layout.game_grid_item, null);
            return new GameViewHolder(v);
        }

        /**
         * Called by RecyclerView to display the data at the specified position. This method should
         * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given
         * position.
         * <p>
         * Note that unlike {@link ListView}, RecyclerView will not call this method
         * again if the position of the item changes in the data set unless the item itself is
         * invalidated or the new position cannot be determined. For this reason, you should only
         * use the <code>position</code> parameter while acquiring the related data item inside
         * this method and should not keep a copy of it. If you need the position of an item later
         * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which will
         * have the updated adapter position.
         * <p>
         * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
         * handle effcient partial bind.
         *
         * @param holder   The ViewHolder which should be updated to represent the contents of the
         *                 item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        @Override
        public void onBindViewHolder(final GameViewHolder holder, final int position) {
            GameBean bean = games.get(position);
            holder.cover.setImageURI(bean.picUrl);
            // Both gradient stops default to the same colour, which gives a flat fill.
            int[] colors={UIUtils.getColor(R.color.playground_bottom_bg_color),UIUtils.getColor(R.color.playground_bottom_bg_color)};
            List<Integer> colorArray=bean.colors;
            // Only a list of exactly two colours overrides the default. Any other count keeps the
            // flat fill.
            if(colorArray!=null&&colorArray.size()==2)
            {
                colors[0]=colorArray.get(0);
                colors[1]=colorArray.get(1);
            }
            GradientDrawable gradientDrawable = new GradientDrawable(//设置渐变色改变方向
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors);
            // setBackground exists only from API 16; older devices need setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                holder.mask.setBackgroundDrawable(gradientDrawable);
            } else {
                holder.mask.setBackground(gradientDrawable);
            }

            holder.title.setText(bean.title);
            //click listener
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time and reported as position+2, so the first
                    // tile reports 2.
                    GameMatchReporter.reportEntrance((byte)9,position+2,games.get(position).gameid);
                    mItemClickListener.onItemClick(games.get(position));
                }
            });
        }


        @Override
        public int getItemCount() {
            // A null games list gives an empty grid instead of an exception.
            return games != null ? games.size() : 0;
        }

        /**
         * Holds the cover, title and gradient mask views so binding does no view lookups.
         */
        class GameViewHolder extends RecyclerView.ViewHolder {

            public SimpleDraweeView cover;
            public TextView title;
            public View mask;

            public GameViewHolder(View itemView) {
                super(itemView);
                cover=itemView.findViewById(R.id.game_cover);
                title = itemView.findViewById(R.id.game_title);
                mask = itemView.findViewById(R.id.mask);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(GameBean gameBean);
    }
}
