/*
 * Declares the two sides of the bulletin screen. A View receives bulletins, operations, resource
 * lists with a success flag, and shop info to display. A Presenter, bound to that View through the
 * base interfaces, holds the current bulletin, shop info and resource list and takes requests
 * keyed by a video id.
 */
package com.torrovex.cmvideo.chat.bulletin;

import com.torrovex.cmvideo.chat.util.BasePresenter;
import com.torrovex.cmvideo.chat.util.BaseView;

import java.util.List;

public interface BulletinContract {

    interface View extends BaseView<Presenter> {
        void showBulletin(BulletinInfo bulletin);
        void showOps(BulletinInfo.BulletinOps ops);
        void updateOps(BulletinInfo.BulletinOps ops);
        void showResList(boolean succ, List<BulletinInfo.BulletinRes> resList);
        void showShop(BulletinShopInfo shopInfo, int videoStatus);
    }

    interface Presenter extends BasePresenter<View> {

        BulletinInfo getBulletinInfo();

        BulletinShopInfo getShopInfo();

        List<BulletinInfo.BulletinRes> getBulletinResList();

        void sendBulletin(String videoId, BulletinInfo bulletinInfo, boolean noneInit, boolean doUpdate);

        void sendShopInfo(String videoId, BulletinShopInfo bulletinShopInfo);

        void deleteBulletin();

        void requestResList(String videoId, boolean isRequest);

        void requestBulletin(String videoId);

        int getBulletinType();
    }
}
