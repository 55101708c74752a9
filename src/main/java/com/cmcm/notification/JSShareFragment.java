/*
 * Provides the share bar shown inside the web dialog and returns share outcomes to the page.
 * shareFromJson stores the page's url, image, content, callback name and allowed share types, then
 * rebinds the share views. loadShareList narrows the base list to those types through
 * shareTypeToId. doShare and onShareResult send outcomes through shareToPlatform, which turns an
 * id into a platform name and notifies the chat interface with the stored callback name.
 * reportShare logs share-bar shows and share clicks.
 */
package com.cmcm.notification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.chatcommon.R;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.fragment.DirectShareUIFragment;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.live.utils.ShareResUtil;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.login.view.util.LoadingDlgManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JSShareFragment extends DirectShareUIFragment {

    public String mUrl, mTitle;
    public VideoDataInfo videoDataInfo; // 给h5传的视频信息
    public static String SIZE = "big_or_small";
    public static int SMALL = 1;
    /**
     * Static, so the latest content parsed by any instance is what getContent returns.
     */
    public static String mContent = null;

    public LoadingDlgManager loadingDlg;

    public View mRootView;
    public View shareLayout2;

    public String callbackName;
    public String shareTypes;
    public String shareSource;

    /**
     * Logs with ad_pos 10, and shareplace becomes act: 1 when the bar is shown and 2 on a share
     * click.
     */
    public static void shareTo(String url, String title, int shareplace) {
        reportShare(url, title, 10, 0, shareplace, "", "", 0, 0, "", 0, "");
    }

    public static String getContent() {
        return mContent;
    }

    public static View getShareLayout(JSShareFragment fragment) {
        return fragment.shareLayout2;
    }

    /**
     * Turns a page-side type code into a share resource id. Any code not listed gives 0, e.g. "3"
     * gives 106 and "9" gives 0.
     */
    public final int shareTypeToId(String types) {
        int id = 0;
        switch (types) {
            case "1":
                id = 100;
                break;

            case "2":
                id = 101;
                break;

            case "3":
                id = 106;
                break;

            case "5":
                id = 109;
                break;

            case "6":
                id = 108;
                break;

            case "7":
                id = 103;
                break;

            case "8":
                id = 112;
                break;

            case "4":
                id = 111;
                break;

        }
        return id;
    }

    /**
     * shareTypes is optional and defaults to "0", which means the full base list. url, content,
     * image and callback are required. If any required key is missing, the method returns false
     * before mContent, callbackName or shareTypes change.
     */
    public boolean shareFromJson(String message) {
        if (videoDataInfo == null) {
            videoDataInfo = new VideoDataInfo("");
        }

        try {
            JSONObject obj = new JSONObject(message);
            String shareTypes = obj.optString("shareTypes", "0");

            String url = obj.getString("url");
            String content = obj.getString("content");
            String image = obj.getString("image");
            String callback = obj.getString("callback");
            videoDataInfo.Flb.access_videocapture(image, 2);
            videoDataInfo.Flb.access_shareurl(url, 2);
            videoDataInfo.build();

            JSShareFragment.mContent = content;
            callbackName = callback;
            this.shareTypes = shareTypes;

            bindShareViews(shareLayout2);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    @Override
    public VideoDataInfo getVideoInfo2() {
        return videoDataInfo;
    }

    /**
     * Returns 0 when there are no arguments or no SIZE entry, which differs from SMALL and so
     * picks the large layout.
     */
    public final int getType() {
        Bundle bundle = getArguments();

        int size = 0;
        if (bundle != null) {
            size = bundle.getInt(SIZE);
        }

        return size;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareMgr = new ShareMgr(this, getSnsType());
        // The web dialog passes only SIZE, so mUrl and mTitle stay null there and reportShare logs
        // them as empty strings.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mTitle = bundle.getString("title_text");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Assigned before delegating so the field is already set while super.onViewCreated runs.
        shareLayout2 = view.findViewById(R.id.msharelayout);
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is inflated once without a parent and reused if the fragment's view is
        // created again.
        if (mRootView == null) {
            if (getType() == SMALL) {
                mRootView = View.inflate(getActivity(), R.layout.dialog_share_watch_small, null);
            } else {
                mRootView = View.inflate(getActivity(), R.layout.dialog_share_watch, null);
            }
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Finishes and resets the share manager before the base class tears down.
        if (shareMgr != null) {
            shareMgr.notifyShareFinished();
            shareMgr.resetShare();
        }
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        showLoading(false);
    }

    /**
     * The loading dialog is created lazily. Showing is skipped if it is already up, and hiding is
     * unconditional.
     */
    public void showLoading(boolean show) {
        if (loadingDlg == null) {
            loadingDlg = new LoadingDlgManager(getActivity());
        }

        if (show) {
            if (loadingDlg != null && !loadingDlg.isShowing()) {
                loadingDlg.show(1, R.string.photostrim_tag_str_loading);
            }
        } else {
            loadingDlg.hide();
        }
    }

    @Override
    public void onShareResult(boolean succ, int shareType) {
        if (shareType == 1) {
            shareToPlatform(callbackName, 100, succ ? 1 : 0);
        }

        if (shareType == 2) {
            shareToPlatform(callbackName, 101, succ ? 1 : 0);
        }
    }

    /**
     * Every click is logged with act 2. Ids 100 and 101 wait for onShareResult to report the real
     * outcome. Every other id is reported to the page at once with the value 2 instead of 1 or 0.
     */
    @Override
    public void doShare(int shareType) {
        // upload share info anyway
        shareTo(mUrl, mTitle, 2);
        if (shareType != 100 && shareType != 101) {
            shareToPlatform(callbackName, shareType, 2);
        }
    }

    /**
     * The animation runs on the whole root view. Showing logs act 1 and makes the layout visible
     * before animating in, while hiding sets it to GONE only when the hide animation ends so the
     * slide-out stays visible.
     */
    public void animateShareBar(Boolean show) {
        Animation animation;
        if (show) {
            shareTo(mUrl, mTitle, 1);
            shareLayout2.setVisibility(View.VISIBLE);
            mRootView.requestFocus();
            animation = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(),
                    R.anim.chat_giftbar_show);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(),
                    R.anim.chat_giftbar_hide);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shareLayout2.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        mRootView.startAnimation(animation);
    }

    /**
     * Maps a share resource id to a platform name and unknown ids to "", e.g. 106 gives
     * "Instagram". Id 103 also hides the loading dialog and sends an empty name. The page callback
     * name and success value are forwarded unchanged.
     */
    public final void shareToPlatform(String param, int type, int successful) {
        String share_type = "";
        switch (type) {
            case 100:
                share_type = "Facebook";
                break;

            case 101:
                share_type = "Twitter";
                break;

            case 108:
                share_type = "Kik";
                break;

            case 109:
                share_type = "Messenger";
                break;

            case 107:
                share_type = "Skype";
                break;

            case 112:
                share_type = "Wechat";
                break;

            case 106:
                share_type = "Instagram";
                break;

            case 111:
                share_type = "Whatsapp";
                break;

            case 118:
                share_type = "Email";
                break;

            case 119:
                share_type = "Sms";
                break;

            case 110:
                share_type = "Pinterest";
                break;

            case 103:
                showLoading(false);
                break;

            case 105:
                share_type = "Snapchat";
                break;

            default:
                break;
        }
        ChatSDKUtil.getInstance().getChatInterface().notifyShareResult(getActivity(), param, share_type, successful);
    }

    /**
     * Null strings are logged as "", except cmsId, which is passed as given. The current account
     * uid is always attached.
     */
    public static void reportShare(String url, String name, int pos, int adShow, int act, String ad_id,
                                   String ad_img, int landingpage_type, int contents_type, String id, int me_act, String cmsId) {
        DualTracerImpl.newInfocAndDirectTracer("kewl_lm_activity_app")
                .putString("url", null == url ? "" : url)
                .putString("name", null == name ? "" : name)
                .putInt("ad_pos", pos)
                .putInt("ad_type", adShow)
                .putInt("act", act)
                .putString("ad_id", null == ad_id ? "" : ad_id)
                .putString("ad_img", null == ad_img ? "" : ad_img)
                .putInt("landingpage_type", landingpage_type)
                .putInt("content_type", contents_type)
                .putString("mid", null == id ? "" : id)
                .putInt("me_act", me_act)
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("cmsid", cmsId)
                .report();
    }

    @Override
    public int getShareType() {
        return 0;
    }

    @Override
    public void handleShareSuccess(boolean success) {
    }

    @Override
    public int getSnsType() {
        return 520;
    }

    @Override
    public int getShareScene() {
        return 10;
    }

    /**
     * With a non-empty shareTypes other than "0", the list is rebuilt in the order of the
     * comma-separated codes. For example "1,3" adds the entries for 100 and 106. Codes whose id
     * has no resource entry are skipped, and repeated codes add repeated entries.
     */
    @Override
    public void loadShareList() {
        if(!TextUtils.isEmpty(shareTypes) && !TextUtils.equals(shareTypes, "0")){
            String[] ids = shareTypes.split(",");
            shareResList.clear();
            HashMap<Integer, ShareResUtil.ShareResData> shareResMap = ShareResUtil.getShareResMap();

            for(String id : ids){
                if(shareResMap.get(shareTypeToId(id)) != null){
                    shareResList.add(shareResMap.get(shareTypeToId(id)));
                }
            }
        }else{
            super.loadShareList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareMgr != null) {
            shareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }
}
