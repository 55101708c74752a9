/*
 * Shows one square picture cell of a post. The setters store the image URL, the cell size, the
 * post and the full picture list, and onBindViewHolder reads them to load the image with a
 * placeholder, round its corners and size it. When a picture list is present, a tap records an
 * event for the post and then opens the image viewer over the whole list.
 */
package com.app.follow.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.bean.DynamicBean;
import com.app.follow.fragment.DynamicChildFragment;
import com.app.homepage.R;
import com.app.homepage.view.card.BaseCard;
import com.app.livesdk.LinkliveSDK;
import com.app.util.PostALGDataUtil;
import com.app.view.FrescoImageWarpper;

import java.util.ArrayList;
import java.util.List;

public class DynamicPicCard extends BaseCard {
    public View itemView;
    public DynamicBean bean;
    public String imageUrl;
    public int imageHeight;
    public List<String> picUrls;

    public void setBean(DynamicBean mBean) {bean = mBean;}

    public void setImageUrlAndHeight(String imageUrl , int imageHeight) {
        this.imageUrl = imageUrl;
        this.imageHeight = imageHeight;
    }
    public void setPicUrls(List<String> picUrls){
        // The previously stored list is emptied in place before the new reference is kept, so
        // other code still holding that list object sees it empty.
        if(this.picUrls!=null){
            this.picUrls.clear();
        }
        this.picUrls = picUrls;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String listname, Context ctx) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context ctx, String listname) {
        itemView = LayoutInflater.from(ctx).inflate(R.layout.dynamic_pic_item, parent, false);
        itemView.setTag(R.id.card_id, this);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, final Context ctx, String listname) {
        Object tag = holder.itemView.getTag();
        if (tag == null || !(tag instanceof ViewHolder)) {
            return;
        }
        ViewHolder holder1 = (ViewHolder) holder.itemView.getTag();

        holder1.image.displayImage(imageUrl, R.drawable.bg_img_e8e8e8);
        int r = (int) ctx.getResources().getDimension(R.dimen.radius_6);
        holder1.image.setRadius(r, r, r, r);
        // With no picture list, no tap handler is set here, and a recycled view keeps any handler
        // an earlier bind gave it.
        if (picUrls != null && picUrls.size() > 0) {
            holder1.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PostALGDataUtil().dynamicDataPost(bean.getFeed_id(), bean.getUser_id(), bean.getC(), bean.getD(), DynamicChildFragment.TAG, 15, true);
                    // position is used as the start index into picUrls, so the card's position
                    // must match the picture's index in that list.
                    LinkliveSDK.getInstance().getCalvaTraInterface().launchShowImageActivity(ctx, (ArrayList) picUrls, position);
                }
            });
        }
        // The cast needs the parent RecyclerView to use a GridLayoutManager; width and height both
        // take imageHeight, so the cell is square.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder1.image.getLayoutParams();
        lp.height = imageHeight;
        lp.width = imageHeight;
        holder1.image.setLayoutParams(lp);


    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public FrescoImageWarpper image;

        /**
         * Stores itself as the row's plain tag, which onBindViewHolder checks before binding.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.dynamic_pic);
            itemView.setTag(this);
        }
    }
}
