package com.app.homepage.view.card;

import android.graphics.Bitmap;

import com.app.homepage.presenter.bo.CardDataBO;
import com.app.live.activity.VideoDataInfo;
import com.app.view.ListAnimImageView;

/**
 * Events raised by video cards. SimpleVideoCardListener gives empty versions, so a host only
 * overrides what it needs.
 */
public interface OnVideoCardListener {
    /**
     * 视频卡片点击事件
     *
     * @param cardDetailInfo 视频信息模型
     * @param bp 封面图片
     * @param position 卡片所在的位置
     */
    void onVideoClick(VideoDataInfo cardDetailInfo, Bitmap bp, int position);

    /**
     * 获取列表中视图的数据
     *
     * @param urlData 模型
     */
    void onGetViewInList(ListAnimImageView.UrlData urlData);

    /**
     * The first argument is untyped, so implementations cast it themselves.
     */
    void onVideoCardError(Object categoryTabInfo, int position);

    /**
     * 卡片可见时回调
     */
    @Deprecated
    void onItemVisible(CardDataBO uploadDataBO, int adapterPosition);

    /**
     * 点击不喜欢icon
     * @param isShort 是否是短视频
     */
    void onDislikeClick(boolean isShort, VideoDataInfo cardDetailInfo, int adapterPosition);

    /**
     * 长按不喜欢icon
     */
    void onDislikeLongClick(VideoDataInfo cardDetailInfo, int position);
}
