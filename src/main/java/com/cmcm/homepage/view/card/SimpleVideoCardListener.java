/*
 * Implements OnVideoCardListener with all three callbacks left empty, so a subclass need only
 * override the callbacks it uses.
 */
package com.cmcm.homepage.view.card;

import android.graphics.Bitmap;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.view.ListAnimImageView;

/**
 * 视频卡片点击监听
 */
public class SimpleVideoCardListener implements OnVideoCardListener {
    @Override
    public void onImageTapped(ListAnimImageView.UrlData urlData) {

    }

    @Override
    public void onVideoBitmap(VideoDataInfo info, Bitmap bitmap, int position) {

    }

    @Override
    public void onCardChanged(CardDataBO cardData, int position) {

    }
}
