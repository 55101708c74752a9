/*
 * Base activity that every page extends, tying Android lifecycle callbacks to the app-wide
 * AppState singleton and to a StartupController that times how long the page takes to start.
 * onCreate picks enter animations from intent extras and can schedule delayed init hooks. onStart
 * registers broadcast receivers for system-dialog and screen events, onStop adds visible time to
 * mReservedTick, and onDestroy unregisters the receivers, clears input-method references and drops
 * pending mBaseHandler callbacks. Subclasses override the no-op hooks (the async init methods,
 * updateApplication, the deal* callbacks, the init Runnable getters) and call the helpers for the
 * loading overlay, soft keyboard, toasts and reflection. The hasSaveInstanceState flag is set
 * after state is saved and cleared on resume, and it decides how back presses finish the page.
 */
package com.app.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.app.common.util.NetworkUtil;
import com.app.live.utils.CommonsSDK;
import com.app.livecommon.R;
import com.app.network.NetworkLiveData;
import com.app.util.BugReportUtil;
import com.app.util.IStartup;
import com.app.util.LanguageUtil;
import com.app.util.StartupController;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.common.thread.MainThreadExecutor;
import app.live.config.HandlerPool;
import app.live.config.ToastUtils;
import app.live.request.PagePresenterTasks;
import app.net.ResponseContext;
import app.user.session.UserSession;
import app.ui.loading.LoadingOverlay;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/*******************************************************************************
* File Name: BaseActivity.java 
*
* Description: 每个Activity的基类
*******************************************************************************/
public class BaseActivity extends AppCompatActivity implements IStartup {
    /**
     * Log tag for every LogHelper call in this class; the canonical name includes the package.
     */
    private static final String TAG = BaseActivity.class.getCanonicalName();

    /**
     * Intent key for a byte extra: getBaseIntent writes it and parseIntent reads it back into
     * mPageFrom.
     */
    public static final String EXTRA_PAGEFROM = "extra_pagefrom";
    /**
     * Boolean extras read by the needOverridePendingTransition* methods; this one defaults to true
     * when absent, the LEFT, TOP and RIGHT ones default to false.
     */
    public static final String EXTRA_OVERRIDE_PENDING_TRANSITION_ONCREATE = "extra_override_pending_transition_oncreate";
    public static final String EXTRA_OVERRIDE_PENDING_TRANSITION_ONCREATE_LEFT = "extra_override_pending_transition_oncreate_left";
    public static final String EXTRA_OVERRIDE_PENDING_TRANSITION_ONCREATE_TOP = "extra_override_pending_transition_oncreate_top";
    public static final String EXTRA_OVERRIDE_PENDING_TRANSITION_ONCREATE_RIGHT = "extra_override_pending_transition_oncreate_right";

    /**
     * Delay in milliseconds (5000 = 5 s) between the first onResume and the onInitNotImportantCode
     * hook.
     */
    public static final long   INIT_NOT_IMPORTANT_CODE_DELAY= 5000;

    // Set by CalvaTraClient.initSdk once the SDK is set up.
    public static boolean sInitSdk = false;

    /**
     * Writes a static field, so there is one value for the whole process, shared by every activity
     * instance.
     */
    public static void setInitSdk(boolean initSdk) {
        sInitSdk = initSdk;
    }

    public long mLastClickTsMs = 0; // 界面的上一次点击时间点

    /**
     * Defaults to UNKNOWN until parseIntent runs; it is handed to AppState in onCreate, onDestroy
     * and finalize. This class never calls parseIntent itself, so unless a subclass sets it before
     * super.onCreate, ActivityOnCreate receives UNKNOWN.
     */
    public byte mPageFrom = PageFromConstants.UNKNOWN;

    public static final int FROM_TALENT = 1;
    public static final int FROM_VERIFY = 2;

    /**
     * Becomes true only at the end of onDestroy; isActActive and isFinish2 read it.
     */
    private boolean isFinish2 = false;
    /**
     * True from ACTION_DOWN until ACTION_UP, ACTION_CANCEL or ACTION_OUTSIDE, as tracked in
     * dispatchTouchEvent.
     */
    private boolean isTouching = false;
    /**
     * When true, each ACTION_DOWN that lands outside every view in mNotHideSoftInputList hides the
     * soft keyboard.
     */
    public boolean isNeedHideSoftInputWhenTouch = false;

    /**
     * Views whose visible area exempts a touch from hiding the keyboard; filled by
     * addNotHideSoftInputView and emptied in onDestroy.
     */
    private List<View> mNotHideSoftInputList = new ArrayList<View>();
    /**
     * Scratch rectangle reused on every touch, so dispatchTouchEvent does not allocate per event.
     */
    private Rect mRect = new Rect();

    /**
     * Request codes for the update flow: 1101 is matched in onRequestPermissionsResult, 1102 in
     * onActivityResult.
     */
    public static final int UPDATE_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE = 1101;
    public static final int UPDATE_INSTALL_THIRD_PLATFORM_APK_PERMISSION_CODE = 1102;

    /**
     * Bound to the main looper and used for the delayed onInitNotImportantCode post; onDestroy
     * removes all of its callbacks and messages.
     */
    public Handler mBaseHandler = new Handler(Looper.getMainLooper());

    /**
     * Total visible time in ms; each onStop adds now minus mLastStartTime, so a start at 1000 and
     * a stop at 4000 adds 3000.
     */
    public long mReservedTick = 0;
    private long mLastStartTime;

    /**
     * Set in onSaveInstanceState and cleared in onResume; while true, onBackPressed skips super
     * and finishes directly.
     */
    public boolean hasSaveInstanceState = false;

    /**
     * Value of the "reason" extra that HomeKeyReceiver treats as the recent-apps button.
     */
    private static final String SYSTEM_RECENT_APPS = "recentapps";

    /**
     * UNKNOWN is the value used when the page-from extra is missing.
     */
    public static class PageFromConstants {
        public static final byte UNKNOWN = 0;
        public static final byte MAX = 0;

    }

    /**
     * Created lazily by ensureLoadingDlg and null until the first getLoadingDLG or showLoading
     * call.
     */
    private LoadingOverlay mLoadingDlg;

    /**
     * Null until initPresenter runs.
     */
    public PagePresenterTasks mInitPresenter;

    /**
     * Guards initNoimportantCode so the delayed hook is posted once per instance, not on every
     * onResume.
     */
    private boolean mInitingFlag = false;
    /**
     * Set at the very start of onDestroy, before super, and exposed through isCancalRequestLayout.
     */
    private boolean mIsCancelRequestLayout = false;

    /**
     * One receiver instance for the lifetime of the activity, registered and unregistered
     * repeatedly as the page starts and goes to the background.
     */
    private final BroadcastReceiver mCloseSystemDialogsReceiver = new HomeKeyReceiver();

    public static final String SRCTYPE_KEY = "srcType";
    public static final String SRCNAME_KEY = "srcName";
    public static final String SOURCE_KEY = "source";
    public static final String LAUNCH_BEGIN_TIMESTAMP = "launchBeginTime";
    public static final String LAUNCH_END_TIMESTAMP = "launchEndTime";
    /**
     * These two flags make registration idempotent: registering happens only while the flag is
     * false, unregistering only while it is true.
     */
    private boolean mIsRegistered = false;
    private boolean mIsRegisteredScreenListener = false;

    /**
     * A new instance is built on each registration; unregisterScreenBroadcastReceiver removes the
     * most recent one.
     */
    private ScreenLockReceiver mScreenLockReceiver;

    /**
     * Created in onCreate, so the net-request and focus callbacks null-check it in case they run
     * earlier.
     */
    private StartupController mStartupController;

    /**
     * Drops the in-memory image caches of the Fresco pipeline. Any exception is caught and
     * reported with code 2016 along with the session flag and Fresco's init state, so callers
     * never see it.
     */
    public static void clearFrescoMemory() {
        try {
            Fresco.getImagePipeline().clearMemoryCaches();
        } catch (Exception e) {
            e.printStackTrace();
            BugReportUtil.reportBug(2016, 1,  "clearFrescoMemory, init : " + CommonsSDK.sessionFlag + ", initialize : " + Fresco.hasBeenInitialized() + ", exception : " + e.getMessage());
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Delegates with pageFrom 0, the same value as PageFromConstants.UNKNOWN.
     */
    public static final Intent getBaseIntent(Context context, Class<? extends BaseActivity> cls) {
        return getBaseIntent(context, cls, (byte)0);
    }


    /**
     * NEW_TASK is added for non-Activity contexts because Android requires it when starting an
     * activity from outside an activity. pageFrom is stored as a byte so that getByteExtra in
     * parseIntent reads it back; an extra of another type would come back as the default.
     */
    public static final Intent getBaseIntent(Context context, Class<? extends BaseActivity> cls, byte pageFrom) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PAGEFROM, pageFrom);
        return intent;
    }

    /**
     * Posts onInitNotImportantCode to mBaseHandler at most once per instance and always returns
     * true.
     */
    private boolean initNoimportantCode() {
        if (mInitingFlag == false) {
           mBaseHandler.postDelayed(new Runnable() {
               @Override
               public void run() {
                   onInitNotImportantCode();
               }
           }, INIT_NOT_IMPORTANT_CODE_DELAY);


            // Set after posting, so later onResume calls skip the post.
            mInitingFlag = true;
        }

        return true;
    }

    /**
     * No-op hook, run on the main thread 5 s after the first onResume. It never runs if the
     * activity is destroyed first, because onDestroy clears mBaseHandler.
     */
    public boolean onInitNotImportantCode() {
        return true;
    }

    /**
     * Makes the status bar transparent on API 21+ (or translucent on older versions), overlays the
     * given status-bar-height strip on the decor view, and makes the layout root fit system
     * windows so content sits below the strip. The layout root is the first child of
     * android.R.id.content, so setContentView must have run already, or rootView is null.
     */
    private void createTranslucentBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        decorView.addView(view);
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);
    }
    /**
     * 设置沉浸式状态栏颜色
     *
     * @param colorId
     */
    public void setStatusBarBackground(int colorId) {
        // Takes a drawable or color resource id; each call adds one more strip to the decor view.
        View view = createView();
        view.setBackgroundResource(colorId);
        createTranslucentBar(view);
    }

    /**
     * Takes an ARGB color value rather than a resource id.
     */
    public void setStatusBarColor(int color) {
        View view = createView();
        view.setBackgroundColor(color);
        createTranslucentBar(view);
    }


    /**
     * Builds a full-width view whose height is the status bar height reported by DensityUtil.
     */
    private View createView() {
        int statusBarHeight = DensityUtil.getStatusBarHeight();
        View view = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);

        view.setLayoutParams(params);

        return view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null) {
            // Tracks the touching state before the keyboard logic so that isTouching reflects the
            // current gesture.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isTouching = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    isTouching = false;
                    break;
            }
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (isNeedHideSoftInputWhenTouch) {
                    int x = (int) ev.getRawX();
                    int y = (int) ev.getRawY();
                    boolean isHide = true;
                    // A single containing view is enough to keep the keyboard: for example, with
                    // two exempt views, a touch inside the second one leaves isHide false even
                    // though the first one missed.
                    for (int i=0; i<mNotHideSoftInputList.size(); i++) {
                        // The rectangle is recomputed on every touch, so views that have moved or
                        // resized are measured where they are now.
                        mNotHideSoftInputList.get(i).getGlobalVisibleRect(mRect);
                        if (mRect.contains(x, y)) {
                            isHide = false;
                        }
                    }
                    if (isHide) {
                        hideSoftInput();
                    }
                }
            }
        }
        // The event is always passed on to super, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * False once onDestroy has finished or the framework reports the activity destroyed.
     */
    public boolean isActActive() {
        return (!isFinish2 && !isDestroyed());
    }

    public boolean isTouching() {
        return isTouching;
    }

    public boolean isFinish2() {
        return isFinish2;
    }

    /**
     * 获取当前打开的Activity的功能介绍
     *
     * @return 返回该Activity的功能介绍
     */
    @Override
    public String getDescription() {
        // Passed to StartupController in onCreate; subclasses override it to describe the page.
        return "";
    }

    /**
     * Runs on the finalizer thread whenever the garbage collector reclaims this instance, at no
     * fixed time after onDestroy.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        AppState.getInstance().ActivityFinalize(this,mPageFrom);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * On API 26+ excludes the decor view and all its descendants from autofill; any exception is
     * ignored.
     */
    private void disableAutofill() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * When overridden to return true, asyncInitOnCreate runs about 1 s after onCreate through
     * HandlerPool.
     */
    public boolean needAsyncInitOnCreate() {
        return false;
    }

    public void asyncInitOnCreate() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, so getDescription must not depend on state the subclass
        // sets up in its own onCreate.
        mStartupController = new StartupController(getClass().getSimpleName(), getDescription(), true);

        // The four checks run in order, and each later overridePendingTransition call replaces the
        // earlier one. With no extras only the first check is true and the page slides in from the
        // right (from the left in RTL); adding the LEFT extra replaces that with the finish-style
        // animation.
        if (needOverridePendingTransition()) {
            overridePendingTransitionOnCreate();
        }
        if (needOverridePendingTransitionLeftIn()) {
            overridePendingTransitionOnFinish();
        }
        if (needOverridePendingTransitionTopIn()) {
            overridePendingTransitionOnCreateTop();
        }
        if (needOverridePendingTransitionRightIn()) {
            overridePendingTransitionOnCreate();
        }

        super.onCreate(savedInstanceState);


        LogHelper.d(TAG, getClass().getName() + "-- onCreate");
        AppState.getInstance().ActivityOnCreate(this, mPageFrom);

        // The runnable holds only a weak reference to the activity and skips the hook if the
        // activity is already finishing or destroyed when it runs.
        if (needAsyncInitOnCreate()) {
            AsyncInitRunnable runnable = new AsyncInitRunnable(this, StartupPhase.ON_CREATE);
            HandlerPool.postDelayed(runnable, 1000);
        }

        // Runs after super.onCreate, once the window and decor view exist.
        disableAutofill();
    }

    public boolean needAsyncInitOnResume() {
        return false;
    }

    public void asyncInitOnResume() {

    }

    /**
     * Selects which hook AsyncInitRunnable calls: asyncInitOnCreate or asyncInitOnResume.
     */
    public enum StartupPhase {
        ON_CREATE,
        ON_RESUME
    }

    /**
     * Delayed init task that does not keep the activity alive: the weak reference lets a finished
     * page be collected while the post is still pending.
     */
    public static class AsyncInitRunnable implements Runnable {
        public WeakReference<BaseActivity> activityRef;
        public StartupPhase phase;

        public AsyncInitRunnable(BaseActivity activity, StartupPhase phase) {
            activityRef = new WeakReference<>(activity);
            this.phase = phase;
        }

        @Override
        public void run() {
            // The field is public and can be reassigned, so it is checked before use.
            if (activityRef == null) {
                return;
            }
            BaseActivity activity = activityRef.get();

            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            switch (phase){
                case ON_CREATE: {
                    activity.asyncInitOnCreate();
                }
                break;
                case ON_RESUME: {
                    activity.asyncInitOnResume();
                }
                break;
                default: break;
            }
        }
    }

    @Override
    public void onResume() {
        // Clears the saved-state flag, so back presses go through super again once the page is
        // back in front.
        super.onResume();
        hasSaveInstanceState = false;
        initNoimportantCode();

        // Posted after 3000 ms on each resume, so a page resumed several times may run
        // asyncInitOnResume several times.
        if (needAsyncInitOnResume()) {
            AsyncInitRunnable runnable = new AsyncInitRunnable(this, StartupPhase.ON_RESUME);
            HandlerPool.postDelayed(runnable, 3000);
        }
        LogHelper.d(TAG, getClass().getName() + "-- onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.d(TAG, getClass().getName() + "-- onPause");
    }

    /**
     * For request 1102 on API 26+, the update continues through updateApplication(true) if the app
     * may now install packages; otherwise the loading overlay is hidden and a permission toast is
     * shown. Below API 26 nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == UPDATE_INSTALL_THIRD_PLATFORM_APK_PERMISSION_CODE) {
            PackageManager packageManager = getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (packageManager.canRequestPackageInstalls()) {
                    updateApplication(true);
                } else {
                    hideUpdateLoadingDialog(AppState.getApplication().getResources().getString(R.string.check_update_permission_install));
                }
            }

        }
    }

    /**
     * An empty permissions array, for example when the request was interrupted, returns early.
     * Only the first permission and the first grant result are examined.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length <= 0) {
            return;
        }
        if (requestCode == UPDATE_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE && permissions[0].contentEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateApplication(true);
            } else {
                hideUpdateLoadingDialog(AppState.getApplication().getResources().getString(R.string.check_update_permission_rw));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.d(TAG, getClass().getName() + "-- onStart");

        // Start time for the mReservedTick sum taken in onStop.
        mLastStartTime = System.currentTimeMillis();
        AppState.getInstance().postOnStart(this);
        AppState.getInstance().ActivityOnStart(this);

        // Both receivers are re-registered on every start; the flags turn repeated calls into
        // no-ops. HomeKeyReceiver removes both on home or recents, so the next onStart registers
        // them again.
        registerHomeKeyListener();
        registerScreenBroadcastReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.d(TAG, getClass().getName() + "-- onStop");

        // Elapsed time since the matching onStart is added to the running total.
        mReservedTick += System.currentTimeMillis() - mLastStartTime;
        AppState.getInstance().ActivityOnStop(this);
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so that code running during teardown already sees the page as
        // cancelling layout requests.
        mIsCancelRequestLayout = true;
        super.onDestroy();

        LogHelper.d(TAG, getClass().getName() + "-- onDestroy");

        AppState.getInstance().ActivityOnDestroy(this, mPageFrom);
        isFinish2 = true;
        unregistedHomeKeyListener();
        unregisterScreenBroadcastReceiver();
        // Calls the input method manager's windowDismissed method by reflection with this window's
        // token; any failure is swallowed.
        fixInputMethodManager();
        mNotHideSoftInputList.clear();
        // A null token removes every pending callback, including the delayed
        // onInitNotImportantCode post.
        mBaseHandler.removeCallbacksAndMessages(null);
    }

    public boolean isCancalRequestLayout() {
        return mIsCancelRequestLayout;
    }

    /**
     * Finishes with the exit animation. If the LEFT extra is set, the slide-in animation replaces
     * it, mirroring the swap made in onCreate.
     */
    public final void finishActWithAnim() {
        finish();
        overridePendingTransitionOnFinish();
        if (needOverridePendingTransitionLeftIn()) {
            overridePendingTransitionOnCreate();
        }
    }

    /**
     * Always uses left-in/right-out regardless of RTL, unlike overridePendingTransitionOnFinish.
     */
    public final void finishInSearch() {
        finish();
        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
        if (needOverridePendingTransitionLeftIn()) {
            overridePendingTransitionOnCreate();
        }
    }

    /**
     * Passed to StartupController when focus is gained; pages that load from the network override
     * it so timing waits for the request.
     */
    @Override
    public boolean hasNetRequest() {
        return false;
    }

    @Override
    public void onNetRequestStart() {
        if(mStartupController != null) {
            mStartupController.serverRequestStart();
        }
    }

    @Override
    public void onNetRequestEnd() {
        if(mStartupController != null) {
            mStartupController.serverRequestEnd();
        }
    }

    /**
     * Acts only when focus is gained, and does so on every regain, not only the first.
     */
    @Override
    public void onStartupCompleted(boolean hasFocus) {
        if(mStartupController != null && hasFocus) {
            mStartupController.onWindowFocusChanged(hasNetRequest());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        onStartupCompleted(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // Once state has been saved, super.onBackPressed is skipped and the activity is only
        // finished through finishActWithAnim. Otherwise finishActWithAnim runs only when super
        // finished the activity, so a popped fragment leaves it open.
        if (!hasSaveInstanceState) {
            super.onBackPressed();
            if (!isFinishing()) {
                return;
            }
        }
        finishActWithAnim();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * A missing extra yields UNKNOWN; the method returns false only when there is no intent at
     * all.
     */
    public boolean parseIntent() {
        Intent intent = getIntent();
        if (intent == null) return false;
        mPageFrom = intent.getByteExtra(EXTRA_PAGEFROM, PageFromConstants.UNKNOWN);
        return true;
    }

    /**
     * Mirrors direction for RTL layouts: the page enters from the left instead of from the right.
     */
    public void overridePendingTransitionOnCreate() {
        if(LanguageUtil.isLayoutRTL()) {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }else{
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    public void overridePendingTransitionOnCreateTop() {
        overridePendingTransition(R.anim.slide_top_in, R.anim.slide_left_out);
    }

    public void overridePendingTransitionOnFinish() {
        if (LanguageUtil.isLayoutRTL()) {
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    /**
     * Returns true when there is no intent or the extra is absent, so pages slide in by default
     * unless a caller passes false.
     */
    public boolean needOverridePendingTransition() {
        if (getIntent() == null) {
            return true;
        }

        return getIntent().getBooleanExtra(EXTRA_OVERRIDE_PENDING_TRANSITION_ONCREATE, true);
    }

    public boolean needOverridePendingTransitionLeftIn() {
        if (getIntent() == null) {
            return false;
        }

        return getIntent().getBooleanExtra(EXTRA_OVERRIDE_PENDING_TRANSITION_ONCREATE_LEFT, false);
    }

    public boolean needOverridePendingTransitionRightIn() {
        if (getIntent() == null) {
            return false;
        }

        return getIntent().getBooleanExtra(EXTRA_OVERRIDE_PENDING_TRANSITION_ONCREATE_RIGHT, false);
    }

    public boolean needOverridePendingTransitionTopIn() {
        if (getIntent() == null) {
            return false;
        }

        return getIntent().getBooleanExtra(EXTRA_OVERRIDE_PENDING_TRANSITION_ONCREATE_TOP, false);
    }

    /**
     * Never returns null, since the overlay is created on first use.
     */
    public final LoadingOverlay getLoadingDLG() {
        ensureLoadingDlg();

        return mLoadingDlg;
    }

    private void ensureLoadingDlg() {
        if (null == mLoadingDlg) {
            mLoadingDlg = new LoadingOverlay(this);
        }
    }

    public boolean showLoading() {

        return showLoading(R.string.photostrim_tag_str_loading);
    }

    /**
     * Returns false and leaves the message unchanged if the overlay is already showing; otherwise
     * shows it with status 1 and the given string resource.
     */
    public boolean showLoading(int nMsgID) {
        ensureLoadingDlg();

        if (mLoadingDlg.isShown()) {
            return false;
        }
        mLoadingDlg.setStatusWithResId(1, nMsgID);
        return true;
    }

    /**
     * An empty or null message returns false without showing anything. If the overlay is already
     * visible, only its title is replaced.
     */
    public boolean showLoading(String szMsg) {
        if (TextUtils.isEmpty(szMsg)) {
            return false;
        }
        ensureLoadingDlg();

        if (mLoadingDlg.isShown()) {
            mLoadingDlg.setTitle(szMsg);
            return true;
        }
        mLoadingDlg.setStatus(1, szMsg);
        return true;
    }

    public boolean isShowLoading() {
        if (mLoadingDlg == null) {
            return false;
        }

        return mLoadingDlg.isShown();
    }

    /**
     * Returns false when the overlay was never created or is not showing, and true only when it
     * was actually hidden.
     */
    public boolean hideLoading() {
        if (mLoadingDlg == null) {
            return false;
        }
        ensureLoadingDlg();

        if (!mLoadingDlg.isShown()) {
            return false;
        }
        mLoadingDlg.hide();
        return true;
    }

    /**
     * Hops to the main thread through MainThreadExecutor, so it can be called from any thread; it
     * hides the loading overlay and then shows the toast.
     */
    public void showRiskTip(final int msgResId) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showToast(msgResId);
            }
        });
    }

    public Handler getBaseHandler() {
        return mBaseHandler;
    }

    /**
     * Skipped when the service is null, since invokeMethodExceptionSafe ignores a null target.
     */
    private void fixInputMethodManager() {
        Object obj = getSystemService(Context.INPUT_METHOD_SERVICE);
        invokeMethodExceptionSafe(obj, "windowDismissed", new ReflectArg(getWindow().getDecorView()
        .getWindowToken(), IBinder.class));
    }

    /**
     * Nulls the input method manager field named mLastSrvView when it holds a View; on devices
     * whose class lacks that field the lookup throws and nothing changes.
     */
    public void fixHWInputMethodManager() {
        InputMethodManager m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m != null) {
            try {
                Field lastServedViewField = m.getClass().getDeclaredField("mLastSrvView");
                if (!lastServedViewField.isAccessible()) {
                    lastServedViewField.setAccessible(true);
                }
                Object o = lastServedViewField.get(m);
                if (o != null && o instanceof View) {
                    lastServedViewField.set(m, null);
                }
            } catch (Throwable t) {
            }
        }
    }

    // ////////////////////////// Public Util Method
    // ////////////////////////////////////
    public static final class ReflectArg {
        /**
         * The type must match the declared parameter type exactly, for example IBinder.class
         * rather than the runtime class of the token, because getDeclaredMethod matches types
         * exactly.
         */
        public final Object value;
        public final Class type;

        public ReflectArg(Object value, Class type) {
            this.value = value;
            this.type = type;
        }

        public Object getValue() {
            return value;
        }

        public Class getType() {
            return type;
        }

    }

    /**
     * 这里提供了对java反射访问的安全包装
     *
     * @param obj
     *            要访问方法的目标对象
     * @param methodName
     *            要访问的方法名称
     * @param args
     *            要访问的方法的参数
     */
    public static void invokeMethodExceptionSafe(Object obj, String methodName, ReflectArg... args) {
        // A null target makes the call a no-op.
        if (null != obj) {
            try {
                // Null args produce zero-length arrays, which select a no-argument method.
                Class[] classArgs = (args == null) ? (new Class[]{}) : (new Class[args.length]);
                Object[] values = (args == null) ? (new Object[]{}) : (new Object[args.length]);
                if (null != args) {
                    for (int i = 0, n = classArgs.length; i < n; i++) {
                        classArgs[i] = args[i].getType();
                        values[i] = args[i].getValue();
                    }
                }

                // getDeclaredMethod searches only the runtime class of obj, so a method inherited
                // from a superclass is not found and the call silently does nothing.
                Method method = obj.getClass().getDeclaredMethod(methodName, classArgs);
                method.setAccessible(true);
                // Any Throwable, including one thrown by the invoked method itself, is swallowed
                // by the catch below.
                method.invoke(obj, values);
            } catch (Throwable t) {

            }
        }
    }

    public final static int LOGIN_HAS_SKIP = 1;

    /**
     * Returns false without a toast when the activity is finishing, and false with a network-error
     * toast when there is no connection.
     */
    public final boolean checkNetwork() {
        if (isFinishing()) {
            return false;
        } else if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.message_for_network_error));

            return false;
        }
        return true;
    }

    /**
     * 是否已登录
     *
     * @return 是否已登录
     */
    public static boolean isAccountLogin() {
        UserSession session = UserSession.getInstance();
        return session.isLoggedIn();
    }

    /**
     * 是否为游客模式
     *
     * @return 是否为游客模式
     */
    public static boolean isVisitorMode() {
        return UserSession.getInstance().isMemberValid();
    }

    public static boolean showLMUpdate()
    {
        return false;
    }

    /**
     * Uses the application context, so the toast is not tied to this activity's window.
     */
    public final void showToast(final int text) {
        ToastUtils.showToastFromRes(AppState.getApplication(), text, Toast.LENGTH_SHORT);
    }

    public final void showToast(final CharSequence text) {
        ToastUtils.showToastFromText(AppState.getApplication(), text, Toast.LENGTH_SHORT);
    }

    /**
     * Returns false when nothing has focus or the service is unavailable; otherwise returns what
     * hideSoftInputFromWindow reports.
     */
    public final boolean hideSoftInput() {
        View focusView = getCurrentFocus();
        if (focusView == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * With a null view it only sets the window's soft-input mode to visible and returns true; with
     * a view it requests focus first, then asks the input method to show.
     */
    public final boolean showSoftInput(View v) {
        if (v == null) {
            Window window = getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            return true;
        } else {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                v.requestFocus();
                return imm.showSoftInput(v, 0);
            }
            return false;
        }
    }

    /**
     * Skips views already in the list, so no view is added twice.
     */
    public void addNotHideSoftInputView(View v) {
        if (!mNotHideSoftInputList.contains(v))
            mNotHideSoftInputList.add(v);
    }

    public void removeNotHideSoftInputView(View v) {
        mNotHideSoftInputList.remove(v);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Removes the framework's fragment-state key from the bundle, so fragments are not restored
     * from it; an empty tag removes nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        hasSaveInstanceState = true;
        String tag = getSaveFragmentTagName();
        if (!TextUtils.isEmpty(tag)) {
            outState.remove(tag);
        }
    }

    /**
     * 清除InputMethodManager中持有目标context的View引用，避免泄漏。
     *
     * @param destContext
     */
    public void fixInputMethodManagerLeak(Context destContext) {
        // A null or non-View field value is skipped and the loop continues. The loop stops at the
        // first View that belongs to another context, so mNextServedView is left alone whenever
        // mServedView is not from destContext.
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] viewArray = new String[] {"mServedView", "mNextServedView"};
        Field filed;
        Object objGet;
        for (String param : viewArray) {
            try {
                filed = imm.getClass().getDeclaredField(param);
                if (filed != null) {
                    if (!filed.isAccessible()) {
                        filed.setAccessible(true);
                    }
                    objGet = filed.get(imm);
                    if (objGet != null && objGet instanceof View) {
                        View vGet = (View)objGet;
                        if (vGet.getContext() == destContext) {
                            // 被InputMethodManager持有引用的context是想要目标销毁的
                            filed.set(imm, null);
                            // 置空，破除掉path to gc节点
                        } else {
                            // 不是想要目标销毁的，不要处理，也就不用继续for循环了
                            break;
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * 通过反射获取FragmentActivity保存Fragment状态所用的key
     * 
     * @return
     */
    public String getSaveFragmentTagName() {
        // Reads the FRAGMENTS_TAG field from a temporary FragmentActivity by reflection; if the
        // field is missing or inaccessible it returns an empty string, and onSaveInstanceState
        // then removes nothing.
        try {
            FragmentActivity act = new FragmentActivity();
            Class classzz = act.getClass();
            if (classzz != null) {
                Field backStackField = classzz.getDeclaredField("FRAGMENTS_TAG");
                backStackField.setAccessible(true);
                return (String)backStackField.get(act);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Creates a new task set and registers each non-null Runnable from the four getters under its
     * own key, in the order shown; with no getters overridden it registers nothing.
     */
    public void initPresenter() {
        mInitPresenter = new PagePresenterTasks();

        Runnable task = getInitOnceMustLoginRunnable();
        if (task != null)
             mInitPresenter.registerTask(PagePresenterTasks.taskBase, task);

        task = getInitOnceLoginOrNotRunnable();
        if (task != null)
            mInitPresenter.registerTask(PagePresenterTasks.taskAccount, task);

        task = getInitRepeatMustLoginRunnable();
        if (task != null)
            mInitPresenter.registerTask(PagePresenterTasks.taskVisitor, task);

        task = getInitRepeatLoginOrNotRunnable();
        if (task != null)
            mInitPresenter.registerTask(PagePresenterTasks.taskExtra, task);
    }

    /**
     * Defaults for the four init tasks; each returns null, so nothing is registered unless a
     * subclass overrides it.
     */
    public Runnable getInitOnceMustLoginRunnable() {
        return null;
    };

    public Runnable getInitOnceLoginOrNotRunnable() {
        return null;
    };

    public Runnable getInitRepeatMustLoginRunnable() {
        return null;
    };

    public Runnable getInitRepeatLoginOrNotRunnable() {
        return null;
    };

    /**
     * Runs directly on the main thread and otherwise posts to it; an empty message hides the
     * overlay without a toast.
     */
    public void hideUpdateLoadingDialog(final String szMsg) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            hideLoading();
            if (!TextUtils.isEmpty(szMsg)) {
                showToast(szMsg);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    hideLoading();
                    if (!TextUtils.isEmpty(szMsg)) {
                        showToast(szMsg);
                    }
                }
            });
        }
    }

    /**
     * An empty message falls back to the default loading text of showLoading().
     */
    public void showUpdateLoadingDialog(final String szMsg) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (TextUtils.isEmpty(szMsg)) {
                showLoading();
            } else {
                showLoading(szMsg);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    if (TextUtils.isEmpty(szMsg)) {
                        showLoading();
                    } else {
                        showLoading(szMsg);
                    }
                }
            });
        }
    }

    /**
     * No-op hook that the permission callbacks call with true once the needed permission is
     * granted.
     */
    public void updateApplication(boolean isDownStart) {

    }

    /**
     * The observer is bound to this activity's lifecycle, so LiveData stops delivering to it once
     * the activity is destroyed.
     */
    public NetworkLiveData<ResponseContext> generateNetworkLiveData(Observer<ResponseContext> observer) {
        NetworkLiveData<ResponseContext> liveData = new NetworkLiveData<>();
        liveData.observe(this, observer);
        return liveData;
    }

    // ***********Public Util End*****************************//

    public class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "homekey" and recent-apps reasons are handled; any other reason is ignored.
            // After either one, both receivers are unregistered until the next onStart.
            String reason = intent.getStringExtra("reason");
            // Home键
            if ("homekey".equals(reason)) {
                dealHomeKey();
                unregistedHomeKeyListener();
                unregisterScreenBroadcastReceiver();
            } else if (SYSTEM_RECENT_APPS.equals(reason)) {
                dealRecentApps();
                unregistedHomeKeyListener();
                unregisterScreenBroadcastReceiver();
            }
        }
    };

    public class ScreenLockReceiver extends BroadcastReceiver {
        /**
         * Holds the action of the last received broadcast.
         */
        public String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                dealScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                dealScreenOn();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                dealScreenPresent();
            }
        }
    }

    /**
     * The flag is set even if registerReceiver throws, so no second registration is tried until
     * unregistedHomeKeyListener clears it.
     */
    private void registerHomeKeyListener() {
        String message = " registerHomeKeyListener mIsRegistered= " + mIsRegistered;
        if (!mIsRegistered) {
            try {
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerReceiver(mCloseSystemDialogsReceiver, intentFilter);
            } catch (Exception t) {
            }
            mIsRegistered = true;
        }

    }

    /**
     * Listens for screen off, screen on and user present, and routes each to its deal* hook.
     */
    private void registerScreenBroadcastReceiver() {
        if (!mIsRegisteredScreenListener) {
            try {
                mScreenLockReceiver = new ScreenLockReceiver();
                IntentFilter screenIntentFilter = new IntentFilter();
                screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
                screenIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
                registerReceiver(mScreenLockReceiver, screenIntentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mIsRegisteredScreenListener = true;
        }
    }

    private void unregistedHomeKeyListener() {
        String message = "unregistedHomeKeyListener mIsRegistered= " + mIsRegistered;
        if (mIsRegistered) {
            try {
                unregisterReceiver(mCloseSystemDialogsReceiver);
            } catch (Exception t) {
            }
            mIsRegistered = false;
        }
    }

    /**
     * The flag is cleared even when unregisterReceiver throws, so the next onStart can register
     * again.
     */
    private void unregisterScreenBroadcastReceiver() {
        if (mIsRegisteredScreenListener) {
            try {
                if (mScreenLockReceiver != null) {
                    unregisterReceiver(mScreenLockReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mIsRegisteredScreenListener = false;
        }
    }

    /**
     * No-op hooks for subclasses that react to unlock and screen-on.
     */
    public void dealScreenPresent() {

    }

    /**
     * Only the activity AppState reports as the foreground one forces a report, so a screen-off is
     * reported once rather than once per open page; the report is posted to HandlerPool.
     */
    public void dealScreenOff() {
        LogHelper.d(TAG, "dealScreenOff act = " + getClass().getSimpleName());
        if (AppState.getInstance().getForegroundAct() == this) {
            HandlerPool.post(new Runnable() {
                @Override
                public void run() {
                    AppState.getInstance().forceReport();
                }
            });
        }
    }

    public void dealScreenOn() {
    }

    /**
     * Same foreground check as dealScreenOff, so only the visible page triggers the report.
     */
    public void dealHomeKey() {
        LogHelper.d(TAG, "dealHomeKey act = " + getClass().getSimpleName());
        if (AppState.getInstance().getForegroundAct() == this) {
            // 返回到后台时，立刻上报数据
            HandlerPool.post(new Runnable() {
                @Override
                public void run() {
                    AppState.getInstance().forceReport();
                }
            });
        }
    }

    /**
     * Same foreground check and HandlerPool post as dealHomeKey.
     */
    public void dealRecentApps() {
        LogHelper.d(TAG, "dealRecentApps act = " + getClass().getSimpleName());
        if (AppState.getInstance().getForegroundAct() == this) {
            // 返回到后台时，立刻上报数据
            HandlerPool.post(new Runnable() {
                @Override
                public void run() {
                    AppState.getInstance().forceReport();
                }
            });
        }
    }

    /**
     * Only on tablets or foldable screens, posts the ONCONFIG_CHANGED string on the default
     * EventBus; subscribers receive it as a String event.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DensityUtil.isTablet() || DensityUtil.isFoldScreen()) {
            EventBus.getDefault().post(ONCONFIG_CHANGED);
        }
    }

    public static final String ONCONFIG_CHANGED = "onConfigurationChanged";

}
