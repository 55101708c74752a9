/*
 * Implements VideoListDownloadWrapper by sending feed queries to FeedPresenter, card-list edits to
 * HomePageDataWrapper, and group live-member queries to HttpManager. Each query stores the
 * caller's handler and arguments in a callback object built with this instance. buildQueryResult
 * turns a group live-members result into page items under the uid key, using HomePageDataMgr. It
 * wraps the outcome in a MsgResultInfo. On community pages it clears the uid's list first, then
 * adds title, banner and video items. It updates the stored position and calls
 * notifyDataSetChanged only when videos were added.
 */
package com.app.live.personal;

import android.os.Handler;

import com.app.common.http.HttpManager;
import com.app.common.util.UIUtils;
import com.app.dynamic.presenter.FeedPresenter;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.letter.message.GroupGetLiveMembersMessage;
import com.app.live.activity.VideoDataInfo;
import com.app.matchui.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.World.bean.WorldTitleItemBean;

import app.live.callback.personal.GroupActivityCallback;
import app.live.callback.personal.PersonalFeedCallback;
import app.live.callback.personal.PersonalFeedKeyCallback;

public class VideoListDownloadWrapperImpl extends VideoListDownloadWrapper {

    @Override
    public void queryPersonalFeed(Handler handler, int what, String uid, int amount, int user_action, int type) {
        FeedPresenter.getInstance().loadProfileFeedData(uid, what, new PersonalFeedCallback(this, handler, uid, type, what, user_action, amount));
    }

    @Override
    public void queryPersonalFeed(Handler handler, int requestId, String uid, int type, String key) {
        FeedPresenter.getInstance().loadProfileFeedData(uid, requestId, new PersonalFeedKeyCallback(this, handler, key, requestId, type));
    }

    @Override
    public void queryPlaygroundInfo(Handler mHandler, boolean inc, int VIDEO_PALYGROUND_DEFAULT, int i, int radioType) {
    }

    @Override
    public void addPlaygroundVideosTitleData(String key) {
        // The title text comes from the playground_item_video_title string resource.
        HomePageDataWrapper.getInstance().addPlaygroundTitleItem(key, UIUtils.getString(R.string.playground_item_video_title));
    }

    @Override
    public void addPersonalEmptyItem(String key) {
        HomePageDataWrapper.getInstance().addPersonalEmptyItem(key);
    }

    @Override
    public void addPersonalInsNotBindItem(String key, int index) {
        HomePageDataWrapper.getInstance().addPersonalInsNotBindItem(key, index);
    }

    @Override
    public void addPersonalInsTokenExpireItem(String key, int index) {
        HomePageDataWrapper.getInstance().addPersonalInsTokenExpireItem(key, index);
    }

    @Override
    public void queryGroupActivityCenter(Handler handler, boolean isCommunity, String key, int type, int amount, String uid, int type1) {
        GroupGetLiveMembersMessage message = new GroupGetLiveMembersMessage(key, type, amount, new GroupActivityCallback(this, handler, isCommunity, uid, type1));
        HttpManager.getInstance().send(message);
    }

    /**
     * Only errorCode 1 goes through parsing; any other code returns a MsgResultInfo with a null
     * object and result unset. On the parsing path, result starts at 1 and becomes 2 if the object
     * is null or an exception is thrown. An object that is not a GroupGetLiveMembersMessage.Result
     * leaves result at 1 and mHasData false.
     */
    public final MsgResultInfo buildQueryResult(boolean isCommunity, String uid, Object object, int errorCode) {
        MsgResultInfo msgResultInfo;
        if (errorCode == 1) {
            msgResultInfo = new MsgResultInfo();
            msgResultInfo.object = object;
            msgResultInfo.result = errorCode;
            if (object != null) {
                try {
                    if (object instanceof GroupGetLiveMembersMessage.Result) {
                        GroupGetLiveMembersMessage.Result temp = (GroupGetLiveMembersMessage.Result) object;
                        // Read before clearAll, so on community pages this is the count from
                        // before the list was emptied.
                        int type = HomePageDataMgr.getInstance().getCountOf(uid);
                        if (isCommunity) {
                            HomePageDataMgr.getInstance().clearAll(uid);
                        }
                        // Banners are added only on community pages. A title bean of type 4 comes
                        // first, then each non-null banner as card type 1068.
                        if (isCommunity && temp.bannerInfos != null && temp.bannerInfos.size() > 0) {
                            WorldTitleItemBean worldTitleItemBean = new WorldTitleItemBean(4);
                            HomePageDataMgr.getInstance().addWorldTitleItemData(uid, worldTitleItemBean);

                            for (int i = 0; i < temp.bannerInfos.size(); i++) {
                                GroupGetLiveMembersMessage.BannerInfo bannerInfo = temp.bannerInfos.get(i);
                                if (bannerInfo != null) {
                                    HomePageDataMgr.getInstance().addObjectDataByCardType(uid, bannerInfo, 1068);
                                }
                            }
                        }

                        if (temp.videos != null && temp.videos.size() > 0) {
                            // Community pages get a type 5 title bean before the videos. Null
                            // entries in the list are skipped.
                            if (isCommunity) {
                                WorldTitleItemBean worldTitleItemBean = new WorldTitleItemBean(5);
                                HomePageDataMgr.getInstance().addWorldTitleItemData(uid, worldTitleItemBean);
                            }
                            for (int i = 0; i < temp.videos.size(); i++) {
                                VideoDataInfo info = temp.videos.get(i);
                                if (info != null) {
                                    HomePageDataMgr.getInstance().addVideo(HomePageDataMgr.DataType.HOME_PAGE, uid, info);
                                }
                            }
                            msgResultInfo.mHasData = true;
                        }

                        // The position is the earlier count, plus one when videos were added. For
                        // example, a count of 3 with videos stores 4, and without videos stores 3.
                        if (msgResultInfo.mHasData) {
                            type++;
                        }
                        HomePageDataMgr.getInstance().setPosition(uid, type);
                    }

                } catch (Exception e) {
                    // Items added before the exception stay in the list. If mHasData was already
                    // set, the change notification below still fires.
                    e.printStackTrace();
                    msgResultInfo.result = 2;
                }
            } else {
                msgResultInfo.result = 2;
            }

            // Banners alone do not trigger a refresh; only added videos do.
            if (msgResultInfo.mHasData) {
                notifyDataSetChanged(uid);
            }
        } else {
            msgResultInfo = new MsgResultInfo();
            msgResultInfo.object = null;
        }

        return msgResultInfo;
    }
}
