/*
 * Shows recommended anchors as square cards in a RecyclerView, each with a name, a rounded avatar,
 * an optional level badge and a live marker. The constructor reads the corner radius once from
 * resources. onBindViewHolder fills a RecommendHolder from the bean at its position, then calls
 * applyRounding so the avatar uses that radius. The level badge appears only when
 * CalvaTraCommonFlavor.isTestMode() is true, and the live marker only when the live status is the
 * string "1".
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.CalvaTraCommonFlavor;
import com.app.homepage.view.card.BaseCard;
import com.app.letter.view.BO.RecommendAnchorsBean;
import com.app.livesdk.R;
import com.app.util.UserUtils;
import com.app.view.FrescoImageWarpper;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

/**
 * 推荐主播列表adapter
 */
public class RecommendBeautyAdapter extends RecyclerView.Adapter<RecommendBeautyAdapter.RecommendHolder> {

    public List<RecommendAnchorsBean> beans;
    public LayoutInflater inflater;
    public Context context;
    public int cornerRadius;

    public RecommendBeautyAdapter(Context context, List<RecommendAnchorsBean> beans) {
        this.inflater = LayoutInflater.from(context);
        this.beans = beans;
        this.context = context;
        // getDimension returns pixels as a float; the cast drops the fraction, so 12.75 becomes
        // 12.
        cornerRadius = (int) context.getResources().getDimension(R.dimen.general_card_corner);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendHolder holder, int position) {
        RecommendAnchorsBean bean = beans.get(position);
        // A null entry skips binding, and the recycled holder keeps whatever its views showed from
        // their last binding.
        if (bean != null) {
            holder.nameView.setText(bean.getUname());
            if (CalvaTraCommonFlavor.isTestMode()) {
                holder.levelView.setImageBitmap(UserUtils.getAnchorLevelBitMap(bean.getAnchorLevel()));
                holder.levelView.setVisibility(View.VISIBLE);
            } else {
                holder.levelView.setVisibility(View.GONE);
            }
            holder.avatarView.setImageURI(bean.getBigFace());
            applyRounding(holder.avatarView);
            // The check is a string comparison, so any other value, including null, hides the
            // marker.
            if ("1".equals(bean.getLiveStatus())) {
                holder.liveView.setVisibility(View.VISIBLE);
            } else {
                holder.liveView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecommendHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root gets no layout params from the RecyclerView here;
        // the holder then passes the view to BaseCard.setItemParams.
        View view = inflater.inflate(R.layout.chat_recommend_item, null);
        return new RecommendHolder(view);
    }

    /**
     * Builds a new hierarchy on each call and replaces the one the view had, with all four corners
     * set to cornerRadius.
     */
    public final void applyRounding(FrescoImageWarpper photo) {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).build();
        hierarchy.setRoundingParams(roundingParams);
        photo.setHierarchy(hierarchy);
    }

    public static class RecommendHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public FrescoImageWarpper avatarView;
        public ImageView levelView;
        public LinearLayout liveView;

        public RecommendHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_user_name);
            avatarView = itemView.findViewById(R.id.img_big_face);
            levelView = itemView.findViewById(R.id.layout_level);
            liveView = itemView.findViewById(R.id.img_living);
            BaseCard.setItemParams(itemView, BaseCard.ITEM_HEIGHT_SQUARE);
        }
    }
}
