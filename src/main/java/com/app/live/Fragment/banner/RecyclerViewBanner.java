package com.app.live.Fragment.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * The widget banner showing this package's slides: it shows any UrlHolder's image, and a click goes
 * only to the listener (these slides are no home banner with a page of their own).
 */
public class RecyclerViewBanner extends com.app.widget.banner.RecyclerViewBanner {

    public interface OnBannerClickListener extends BannerClickListener {
    }

    public RecyclerViewBanner(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setBannerData(BannerData bannerData) {
        if (bannerData == null) {
            return;
        }
        // The widget banner keeps its slides as UrlHolders and reads nothing else of them.
        com.torrovex.tasksystem.banner.BannerData slides = new com.torrovex.tasksystem.banner.BannerData();
        slides.data = bannerData.data == null ? new ArrayList() : (ArrayList) bannerData.data;
        setBannerData(slides);
    }

    public void notifyAdapterChanged() {
        notifyDataChanged();
    }
}
