package com.quarenor.ui.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.quarenor.model.busevents.UserActionEvent;
import com.quarenor.model.constant.Relation;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.User;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.TwooProfileFragment;
import com.quarenor.util.UIUtil;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The fragment class that AndroidAnnotations generates for the @EFragment OtherUserOptionsFragment.
 */
public final class OtherUserOptionsFragment_ extends OtherUserOptionsFragment implements HasViews, OnViewChangedListener {

    public static final String M_USER_ARG = "user";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_useroptions, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mLikeButton = null;
        mLikeIcon = null;
        mLike = null;
        mFavoButton = null;
        mAddToFavoIcon = null;
        mAddToFavo = null;
        mDivider = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OtherUserOptionsFragment_.FragmentBuilder_ builder() {
        return new OtherUserOptionsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLikeButton = (ViewGroup) hasViews.findViewById(R.id.useroptions_like_action);
        mLikeIcon = (ImageView) hasViews.findViewById(R.id.useroptions_like_icon);
        mLike = (TextView) hasViews.findViewById(R.id.useroptions_like_text);
        mFavoButton = (ViewGroup) hasViews.findViewById(R.id.useroptions_favor_action);
        mAddToFavoIcon = (ImageView) hasViews.findViewById(R.id.useroptions_favor_icon);
        mAddToFavo = (TextView) hasViews.findViewById(R.id.useroptions_favor_text);
        mDivider = (View) hasViews.findViewById(R.id.useroptions_divider);
        {
            View view = hasViews.findViewById(R.id.useroptions_like_action);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OtherUserOptionsFragment_.this.onLikeClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.useroptions_favor_action);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OtherUserOptionsFragment_.this.onFavorClick();
                    }
                });
            }
        }
        updateUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(M_USER_ARG)) {
                mUser = (User) args_.get(M_USER_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<OtherUserOptionsFragment_.FragmentBuilder_, OtherUserOptionsFragment> {

        @Override
        public OtherUserOptionsFragment build() {
            OtherUserOptionsFragment_ fragment_ = new OtherUserOptionsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OtherUserOptionsFragment_.FragmentBuilder_ mUser(User mUser) {
            args.putSerializable(M_USER_ARG, mUser);
            return this;
        }
    }
}
