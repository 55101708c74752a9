package com.quarenor.ui.qa;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quarenor.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The view class that AndroidAnnotations generates for the @EViewGroup OtherUserQAView.
 */
public final class OtherUserQAView_ extends OtherUserQAView implements OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * View.findViewById is final and generic from API 26 on, so the view hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return OtherUserQAView_.this.findViewById(id);
        }
    };
    private boolean alreadyInflated_ = false;

    public OtherUserQAView_(Context context) {
        super(context);
        init_();
    }

    public static OtherUserQAView build(Context context) {
        OtherUserQAView_ instance = new OtherUserQAView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.list_item_otheruser_qa, this);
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
        mQuestionTitle = (TextView) hasViews.findViewById(R.id.custom_otheruser_qa_question);
        mBlurredFrame = (LinearLayout) hasViews.findViewById(R.id.custom_otheruser_qa_blurred);
        mIcon = (TextView) hasViews.findViewById(R.id.custom_otheruser_qa_icon);
        mAnswer = (TextView) hasViews.findViewById(R.id.custom_otheruser_qa_answer);
    }
}
