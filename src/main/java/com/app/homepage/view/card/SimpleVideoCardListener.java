/*
 * Implements every OnVideoCardListener callback as a no-op, so a subclass can override just the
 * events it handles.
 */
package com.app.homepage.view.card;

import android.graphics.Bitmap;

import com.app.homepage.presenter.bo.CardDataBO;
import com.app.live.activity.VideoDataInfo;
import com.app.view.ListAnimImageView;

/**
 * Each of the six methods has an empty body, so calling one that is not overridden has no effect.
 */
public class SimpleVideoCardListener implements OnVideoCardListener{

    @Override
    public void onVideoClick(VideoDataInfo dObj, Bitmap bp, int position) {

    }

    @Override
    public void onGetViewInList(ListAnimImageView.UrlData urlData) {

    }

    @Override
    public void onVideoCardError(Object dObj, int position) {

    }

    @Override
    public void onItemVisible(CardDataBO object, int position) {

    }

    @Override
    public void onDislikeClick(boolean isShort, VideoDataInfo dObj, int position) {

    }

    @Override
    public void onDislikeLongClick(VideoDataInfo dObj, int position) {

    }
}
