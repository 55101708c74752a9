/*
 * Bridge object whose @JavascriptInterface methods can be called by the page inside a CMWebView.
 * Calls fall into three groups. UI actions (opening pages, URLs and charge panels) are posted to
 * the main thread through MainThreadHandler.post2 as task objects built with this instance. Events
 * are forwarded to an optional OnJSCallBack installed with setCallBack. Getters return account,
 * theme, domain and version data, mostly as JSON strings. getUserInfo(String) gives out login
 * identity only when isAppPage confirms, by reading the web view's URL on the main thread, that
 * the page is an app page.
 */
package com.cmcm.livesdk;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import common.kit.runnable.OpenChargePanelTask;
import common.kit.runnable.OpenLivePageTask;
import common.kit.runnable.OpenRechargePageTask;
import common.kit.runnable.OpenUrlInternalTask;
import common.kit.runnable.OpenUrlTask;
import common.kit.runnable.OrderMessageCallback;

import com.cm.common.http.HttpManager;
import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.common.webview.CMWebView;
import com.cm.crash.Env;
import com.cm.http.check.HostCheckManager;
import com.cmcm.cmim.utils.Base64Utils;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.notification.ActivityAct;
import com.cmcm.skinengine.SkinManager;
import com.cmcm.skinengine.entity.SkinEntity;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import app.common.thread.MainThreadExecutor;
import app.config.ServerUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsInterfaceBase {

    public Activity mAct;
    /**
     * Set only when the host activity is an ActivityAct; otherwise it stays null, so code reading
     * it must check first.
     */
    public ActivityAct actActivity;
    public CMWebView webView;
    /**
     * Null until setCallBack is called; each forwarding method checks it and does nothing while it
     * is null.
     */
    public OnJSCallBack callBack;

    /**
     * Keeps the web view for isAppPage, and casts the activity to ActivityAct only when it is one.
     */
    public JsInterfaceBase(Activity mAct, CMWebView webView) {
        this.mAct = mAct;
        this.webView = webView;
        if (this.mAct instanceof ActivityAct) {
            actActivity = (ActivityAct) this.mAct;
        }
    }

    /**
     * Not exposed to JavaScript. It sends the order-message request only when
     * CommonsSDK.isMatchProduct() is true; OrderMessageCallback receives this bridge plus the
     * count and type to handle the reply.
     */
    public void requestOrderMessage(int orderType, int orderCount) {

        if (!CommonsSDK.isMatchProduct()) {
            return;
        }

        GetOrderMessage getOrderMessage = new GetOrderMessage(new OrderMessageCallback(this, orderCount, orderType));
        HttpManager.getInstance().execute(getOrderMessage);
    }

    public void setCallBack(OnJSCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * JavaScript bridge calls arrive on a WebView background thread, so opening the page is posted
     * to the main thread; null or empty input is ignored.
     */
    @JavascriptInterface
    public void openLivePage(String appLiveTemplateUrl) {
        if (appLiveTemplateUrl == null || appLiveTemplateUrl.isEmpty()) {
            return;
        }
        MainThreadHandler.post2(new OpenLivePageTask(this, appLiveTemplateUrl));
    }

    /**
     * The URL arrives Base64-encoded. The decoded bytes become a String in the platform default
     * charset and are posted with the system flag; an empty result is dropped.
     */
    @JavascriptInterface
    public void openUrlInternal(String appDetailTemplateUrl, boolean system) {
        if (appDetailTemplateUrl == null || appDetailTemplateUrl.isEmpty()) {
            return;
        }

        String appDetailTemplateUrl5 = new String(Base64Utils.decode(appDetailTemplateUrl));

        if (appDetailTemplateUrl5 != null && !appDetailTemplateUrl5.isEmpty()) {
            MainThreadHandler.post2(new OpenUrlInternalTask(this, appDetailTemplateUrl5, system));
        }

    }

    /**
     * Forwarding methods like this one pass their arguments unchanged to the callback on the
     * bridge thread, not the main thread, so a callback that touches views must switch threads
     * itself.
     */
    @JavascriptInterface
    public void changeTitle(String title) {
        if (this.callBack != null) {
            this.callBack.changeTitle(title);
        }
    }

    /**
     * Same Base64 handling as openUrlInternal, but it posts an OpenUrlTask, which takes no system
     * flag.
     */
    @JavascriptInterface
    public void openurl(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        String url4 = new String(Base64Utils.decode(url));
        if (url4 != null && !url4.isEmpty()) {
            MainThreadHandler.post2(new OpenUrlTask(this, url4));

        }

    }

    @JavascriptInterface
    public void closePage(String url) {
        if (this.callBack != null) {
            this.callBack.closePage(url);
        }
    }

    /**
     * Whether the page in this bridge's web view is one of the app's own (ServerUrls.isAppUrl),
     * which alone is told who is logged in. The page is read on the main thread, as WebView asks.
     */
    public boolean isAppPage() {
        FutureTask<String> pageUrl = new FutureTask<>(webView::getUrl);
        // The task is handed to the main thread, and get() below blocks the bridge thread until
        // the URL has been read there.
        MainThreadExecutor.runOnMain(pageUrl);
        try {
            return ServerUrls.isAppUrl(pageUrl.get());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both branches return the same five keys: userId, token, deviceId, countryCode and area. Only
     * a logged-in user on an app page gets real values; otherwise every key but deviceId is an
     * empty string, and deviceId is always the Android id.
     */
    @JavascriptInterface
    public String getUserInfo(String url) {
        final JSONObject user = new JSONObject();
        // The && order means isAppPage, which blocks on the main thread, runs only when a user is
        // logged in.
        if (AccountManager.getInstance().isLoggedIn() && isAppPage()) {
            try {
                user.put("userId", AccountManager.getInstance().getUid());
                user.put("token", SessionManager.getInstance().getToken());
                user.put("deviceId", CommonsSDK.getAndroidId(ApplicationDelegate.getApplication()));
                user.put("countryCode", AccountManager.getInstance().getCurrentAccount().countryCode);
                user.put("area", AccountManager.getInstance().getCurrentAccount().getArea());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                user.put("userId", "");
                user.put("token", "");
                user.put("deviceId", CommonsSDK.getAndroidId(ApplicationDelegate.getApplication()));
                user.put("countryCode", "");
                user.put("area", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return user.toString();
    }

    @JavascriptInterface
    public String getThemeInfo() {
        // Returns the home_page_style skin entity as JSON, or the empty object {} when no such
        // skin entity exists.
        final SkinEntity entity = SkinManager.getInstance().getSkinEntity("home_page_style");
        if (entity == null) {
            return "{}";
        }
        return entity.toJson();
    }

    @JavascriptInterface
    public String getApiDomain(String domains) {
        LogHelper.d("JSinterfacebase", "getApiDomain domain = " + domains);
        // Null or empty input returns {} without asking HostCheckManager.
        if (TextUtils.isEmpty(domains)) {
            return "{}";
        }

        // split keeps inner empty parts but drops trailing ones, so "a,,b" gives [a, , b] and
        // "a,b," gives [a, b]; Arrays.asList wraps the array as a fixed-size list.
        List<String> domainList = Arrays.asList(domains.split(","));
        return HostCheckManager.hostsToJson(domainList);
    }

    @JavascriptInterface
    public void robRedPacket(String phoneNum) {
        if (this.callBack != null) {
            this.callBack.robRedPacket(phoneNum);
        }
    }

    @JavascriptInterface
    public void taskfinish(String taskKey, int activityID) {
        if (this.callBack != null) {
            this.callBack.taskFinish(taskKey, activityID);
        }
    }

    public void emptyHook(String s) {

    }

    @JavascriptInterface
    public void showShareMenu(String s) {
        if (this.callBack != null) {
            this.callBack.showShareMenu(s);
        }
    }

    @JavascriptInterface
    public void openShareMenu(String s) {

        if (this.callBack != null) {
            this.callBack.openShareMenu(s);
        }
    }

    @JavascriptInterface
    public void updatestar(String uid, String star) {
        if (this.callBack != null) {
            this.callBack.updateStar(uid, star);
        }
    }

    @JavascriptInterface
    public void openSendGifts(String uid, String nick) {
        if (this.callBack != null) {
            this.callBack.openSendGifts(uid, nick);
        }
    }

    /**
     * The count string is not checked here; it goes as-is to the task run on the main thread, as
     * the showCount in openRechargePage below does.
     */
    @JavascriptInterface
    public void openChargePanel(final String count) {
        MainThreadHandler.post2(new OpenChargePanelTask(this, count));
    }

    @JavascriptInterface
    public void openRechargePage(String showCount) {
        MainThreadHandler.post2(new OpenRechargePageTask(this, showCount));
    }

    @JavascriptInterface
    public void openBoZhuPage(String uid) {
        if (this.callBack != null) {
            this.callBack.openBoZhuPage(uid);
        }
    }

    /**
     * Forwards to the callback's closePage, not a dedicated method, so an OnJSCallBack's closePage
     * override also receives these letter ids.
     */
    @JavascriptInterface
    public void openHomePage(String letterId) {
        if (this.callBack != null) {
            this.callBack.closePage(letterId);
        }
    }

    @JavascriptInterface
    public void openLetterPage(String name) {
        if (this.callBack != null) {
            this.callBack.openLetterPage(name);
        }
    }

    /**
     * These getters read the current account each time they are called, so values reflect
     * whichever account is active at that moment.
     */
    @JavascriptInterface
    public String getUserName() {
        return AccountManager.getInstance().getCurrentAccount().nickName;
    }

    @JavascriptInterface
    public String getUserId() {
        return AccountManager.getInstance().getUid();
    }

    @JavascriptInterface
    public String getUserAvatar() {
        return AccountManager.getInstance().getCurrentAccount().face;
    }

    @JavascriptInterface
    public String getUserEmail() {
        return AccountManager.getInstance().getCurrentAccount().email;
    }

    @JavascriptInterface
    public String getUserPhone() {
        return AccountManager.getInstance().getCurrentAccount().phoneNumber;
    }

    /**
     * The version code and name are literals fixed in this code, so a version change means editing
     * both methods.
     */
    @JavascriptInterface
    public int getVerCode(String callback) {
        return 41711979;
    }

    @JavascriptInterface
    public String getVerName(String callback) {
        return "4.1.71";
    }

    /**
     * Uses the application context, so copying to the clipboard and showing the clipped toast do
     * not depend on mAct.
     */
    @JavascriptInterface
    public void copy(String uid) {
        ClipboardManager myClipboard = (ClipboardManager) ApplicationDelegate
                .getApplication().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData myClip = ClipData.newPlainText("JS label", uid);

        myClipboard.setPrimaryClip(myClip);
        Application app = ApplicationDelegate.getApplication();
        ToastUtils.showToast(app, app.getString(R.string.clipped), Toast.LENGTH_SHORT);
    }

    @JavascriptInterface
    public void onFamilyActEnd(String id) {
        if (this.callBack != null) {
            this.callBack.onFamilyActEnd(id);
        }
    }

    @JavascriptInterface
    public void onFamilyActStart(String id) {
        if (this.callBack != null) {
            this.callBack.onFamilyActStart(id);
        }
    }

    /**
     * Abstract but with no abstract methods: every hook has an empty body, so a subclass overrides
     * only the events it cares about and the rest are ignored.
     */
    public abstract static class OnJSCallBack {
        public void changeTitle(String title) {
        }

        public void closePage(String url) {
        }

        public void openSendGifts(String uid, String nick) {
        }

        public void taskFinish(String taskKey, int activityID) {
        }

        public void updateStar(String uid, String star) {
        }

        public void openShareMenu(String activityID) {

        }

        public void showShareMenu(String json) {
        }

        public void openBoZhuPage(String uid) {
        }

        public void robRedPacket(String letterId) {
        }

        public void openLetterPage(String letterTitle) {
        }

        public void onFamilyActStart(String uid) {
        }

        public void onFamilyActEnd(String uid) {
        }
    }

    @JavascriptInterface
    public void pageShow(String pageName) {

    }

    @JavascriptInterface
    public void pageFinish(String pageName, String duration) {

    }

    /**
     * Passes isCollect straight to AccountManager.setLoaded on the bridge thread, with no
     * main-thread posting.
     */
    @JavascriptInterface
    public void closeParticleCheChest(boolean isCollect) {
        AccountManager.getInstance().setLoaded(isCollect);
    }

    /**
     * Builds a JSON array of eight rows, with index 0 to 7, for uid, area, country code, app
     * version, system, device model, device id and package name. Each row holds an index, a key, a
     * display label and a value.
     */
    @JavascriptInterface
    public String getUserInfo() {

        try {

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonArgs = new JSONObject();
            jsonArgs.put("index", 0);
            jsonArgs.put("key", "long-uid");
            jsonArgs.put("label", "用户ID");
            jsonArgs.put("value", AccountManager.getInstance().getUid());
            jsonArray.put(jsonArgs);

            jsonArgs = new JSONObject();
            jsonArgs.put("index", 1);
            jsonArgs.put("key", "area");
            jsonArgs.put("label", "终身分区");
            String area = AccountManager.getInstance().getCurrentAccount().getArea();
            // Null or empty values are stored as "", because JSONObject.put with a null value
            // removes the key and would leave the row without a value.
            jsonArgs.put("value", TextUtils.isEmpty(area) ? "" : area);
            jsonArray.put(jsonArgs);

            jsonArgs = new JSONObject();
            jsonArgs.put("index", 2);
            jsonArgs.put("key", "country_code");
            jsonArgs.put("label", "国家码");
            String countryCode = AccountManager.getInstance().getCurrentAccount().countryCode;
            jsonArgs.put("value", TextUtils.isEmpty(countryCode) ? "" : countryCode);
            jsonArray.put(jsonArgs);

            jsonArgs = new JSONObject();
            jsonArgs.put("index", 3);
            jsonArgs.put("key", "app_version");
            jsonArgs.put("label", "App版本");
            String appVersion = Env.getVersionName();
            jsonArgs.put("value", TextUtils.isEmpty(appVersion) ? "" : appVersion);
            jsonArray.put(jsonArgs);

            jsonArgs = new JSONObject();
            jsonArgs.put("index", 4);
            jsonArgs.put("key", "system");
            jsonArgs.put("label", "设备系统");
            jsonArgs.put("value", "android");
            jsonArray.put(jsonArgs);

            jsonArgs = new JSONObject();
            jsonArgs.put("index", 5);
            jsonArgs.put("key", "device_model");
            jsonArgs.put("label", "设备型号");
            jsonArgs.put("value", Build.MODEL);
            jsonArray.put(jsonArgs);

            jsonArgs = new JSONObject();
            jsonArgs.put("index", 6);
            jsonArgs.put("key", "device_id");
            jsonArgs.put("label", "设备ID");
            jsonArgs.put("value", CommonsSDK.getXD());
            jsonArray.put(jsonArgs);

            jsonArgs = new JSONObject();
            jsonArgs.put("index", 7);
            jsonArgs.put("key", "package_name");
            jsonArgs.put("label", "包名");
            jsonArgs.put("value", Env.getPackageName());
            jsonArray.put(jsonArgs);

            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException; callers then get an empty string, not an
        // empty array.
        return "";
    }
}
