/*
 * Provides a shared ViewHolder and binding helpers for home cards that show a hot label and a star
 * border over a video item. HomeCommonCardHolder looks up the label and border views. bindLabel
 * turns the label parsed from a VideoDataInfo into one of three display states, and bindStarBorder
 * shows the border image only while memory is above a threshold. The class is abstract and
 * implements neither createViewHolder nor bindViewHolder itself.
 */
package com.cmcm.homepage.view.card;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.util.DrawableUtils;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.LowMemImageView;

public abstract class HomeCommonCard extends BaseCard {

    /**
     * bindLabel and bindStarBorder use these fields without null checks, so any layout used with
     * them needs all these view ids.
     */
    public static class HomeCommonCardHolder extends RecyclerView.ViewHolder{

        public View labelLayout;
        public FrescoImageWarpper labelImage;
        public TextView labelText;
        public FrescoImageWarpper labelImage2;
        public LowMemImageView starBorder;

        public HomeCommonCardHolder(View itemView) {
            super(itemView);
            labelLayout = itemView.findViewById(R.id.label_layout);
            labelImage = (FrescoImageWarpper) itemView.findViewById(R.id.label_img);
            labelText = (TextView) itemView.findViewById(R.id.label_txt);
            labelImage2 = (FrescoImageWarpper) itemView.findViewById(R.id.label_img_2);
            starBorder = (LowMemImageView) itemView.findViewById(R.id.star_border);
        }

        /**
         * Overrides only the height; when the view has no params yet, match-parent params are
         * created first so the height can still be applied.
         */
        public void setViewHeight(View view,int height){
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if(params == null)
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * bindLabel sets the pill background through this method.
     */
    public void setLabelBackground(HomeCommonCardHolder holder,Drawable drawable){
        holder.labelLayout.setBackground(drawable);
    }

    public void bindLabel(final VideoDataInfo data,HomeCommonCardHolder holder) {
        if (data == null || holder == null)
            return;
        // A missing or invalid label hides both label forms and stops there.
        VideoDataInfo.LabelInfo labelInfo = data.parseHotLabel();
        if (labelInfo == null || !labelInfo.isValid()) {
            holder.labelLayout.setVisibility(View.GONE);
            holder.labelImage2.setVisibility(View.GONE);
            return;
        }
        // Type 1 is a rounded colored pill whose icon and text are each hidden on their own when
        // empty; type 2 shows only the standalone labelImage2; any other type hides both.
        if (labelInfo.type == 1) {
            holder.labelLayout.setVisibility(View.VISIBLE);
            holder.labelImage2.setVisibility(View.GONE);
            int bgColor;
            // Any parse failure, including a null or malformed color string, falls back to a fixed
            // default color instead of aborting the bind.
            try {
                bgColor = Color.parseColor(labelInfo.color);
            } catch (Exception e) {
                e.printStackTrace();
                bgColor = Color.parseColor("#99000000");
            }
            // 8dp is converted to pixels and used for all four corner radii.
            float radius = DimenUtils.dp2px(8f);
            Drawable bgDrawable = DrawableUtils.getRoundRectDrawable(radius, radius, radius, radius, bgColor);
            setLabelBackground(holder,bgDrawable);
            if (TextUtils.isEmpty(labelInfo.img)) {
                holder.labelImage.setVisibility(View.GONE);
            } else {
                holder.labelImage.setVisibility(View.VISIBLE);
                holder.labelImage.displayImage(labelInfo.img, 0);
            }
            if (TextUtils.isEmpty(labelInfo.text)) {
                holder.labelText.setVisibility(View.GONE);
            } else {
                holder.labelText.setVisibility(View.VISIBLE);
                holder.labelText.setText(labelInfo.text);
            }
        } else if (labelInfo.type == 2) {
            holder.labelLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(labelInfo.img)) {
                holder.labelImage2.setVisibility(View.GONE);
            } else {
                holder.labelImage2.setVisibility(View.VISIBLE);
                holder.labelImage2.displayImage(labelInfo.img, 0);
            }
        } else {
            holder.labelLayout.setVisibility(View.GONE);
            holder.labelImage2.setVisibility(View.GONE);
        }
    }

    /**
     * The border shows only when the image URL is non-empty and CommonsSDK reports memory above
     * its threshold; otherwise it is set to GONE, so a recycled holder never keeps an old border.
     */
    public void bindStarBorder(VideoDataInfo info, HomeCommonCardHolder holder){
        if(!TextUtils.isEmpty(info.getImageUrl()) && CommonsSDK.isMemoryAboveThreshold()){
            holder.starBorder.setVisibility(View.VISIBLE);
            holder.starBorder.displayImage(info.getImageUrl(), 0);
        }else {
            holder.starBorder.setVisibility(View.GONE);
        }
    }

}
