/*
 * Base dialog fragment that builds its dialog as a ManagedDialog styled by getTheme(), keeps a
 * Handler on the main looper for UI work, and reports whether its host activity can still be used.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.view.RTLDialogFragment;

import app.dialog.ManagedDialog;

public class BaseDialogFra extends RTLDialogFragment {
    // 基类中的rootView
    public View rootView;
    // 主线程handler
    public Handler mainHandler;

    // Activity是否可用
    public boolean isActivityAlive() {
        Activity activity = getActivity();
        // True only while the fragment is attached to a host that is neither finishing nor
        // destroyed.
        return null != activity && isAdded() && !activity.isFinishing() && !activity.isDestroyed();
    }

    // 通过getTheme()获取主题式，通过重写getTheme()，来改变Dialog的样式
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ManagedDialog(getActivity(), getTheme());
    }

    public BaseDialogFra() {
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
