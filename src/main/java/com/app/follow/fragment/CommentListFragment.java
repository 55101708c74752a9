/*
 * Hosts one CommentFragment in its frame, built from the DynamicBean and source read from the
 * arguments. onCreateView reads the arguments and then calls initView, which adds the child only
 * when the frame is still empty. While the activity is alive, activity results and permission
 * results are passed on to every child fragment.
 */
package com.app.follow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.follow.bean.DynamicBean;
import com.app.homepage.R;
import com.app.user.fra.BaseFra;

public class CommentListFragment extends BaseFra {
    public DynamicBean dynamicBean;
    public int dynamicSource;

    public final void initView(View rootView) {
        // A child already in the frame, such as one restored by the child FragmentManager, is
        // kept, so a second CommentFragment is never stacked on top of it.
        if (getChildFragmentManager().findFragmentById(R.id.video_comment_framlayout) != null) {
            return;
        }
        CommentFragment fragment = CommentFragment.newInstanceWithInput(dynamicBean, dynamicSource, true);
        FragmentTransaction fm0 = getChildFragmentManager().beginTransaction();
        fm0.add(R.id.video_comment_framlayout, fragment);
        // commitAllowingStateLoss lets the add go through even after the host's state has been
        // saved; the child is then missing from that saved state.
        fm0.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(!isActivityAlive()) {
            return;
        }
        // Every child gets the same request code and data, so each child has to ignore results it
        // did not ask for.
        if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() > 0) {
            for (Fragment childFragment : getChildFragmentManager().getFragments()) {
                childFragment.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

     @Override
     public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         if(!isActivityAlive()) {
             return;
         }
         for (Fragment childFragment : getChildFragmentManager().getFragments()) {
             childFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
         }
     }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.comment_list_fragment, container, false);
        Bundle sessionBundle = getArguments();
        // The arguments must carry both keys before the view is created; with no bundle this line
        // throws, and a missing source key reads as 0.
        dynamicBean = (DynamicBean) sessionBundle.getSerializable("DYNAMIC_BEAN");
        dynamicSource = sessionBundle.getInt("DYNAMIC_BEAN_SOURCE");
        initView(rootView);
        return rootView;
    }
}
