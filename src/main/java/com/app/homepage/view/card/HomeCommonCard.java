/*
 * Abstract base for home-page cards that share a hot label and a star border overlay. Subclasses
 * create a HomeCommonCardHolder, which looks up the label and border views, and call initLabel and
 * initBorder while binding to show or hide those views from a VideoDataInfo. initLabel picks one
 * of three label styles by the label type and routes its background through setLabelBackground,
 * which subclasses can override.
 */
package com.app.homepage.view.card;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.util.DrawableUtils;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;

import app.net.callback.DensityUtil;

public abstract class HomeCommonCard extends BaseCard {



    /**
     * Does nothing unless the data, the holder, and all of labelLayout, labelImage, labelText and
     * labelImage2 are non-null; labelLayoutBg is not checked, yet setLabelBackground uses it for
     * types 1 and 5.
     */
    public void initLabel(VideoDataInfo videoDataInfo, HomeCommonCardHolder homeCommonCardHolder) {
        if (videoDataInfo != null && homeCommonCardHolder != null && homeCommonCardHolder.labelLayout != null && homeCommonCardHolder.labelImage != null && homeCommonCardHolder.labelText != null && homeCommonCardHolder.labelImage2 != null) {
            VideoDataInfo.LabelInfo hotLabel = videoDataInfo.getHotLabel();
            // A missing or invalid label hides the layout and both images, while labelText keeps
            // whatever visibility it had before.
            if (hotLabel == null || !hotLabel.isValidType()) {
                homeCommonCardHolder.labelLayout.setVisibility(View.GONE);
                homeCommonCardHolder.labelImage.setVisibility(View.GONE);
                homeCommonCardHolder.labelImage2.setVisibility(View.GONE);
            } else if (hotLabel.type == 1) {
                homeCommonCardHolder.labelLayout.setVisibility(View.VISIBLE);
                homeCommonCardHolder.labelImage.setVisibility(View.VISIBLE);
                homeCommonCardHolder.labelImage2.setVisibility(View.GONE);
                int parseColor;
                try {
                    // Any string Color.parseColor cannot parse, including null, falls back to the
                    // fixed default color; the exception is only printed.
                    parseColor = Color.parseColor(hotLabel.color);
                } catch (Exception e) {
                    e.printStackTrace();
                    parseColor = Color.parseColor("#99000000");
                }
                // All four corners use the same 8 dp radius, converted to pixels by DensityUtil.
                float c2 = DensityUtil.dpToPx(8.0f);
                setLabelBackground(homeCommonCardHolder, DrawableUtils.getBackgroundDrawable(c2, c2, c2, c2, parseColor));
                if (TextUtils.isEmpty(hotLabel.imgUrl)) {
                    homeCommonCardHolder.labelImage.setVisibility(View.GONE);
                } else {
                    homeCommonCardHolder.labelImage.setVisibility(View.VISIBLE);
                    homeCommonCardHolder.labelImage.displayImage(hotLabel.imgUrl, 0);
                }
                if (TextUtils.isEmpty(hotLabel.text)) {
                    homeCommonCardHolder.labelText.setVisibility(View.GONE);
                } else {
                    homeCommonCardHolder.labelText.setVisibility(View.VISIBLE);
                    homeCommonCardHolder.labelText.setText(hotLabel.text);
                }
            } else if (hotLabel.type == 2) {
                homeCommonCardHolder.labelLayout.setVisibility(View.GONE);
                homeCommonCardHolder.labelImage.setVisibility(View.GONE);
                if (TextUtils.isEmpty(hotLabel.imgUrl)) {
                    homeCommonCardHolder.labelImage2.setVisibility(View.GONE);
                } else {
                    homeCommonCardHolder.labelImage2.setVisibility(View.VISIBLE);
                    homeCommonCardHolder.labelImage2.displayImage(hotLabel.imgUrl, 0);
                }
            } else if (hotLabel.type == 5) {
                if (TextUtils.isEmpty(hotLabel.text)) {
                    homeCommonCardHolder.labelLayout.setVisibility(View.GONE);
                    homeCommonCardHolder.labelImage.setVisibility(View.GONE);
                    homeCommonCardHolder.labelImage2.setVisibility(View.GONE);
                    return;
                }
                homeCommonCardHolder.labelLayout.setVisibility(View.VISIBLE);
                homeCommonCardHolder.labelImage.setVisibility(View.VISIBLE);
                homeCommonCardHolder.labelImage2.setVisibility(View.GONE);
                // The color field is used as a gradient list only if it contains a comma, such as
                // "#FF0000,#0000FF"; a single color such as "#FF0000" falls back to two copies of
                // the default.
                String gradientColors = !TextUtils.isEmpty(hotLabel.color) && hotLabel.color.contains(",") ? hotLabel.color
                        : "#99000000,#99000000";
                float c3 = DensityUtil.dpToPx(8.0f);
                setLabelBackground(homeCommonCardHolder, DrawableUtils.getBackgroundGradientDrawable(c3, c3, c3, c3, gradientColors));
                if (TextUtils.isEmpty(hotLabel.imgUrl)) {
                    homeCommonCardHolder.labelImage.setVisibility(View.GONE);
                } else {
                    homeCommonCardHolder.labelImage.setVisibility(View.VISIBLE);
                    homeCommonCardHolder.labelImage.displayImage(hotLabel.imgUrl, 0);
                }
                if (TextUtils.isEmpty(hotLabel.text)) {
                    homeCommonCardHolder.labelText.setVisibility(View.GONE);
                } else {
                    homeCommonCardHolder.labelText.setVisibility(View.VISIBLE);
                    homeCommonCardHolder.labelText.setText(hotLabel.text);
                }
            } else {
                homeCommonCardHolder.labelLayout.setVisibility(View.GONE);
                homeCommonCardHolder.labelImage.setVisibility(View.GONE);
                homeCommonCardHolder.labelImage2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * labelLayoutBg must be non-null here, because initLabel's null checks do not cover this view.
     */
    public void setLabelBackground(HomeCommonCardHolder homeCommonCardHolder, Drawable drawable) {
        homeCommonCardHolder.labelLayoutBg.setBackground(drawable);
    }


    /**
     * The border image shows only when the data has an image url and CommonsSDK reports a
     * high-memory device; otherwise it is hidden, and nothing changes if the holder has no
     * starBorder view.
     */
    public void initBorder(VideoDataInfo videoDataInfo, HomeCommonCardHolder homeCommonCardHolder) {
        if (videoDataInfo != null && homeCommonCardHolder != null && homeCommonCardHolder.starBorder != null) {
            if (!TextUtils.isEmpty(videoDataInfo.getImageUrl()) && CommonsSDK.isHighMemory()) {
                homeCommonCardHolder.starBorder.setVisibility(View.VISIBLE);
                homeCommonCardHolder.starBorder.displayImage(videoDataInfo.getImageUrl(), 0);
                return;
            }
            homeCommonCardHolder.starBorder.setVisibility(View.GONE);
        }
    }



    /**
     * Each view is looked up by id and may be null if the layout lacks it, which is why the init
     * methods check for null before use.
     */
    public static class HomeCommonCardHolder  extends RecyclerView.ViewHolder{
        public View labelLayout;
        public View labelLayoutBg;
        public FrescoImageWarpper labelImage;
        public TextView labelText;
        public FrescoImageWarpper labelImage2;
        public LowMemImageView starBorder;
        public HomeCommonCardHolder(View v) {
            super(v);
            labelLayout = v.findViewById(R.id.label_layout);
            labelLayoutBg = v.findViewById(R.id.label_layout_bg);
            labelImage = v.findViewById(R.id.label_img);
            labelText = v.findViewById(R.id.label_txt);
            labelImage2 = v.findViewById(R.id.label_img_2);
            starBorder = v.findViewById(R.id.star_border);
        }
    }
}
