/*
 * Declares the view-side callbacks a BulletinPresenter reports to: the local announcement to show,
 * the loaded list with a success flag, per-operation success or failure, and shop results with an
 * operation code.
 */
package app.live.bulletin;

import com.torrovex.video.chat.bulletin.BulletinInfo;

import app.chatroom.PresenterAware;

import java.util.List;

public interface BulletinViewCallback extends PresenterAware<BulletinPresenter> {

    void showLocalBulletin(BulletinInfo bulletinInfo);

    void bulletinLoadComplete(boolean success, List<BulletinInfo.BulletinRes> resources);

    void successCallback(BulletinInfo.BulletinOps ops);

    void failureCallback(BulletinInfo.BulletinOps ops);

    void shopSuccessCallback(ShopInfo info, int ops);
}
