/*
 * Pairs a view and a presenter for the video chat bulletin screen: the presenter loads bulletins
 * from local storage and the server, saves, deletes and tracks the current one, and reports each
 * outcome back through the view's callbacks. Each side is typed to the other through BaseView and
 * BasePresenter.
 */
package com.torrovex.video.chat.bulletin;

import com.torrovex.lvvideo.chat.util.BasePresenter;
import com.torrovex.lvvideo.chat.util.BaseView;

import java.util.List;

public interface BulletinContract {
    public interface View extends BaseView<Presenter> {

        void showLocalBulletin(BulletinInfo bulletinInfo);

        void refreshBulletin(BulletinInfo bulletinInfo);

        /**
         * Receives the outcome of a list refresh, with the success flag and the bulletins
         * returned.
         */
        void bulletinLoadComplete(boolean success, List<BulletinInfo.BulletinRes> brlist);

        void successCallback(BulletinInfo.BulletinOps ops);

        void failureCallback(BulletinInfo.BulletinOps ops);

        void shopSuccessCallback(BulletinShopInfo info, int type);
    }

    public interface Presenter extends BasePresenter<View> {

        void loadLocalBulletin(String videoId);

        BulletinShopInfo getShopInfo();

        /**
         * 保存公告
         */
        void saveBulletin(String videoId, BulletinInfo info, boolean needPush, boolean createBulletin);

        void saveShopBulletin(String videoId, BulletinShopInfo shopInfo);

        void deleteBulletin(String videoId, boolean isFakeLocal);

        List<BulletinInfo.BulletinRes> getBulletinList();

        void refreshBulletins();

        int getCurrentIndex();

        BulletinInfo getCurrentBulletin();
    }
}
