/*
 * Runs a chat sidebar inside an AppCompatActivity, made of a conversation list fragment and a
 * composer fragment. setupSidebarChat either adds both fragments to FragmentHelper's main
 * transaction on a fresh start, or finds the restored ones by tag. setup finds the sidebar layout.
 * openSidebar fades the sidebar in and binds both fragments to a user; closeSidebar fades it out
 * and then hides it. setup must run before opening or closing, and setupSidebarChat before
 * openSidebar, updateList, or attaching and detaching the composer.
 */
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
import com.quarenor.model.data.OpenConversation;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.User;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.messages.ConversationFragment;
import com.quarenor.ui.messages.composer.ComposerFragment;

public class SidebarManager  {

    /**
     * Both tags are used when the fragments are added and again when they are looked up after a
     * restore, so the two uses must match.
     */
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
        if(savedInstanceState == null) {
            // The fragments are only added to the shared main transaction here; committing it is
            // left to FragmentHelper.
            FragmentTransaction ft = FragmentHelper.getMainTransaction();

            try {
                mComposerFragment = new ComposerFragment();
                ft.add(R.id.composerframe, mComposerFragment, mComposerFragmentTag);

            } catch (NullPointerException exception) {
                throw new RuntimeException("Unable to add composerfragment...");
            }

            try {
                mListFragment = new ConversationFragment();
                ft.add(R.id.listframe, mListFragment, mMessagesListFragmentTag);

            } catch (NullPointerException exception) {
                throw new RuntimeException("Unable to add conversationfragment..");
            }

        } else {
            // The restored fragments are looked up by tag.
            mListFragment = (ConversationFragment) mActivity.getSupportFragmentManager().findFragmentByTag(mMessagesListFragmentTag);

            // These lookups return what the fragment manager restored; the cast assumes each tag
            // still holds a fragment of the expected class.
            mComposerFragment = (ComposerFragment) mActivity.getSupportFragmentManager().findFragmentByTag(mComposerFragmentTag);
        }
    }

    public void setup() {
        try {
            // Both openSidebar and closeSidebar animate this view.
            mSidebar = (LinearLayout) mActivity.findViewById(R.id.sidebar);
        } catch (NullPointerException exception) {
            throw new RuntimeException("No xml element found called @+id/sidebar...");
        }
    }

    public void openSidebar(User user) {
        // The sidebar is made visible at alpha 0 first, so the animation fades it from fully
        // transparent to opaque over 500 ms.
        mSidebar.setVisibility(View.VISIBLE);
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

        // The user's id is passed as both conversation id and user id. D's fragments take the
        // conversation, then the user.
        mListFragment.getConversation(new OpenConversation(user.getUserid(), user.getUserid(), true, false, Rule.generateDefault()));
        // The list and the composer are bound to the same user whose conversation was just
        // requested.
        mListFragment.bind(user);
        mComposerFragment.bind(user);
    }

    public void closeSidebar() {
        // The sidebar stays laid out while it fades to alpha 0 over 500 ms and is set to GONE only
        // in onAnimationEnd.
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
        // Resets the list fragment found or created in setupSidebarChat.
        mListFragment.reset();
    }

    public void attachComposerFragment() {
        // attachComposerFragment and detachComposerFragment pass the composer created or restored
        // in setupSidebarChat to FragmentHelper.
        FragmentHelper.attach(mActivity.getSupportFragmentManager(), mComposerFragment);
    }

    public void detachComposerFragment() {
        FragmentHelper.detach(mActivity.getSupportFragmentManager(), mComposerFragment);
    }



}
