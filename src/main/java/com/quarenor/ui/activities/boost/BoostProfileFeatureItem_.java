package com.quarenor.ui.activities.boost;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.CreditProduct;
import com.quarenor.system.event.Bus;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The view class that AndroidAnnotations generates for the @EViewGroup BoostProfileFeatureItem.
 */
public final class BoostProfileFeatureItem_ extends BoostProfileFeatureItem implements OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * View.findViewById is final and generic from API 26 on, so the view hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return BoostProfileFeatureItem_.this.findViewById(id);
        }
    };
    private boolean alreadyInflated_ = false;

    public BoostProfileFeatureItem_(Context context) {
        super(context);
        init_();
    }

    public static BoostProfileFeatureItem build(Context context) {
        BoostProfileFeatureItem_ instance = new BoostProfileFeatureItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.list_item_boost_profile_feature, this);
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
        mListContainerItem = (RelativeLayout) hasViews.findViewById(R.id.list_boost_profile_feature_container);
        mTitle = (TextView) hasViews.findViewById(R.id.list_boost_profile_feature_title);
        mRadioButton = (RadioButton) hasViews.findViewById(R.id.list_boost_profile_feature_radiobutton);
        {
            View view = hasViews.findViewById(R.id.list_boost_profile_feature_radiobutton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BoostProfileFeatureItem_.this.onClickRadioButton();
                    }
                });
            }
        }
    }
}
