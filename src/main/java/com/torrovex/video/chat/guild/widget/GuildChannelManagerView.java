/*
 * Wraps the slot list in a FrameLayout that loads its own data and relays row clicks. Clicks flow
 * from the adapter to this view and on to clickListener. Data comes from a ShowListLoader created
 * with this view as its listener. setGuildInfo starts a fetch, and onShowListLoaded pushes the
 * result into the adapter and scrolls to the first live slot. An item decoration reserves a left
 * gutter and draws each slot's begin time there, plus the end time under the last slot.
 */
package com.torrovex.video.chat.guild.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;

import app.net.callback.DensityUtil;
import app.guild.channel.ShowItem;
import app.guild.channel.ShowList;
import app.guild.channel.ShowListListener;
import app.guild.channel.ShowListLoader;

import java.util.List;

public class GuildChannelManagerView extends FrameLayout
        implements GuildChannelManagerAdapter.ItemActionListener, ShowListListener {

    public RecyclerView recyclerView;
    public GuildChannelManagerAdapter adapter;
    public GuildChannelManagerAdapter.ItemActionListener clickListener;
    public ShowListLoader presenter;

    public GuildChannelManagerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs the recycler setup before the presenter, so adapter and recyclerView already exist
     * when setGuildInfo can first be called.
     */
    public GuildChannelManagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public final void init() {
        initRecycler();
        initPresenter();
    }

    public final void initPresenter() {
        presenter = new ShowListLoader(this);
    }

    public final void initRecycler() {
        // Inflates the content layout into this view itself, which must happen before findViewById
        // can find the recycler.
        inflate(getContext(), R.layout.layout_guild_room_admin_content, this);
        recyclerView = findViewById(R.id.layout_guild_room_manager_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new AdminItemDecoration());
        adapter = new GuildChannelManagerAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void setGuildInfo(String guildId, String guildName) {
        presenter.fetchShowList(guildId, guildName);
    }

    /**
     * A null or empty list is ignored here, so the current rows stay.
     */
    public void setItems(List<ShowItem> showItems) {
        if (showItems == null || showItems.isEmpty()) return;

        if (adapter != null) {
            adapter.setItems(showItems);
        }
    }

    @Override
    public void onEnterRoom(View view, int position, ShowItem showItem) {
        if (clickListener != null) {
            clickListener.onEnterRoom(view, position, showItem);
        }
    }

    @Override
    public void onSelectBroadcasterClick(View view, int position, ShowItem showItem) {
        if (clickListener != null) {
            clickListener.onSelectBroadcasterClick(view, position, showItem);
        }
    }

    @Override
    public void onDeleteClick(View view, int position, ShowItem showItem) {
        if (clickListener != null) {
            clickListener.onDeleteClick(view, position, showItem);
        }
    }

    @Override
    public void onChangeBroadcasterClick(View view, int position, ShowItem showItem) {
        if (clickListener != null) {
            clickListener.onChangeBroadcasterClick(view, position, showItem);
        }

    }

    /**
     * Unlike setItems, an empty loaded list is accepted and clears the rows; only a null list or
     * null items are skipped. Scrolling runs after the items are set so that getLivingIndex sees
     * the new list.
     */
    @Override
    public void onShowListLoaded(ShowList showList) {
        if (showList != null) {
            List<ShowItem> showItems = showList.getItems();
            if (showItems == null) return;

            if (adapter != null) {
                adapter.setItems(showItems);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(adapter.getLivingIndex());
                }
            }
        }
    }

    public void setOnGuildRoomClickListener(GuildChannelManagerAdapter.ItemActionListener listener) {
        clickListener = listener;
    }


    public static GuildChannelManagerAdapter getAdapter(GuildChannelManagerView view) {
        return view.adapter;
    }

    /**
     * Draws time labels in the 60dp left gutter that getItemOffsets reserves.
     */
    public class AdminItemDecoration extends RecyclerView.ItemDecoration {

        public Paint paint;

        public AdminItemDecoration() {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#999999"));
            paint.setTextSize(DensityUtil.spToPx(14));
        }

        /**
         * Right-aligns the label 8dp to the left of the given x. For example, with left 180px,
         * text width 40px and 8dp = 24px, drawing starts at x = 116. The baseline is a quarter of
         * the font height below top.
         */
        public final void drawLabel(Canvas canvas, String label, int left, int top) {

            if (paint == null || TextUtils.isEmpty(label) || canvas == null) return;

            canvas.save();
            float strLength = paint.measureText(label);
            float fontTotalHeight = paint.descent() - paint.ascent();
            canvas.drawText(label, left - strLength - DensityUtil.dpToPx(8), top + fontTotalHeight / 4, paint);
            canvas.restore();
        }


        /**
         * Every row gets the 60dp left gutter. The first row also gets 30dp on top and the last
         * row 30dp at the bottom. In a one-item list only the first branch matches, so that row
         * gets the top padding but not the bottom.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(DensityUtil.dpToPx(60), DensityUtil.dpToPx(30), 0, 0);
            } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.set(DensityUtil.dpToPx(60), 0, 0, DensityUtil.dpToPx(30));
            } else {
                outRect.set(DensityUtil.dpToPx(60), 0, 0, 0);
            }
        }

        /**
         * Labels are drawn only for rows currently attached, looked up in the adapter's items by
         * adapter position. Each row shows its begin time at its top edge, and the last row also
         * shows its end time at its bottom edge.
         */
        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);

            if (GuildChannelManagerView.getAdapter(GuildChannelManagerView.this) == null
                    || getAdapter(GuildChannelManagerView.this).isEmpty()) {
                return;
            }

            int childCount = parent.getChildCount();
            List<ShowItem> showItemList = getAdapter(GuildChannelManagerView.this).getItems();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child != null) {
                    int childAdapterPosition = parent.getChildAdapterPosition(child);
                    ShowItem showItem = showItemList.get(childAdapterPosition);
                    if (showItem != null) {
                        int left = child.getLeft();
                        int top = child.getTop();
                        drawLabel(c, showItem.getBeginTime(), left, top);

                        if (childAdapterPosition == state.getItemCount() - 1) {
                            drawLabel(c, showItem.getEndTime(), left, child.getBottom());
                        }
                    }
                }
            }


        }


    }


}
