/*
 * Static helpers that open app screens and H5 pages and show the gender filter dialog for the home
 * page's current video tab. showLiveListFilter posts to the main thread, then
 * showGenderSelectDialog delegates to showGenderSelectDialogOnMainThread, which checks that the
 * fragment is a live HomePageFra with an activity and that its current tab has a gender before
 * showing the dialog. A chosen gender is reported first to the home page by tab tag and then to
 * the tab itself. The page openers build URLs from server URL helpers and user ids, and
 * openPersonalPage defers its launch to the main thread.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.live.personal.activity.MyAttributationActivity;
import com.app.livesdk.LinkliveSDK;
import com.app.notification.ActivityAct;
import com.app.search.activity.SearchActivity;
import com.app.user.GenderSelectDialog;
import com.app.user.HomePageFra;
import com.app.user.VideoListFragment;
import com.app.user.VideoNearbyFra;
import com.app.user.VideoNewFra;
import com.app.user.World.VideoWorldFra;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.util.ClassLevelUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import app.common.thread.MainThreadExecutor;
import app.live.gender.LiveGenderHelper;
import app.login.LoginPrompt;
import app.user.session.UserSession;

public class MatchUiUtil {

    /**
     * Runs on the calling thread; showLiveListFilter is the entry that posts to the main thread
     * first.
     */
    public static void showGenderSelectDialog(final Fragment fragmet) {
        showGenderSelectDialogOnMainThread(fragmet);
    }

    /**
     * Returns the shared selected live gender for the four video tab types and null for any other
     * fragment, and that null is what suppresses the dialog.
     */
    public static GenderSelectDialog.GENDER getGenderForFragment(Fragment fragment) {
        if (fragment instanceof VideoListFragment) {
            return LiveGenderHelper.getSelectedLiveGender();
        } else if (fragment instanceof VideoNearbyFra) {
            return LiveGenderHelper.getSelectedLiveGender();
        } else if (fragment instanceof VideoWorldFra) {
            return LiveGenderHelper.getSelectedLiveGender();
        } else if (fragment instanceof VideoNewFra) {
            return LiveGenderHelper.getSelectedLiveGender();
        } else {
            return null;
        }
    }

    /**
     * Opens the class-level intro H5 page built from the given userId, logging the caller's thread
     * name.
     */
    public static void openH5AnchorLevelPage(Context context, String userId) {
        LogHelper.d("MatchUIUtil", "openH5AnchorLevelPage uid = " + userId + ", thread = " + Thread.currentThread().getName());
        String uid = UserSession.getInstance().getUserId();
        if (TextUtils.equals(uid, userId)) {
            ActivityAct.launchH5Activity(context, ClassLevelUtil.getClassLevelIntroUrl(userId),"",true);
        } else {
            ActivityAct.launchH5Activity(context, ClassLevelUtil.getClassLevelIntroUrl(userId),"",true);
        }
    }

    public static void openH5UserLevelPage(Context context, String userId) {
        LogHelper.d("MatchUIUtil", "openH5UserLevelPage uid = " + userId + ", thread = " + Thread.currentThread().getName());
        // The user-level URL is the grade URL with userId appended directly.
        ActivityAct.launchH5Activity(context, ServerUrls.gradeUrl() + userId,"",true);
    }

    public static void openLeaderBoardPage(Context context) {
        LogHelper.d("MatchUIUtil", "openLeaderBoardPage, thread = " + Thread.currentThread().getName());
        // Appends the current account's uid to the leaderboard URL, so a current account must
        // exist when this is called.
        LinkliveSDK.getInstance().getCalvaTraInterface()
                .launchH5ActivitySingleBack(context, ServerUrls.leaderBoardUrl() + UserSession.getInstance().getCurrentAccount().uid, true);
    }

    public static void openPersonalPage(final Context context) {
        LogHelper.d("MatchUIUtil", "openPersonalPage, thread = " + Thread.currentThread().getName());
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                MyAttributationActivity.launch(context);
            }
        });
    }

    public static void openSearchPage(Context fragment) {
        LogHelper.d("MatchUIUtil", "openLeaderBoardPage, thread = " + Thread.currentThread().getName());

        // When the login prompt helper returns true, the search screen is not launched.
        if (LoginPrompt.showLoginPromptOrLogin(fragment)) {
            return;
        }

        SearchActivity.launch(fragment);
    }

    /**
     * Does not switch threads itself and builds a dialog on the activity, so it must be called on
     * the main thread. Each guard returns silently: not a HomePageFra, activity not alive, no
     * activity, or a current tab with no gender.
     */
    public static void showGenderSelectDialogOnMainThread(final Fragment mFragment) {
        if (!(mFragment instanceof HomePageFra)) {
            return;
        }
        final HomePageFra mMainFragment = (HomePageFra) mFragment;
        if (!mMainFragment.isActivityAlive()) {
            return;
        }

        FragmentActivity activity = mMainFragment.getActivity();
        if (activity == null) {
            return;
        }

        final Fragment currentFragment = mMainFragment.getCurrentFragment();

        GenderSelectDialog.GENDER selectedGender = getGenderForFragment(currentFragment);
        if (selectedGender == null) {
            return;
        }

        GenderSelectDialog mGenderSelectDialog = new GenderSelectDialog(activity, selectedGender);
        mGenderSelectDialog.setGenderSelectListener(new GenderSelectDialog.GenderSelectListener() {
            @Override
            public void onGenderSelected(GenderSelectDialog.GENDER selectedGender) {
                // Only tabs extending HomeTabBaseFragment react; the home page hears the tab tag
                // before the tab itself applies the new gender.
                if (currentFragment instanceof HomeTabBaseFragment) {
                    if (currentFragment instanceof VideoListFragment) {
                        mMainFragment.onGenderChanged(VideoListFragment.TAG);
                    } else if (currentFragment instanceof VideoWorldFra) {
                        mMainFragment.onGenderChanged(VideoWorldFra.TAG);
                    } else if (currentFragment instanceof VideoNewFra) {
                        // These two tabs are identified by literal tag strings rather than TAG
                        // constants.
                        mMainFragment.onGenderChanged("VideoNewFra");
                    } else if (currentFragment instanceof VideoNearbyFra) {
                        mMainFragment.onGenderChanged("VideoNearbyFra");
                    }

                    ((HomeTabBaseFragment) currentFragment).onGenderChanged(selectedGender);
                }
            }

            @Override
            public void onGenderCancel() {

            }
        });
        mGenderSelectDialog.show();
        LogHelper.d("MatchUIUtil", "showGenderSelectDialogOnMainThread show, thread = " + Thread.currentThread().getName());
    }

    public static void showLiveListFilter(final Fragment mFragment) {
        LogHelper.d("MatchUIUtil", "showLiveListFilter fragment = " + mFragment + ", thread = " + Thread.currentThread().getName());

        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                showGenderSelectDialog(mFragment);
            }
        });
    }
}
