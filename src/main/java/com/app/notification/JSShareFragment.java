/*
 * Shows a share panel driven by a web page's JSON request and reports each share's outcome back to
 * that page. onCreate builds the ShareMgr and reads the landing url and title from the arguments.
 * onCreateView picks the small or large layout, and onViewCreated finds the panel that show()
 * animates. initShareFromJson then fills the video info, the static share text, the JS callback
 * name and the optional channel list, which initialShareData uses to choose the channels on offer.
 * Share outcomes arrive in onShareSuccess and onResult and go through callJSShareResult, which
 * calls the named JS function on the host activity.
 */
package com.app.notification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import app.context.AppState;
import app.family.BannerReporter;
import app.config.ShareChannels;
import app.ui.loading.LoadingOverlay;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JSShareFragment extends DirectShareUIFragment {
    public VideoDataInfo videoInfo;
    public View shareLayout;
    /**
     * Comma-separated request codes for the channels to offer; null, empty or "0" means the base
     * class's default channel list is used.
     */
    public String shareTypes;
    /**
     * Name of the JS function that receives share results; it is only set by initShareFromJson, so
     * results before that call pass a null name.
     */
    public String callbackName;
    public LoadingOverlay loadingDialog;
    /**
     * Static, so the text from the latest request is seen by every instance and read through
     * getShareContent2.
     */
    public static String shareContent; //分享内容
    /**
     * Landing url and title taken from the "url" and "title_text" arguments and sent with each
     * landing report.
     */
    public String url;
    public String titleText;
    @Override
    public int getSourceFrom() {
        return 208;
    }
    @Override
    public int getVidType() {
        return 0;
    }
    @Override
    public int getShareScenes() {
        return 10;
    }
    /**
     * Value of the bigOrSmallKey argument that selects the small layout; any other value, or no
     * arguments at all, gives the large layout.
     */
    public static int smallMode = 1;

    public static String bigOrSmallKey = "big_or_small";  //大的分享面板和小的分享面板

    public static String getShareContent2() {
        return shareContent;
    }

    /**
     * Maps a share code to the channel name sent to JS, e.g. 111 becomes "Whatsapp", then calls
     * callBackName on the host with that name and shareRet (2 from onShareSuccess, 1 or 0 from
     * onResult). Unknown codes and 103 send an empty name, and 103 also hides the loading overlay.
     * Nothing is sent when the host is not an ActivityAct.
     */
    public final void callJSShareResult(String callBackName, int shareType, int shareRet) {
        String shareTypeStr = "";
        switch (shareType) {
            case 100:
                shareTypeStr = "Facebook";
                break;
            case 101:
                shareTypeStr = "Twitter";
                break;
            case 111:
                shareTypeStr = "Whatsapp";
                break;
            case 106:
                shareTypeStr = "Instagram";
                break;
            case 109:
                shareTypeStr = "Messenger";
                break;
            case 108:
                shareTypeStr = "Kik";
                break;
            case 112:
                shareTypeStr = "Wechat";
                break;
            case 105:
                shareTypeStr = "Snapchat";
                break;
            case 118:
                shareTypeStr = "Email";
                break;
            case 119:
                shareTypeStr = "Sms";
                break;
            case 103:
                showLoading(false);
                break;
            case 107:
                shareTypeStr = "Skype";
                break;
            case 110:
                shareTypeStr = "Pinterest";
                break;
            default:
                break;
        }
        if (getActivity() instanceof ActivityAct) {
            ActivityAct mActivityAct = (ActivityAct) getActivity();
            mActivityAct.callJSMethod(callBackName, shareTypeStr, shareRet);
        }
    }

    /**
     * Turns a request code into a share code, e.g. "1" gives 100, "4" gives 111 and "7" gives 103;
     * anything else, including padded text such as " 4", gives 0.
     */
    public final int parseShareType(String shareType) {
        int type = 0;
        switch (shareType) {
            case "1":
                type = 100;
                break;
            case "2":
                type = 101;
                break;
            case "3":
                type = 106;
                break;
            case "4":
                type = 111;
                break;
            case "5":
                type = 109;
                break;
            case "6":
                type = 108;
                break;
            case "7":
                type = 103;
                break;
            case "8":
                type = 112;
                break;

            default:
                break;
        }
        return type;
    }

    public final int getDisplayMode() {
        Bundle args = getArguments();
        return args != null ? args.getInt(bigOrSmallKey) : 0;
    }

    /**
     * Returns false when the text is not JSON or lacks any of "url", "content", "image" or
     * "callback", and in that case the callback, channel list and share text are left unchanged.
     * Only "shareTypes" is optional, defaulting to "0". The video info and ShareMgr are created
     * first if missing, so they exist even when parsing fails.
     */
    public boolean initShareFromJson(String jsonStr) {
        if (videoInfo == null) {
            videoInfo = new VideoDataInfo("");
        }
        if (mShareMgr == null) {
            mShareMgr = new ShareMgr(this, getSourceFrom());
        }
        try {
            JSONObject shareObject = new JSONObject(jsonStr);
            String shareTypes = shareObject.optString("shareTypes", "0");
            String shareUrl = shareObject.getString("url");
            String shareConteng = shareObject.getString("content");
            String imgUrl = shareObject.getString("image");
            String callbackName = shareObject.getString("callback");
            videoInfo.proxy.access_videocapture(imgUrl, 2);
            videoInfo.proxy.access_shareurl(shareUrl, 2);
            videoInfo.reload();
            shareContent = shareConteng;
            this.callbackName = callbackName;
            this.shareTypes = shareTypes;

            // shareLayout is null until onViewCreated has run.
            initShareView(shareLayout);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public VideoDataInfo getVideoInfo() {
        return videoInfo;
    }

    public void onShareContentSet(String shareContent) {
    }

    @Override
    public void initialShareData() {
        // Example: shareTypes "1,4,1" gives codes 100, 111, 100, and each code found in the
        // channel map is added, so a repeated code appears twice. Codes that map to 0 or have no
        // channel are skipped. The list is cleared first so no earlier entries remain.
        if (!TextUtils.isEmpty(this.shareTypes) && !TextUtils.equals(shareTypes, "0")) {
            String[] types = shareTypes.split(",");
            mShareDataList.clear();
            HashMap<Integer, ShareChannels.ShareChannel> channels = ShareChannels.getChannelMap();
            for (String type : types) {
                if (channels.get(parseShareType(type)) != null) {
                    mShareDataList.add(channels.get(parseShareType(type)));
                }
            }
        } else {
            super.initialShareData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareMgr != null) {
            mShareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void show(Boolean show) {
        Animation animation;
        // Showing logs a landing report with action 1 and type -1, makes the panel visible at once
        // and animates the root view in. Hiding animates it out and sets the panel GONE only when
        // the animation ends, so it stays visible while it slides.
        if (show) {
            BannerReporter.reportLanding(url, titleText, 1, -1);
            shareLayout.setVisibility(View.VISIBLE);
            mRootView.requestFocus();
            animation =
                AnimationUtils.loadAnimation(AppState.getApplication(), R.anim.chat_giftbar_show);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shareLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            animation =
                AnimationUtils.loadAnimation(AppState.getApplication(), R.anim.chat_giftbar_hide);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shareLayout.setVisibility(View.GONE);
                }
            });
        }
        mRootView.startAnimation(animation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any existing ShareMgr, while initShareFromJson creates one only when none
        // exists.
        mShareMgr = new ShareMgr(this, getSourceFrom());
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            titleText = args.getString("title_text");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is inflated only once, so the display mode is read on the first call and
        // later calls return the same view.
        if (mRootView == null) {
            if (getDisplayMode() == smallMode) {
                mRootView = View.inflate(getActivity(), R.layout.dialog_share_watch_small, null);
            } else {
                mRootView = View.inflate(getActivity(), R.layout.dialog_share_watch, null);
            }
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        shareLayout = view.findViewById(R.id.msharelayout);
    }

    @Override
    public void showShareTaskReward(boolean z) {
    }

    @Override
    public void onDestroy() {
        if (mShareMgr!= null) {
            mShareMgr.onShareCancel();
            mShareMgr.dismissAndRelease();
        }
        super.onDestroy();
    }

    @Override
    public void onShareSuccess(int type) {
        BannerReporter.reportLanding(url, titleText, 2, type);
        // Facebook (100) and Twitter (101) are reported through onResult instead, so they are not
        // sent twice; every other channel is sent with result 2.
        if (type == 100 ||
            type == 101) {
            // Facebook和Twitter 由onResult回调JS
        } else {
            callJSShareResult(callbackName, type, 2);
        }
    }

    @Override
    public void onResult(boolean result, int type) {
        // Channel 1 is reported as Facebook (100) and channel 2 as Twitter (101), with 1 for
        // success and 0 otherwise; other channel values are ignored.
        if (type == 1) {
            callJSShareResult(callbackName, 100, result ? 1 : 0);
        }
        if (type == 2) {
            callJSShareResult(callbackName, 101, result ? 1 : 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any loading overlay left showing while another screen was in front.
        showLoading(false);
    }

    @Override
    public void showLoading(boolean show) {
        // The overlay is created on first use with the current activity. Showing sets its loading
        // text only when it is not already shown.
        if (loadingDialog == null) {
            loadingDialog = new LoadingOverlay(getActivity());
        }
        if (show) {
            if (loadingDialog != null) {
                if (!loadingDialog.isShown()) {
                    loadingDialog.setStatusWithResId(1, R.string.photostrim_tag_str_loading);
                }
            }
        } else {
            loadingDialog.hide();
        }
    }
}
