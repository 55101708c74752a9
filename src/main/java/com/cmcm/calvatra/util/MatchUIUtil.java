/*
 * Static entry points from the match UI into the host app: they open web pages for the leaderboard
 * and level screens, open the personal page and FavorActivity, tint text, and show the gender
 * filter dialog on the home page. Work that touches views is either posted through
 * MainThreadHandler or, in showGenderSelectDialogOnMainThread, run on whatever thread calls it.
 * The gender path goes from HomePageFra to its current child tab, then to getGenderForFragment for
 * the preselected gender, and finally to a GenderSelectDialog whose GenderSelectCallback is bound
 * to that child.
 */
package com.cmcm.calvatra.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import match.ui.util.tasks.GenderSelectCallback;
import match.ui.util.tasks.OpenPersonalPageTask;
import match.ui.util.tasks.ShowGenderDialogTask;

import com.cm.common.run.MainThreadHandler;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.calvatra.personal.activity.FavorActivity;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.notification.ActivityAct;
import com.cmcm.user.GenderRequestParameter;
import com.cmcm.user.GenderSelectDialog;
import com.cmcm.user.HomePageFra;
import com.cmcm.user.VideoListFragment;
import com.cmcm.user.VideoNearbyFra;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.ClassLevelUtil;
import com.ralviria.recordlib.service.util.LogHelper;

public class MatchUIUtil {
    public static void openLeaderBoardPage(Context context) {
        LogHelper.d("MatchUIUtil", "openLeaderBoardPage, thread = "
                + Thread.currentThread().getName());
        // The account's country code is appended directly to the rank list URL, so
        // getCurrentAccount must return an account here, or this line throws NullPointerException.
        CalvaTraClient.getInstance().getLiveInterface().launchH5ActivitySingleBack(context,
                ServerAddressUtils.getRankListUrl() + AccountManager.getInstance().getCurrentAccount().countryCode, true);
    }

    public static void openPersonalPage(final Context context) {
        LogHelper.d("MatchUIUtil", "openPersonalPage, thread = " + Thread.currentThread().getName());
        // Hands the work to MainThreadHandler, so the page is opened from the UI thread whatever
        // thread the caller is on.
        MainThreadHandler.runOnUiThread(new OpenPersonalPageTask(context));
    }

    public static void setOrangeTextColor(TextView tv) {
        if(null != tv) {
            // A null TextView is ignored. Color.parseColor turns the #RRGGBB string into an opaque
            // ARGB int.
            tv.setTextColor(Color.parseColor("#FE6C00"));
        }
    }

    public static void launchFavorAct(Activity act) {
        FavorActivity.openMyFollowers(act);
    }

    public static void openGenderSelectDialog(final Fragment fragment) {
        // Calls the guarded variant directly on the caller's thread. It does not post through
        // MainThreadHandler the way showGenderSelectDialog does.
        showGenderSelectDialogOnMainThread(fragment);
    }

    // Only the video list and nearby tabs support gender filtering.
    public static GenderSelectDialog.GENDER getGenderForFragment(final Fragment fragment) {
        // Both supported tabs read the same shared selection from GenderRequestParameter. Any
        // other fragment, including null, gives null, and showGenderSelectDialogOnMainThread
        // treats that as showing no dialog.
        if (fragment instanceof VideoListFragment) {
            return GenderRequestParameter.getSelectedGender();
        }
        if (fragment instanceof VideoNearbyFra) {
            return GenderRequestParameter.getSelectedGender();
        }
        return null;
    }

    public static void showGenderSelectDialog(final Fragment fragment) {
        LogHelper.d("MatchUIUtil", "showGenderSelectDialog fragment = " + fragment + ", thread = "
                + Thread.currentThread().getName());
        // Builds nothing here; it posts a ShowGenderDialogTask for the given fragment to the UI
        // thread.
        MainThreadHandler.runOnUiThread(new ShowGenderDialogTask(fragment));
    }

    public static void showGenderSelectDialogOnMainThread(final Fragment fragment) {
        // Each guard returns silently. The fragment must be a HomePageFra whose activity is alive
        // and attached, and its current tab must yield a gender.
        if (!(fragment instanceof HomePageFra)) {
            return;
        }
        HomePageFra homePageFra = (HomePageFra) fragment;
        if (!homePageFra.isActivityAlive()) {
            return;
        }
        FragmentActivity act = homePageFra.getActivity();
        // This is checked apart from isActivityAlive because Fragment.getActivity returns null
        // once the fragment is detached.
        if (null == act) {
            return;
        }
        final Fragment childFragment = homePageFra.getCurrentFragment();
        final GenderSelectDialog.GENDER gender = getGenderForFragment(childFragment);
        if (null == gender) {
            return;
        }
        GenderSelectDialog sexDialog = new GenderSelectDialog(act, gender);
        // The callback is given the child tab, not the home page, so it is bound to the list that
        // was showing when the dialog opened.
        sexDialog.setListener(new GenderSelectCallback(childFragment));
        sexDialog.show();
        LogHelper.d("MatchUIUtil", "showGenderSelectDialogOnMainThread show, thread = "
                + Thread.currentThread().getName());
    }

    public static void openH5AnchorLevelPage(final Context context, final String uid) {
        LogHelper.d("MatchUIUtil", "openH5AnchorLevelPage uid = " + uid + ", thread = " + Thread.currentThread().getName());
        // Both branches open the same star page URL built by ClassLevelUtil for the uid, so the
        // result is the same whether or not uid is the signed-in user.
        if (TextUtils.equals(AccountManager.getInstance().getUid(), uid)) {
            ActivityAct.launchH5ActivityWithCloseBar(context,
                    ClassLevelUtil.getStarPageUrlForUid(uid), "", true);
        } else {
            ActivityAct.launchH5ActivityWithCloseBar(context,
                    ClassLevelUtil.getStarPageUrlForUid(uid), "", true);
        }
    }

    public static void openH5UserLevelPage(final Context context, final String uid) {
        LogHelper.d("MatchUIUtil", "openH5UserLevelPage uid = " + uid + ", thread = " + Thread.currentThread().getName());
        // The uid is concatenated unencoded after the hash. For example, uid 42 gives the web base
        // URL followed by /app/grade/dist/index.html#/?uid=42, and a null uid becomes the text
        // null.
        ActivityAct.launchH5ActivityWithCloseBar(context,
                ServerAddressUtils.getWebBaseUrl() + "/app/grade/dist/index.html#/?uid=" + uid, "", true);
    }
}
