package com.quarenor.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.ConnectivityChangeEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.SendMessageEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.busevents.UserActionEvent;
import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.PhotoViewerSettings;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.Rules;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.action.actions.AddToFavorites;
import com.quarenor.system.action.actions.AskPrivateAccess;
import com.quarenor.system.action.actions.AskProfilePhoto;
import com.quarenor.system.action.actions.BlockUser;
import com.quarenor.system.action.actions.BrowseVisitors;
import com.quarenor.system.action.actions.LikeOnProfile;
import com.quarenor.system.action.actions.SendMessage;
import com.quarenor.system.action.actions.StartChat;
import com.quarenor.system.analytics.HockeyCrashListener;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.AskToVerifyExecutor;
import com.quarenor.system.api.executor.Executor;
import com.quarenor.system.api.executor.FavoritesSearchExecutor;
import com.quarenor.system.api.executor.ILikeSearchExecutor;
import com.quarenor.system.api.executor.LikesMeSearchExecutor;
import com.quarenor.system.api.executor.LoadUserExecutor;
import com.quarenor.system.api.executor.MyMatchesSearchExecutor;
import com.quarenor.system.api.executor.ReportUserExecutor;
import com.quarenor.system.api.executor.SearchExecutor;
import com.quarenor.system.api.executor.VisitExecutor;
import com.quarenor.system.api.executor.VisitorsSearchExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.sql.TwooContentProvider;
import com.quarenor.ui.base.AbstractTabletProfileActivity;
import com.quarenor.ui.custom.ActionPage;
import com.quarenor.ui.custom.ProfileHeaderView;
import com.quarenor.ui.custom.ScrollingPhotoViewer;
import com.quarenor.ui.dialog.SelectReportReasonDialog;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.manager.SidebarManager;
import com.quarenor.ui.manager.menu.MainMenuManager;
import com.quarenor.ui.photo.PageAskForPhoto;
import com.quarenor.ui.photo.PageAskForPrivateAccess;
import com.quarenor.ui.photo.PagePhotoHolder;
import com.quarenor.ui.profile.OtherUserProfileFragment;
import com.quarenor.ui.qa.MyProfileQAFragment;
import com.quarenor.ui.qa.OtherUserAskQAFragment;
import com.quarenor.ui.qa.OtherUserAskQAFragment_;
import com.quarenor.ui.qa.OtherUserQAFragment;
import com.quarenor.ui.qa.OtherUserQAFragment_;
import com.quarenor.ui.qa.OtherUserQAQuestionFragment;
import com.quarenor.ui.qa.OtherUserQAQuestionFragment_;
import com.quarenor.ui.spotlight.SpotlightFragment;
import com.quarenor.ui.theirprofile.EmptyFragment_;
import com.quarenor.ui.verification.VerificationFragment;
import com.quarenor.ui.verification.VerifiedView;
import com.quarenor.util.DatabaseUtil;
import com.quarenor.util.DateUtil;
import com.quarenor.util.ToastUtil;
import com.xrigau.syncscrolling.view.EnhancedScrollView;
import com.xrigau.syncscrolling.view.SynchronizedRelativeLayout;
import java.util.ArrayList;
import java.util.HashMap;
import net.hockeyapp.android.ExceptionHandler;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The activity class that AndroidAnnotations generates for the @EActivity BrowsingTabletActivity.
 */
public final class BrowsingTabletActivity_ extends BrowsingTabletActivity implements OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Activity.findViewById is generic from API 26 on, so the activity hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return BrowsingTabletActivity_.this.findViewById(id);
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
            mSidebarOpen = nonConfigurationInstance.mSidebarOpen;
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

    public static BrowsingTabletActivity_.IntentBuilder_ intent(Context context) {
        return new BrowsingTabletActivity_.IntentBuilder_(context);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        NonConfigurationInstancesHolder_ nonConfigurationInstancesHolder_ = new NonConfigurationInstancesHolder_();
        nonConfigurationInstancesHolder_.superNonConfigurationInstance = super.onRetainCustomNonConfigurationInstance();
        nonConfigurationInstancesHolder_.mCurrentPosition = mCurrentPosition;
        nonConfigurationInstancesHolder_.mSidebarOpen = mSidebarOpen;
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
        mProfileHeaderView = (ProfileHeaderView) hasViews.findViewById(R.id.their_profile_header);
        mPhotoScroller = (ScrollingPhotoViewer) hasViews.findViewById(R.id.top);
        mSidebar = (LinearLayout) hasViews.findViewById(R.id.sidebar);
        mResultFooter = (TextView) hasViews.findViewById(R.id.their_profile_results);
        mQALinearLayout = (LinearLayout) hasViews.findViewById(R.id.theirprofile_tab_qa);
        mInfoLinearLayout = (LinearLayout) hasViews.findViewById(R.id.theirprofile_tab_info);
        mEnhancedScrollView = (EnhancedScrollView) hasViews.findViewById(R.id.enhancedscroller);
        mSynchronizedRelativeLayout = (SynchronizedRelativeLayout) hasViews.findViewById(R.id.synchronizedlayout);
        mFragmentTabHost = (FragmentTabHost) hasViews.findViewById(android.R.id.tabhost);
        mNext = (ImageView) hasViews.findViewById(R.id.their_profile_next);
        mPrevious = (ImageView) hasViews.findViewById(R.id.their_profile_previous);
        {
            View view = hasViews.findViewById(R.id.close_sidebar);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BrowsingTabletActivity_.this.onCloseSidebar();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.their_profile_next);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BrowsingTabletActivity_.this.onClickNext();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.their_profile_previous);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BrowsingTabletActivity_.this.onClickPrevious();
                    }
                });
            }
        }
        afterViews();
        onComplete();
    }

    @Override
    protected void sendMessage(final String message, final boolean isPremium) {
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                BrowsingTabletActivity_.super.sendMessage(message, isPremium);
            }
        }, 300L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<BrowsingTabletActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, BrowsingTabletActivity_.class);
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
        public boolean mSidebarOpen;
    }
}
