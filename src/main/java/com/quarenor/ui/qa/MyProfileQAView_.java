package com.quarenor.ui.qa;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Answer;
import com.quarenor.model.data.Question;
import com.quarenor.system.event.Bus;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The view class that AndroidAnnotations generates for the @EViewGroup MyProfileQAView.
 */
public final class MyProfileQAView_ extends MyProfileQAView implements OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * View.findViewById is final and generic from API 26 on, so the view hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return MyProfileQAView_.this.findViewById(id);
        }
    };
    private boolean alreadyInflated_ = false;

    public MyProfileQAView_(Context context) {
        super(context);
        init_();
    }

    public static MyProfileQAView build(Context context) {
        MyProfileQAView_ instance = new MyProfileQAView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.list_item_myprofile_qa, this);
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
        mQuestionTitle = (TextView) hasViews.findViewById(R.id.custom_myprofile_qa_question);
        mAnswer = (TextView) hasViews.findViewById(R.id.custom_myprofile_qa_answer);
    }
}
