package com.quarenor.ui.activities;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import com.calveren.core.system.translations.Sentence;
import com.facebook.Session;
import com.facebook.SessionState;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.busevents.UploadedPhotoEvent;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.PhotoViewerSettings;
import com.quarenor.model.data.ProfileEditDetailCategory;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.User;
import com.quarenor.system.action.actions.VerifyWithTwoo;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.GetUnAnsweredQuestionsExecutor;
import com.quarenor.system.api.executor.InviteImportListExecutor;
import com.quarenor.system.api.executor.VerifyWithFacebookExecutor;
import com.quarenor.system.api.executor.YourProfileExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.system.social.Facebook;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.base.TwooProfileActivity;
import com.quarenor.ui.custom.ProfileHeaderView;
import com.quarenor.ui.custom.ProfileOptionBar;
import com.quarenor.ui.custom.ScrollingPhotoViewer;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.manager.menu.MainMenuManager;
import com.quarenor.ui.profile.MyProfileEditCategoryFragment;
import com.quarenor.ui.profile.MyProfileEditFragment;
import com.quarenor.ui.profile.MyProfileEditFragment_;
import com.quarenor.ui.qa.MyProfileQAFragment;
import com.quarenor.ui.qa.MyProfileQAFragment_;
import com.quarenor.ui.qa.MyProfileQAQuestionFragment;
import com.quarenor.ui.qa.MyProfileQAQuestionFragment_;
import com.quarenor.ui.qa.MyProfileQAView;
import com.quarenor.ui.spotlight.SpotlightFragment;
import com.quarenor.ui.theirprofile.EmptyFragment_;
import com.quarenor.ui.verification.VerificationFragment;
import com.quarenor.ui.verification.VerificationService;
import com.quarenor.ui.verification.VerifiedServiceItem;
import com.quarenor.ui.verification.VerifiedView;
import com.quarenor.util.AccountsUtils;
import com.quarenor.util.ToastUtil;
import com.xrigau.syncscrolling.view.EnhancedScrollView;
import com.xrigau.syncscrolling.view.SynchronizedRelativeLayout;
import java.util.ArrayList;
import java.util.HashMap;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The activity class that AndroidAnnotations generates for the @EActivity MyProfileTabletActivity.
 */
public final class MyProfileTabletActivity_ extends MyProfileTabletActivity implements OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Activity.findViewById is generic from API 26 on, so the activity hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return MyProfileTabletActivity_.this.findViewById(id);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        NonConfigurationInstancesHolder_ nonConfigurationInstance = (NonConfigurationInstancesHolder_) super.getLastCustomNonConfigurationInstance();
        if (nonConfigurationInstance != null) {
            mCurrentPosition = nonConfigurationInstance.mCurrentPosition;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(hasViews_);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(hasViews_);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(hasViews_);
    }

    public static MyProfileTabletActivity_.IntentBuilder_ intent(Context context) {
        return new MyProfileTabletActivity_.IntentBuilder_(context);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        NonConfigurationInstancesHolder_ nonConfigurationInstancesHolder_ = new NonConfigurationInstancesHolder_();
        nonConfigurationInstancesHolder_.superNonConfigurationInstance = super.onRetainCustomNonConfigurationInstance();
        nonConfigurationInstancesHolder_.mCurrentPosition = mCurrentPosition;
        return nonConfigurationInstancesHolder_;
    }

    @Override
    public Object getLastCustomNonConfigurationInstance() {
        NonConfigurationInstancesHolder_ nonConfigurationInstance = (NonConfigurationInstancesHolder_) super.getLastCustomNonConfigurationInstance();
        if (nonConfigurationInstance == null) {
            return null;
        }
        return nonConfigurationInstance.superNonConfigurationInstance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPhotoScroller = (ScrollingPhotoViewer) hasViews.findViewById(R.id.top);
        mProfileHeaderView = (ProfileHeaderView) hasViews.findViewById(R.id.their_profile_header);
        mEnhancedScrollView = (EnhancedScrollView) hasViews.findViewById(R.id.enhancedscroller);
        mSynchronizedRelativeLayout = (SynchronizedRelativeLayout) hasViews.findViewById(R.id.synchronizedlayout);
        mFragmentTabHost = (FragmentTabHost) hasViews.findViewById(android.R.id.tabhost);
        mInfoLinearLayout = (LinearLayout) hasViews.findViewById(R.id.theirprofile_tab_info);
        mQALinearLayout = (LinearLayout) hasViews.findViewById(R.id.theirprofile_tab_qa);
        afterViews();
    }

    @Override
    protected void importGoogleList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MyProfileTabletActivity_.super.importGoogleList();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<MyProfileTabletActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MyProfileTabletActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }

    private static class NonConfigurationInstancesHolder_ {
        public Object superNonConfigurationInstance;
        public Integer mCurrentPosition;
    }
}
