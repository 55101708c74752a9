/*
 * Callback contract for card clicks, carrying type, data and position, and for cards being shown.
 */
package com.app.homepage.view.card;

import com.app.homepage.presenter.bo.CardDataBO;

public interface OnCardListener {
    /**
     * 卡片点击回调，带位置信息
     */
    void onCardClick(byte type, Object data,int position);

    /**
     * 卡片显示时回调
     */
    void onCardShow(int position, CardDataBO cardBO);
}
