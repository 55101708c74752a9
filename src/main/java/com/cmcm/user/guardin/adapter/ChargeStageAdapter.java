/*
 * Renders the guard charge tiers of one GuardStage as equal-width selectable tiles and keeps the
 * model's selected tier in sync with taps. The adapter reads the tier list and the current
 * selection straight from the shared GuardStage. A tap writes the new selection back into that
 * object, rebinds every row so the old tile loses its highlight, then tells the optional listener.
 * Each tile's label comes from getStageName, which maps the tier type to a localized string.
 */
package com.cmcm.user.guardin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.guardin.GuardStage;

/** 显示守护梯度的adapter */
public class ChargeStageAdapter extends RecyclerView.Adapter<ChargeStageAdapter.StageViewHolder> {
  /**
   * Optional; when null, taps still update the selection but nobody is notified.
   */
  public OnStageSelectedListener mListener;
  /**
   * Margin on each side of every tile, in pixels converted from 6dp; it is subtracted twice from
   * each tile's width.
   */
  public int itemMargin = DimenUtils.dp2px(6.0F);
  /**
   * Shared model holding both the tier list and the selected tier; code that changes it elsewhere
   * has to call notifyDataSetChanged for the tiles to follow.
   */
  public final GuardStage guardStage;

  public ChargeStageAdapter(GuardStage guardStage) {
    this.guardStage = guardStage;
  }

  @Override
  public StageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View inflate =
        LayoutInflater.from(ApplicationDelegate.getApplication())
            .inflate(R.layout.item_charge_guard, parent, false);
    // Splits the screen width evenly among the tiers with integer division. For example, a 1080 px
    // screen with 3 tiers and an 18 px margin gives 1080 / 3 - 36 = 324 px, so each tile plus its
    // two margins fills one 360 px slot. With a null or empty list the layout's own width is kept,
    // which also avoids dividing by zero.
    ViewGroup.LayoutParams params = inflate.getLayoutParams();
    // 动态修改params  使所有的item宽度一致
    if (params != null && params instanceof RecyclerView.LayoutParams) {
      if (guardStage.getChargeStages() != null && !guardStage.getChargeStages().isEmpty()) {
        ((RecyclerView.LayoutParams) params).leftMargin = itemMargin;
        ((RecyclerView.LayoutParams) params).rightMargin = itemMargin;
        params.width = DimenUtils.getScreenWidth() / guardStage.getChargeStages().size() - itemMargin * 2;
      }
    }
    return new StageViewHolder(inflate);
  }

  @Override
  public void onBindViewHolder(StageViewHolder holder, final int position) {
    final GuardStage dataStage = guardStage;
    // Rows are matched to the selection by type, not by identity, so a tier object rebuilt with
    // the same type still shows as checked.
    final GuardStage.ChargeStage stage = dataStage.getChargeStages().get(position);
    final GuardStage.ChargeStage selectedStage = dataStage.getSelectedStage();
    final boolean checked =
        selectedStage != null && stage.getType() == selectedStage.getType(); // 查看当前是否被选中
    final boolean isSuper = stage.getType() == 2;

    // The listener is replaced on every bind so it captures the tier now shown in this recycled
    // holder.
    StageViewHolder.getRootView(holder)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dataStage.setSelectedStage(stage);
                // A full refresh is needed because the previously checked tile sits at an unknown
                // position and must be redrawn unchecked.
                notifyDataSetChanged(); // 这里刷新所有, 就不刷新item了
                if (mListener != null) {
                  mListener.onStageSelected(stage);
                }
              }
            });
    // 开始显示item
    if (checked) {
      // 超级守护被选中
      if (isSuper) {
        StageViewHolder.getTextView(holder).setText(getStageName(stage));
        StageViewHolder.getTextView(holder).setTextColor(Color.parseColor("#FFDDAC58"));
        StageViewHolder.getTextView(holder).setBackgroundResource(R.drawable.bg_guard_super_unselected);
      } else {
        StageViewHolder.getTextView(holder).setText(getStageName(stage));
        StageViewHolder.getTextView(holder).setTextColor(Color.parseColor("#FFFFFFFF"));
        StageViewHolder.getTextView(holder).setBackgroundResource(R.drawable.bg_guard_normal_selected);
      }
      StageViewHolder.getTagView(holder).setVisibility(View.VISIBLE);
    } else {
      // 默认不被选中
      if (isSuper) {
        StageViewHolder.getTextView(holder).setText(getStageName(stage));
        StageViewHolder.getTextView(holder).setTextColor(Color.parseColor("#FFDDAC58"));
        StageViewHolder.getTextView(holder).setBackgroundResource(R.drawable.bg_guard_super_unselected);
      } else {
        StageViewHolder.getTextView(holder).setText(getStageName(stage));
        StageViewHolder.getTextView(holder).setTextColor(Color.parseColor("#FF333333"));
        StageViewHolder.getTextView(holder).setBackgroundResource(R.drawable.bg_guard_unselected);
      }
      // Hiding the tag explicitly matters because holders are recycled and may still show it from
      // a previously checked tier.
      StageViewHolder.getTagView(holder).setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    // Requires getChargeStages to be non-null; an empty list yields no rows.
    return guardStage.getChargeStages().size();
  }

  public void setListener(OnStageSelectedListener listener) {
    this.mListener = listener;
  }

  static class StageViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView textView;
    public View tagView;

    public StageViewHolder(View rootView) {
      super(rootView);
      this.rootView = rootView;
      this.textView = rootView.findViewById(R.id.txt_guard);
      this.tagView = rootView.findViewById(R.id.tag_guard);
    }

    public static View getRootView(StageViewHolder holder) {
      return holder.rootView;
    }

    public static View getTagView(StageViewHolder holder) {
      return holder.tagView;
    }

    public static TextView getTextView(StageViewHolder holder) {
      return holder.textView;
    }
  }

  public static OnStageSelectedListener getListener(ChargeStageAdapter adapter) {
    return adapter.mListener;
  }

  public interface OnStageSelectedListener {
    public void onStageSelected(GuardStage.ChargeStage stage);
  }

  /**
   * Resolves tier type 1, 2 or 3 to its localized name through the application context; any other
   * type returns an empty string, so the tile shows no text.
   */
  public static String getStageName(GuardStage.ChargeStage stage) {
    String stageName = "";
    final Context application = ApplicationDelegate.getApplication();
    switch (stage.getType()) {
      case 1:
        stageName = application.getString(R.string.guard_stage_angel);
        break;
      case 2:
        stageName = application.getString(R.string.guard_stage_super);
        break;
      case 3:
        stageName = application.getString(R.string.guard_stage_knight);
        break;
    }
    return stageName;
  }
}
