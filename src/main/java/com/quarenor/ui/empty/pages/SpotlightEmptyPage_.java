package com.quarenor.ui.empty.pages;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The view class that AndroidAnnotations generates for the @EViewGroup SpotlightEmptyPage. Its base is
 * D's AbstractEmptyPage (page_empty, bound in its constructor); the page's own layout adds A's cost
 * row, whose click is the page's.
 */
public final class SpotlightEmptyPage_ extends SpotlightEmptyPage implements OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return SpotlightEmptyPage_.this.findViewById(id);
        }
    };
    private boolean alreadyInflated_ = false;

    public SpotlightEmptyPage_(Context context, String defaultMessage) {
        super(context, defaultMessage);
        init_();
    }

    public static SpotlightEmptyPage build(Context context, String defaultMessage) {
        SpotlightEmptyPage_ instance = new SpotlightEmptyPage_(context, defaultMessage);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_abstract_empty_page, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCost = (TextView) hasViews.findViewById(R.id.custom_aep_cost);
        {
            View view = hasViews.findViewById(R.id.custom_aep_linearlayout_button);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SpotlightEmptyPage_.this.onClick();
                    }
                });
            }
        }
        afterViews();
    }
}
