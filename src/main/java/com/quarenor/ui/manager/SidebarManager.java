package com.quarenor.ui.manager;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quarenor.R;
import com.quarenor.model.data.User;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.messages.ConversationFragment;
import com.quarenor.ui.messages.ConversationFragment_;
import com.quarenor.ui.messages.composer.ComposerFragment;
import com.quarenor.ui.messages.composer.ComposerFragment_;

/**
 * Runs the side chat panel: a conversation list and a composer fragment in a panel that fades in
 * and out.
 */
public class SidebarManager  {

    private final String mMessagesListFragmentTag = "MessagesListFragmentTag";
    private final String mComposerFragmentTag = "ComposerFragmentTag";
    private ConversationFragment mListFragment;
    private ComposerFragment mComposerFragment;

    private LinearLayout mSidebar;
    private AppCompatActivity mActivity;

    public SidebarManager(final AppCompatActivity activity) {
        mActivity = activity;
    }

    public void setupSidebarChat(Bundle savedInstanceState) {
        // On a fresh start both fragments are added to the main transaction, which
        // LifecycleManager commits in onStart. On recreation the fragment manager restores them,
        // so they are looked up by tag.
        if(savedInstanceState == null) {
            FragmentTransaction ft = FragmentHelper.getMainTransaction();

            try {
                mComposerFragment = ComposerFragment_.builder().build();
                ft.add(R.id.composerframe, mComposerFragment, mComposerFragmentTag);

            } catch (NullPointerException exception) {
                throw new RuntimeException("Unable to add composerfragment...");
            }

            try {
                mListFragment = ConversationFragment_.builder().build();
                ft.add(R.id.listframe, mListFragment, mMessagesListFragmentTag);

            } catch (NullPointerException exception) {
                throw new RuntimeException("Unable to add conversationfragment..");
            }

        } else {
            // These casts require the restored fragments to be the generated subclasses.
            mListFragment = (ConversationFragment_) mActivity.getSupportFragmentManager().findFragmentByTag(mMessagesListFragmentTag);

            mComposerFragment = (ComposerFragment_) mActivity.getSupportFragmentManager().findFragmentByTag(mComposerFragmentTag);
        }
    }

    /**
     * Must run after the content view is set and before the sidebar is opened or closed.
     */
    public void setup() {
        try {
            mSidebar = (LinearLayout) mActivity.findViewById(R.id.sidebar);
        } catch (NullPointerException exception) {
            throw new RuntimeException("No xml element found called @+id/sidebar...");
        }
    }

    public void openSidebar(User user) {
        mSidebar.setVisibility(View.VISIBLE);
        // Made visible at alpha 0 first, so the 500 ms fade starts from transparent.
        ViewHelper.setAlpha(mSidebar, 0f);
        ViewPropertyAnimator.animate(mSidebar).setDuration(500).alpha(1).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSidebar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The user's id is passed as both of the first two arguments.
        mListFragment.getConversation(user.getUserid(), user.getUserid(), false);
        mComposerFragment.setUserid(user.getUserid());
    }

    public void closeSidebar() {
        // The panel stays visible while fading and becomes GONE only when the animation ends.
        ViewPropertyAnimator.animate(mSidebar).setDuration(500).alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSidebar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void updateList() {
        mListFragment.updatelist();
    }

    public void attachComposerFragment() {
        FragmentHelper.attach(mActivity.getSupportFragmentManager(), mComposerFragment);
    }

    public void detachComposerFragment() {
        FragmentHelper.detach(mActivity.getSupportFragmentManager(), mComposerFragment);
    }



}
