/*
 * Base activity that the app's screens extend, holding shared lifecycle bookkeeping, screen
 * transitions, keyboard helpers and system receivers. The create, start, stop, destroy and
 * finalize callbacks report to ApplicationDelegate.getCommonInfo(), and onStart/onStop add up the
 * time the activity is visible. Transitions are picked from boolean intent extras, and the loading
 * dialog and toasts are wrapped for subclasses. A subclass opts into delayed work by returning
 * true from needsCreateTask or needsResumeTask, and DelayedInitTask then calls onDelayedCreate or
 * onDelayedResume only if the activity is still alive. Two receivers, for close-system-dialogs
 * broadcasts and for screen state, are registered in onStart behind flags, and are removed on a
 * home or recent-apps press and in onDestroy.
 */
package com.cmcm.cmlive.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.kit.common.activity.ScheduledTask;
import com.kit.common.activity.RecentAppsTask;
import com.kit.common.activity.HomeKeyTask;
import com.kit.common.activity.ScreenOffTask;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.BackgroundThread;
import com.cm.common.util.NetworkUtil;
import com.cm.common.util.ToastUtils;
import com.cmcm.BugReportUtil;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.user.login.view.util.LoadingDlgManager;
import com.cmcm.util.IStartup;
import com.cmcm.util.LanguageUtil;
import com.cmcm.util.StartupController;
import com.cmcm.util.StatusBarUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ui.common.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements IStartup,
        IAsyncInitListener {
    public static class BasePageFrom {
    }

    /**
     * Shorthand with page-from 0, the same value readPageFrom falls back to when the extra is
     * missing.
     */
    public static final Intent createIntent(
            Context ctx,
            Class<? extends BaseActivity> cls) {
        return createIntent(ctx, cls, (byte) 0);
    }

    public static final Intent createIntent(
            Context ctx,
            Class<? extends BaseActivity> cls, byte from) {
        Intent result = new Intent(ctx, cls);
        // A context that is not an activity has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK here or starting the intent fails.
        if (!(ctx instanceof Activity)) {
            result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // readPageFrom reads this back under the same key as a byte.
        result.putExtra("extra_pagefrom", from);
        return result;
    }

    /**
     * 反射调用时使用的参数值及其声明类型
     */
    public static final class TypedObject {

        /**
         * The declared type is kept apart from the value because getDeclaredMethod matches on
         * declared parameter types, which a null value or a subclass instance cannot supply;
         * notifyWindowDismissed passes a window token as IBinder this way.
         */
        public TypedObject(final Object object,
                           final Class type) {
            this.object = object;
            this.type = type;
        }

        public Object getObject() {
            return object;
        }

        public Class getType() {
            return type;
        }

        public final Class type;

        public final Object object;

    }

    /**
     * Any exception is caught, printed and reported with two flags, whether CommonsSDK recorded
     * Fresco as set up and whether Fresco says it was initialised, so clearing before setup does
     * not crash the caller.
     */
    public static void clearFrescoMemoryCache() {
        try {
            Fresco.getImagePipeline().clearMemoryCaches();
        } catch (Exception e) {
            e.printStackTrace();
            BugReportUtil.reportBug(
                    2016,
                    1,
                    new StringBuilder().append("clearFrescoMemory, init : ")
                            .append(CommonsSDK.isFrescoInited)
                            .append(", initialize : ")
                            .append(Fresco.hasBeenInitialized())
                            .append(", exception : ").append(e.getMessage())
                            .toString());
        }
    }

    /**
     * 通过反射调用对象上声明的方法，忽略所有异常
     */
    public static void invokeDeclaredMethod(
            Object obj,
            String methodName, TypedObject... args) {
        try {
            if (obj == null) {
                return;
            }
            // A null args array means a method with no parameters; otherwise the types and values
            // arrays are filled in parallel from each TypedObject.
            Class[] parameterTypes = args == null ? new Class[0]
                    : new Class[args.length];
            Object[] argsObj = args == null ? new Object[0] : new Object[args.length];
            if (args != null) {
                for (int i = 0, len = parameterTypes.length; i < len; i++) {
                    parameterTypes[i] = args[i].getType();
                    argsObj[i] = args[i].getObject();
                }
            }
            // getDeclaredMethod looks only at the runtime class itself, not its superclasses, so a
            // method declared only in a parent class is not found and the call does nothing.
            Method m = obj.getClass().getDeclaredMethod(methodName,
                    parameterTypes);
            // Needed so private or hidden methods can be invoked.
            m.setAccessible(true);
            m.invoke(obj, argsObj);
        } catch (Throwable e) {
        }
    }

    /**
     * Static entry points used by HomeKeyReceiver to remove both receivers of its outer activity.
     */
    public static void unregisterHomeKeyOf(BaseActivity activity) {
        activity.unregisterHomeKeyReceiver();
    }

    public static void unregisterScreenReceiverOf(BaseActivity activity) {
        activity.unregisterScreenReceiver();
    }

    public static final String TAG = "com.cmcm.cmlive.activity.BaseActivity";

    /**
     * Set only at the end of onDestroy; destroyStarted is set before the framework teardown
     * begins.
     */
    public boolean destroyed = false;

    /**
     * True from a touch down until up, cancel or outside, as tracked in dispatchTouchEvent.
     */
    public boolean touching = false;

    /**
     * When true, a touch down outside every view in touchExemptViews hides the soft keyboard.
     */
    public boolean hideKeyboardOnTouchOutside = false;

    public List<View> touchExemptViews = new ArrayList<>();

    /**
     * Scratch rectangle reused for each hit test in dispatchTouchEvent, so no Rect is allocated
     * per touch.
     */
    public Rect mRect = new Rect();
    public LoadingDlgManager loadingDialog;

    /**
     * Bound to the main looper; onDestroy drops everything still queued on it.
     */
    public Handler mBaseHandler = new Handler(Looper.getMainLooper());

    /**
     * True from onSaveInstanceState until the next onResume; while set, onBackPressed skips the
     * framework's back handling.
     */
    public boolean stateSaved = false;
    public final BroadcastReceiver homeKeyReceiver = new HomeKeyReceiver();
    public boolean mIsRegistered = false;
    public ScreenStateReceiver screenReceiver;
    public boolean screenReceiverRegistered = false;
    /**
     * Set only by readPageFrom, so it is 0 until a subclass calls that.
     */
    public byte pageFrom;
    /**
     * Sum of each onStart-to-onStop span in milliseconds, e.g. a start at 1000 and a stop at 4500
     * add 3500.
     */
    public long visibleDuration;
    public long lastStartTime;
    /**
     * Makes sure ScheduledTask is posted at most once per instance, although onResume runs many
     * times.
     */
    public boolean mResumeTaskPosted = false;
    public boolean destroyStarted = false;

    public StartupController startupController;

    /**
     * finish is followed by the backward slide; when the intent's left flag is set, the forward
     * slide is requested afterwards and replaces it.
     */
    public final void finishWithTransition() {
        finish();
        slideInBackward();
        if (isTransitionLeft()) {
            slideInForward();
        }
    }

    /**
     * Selects which hook DelayedInitTask calls.
     */
    public enum InitType {
        ON_CREATE,
        ON_RESUME
    }

    /**
     * Holds the activity only weakly, so a pending task does not keep a closed screen in memory.
     */
    static class DelayedInitTask implements Runnable {
        public WeakReference<BaseActivity> activityRef;
        public InitType mInitType;

        public DelayedInitTask(BaseActivity activity, InitType initType) {
            activityRef = new WeakReference(activity);
            mInitType = initType;
        }

        @Override
        public void run() {
            WeakReference<BaseActivity> reference = activityRef;
            if (reference == null) {
                return;
            }
            BaseActivity baseActivity = reference.get();
            // The hook is skipped once the activity has been collected, is finishing or is
            // destroyed, so subclasses never run delayed work on a dead screen.
            if (baseActivity == null || baseActivity.isFinishing() ||
                    baseActivity.isDestroyed()) {
                return;
            }
            switch (mInitType) {
                case ON_CREATE:
                    baseActivity.onDelayedCreate();
                    return;
                case ON_RESUME:
                    baseActivity.onDelayedResume();
                    return;
            }
        }
    }

    @Override
    public void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
    }

    public Handler getBaseHandler() {
        return mBaseHandler;
    }

    /**
     * Reads the FRAGMENTS_TAG field declared on FragmentActivity through a throwaway instance; if
     * the field is absent or cannot be read it returns an empty string, and onSaveInstanceState
     * then leaves the bundle as it is.
     */
    public String getFragmentsTag() {
        try {
            FragmentActivity obj = new FragmentActivity();
            Field f = obj.getClass().getDeclaredField("FRAGMENTS_TAG");
            f.setAccessible(true);
            return (String) f.get(obj);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return "";
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns true only when a dialog already existed and was showing; before any show it returns
     * false without creating one.
     */
    public boolean hideLoadingDialog() {
        if (loadingDialog == null) {
            return false;
        }
        initLoadingDialog();
        if (loadingDialog.isShowing()) {
            loadingDialog.hide();
            return true;
        }

        return false;
    }

    public boolean showLoadingDialog() {
        return showLoadingDialog(R.string.photostrim_tag_str_loading);
    }

    /**
     * Creates the dialog lazily; when one is already showing it returns false and the text is left
     * unchanged.
     */
    public boolean showLoadingDialog(int resId) {
        initLoadingDialog();
        if (loadingDialog.isShowing()) {
            return false;
        }
        loadingDialog.show(1, resId);
        return true;
    }

    public final void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDlgManager(this);
        }
    }

    /**
     * Returns false quietly while finishing; otherwise an offline check shows the network-error
     * toast before returning false.
     */
    public final boolean checkNetworkAvailable() {
        if (isFinishing()) {
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.message_for_network_error));
            return false;
        }
        return true;
    }

    /**
     * Both overloads pass the application context rather than this activity to ToastUtils.
     */
    public final void showToast(int resId) {
        ToastUtils.showToast(ApplicationDelegate.getApplication(), resId, 0);
    }

    public final void showToast(CharSequence text) {
        ToastUtils.showTextToast(ApplicationDelegate.getApplication(), text, 0);
    }

    /**
     * Between the start and end of onDestroy only destroyStarted is true; after it both are.
     */
    public boolean isDestroyStarted() {
        return destroyStarted;
    }

    public boolean isMarkedDestroyed() {
        return destroyed;
    }

    /**
     * With no intent or no extra the forward slide is used on create; only an explicit false turns
     * it off.
     */
    public boolean shouldOverrideCreateTransition() {
        if (getIntent() == null) {
            return true;
        } else {
            return getIntent().getBooleanExtra(
                    "extra_override_pending_transition_oncreate",
                    true);
        }
    }

    /**
     * The left, right and top flags default to false; each one set adds another transition request
     * in onCreate after the default one.
     */
    public boolean isTransitionLeft() {
        if (getIntent() == null) {
            return false;
        } else {
            return getIntent().getBooleanExtra(
                    "extra_override_pending_transition_oncreate_left",
                    false);
        }
    }

    public boolean isTransitionRight() {
        if (getIntent() == null) {
            return false;
        } else {
            return getIntent().getBooleanExtra(
                    "extra_override_pending_transition_oncreate_right",
                    false);
        }
    }

    public boolean isTransitionTop() {
        if (getIntent() == null) {
            return false;
        } else {
            return getIntent().getBooleanExtra(
                    "extra_override_pending_transition_oncreate_top",
                    false);
        }
    }

    /**
     * Swaps the animation pair when the layout is right-to-left, so slideInBackward is its exact
     * mirror in either direction.
     */
    public void slideInForward() {
        if (LanguageUtil.isLayoutRTL()) {
            overridePendingTransition(R.anim.slide_left_in,
                    R.anim.slide_right_out);
        } else {
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
        }
    }

    public void slideInFromTop() {
        overridePendingTransition(R.anim.slide_top_in, R.anim.slide_left_out);
    }

    public void slideInBackward() {
        if (LanguageUtil.isLayoutRTL()) {
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
        } else {
            overridePendingTransition(R.anim.slide_left_in,
                    R.anim.slide_right_out);
        }
    }

    /**
     * Without saved state the framework handles back first, and if that did not finish the
     * activity, for example because a fragment was popped, nothing more happens. After state is
     * saved the framework call is skipped, since fragment transactions can throw at that point,
     * and the activity is finished directly; both finishing paths end with the backward
     * transition.
     */
    @Override
    public void onBackPressed() {

        if (!stateSaved) {
            super.onBackPressed();
            if (!isFinishing()) {
                return;
            }
        }

        finishWithTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created first so dispatchWindowFocus can use it as soon as focus arrives; it gets the
        // class name and getDescription, which is empty by default.
        startupController = new StartupController(
                this.getClass().getSimpleName(),
                this.getDescription(),
                true);
        // Transitions are requested before super.onCreate. When several flags are set, each later
        // request replaces the one before, so right overrides top, top overrides left, and left
        // overrides the default.
        if (shouldOverrideCreateTransition()) {
            slideInForward();
        }
        if (isTransitionLeft()) slideInBackward();
        if (isTransitionTop()) slideInFromTop();
        if (isTransitionRight()) slideInForward();
        super.onCreate(savedInstanceState);

        LogHelper.d("BaseActivity", this.getClass().getName() + "-- onCreate");

        // pageFrom is still 0 here unless a subclass called readPageFrom before super.onCreate.
        ApplicationDelegate.getCommonInfo().onActivityCreated(this, pageFrom);
        // Only a subclass whose needsCreateTask returns true gets onDelayedCreate, posted on
        // BackgroundThread with a delay of 1000.
        if (needsCreateTask()) {
            BackgroundThread.postDelayed(
                    new DelayedInitTask(this, InitType.ON_CREATE), 1000);
        }
        disableAutofill();
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so code running during the framework teardown can already see
        // the flag.
        destroyStarted = true;
        super.onDestroy();

        LogHelper.d("BaseActivity", this.getClass().getName() + "-- onDestroy");
        ApplicationDelegate.getCommonInfo().onActivityDestroyed(this, pageFrom);
        destroyed = true;
        // Both calls check their flags, so they do nothing if a home or recent-apps press already
        // removed the receivers.
        unregisterHomeKeyReceiver();
        unregisterScreenReceiver();
        notifyWindowDismissed();
        touchExemptViews.clear();
        // A null token removes every queued callback and message, including a ScheduledTask that
        // has not run yet.
        mBaseHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reports collection of this instance to common info after the superclass finalizer.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        ApplicationDelegate.getCommonInfo().onActivityFinalized(this, pageFrom);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Clears stateSaved so back presses go through the framework again. ScheduledTask is posted
     * only on the first resume, while onDelayedResume, when enabled, is posted with a delay of
     * 3000 on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        stateSaved = false;
        scheduleDelayedTask();
        if (needsResumeTask()) {
            BackgroundThread.postDelayed(
                    new DelayedInitTask(this, InitType.ON_RESUME), 3000);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
        // Removing the entry under the fragments tag means a recreated activity finds no saved
        // fragment state under that key; an empty tag leaves the bundle untouched.
        final String fragments_tag = getFragmentsTag();
        if (!TextUtils.isEmpty(fragments_tag)) {
            outState.remove(fragments_tag);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        lastStartTime = System.currentTimeMillis();
        ApplicationDelegate.getCommonInfo().onActivityStarted(this);
        // Every start marks this instance as foreground, which the deal methods check, and
        // re-registers the receivers that a home or recent-apps press removed.
        ApplicationDelegate.getCommonInfo().setForegroundActivity(this);
        registerHomeKeyReceiver();
        registerScreenReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        visibleDuration += (System.currentTimeMillis() - lastStartTime);
        ApplicationDelegate.getCommonInfo().onActivityStopped(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        dispatchWindowFocus(hasFocus);
    }

    /**
     * Only focus gain is forwarded, along with shouldTrackFocus, which is false by default.
     */
    public void dispatchWindowFocus(boolean hasFocus) {
        StartupController controller = startupController;
        if (controller != null && hasFocus) {
            controller.onWindowFocusChanged(shouldTrackFocus());
        }
    }

    public final void registerHomeKeyReceiver() {
        Log.d(TAG, " registerHomeKeyListener mIsRegistered= " + mIsRegistered);
        if (!mIsRegistered) {
            try {
                // This broadcast carries a reason extra that HomeKeyReceiver inspects.
                IntentFilter intentFilter = new IntentFilter(
                        "android.intent.action.CLOSE_SYSTEM_DIALOGS");
                this.registerReceiver(homeKeyReceiver, intentFilter);
            } catch (Exception e) {
                // ignore
            }
            // Set even if registration threw, so no retry happens until unregisterHomeKeyReceiver
            // clears the flag.
            mIsRegistered = true;
        }
    }

    public final void registerScreenReceiver() {
        if (!screenReceiverRegistered) {
            try {
                // A fresh receiver is made on each registration, and the field keeps the latest
                // one so unregisterScreenReceiver removes that same instance.
                screenReceiver = new ScreenStateReceiver();
                IntentFilter screenFilter = new IntentFilter();
                screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
                screenFilter.addAction(Intent.ACTION_SCREEN_ON);
                screenFilter.addAction(Intent.ACTION_USER_PRESENT);
                registerReceiver(screenReceiver, screenFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            screenReceiverRegistered = true;
        }
    }

    /**
     * setContentView applies the light variant every time it is called, so this has to be called
     * after setContentView to keep the dark bar.
     */
    public void setDarkStatusBar() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        StatusBarUtil.setLightIcons(this);
        StatusBarUtil.setFitsSystemWindows(this, true);
    }

    @Override
    public void setContentView(int res) {
        super.setContentView(res);
        setLightStatusBar();
    }

    public void setLightStatusBar() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        StatusBarUtil.setDarkIcons(this);
        StatusBarUtil.setFitsSystemWindows(this, true);
    }

    /**
     * Both unregister methods clear their flag even when unregisterReceiver throws, so a second
     * call does nothing.
     */
    public final void unregisterHomeKeyReceiver() {
        Log.d(TAG, "unregistedHomeKeyListener mIsRegistered= " + mIsRegistered);
        if (mIsRegistered) {
            try {
                unregisterReceiver(homeKeyReceiver);
            } catch (Exception e) {
                // ignore
            }
            mIsRegistered = false;
        }
    }

    public final void unregisterScreenReceiver() {
        if (screenReceiverRegistered) {
            try {
                if (screenReceiver != null) {
                    unregisterReceiver(screenReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            screenReceiverRegistered = false;
        }
    }

    public boolean isTouching() {
        return touching;
    }

    public boolean shouldTrackFocus() {
        return false;
    }

    /**
     * Both opt-in switches default to false, and the matching onDelayed hooks are empty; a
     * subclass overrides a pair to run work after create or resume.
     */
    public boolean needsCreateTask() {
        return false;
    }

    public boolean needsResumeTask() {
        return false;
    }

    public void onDelayedCreate() {
    }

    public void onDelayedResume() {
    }

    /**
     * 隐藏键盘
     *
     * @return `true` if the soft input is attached, otherwise `false`
     */
    public final boolean hideKeyboard() {
        // Without a focused view there is no window token to pass, so the call returns false.
        View view = getCurrentFocus();
        if (view == null) {
            return false;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager == null) {
            return false;
        }

        return manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     *
     * @param focusedView 要显示键盘的 view
     * @return `true` if the soft input is attached, otherwise `false`
     */
    public final boolean showKeyboard(View focusedView) {
        // A null view only sets the window's soft-input mode to visible and reports true;
        // otherwise the view is focused before the manager is asked to show the keyboard for it.
        if (focusedView == null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            return true;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager == null) {
            return false;
        }
        focusedView.requestFocus();
        return manager.showSoftInput(focusedView, 0);
    }


    /**
     * Returns true every time, even when the task was already posted and nothing new is queued.
     */
    public final boolean scheduleDelayedTask() {
        if (!mResumeTaskPosted) {
            mBaseHandler.postDelayed(
                    new ScheduledTask(this),
                    5000);
            mResumeTaskPosted = true;
        }
        return true;
    }

    /**
     * Returns false and leaves pageFrom as it was when there is no intent; a missing extra gives
     * 0.
     */
    public boolean readPageFrom() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        pageFrom = intent.getByteExtra("extra_pagefrom",
                (byte) 0);
        return true;
    }

    public String getDescription() {
        return "";
    }

    public boolean isDefaultEnabled() {
        return true;
    }

    /**
     * Touch tracking and the keyboard check run before views see the event, and the event is
     * always passed on to super, so neither one consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    touching = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    break;
            }
            // Raw screen coordinates are tested against each exempt view's global visible rect; a
            // hit on any of them keeps the keyboard open, e.g. a tap at (50, 900) inside an exempt
            // rect (0, 850)-(720, 950), while a tap anywhere else hides it.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && hideKeyboardOnTouchOutside) {
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();

                boolean hide = true;
                for (int i = 0; i < touchExemptViews.size(); i++) {
                    View view = touchExemptViews.get(i);

                    view.getGlobalVisibleRect(mRect);
                    if (mRect.contains(x, y)) {
                        hide = false;
                    }
                }

                if (hide) {
                    hideKeyboard();
                }
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 通过反射通知输入法当前窗口已关闭
     */
    public final void notifyWindowDismissed() {
        // Looks up windowDismissed(IBinder) on the input method manager's own class and calls it
        // with the decor view's token; any failure is swallowed by invokeDeclaredMethod.
        invokeDeclaredMethod(getSystemService(INPUT_METHOD_SERVICE),
                "windowDismissed",
                new TypedObject(getWindow().getDecorView().getWindowToken(),
                        IBinder.class)
        );
        new TypedObject(null, android.view.View.class);
    }

    /**
     * Sets the manager's served-view fields to null only when the view they hold belongs to the
     * given context, which drops those references to it.
     */
    public void clearInputMethodViews(final Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }


        String names[] = {"mServedView", "mNextServedView"};
        for (String name : names) {
            try {
                Field focusView = manager.getClass().getDeclaredField(name);
                if (focusView == null) {
                    continue;
                }
                if (!focusView.isAccessible()) {
                    focusView.setAccessible(true);
                }
                Object view = focusView.get(manager);
                // A null value or one that is not a View moves on to the next field name.
                if (view == null || !(view instanceof View)) {
                    continue;
                }
                final Context contextRef = ((View) view).getContext();
                // A view from another context ends the method, so any remaining field is not
                // checked.
                if (contextRef != context) {
                    return;
                }
                focusView.set(manager, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All three deal methods act only when this instance is the foreground activity recorded in
     * onStart, so background activities that also receive the broadcast post nothing.
     */
    public void dealHomeKey() {
        LogHelper.d(TAG, "dealHomeKey act = " + this.getClass().getSimpleName());
        Log.d(TAG, "************dealHomeKey**********");
        if (ApplicationDelegate
                .getCommonInfo().getForegroundActivity() == this) {
            BackgroundThread.post(new HomeKeyTask(this));
        }
    }

    public void dealRecentApps() {
        LogHelper.d(TAG, "dealRecentApps act = " + this.getClass().getSimpleName());
        if (ApplicationDelegate
                .getCommonInfo().getForegroundActivity() == this) {
            BackgroundThread.post(new RecentAppsTask(this));
        }
    }

    public void dealScreenOff() {
        LogHelper.d(TAG, "dealScreenOff act = " + this.getClass().getSimpleName());
        if (ApplicationDelegate
                .getCommonInfo().getForegroundActivity() == this) {
            BackgroundThread.post(new ScreenOffTask(this));
        }
    }

    /**
     * Only the homekey and recentapps reasons are handled; each one runs its deal method and then
     * removes both receivers, which onStart registers again.
     */
    private class HomeKeyReceiver extends BroadcastReceiver {
        public HomeKeyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                dealHomeKey();
                unregisterHomeKeyOf(BaseActivity.this);
                unregisterScreenReceiverOf(BaseActivity.this);
            } else if ("recentapps".equals(reason)) {
                dealRecentApps();
                unregisterHomeKeyOf(BaseActivity.this);
                unregisterScreenReceiverOf(BaseActivity.this);
            }
        }
    }

    /**
     * Screen off goes through dealScreenOff and its foreground check; screen on and user present
     * call empty hooks that subclasses can override.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {
        public String action = null;

        public ScreenStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                dealScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                onScreenOn();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                onUserPresent();
            }
        }
    }

    public void onScreenOn() {

    }

    public void onUserPresent() {

    }

    /**
     * 关闭窗口的“自动填充提醒”功能
     */
    public final void disableAutofill() {
        try {
            // Autofill importance exists from API 26 on; excluding descendants turns autofill off
            // for the decor view and everything below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setImportantForAutofill(
                        View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }
        } catch (Exception e) {
        }
    }
}
