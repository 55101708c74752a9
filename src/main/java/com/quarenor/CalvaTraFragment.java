package com.quarenor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.livesdk.LinkliveSDK;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.reactmodules.CalvaTraModule;

/**
 * The live SDK's video list inside the React screen (CalvaTraView, "MASSearch"). The list is the
 * SDK's own fragment (LinkliveSDK.fetchVideoListFragment), handed to CalvaTraModule for its filter.
 */
public class CalvaTraFragment extends Fragment {

    public static CalvaTraFragment newInstance() {
        return new CalvaTraFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(View.generateViewId());
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Fragment videoList = LinkliveSDK.getInstance().fetchVideoListFragment(getContext());
        if (videoList != null) {
            getChildFragmentManager().beginTransaction().replace(view.getId(), videoList)
                    .commitAllowingStateLoss();
            final ReactContext context = ((ReactApplication) requireActivity().getApplication())
                    .getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
            if (context != null && context.getNativeModule(CalvaTraModule.class) != null) {
                context.getNativeModule(CalvaTraModule.class).setFragment(videoList);
            }
        }
    }
}
