/*
 * Gathers static entry points that open pages and dialogs from the match UI: the H5 ranking and
 * level pages, the personal, search and favour screens, and the gender filter dialog for the home
 * page. Some calls move to the main thread by posting a runnable through MainThreadHandler, while
 * others act on the caller's thread. The gender dialog path goes from a HomePageFra to its current
 * child fragment, maps that fragment to a gender, and shows the dialog only when every guard
 * passes.
 */
package com.app.live.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.authorize.AuthorizeManager;
import com.app.common.run.MainThreadHandler;
import com.app.live.personal.activity.FavorActivity;
import com.app.live.utils.ServerAddressUtils;
import com.app.livesdk.CalvaTraClient;
import com.app.notification.ActivityAct;
import com.app.search.activity.SearchActivity;
import com.app.user.GenderRequestParameter;
import com.app.user.GenderSelectDialog;
import com.app.user.HomePageFra;
import com.app.user.VideoListFragment;
import com.app.user.VideoNearbyFra;
import com.app.user.VideoNewFra;
import com.app.user.World.VideoWorldFra;
import com.app.user.account.AccountManager;
import com.app.util.ClassLevelUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import app.live.callbacks.util.GenderSelectListener;
import app.live.callbacks.util.GenderSelectRunnable;
import app.live.callbacks.util.PersonalPageRunnable;

public class MatchUIUtil {

    /**
     * 跳转到排名页面
     */
    public static void openRankingListPage(Context context) {
        LogHelper.d("MatchUIUtil", "openLeaderBoardPage, thread = " + Thread.currentThread().getName());
        // The user's country code is appended directly to the ranking URL.
        CalvaTraClient.getInstance().getCalvaTraInterface()
                .launchH5ActivitySingleBack(context, ServerAddressUtils.H5_RANKING_LIST() + AccountManager.getInst().getAccountInfo().countryCode, true);
    }

    public static void openPersonalPage(Context context) {
        LogHelper.d("MatchUIUtil", "openPersonalPage, thread = " + Thread.currentThread().getName());
        // The page is opened from a runnable posted to the UI thread, so this may be called from
        // any thread.
        MainThreadHandler.runOnUiThread(new PersonalPageRunnable(context));
    }

    public static void openSearchPage(Context context) {
        LogHelper.d("MatchUIUtil", "openLeaderBoardPage, thread = " + Thread.currentThread().getName());

        // When checkLoginRequired returns true, the search page is not opened.
        if (AuthorizeManager.checkLoginRequired(context)) {
            return;
        }

        SearchActivity.launch(context);
    }

    /**
     * 依据当前的Fragment类型，弹出窗口
     */
    public static void openGenderSelectDialog(Fragment fragment) {
        // Unlike showGenderSelectDialogOnUiThread, this runs directly on the caller's thread.
        showGenderSelectDialog(fragment);
    }

    /**
     * 获取传进来的Fragment所对应的Gender
     */
    public static GenderSelectDialog.GENDER getGenderForFragment(Fragment fragment) {
        // VideoListFragment, VideoNearbyFra, VideoWorldFra and VideoNewFra all read the selected
        // live gender; any other fragment, or null, gives null, which stops showGenderSelectDialog
        // from showing a dialog.
        GenderSelectDialog.GENDER g = null;

        if (fragment instanceof VideoListFragment) {
            g = GenderRequestParameter.getSelectedLiveGenderSexParameter();
        } else if (fragment instanceof VideoNearbyFra) {
            g = GenderRequestParameter.getSelectedLiveGenderSexParameter();
        } else if (fragment instanceof VideoWorldFra) {
            g = GenderRequestParameter.getSelectedLiveGenderSexParameter();
        } else if (fragment instanceof VideoNewFra) {
            g = GenderRequestParameter.getSelectedLiveGenderSexParameter();
        }

        return g;
    }

    /**
     * 在UI线程弹出选择性别弹窗
     */
    public static void showGenderSelectDialogOnUiThread(Fragment f) {
        LogHelper.d("MatchUIUtil", "showGenderSelectDialog fragment = " + f
                        + ", thread = " + Thread.currentThread().getName());

        MainThreadHandler.runOnUiThread(new GenderSelectRunnable(f));

    }

    public static void showGenderSelectDialog(Fragment f) {
        // Each guard returns silently: the fragment is not a HomePageFra, its activity is not
        // alive, it has no activity, or the current child fragment has no gender.
        if(!(f instanceof HomePageFra)){
            return;
        }

        HomePageFra t = (HomePageFra) f;
        if(!t.isActivityAlive()){
            return;
        }
        FragmentActivity activity = t.getActivity();
        if(activity == null){
            return;
        }

        Fragment currentFragment = t.getCurrentFragment();
        GenderSelectDialog.GENDER gender = getGenderForFragment(currentFragment);
        if (gender == null) {
            return;
        }

        GenderSelectDialog dialog = new GenderSelectDialog(activity, gender);
        // The listener receives both the current child fragment and the home fragment.
        dialog.setGenderSelectListener(new GenderSelectListener(currentFragment, t));
        dialog.show();

        LogHelper.d("MatchUIUtil", "showGenderSelectDialogOnMainThread show, thread = " + Thread.currentThread().getName());
    }

    public static void openAnchorLevelPage(Context context, String targetUid){
        LogHelper.d("MatchUIUtil", "openH5AnchorLevelPage uid = " + targetUid
                + ", thread = " + Thread.currentThread().getName());

        if (TextUtils.equals(AccountManager.getInst().getCurrentUserId(), targetUid)) {
            ActivityAct.launchH5Activity(context, ClassLevelUtil.getClassLevelIntroUrl(targetUid), "", true);
        } else {
            ActivityAct.launchH5Activity(context, ClassLevelUtil.getClassLevelIntroUrl(targetUid), "", true);
        }
    }

    public static void openUserLevelPage(Context context, String targetUid){
        LogHelper.d("MatchUIUtil", "openH5UserLevelPage uid = " + targetUid
                + ", thread = " + Thread.currentThread().getName());

        // The target uid is appended directly to the grade URL.
        ActivityAct.launchH5Activity(context, ServerAddressUtils.H5_GRADE() + targetUid, "", true);
    }

    public static void launchFavorAct(Activity context){
        FavorActivity.launchFollowers(context);
    }

    public static void setHighlightColor(TextView tv){
        if(tv != null){
            // A null TextView is left untouched; otherwise the text gets one fixed colour parsed
            // from its hex string.
            tv.setTextColor(Color.parseColor("#FE6C00"));
        }
    }
}
