package com.quarenor.ui.profile;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calveren.core.system.translations.Sentence;
import com.facebook.Session;
import com.facebook.SessionState;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.data.ProfileDetailEditEntry;
import com.quarenor.model.data.ProfileEditDetailCategory;
import com.quarenor.model.data.User;
import com.quarenor.system.action.actions.VerifyWithTwoo;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.AskToVerifyExecutor;
import com.quarenor.system.api.executor.InviteImportListExecutor;
import com.quarenor.system.api.executor.UpdateMyInformationExecutor;
import com.quarenor.system.api.executor.VerifyWithFacebookExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.system.social.Facebook;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.TwooProfileFragment;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.profile.listitem.MyProfileEditCategoryView;
import com.quarenor.ui.verification.VerificationFragment;
import com.quarenor.ui.verification.VerificationService;
import com.quarenor.ui.verification.VerifiedServiceItem;
import com.quarenor.ui.verification.VerifiedView;
import com.quarenor.util.AccountsUtils;
import com.quarenor.util.ToastUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The fragment class that AndroidAnnotations generates for the @EFragment MyProfileEditFragment.
 */
public final class MyProfileEditFragment_ extends MyProfileEditFragment implements HasViews, OnViewChangedListener {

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
            contentView_ = inflater.inflate(R.layout.fragment_myprofileedit, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mIntroText = null;
        mCategoriesFrame = null;
        mIntroCounter = null;
        mVerifications = null;
        mContentFrame = null;
        mLoadingFrame = null;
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

    public static MyProfileEditFragment_.FragmentBuilder_ builder() {
        return new MyProfileEditFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mIntroText = (EditText) hasViews.findViewById(R.id.myprofileedit_intro);
        mCategoriesFrame = (LinearLayout) hasViews.findViewById(R.id.myprofileedit_categories);
        mIntroCounter = (TextView) hasViews.findViewById(R.id.myprofileedit_intro_counter);
        mVerifications = (VerifiedView) hasViews.findViewById(R.id.myprofileedit_verifications);
        mContentFrame = (LinearLayout) hasViews.findViewById(R.id.content_frame);
        mLoadingFrame = (ViewGroup) hasViews.findViewById(R.id.loading);
        {
            TextView view = (TextView) hasViews.findViewById(R.id.myprofileedit_intro);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        MyProfileEditFragment_.this.updateIntroCounter();
                    }
                });
            }
        }
        updateUI();
    }

    @Override
    protected void importGoogleList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MyProfileEditFragment_.super.importGoogleList();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(M_USER_ARG)) {
                mUser = (User) args_.get(M_USER_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<MyProfileEditFragment_.FragmentBuilder_, MyProfileEditFragment> {

        @Override
        public MyProfileEditFragment build() {
            MyProfileEditFragment_ fragment_ = new MyProfileEditFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MyProfileEditFragment_.FragmentBuilder_ mUser(User mUser) {
            args.putSerializable(M_USER_ARG, mUser);
            return this;
        }
    }
}
