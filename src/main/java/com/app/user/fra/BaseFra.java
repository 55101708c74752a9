/*
 * Base fragment with shared page plumbing: a main-looper handler, startup timing through
 * StartupController, login-dependent init tasks in PagePresenterTasks, a lazy loading overlay, SDK
 * video sharing, and optional cancellation of tagged HTTP requests. onAttach stores the activity
 * and starts a two-stage deferred init, onCreate builds the controller, and onViewCreated reports
 * startup at the first global layout. onDestroy clears everything still queued on mBaseHandler.
 */
package com.app.user.fra;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.network.NetworkLiveData;
import com.app.util.IStartup;
import com.app.util.ShareContentUtil;
import com.app.util.StartupController;
import com.app.view.utils.ViewUtil;
import com.live.immsgmodel.BaseContent;

import app.live.config.HandlerPool;
import app.net.ResponseContext;
import app.live.request.PagePresenterTasks;
import app.core.ShareParams;
import app.core.SuccessCallback;
import app.user.session.UserSession;
import app.share.ShareStrings;
import app.ui.loading.LoadingOverlay;

public class BaseFra extends Fragment implements IStartup {

    /**
     * Null until initPresenter runs; each call replaces it with a new instance holding only the
     * tasks whose hooks returned non-null.
     */
    public PagePresenterTasks mInitPresenter;
    /**
     * Exists only after onCreate; the callbacks below null-check it and do nothing before then.
     */
    public StartupController mStartupController;

    /**
     * Built on the first showLoading call that finds an attached activity; until then hideLoading
     * does nothing.
     */
    public LoadingOverlay mLoadingManager;

    /**
     * Not assigned in this class; setUserVisibleHint casts it to ViewGroup, so a non-null root of
     * another type would throw there.
     */
    public View mRootView;
    public boolean isShow; //判断当前页面状态 是否对用户可见
    /**
     * Set in onAttach; before that isActivityAlive returns false and isFinish2 returns false.
     */
    public Activity act;
    public long mLastClickTsMs;
    /**
     * Uses the main looper, so posted work runs on the UI thread whichever thread posts it;
     * onDestroy removes everything still queued.
     */
    public Handler mBaseHandler = new Handler(Looper.getMainLooper());

    /**
     * Prefers the configured share text; if it is empty, builds watch-live text, a space, uname, a
     * colon, title and a trailing space, e.g. Ann and Hi give that text plus " Ann:Hi ". A null
     * info yields "".
     */
    private String getShareContent(VideoDataInfo mInfo) {
        if (mInfo == null) return "";

        String videoTitle = mInfo.getTitle();
        String userName = mInfo.getUname();
        String content = ShareStrings.getShareText(6);
        if (TextUtils.isEmpty(content)) {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(ShareContentUtil.getShareWatchLiveContent()).append(" ")
                    .append(userName).append(":").append(videoTitle).append(" ");
            return strBuilder.toString();
        }
        return content;
    }

    public boolean mIsWelvarex = false;

    /**
     * Fills ShareParams from the info's URL, capture image, title, generated description, vid and
     * uname, and passes them with the callback to the SDK share call; a null info returns without
     * touching the callback.
     */
    public void onShareClickForMatch(VideoDataInfo videoDataInfo, SuccessCallback callback) {
        if (null == videoDataInfo) {
            return;
        }
        ShareParams shareParams = new ShareParams();
        String shareUrl = videoDataInfo.getShareUrl();
        String shareImage = videoDataInfo.getVideoCapture();
        String shareTitle = videoDataInfo.getTitle();
        String shareDesc = getShareContent(videoDataInfo);
        String feedId = videoDataInfo.getVid();
        String userName = videoDataInfo.getUname();
        shareParams.setShareUrl(shareUrl);
        shareParams.setShareImg(shareImage);
        shareParams.setShareText(shareTitle);
        shareParams.setShareDesc(shareDesc);
        shareParams.setShareType(1);
        shareParams.setShareMode(1);
        shareParams.setFeedId(feedId);
        shareParams.setUserName(userName);
        LinkliveSDK.getInstance().getCalvaTraInterface().shareWithContent(getActivity(), shareParams, callback);
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public boolean hasNetRequest() {
        return false;
    }

    /**
     * The four hooks return null by default; initPresenter registers only those a subclass makes
     * non-null.
     */
    public Runnable getInitOnceMustLoginRunnable() {
        return null;
    }

    public Runnable getInitOnceLoginOrNotRunnable() {
        return null;
    }

    public Runnable getInitRepeatMustLoginRunnable() {
        return null;
    }

    public Runnable getInitRepeatLoginOrNotRunnable() {
        return null;
    }

    /**
     * Mapping: once-must-login goes to taskBase, once-login-or-not to taskAccount,
     * repeat-must-login to taskVisitor and repeat-login-or-not to taskExtra; when each runs is
     * decided by PagePresenterTasks.
     */
    public void initPresenter() {
        mInitPresenter = new PagePresenterTasks();
        Runnable runInitOnceNeedLogin = getInitOnceMustLoginRunnable();
        if (null != runInitOnceNeedLogin)
            mInitPresenter.registerTask(PagePresenterTasks.taskBase, runInitOnceNeedLogin);

        Runnable runInitOnceDontNeedLogin = getInitOnceLoginOrNotRunnable();
        if (null != runInitOnceDontNeedLogin)
            mInitPresenter.registerTask(PagePresenterTasks.taskAccount, runInitOnceDontNeedLogin);

        Runnable runInitRepeatNeedLogin = getInitRepeatMustLoginRunnable();
        if (null != runInitRepeatNeedLogin)
            mInitPresenter.registerTask(PagePresenterTasks.taskVisitor, runInitRepeatNeedLogin);

        Runnable runInitRepeatDontNeedLogin = getInitRepeatLoginOrNotRunnable();
        if (null != runInitRepeatDontNeedLogin)
            mInitPresenter.registerTask(PagePresenterTasks.taskExtra, runInitRepeatDontNeedLogin);
    }

    /**
     * After detach act stays set but isAdded is false, so this then reports not alive.
     */
    public boolean isActivityAlive() {
        return act != null && isAdded() && !act.isFinishing() && !act.isDestroyed();
    }

    /**
     * initNoimportantCode runs 5000 ms later and posts the hook another 5000 ms on, so
     * onInitNotImportantCode runs about ten seconds after the first attach unless onDestroy clears
     * the handler first.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = activity;
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initNoimportantCode();
            }
        }, 5000);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mStartupController = new StartupController(this.getClass().getSimpleName(), getDescription(), false);

        mIsWelvarex = CommonsSDK.isWelvarexFlavor();
    }


    public void finish() {

    }

    /**
     * Simple class name, an underscore and hashCode, e.g. GroupBaseFrg_1234; onDestroy cancels by
     * this exact string, so a request needs this tag to be cancelled.
     */
    public String getHttpMsgTag() {
        return getClass().getSimpleName() + "_" + hashCode();
    }

    public String getThreadInfo() {
        return " thread = " + Thread.currentThread().getName();
    }

    public boolean isViewTokenValid(View view) {
        boolean tokenValid = false;
        if (view != null) {
            IBinder viewBinder = view.getWindowToken();
            tokenValid = (viewBinder != null);
        }
        return tokenValid;
    }

    /**
     * The listener removes itself on first layout, so onStartupCompleted fires once per created
     * view; a subclass that skips super never reports startup. Exceptions are only printed.
     */
    @Override
    @CallSuper
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (view != null) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        onStartupCompleted(false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mBaseHandler.removeCallbacksAndMessages(null);

        // Opt-in through isCancelHttpMsgWhenPageDestroy; the cancel by tag is posted to
        // HandlerPool rather than run inline.
        if (isCancelHttpMsgWhenPageDestroy()) {

            HandlerPool.post(new Runnable() {
                @Override
                public void run() {
                    HttpManager.getInstance().cancelByTag(getHttpMsgTag());
                }
            });
        }
    }

    public boolean isCancelHttpMsgWhenPageDestroy() {
        return false;
    }

    /**
     * Uses BaseActivity's own isFinish2 when the activity is one, else isFinishing; false before
     * onAttach. The group callbacks use it to drop results that arrive late.
     */
    public boolean isFinish2() {
        boolean isFinish = false;
        if (act != null) {
            if (act instanceof BaseActivity) {
                isFinish = ((BaseActivity) act).isFinish2();
            } else {
                isFinish = act.isFinishing();
            }
        }
        return isFinish;
    }

    @Override
    public void onNetRequestStart() {
        if (mStartupController != null) {
            mStartupController.serverRequestStart();
        }
    }

    @Override
    public void onNetRequestEnd() {
        if (mStartupController != null) {
            mStartupController.serverRequestEnd();
        }
    }

    /**
     * incompleteFlag is ignored; the controller only learns of the first layout and the value of
     * hasNetRequest().
     */
    @Override
    public void onStartupCompleted(boolean incompleteFlag) {
        if (mStartupController != null) {
            mStartupController.onFragmentGlobalLayout(hasNetRequest());
        }
    }

    public static boolean isAccountLogin() {
        return UserSession.getInstance().isLoggedIn();
    }

    /**
     * 是否为访客模式，即用户无账号登陆
     */
    public static boolean isVisitorMode() {
        return UserSession.getInstance().isMemberValid();
    }

    /**
     * Always posts, even on the UI thread, so the runnable runs later rather than inline, and it
     * is lost if onDestroy runs first.
     */
    public void runOnUiThread(Runnable runnable) {
        mBaseHandler.post(runnable);
    }

    public void runOnUiThreadDelay(Runnable runnable, long delayMills) {
        mBaseHandler.postDelayed(runnable, delayMills);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ViewUtil.traverseViewTree((ViewGroup) mRootView, View.VISIBLE);
        } else {
            ViewUtil.traverseViewTree((ViewGroup) mRootView, View.INVISIBLE);
        }
    }

    /**
     * Shows the default loading text only if the overlay is not already showing; a repeat call
     * while it is shown changes nothing, as with the resource-id overload.
     */
    public void showLoading() {
        if (mLoadingManager == null) {
            FragmentActivity act = getActivity();
            if (act != null) {
                // 构造提示弹窗
                mLoadingManager = new LoadingOverlay(act);
            }
        }
        //display dialog LoadingOverlay
        if (mLoadingManager != null && !mLoadingManager.isShown()) {
            mLoadingManager.setStatusWithResId(1, R.string.photostrim_tag_str_loading);
        }
    }

    public final void showLoading(int content) {
        if (mLoadingManager == null) {
            FragmentActivity act = getActivity();
            if (act != null) {
                // 构造提示弹窗
                mLoadingManager = new LoadingOverlay(act);
            }
        }
        //display dialog LoadingOverlay
        if (mLoadingManager != null && !mLoadingManager.isShown()) {
            mLoadingManager.setStatusWithResId(1, content);
        }
    }

    /**
     * Unlike the other overloads, an overlay that is already showing gets its title replaced
     * rather than the call being ignored.
     */
    public final void showLoading(String content) {
        if (mLoadingManager == null) {
            FragmentActivity act = getActivity();
            if (act != null) {
                // 构造提示弹窗
                mLoadingManager = new LoadingOverlay(act);
            }
        }
        //display dialog LoadingOverlay
        if (mLoadingManager != null) {
            if (mLoadingManager.isShown()) {
                mLoadingManager.setTitle(content);
            } else {
                mLoadingManager.setStatus(1, content);
            }

        }
    }

    public void hideLoading() {

        if (mLoadingManager != null) {
            mLoadingManager.hide();
        }
    }

    /**
     * Deferred-init hook, run on the main thread; the caller ignores the return value.
     */
    public boolean onInitNotImportantCode() {
        return  true;
    }

    /**
     * Set when the inner post is scheduled and never reset, so that post happens at most once per
     * instance.
     */
    private boolean mInitingFlag = false;
    private boolean initNoimportantCode() {
        if (!mInitingFlag) {
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onInitNotImportantCode();
                }
            }, 5000);
            mInitingFlag = true;
        }
        return true;
    }

    public boolean isTwooProduct() {
        boolean istwooProduct = false;
        if (CommonsSDK.isTwooFlavor()) {
            istwooProduct = true;
        }
        return istwooProduct;
    }


    public boolean isShow() {
        return isShow;
    }

    /**
     * True with no VIP info, or with VIP type 0 or 1 below level 5; e.g. type 1 level 4 gives
     * true, type 1 level 5 false, type 2 level 0 false.
     */
    public boolean isShowVipBanner() {
        boolean showVipBanner = false;
        BaseContent.VipLevelInfo vip = UserSession.getInstance().getCurrentAccount().getVipInfo();
        if (vip == null) {
            showVipBanner = true;
        } else if (vip != null && (vip.getVipType() == 1 || vip.getVipType() == 0)
                && vip.getVipLevel() < 5) {
            showVipBanner = true;
        } else {
            showVipBanner = false;
        }
        return showVipBanner;
    }

    public static class NameHolder {

        public String value;

        public NameHolder(int type, String name) {
            value = name;
        }

        public String getValue() {
            return value;
        }
    }

    public static final int TYPE_FROME_COIN = 1;
    public static final int TYPE_FROME_STAR = 2;
    public static final int TYPE_FROME_FANS = 3;
    public static final int DEFAULT_TYPE_FROME = 0;

    /**
     * Each call makes a new instance, observed with the fragment itself rather than its view as
     * the lifecycle owner.
     */
    public NetworkLiveData<ResponseContext> generateNetworkLiveData(Observer<ResponseContext> ob) {

        NetworkLiveData<ResponseContext> netData = new NetworkLiveData<>();
        netData.observe(this, ob);
        return netData;
    }
}
