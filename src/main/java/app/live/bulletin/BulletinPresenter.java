/*
 * Declares the presenter operations for announcements: saving, loading, deleting, adding the shop
 * entry, toggling visibility, and reading the cached list, count and shop info. Through
 * ViewCallback it is bound to a BulletinViewCallback, which receives the outcomes.
 */
package app.live.bulletin;

import com.torrovex.video.chat.bulletin.BulletinInfo;

import app.chatroom.ViewCallback;

import java.util.List;

public interface BulletinPresenter extends ViewCallback<BulletinViewCallback> {

    BulletinInfo getLocalBulletin();

    void saveBulletin(String videoId, BulletinInfo bulletinInfo, boolean isUpdate, boolean isPublish);

    void loadBulletins();

    List<BulletinInfo.BulletinRes> getBulletinResList();

    void deleteBulletin(String bulletinId);

    void addShopBulletin(String videoId, ShopInfo shopInfo);

    int getBulletinCount();

    void setBulletinVisible(String videoId, boolean isVisible);

    ShopInfo getShopInfo();

}
