/*
 * Fills the ask-to-reveal fragment's state view, reveal button and visitor-count text from the
 * given source, casting each found view into the matching field of the target. It also makes a tap
 * on the reveal button call the fragment's onClickReveal. unbind nulls the three fields.
 */
package com.quarenor.ui.groupednotifications;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.R;

public class AskToRevealFragment$$ViewBinder<T extends com.quarenor.ui.groupednotifications.AskToRevealFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.frag_askToReveal_state, "field 'mState'");
        target.mState = finder.castView(view, R.id.frag_askToReveal_state, "field 'mState'");
        view = finder.findRequiredView(source, R.id.frag_askToReveal_askToReveal, "field 'mReveal' and method 'onClickReveal'");
        target.mReveal = finder.castView(view, R.id.frag_askToReveal_askToReveal, "field 'mReveal'");
        // The listener goes on the same found view that was cast into mReveal. The debouncing
        // listener drops repeat clicks that arrive before the next frame, so one tap calls
        // onClickReveal once.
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
        target.mReveal = null;
        target.mUserCount = null;
    }
}
