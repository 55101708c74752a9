/*
 * Handles the keyboard's Done action for a text field. It hides the soft keyboard, asks the
 * profile fragment to save the intro and returns true so the action is consumed. Any other action
 * returns false and passes through.
 */
package com.quarenor.ui.profile;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quarenor.ui.helper.ActivityHelper;

class DoneOnEditorActionListener implements TextView.OnEditorActionListener {

    private MyProfileFragment fragment;

    public DoneOnEditorActionListener(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ActivityHelper.hideSoftKeyboard(v.getContext(), v);
            fragment.saveIntro();
            handled = true;
        }
        return handled;
    }
}
