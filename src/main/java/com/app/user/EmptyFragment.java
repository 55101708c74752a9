/*
 * Provides a placeholder fragment that inflates the fra_empty layout and otherwise only logs its
 * lifecycle: creation, destruction and visibility changes. Each log line carries the instance hash
 * so separate instances can be told apart.
 */
package com.app.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.ralviria.recordlib.service.util.LogHelper;

public class EmptyFragment extends BaseFra {
    private static final String TAG = "EmptyFragment";

    /**
     * The reason is only written to the log. It is not stored or passed as an argument, so every
     * instance is built the same way.
     */
    public static EmptyFragment newInstance(int reason) {
        LogHelper.d(TAG, "getInstance, reason = " + reason);
        return new EmptyFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogHelper.d(TAG, "onCreate, savedInstanceState = " + savedInstanceState + ", hash = " + hashCode());
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in the inherited mRootView field as well as returned. attachToRoot is
        // false because the fragment manager attaches the view itself.
        mRootView = inflater.inflate(R.layout.fra_empty, container, false);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        LogHelper.d(TAG, "onDestroy , hash = " + hashCode());
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs after the base call, so the logged state matches what the base class has just
        // applied.
        LogHelper.d(TAG, "setUserVisibleHint, isVisibleToUser = " + isVisibleToUser + ", hash = " + hashCode());
    }
}
