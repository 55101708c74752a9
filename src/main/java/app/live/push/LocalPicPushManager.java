/*
 * Builds and shows local notifications for users who have not logged in, and makes a reporting
 * call for the same notification. showNotification2 stops once a login has ever completed; because
 * shouldUseLoginPush returns true, it otherwise hands off to showLoginPush. That method raises a
 * counter kept in AppPreferences and cancels the receiver's alarm when a session is active or the
 * counter reaches 3. It then shows the day-specific notification that buildLoginPushInfo derives
 * from that counter. Images are chosen by the device's country code, and state lives in the
 * singleton, the static URLs and the stored counter.
 */
package app.live.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.live.uicommon.R;
import com.app.notification.LocalPicPushReceiver;
import com.app.view.ServerImageUtils;
import com.torrovex.push.common.bean.PushMessage;

import app.config.AppDiagnostics;
import app.context.AppState;
import app.global.CountryCodes;
import app.hostcheck.HostUrls;
import app.prefs.AppPreferences;
import app.push.util.PushKeys;
import app.user.session.UserSession;

/// 弱推送管理类
public class LocalPicPushManager {

    // 统一国家资源url
    public static String resourceBaseUrl = HostUrls.getEsxUrl() + "/liveglb/";
    /**
     * Static URLs are concatenated once, when the class loads, so a later change to the host
     * returned by HostUrls does not reach them.
     */
    public static String imageDay1 = resourceBaseUrl + "202012241806/content/resource_manage" +
            "/md5_268f052e570c7b9fce6ad615218c824c_.jpg";
    public static String imageDay2 = resourceBaseUrl + "202012241812/content/resource_manage" +
            "/md5_3f373920cd70dada6a9c6b4c8774529d_.jpg";
    public static String imageDay3 = resourceBaseUrl + "202012241816/content/resource_manage" +
            "/md5_56351ab44d38b7dab7afd8016746e831_.png";
    public static String imageDefault = resourceBaseUrl + "202012241541/content/resource_manage" +
            "/md5_4a0a4acd9dcbefa95e92e5155c1c9a1f_.png";

    // 变体二使用的小图标
    public String smallIcon1 = ServerImageUtils.imageUrlByTag("push_small_icon_1.png");
    /**
     * These instance URLs, like smallIcon1, are resolved when the singleton is constructed, and
     * they serve variant-two countries on days 1 to 3.
     */
    public String smallIcon2 = ServerImageUtils.imageUrlByTag("push_small_icon_2.png");
    public String smallIcon3 = ServerImageUtils.imageUrlByTag("push_small_icon_3.png");

    public static LocalPicPushManager instance;

    /**
     * The method is synchronized, so concurrent first calls still create a single instance; every
     * later call returns the stored one.
     */
    public static synchronized LocalPicPushManager getInstance() {
        if (instance == null) {
            synchronized (LocalPicPushManager.class) {
                instance = new LocalPicPushManager();
            }
        }
        return instance;
    }

    ///检查本期投放逻辑是否投放给变体一
    public static boolean isVariantOne() {
        // Variant one is the US; buildLoginPushInfo checks it before variant two, which covers
        // codes matched by isGccCountry.
        String isoCode = CountryCodes.getIsoCode();
        return CountryCodes.isUs(isoCode);
    }

    /// 检查本期投放逻辑是否投放给变体二
    public static boolean isVariantTwo() {
        String isoCode = CountryCodes.getIsoCode();
        return CountryCodes.isGccCountry(isoCode);
    }

    /**
     * Returns a constant true, so showNotification2 and sendLocalPush both take the login-push
     * path, and the picture-style code after that check in each is not reached.
     */
    public static boolean shouldUseLoginPush() {
        return true;
    }

    /**
     * Buckets devices by the last character of the device id. '0' to '7' give 1, the picture
     * style, and any other character, such as '9' or 'c', gives 2. A null or empty id also gives
     * 2.
     */
    public final int getShowStyle() {
        // 1 为图片样式
        // 2 为图文样式
        int showType = 2;
        String androidID = AppDiagnostics.getDeviceId(AppState.getApplication());
        if (!TextUtils.isEmpty(androidID)) {
            char lastStr = androidID.charAt(androidID.length() - 1);
            if (lastStr >= '0' && lastStr <= '7') {
                // 图片样式
                showType = 1;
            } else {
                // 图文样式
                showType = 2;
            }
        }
        return showType;
    }

    /**
     * Reads a persisted flag saying a login has completed at least once; this differs from the
     * live session check in showLoginPush.
     */
    public boolean isLoggedIn() {
        //检测用户是否登陆成功过一次，登陆过的不推送
        return com.app.crash.ServiceConfigManager.getInstanse(AppState.getApplication()).getLoginCompleteOnce();
    }

    /**
     * Rebuilds a PendingIntent with the same receiver class, the same action and request code 0,
     * so AlarmManager cancels the alarm that was registered with an equal intent. Any exception is
     * printed and swallowed.
     */
    public void cancelAlarm() {

        try {
            Context ctx = AppState.getApplication();
            AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(ctx, LocalPicPushReceiver.class);
            intent.setAction("com.app.live.local_pic_push_receiver");
            PendingIntent pt = PendingIntent.getBroadcast(ctx, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(pt);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picture-variant parameters: the collapsed view uses the country's large icon and the
     * expanded view uses the small one. They share notificationId 7000 and pushFrom 5 with
     * buildLoginPushInfo but use styleType 11.
     */
    public final NotificationHelper.PushParams buildLocalPushInfo() {
        String smallIconUrl = getSmallIconUrl();
        String largeIconUrl = getLargeIconUrl();

        NotificationHelper.PushParams params = new NotificationHelper.PushParams();

        //--- title & content ---
        params.collapseImageUrl = largeIconUrl;
        params.expandImageUrl = smallIconUrl;
        params.title = AppState.getApplication().getString(R.string.local_pic_push_title);
        params.content = AppState.getApplication().getString(R.string.local_pic_push_content);

        //--- type params ---
        params.styleType = 11;
        params.notificationId = 7000;
        params.pushFrom = 5;

        return params;
    }

    /**
     * Reads the stored counter without changing it. Values 1, 2 and 3 select that day's title,
     * text and image, and any other value, including 0, returns null. For a counter of 2 the image
     * is imageDay2 in the US, smallIcon2 for variant two, and imageDefault everywhere else.
     */
    public final NotificationHelper.PushParams buildLoginPushInfo() {
        NotificationHelper.PushParams params = new NotificationHelper.PushParams();

        //--- url & content ---
        int pushCount = AppPreferences.initInstance(AppState.getApplication()).getLocalPushCountAr();
        if (pushCount == 1) {
            params.title = AppState.getApplication().getString(R.string.push_login_title_day_1);
            params.content = AppState.getApplication().getString(R.string.push_login_title_content_day_1);
            if (isVariantOne()) {
                params.rightImageUrl = imageDay1;
            } else if (isVariantTwo()) {
                params.rightImageUrl = smallIcon1;
            } else {
                params.rightImageUrl = imageDefault;
            }
        } else if (pushCount == 2) {
            params.title = AppState.getApplication().getString(R.string.push_login_title_day_2);
            params.content = AppState.getApplication().getString(R.string.push_login_title_content_day_2);
            if (isVariantOne()) {
                params.rightImageUrl = imageDay2;
            } else if (isVariantTwo()) {
                params.rightImageUrl = smallIcon2;
            } else {
                params.rightImageUrl = imageDefault;
            }
        } else if (pushCount == 3) {
            params.title = AppState.getApplication().getString(R.string.push_login_title_day_3);
            params.content = AppState.getApplication().getString(R.string.push_login_title_content_day_3);
            if (isVariantOne()) {
                params.rightImageUrl = imageDay3;
            } else if (isVariantTwo()) {
                params.rightImageUrl = smallIcon3;
            } else {
                params.rightImageUrl = imageDefault;
            }
        } else {
            // 默认不展示
            return null;
        }

        //--- type params ---
        params.styleType = 901;
        params.notificationId = 7000;
        params.pushFrom = 5;
        params.usesDefaultStyle = true;
        // The attached PushMessage repeats the id and style as strings, together with the text and
        // the image URL, and sendLocalPush passes it on when reporting.
        PushMessage pushMsg = new PushMessage();
        pushMsg.putExtra(PushKeys.pushIdKey, "7000");
        pushMsg.putExtra(PushKeys.sourceKey, "901");
        pushMsg.putExtra(PushKeys.contentKey, params.content);
        pushMsg.putExtra(PushKeys.urlKey, params.rightImageUrl);
        params.pushMessage = pushMsg;

        return params;
    }

    /**
     * Picks a helper by country: Indonesia, Taiwan, Vietnam, or the generic one for any other
     * code. Unlike the static image fields, the helpers rebuild their URLs from HostUrls on each
     * call.
     */
    public final String getLargeIconUrl() {
        String isoCode = CountryCodes.getIsoCode();
        if (CountryCodes.isIndonesia(isoCode)) {
            return getStyle1PngUrl();
        } else if (CountryCodes.isTaiwan(isoCode)) {
            return getStyle2PngUrl();
        } else if (CountryCodes.isVietnam(isoCode)) {
            return getStyle4PngUrl();
        } else {
            return getStyle3PngUrl();
        }
    }

    // 印尼
    public static String getStyle1PngUrl() {
        return HostUrls.getEsxUrl() + "/liveglb/cloudres/android/Push2.png";
    }

    // 台湾
    public static String getStyle2PngUrl() {
        return HostUrls.getEsxUrl() + "/liveglb/cloudres/android/Push2.png";
    }

    // 通用 Style3Png；
    public static String getStyle3PngUrl() {
        return HostUrls.getEsxUrl() + "/liveglb/cloudres/android/Push2.png";
    }

    // 越南
    public static String getStyle4PngUrl() {
        return HostUrls.getEsxUrl() + "/liveglb/cloudres/android/Push2.png";
    }

    /**
     * Uses the same country branching as getLargeIconUrl, but with the webp helpers.
     */
    public final String getSmallIconUrl() {
        String isoCode = CountryCodes.getIsoCode();
        if (CountryCodes.isIndonesia(isoCode)) {
            return getStyle1WebpUrl();
        } else if (CountryCodes.isTaiwan(isoCode)) {
            return getStyle2WebpUrl();
        } else if (CountryCodes.isVietnam(isoCode)) {
            return getStyle4WebpUrl();
        } else {
            return getStyle3WebpUrl();
        }
    }

    // 印尼
    public static String getStyle1WebpUrl() {
        return HostUrls.getEsxUrl() + "/liveglb/cloudres/android/Push1.webp";
    }

    // 台湾
    public static String getStyle2WebpUrl() {
        return HostUrls.getEsxUrl() + "/liveglb/cloudres/android/Push1.webp";
    }

    // 通用 Style3Webp；
    public static String getStyle3WebpUrl() {
        return HostUrls.getEsxUrl() + "/liveglb/cloudres/android/Push1.webp";
    }

    // 越南
    public static String getStyle4WebpUrl() {
        return HostUrls.getEsxUrl() + "/liveglb/cloudres/android/Push1.webp";
    }

    /**
     * Does nothing once a login has ever completed; otherwise it delegates to showLoginPush and
     * returns.
     */
    public void showNotification2() {
        if (isLoggedIn()) {
            //已登陆过
            return;
        }

        if (shouldUseLoginPush()) {
            showLoginPush();
            return;
        }

        NotificationHelper.PushParams info = buildLocalPushInfo();
        int style = getShowStyle();
        // getShowStyle yields only 1 or 2, so exactly one of the two calls runs.
        if (style == 1) {
            NotificationHelper.showBigPicNotification(info);
        } else if (style == 2) {
            NotificationHelper.showBigPicTextNotification(info);
        }
    }

    public void showLoginPush() {
        // An active session cancels the alarm and shows nothing, so later alarms do not fire.
        if (UserSession.getInstance().isLoggedIn()) {
            //已登陆过
            cancelAlarm();
            return;
        }
        AppPreferences preference = AppPreferences.initInstance(AppState.getApplication());
        // Each push shown counts one, so the first alarm shows day 1's push.
        int pushCount = preference.getLocalPushCountAr() + 1;
        // The counter is saved before buildLoginPushInfo runs, because that method reads it back.
        // Traced: a stored 0 becomes 1 and shows day 1. A stored 2 becomes 3, cancels the alarm
        // and still shows day 3. A stored 3 becomes 4 and shows nothing.
        preference.setLocalPushCountAr(pushCount);
        if (pushCount >= 3) {
            //只显示3天，不再发送新投放
            cancelAlarm();
        }

        NotificationHelper.PushParams info = buildLoginPushInfo();
        if (info == null) {
            return;
        }
        NotificationHelper.showDefaultPushNotification(info);
    }

    /**
     * Builds the same parameters as the show path without changing the counter or showing
     * anything, then hands them to reportMsgAction2. It returns early when the counter is outside
     * 1 to 3.
     */
    public void sendLocalPush() {
        NotificationHelper.PushParams info;

        if (LocalPicPushManager.shouldUseLoginPush()) {
            info = buildLoginPushInfo();
        } else {
            info = buildLocalPushInfo();
        }
        if (info == null) {
            return;
        }
        if (info.pushFrom == 5) {
        }
        // The notification id as a string, which is "7000" for both builders.
        String state = info.notificationId + "";
        NotificationHelper.reportMsgAction2(state,
                2, info.pushFrom, info.pushMessage,
                0, "");
    }
}
