/*
 * Declares the operations a gift panel fragment exposes. It is generic over the gift type T, so
 * onGiftSelected receives a concrete IGiftComBo subtype; the other methods take or return no gift.
 */
package com.torrovex.video.chat.activity;

import com.torrovex.lvvideo.chat.gift_v2.bean.IGiftComBo;

public interface IGiftFragmentOperation<T extends IGiftComBo> {

    /**
     * 获取官方ID
     */
    public int getOfficialId();

    /**
     * 是否显示礼物的Fragment
     */
    public boolean isPanelShowing();

    /**
     * 刷新界面
     */
    public void refreshPanel();

    /**
     * 清空Fragment选择项
     */
    public void clearSelection();

    /**
     * 选中礼物
     */
    public void onGiftSelected(T giftInfo);

    /**
     * 打开首充（礼物面板的首充条）
     */
    public void gotoGarteVia();

    /**
     * 打开 Fentetra 礼物页
     */
    public void openFentetra();

}
