/*
 * Shows a clickable banner image with 4dp rounded corners and reports clicks to an optional
 * listener together with the gift item that was last set. The constructor inflates the layout into
 * this FrameLayout, finds the image and wires its click handler. loadBanner then sizes the image
 * from the popup size and loads a URL over a default placeholder. The image is scaled
 * CENTER_INSIDE until the final image arrives, then stretched with FIT_XY. The item and the
 * listener are read only when a click happens, so they can be set before or after a load.
 */
package com.torrovex.video.chat.gift_v2.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.torrovex.video.chat.gift_v2.GiftUtils;

import app.live.gift.GiftItem;
import app.net.callback.DensityUtil;

public class GiftActivityBanner extends FrameLayout {
    public FrescoImageWarpper image;
    public GiftItem giftActivityInfo;
    public OnBannerClickListener onBannerClickListener;

    public interface OnBannerClickListener {
        void onBannerClick(View v, GiftItem giftInfo);
    }

    public GiftActivityBanner(Context context) {
        this(context, null);
    }

    public GiftActivityBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftActivityBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so the inflated views become children of this view; findViewById
        // on the next line depends on that.
        LayoutInflater.from(context).inflate(R.layout.gift_activity_banner, this, true);
        image = (FrescoImageWarpper) findViewById(R.id.gift_activity_banner_image);
        float radius = DensityUtil.dpToPx(4.0F);
        image.setRadius(radius, radius, radius, radius);
        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        if (hierarchy != null) {
            // CENTER_INSIDE is only the starting scale type; onFinalImageSet switches it to FIT_XY
            // once a real image is in place.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        }

        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerClickListener != null){
                    // Passes whatever item is set at click time, which is null if
                    // setGiftActivityInfo was never called.
                    onBannerClickListener.onBannerClick(v, giftActivityInfo);
                }
            }
        });
    }

    public void loadBanner(String url){
        int popupSize[] = GiftUtils.getPopupSize();
        // The existing params object is changed in place before the load starts. For example, a
        // popup size of {300, 120} makes the image 600 by 120.
        FrameLayout.LayoutParams lp = (LayoutParams) image.getLayoutParams();
        lp.width = popupSize[0] * 2;
        lp.height = popupSize[1];

        image.displayImage(url, R.drawable.live_banner_default, new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                // After one successful load the FIT_XY scale type stays for later loads, because
                // nothing resets it to CENTER_INSIDE.
                if (image != null) {
                    GenericDraweeHierarchy hierarchy = image.getHierarchy();
                    if (hierarchy != null) {
                        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                    }
                }
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            // A failed load leaves the scale type unchanged, so the placeholder or an earlier
            // image keeps the current scaling.
            @Override
            public void onFailure(String id, Throwable throwable) {

            }

            @Override
            public void onRelease(String id) {

            }
        });
    }

    public void setGiftActivityInfo(GiftItem giftActivityInfo) {
        this.giftActivityInfo = giftActivityInfo;
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }
}
