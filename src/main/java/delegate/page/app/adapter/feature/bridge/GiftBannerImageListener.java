package delegate.page.app.adapter.feature.bridge;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.drawable.ScalingUtils;
import com.torrovex.lvvideo.chat.gift_v2.view.GiftActivityBanner;

/**
 * Once the gift activity banner's image has loaded, it is stretched to fill the banner.
 */
public class GiftBannerImageListener extends BaseControllerListener<Object> {
    private final GiftActivityBanner banner;

    public GiftBannerImageListener(GiftActivityBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        if (banner.bannerImage != null) {
            GenericDraweeHierarchy hierarchy = banner.bannerImage.getHierarchy();
            if (hierarchy != null) {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            }
        }
    }
}
