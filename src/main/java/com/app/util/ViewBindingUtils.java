/*
 * Data Binding adapters that let layout XML set attributes on custom user views. Each adapter
 * passes the bound value straight to the view's own setter.
 */
package com.app.util;

import androidx.databinding.BindingAdapter;

import com.app.user.account.AccountInfo;
import com.app.user.view.GenderAgeView;
import com.app.user.view.PhotoBanner;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class ViewBindingUtils {

    /**
     * Because of requireAll, this adapter applies only when both age and gender are bound on the
     * view.
     */
    @BindingAdapter(requireAll = true, value = {"age", "gender"})
    public static void setAgeGender(GenderAgeView ageGenderView, String age, String gender){
        ageGenderView.setAgeAndGender(age, gender);
    }

    @BindingAdapter("poster")
    public static void setDataToPhotoBanner(PhotoBanner photoBanner,ArrayList<AccountInfo.PosterItem> posterItems) {
        photoBanner.setData(posterItems);
    }

    @BindingAdapter("dotpaddingbottom")
    public static void setDotPaddingBottomToPhotoBanner(PhotoBanner photoBanner,int paddingBottom) {
        photoBanner.setDotPaddingBottom(paddingBottom);
    }

    @BindingAdapter("shadowHeight")
    public static void setPhotoBannerShadowHeight(PhotoBanner photoBanner,int shadowHeight) {
        photoBanner.setShadowBottomHeight(shadowHeight);
    }

    /**
     * A LowMemImageView with only imageUrl bound gets placeholder 0. The two-attribute adapter
     * below is for RoundImageView and needs placeDrawableId as well.
     */
    @BindingAdapter("imageUrl")
    public static void setImageUrlToLowMemImageView(LowMemImageView imageView,String url) {
        imageView.displayImage(url, 0);
    }

    @BindingAdapter(requireAll = true,value = {"imageUrl","placeDrawableId"})
    public static void setImageUrlToRoundImageView(RoundImageView imageView,String url,int placeHolder) {
        imageView.displayImage(url, placeHolder);
    }
}
