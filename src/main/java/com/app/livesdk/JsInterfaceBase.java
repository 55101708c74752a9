/*
 * Exposes Java methods to pages loaded in a WebView: each @JavascriptInterface method becomes
 * callable from page script once an instance is added to the WebView with addJavascriptInterface.
 * The calls fall mainly into three groups. Some are answered directly from app state (theme JSON,
 * host lists, user and session fields, clipboard copy). Some decode a Base64 URL or take a vid and
 * open an activity on the main thread. Many only forward their arguments to the JsCallback held in
 * onJSCallBack. Until setOnJSCallBack assigns that callback, every forwarding call is dropped;
 * JsCallback's empty default bodies let a page's host override only the events it handles.
 */
package com.app.livesdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.app.http.check.HostCheckManager;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.notification.ActivityAct;
import com.im.imlogic.utils.Base64Utils;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.Arrays;
import java.util.List;

import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.prefs.AppVersion;
import app.core.GotoNavigator;
import app.skin.SkinManager;
import app.skin.model.SkinTheme;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsInterfaceBase {
    /**
     * Receiver for forwarded page events; it is public and also settable through setOnJSCallBack,
     * and it is null until one of those assigns it, which every forwarding method checks before
     * calling.
     */
    public JsCallback onJSCallBack;

    /**
     * Uses the application context rather than an activity, so the copy works whatever screen
     * hosts the page; the text replaces the current primary clip as plain text labelled "JS
     * label", and a short toast confirms it.
     */
    @JavascriptInterface
    public void copy(String text) {
        ClipboardManager clipBoardManager = (ClipboardManager) AppState.getApplication().getApplicationContext().
                getSystemService(AppState.getApplication().CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText("JS label", text);
        clipBoardManager.setPrimaryClip(cd);

        ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.clipped), Toast.LENGTH_SHORT);
    }

    @JavascriptInterface
    public String getThemeInfo() {
        // Answers with the JSON of the skin theme named "home_page_style", or the empty object
        // "{}" when no such theme exists, so page script always receives parseable JSON.
        SkinTheme homeThem  = SkinManager.getInstance().getTheme("home_page_style");
        if (homeThem == null) {
            return "{}";
        }
        return homeThem.toJson2();
    }

    @JavascriptInterface
    public String getApiDomain(String domain) {
        // 获取域名配置信息
        LogHelper.d("JSinterfacebase", "getApiDomain domain = " + domain);
        // A null or empty argument returns "{}" before split is reached, which would throw on
        // null.
        if (TextUtils.isEmpty(domain)) {
            return "{}";
        }
        // Splits on commas without trimming, so "a.com, b.com" yields "a.com" and " b.com" with
        // its leading space; HostCheckManager builds the returned JSON from that list.
        List<String> domainList = Arrays.asList(domain.split(","));
        return HostCheckManager.INSTANCE.hostsJson(domainList);
    }

    @JavascriptInterface
    public void updateH5Page(String type){
        // Forwarding pattern shared by most methods below: with no callback set the call is
        // silently ignored, otherwise the argument goes unchanged to the matching JsCallback
        // method, here updateH5Page2.
        if (onJSCallBack !=null){
            onJSCallBack.updateH5Page2(type);
        }
    }

    @JavascriptInterface
    public void closePage(String url) {
        if (onJSCallBack != null){
            onJSCallBack.onClosePage(url);
        }
    }

    @JavascriptInterface
    public void pageFinish(String url,String title){
    }

    @JavascriptInterface
    public void pageShow(String url){

    }

    @JavascriptInterface
    public void changeTitle(String title){
        if (onJSCallBack != null){
            onJSCallBack.onChangeTitle(title);
        }
    }

    @JavascriptInterface
    public void openurl(final String url) {
        String checkUrl =url;
        if(!TextUtils.isEmpty(checkUrl)) {
            // The argument is a Base64-encoded URL, decoded here into a String with the platform
            // default charset; an empty result after decoding ends the call without navigating.
            final String decodeUrl = new String(Base64Utils.decode(checkUrl));
            if(!TextUtils.isEmpty(decodeUrl)) {
                // @JavascriptInterface methods run on a WebView background thread, so navigation
                // is posted to the main thread before GotoNavigator opens the URL with the
                // application context.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        GotoNavigator.tryOpenUrl(AppState.getApplication(), decodeUrl);
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void closeParticleCheChest(boolean isPending) {
        // Only stores the page's boolean as UserSession's pending flag; nothing is forwarded to
        // onJSCallBack.
        UserSession.getInstance().setPending(isPending);
    }

    @JavascriptInterface
    public void openLivePage(final String vid){
        if(!TextUtils.isEmpty(vid)) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // putWatchExtras fills the fresh intent with the vid and the fixed arguments
                    // shown; the activity is started from the application context, not from a
                    // calling Activity.
                    LiveVideoPlayerFragment.putWatchExtras(intent, vid, 5, true);
                    intent.setClass(AppState.getApplication(), LiveVideoPlayerActivity.class);
                    AppState.getApplication().startActivity(intent);
                }
            });
        }
    }

    @JavascriptInterface
    public void openUrlInternal(String url, boolean isFullScreen){
        if(!TextUtils.isEmpty(url)) {
            final String decodeUrl = new String(Base64Utils.decode(url));
            if (!TextUtils.isEmpty(decodeUrl)) {
                // The share-button flag is the inverse of the page's request: isFullScreen true
                // passes false as launchH5Activity's third argument, and false passes true.
                final boolean notShowShareBtn = !isFullScreen;
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        ActivityAct.launchH5Activity(AppState.getApplication(), decodeUrl, notShowShareBtn);
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void robRedPacket(String vid){
        if(onJSCallBack!=null){
            onJSCallBack.robRedPacket2(vid);
        }
    }

    /**
     * This and the other audio-game and family-activity events are forwarded, with the same null
     * check, to the JsCallback method of the same name followed by 2.
     */
    @JavascriptInterface
    public void onAudioGameUserJoin(String type) {
        if(onJSCallBack!=null){
            onJSCallBack.onAudioGameUserJoin2(type);
        }
    }

    @JavascriptInterface
    public void onAudioGameUserList(String type) {
        if(onJSCallBack!=null){
            onJSCallBack.onAudioGameUserList2(type);
        }
    }

    @JavascriptInterface
    public void onAudioGameGoldChange(String type) {
        if(onJSCallBack!=null){
            onJSCallBack.onAudioGameGoldChange2(type);
        }
    }

    @JavascriptInterface
    public void onFamilyActStart(String json){
        if(onJSCallBack!=null){
            onJSCallBack.onFamilyActStart2(json);
        }
    }

    @JavascriptInterface
    public void onFamilyActEnd(String json){
        if(onJSCallBack!=null){
            onJSCallBack.onFamilyActEnd2(json);
        }
    }

    @JavascriptInterface
    public void onAudioGameUserExit(String type) {
        if(onJSCallBack!=null){
            onJSCallBack.onAudioGameUserExit2(type);
        }
    }

    @JavascriptInterface
    public void onAudioGameEnd(String type) {
        if(onJSCallBack!=null){
            onJSCallBack.onAudioGameEnd2(type);
        }
    }


    @JavascriptInterface
    public void onAudioGameCreateRoomFailed(String type) {
        if(onJSCallBack!=null){
            onJSCallBack.onAudioGameCreateRoomFailed2(type);
        }
    }

    @JavascriptInterface
    public void onAudioGameJoinRoomFailed(String type) {
        if(onJSCallBack!=null){
            onJSCallBack.onAudioGameJoinRoomFailed2(type);
        }
    }


    @JavascriptInterface
    public void taskfinish(String taskid, int type) {
        if(onJSCallBack != null){
            onJSCallBack.taskFinish(taskid, type);
        }
    }

    /**
     * Builds a JSON array of eight entries, each with an index 0 to 7, a key, a Chinese display
     * label and a value; the first, for example, is
     * {"index":0,"key":"long-uid","label":"用户ID","value":<user id>}. An empty or null area,
     * country code or app version is replaced with "" before it is put.
     */
    @JavascriptInterface
    public String getUserInfo() {
        try {
            JSONArray jArr = new JSONArray();
            JSONObject jo1 = new JSONObject();
            jo1.put("index", 0);
            jo1.put("key", "long-uid");
            jo1.put("label", "用户ID");
            jo1.put("value", UserSession.getInstance().getUserId());
            jArr.put(jo1);

            JSONObject jo2 = new JSONObject();
            jo2.put("index", 1);
            jo2.put("key", "area");
            jo2.put("label", "终身分区");
            String area = UserSession.getInstance().getCurrentAccount().getArea();
            if (TextUtils.isEmpty(area)) {
                area = "";
            }
            jo2.put("value", area);
            jArr.put(jo2);

            JSONObject jo3 = new JSONObject();
            jo3.put("index", 2);
            jo3.put("key", "country_code");
            jo3.put("label", "国家码");
            String country_code = UserSession.getInstance().getCurrentAccount().countryCode;
            if (TextUtils.isEmpty(country_code)) {
                country_code = "";
            }
            jo3.put("value", country_code);
            jArr.put(jo3);

            JSONObject jo4 = new JSONObject();
            jo4.put("index", 3);
            jo4.put("key", "app_version");
            jo4.put("label", "App版本");
            String appVersion = AppVersion.getVersionString();
            if (TextUtils.isEmpty(appVersion)) {
                appVersion = "";
            }
            jo4.put("value", appVersion);
            jArr.put(jo4);

            JSONObject jo5 = new JSONObject();
            jo5.put("index", 4);
            jo5.put("key", "system");
            jo5.put("label", "设备系统");
            jo5.put("value", "android");
            jArr.put(jo5);

            JSONObject jo6 = new JSONObject();
            jo6.put("index", 5);
            jo6.put("key", "device_model");
            jo6.put("label", "设备型号");
            jo6.put("value", android.os.Build.MODEL);
            jArr.put(jo6);

            JSONObject jo7 = new JSONObject();
            jo7.put("index", 6);
            jo7.put("key", "device_id");
            jo7.put("label", "设备ID");
            jo7.put("value", CommonsSDK.getEncodedDeviceInfo());
            jArr.put(jo7);

            JSONObject jo8 = new JSONObject();
            jo8.put("index", 7);
            jo8.put("key", "package_name");
            jo8.put("label", "包名");
            jo8.put("value", AppVersion.getChannel());
            jArr.put(jo8);

            return jArr.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException discards the partly built array and returns the empty string rather
            // than JSON, so page script must also handle "".
            return "";
        }
    }

    /**
     * This and the following getters return the current account's fields exactly as stored, null
     * included, with no login or page check.
     */
    @JavascriptInterface
    public String getUserAvatar(){
        return UserSession.getInstance().getCurrentAccount().face;
    }

    @JavascriptInterface
    public String getUserName() {
        return UserSession.getInstance().getCurrentAccount().nickname;
    }

    @JavascriptInterface
    public String getUserId() {
        return UserSession.getInstance().getUserId();
    }

    @JavascriptInterface
    public String getUserPhone() {
        return UserSession.getInstance().getCurrentAccount().mobile;
    }

    @JavascriptInterface
    public String getUserEmail() {
        return UserSession.getInstance().getCurrentAccount().email;
    }

    /**
     * Whether the page calling the bridge is one of the app's own (ServerUrls.isAppUrl), which
     * alone is told who is logged in; a bridge that knows no page says no.
     */
    protected boolean isAppPage() {
        return false;
    }

    /**
     * channelId is not read. The object always has the same five keys; user id, session token,
     * country code and area carry real values only when a user is logged in and isAppPage agrees,
     * and are otherwise empty strings. The Android id is sent in both branches. A JSONException is
     * only logged, so the returned object then lacks the keys after the failing put.
     */
    @JavascriptInterface
    public String getUserInfo(String channelId) {
        JSONObject jo = new JSONObject();
        if (UserSession.getInstance().isLoggedIn() && isAppPage()) {
            try {
                jo.put("userId", UserSession.getInstance().getUserId());
                jo.put("token", SessionManager.getInstance().getToken());
                jo.put("deviceId", CommonsSDK.getAndroidId(AppState.getApplication()));
                jo.put("countryCode", UserSession.getInstance().getCurrentAccount().countryCode);
                jo.put("area", UserSession.getInstance().getCurrentAccount().getArea());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jo.put("userId", "");
                jo.put("token", "");
                jo.put("deviceId", CommonsSDK.getAndroidId(AppState.getApplication()));
                jo.put("countryCode", "");
                jo.put("area", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jo.toString();
    }

    public void switchFontAndBack(String fontAndBackJson){

    }

    @JavascriptInterface
    public void showShareMenu(String closeBtnLabel) {
        if (onJSCallBack != null) {
            onJSCallBack.showShareMenu2(closeBtnLabel);
        }
    }

    @JavascriptInterface
    public void openShareMenu(String shareJson) {
        if (onJSCallBack != null) {
            onJSCallBack.openShareMenu2(shareJson);
        }
    }

    @JavascriptInterface
    public void reducePageSize(String time) {
        if(onJSCallBack!=null){
            onJSCallBack.reducePageSize2(time);
        }
    }

    /**
     * The page-side names are lower case and map to camel-case JsCallback methods: roulettecost to
     * rouletteCost, taskfinish to taskFinish, and updatestar to updateStar with both of its
     * arguments.
     */
    @JavascriptInterface
    public void roulettecost(String children){
        if(onJSCallBack!=null) {
            onJSCallBack.rouletteCost(children);
        }
    }


    @JavascriptInterface
    public void updatestar(String starId,String starInfo){
        if(onJSCallBack!=null) {
            onJSCallBack.updateStar(starId,starInfo);
        }
    }

    @JavascriptInterface
    public String getVerName(String callBackFuncName){
        return "4.3.65";
    }

    @JavascriptInterface
    public int getVerCode(String callBackFuncName){
        return 43651215;
    }

    @JavascriptInterface
    public void openFamilyList(String params){
        if(onJSCallBack!=null){
            onJSCallBack.openFamilyList2(params);
        }
    }

    @JavascriptInterface
    public void openBoZhuPage(String params){
        if(onJSCallBack!=null){
            onJSCallBack.openBoZhuPage2(params);
        }
    }

    /**
     * Passes all three strings through, in the same order, to openSendGifts2.
     */
    @JavascriptInterface
    public void openSendGifts(String p1,String p2,String p3){
        if(onJSCallBack!=null){
            onJSCallBack.openSendGifts2(p1,p2,p3);
        }
    }

    @JavascriptInterface
    public void openLetterPage(String userid){
        if(onJSCallBack!=null){
            onJSCallBack.openLetterPage2(userid);
        }
    }

    /**
     * Abstract but without abstract methods: every hook has an empty body, so an anonymous
     * subclass overrides only the events its page sends, and the rest do nothing.
     */
    public static abstract class JsCallback {
        public void onShowSettings(String url) {
        }

        public void onClosePage(String url) {
        }

        public void onPageFinish(String url) {
        }

        public void onClose() {
        }

        public void onChangeTitle(String title) {
        }

        public void onRecharge(String position) {
        }

        public void onRefresh(String url) {
        }

        public void onAudioGameUserJoin2(String type) {}
        public void onAudioGameUserList2(String type) {}
        public void onAudioGameUserExit2(String type) {}
        public void onAudioGameEnd2(String type) {}
        public void onAudioGameCreateRoomFailed2(String type) {}
        public void onAudioGameJoinRoomFailed2(String type) {}
        public void onAudioGameGoldChange2(String type) {}

        public void onFamilyActStart2(String json){}
        public void onFamilyActEnd2(String json){}

        /**
         * Receives taskfinish's task id in the parameter named children, together with its type
         * unchanged.
         */
        public void taskFinish(String children, int type){

        }

        public void robRedPacket2(String params){

        }

        public void showShareMenu2(String callbackName) {
        }

        public void openShareMenu2(String shareJson) {
        }

        public void openLetterPage2(String p){}

        public void reducePageSize2(String time){}

        public void rouletteCost(String children){}

        public void updateH5Page2(String type){}

        public void updateStar(String starId,String starInfo){}

        public void openFamilyList2(String params){}

        public void openBoZhuPage2(String params){}

        public void openSendGifts2(String p1,String p2,String p3){}

        public void onApiAuthorization(){}

        public void onHostMission(String start){}

        public void onOpenGarteViaCommodity(String oid){}

        public void onOpenDiscountRechargeKeyboard(String str){}

        public void onOpenH5Dialog(String url){}
    }

    /**
     * Replaces any earlier callback; passing null turns every forwarding method back into a no-op.
     */
    public void setOnJSCallBack(JsCallback callBack) {
        onJSCallBack = callBack;
    }
}
