/*
 * Lists guard purchase stages from one GuardStageData as equal-width cells and marks which stage
 * is current. The selection lives in the data object itself. A tap stores the tapped group as its
 * current stage, rebinds every row, then tells the registered StageClickListener. Each bind
 * compares a row's type with the current stage's type to pick the text color, the background and
 * whether the tag view shows.
 */
package com.app.user.guardin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.guard.purchase.GuardStageData;

public class ChargeStageAdapter extends RecyclerView.Adapter
        <ChargeStageAdapter.ChargeStageViewHolder> {
    /**
     * The same object the caller passed in, so setCurrentStage calls made here are visible to the
     * caller too.
     */
    public final GuardStageData dataSource;
    public StageClickListener listener;
    /**
     * Left and right margin of each cell in pixels, converted from 6 dp once when the adapter is
     * built.
     */
    public int itemMargin = DensityUtil.dp(6.0F);
    public ChargeStageAdapter(GuardStageData list) {
        dataSource = list;
    }

    @Override
    public ChargeStageViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                                    final int viewType) {
        View normalView = LayoutInflater.from(AppState.getApplication())
                .inflate(R.layout.item_charge_guard, parent, false);
        ViewGroup.LayoutParams layoutParams = normalView.getLayoutParams();
        // Spread the stages evenly over the screen width
        if (layoutParams != null && layoutParams instanceof RecyclerView.LayoutParams
                && dataSource.getStages() != null && !dataSource.getStages().isEmpty()) {
            final RecyclerView.LayoutParams marginLayoutParams =
                    (RecyclerView.LayoutParams) layoutParams;
            marginLayoutParams.rightMargin = marginLayoutParams.leftMargin = itemMargin;
            // With a 1080 px screen, three stages and an 18 px margin, each cell is 1080 / 3 - 36
            // = 324 px wide, so cells plus margins fill exactly 1080 px; integer division drops
            // any remainder.
            layoutParams.width = DensityUtil.screenWidth() / dataSource.getStages().size() - 2 * itemMargin;
        }
        return new ChargeStageViewHolder(normalView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChargeStageViewHolder viewHolder, int position) {
        final GuardStageData stageData = dataSource;
        final GuardStageData.StageGroup group = dataSource.getStages().get(position);
        final GuardStageData.StageGroup currentStage = stageData.getCurrentStage();
        // Matches on type rather than identity, so any group with the current stage's type counts
        // as selected.
        boolean selected = currentStage != null && group.getType() == currentStage.getType();
        // Type 2 rows keep the same gold text and background whether selected or not; only the tag
        // view shows the selection.
        boolean isLightUp = group.getType() == 2;

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row is rebound so the previously selected cell loses its selected styling
                // too.
                stageData.setCurrentStage(group);
                notifyDataSetChanged();
                // The listener is optional; the selection still changes without one.
                if (listener != null) listener.onStageSelected(group);
            }
        });

        if (selected) {
            if (isLightUp) {
                viewHolder.nameText.setText(getStageName(group));
                viewHolder.nameText.setTextColor(Color.parseColor("#FFDDAC58"));
                viewHolder.nameText.setBackgroundResource(R.drawable.bg_guard_super_unselected);
            } else {
                viewHolder.nameText.setText(getStageName(group));
                viewHolder.nameText.setTextColor(Color.parseColor("#FFFFFFFF"));
                viewHolder.nameText.setBackgroundResource(R.drawable.bg_guard_normal_selected);
            }
            viewHolder.tagView.setVisibility(View.VISIBLE);
        } else {
            if (isLightUp) {
                viewHolder.nameText.setText(getStageName(group));
                viewHolder.nameText.setTextColor(Color.parseColor("#FFDDAC58"));
                viewHolder.nameText.setBackgroundResource(R.drawable.bg_guard_super_unselected);
            } else {
                viewHolder.nameText.setText(getStageName(group));
                viewHolder.nameText.setTextColor(Color.parseColor("#FF333333"));
                viewHolder.nameText.setBackgroundResource(R.drawable.bg_guard_unselected);
            }
            viewHolder.tagView.setVisibility(View.GONE);
        }
    }

    public static String getStageName(GuardStageData.StageGroup group) {
        Context context = AppState.getApplication();
        switch (group.getType()) {
            case 1: return context.getString(R.string.guard_stage_angel);
            case 2: return context.getString(R.string.guard_stage_super);
            case 3: return context.getString(R.string.guard_stage_knight);
            // Unknown types get an empty label rather than an error.
            default:return "";
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.getStages().size();
    }

    public interface StageClickListener {
        void onStageSelected(GuardStageData.StageGroup group);
    }

    public void setListener(StageClickListener l) {
        this.listener = l;
    }

    public static class ChargeStageViewHolder extends RecyclerView.ViewHolder {
        public ChargeStageViewHolder(View view) {
            super(view);
            rootView = view;
            nameText = view.findViewById(R.id.txt_guard);
            tagView = view.findViewById(R.id.tag_guard);
        }
        public View rootView;
        public TextView nameText;
        public View tagView;
    }

}
