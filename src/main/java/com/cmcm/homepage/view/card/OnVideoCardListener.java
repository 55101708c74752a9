/*
 * Callbacks a video card can raise: a deprecated card change with a delay, a video bitmap with its
 * data and type, and an image tap.
 */
package com.cmcm.homepage.view.card;

import android.graphics.Bitmap;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.view.ListAnimImageView;

public interface OnVideoCardListener {

    @Deprecated
    void onCardChanged(CardDataBO cardBO,int delay);

    void onVideoBitmap(VideoDataInfo videoData,Bitmap videoBitmap,int type);

    void onImageTapped(ListAnimImageView.UrlData urlData);
}
