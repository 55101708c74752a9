/*
 * A fragment that shows only the fra_empty layout and logs its lifecycle, including hashCode() in
 * each message to tell instances apart.
 */
package com.cmcm.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcm.livesdk.R;
import com.cmcm.user.fra.BaseFra;
import com.ralviria.recordlib.service.util.LogHelper;

public class EmptyFragment extends BaseFra {

    /**
     * Returns a new instance on every call; reason appears only in the log line and is not stored.
     */
    public static EmptyFragment getInstance(final int reason) {
        LogHelper.d("EmptyFragment", "getInstance, reason = " + reason);
        EmptyFragment emptyFragment = new EmptyFragment();
        return emptyFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogHelper.d("EmptyFragment", "onCreate, savedInstanceState = " + savedInstanceState + ", hash = " + hashCode());
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates a fresh view on every call and keeps it in the inherited mRootView.
        mRootView = inflater.inflate(R.layout.fra_empty, container, false);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        LogHelper.d("EmptyFragment", "onDestroy , hash = " + hashCode());
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogHelper.d("EmptyFragment", "setUserVisibleHint, isVisibleToUser = " + isVisibleToUser + ", hash = " + hashCode());
    }

}
