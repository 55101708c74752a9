/*
 * Exposes native app actions to JavaScript running in a LiveWebView. Each @JavascriptInterface
 * method is invoked by page script on the WebView's background bridge thread, so many of them post
 * their work to the main thread through MainThreadExecutor before touching activities, dialogs or
 * the WebView. The methods fall into three kinds: getters that return user, session, device or
 * theme data as plain strings or JSON text; launchers that open native screens, often sending a
 * logged-out user through the SDK's login handling first; and forwarders that pass the call to the
 * onJSCallBack listener inherited from JsInterfaceBase. Results that arrive later, such as clipped
 * images, HTTP responses or recharge outcomes, go back to the page by calling a named page
 * function through runJS or WebViewUtils. The instance holds the host activity, the same host
 * typed as ActivityAct when it is one, the WebView and a cached session id.
 */
package com.app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.app.CalvaTraCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.common.webview.LiveWebView;
import com.app.http.check.HostCheckManager;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.activity.KingdomListActivity;
import com.app.letter.view.activity.MsgContactActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.LinkliveSDK;
import com.app.notification.ActivityAct;
import com.app.record.game.GameVideoListActivity;
import com.app.user.account.AccountInfo;
import com.app.user.account.EditAttribActivity;
import com.app.user.bag.MyBagActivity;
import com.app.user.fansTag.MyFansTagActivity;
import com.app.user.guardin.GuardPurchaseDialog;
import com.app.user.login.presenter.ILoginRunner;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.user.tag.SearchTagAct;
import com.app.user.tag.TagInfo;
import com.app.util.configManager.LVConfigManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.im.imlogic.utils.Base64Utils;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.money.RechargeBaseDialogFragment;
import com.torrovex.money.view.RechargActivity;
import com.torrovex.tasksystem.TaskActivity;
import com.torrovex.tasksystem.TaskBaseActivity;
import com.torrovex.video.chat.activity.ChatFraBase;

import app.global.CountryCodes;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.common.thread.AppExecutors;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.net22.WebViewUtils;
import app.config.AppDiagnostics;
import app.config.ServerUrls;
import app.core.GotoNavigator;
import app.prefs.AppPreferences;
import app.prefs.AppVersion;
import app.recharge.UserInfoEvent;
import app.skin.SkinManager;
import app.skin.model.SkinTheme;
import app.stats2.AppChannel;
import app.guard.purchase.GuardStageData;
import app.guard.purchase.GuardPurchaseManager;
import app.account.session.TokenInfo;
import app.user.session.LiveApi;
import app.user.session.SessionManager;
import app.user.session.UserSession;
import app.message2.MessageMarker;
import app.message2.MessageTag2;
import app.chatroom.PayManager;

import de.greenrobot.event.EventBus;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page script sees only the public annotated methods. Several of them override JsInterfaceBase, so
 * the base class defines part of the page-facing API and this class supplies the app-specific
 * behaviour.
 */
public class JsInterface extends JsInterfaceBase {
    private static final String TAG = "JsInterface";
    /**
     * Host activity given at construction. Every launcher uses it as the Context, and gameVS,
     * performPhoneLogin, purchaseGuard, openCustomerService and the recharge flow may finish it.
     */
    public Activity mAct;
    /**
     * Holds the same object as mAct when the host is an ActivityAct, and null otherwise.
     * purchaseGuard reads guard data through it, and openChargePanel routes activity results
     * through it.
     */
    public ActivityAct mActivityAct;
    /**
     * Cache for doTmxProfile. switchFontAndBack resets it to empty, so the next doTmxProfile call
     * fetches a fresh value.
     */
    private String mSessionid;
    /**
     * Used by runJS to load javascript: URLs, by isAppPage to read the current page URL, by the
     * page-timing recorders and by the recharge callbacks in openChargePanel.
     */
    private LiveWebView mWebView;
    private static final int REQUEST_CODE_LETTER_PAGE = 1;


    /**
     * Does the ActivityAct cast once here, so later methods only need a null check on mActivityAct
     * instead of repeating instanceof tests.
     */
    public JsInterface(Activity act, LiveWebView wv) {
        mAct = act;
        mWebView = wv;
        if (act instanceof ActivityAct) {
            mActivityAct = (ActivityAct) act;
        }
    }

    /**
     * Runs only on the main thread, through logoutApp. When no user is logged in it does nothing,
     * so a logout request from an anonymous page has no effect.
     */
    private void logoutIfLoggedIn() {
        if (UserSession.getInstance().isLoggedIn()) {
            AppState.getActions().logoutAppH5(mAct);
        }
    }

    /**
     * Posts to the main thread because the logout drives activity and UI changes, which must not
     * run on the bridge thread.
     */
    @JavascriptInterface
    public void logoutApp() {
        MainThreadExecutor.post(() -> logoutIfLoggedIn());
    }

    @JavascriptInterface
    public void onApiAuthorization() {
        // Forwards only when a listener is set, and otherwise drops the call with no reply to the
        // page. Every onJSCallBack forwarder in this class uses the same null check.
        if (onJSCallBack != null) {
            onJSCallBack.onApiAuthorization();
        }
    }

    @Override
    @JavascriptInterface
    public void updatestar(String uid, String frstatus) {
        if (onJSCallBack != null) {
            onJSCallBack.updateStar(uid, frstatus);
        }
    }

    @Override
    @JavascriptInterface
    public String getUserInfo() {
        // Builds eight rows, each an object of index, key, label and value, in index order 0 to 7,
        // for the page to list as-is. An empty area, country code or version becomes "", so those
        // rows always carry a value. A JSONException ends the build, and the page then receives an
        // empty string instead of an array.
        try {
            JSONObject item0 = new JSONObject();
            item0.put("index", 0);
            item0.put("key", "long-uid");
            item0.put("label", "用户ID");
            item0.put("value", UserSession.getInstance().getUserId());

            JSONObject item1 = new JSONObject();
            item1.put("index", 1);
            item1.put("key", "area");
            item1.put("label", "终身分区");
            final String area = UserSession.getInstance().getAccount().getArea();
            item1.put("value", TextUtils.isEmpty(area) ? "" : area);

            JSONObject item2 = new JSONObject();
            item2.put("index", 2);
            item2.put("key", "country_code");
            item2.put("label", "国家码");
            final String countryCode = UserSession.getInstance().getAccount().countryCode;
            item2.put("value", TextUtils.isEmpty(countryCode) ? "" : countryCode);

            JSONObject item3 = new JSONObject();
            item3.put("index", 3);
            item3.put("key", "app_version");
            item3.put("label", "App版本");
            final String version = AppVersion.getVersionString();
            item3.put("value", TextUtils.isEmpty(version) ? "" : version);

            JSONObject item4 = new JSONObject();
            item4.put("index", 4);
            item4.put("key", "system");
            item4.put("label", "设备系统");
            item4.put("value", "android");

            JSONObject item5 = new JSONObject();
            item5.put("index", 5);
            item5.put("key", "device_model");
            item5.put("label", "设备型号");
            item5.put("value", Build.MODEL);

            JSONObject item6 = new JSONObject();
            item6.put("index", 6);
            item6.put("key", "device_id");
            item6.put("label", "设备ID");
            // The device row uses the SDK id from AppDiagnostics. getUserInfo(String) reports
            // AppDiagnostics.getDeviceId instead.
            String deviceId = AppDiagnostics.getSdkId();
            item6.put("value", deviceId);

            JSONObject item7 = new JSONObject();
            item7.put("index", 7);
            item7.put("key", "package_name");
            item7.put("label", "包名");
            String channel = AppVersion.getChannel();
            item7.put("value", channel);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(item0);
            jsonArray.put(item1);
            jsonArray.put(item2);
            jsonArray.put(item3);
            jsonArray.put(item4);
            jsonArray.put(item5);
            jsonArray.put(item6);
            jsonArray.put(item7);
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The page is read on the main thread, as WebView asks; the bridge's calls come on its own.
     */
    @Override
    protected boolean isAppPage() {
        // WebView.getUrl must be called on the UI thread. The task is queued there, and get()
        // below blocks the calling thread until it has run and returned the URL.
        FutureTask<String> pageUrl = new FutureTask<>(mWebView::getUrl);
        MainThreadExecutor.runOnMain(pageUrl);
        try {
            // ServerUrls decides whether the loaded page counts as an app page. Any exception,
            // including interruption while waiting or a failure inside getUrl, counts as not an
            // app page.
            return ServerUrls.isAppUrl(pageUrl.get());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    @JavascriptInterface
    public String getUserInfo(String appName) {
        // alias and channel_id are always sent. userId, token, countryCode and area carry real
        // values only when a user is logged in and isAppPage accepts the current URL; in every
        // other case they are empty strings, so a page outside that check never receives the
        // session token. deviceId is sent in both branches.
        JSONObject result = new JSONObject();
        try {
            result.put("alias", CalvaTraCommonFlavor.getChannel());
            result.put("channel_id", AppChannel.getChannel());
            if (UserSession.getInstance().isLoggedIn() && isAppPage()) {
                result.put("userId", UserSession.getInstance().getUserId());
                result.put("token", SessionManager.getInstance().getToken());
                result.put("deviceId", AppDiagnostics.getDeviceId(mAct));
                result.put("countryCode", UserSession.getInstance().getAccount().countryCode);
                result.put("area", UserSession.getInstance().getAccount().getArea());
            } else {
                result.put("userId", "");
                result.put("token", "");
                result.put("deviceId", AppDiagnostics.getDeviceId(mAct));
                result.put("countryCode", "");
                result.put("area", "");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    @Override
    @JavascriptInterface
    public String getVerName(String package_name) {
        return "4.3.65";
    }

    @Override
    @JavascriptInterface
    public int getVerCode(String package_name) {
        return 43651215;
    }

    @Override
    @JavascriptInterface
    public String getUserAvatar() {
        // This getter and the ones below read the current account straight from UserSession with
        // no login check. They return the field as stored, which may be null.
        return UserSession.getInstance().getAccount().face;
    }

    @Override
    @JavascriptInterface
    public String getUserEmail() {
        return UserSession.getInstance().getAccount().email;
    }

    @Override
    @JavascriptInterface
    public String getUserName() {
        return UserSession.getInstance().getAccount().nickname;
    }

    @Override
    @JavascriptInterface
    public String getUserPhone() {
        return UserSession.getInstance().getAccount().mobile;
    }

    @Override
    @JavascriptInterface
    public String getUserId() {
        return UserSession.getInstance().getUserId();
    }

    @Override
    @JavascriptInterface
    public void copy(String tag) {
        // Uses the application context for the clipboard service, so the copy does not depend on
        // the activity's lifetime. The text is stored under a fixed label, and a short toast
        // confirms the copy.
        ClipboardManager clipboardManager = (ClipboardManager) mAct.
                getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("JS label", tag);
        clipboardManager.setPrimaryClip(clip);

        ToastUtils.showToastFromText(mAct, mAct.getString(R.string.clipped), Toast.LENGTH_SHORT);
    }

    @JavascriptInterface
    public void gameVS() {
        // The task finishes the host only if it is still alive, then posts a MessageMarker on
        // EventBus for other screens. A repeat call after the host is finishing does nothing.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (mAct != null && !mAct.isFinishing()) {
                    mAct.finish();
                    MessageMarker message = new MessageMarker();
                    EventBus.getDefault().post(message);
                }

            }
        });
    }

    @JavascriptInterface
    public void performPhoneLogin(String countryCode, String phoneNum, String password) {
        // The debug log records the country code and number but leaves out the password.
        LogHelper.d(TAG, "performPhoneLogin code = " + countryCode
                + ", phoneNum = " + phoneNum);
        // The host is closed first if it is still open. The credentials then go out as a TokenInfo
        // event on EventBus, which is posted even when the activity was already finishing.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (mAct != null && !mAct.isFinishing()) {
                    mAct.finish();
                }
                TokenInfo info = new TokenInfo(countryCode,
                        phoneNum, password);
                EventBus.getDefault().post(info);
            }
        });
    }

    @JavascriptInterface
    public void onSettleAccount(long isReport) {
        UserSession.getInstance().setGold(String.valueOf(isReport));
    }

    @JavascriptInterface
    public void autoZoomAndClipImage(String infoStr) {
        if (TextUtils.isEmpty(infoStr)) {
            return;
        }

        JsonObject jsonObject = null;
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(infoStr);
            if (null == jsonElement || !jsonElement.isJsonObject()) {
                return;
            }

            jsonObject = jsonElement.getAsJsonObject();
            if (null == jsonObject) {
                return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            jsonObject = null;
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        } catch (Throwable e) {
            e.getStackTrace();
            jsonObject = null;
        }

        internalAutoZoomAndClipImage(jsonObject);
    }

    /**
     * Checks the whole request before starting any work, so either all images are clipped or the
     * page gets exactly one error.
     */
    private void internalAutoZoomAndClipImage(JsonObject jsonObject) {
        if (null == jsonObject) {
            return;
        }

        // Without a callback name no error can be reported, so a missing callback returns silently
        // instead of going through the error callback.
        final String callbackMethodName = CMImageClipper.getJsonObjectString(jsonObject, "callback", null);
        if (TextUtils.isEmpty(callbackMethodName)) {
            return;
        }

        if (jsonObject.size() <= 0) {
            return;
        }

        // A missing or empty images array is the first reportable error and uses code -1.
        JsonArray imageArray = CMImageClipper.getJsonObjectArray(jsonObject, "images", null);
        if (null == imageArray || imageArray.size() <= 0) {
            autoZoomAndClipImage_ErrorCallback(callbackMethodName, -1, "invalid image table");
            return;
        }

        // The five arrays and the byte list share index i with the input array, so entry i of each
        // one describes the same image when the worker thread reads them back.
        final String[] imageNameTable = new String[imageArray.size()];
        final int[] imageSizeTable = new int[imageArray.size()];
        final int[] imageWidthTable = new int[imageArray.size()];
        final int[] imageHeightTable = new int[imageArray.size()];
        final int[] imageQualityTable = new int[imageArray.size()];

        final List<byte[]> imageDataTable = new ArrayList<>();

        // Each entry must be a non-empty object. The first failing field reports its own code,
        // from -101 to -109, with the image index in the message, and stops the whole request.
        for (int i = 0; i < imageArray.size(); i += 1) {
            JsonElement imageElement = imageArray.get(i);
            if (null == imageElement || (!imageElement.isJsonObject())) {
                autoZoomAndClipImage_ErrorCallback(callbackMethodName, -101, "invalid image table");
                return;
            }

            JsonObject imageObject = imageElement.getAsJsonObject();
            if (null == imageObject || imageObject.size() <= 0) {
                autoZoomAndClipImage_ErrorCallback(callbackMethodName, -102, "invalid image table");
                return;
            }

            String name = CMImageClipper.getJsonObjectString(imageObject, "name", null);
            if (TextUtils.isEmpty(name)) {
                autoZoomAndClipImage_ErrorCallback(callbackMethodName, -103, "invalid image(" + i + ") name");
                return;
            }

            // A missing field reads as the default 0, so absent, zero and negative values all fail
            // the same check. For example, image 0 with no limitSize reports -104 and "invalid
            // image(0) limitSize".
            int limitSize = CMImageClipper.getJsonObjectInteger(imageObject, "limitSize", 0);
            if (limitSize <= 0) {
                autoZoomAndClipImage_ErrorCallback(callbackMethodName, -104, "invalid image(" + i + ") limitSize");
                return;
            }

            int limitWidth = CMImageClipper.getJsonObjectInteger(imageObject, "limitWidth", 0);
            if (limitWidth <= 0) {
                autoZoomAndClipImage_ErrorCallback(callbackMethodName, -105, "invalid image(" + i + ") limitWidth");
                return;
            }

            int limitHeight = CMImageClipper.getJsonObjectInteger(imageObject, "limitHeight", 0);
            if (limitHeight <= 0) {
                autoZoomAndClipImage_ErrorCallback(callbackMethodName, -106, "invalid image(" + i + ") limitHeight");
                return;
            }

            int limitQuality = CMImageClipper.getJsonObjectInteger(imageObject, "limitQuality", 0);
            if (limitQuality <= 0) {
                autoZoomAndClipImage_ErrorCallback(callbackMethodName, -107, "invalid image(" + i + ") limitQuality");
                return;
            }

            String imageDataStr = CMImageClipper.getJsonObjectString(imageObject, "data", null);
            if (TextUtils.isEmpty(imageDataStr)) {
                autoZoomAndClipImage_ErrorCallback(callbackMethodName, -108, "invalid image(" + i + ") data");
                return;
            }

            // The data is decoded with Base64.DEFAULT. A string that decodes to zero bytes fails
            // with -109.
            byte[] imageData = Base64.decode(imageDataStr, Base64.DEFAULT);
            if (null == imageData || imageData.length <= 0) {
                autoZoomAndClipImage_ErrorCallback(callbackMethodName, -109, "invalid image(" + i + ") data");
                return;
            }

            imageNameTable[i] = name;
            imageSizeTable[i] = limitSize;
            imageWidthTable[i] = limitWidth;
            imageHeightTable[i] = limitHeight;
            imageQualityTable[i] = limitQuality;

            imageDataTable.add(imageData);
        }

        // Clipping runs off the main thread; the result goes back to the page through the callback
        AppExecutors.startNamedThread(new Runnable() {
            @Override
            public void run() {
                // One clipper collects every image in input order. Any result other than 0 aborts
                // the batch with -301, carrying the image index and that result, so the page never
                // receives a partial set.
                CMImageClipper clipper = new CMImageClipper();
                for (int i = 0; i < imageNameTable.length; i += 1) {
                    String imageName = imageNameTable[i];
                    int limitSize = imageSizeTable[i];
                    int limitWidth = imageWidthTable[i];
                    int limitHeight = imageHeightTable[i];
                    int limitQuality = imageQualityTable[i];
                    byte[] imageData = imageDataTable.get(i);
                    int result = clipper.addImageData(imageName, imageData,
                            limitSize, limitWidth, limitHeight, limitQuality, true);
                    if (0 != result) {
                        autoZoomAndClipImage_ErrorCallback(callbackMethodName, -301, "clip image(" + i + ") error(" + result + ")");
                        return;
                    }
                }

                // The clipper merges its processed images into one Base64 JSON array. A null or
                // empty array is reported as -302.
                JsonArray imageResultArray = clipper.getMergeBase64JsonArray();
                if (null == imageResultArray || imageResultArray.size() <= 0) {
                    autoZoomAndClipImage_ErrorCallback(callbackMethodName, -302, "gen image result error");
                    return;
                }

                // The success payload uses the same ver, emsg and ecode string fields as the error
                // callback, with ecode "0", so the page can test ecode the same way for both
                // outcomes.
                JsonObject retObject = new JsonObject();
                retObject.add("images", imageResultArray);
                retObject.addProperty("ver", "1");
                retObject.addProperty("emsg", "");
                retObject.addProperty("ecode", "0");

                String retStr = retObject.toString();
                // The JSON text is wrapped in single quotes inside a javascript: URL, so the page
                // function receives it as one string argument, for example
                // cb('{"images":[...],"ver":"1","emsg":"","ecode":"0"}').
                String url = "javascript:" + callbackMethodName + "('" + retStr + "')";
                runJS(url);

            }
        }, "js_clip_img");

    }

    /**
     * Builds the error JSON by joining strings, with errorMsg inserted as given. For code -104 on
     * image 2 the page receives {"ver":"1","emsg":"invalid image(2) limitSize","ecode":"-104"}. It
     * is called from the bridge thread during validation and from the clip thread afterwards;
     * runJS moves the actual load to the main thread in both cases.
     */
    private void autoZoomAndClipImage_ErrorCallback(String callbackMethod, int errorCode, String errorMsg) {
        String cpResult = "";

        cpResult += "{";
        cpResult += "\"ver\":\"1\"";
        cpResult += ",\"emsg\":\"" + errorMsg + "\"";
        cpResult += ",\"ecode\":\"" + errorCode + "\"";
        cpResult += "}";

        String url = "javascript:" + callbackMethod + "('" + cpResult + "')";
        runJS(url);
    }

    private void openVideoList(String tabName) {
        // An empty tab name returns before anything opens. Otherwise the video list opens with
        // fixed mode values and the tab name. openPageTab is the only caller and already runs it
        // on the main thread.
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        AppState.getActions().startVideoListActivty(mAct, 7, tabName, 3);
    }

    @JavascriptInterface
    public void openHomePage(String info) {
        // Opens the video list home with a fixed argument on the main thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                AppState.getActions().startVideoListActivty(mAct, 3);
            }
        });

    }

    @JavascriptInterface
    public void openMarket(final String info) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The empty check runs inside the posted task. A non-empty value is passed to
                // AppDiagnostics.openPage with the application context, not the activity.
                if (TextUtils.isEmpty(info)) {
                    return;
                }
                AppDiagnostics.openPage(AppState.getApplication(), info);
            }
        });
    }

    @JavascriptInterface
    public String getExtraString() {
        return AppState.getActions().getFBExtraString();
    }

    @Override
    @JavascriptInterface
    public void closeParticleCheChest(boolean go) {
        // Copies the flag into the session's pending state and does nothing else.
        UserSession.getInstance().setPending(go);
    }

    private void runJS(final String url) {
        // Every javascript: URL reply in this class goes through here. loadUrl is posted because
        // WebView methods must be called on the main thread, while replies come from the bridge
        // thread, the clip thread or HTTP callbacks.
        MainThreadExecutor.post(new Runnable() {

            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    // 通过客户端发起网络请求，结果以Base64编码回调给h5
    @JavascriptInterface
    public void getRequest(String gprnet, final String callback) {
        LogHelper.d(TAG, gprnet);
        // The request descriptor from the page is logged raw, then parsed by WebHttpMsg.init.
        // HttpManager sends it, and the result comes back through the callback.
        WebHttpMsg httpmesg = new WebHttpMsg(true);
        httpmesg.init(gprnet);
        httpmesg.setCallback(new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                // On code 1 with a String body, the body's UTF-8 bytes are Base64-encoded and sent
                // as {"content": ...}. The Base64 alphabet has no quote characters, so the body
                // cannot end the single-quoted argument early.
                if (code == 1 && obj instanceof String) {
                    try {
                        String content = Base64Utils.encode(((String) obj).getBytes(StandardCharsets.UTF_8));
                        JSONObject jsonResult = new JSONObject();
                        jsonResult.put("content", content);
                        String url = "javascript:" + callback + "('" + jsonResult.toString() + "')";
                        runJS(url);
                        LogHelper.d(TAG, httpmesg.getBaseUrl() + "__success");
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Any other code or body type, or a JSONException above, sends an empty object {},
                // so each result still produces one call to the page function.
                JSONObject jsonResult = new JSONObject();
                String url = "javascript:" + callback + "('" + jsonResult.toString() + "')";
                runJS(url);
                LogHelper.d(TAG, httpmesg.getBaseUrl() + "__failure");
            }
        });
        HttpManager httpmanger = HttpManager.getInstance();
        httpmanger.send(httpmesg);

    }

    @JavascriptInterface
    public void openGarteViaCommodity(String oid) {
        if (onJSCallBack != null) {
            onJSCallBack.onOpenGarteViaCommodity(oid);
        }
    }

    @Override
    @JavascriptInterface
    public void closePage(String oid) {
        if (onJSCallBack != null) {
            onJSCallBack.onClosePage(oid);
        }
    }

    @JavascriptInterface
    public void hostmission(String start) {
        if (onJSCallBack != null) {
            onJSCallBack.onHostMission(start);
        }
    }

    @Override
    @JavascriptInterface
    public void onFamilyActEnd(String data) {
        if (onJSCallBack != null) {
            onJSCallBack.onFamilyActEnd2(data);
        }
    }

    @Override
    @JavascriptInterface
    public void onFamilyActStart(String data) {
        if (onJSCallBack != null) {
            onJSCallBack.onFamilyActStart2(data);
        }
    }

    @JavascriptInterface
    public void openmyfamlist() {
        KingdomListActivity.launch(mAct);
    }

    @JavascriptInterface
    public void openqrcodepage() {
        // The String overload delegates here, so both forms open the same QR code screen on the
        // main thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                AppState.getActions().startQRCodeAct(mAct);
            }
        });
    }

    @JavascriptInterface
    public void openqrcodepage(String data) {
        openqrcodepage();
    }

    @JavascriptInterface
    private void openactivitycenter() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                AppState.getActions().launchNewActivityHomePage(mAct, false);
            }
        });
    }

    @JavascriptInterface
    public void opendynamiclist() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The liveness check sits inside the task because the host can finish between the
                // post and the run. opendynamicrelease and opendynamicdetail repeat the same
                // check.
                if (mAct != null && !mAct.isFinishing()){
                    AppState.getActions().startVideoListActivty(mAct, 8, "DynamicFragment", 100);
                }
            }
        });
    }

    @JavascriptInterface
    public void opendynamicrelease() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (mAct != null && !mAct.isFinishing()) {
                    LinkliveSDK.getInstance().getCalvaTraInterface().openDynamicPublishActivity(mAct, 0, 0);
                }
            }
        });
    }

    @JavascriptInterface
    public void opendynamicdetail(final String feedId) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (mAct != null && !mAct.isFinishing()) {
                    LinkliveSDK.getInstance().getCalvaTraInterface().openMomentDetaileAct(JsInterface.this.mAct, feedId, 0);
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void switchFontAndBack(String s) {
        // Clearing the cache here makes the next doTmxProfile call ask AppState for the session id
        // again.
        mSessionid = "";
    }

    @JavascriptInterface
    public String doTmxProfile() {
        // Lazy cache: the id is fetched while the cached value is null or empty, so an empty
        // result is fetched again on the next call instead of being kept.
        if (TextUtils.isEmpty(mSessionid)) {
            mSessionid = AppState.getActions().getSessionId();
        }
        return mSessionid;
    }

    @Override
    @JavascriptInterface
    public void updateH5Page(String h5) {
        if (onJSCallBack != null) {
            onJSCallBack.updateH5Page2(h5);
        }
    }

    @Override
    @JavascriptInterface
    public void showShareMenu(String shareUrl) {
        if (onJSCallBack != null) {
            onJSCallBack.showShareMenu2(shareUrl);
        }
    }

    @Override
    @JavascriptInterface
    public void openShareMenu(String shareInfo) {
        if (onJSCallBack != null) {
            onJSCallBack.openShareMenu2(shareInfo);
        }
    }

    @Override
    @JavascriptInterface
    public void robRedPacket(String data) {
        if (onJSCallBack != null) {
            onJSCallBack.robRedPacket2(data);
        }
    }

    @Override
    @JavascriptInterface
    public void taskfinish(String taskId, int state) {
        if (onJSCallBack != null) {
            onJSCallBack.taskFinish(taskId, state);
        }
    }

    @Override
    @JavascriptInterface
    public void changeTitle(String title) {
        if (onJSCallBack != null) {
            onJSCallBack.onChangeTitle(title);
        }
    }

    @Override
    @JavascriptInterface
    public String getThemeInfo() {
        SkinManager manager = SkinManager.getInstance();
        SkinTheme theme = manager.getTheme("home_page_style");
        // When no theme is registered under that key, the page gets "{}" instead of null and can
        // parse the reply either way.
        if (theme == null) {
            return "{}";
        } else {
            return theme.toJson2();
        }
    }

    @JavascriptInterface
    public void openDiscountRechargeKeyboard(final String str) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (onJSCallBack != null) {
                    // Forwards an empty string instead of str when LanguageUtil.isAR() is true.
                    // The listener is read inside the task, so a listener removed before the task
                    // runs is skipped.
                    onJSCallBack.onOpenDiscountRechargeKeyboard(LanguageUtil.isAR() ? "": str);
                }
            }
        });
    }

    @JavascriptInterface
    public void openH5Dialog(final String jsonString) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Takes the url field from the JSON. Empty input or any parse failure passes null.
                // A JSON object without url passes "" because optString defaults to an empty
                // string. The listener then decides what to show.
                String url;
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        url = new JSONObject(jsonString).optString("url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        url = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        url = null;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        url = null;
                    }
                } else {
                    url = null;
                }
                if (onJSCallBack != null) {
                    onJSCallBack.onOpenH5Dialog(url);
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public String getApiDomain(String message) {
        LogHelper.d(TAG, "getApiDomain domain = " + message);
        // An empty message returns "{}" without asking HostCheckManager.
        if (TextUtils.isEmpty(message)) {
            return "{}";
        }
        // Splits on commas exactly, so "a.com,b.com" yields two hosts and "a.com, b.com" yields
        // "a.com" and " b.com" with the space kept. HostCheckManager builds the returned JSON from
        // that list.
        return HostCheckManager.INSTANCE.hostsJson(Arrays.asList(message.split(",")));
    }

    @JavascriptInterface
    public void openApplyVAnchorPage() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The two apply pages share one SDK dialog and differ only in the mode passed, 1
                // here and 2 in openApplySAnchorPage.
                LinkliveSDK.getInstance().getLinkVPrivateInterface().showLiveDialog(mAct, 1);
            }
        });
    }

    @JavascriptInterface
    public void openApplySAnchorPage() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                LinkliveSDK.getInstance().getLinkVPrivateInterface().showLiveDialog(mAct, 2);
            }
        });
    }

    @JavascriptInterface
    public void openRechargePage(String json) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // pageId stays -1 and source stays 0 unless the JSON changes them. A parse error
                // leaves srcName null and source 0.
                String srcName = null;
                int pageId = -1;
                int source = 0;
                String debugMsg = "";
                if (!TextUtils.isEmpty(json)) {
                    debugMsg = "===================" + json;
                    try {
                        JSONObject jsonOb = new JSONObject(json);
                        srcName = jsonOb.optString("srcName");
                        source = jsonOb.optInt("source");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // A missing srcName is only logged, with the raw input, and the flow goes on.
                if (TextUtils.isEmpty(srcName)) {
                    KewlLiveLogger.log("JsonError", "Error when parse json from javascript(openRechargePage(str)), str=[" + json + "]");
                }

                // A logged-out user gets an Intent aimed at ActivityAct, which is passed to the
                // SDK's handleActivityResult with fixed codes. No recharge screen opens in this
                // branch.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent();
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().createIntent(mAct,intent, ActivityAct.class);
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().handleActivityResult(mAct, 11, 0, 10,intent,null);
                } else {
                    // The first srcName case skips the pageId and source rules below and starts
                    // recharge with its own fixed page id and source.
                    if (TextUtils.equals("LingXianGame", srcName)) {
                        //灵象游戏直接进入充值页
                        RechargActivity.startRecharge(mAct, 10011, 5, 501, srcName);
                    } else {
                        if ("NewVIPCenter".equals(srcName)) {
                            pageId = 10001;
                        }
                        // When the host is already a RechargActivity, it is finished before the
                        // next recharge screen opens.
                        if (TextUtils.equals("thirdPartyRecharge", srcName) && mAct instanceof RechargActivity) {
                            mAct.finish();
                        }

                        // A source of 0, whether absent or sent as 0, becomes 501. For example,
                        // {"srcName":"x"} ends with source 501 and pageId -1.
                        if (source == 0) {
                            source = 501;
                        }
                        // The config flag picks PayManager's custom purchase, which receives only
                        // the source and the activity, over RechargActivity, which also receives
                        // pageId and srcName.
                        if (LVConfigManager.configEnable.is_custom_purchase) {
                           PayManager.getInstance().startPurchase(source,mAct);
                        }else {
                            RechargActivity.startRecharge(mAct, pageId, 5, source,srcName);
                        }
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void openVIPService(String countryCode,String language,String pageName,String event_object){
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // A logged-out user goes through the SDK's login handling with an Intent aimed at
                // UpLiveActivity. A logged-in user goes to the VIP service chat.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent();
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().createIntent(mAct,intent, UpLiveActivity.class);
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().handleActivityResult(mAct, 11, 0, 10,intent,null);
                } else {
                    LetterChatAct.startVipServiceChat(mAct, 9);
                }
            }
        });
    }

    @JavascriptInterface
    public void openBagPage(final int menuType) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // A logged-in user opens the bag on the menu the page asked for, with an empty
                // first argument. A logged-out user goes through the SDK's login handling instead.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Intent i = new Intent();
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().createIntent(mAct, i, ActivityAct.class);
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().handleActivityResult(mAct, 11, 0, 10, i,null);
                } else {
                    MyBagActivity.launchBagMenu(mAct, "", menuType);
                }
            }
        });
    }

    @JavascriptInterface
    public void openPersonalPage() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // For a logged-out user, the login Intent carries open_param 3 and targets
                // TaskBaseActivity. A logged-in user opens the video list in the same mode as
                // openPersonalPage(String).
                if (!UserSession.getInstance().isLoggedIn()) {
                    Intent i = new Intent();
                    i.putExtra("open_param", 3);
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().createIntent(mAct, i, TaskBaseActivity.class);
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().handleActivityResult(mAct, 11, 0,10,i,null);
                } else {
                    AppState.getActions().startVideoListActivty(mAct, 3, 4);
                }
            }
        });
    }

    @JavascriptInterface
    public void openPageTab(String jsonString) {
        String tabIndex;
        // Parsing runs on the bridge thread. Any failure, including null input, returns before
        // anything is posted.
        try {
            JSONObject jsonob = new JSONObject(jsonString);
            tabIndex = jsonob.optString("tabindex");
            String countryCode = jsonob.optString("country_code");
            // A non-empty country_code is saved for the current user before the tab opens. A
            // missing tabindex becomes "", which openVideoList then ignores.
            if (!TextUtils.isEmpty(countryCode)) {
                AppPreferences.initInstance(AppState.getApplication())
                        .setWorldSelectPopup(UserSession.getInstance().getUserId(),
                                countryCode);
            }
        } catch (Exception e) {
            return;
        }
        // tabIndex is assigned only inside try, but the catch returns, so it is definitely
        // assigned here and can be captured by the lambda.
        MainThreadExecutor.post(() -> openVideoList(tabIndex));
    }

    @JavascriptInterface
    public void openReplayPage(final String roomid) {
        // An empty room id is dropped before posting. The fourth putWatchExtras argument is false
        // here and true in openLivePage.
        if (TextUtils.isEmpty(roomid)) {
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                LiveVideoPlayerFragment.putWatchExtras(intent, roomid, 5, false);
                intent.setClass(mAct,
                        LiveVideoPlayerActivity.class);
                mAct.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void openGameVideoList(String data) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                GameVideoListActivity.launch(mAct, 4);
            }
        });
    }

    @JavascriptInterface
    public void openCustomerService(String data) {
        // The chat screen is opened at once on the calling thread, before the JSON is read.
        AppState.getActions().feedbackJumpToChat(mAct, 3);
        boolean isClose = false;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                isClose = json.optInt("closepage") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The delayed close happens only when closepage is 1 and the host is an ActivityAct. A
        // parse error or any other value leaves the host open, and the host is finished 300 ms
        // later than the chat launch.
        if (isClose && mAct instanceof ActivityAct) {
            MainThreadExecutor.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mAct != null) {
                        mAct.finish();
                    }
                }
            }, 300L);
        }
    }

    @JavascriptInterface
    public void openFeedback(String data) {
        AppState.getActions().feedbackJumpToPost(mAct, 3, false);
    }

    @JavascriptInterface
    public void openEditPage(String json) {
        // Logs the JSON, then opens the attribute editor with argument 0. The JSON plays no other
        // part.
        LogHelper.d(TAG, "openEditPage json = " + json);
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                EditAttribActivity.start(mAct, 0);
            }
        });
    }

    @JavascriptInterface
    public void openFansTagPage(String data) {
        // 主播直播中不允许离开直播间
        if (CommonsSDK.isLiving()) {
            // Blocks the page only while a live is running and this WebView belongs to the host.
            // Every other case goes straight to the fans tag page, which is started from the
            // calling thread.
            if (mWebView != null && mWebView.isHost()) {
                ToastUtils.showToastFromRes(mAct, R.string.live_leave_warning, Toast.LENGTH_SHORT);
                return;
            }
        }
        MyFansTagActivity.startWithSource(mAct, "0");
    }

    @JavascriptInterface
    public void openSearchTagPage(final String id, final String name) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // A logged-in user with an empty name gets nothing. Otherwise the tag search opens
                // with index -1 and source 3.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent();
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().createIntent(mAct, intent, ActivityAct.class);
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().handleActivityResult(mAct, 11, 0, 10, intent, null);
                } else if (!TextUtils.isEmpty(name)) {
                    TagInfo info = new TagInfo();
                    info.name = name;
                    info.id = id;
                    info.index = -1;
                    SearchTagAct.start(mAct, info, 3, null);
                }
            }
        });
    }

    @JavascriptInterface
    public void purchaseGuard() {
        // The host closes when there is no ActivityAct host, when it is not in guard-purchase
        // mode, or when it has no guard uid. Otherwise the purchase starts on the main looper, and
        // the host closes only from the success listener.
        if (mActivityAct == null) {
            mAct.finish();
            return;
        }
        if (mActivityAct.isGuardPurchace() && !TextUtils.isEmpty(mActivityAct.getGuardUid())) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    GuardPurchaseManager.startPurchase(mActivityAct, mActivityAct.getGuardUid(),
                            mActivityAct.getGuardName(), "", 5, new GuardPurchaseDialog.PurchaseSuccessListener() {
                        @Override
                        public void onPurchaseSuccess(GuardStageData.StageGroup stageGroup, boolean renew) {
                            mAct.finish();
                        }
                    });
                }
            });
        } else {
            mAct.finish();
        }
    }

    @JavascriptInterface
    public String getBindInfo() {
        String result = "";
        // Returns "" for a logged-out user or on any exception, including a null login type inside
        // the try. A successful result has country_mobile_code, geo and login_type.
        if (UserSession.getInstance().isLoggedIn()) {
            String countryMobileCode = "";
            String geo = "";
            ILoginRunner.LOGIN_TYPE loginType = UserSession.getInstance().getAccount().loginType;
            try {
                JSONObject result_json = new JSONObject();
                countryMobileCode = AppState.getActions().getMobileCode();
                geo = CountryCodes.getIsoCode();
                result_json.put("country_mobile_code", countryMobileCode);
                result_json.put("geo", geo);
                result_json.put("login_type", loginType.value);
                result = result_json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @JavascriptInterface
    public void refreshGold(String data) {
        // Waits one second before fetching the account. The gold is updated only if the returned
        // uid matches the current user, so a reply arriving after an account switch is not
        // applied. The UserInfoEvent then sends the new balance to other screens.
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveApi.fetchRecommendations(UserSession.getInstance().getUserId(), new ResultCallback() {
                    @Override
                    public void onResult(int result, Object data) {
                        if (result == 1 && data != null && data instanceof AccountInfo) {
                            AccountInfo info = (AccountInfo) data;
                            if (info == null) {
                                return;
                            }
                            if (UserSession.getInstance().getUserId().equals(info.uid)) {
                                UserSession.getInstance().setGold(info.gold);
                                EventBus.getDefault().post(new UserInfoEvent(info.uid, info.gold));
                            }
                        }
                    }
                }, null);
            }
        }, 1000L);
    }

    @Override
    @JavascriptInterface
    public void openUrlInternal(final String encode_url, final boolean bherror) {
        if (TextUtils.isEmpty(encode_url)) {
            return;
        }

        // The URL arrives Base64-encoded and is decoded with the platform default charset. Empty
        // input or an empty decoded string ends the call before posting.
        byte[] decode = Base64Utils.decode(encode_url);
        final String decode_url = new String(decode);
        if (TextUtils.isEmpty(decode_url)) {
            return;
        }

        MainThreadExecutor.post(new Runnable() {

            @Override
            public void run() {
                // h5参数控制是否显示导航头部
                if (bherror) {
                    ActivityAct.launchH5Activity(mAct, decode_url, false);
                } else {
                    ActivityAct.launchH5Activity(mAct, decode_url, true);
                }

            }
        });
    }

    @Override
    @JavascriptInterface
    public void openurl(final String encode_url) {
        if (TextUtils.isEmpty(encode_url)) {
            return;
        }

        // Uses the same decoding and empty checks as openUrlInternal, then GotoNavigator decides
        // how to open the decoded URL on the main thread.
        byte[] decode = Base64Utils.decode(encode_url);
        final String decode_url = new String(decode);
        if (TextUtils.isEmpty(decode_url)) {
            return;
        }

        MainThreadExecutor.post(new Runnable() {

            @Override
            public void run() {
                GotoNavigator.tryOpenUrl(mAct, decode_url);

            }
        });
    }


    @Override
    @JavascriptInterface
    public void pageShow(String url) {
        // Recording is done by the WebView, and the call comes straight from the bridge thread;
        // pageFinish does the same for timing data.
        mWebView.recordWebShow(url);
    }

    @Override
    @JavascriptInterface
    public void pageFinish(String url, String usedTime) {
        mWebView.recordWebPerformance(url, usedTime);
    }


    @Override
    @JavascriptInterface
    public void openLivePage(final String vid) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // Unlike openReplayPage, this passes true to putWatchExtras and sets the start
                // page and source extras as bytes with value 21.
                LiveVideoPlayerFragment.putWatchExtras(intent, vid, 5, true);
                intent.putExtra("lm_view_start_page", (byte) 21);
                intent.putExtra("lm_view_start_source", (byte) 21);
                intent.setClass(mAct,
                        LiveVideoPlayerActivity.class);
                mAct.startActivity(intent);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void openLetterPage(String data) {
        if (onJSCallBack != null) {
            onJSCallBack.openLetterPage2(data);
        }
    }

    @Override
    @JavascriptInterface
    public void openSendGifts(String touid,String giftId,String type) {
        if (onJSCallBack != null) {
            onJSCallBack.openSendGifts2(touid,giftId,type);
        }
    }

    @JavascriptInterface
    public void openFamilyManagerPage(final String gid, final int clanId) {
        // clanId is logged as source and passed as the third startGroupInfo argument. An empty
        // gid, or a missing host, is ignored inside the task.
        LogHelper.d(TAG, "openFamilyManagerPage gid = " + gid + ", source = " + clanId);
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (mAct != null && !TextUtils.isEmpty(gid)) {
                    GroupInfoActivity.startGroupInfo(mAct, gid, clanId);
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void openFamilyList(String clanId) {
        if (onJSCallBack != null) {
            onJSCallBack.openFamilyList2(clanId);
        }
    }

    @Override
    @JavascriptInterface
    public void openBoZhuPage(String anchorId) {
        if (onJSCallBack != null) {
            onJSCallBack.openBoZhuPage2(anchorId);
        }
    }

    @JavascriptInterface
    public void openPrepareLivePage(String data) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Guests get the login guide. A user who is neither a guest nor logged in goes
                // through the SDK's login handling aimed at UpLiveActivity. A logged-in user
                // starts the live preparation screen.
                if (UserSession.getInstance().isGuest()) {
                    LoginGuideDialog.showLoginGuide(mAct, "13");
                } else {
                    if (!UserSession.getInstance().isLoggedIn()) {
                        Intent i = new Intent();
                        LinkliveSDK.getInstance().getLinkVPrivateInterface().createIntent(mAct, i, UpLiveActivity.class);
                        LinkliveSDK.getInstance().getLinkVPrivateInterface().handleActivityResult(mAct, 11, 0, 10,i,null);
                    }else {
                        UpLiveActivity.startLive(mAct,3);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void openPrepareLivePage(final String type1, final String type2, final String type3) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (UserSession.getInstance().isGuest()) {
                    LoginGuideDialog.showLoginGuide(mAct, "13");
                }else {
                    // Collects up to three non-empty tags in order, so ("a", "", "c") gives [a,
                    // c]. The guest and login checks then work as in the single-argument overload.
                    ArrayList<String> tags = new ArrayList<>();
                    if (!TextUtils.isEmpty(type1)) {
                        tags.add(type1);
                    }

                    if (!TextUtils.isEmpty(type2)) {
                        tags.add(type2);
                    }

                    if (!TextUtils.isEmpty(type3)) {
                        tags.add(type3);
                    }
                    if (!UserSession.getInstance().isLoggedIn()) {
                        Intent i = new Intent();
                        LinkliveSDK.getInstance().getLinkVPrivateInterface().createIntent(mAct, i, UpLiveActivity.class);
                        LinkliveSDK.getInstance().getLinkVPrivateInterface().handleActivityResult(mAct, 11, 0, 10,i,null);
                    }else {
                        UpLiveActivity.startLive(mAct,tags,3);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void openPersonalPage(String userId) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (!UserSession.getInstance().isLoggedIn()) {
                    Intent i = new Intent();
                    i.putExtra("open_param", 3);
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().createIntent(mAct, i, TaskBaseActivity.class);
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().handleActivityResult(mAct, 11, 0, 10, i, null);
                } else {
                    AppState.getActions().startVideoListActivty(mAct, 3, 4);
                }
            }
        });
    }

    @JavascriptInterface
    public void openTaskListPage(String type) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // A logged-out user goes through the SDK's login handling with an Intent aimed at
                // TaskActivity. A logged-in user opens the task list directly.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent();
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().createIntent(mAct,intent, TaskActivity.class);
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().handleActivityResult(mAct,11,0,10,intent,null);
                } else {
                    TaskActivity.launch(mAct);
                }
            }
        });
    }

    @JavascriptInterface
    public void openShortVideoRecord() {
        // Passes a null source to the one-argument form.
        openShortVideoRecord(null);
    }

    @JavascriptInterface
    public void openShortVideoRecord(final String source) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ShortVideoRecorderActivity.startRecorder(mAct, 1, 1, source);
            }
        });
    }

    @JavascriptInterface
    public void openShortVideoPlayer(String feedId, String vid, String videoUrl, String coverUrl, String uid, String faceUrl) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // feedId is set as the vid first, and a non-empty vid then replaces it, so vid
                // wins when both are given. Each optional field is set only when it is non-empty.
                final VideoDataInfo dataInfo = new VideoDataInfo("");
                dataInfo.proxy.access_vid(feedId, 2);
                if (!TextUtils.isEmpty(videoUrl)) {
                    dataInfo.proxy.access_videosource(videoUrl, 2);
                }

                if (!TextUtils.isEmpty(faceUrl)) {
                    dataInfo.proxy.access_uface(faceUrl, 2);
                }

                if (!TextUtils.isEmpty(uid)) {
                    dataInfo.proxy.access_userid(uid,2);
                }


                if (!TextUtils.isEmpty(coverUrl)) {
                    dataInfo.proxy.access_videocapture(coverUrl, 2);
                }

                if(!TextUtils.isEmpty(vid)) {
                    dataInfo.proxy.access_vid(vid,2);
                }

                Intent intent = new Intent();
                intent.putExtra("extra_dynamic_comment_like", 0);
                LiveVideoPlayerFragment.startVideoFromIntentSimple(mAct, intent, dataInfo, null, null, 5, "5");
            }
        });
    }

    @JavascriptInterface
    public void openShortVideoPlayer(String videoId) {
        // Passes videoId as feedId with every other field null, so only the vid gets set before
        // the player opens.
        openShortVideoPlayer(videoId,null,null,null,null,null);
    }

    @JavascriptInterface
    public void openactivitycenter(final String type) {
        // Delegates to the private overload, which posts the launch of the activity home page.
        openactivitycenter();
    }

    // type 0 = 进入家族群 1 = 进入消息中心-我的家族
    @JavascriptInterface
    public void openmyfamlist(final int type) {
        // Values other than 0 and 1 do nothing. Both branches start their activity from the
        // calling thread.
        if(type == 0) {
            KingdomListActivity.launch(mAct);
        }else if(type == 1) {
            MsgContactActivity.launch(mAct, UserSession.getInstance().getUserId(), 1);
        }
    }

    @JavascriptInterface
    public void openCashPage(final String activay) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // A logged-in user gets the income address from AppDiagnostics, chosen by the
                // withdraw switch, and opened with ACTION_VIEW. A logged-out user goes through the
                // SDK's login handling instead.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Intent i = new Intent();
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().createIntent(mAct, i, ActivityAct.class);
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().handleActivityResult(mAct, 11, 0, 10,i,null);
                }else {
                    Uri uri = Uri.parse(AppDiagnostics
                            .getIncomeAddress(AppDiagnostics.isWithdrawSwitchOn()));
                    Intent localIntent = new Intent(Intent.ACTION_VIEW, uri);
                    mAct.startActivity(localIntent);
                }
            }
        });
    }

    @JavascriptInterface
    public void openChargePanel(final String json) {
        // Runs on the bridge thread. With custom purchase enabled it hands off to PayManager with
        // source 501 and returns before the JSON is read.
        if(LVConfigManager.configEnable.is_custom_purchase){
            PayManager.getInstance().startPurchase(501,mAct);
            return;
        }

        String srcName = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                srcName = new JSONObject(json).optString("srcName");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The SDK may return no fragment. In that case nothing is shown, no callback reaches the
        // page and no MessageTag2 event is posted.
        RechargeBaseDialogFragment fragment = LinkliveSDK.getInstance().getCalvaTraInterface().getRechargeDialogFragment(501, srcName,false,false);
        if (fragment != null) {
            // Only the "LuckyCardAudience" srcName sets the flag. Any other value, null included,
            // clears it, because TextUtils.equals accepts null.
            if (TextUtils.equals("LuckyCardAudience", srcName)){
                fragment.setLuckyCardAudience(true);
            }else {
                fragment.setLuckyCardAudience(false);
            }
            // Only a LiveVideoPlayerActivity host whose chat fragment is a ChatFraBase gets the
            // extra config and the success notification.
            final ChatFraBase chatFrag = getChatFraBase();
            if (chatFrag != null) {
                chatFrag.buildJSExtraConfig(fragment);
            }
            // Both outcomes call the page's rechargeCallback with status, amount and
            // rechargeAmount. A failure sends status 0, the stored account gold and rechargeAmount
            // 0. A success sends status 1, the new gold and the amount added, then dismisses the
            // dialog.
            fragment.setRechargeCallback(new RechargeBaseDialogFragment.RechargeCallback() {
                @Override
                public void onRecharegeFaild(String msg, String code) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("status",0);
                        jsonObject.put("amount",UserSession.getInstance().getAccount().gold);
                        jsonObject.put("rechargeAmount",0);

                        WebViewUtils.evaluateJs(mWebView,"rechargeCallback",null,jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                public void onOpenH5(String url) {

                }

                @Override
                public void onRechargeSuccess(int addGold,String gold) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("status",1);
                        jsonObject.put("amount",gold);
                        jsonObject.put("rechargeAmount",addGold);

                        WebViewUtils.evaluateJs(mWebView,"rechargeCallback",null,jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    if (chatFrag != null) {
                        chatFrag.onRechargeSuccessByH5OpenChargePanel();
                    }
                    if (fragment != null) {
                        fragment.dismiss();
                    }
                }

                @Override
                public void openGarteVia(String src) {
                }

                @Override
                public void onRefreshGoldSuccess(boolean hasRechargeFirst, int chargePrice, String src) {
                }
            });
            // Clears the result handler when the dialog closes, so later activity results stop
            // reaching the dismissed fragment.
            fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mActivityAct != null) {
                        mActivityAct.setOnActivityResultHandler(null);
                    }
                }
            });
            // While the dialog is open, the host's activity results are routed to it.
            if (mActivityAct != null) {
                mActivityAct.setOnActivityResultHandler(fragment);
            }
            // BaseActivity is checked before FragmentActivity, and both show the dialog through
            // the support fragment manager under the class tag.
            if (mAct instanceof BaseActivity) {
                fragment.show(((BaseActivity) mAct).getSupportFragmentManager(),
                        TAG);
            } else if (mAct instanceof FragmentActivity) {
                fragment.show(((FragmentActivity) mAct).getSupportFragmentManager(),
                        TAG);
            }
            // MessageTag2 goes out on EventBus right after the show call.
            EventBus.getDefault().post(new MessageTag2());
        }
    }
    /**
     * Walks from the activity to the player fragment and then to its chat fragment. It returns
     * null at any missing step, when the chat fragment is not a ChatFraBase, or when the host is
     * any other activity.
     */
    private ChatFraBase getChatFraBase() {
        if (mAct instanceof LiveVideoPlayerActivity) {
            LiveVideoPlayerFragment liveVideoPlayerFragment = ((LiveVideoPlayerActivity) mAct).getPlayerFragment();
            if (liveVideoPlayerFragment == null) {
                return null;
            }
            ChatFraSdk chatFragmentNative = liveVideoPlayerFragment.getChatFraSdk();
            if (chatFragmentNative == null || !(chatFragmentNative instanceof ChatFraBase)) {
                return null;
            }
            return (ChatFraBase) chatFragmentNative;
        }
        return null;
    }
}
