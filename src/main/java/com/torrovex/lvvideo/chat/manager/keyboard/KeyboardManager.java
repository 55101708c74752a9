/*
 * Tracks whether the soft keyboard is showing in a live room and passes each change on to
 * registered listeners. The instance creates one global layout listener from itself, and
 * getOnGlobalLayoutListener hands it out. keyboardShowing and keyboardHeight are public fields, so
 * that listener, the setters or other code can write them. When the live session ends, onLiveEnd
 * hides the keyboard through the root view's window, then through each dialog window, and notifies
 * listeners only if a hide succeeded. The listener list is a plain ArrayList with no locking, and
 * add, remove and onLiveEnd run the debug main-thread check.
 */
package com.torrovex.lvvideo.chat.manager.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonsSDK;
import com.torrovex.lvvideo.chat.manager.ILiveContext;
import com.torrovex.lvvideo.chat.manager.ILiveManager;
import com.torrovex.lvvideo.chat.manager.dialog.IDialogManager;
import com.live.security.util.MemoryDialog;

import live.video.chat.manager.keyboard.observer.KeyboardGlobalLayoutListener;

import java.util.ArrayList;
import java.util.List;

public class KeyboardManager extends ILiveManager implements IKeyboardManager {
    public static final String TAG = KeyboardManager.class.getName();

    /**
     * 软键盘布局
     */
    public View mRootView;

    /**
     * 标记键盘是否已经显示
     */
    public boolean keyboardShowing = false;

    public int keyboardHeight;

    public List<OnLiveKeyboardListener> mListeners = new ArrayList<>();

    public KeyboardManager(ILiveContext liveContext) {
        super(liveContext);
    }

    /**
     * Created during field initialization, which runs after the ILiveManager constructor returns,
     * so each manager owns exactly one listener instance.
     */
    public ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new KeyboardGlobalLayoutListener(this);

    @Override
    public void onLiveEnd() {
        CommonsSDK.checkMainThreadDebug();
        Log.e(TAG, "closePopupPage, KeyboardShow : " + keyboardShowing);
        // 键盘显示时先通过根视图关闭软键盘，失败则依次尝试各对话框窗口
        if (keyboardShowing) {
            // With no root view a null token is passed, and a false result sends control to the
            // dialog fallback below.
            boolean suc = hideStandardKeyboard(mRootView != null ? mRootView.getWindowToken() : null, 0);
            if(!suc && liveContext != null) {
                IDialogManager dialogManager = (IDialogManager) liveContext.getManager("MANAGER_DIALOG");
                if(dialogManager != null) {
                    List<MemoryDialog> list = dialogManager.getDialogs();
                    // Dialogs are tried in list order, each cast to Dialog to reach its window,
                    // and the loop stops at the first window whose token hides the keyboard.
                    for (int i = 0; i < list.size(); i++) {
                        MemoryDialog dialog = list.get(i);
                        Window window = ((Dialog) dialog).getWindow();
                        if(window != null) {
                            View rootView = window.getDecorView();
                            if(rootView != null) {
                                suc = hideStandardKeyboard(rootView.getWindowToken(), 0);
                                if(suc) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // State is cleared and listeners are told only after a successful hide; if every
            // attempt fails, keyboardShowing stays true and no callback fires.
            if(suc) {
                keyboardShowing = false;
                notifyListeners(keyboardShowing);
            }
        }
    }

    public ViewTreeObserver.OnGlobalLayoutListener getOnGlobalLayoutListener() {
        return mOnGlobalLayoutListener;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    /**
     * Looks up InputMethodManager from the application context and returns the platform's hide
     * result. It returns false when the service is missing or any exception is thrown, and that
     * exception is only printed.
     */
    public final boolean hideStandardKeyboard(IBinder binder, int flags) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) ApplicationDelegate.getApplication().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // 隐藏标准android键盘
            if (inputMethodManager != null) {
                boolean result = inputMethodManager.hideSoftInputFromWindow(binder, flags);
                Log.e(TAG, "hideStandardKeyboard, result : " + result);
                return result;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls onKeyboardShown when show is true and onKeyboardHidden otherwise, once per listener in
     * the order they were added.
     */
    public final void notifyListeners(boolean show) {
        if(mListeners.size() == 0) {
            return;
        }
        for(int i = 0; i < mListeners.size(); i++) {
            if(show) {
                mListeners.get(i).onKeyboardShown();
            } else {
                mListeners.get(i).onKeyboardHidden();
            }
        }
    }

    public void setRootView(View mRootView) {
        this.mRootView = mRootView;
    }

    /**
     * Updates the flag without notifying listeners; only onLiveEnd calls notifyListeners here.
     */
    public void setKeyboardShowing(boolean keyboardShowing) {
        this.keyboardShowing = keyboardShowing;
    }

    /**
     * A null listener or one that was never added is ignored.
     */
    public void removeListener(OnLiveKeyboardListener listener) {
        CommonsSDK.checkMainThreadDebug();
        if(listener == null) {
            return;
        }
        if(mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * Null listeners and listeners already present (by equals) are ignored, so each listener gets
     * at most one callback per change.
     */
    public void addListener(OnLiveKeyboardListener listener) {
        CommonsSDK.checkMainThreadDebug();
        if(listener == null) {
            return;
        }
        if(!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
}
