/*
 * Fills the reveal-yourself fragment's state view, checkbox container, reveal button and
 * visitor-count text from the given source. The state view and count text reuse the ask-to-reveal
 * ids. It also makes a tap on the button call the fragment's onClickReveal. unbind nulls all four
 * fields.
 */
package com.quarenor.ui.groupednotifications;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.R;

public class RevealYourselfFragment$$ViewBinder<T extends com.quarenor.ui.groupednotifications.RevealYourselfFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.frag_askToReveal_state, "field 'mState'");
        target.mState = finder.castView(view, R.id.frag_askToReveal_state, "field 'mState'");
        view = finder.findRequiredView(source, R.id.frag_revealyourself_checkboxes, "field 'mFrame'");
        target.mFrame = finder.castView(view, R.id.frag_revealyourself_checkboxes, "field 'mFrame'");
        view = finder.findRequiredView(source, R.id.frag_revealyourself_revealyourself, "field 'mReveal' and method 'onClickReveal'");
        target.mReveal = finder.castView(view, R.id.frag_revealyourself_revealyourself, "field 'mReveal'");
        // The debouncing listener drops repeat clicks that arrive before the next frame, so one
        // tap calls onClickReveal once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickReveal();
            }
        });
        view = finder.findRequiredView(source, R.id.frag_askToReveal_peoplewhovistedyou, "field 'mUserCount'");
        target.mUserCount = finder.castView(view, R.id.frag_askToReveal_peoplewhovistedyou, "field 'mUserCount'");
    }

    @Override
    public void unbind(T target) {
        target.mState = null;
        target.mFrame = null;
        target.mReveal = null;
        target.mUserCount = null;
    }
}
