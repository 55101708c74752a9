/*
 * Shows one gift-activity image inside a frame inflated from a layout, and reports taps on that
 * image to a registered listener along with the activity info last set. Callers set the info and
 * the listener, then call loadBannerImage, which sizes the image from the gift item size and
 * starts the load.
 */
package com.torrovex.lvvideo.chat.gift_v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.torrovex.lvvideo.chat.gift_v2.GiftUtils;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftActivityInfo;

import delegate.page.app.adapter.feature.bridge.GiftBannerImageListener;

public class GiftActivityBanner extends FrameLayout {

    public interface OnBannerClickListener {
        void onBannerClick(View view, GiftActivityInfo info);
    }

    /**
     * The image view from the inflated layout. When a hierarchy exists its scale type is set to
     * center-inside, so the whole picture fits inside the view without cropping.
     */
    public FrescoImageWarpper bannerImage;
    public GiftActivityInfo info;
    public OnBannerClickListener bannerClickListener;


    public GiftActivityBanner(Context context) {
        this(context, null);
    }

    public GiftActivityBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftActivityBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.gift_activity_banner, this, true);
        bannerImage = (FrescoImageWarpper) findViewById(R.id.gift_activity_banner_image);
        GenericDraweeHierarchy hierarchy = bannerImage.getHierarchy();
        if (hierarchy != null) hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        // The click handler reads info and the listener at tap time, so values set after
        // construction are used. With no listener a tap does nothing, and info is passed as null
        // if it was never set.
        bannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerClickListener != null) {
                    bannerClickListener.onBannerClick(v, info);
                }
            }
        });
    }

    // 加载活动图片
    public void loadBannerImage(String url) {

        // The image is made two gift cells wide and one cell tall. For example, a 100×120 item
        // size gives a 200×120 banner.
        int[] itemSize = GiftUtils.getGiftItemSize();
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemSize[0] * 2, itemSize[1]);
        bannerImage.setLayoutParams(layoutParams);

        bannerImage.displayImage(url, R.drawable.live_banner_default, new GiftBannerImageListener(this));
    }

    public void setGiftActivityInfo(GiftActivityInfo info) {
        this.info = info;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
    }

}
