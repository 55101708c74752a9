/*
 * Shows the user's fan tags as a two-column grid of cards, with each card marked as worn, as the
 * current host's tag, or plain, along with level and experience figures. updateTags stores the
 * list and host id, which the inner adapter reads on every bind. Each bound card stores its item
 * as the container's tag, and clicks come back to the outer view's onClick. A click either shows a
 * toast for the host's unowned tag or asks FansTagManager to flip that tag's chosen state. onClick
 * itself changes no list entry or view.
 */
package com.app.user.fansTag;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.fans.FansTagManager;
import app.fans.model.FansTagItem;

import java.util.List;

public class MyFansTagGridView extends FrameLayout implements View.OnClickListener {

    public GridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * Read only once, when the layout manager is built in the constructor, so changing it later
     * does not change the column count.
     */
    public int spanCount = 2;
    public FansTagAdapter adapter;

    /**
     * Shared with the adapter, which reads it on every count and bind; while null, the grid shows
     * no cards.
     */
    public List<FansTagItem> tags;
    public Resources resources;
    /**
     * Compared with each item's tag uid, both when binding a card and when handling a click.
     */
    public String currentHostId;

    public MyFansTagGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFansTagGridView(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        resources = AppState.getApplication().getResources();

        recyclerView = new RecyclerView(context);
        recyclerView.setClipChildren(false);
        addView(recyclerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // With no item animator, rebinding after notifyDataSetChanged happens without change
        // animations.
        recyclerView.setItemAnimator(null);
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FansTagAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The host id is stored even when the list is null, so the old items stay but are drawn
     * against the new host on their next bind.
     */
    public void updateTags(List<FansTagItem> tagList, String currentHostId) {
        this.currentHostId = currentHostId;

        if (tagList == null)
            return;
        tags = tagList;
        // Every row is rebound, because any card's state or figures may differ in the new list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the card container carries a FansTagItem as its tag, and bindItem sets it.
        if (v.getId() == R.id.container && v.getTag() instanceof FansTagItem) {
            FansTagItem fansTagItem = (FansTagItem) v.getTag();

            // The host's tag at level -1 cannot be selected; a long toast is shown instead.
            if (TextUtils.equals(fansTagItem.getTagUid(), currentHostId)
                    && fansTagItem.getTagLevel() == -1)
                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.fanstag_send_gift_to_get, Toast.LENGTH_LONG);
            else
                FansTagManager.getInstance().updateTagSelection(fansTagItem.getTagUid(),
                        !fansTagItem.isChosen());
        }
    }

    public class FansTagAdapter extends RecyclerView.Adapter<FansTagViewHolder> {
        public LayoutInflater inflater;

        public FansTagAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public FansTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.fanstag_board_item, parent, false);
            return new FansTagViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull FansTagViewHolder holder, int position) {
            if (holder == null)
                return;
            bindItem(holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull FansTagViewHolder holder, int position,
                                     @NonNull List<Object> payloads) {
            // No payloads means a full bind, as RecyclerView expects for this overload.
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
                return;
            }

            for (Object payload : payloads) {
                if (payload == null || !(payload instanceof String))
                    continue;
                getItem(position);
            }
        }

        @Override
        public int getItemCount() {
            return tags != null ? tags.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holders are recycled, so the not-owned text and the info layout are reset to their
         * defaults before the case checks.
         */
        public void bindItem(@NonNull FansTagViewHolder holder, int position) {
            FansTagItem item = tags.get(position);

            holder.notHaveText.setVisibility(GONE);
            holder.infoLayout.setVisibility(VISIBLE);
            holder.container.setBackgroundResource(item.isChosen() ? R.drawable.fanstag_select_bg
                    : R.drawable.fanstag_unselect_bg);
            // The chosen case is checked first, so a worn tag that belongs to the host shows the
            // wear label, not the host label.
            if (item.isChosen()) {
                holder.tagText.setVisibility(VISIBLE);
                holder.tagText.setText(R.string.fanstag_wear);
                holder.tagText.setBackgroundResource(R.drawable.fanstag_flag_purple);
            } else if (TextUtils.equals(item.getTagUid(), currentHostId)){
                holder.tagText.setVisibility(VISIBLE);
                holder.tagText.setText(R.string.fanstag_current_host);
                holder.tagText.setBackgroundResource(R.drawable.fanstag_flag_gray);
                // Level -1 marks a host tag the user lacks: the info block is hidden and the
                // not-owned text is shown in its place.
                if (item.getTagLevel() == -1) {
                    holder.notHaveText.setVisibility(VISIBLE);
                    holder.infoLayout.setVisibility(GONE);
                }
            } else
                holder.tagText.setVisibility(INVISIBLE);

            holder.fansTagView.setData(item);
            // The figures are filled only while the info layout is visible; when it is hidden, its
            // views are left as they were.
            if (holder.infoLayout.getVisibility() == VISIBLE) {
                holder.levelText.setText(resources.getString(R.string.fanstag_level, item.getTagLevel() + ""));
                if (item.getTagExpMax() != 0) {
                    // The percentage is computed in float before the int cast, e.g. cur 30 and max
                    // 120 give 30*100/120 = 25. A max of 0 takes the else branch and shows 0.
                    holder.progressBar.setProgress((int) ((float) item.getTagExpCur() * 100 / item.getTagExpMax()));
                    holder.progressBar.setMax(100);
                } else {
                    holder.progressBar.setProgress(0);
                }
                holder.progressText.setText(item.getTagExpCur() + "");
                holder.totalText.setText("/" + item.getTagExpMax());

                holder.secondProgressText.setText(item.getDayExpCur() + "");
                holder.secondTotalText.setText("/" + item.getDayExpMax());

                // The arrow appears only when the daily experience drop is positive.
                if (item.getDayExpDown() > 0)
                    holder.arrow.setVisibility(VISIBLE);
                else
                    holder.arrow.setVisibility(GONE);

                // The progress numbers are purple on a worn tag and grey otherwise, matching the
                // card background.
                if (item.isChosen()) {
                    holder.progressText.setTextColor(resources.getColor(R.color.common_purple));
                    holder.secondProgressText.setTextColor(resources.getColor(R.color.common_purple));
                } else {
                    holder.progressText.setTextColor(resources.getColor(R.color.common_grey));
                    holder.secondProgressText.setTextColor(resources.getColor(R.color.common_grey));
                }
            }

            // The item is stored on the container before the listener is attached, so onClick can
            // read it back from the clicked view.
            holder.container.setTag(item);
            holder.container.setOnClickListener(MyFansTagGridView.this);
        }

        /**
         * Returns null when there is no list or when the position is at or past the end.
         */
        public FansTagItem getItem(int position) {
            if (tags != null && tags.size() > position)
                return tags.get(position);
            return null;
        }
    }

    /**
     * Looks up each card's child views once, when the card is inflated, so binding does not search
     * the layout again.
     */
    public static class FansTagViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView tagText;
        public FansTagView fansTagView;
        public TextView notHaveText;

        public View infoLayout;
        public TextView levelText;
        public ProgressBar progressBar;
        public TextView progressText;
        public TextView totalText;
        public View arrow;
        public TextView secondProgressText;
        public TextView secondTotalText;

        public FansTagViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            tagText = itemView.findViewById(R.id.tagText);
            fansTagView = itemView.findViewById(R.id.fansTagView);
            notHaveText = itemView.findViewById(R.id.fansTagNotHave);

            infoLayout = itemView.findViewById(R.id.fansTagInfoLayout);

            levelText = itemView.findViewById(R.id.fLevel);
            progressBar = itemView.findViewById(R.id.progressBar);

            progressText = itemView.findViewById(R.id.fProgressTv);
            totalText = itemView.findViewById(R.id.fTotalTv);
            arrow = itemView.findViewById(R.id.fArrow);

            secondProgressText = itemView.findViewById(R.id.sProgressTv);
            secondTotalText = itemView.findViewById(R.id.sTotalTv);
        }
    }

}
