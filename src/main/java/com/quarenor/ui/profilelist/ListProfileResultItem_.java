/*
 * Subclass that wires ListProfileResultItem to its layout. The constructor registers the instance
 * as a listener on its own OnViewChangedNotifier. onFinishInflate then inflates
 * list_profile_result into the view once and notifies, so onViewChanged fills the parent's view
 * fields by id. Create instances with build, which calls onFinishInflate itself, because Android
 * calls that method only for views inflated from XML.
 */
package com.quarenor.ui.profilelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListProfileResultItem_ extends ListProfileResultItem
    implements OnViewChangedListener
{

    /**
     * Guards against a second inflation when onFinishInflate runs more than once, for example via
     * build and then again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * View.findViewById is final and generic from API 26 on, so the view hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return ListProfileResultItem_.this.findViewById(id);
        }
    };

    public ListProfileResultItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made in code gets no onFinishInflate call from the framework, so build makes it here
     * to inflate and bind the children.
     */
    public static ListProfileResultItem build(Context context) {
        ListProfileResultItem_ instance = new ListProfileResultItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.list_profile_result, this);
            // Runs after inflation so the lookups in onViewChanged find the new child views.
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        // Called after binding, so the parent's onFinishInflate sees the view fields already set.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener acts on the current static notifier, so this instance's
        // notifier is swapped in for the call. The previous one is then restored so that other
        // views still being built keep their own registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast expects the layout's view at that id to have the given type; an id absent from
        // the layout leaves its field null.
        mPhotoCount = ((TextView) hasViews.findViewById(R.id.list_profile_result_photocount));
        mHeaderCount = ((TextView) hasViews.findViewById(R.id.list_profile_locationdiv_count));
        mHeader = ((ViewGroup) hasViews.findViewById(R.id.list_profile_locationdiv));
        mAge = ((TextView) hasViews.findViewById(R.id.list_profile_result_age));
        mResultFlag = ((ImageView) hasViews.findViewById(R.id.list_profile_result_fis));
        mNew = ((TextView) hasViews.findViewById(R.id.list_profile_result_new));
        mVoter = ((RelativeLayout) hasViews.findViewById(R.id.list_profile_voter));
        mRelationshipStatus = ((TextView) hasViews.findViewById(R.id.list_profile_result_relationshipstatus));
        mBlurred = ((ImageView) hasViews.findViewById(R.id.list_profile_result_blur));
        mName = ((TextView) hasViews.findViewById(R.id.list_profile_result_name));
        mVerified = ((ImageView) hasViews.findViewById(R.id.list_profile_result_verified));
        mLocation = ((TextView) hasViews.findViewById(R.id.list_profile_result_location));
        mJob = ((TextView) hasViews.findViewById(R.id.list_profile_result_job));
        mVoteState = ((ImageView) hasViews.findViewById(R.id.list_profile_vote_state));
        mAvatar = ((ImageView) hasViews.findViewById(R.id.list_profile_result_avatar));
        mHeaderName = ((TextView) hasViews.findViewById(R.id.list_profile_locationdiv_name));
    }

}
