/*
 * Implements the CommonInfoImpl hooks that connect shared modules to this app. Some methods
 * resolve an anchor ID from banner-like objects and open that anchor's page. Others forward
 * activity lifecycle and lookup calls to the ActivityManagerUtil singleton, or route report events
 * through ReportUtil. The rest read identifiers, tokens and stored values from AppPreferences, the
 * login helper and the SDK singleton. The HTTP and sensors report overloads and
 * isVideoListActivity do no work.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.app.common.report.UaReporter;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.user.BaseAnchorAct;
import com.app.user.bag.MyBagActivity;
import com.app.user.login.presenter.util.LoginDataHelper;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.tasksystem.banner.BannerItemData;

import app.net.callback.BaseUtils;
import app.context.AppState;
import app.core.GotoNavigator;
import app.letter.convert.InboxIconHelper;
import app.letter.dispatch.ChatModelHolder;
import app.jump.source.GotoSource;
import app.prefs.AppPreferences;
import app.model.codename.CodeNamePair;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LinkVCommonInfoImpl extends CommonInfoImpl {
   @Override
   public void bannerGotoAnchor(Activity act, Object banner) {
       if (banner == null) {
           return;
       }

       String anchorID = "";
       if (banner instanceof BannerItemData) {
           anchorID = ((BannerItemData)banner).title;
       } else if (banner instanceof CodeNamePair) {
           anchorID = ((CodeNamePair)banner).getName();
       }else if (banner instanceof LetterChatInfo.SysSkipInfo) {
           anchorID = ((LetterChatInfo.SysSkipInfo)banner).extend;
       } else if (banner instanceof String) {
           anchorID = (String)banner;
       } else if (banner instanceof Uri) {
           anchorID = ((Uri)banner).getQueryParameter("uid");
       }
       // A logged-out user is sent to login instead. A logged-in user opens the anchor page only
       // for a non-empty ID that is not their own, so tapping one's own entry does nothing.
       if (!UserSession.getInstance().isLoggedIn()) {
           AppState.getInstance().startLogin(act, 2, 15);
       } else if (!TextUtils.isEmpty(anchorID) && !TextUtils.equals(anchorID, UserSession.getInstance().getUserId())) {
           BaseAnchorAct.openAnchorPageWithVideo(act, anchorID, null, 0, true, -1);
       }
   }


   @Override
   public void buyGold(Activity act, FragmentManager fragmentManager,
                       DialogInterface.OnDismissListener dismissListener) {

       // The purchase is handed to the SDK with fixed arguments; the fragment manager and dismiss
       // listener are not passed along.
       LinkliveSDK.getInstance().onBuyGoldForSdk(act, 303, 1, 1000);
   }

   @Override
   public void addReporter(int reportType, UaReporter reporter) {
       com.app.util.ReportUtil.addReporter(reportType, reporter);
   }

   /**
    * The HTTP and sensors reporting overloads have empty bodies, so calls to them record nothing
    * here.
    */
   @Override
   public void reportHttp(String netApi,
                          boolean isError,long pw,long pr,
                          long pct,long st,long pcc,long re,Exception e,
                          int pwr,int cw,String we,String wr,int wcpw,long cwt, long wtl, long wtr, int wtt) {

   }

   @Override
   public void reportHttp(String netApi,
                          boolean isError,long pw,long pr,
                          long pct,long st,long pcc,long re,Exception e,
                          int pwr,int cw,String we,String wr,int wcpw,long cwt, long wtl, long wtr, int wtt, int wcpwto) {

   }

   @Override
   public void reportHttp(String netApi,
                          boolean isError, long pw, long pr,
                          long pct, long st, long pcc, long re, Throwable e, String fe, int status) {

   }

   @Override
   public void reportSensorstHttp(String netApi, boolean isError, long pw, long pr,
                                  long pct, long st, long pcc, long re,
                                  Exception e, int pwr, int cw, String we, String wr,
                                  int wcpw, long cwt,
                                  long wtl, long wtr, int wtt) {

   }

   @Override
   public void reportSensorsHttp(String netApi,
                         boolean isError, long pw, long pr,
                         long pct, long st, long pcc, long re, Throwable e, String fe, int status) {

   }

   @Override
   public void startMyBagAct(Context context, String fromActivity) {
       MyBagActivity.launchBag(context, fromActivity);
   }

   @Override
   public void startMyBagAct(Context context, String fromActivity, int currentIndex) {
       MyBagActivity.launchBagMenu(context, fromActivity, currentIndex);

   }

   @Override
   public void ActivityOnCreate(Activity act, int type) {
       // The lifecycle hooks pass only the activity to the manager; the type argument is not
       // forwarded.
       ActivityManagerUtil.getInstance().ActivityOnCreate(act);
   }

   @Override
   public void ActivityOnDestroy(Activity act, int type) {
       ActivityManagerUtil.getInstance().ActivityOnDestroy(act);
   }

   @Override
   public void ActivityOnStart(Activity act) {
       ActivityManagerUtil.getInstance().activityOnStart(act);
   }

   @Override
   public void ActivityOnStop(Activity act) {
       ActivityManagerUtil.getInstance().activityOnStop(act);
   }

   @Override
   public boolean containSearchAct() {
       // Activities are matched by fully qualified class name strings, so moving or renaming those
       // classes changes the result.
       return ActivityManagerUtil.getInstance().containActivity("com.app.search.activity.SearchActivity");
   }

   @Override
   public int getActStatusNumber(int status) {
       return ActivityManagerUtil.getInstance().getActStatusNumber(status);
   }

   @Override
   public int GetActivityNumber() {
       return ActivityManagerUtil.getInstance().GetActivityNumber();
   }

   @Override
   public Activity getForegroundAct() {
       return ActivityManagerUtil.getInstance().getForegroundAct();
   }

   @Override
   public String getForegroundActName() {
       return ActivityManagerUtil.getInstance().GetForegroundActName();
   }

   @Override
   public int getForegroundActStatus(Activity act) {
       Integer status = ActivityManagerUtil.getInstance().getForegroundActStatus(act);
       // A null status from the manager is mapped to -1.
       return status != null ? status : -1;
   }

   @Override
   public void clearActivities() {
       ActivityManagerUtil.getInstance().clearActivities();
   }

   @Override
   public boolean isCMVideoPlayerActivityExist() {
       return ActivityManagerUtil.getInstance().containActivity("com.app.live.activity.fragment.LiveVideoPlayerActivity") || ActivityManagerUtil.getInstance().containActivity("com.app.live.activity.UpLiveActivity");
   }

   @Override
   public String getSysTitleName(String type) {
       return AppState.getApplication().getString(InboxIconHelper.getTitleRes(type));
   }

   @Override
   public void notifyOnFollowChange(String anchorid, boolean isFocus) {
       // The change is sent as a one-element list. A follow uses code 50001 and an unfollow uses
       // 50009. Only an unfollow also updates members. A follow instead marks the current user as
       // having followed and records a follow-count event.
       List<String> list = new ArrayList<>();
       list.add(anchorid);
       ChatModelHolder.getInstance().getModel().onListUpdated(list, isFocus ? 50001 : 50009);
       if (!isFocus) {
           ChatModelHolder.getInstance().getModel().onMembersUpdated(list, 50009, true);
       } else {
           AppPreferences.initInstance(AppState.getApplication()).setNewUserFollow(
                   UserSession.getInstance().getUserId(), true);
           UaHelper.getInstance(AppState.getApplication().getApplicationContext())
                   .trackEventFollowActionNum();
       }

   }

   @Override
   public boolean isVideoListActivity(Context c) {
       return false;
   }

   @Override
   public void trackByDifferentChannel(int channel, String eventName, Map<String, Object> addProperty, Bundle reportExtra) {
       ReportUtil.trackByDifferentChannel(channel, eventName, addProperty, reportExtra);
   }

   @Override
   public String getBlackbox() {
       String blackBox = "";
       if (TextUtils.isEmpty(blackBox)) {
           blackBox = AppPreferences.initInstance(AppState.getApplication()).getTdBlackBox();
       }
       // The value read from preferences is written to the debug log under a fixed tag before it
       // is returned.
       LogHelper.d("TDManager","getBloodEyeApplication==="+blackBox);
       return blackBox;
   }

   @Override
   public void setBackbox(String blackBox, boolean isSave) {
       // The value is stored only when isSave is true; otherwise it is dropped and getBlackbox
       // keeps returning the previously saved value.
       if (isSave) {
           AppPreferences.initInstance(AppState.getApplication()).setTdBlackBox(blackBox);
       }
   }

   @Override
   public String getOneshotId() {
       return LinkliveSDK.getInstance().getOneshotId();
   }

   @Override
   public String getSsoToken() {
       LoginDataHelper.LoginInfo info = LoginDataHelper.getInstance().getLoginInfo();
       // Returns an empty string when no login info is available.
       return info != null ? info.getSso_token() : "";
   }

   @Override
   public String getAppDeviceID() {
       return CommonsSDK.getAndroidId(AppState.getApplication());
   }

   @Override
   public String getAppXAID() {
       // Uses the same Android ID helper as getAppDeviceID, so both methods return the same value.
       return CommonsSDK.getAndroidId(AppState.getApplication());
   }

   @Override
   public void gotoPage(Activity act, Object context, Object pageParams) {
       // Navigates only when context is a GotoSource; other objects are ignored without error.
       if (context instanceof GotoSource) {
           GotoNavigator.getInstance().navigate(act, (GotoSource) context, pageParams);
       }
   }

   @Override
   public int getVersionCode() {
       return BaseUtils.getVersionCode(AppState.getApplication());
   }

   @Override
   public String getVersionName() {
       return BaseUtils.getVersionName(AppState.getApplication());
   }

   @Override
   public ArrayList<Activity> getActivitiesByName(String simpleName) {
       return ActivityManagerUtil.getInstance().getActivitiesByName(simpleName);
   }

}
