/*
 * Connects seven views of a TriggerTestingActivity to its click methods. bind looks up each view
 * by resource id in source and sets a DebouncingOnClickListener on it that calls the matching
 * method on target. No view is kept in a field, so unbind has nothing to clear.
 */
package com.quarenor.ui.activities.trigger;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Finds and binds methods that are annotated using butterknife.
 */
public class TriggerTestingActivity$$ViewBinder<T extends com.quarenor.ui.activities.trigger.TriggerTestingActivity>implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("ResourceType")
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        findAndBindMethods(finder, target, source);
    }

    /**
     * Empty because findAndBindMethods stores no references on target.
     */
    @Override
    public void unbind(T target) {
    }

    protected void findAndBindMethods(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the description text in its message if the layout lacks this
        // id, so every id here must exist in the inflated layout.
        view = finder.findRequiredView(source, 2131559159, "method 'onClickFacebook'");
        // Debouncing drops a second click that arrives before the first has been handled, so a
        // double tap starts one activity, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFacebook();
            }
        });
        // The view variable is reused for each lookup, and each listener captures target, not
        // view.
        view = finder.findRequiredView(source, 2131559160, "method 'onClickBV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBV();
            }
        });
        view = finder.findRequiredView(source, 2131559161, "method 'onClickConnect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConnect();
            }
        });
        view = finder.findRequiredView(source, 2131559162, "method 'onClickNoAvatar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNoAvatar();
            }
        });
        view = finder.findRequiredView(source, 2131559163, "method 'onClickNoAvatar2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNoAvatar2();
            }
        });
        view = finder.findRequiredView(source, 2131559164, "method 'onClickRejected'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRejected();
            }
        });
        view = finder.findRequiredView(source, 2131559165, "method 'onClickRate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRate();
            }
        });
    }
}
