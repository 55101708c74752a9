/*
 * Builds and posts the app's system notifications for two kinds of source: letter and group chat
 * messages, and server pushes drawn with custom RemoteViews layouts. Letter messages go through
 * createLetterNotification, which builds the text and either posts at once or starts an avatar
 * load whose listener task finishes the notification. Pushes pick a layout through getPushStyle.
 * loadNotificationImages then starts image loads whose listeners and tasks share one
 * ImageLoadState per push, and they queue the notification once isReadyToNotify passes.
 * showNotificationAndRecord posts it, stores a record in NotiIdManager and reports it. Every
 * posting path first checks isRecentlyUpgraded and drops the notification inside that window, and
 * all of them share one lazily created NotificationManager.
 */
package app.live.push;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.global.LiveFlavor;
import app.user.session.UserSession;
import app.family.BannerReporter;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.live.config.HandlerPool;
import app.prefs.AppVersion;
import app.letter.chat.MessageJsonUtil;
import app.letter.convert.InboxIconHelper;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.config.AppDiagnostics;
import app.config.FeatureFlags;
import app.config.FileUriUtils;
import app.config.ImageSize;
import app.config.ThrowableHolder;
import app.push.PushHelper;
import app.push.util.GcmLogger;
import app.push.util.PushKeys;
import app.push.fcm.report.FcmReporter;

import com.app.letter.data.UserInfo;
import com.app.live.utils.CommonsSDK;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.uicommon.R;
import com.app.live.utils.ImageUtils;
import com.app.notification.NotiShowConfig;
import com.app.util.ShineUIHelper;
import com.app.util.configManager.LVConfigManager;
import com.torrovex.push.common.bean.PushMessage;
import com.torrovex.push.common.receiver.NotificationClearBroadCastReceiver;
import com.torrovex.push.common.receiver.NotificationClickBroadcastReceiver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class NotificationHelper {
    /**
     * Extra keys for the inner Intent that createLetterNotification places inside the click
     * broadcast under "value_intent".
     */
    public static String keyTitle = "letter_key_title";
    public static String keyContent = "letter_key_content";
    public static String keyImgUrl = "letter_key_imgurl";
    public static String keyUid = "letter_key_uid";
    public static String keyUserInfo = "letter_key_userinfo";

    /**
     * Carries the default channel value that createLetterNotification also used to choose the body
     * text, title and icon.
     */
    public static String keyUserMsgCloudValue = "letter_key_user_msg_cloud_value";

    public static String keyEnforceTargetPage = "letter_key_enforce_target_page";

    /**
     * Set only when ftAttr is non-empty: the vid and the letter count that MessageJsonUtil parses
     * from it.
     */
    public static String keyExtraVid = "letter_key_extra_vid";
    public static String keyExtraLetter = "letter_key_extra_letter";

    /**
     * Created on first use by showNotification, showNotificationAndRecord or notifyById and reused
     * after that; the first takes the service from the passed Context, the other two from the
     * Application.
     */
    public static NotificationManager notificationManager;

    /**
     * Length of the post-upgrade quiet period in seconds, as compared in isRecentlyUpgraded; the
     * default of 300 suppresses notifications for five minutes after an upgrade.
     */
    public static int upgradeWindowSeconds = 300;

    
    /**
     * Formats the current time for the time field of custom layouts. A language code ending in
     * "zh" puts the am/pm marker before the hour (pattern "ah:mm"); any other language gets "h:mm
     * a", so 15:05 prints as "3:05 PM" under an English default locale.
     */
    public static String formatNotificationTime(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        boolean isCn = locale.getLanguage().endsWith("zh");
        long systemTime = System.currentTimeMillis();

        SimpleDateFormat df = new SimpleDateFormat(isCn? "ah:mm" : "h:mm a");
        return df.format(System.currentTimeMillis());
    }

    /**
     * Tracks which images of a push notification have been handled, so the notification
     * is only shown once everything its style needs is ready.
     */
    public static class ImageLoadState {
        /**
         * Each flag is set once its image slot has been filled or given its fallback, not only
         * after a successful download; a new state is created for each loadNotificationImages
         * call.
         */
        public boolean largeImageLoaded;
        public boolean smallImageLoaded;
        public boolean rightImageLoaded;

        /**
         * Set only by the success path of the big-image load in loadNotificationImages.
         */
        public boolean mainImageLoaded;

        /**
         * Used by IMAGE_STYLE; each is set only when its image was saved locally and produced a
         * URI.
         */
        public boolean collapseImageLoaded;
        public boolean expandImageLoaded;
        /**
         * Only BIG_PIC_TEXT_STYLE reads this flag.
         */
        public boolean fallbackLoaded;

        /**
         * Maps the push's style to the flags that must all be true. NORMAL and DEFAULT both wait
         * for large, small and right; BIG_PIC adds mainImageLoaded; IMAGE waits only for collapse
         * and expand. Example: in NORMAL style with small and right already done, the large-image
         * task's call is the one that returns true.
         */
        public boolean isReadyToNotify(PushParams pushParams) {
            boolean readyToNotify = false;
            switch (getPushStyle(pushParams)) {
                case PushStyle.NORMAL_PUSH_STYLE: {
                    readyToNotify = largeImageLoaded && smallImageLoaded && rightImageLoaded;
                    break;
                }
                case PushStyle.DEFAULT_STYLE: {
                    readyToNotify = largeImageLoaded && smallImageLoaded && rightImageLoaded;
                    break;
                }
                case PushStyle.IMAGE_STYLE: {
                    readyToNotify = collapseImageLoaded && expandImageLoaded;
                    break;
                }
                case PushStyle.BIG_PIC_STYLE: {
                    readyToNotify = largeImageLoaded && smallImageLoaded && rightImageLoaded && mainImageLoaded;
                    break;
                }
                case PushStyle.BIG_PIC_TEXT_STYLE: {
                    readyToNotify = fallbackLoaded;
                    break;
                }
            }
            return readyToNotify;
        }

    }

    /**
     * Everything one server push needs to be laid out, loaded and reported. The same instance is
     * handed to every listener and task of that push, and none of them modifies it.
     */
    public static class PushParams {
        public String title;
        public String subtitle;

        public String content;
        public String ticker;

        /**
         * An empty URL means that slot is hidden (small, right) or given the launcher icon (large)
         * instead of being loaded.
         */
        public String smallImageUrl;
        public String largeImageUrl;
        public String rightImageUrl;
        public String bigImageUrl;
        public String collapseImageUrl;
        public String expandImageUrl;

        /**
         * A value of 2 forces BIG_PIC_TEXT_STYLE in getPushStyle. It is also passed as the
         * reportType argument of recordAndShowNotification and to BannerReporter.
         */
        public int styleType;
        /**
         * Only 1 triggers the extra BannerReporter call in reportNotificationShown.
         */
        public int reportType;
        public String extraData;
        /**
         * Used both as the system notification id and as the request code of the click
         * PendingIntent.
         */
        public int notificationId;

        public String sourceTag;

        public PushMessage pushMessage;
        /**
         * reportNotificationShown passes this to reportMsgAction2, which forwards only 4 or 5.
         */
        public int pushFrom;

        /**
         * Chooses DEFAULT_STYLE over NORMAL_PUSH_STYLE, but only when no image URLs select a
         * richer style.
         */
        public boolean usesDefaultStyle;
    }

    /**
     * Style codes returned by getPushStyle and switched on by isReadyToNotify; NORMAL and DEFAULT
     * share one readiness rule.
     */
    private static class PushStyle {
        public final static int NORMAL_PUSH_STYLE = 0;
        public final static int DEFAULT_STYLE = 1;


        public final static int IMAGE_STYLE = 2;
        public final static int BIG_PIC_STYLE = 3;
        public final static int BIG_PIC_TEXT_STYLE = 4;
    }
    
    /**
     * Rebuilds a PushMessage from the flat extras of a click Intent. The integer extras, target
     * page and push category (each defaulting to 0), are stored as decimal strings, so a missing
     * page becomes "0"; string extras absent from the Intent are passed on as null.
     */
    public static PushMessage buildPushMessageFromIntent(Intent intent) {
        int action = intent.getIntExtra("gcm_key_to_page", 0);
        String uid = intent.getStringExtra("gcm_key_uid");
        String pushId = intent.getStringExtra("gcm_key_push_id");
        String pushVid = intent.getStringExtra("gcm_key_vid");
        int pushSource = intent.getIntExtra("gcm_key_push_category", 0);
        String pushContent = intent.getStringExtra("gcm_key_content");
        String pushUrl = intent.getStringExtra("gcm_key_url");

        String uniq = intent.getStringExtra(PushKeys.uniqIdKey);
        String shortC = intent.getStringExtra(PushKeys.shortCKey);
        String shortD = intent.getStringExtra(PushKeys.shortDKey);

        PushMessage pushMessage = new PushMessage();
        pushMessage.putExtra(PushKeys.pushIdKey, pushId);
        pushMessage.putExtra(PushKeys.uidKey, uid);
        pushMessage.putExtra(PushKeys.vidKey, pushVid);
        pushMessage.putExtra(PushKeys.actionKey, action+"");
        pushMessage.putExtra(PushKeys.sourceKey, pushSource+"");
        pushMessage.putExtra(PushKeys.contentKey, pushContent);
        pushMessage.putExtra(PushKeys.urlKey, pushUrl);
        pushMessage.putExtra(PushKeys.uniqIdKey, uniq);
        pushMessage.putExtra(PushKeys.shortCKey, shortC);
        pushMessage.putExtra(PushKeys.shortDKey, shortD);

        // Every message built here gets display flag 2.
        pushMessage.setDisplayFlag(2);
        return pushMessage;
    }
    
    /**
     * Registers three high-importance channels (broadcast, event, direct) with names from string
     * resources, only on Android O and later, where channels exist.
     */
    public static void createNotificationChannels(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel("broadcast", ctx.getResources().getString(R.string.noti_channel_broadcast), NotificationManager.IMPORTANCE_HIGH, ctx);
            createChannel("event", ctx.getResources().getString(R.string.noti_channel_event), NotificationManager.IMPORTANCE_HIGH, ctx);
            createChannel("direct", ctx.getResources().getString(R.string.noti_channelL_direct), NotificationManager.IMPORTANCE_HIGH, ctx);
        }
    }

    /**
     * Builds a simple collapsed layout. A null context returns null, and a null or empty title or
     * content is replaced by "". The small image slot gets the launcher icon cropped to a circle,
     * and the time field gets the current formatted time.
     */
    public static RemoteViews buildNotifyRemoteViews(Context context, String title, String content) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        // RemoteViews takes a package name as its first argument; here it comes from
        // AppVersion.getChannel().
        RemoteViews remoteViews = new RemoteViews(AppVersion.getChannel(), R.layout.my_notifcation);
        remoteViews.setViewVisibility(R.id.notifi_large_image, View.VISIBLE);
        remoteViews.setImageViewBitmap(R.id.notifi_small_image, loadCircleBitmap(context, R.mipmap.ic_launcher));
        remoteViews.setTextViewText(R.id.notifi_title, title);
        remoteViews.setTextViewText(R.id.notifi_content, content);
        remoteViews.setTextViewText(R.id.notifi_time, formatNotificationTime(context));
        return remoteViews;
    }

    /**
     * Notifications are suppressed for a short time after an app upgrade.
     */
    public static boolean isRecentlyUpgraded() {
        // Turning on FeatureFlags.ignoreUpgradeDelay disables the quiet period entirely.
        if (FeatureFlags.ignoreUpgradeDelay) {
            return false;
        }
        String upgradeTimeString = "createNotify  ApplicationDelegate.getApplication().getUpgradeTime() = " + AppState.getActions().getUpgradeTime() + " System.currentTimeMillis() = " + System.currentTimeMillis();
        // The comparison is in whole seconds, with current millis divided by 1000: an upgrade at
        // second 1000 keeps this true until the current second reaches 1300 under the default
        // window.
        if (AppState.getActions().getUpgradeTime() + upgradeWindowSeconds > System.currentTimeMillis()/1000)
            return true;
        return false;
    }

    /**
     * Posts a letter or group notification at once under record.notificationId, then stores the
     * record in NotiIdManager and sends a batch analytics event. Nothing happens during the
     * post-upgrade window, and an exception from notify stops the method before the record is
     * stored.
     */
    public static void showNotification(Context ctx,
                                         Notification noti,
                                         NotiIdManager.NotiRecord record,
                                         int type,
                                         String userId,
                                         int priority) {

        if (isRecentlyUpgraded()) {
           return;
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        notificationManager.notify(record.notificationId, noti);
        NotiIdManager.getInstance().addRecord(type, record.uid, record.notificationId, record.content, record.key, userId, "");
        // defaultDelivery is 0 for every type except 2; for type 2 it is 2 when the default
        // channel is non-zero and 1 when it is 0. Example: type 4 gives 0, and type 2 with channel
        // 1 gives 2.
        int defaultDelivery = 0;
        if (type != 1) {
            if (type == 2) {
                if (NotiShowConfig.getDefaultChannel() != 0) {
                    defaultDelivery = 2;
                } else {
                    defaultDelivery = 1;
                }
            }
        }

        // The event carries the level derived from record.content, the delivery value above,
        // record.content itself and the signed-in user's id.
        EventBuilder eb = BatchEvent.createBatch("kewl_pmessage_barsh");
        eb.putInt("kid", LetterChatAct.getLetterLevelFromId(record.content));
        eb.putInt("type1", defaultDelivery);
        eb.putString("uid", record.content);
        eb.putString("userid2", UserSession.getInstance().getUserId());
        eb.putString("act", "1");
        eb.send();
    }

    /**
     * Runs the country check on HandlerPool instead of on the calling thread.
     */
    public static void reportPushEvent(final String country) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                PushHelper.checkCountryChanged(country);
            }
        });
    }

    /**
     * Reports a push action on HandlerPool. Only pushFrom 4 (LiveFlavor.sendPush) and 5
     * (FcmReporter) are forwarded; any other value posts a runnable that sends nothing. Callers in
     * this class use action 2 from handleNotificationIntent, 5 from reportNotificationShown, and 6
     * when a push is dropped or an image download fails.
     */
    public static void reportMsgAction2(final String pushId, final int action, final int pushFrom,
                                         final PushMessage pushMessage,
                                         final int sourceType, final String reportExtra) {
        String logMessage = "NotificationCommon :: reportMsgAction() params: pushId = [" + pushId + "]" +", action = ["+action+"]"+
                ", pushFrom = ["+pushFrom+"], pushMessage = [" + pushMessage+"]";
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if(pushFrom==4){
                    LiveFlavor.sendPush(action, pushMessage, 100, sourceType, reportExtra);
                }else if(pushFrom==5){
                    FcmReporter.getInstance().reportAction(action, pushMessage, 100, sourceType, reportExtra);
                }
            }
        });
    }

    /**
     * Final step for server pushes. Inside the upgrade window it drops the notification, reporting
     * action 6 with source 9 when there is a PushMessage. Otherwise it posts, stores a record in
     * NotiIdManager and reports the push as shown. An exception from notify is swallowed, so the
     * record and the report still happen. pushParams must be non-null past the upgrade check,
     * because sourceTag and extraData are read from it unconditionally.
     */
    public static void showNotificationAndRecord(Notification notification, int notificationId, String contentJson, String ticker, int reportType, int pushFrom, PushParams pushParams) {
        if (isRecentlyUpgraded()) {
            if (pushParams != null && pushParams.pushMessage != null) {
                // The message's priority goes in the pushFrom position, so the drop is forwarded
                // only when that priority is 4 or 5.
                reportMsgAction2(pushParams.pushMessage.getExtra(PushKeys.pushIdKey),
                        6,
                        pushParams.pushMessage.getPriority(),
                        pushParams.pushMessage,
                        9,
                        "刚升级五分钟内不允许弹通知");
            }
           return;
        }
        try {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) AppState.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
        }
        GcmLogger.getInstance().log("save");
        NotiIdManager.getInstance().addRecord(pushFrom, pushParams.sourceTag, notificationId, contentJson, "", "", pushParams.extraData);

        reportNotificationShown(ticker, pushParams);
    }

    /**
     * Delegates to attachDeleteIntent; the avatar tasks call it by this name.
     */
    public static Notification createDeletableNotification(NotificationCompat.Builder builder, NotiIdManager.NotiRecord record, Intent deleteIntent) {
        return attachDeleteIntent(builder, record, deleteIntent);
    }

    /**
     * Posts without recording or reporting; the big-picture paths use this instead of
     * showNotificationAndRecord.
     */
    public static void sendNotificationById(int notificationId, Notification notification, PushParams pushParams) {
        notifyById(notificationId, notification, pushParams);
    }

    /**
     * A plain notify guarded only by the upgrade check, with the NotificationManager taken from
     * the Application on first use.
     */
    public static void notifyById(int notificationId, Notification notification, PushParams pushParams) {
        if (isRecentlyUpgraded()) {
           return;
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) AppState.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        notificationManager.notify(notificationId, notification);
    }

    /**
     * Delegates to showNotification; the avatar tasks pass the user's nickname as userId and the
     * user type as priority.
     */
    public static void displayNotification(Context ctx,
                                            Notification noti,
                                            NotiIdManager.NotiRecord record,
                                            int type,
                                            String userId,
                                            int priority) {
        showNotification(ctx, noti, record, type, userId, priority);
    }

    /**
     * Builds the body text for a letter or group notification; types other than 2 and 4 return
     * content unchanged. Type 2 on channel 1 lists senders: userId first, then each pending user
     * other than userId, joined by the divider string. Type 2 on any other channel prefers
     * oldContent when it is non-empty. Type 4 picks a group format string by key and by whether
     * userId is empty.
     */
    public static String buildNotificationContent(final int type, final String userId, String oldContent, String content,
                                                   NotiIdManager.NotiRecord record,
                                                   int channel, int key) {
        Context ctx = AppState.getApplication();
        String pushBody = content;
        String newContent = "";
        int count = 0;
        if (type == 2) {
            if (channel == 1) {
                // Example with D as the divider: userId A and pending users [A, B, C] skip A and
                // build newContent "BDC" (B comes first, so no divider precedes it), giving
                // "ADBDC"; with only [A] pending, the body is just "A".
                for(String u: record.pendingUsers) {
                    if (TextUtils.equals(u, userId)) {
                        continue;
                    }

                    String pt = u;
                    if (count != 0) {
                        pt = newContent + ctx.getString(R.string.letter_chat_noti_user_divide) + u;
                    }
                    newContent = pt;
                    count++;
                }
                GcmLogger.getInstance().log("newContent = "+newContent);
                if (!TextUtils.isEmpty(newContent)) {
                    pushBody = userId + ctx.getString(R.string.letter_chat_noti_user_divide) + newContent;
                } else {
                    pushBody = userId;
                }
                GcmLogger.getInstance().log("newContent aa= "+pushBody);
            } else {
                if (TextUtils.isEmpty(oldContent)) {
                    pushBody = content;
                } else {
                    pushBody = oldContent;
                }
            }
        } else if (type == 4) {
            // When record.count is positive the format gets record.count + 1 as a string, so a
            // count of 2 renders "3".
            if (record.count > 0) {
                if (key == 1048589
                        || key == 1048585) {
                    if (TextUtils.isEmpty(userId)) {
                        // With these two keys the empty-userId string omits the sender and the
                        // other includes it.
                        pushBody = ctx.getString(R.string.noti_group_content4, record.count + 1 + "", content);
                    } else {
                        pushBody = ctx.getString(R.string.noti_group_content2, record.count + 1 + "", userId, content);
                    }
                } else {
                    if (key == 1048614) {
                        pushBody = ctx.getString(R.string.noti_group_content6, record.count + 1 + "", content);
                    } else {
                        if (TextUtils.isEmpty(userId)) {
                            pushBody = ctx.getString(R.string.noti_group_content6, record.count + 1 + "", content);
                        } else {
                            pushBody = ctx.getString(R.string.noti_group_content1, record.count + 1 + "", userId, content);
                        }
                    }
                }
            } else {
                if (key == 1048589
                        || key == 1048585) {
                    if (TextUtils.isEmpty(userId)) {
                        pushBody = ctx.getString(R.string.noti_group_content7, content);
                    } else {
                        pushBody = ctx.getString(R.string.noti_group_content3, userId, content);
                    }
                } else {
                    // In this branch content stays as passed when the key is 1048614 or 1048611,
                    // or when userId is empty.
                    if (key != 1048614 && !TextUtils.isEmpty(userId) && key != 1048611) {
                        pushBody = ctx.getString(R.string.noti_group_content, userId, content);
                    }
                }
            }
        }
        return pushBody;

    }

    /**
     * Type 2 on channel 1 uses the fixed multi-sender title string, matching the sender list built
     * by buildNotificationContent; every other case returns the passed text as the title.
     */
    public static String getNotificationTitle(final int type, String content, int channel) {
        Context ctx = AppState.getApplication();
        if (type == 2) {
            if (channel == 1) {
                return ctx.getString(R.string.letter_chat_noti_user_title);
            } else {
                return content;
            }
        }

        return content;
    }

    /**
     * Turns an image the loader has already fetched into a content URI for
     * RemoteViews.setImageViewUri. A file under the app's internal cache dir is first copied to
     * the external "fresco_cache" files dir; a file found elsewhere is used in place. Returns null
     * when the URL is empty, either directory is unavailable, no non-empty cached file exists, or
     * the target file is missing or empty afterwards, for example after a failed copy.
     */
    public static Uri getLocalImageUri(String imageUrl) {
        Uri imageUri = null;

        File baseDir = AppState.getApplication().getExternalFilesDir("fresco_cache");
        File cacheDir = AppState.getApplication().getCacheDir();

        if (!TextUtils.isEmpty(imageUrl) && null != cacheDir && null != baseDir) {
            File picFile = CommonsSDK.getImageFile(imageUrl);
            if (picFile != null && picFile.exists() && picFile.isFile() && picFile.length() > 0) {
                String tarPath = baseDir.getAbsolutePath().concat(File.separator).concat(picFile.getName());
                if (picFile.getAbsolutePath().contains(AppState.getApplication().getCacheDir().getAbsolutePath())) {
                    ShineUIHelper.FileUtils.copyFile(picFile.getAbsolutePath(), tarPath);
                } else {
                    tarPath = picFile.getAbsolutePath();
                }
                File destFile = new File(tarPath);

                String logMessage = "LocalPicPushMgr :: onLoadingComplete() :  url = "+imageUrl+
                        " targetFile = ["+destFile.getAbsolutePath()+"] size = ["+destFile.length()+"]";
                if (destFile.exists() && destFile.isFile() && destFile.length() > 0) {
                    imageUri = FileUriUtils.getUriForFile(destFile);
                    // Notification views are drawn by the system UI process, so that package is
                    // granted read and write access to the URI.
                    AppState.getApplication().grantUriPermission("com.android.systemui", imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        }

        return imageUri;
    }

    /**
     * Chooses the layout by precedence: styleType 2 always wins, then a non-empty bigImageUrl,
     * then expand and collapse URLs both present, then the usesDefaultStyle flag, else the normal
     * style. Example: styleType 0, no big image, only an expand URL and usesDefaultStyle false
     * gives NORMAL_PUSH_STYLE, because IMAGE_STYLE needs both URLs.
     */
    public static int getPushStyle(PushParams pushParams) {
        int style;
        if (pushParams.styleType == 2) {
            style = PushStyle.BIG_PIC_TEXT_STYLE;
        } else {
            if (!TextUtils.isEmpty(pushParams.bigImageUrl)) {
                style = PushStyle.BIG_PIC_STYLE;
            } else {
                if (!TextUtils.isEmpty(pushParams.expandImageUrl) && !TextUtils.isEmpty(pushParams.collapseImageUrl)) {
                    style = PushStyle.IMAGE_STYLE;
                } else {
                    if (pushParams.usesDefaultStyle) {
                        style = PushStyle.DEFAULT_STYLE;
                    } else {
                        style = PushStyle.NORMAL_PUSH_STYLE;
                    }
                }
            }
        }

        return style;
    }

    /**
     * Crops to a square whose side is the shorter edge, then masks it to a circle. The circle is
     * drawn first and the bitmap is then drawn with SRC_IN, so only pixels inside the circle
     * remain. The source is drawn at the origin, so a 120x80 image keeps its left 80x80 square
     * inside a circle centred at (40, 40) with radius 40. Null input returns null.
     */
    public static Bitmap toCircleBitmap(final Bitmap bitmap) {
        if (null != bitmap) {
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            w = w > h ? h : w;
            Bitmap output = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // w / 2 is integer division: for an odd side such as 81, centre and radius are 40,
            // which leaves the last row and column outside the circle.
            canvas.drawCircle(w / 2, w / 2, w / 2, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return output;
        } else {
            return bitmap;
        }
    }

    /**
     * Same square crop as toCircleBitmap, masked instead by a rounded rectangle with 12-pixel
     * corners covering the whole square.
     */
    public static Bitmap toRoundRectBitmap(final Bitmap bitmap) {
        if (null != bitmap) {
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            w = w > h ? h : w;
            Bitmap output = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            RectF rect = new RectF(0, 0, w, w);
            float roundPx = 12;
            canvas.drawRoundRect(rect, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return output;
        } else {
            return bitmap;
        }
    }

    /**
     * Decodes a drawable resource and applies the same circle crop as toCircleBitmap; returns null
     * when the resource does not decode to a bitmap.
     */
    public static Bitmap loadCircleBitmap(Context ctx, int res) {
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), res);
        if (null != bitmap) {
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            w = w > h ? h : w;
            Bitmap output = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawCircle(w / 2, w / 2, w / 2, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return output;
        } else {
            return bitmap;
        }
    }

    /**
     * Builds the notification and attaches the clear broadcast as its delete intent. The request
     * code is the record's notification id, so each id gets its own PendingIntent, and
     * FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id.
     */
    public static Notification attachDeleteIntent(NotificationCompat.Builder builder, NotiIdManager.NotiRecord record, Intent deleteIntent) {
        Application applicationContext = AppState.getApplication();
        Notification notification = builder.build();
        notification.deleteIntent = PendingIntent.getBroadcast(applicationContext, record.notificationId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // This assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;
    }
    
    /**
     * Fills the image slots of a push's custom views and shows the notification once
     * isReadyToNotify passes for its style, with one ImageLoadState shared by every callback of
     * this call. IMAGE_STYLE loads only the collapse and expand images. Every other style handles
     * the small, large and right images, plus the big image for BIG_PIC_STYLE. Empty small and
     * right URLs hide their slot and an empty large URL uses the launcher icon, each setting its
     * flag at once; non-empty URLs are loaded and finished by the matching listener's task.
     * Nothing happens when context, notification or pushParams is null, or when both view sets are
     * null.
     */
    public static void loadNotificationImages(final Context ctx, final Notification notification, final RemoteViews expandedViews,
                                                                  final RemoteViews collapseViews, final PushParams pushParams, final int pushFrom) {

        if (null == ctx || null == notification ||
                (expandedViews == null && collapseViews == null)
                || null == pushParams) return ;

        final ImageLoadState imageState = new ImageLoadState();
        int style = getPushStyle(pushParams);
        if (style == PushStyle.IMAGE_STYLE) {
            AppDiagnostics.loadImage(pushParams.collapseImageUrl, new ImageUtils.FileLoadCallback() {
                @Override
                public void onSuccess(String imageUrl, Bitmap loadedImage, File picFile) {
                    Uri imageUri = getLocalImageUri(pushParams.collapseImageUrl);
                    // A download that succeeds but yields no local URI sets no flag, so the
                    // notification keeps waiting; a failed download only reports action 6, with
                    // source 17 for this image and 18 for the expanded one.
                    if (imageUri != null) {
                        if (collapseViews != null) {
                            collapseViews.setImageViewUri(R.id.image_collapse, imageUri);
                        }
                        imageState.collapseImageLoaded = true;
                        if (imageState.isReadyToNotify(pushParams)) {
                            queueNotificationShow(notification, pushParams, pushFrom);
                        }
                    }
                }

                @Override
                public void onFailure(String s, ThrowableHolder throwableHolder) {
                    PushMessage msg = pushParams.pushMessage;
                    if (msg != null) {
                        reportMsgAction2(msg.getExtra(PushKeys.pushIdKey), 6, msg.getPriority(), msg, 17, "下载collapseImg失败；ImgUrl =" + pushParams.collapseImageUrl);
                    }
                }
            });
            AppDiagnostics.loadImage(pushParams.expandImageUrl, new ImageUtils.FileLoadCallback() {

                @Override
                public void onSuccess(String imageUrl, Bitmap loadedImage, File picFile) {
                    Uri imageUri = getLocalImageUri(pushParams.expandImageUrl);
                    if (imageUri != null) {
                        if (expandedViews != null) {
                            expandedViews.setImageViewUri(R.id.image_expand, imageUri);
                        }
                        imageState.expandImageLoaded = true;
                        if (imageState.isReadyToNotify(pushParams)) {
                            queueNotificationShow(notification, pushParams, pushFrom);
                        }
                    }
                }

                @Override
                public void onFailure(String s, ThrowableHolder throwableHolder) {
                    PushMessage msg = pushParams.pushMessage;
                    if (msg != null) {
                        reportMsgAction2(msg.getExtra(PushKeys.pushIdKey), 6, msg.getPriority(), msg, 18, "下载expandImg失败；ImgUrl =" + pushParams.expandImageUrl);
                    }
                }
            });
        } else {

            // BIG_PIC_STYLE also needs mainImageLoaded, which only this success path sets; a
            // failure reports source 19 and leaves the flag false.
            if (style == PushStyle.BIG_PIC_STYLE) {
                AppDiagnostics.loadImage(pushParams.bigImageUrl, new ImageUtils.FileLoadCallback() {

                    @Override
                    public void onSuccess(String imageUrl, Bitmap loadedImage, File picFile) {
                        Uri imageUri = getLocalImageUri(pushParams.bigImageUrl);
                        if (imageUri != null) {
                            if (expandedViews != null) {
                                expandedViews.setImageViewUri(R.id.image_expand, imageUri);
                            }
                            imageState.mainImageLoaded = true;
                            if (imageState.isReadyToNotify(pushParams)) {
                                queueNotificationShow(notification, pushParams, pushFrom);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String imageUrl, ThrowableHolder throwableHolder) {
                        PushMessage msg = pushParams.pushMessage;
                        if (msg != null) {
                            reportMsgAction2(msg.getExtra(PushKeys.pushIdKey), 6, msg.getPriority(), msg, 19, "下载largeImg失败；ImgUrl =" + pushParams.bigImageUrl);
                        }
                    }
                });
            }

            // With an empty URL the slot is hidden in both views and the flag set at once; the
            // check after it succeeds only if the other required flags are already true.
            if (TextUtils.isEmpty(pushParams.smallImageUrl)) {
                if (expandedViews != null) {
                    expandedViews.setViewVisibility(R.id.small_image, View.GONE);
                }
                if (collapseViews != null) {
                    collapseViews.setViewVisibility(R.id.small_image, View.GONE);
                }
                imageState.smallImageLoaded = true;
                if (imageState.isReadyToNotify(pushParams)) {
                    showNotificationInBackground(notification, pushParams, pushFrom);
                }
            } else {
                // Small, large and right images are requested as a 50dp square, converted to
                // pixels for this device.
                int resize = DensityUtil.dp2px(ctx,50);
                ImageSize params = new ImageSize(resize, resize);
                AppDiagnostics.loadImageWithOptions(pushParams.smallImageUrl, params, true, true, new SmallImageListener(expandedViews, collapseViews, imageState, pushParams, notification, pushFrom));
            }

            // With no large URL, the launcher icon cropped to a circle fills the slot, as in the
            // large-image fallback tasks.
            if (TextUtils.isEmpty(pushParams.largeImageUrl)) {
                if (expandedViews != null) {
                    expandedViews.setImageViewBitmap(R.id.large_image, loadCircleBitmap(ctx, R.mipmap.ic_launcher));
                }
                if (collapseViews != null) {
                    collapseViews.setImageViewBitmap(R.id.large_image, loadCircleBitmap(ctx, R.mipmap.ic_launcher));
                }
                imageState.largeImageLoaded = true;
                if (imageState.isReadyToNotify(pushParams)) {
                    showNotificationInBackground(notification, pushParams, pushFrom);
                }
            } else {
                int resize = DensityUtil.dp2px(ctx,50);
                ImageSize params = new ImageSize(resize, resize);
                AppDiagnostics.loadImageWithOptions(pushParams.largeImageUrl, params, true, true, new LargeImageListener(expandedViews, collapseViews, imageState, pushParams, notification, pushFrom, ctx));
            }

            // The right slot is handled last, so in the normal and default styles with all three
            // URLs empty, this check is the one that shows the notification.
            if (TextUtils.isEmpty(pushParams.rightImageUrl)) {
                if (expandedViews != null) {
                    expandedViews.setViewVisibility(R.id.right_img, View.GONE);
                }
                if (collapseViews != null) {
                    collapseViews.setViewVisibility(R.id.right_img, View.GONE);
                }
                imageState.rightImageLoaded = true;
                if (imageState.isReadyToNotify(pushParams)) {
                    showNotificationInBackground(notification, pushParams, pushFrom);
                }
            } else {
                String logMessage = "=========================" + pushParams.rightImageUrl;
                int resize = DensityUtil.dp2px(ctx,50);
                ImageSize params = new ImageSize(resize, resize);
                AppDiagnostics.loadImageWithOptions(pushParams.rightImageUrl, params, true, true, new RightImageListener(expandedViews, collapseViews, imageState, pushParams, notification, pushFrom));
            }
        }
    }

    /**
     * Same as showNotificationInBackground; the listener tasks call it by this name.
     */
    public static void queueNotificationShow(final Notification notification, PushParams pushParams, final int pushFrom) {
        showNotificationInBackground(notification, pushParams, pushFrom);
    }

    /**
     * Moves posting onto HandlerPool. The subtitle goes in as the content JSON stored with the
     * record, and styleType as the report type. A null notification or pushParams drops the call
     * without any report.
     */
    public static void showNotificationInBackground(final Notification notification, final PushParams pushParams, final int pushFrom) {
        if (notification != null && pushParams != null) {
            HandlerPool.post(new Runnable() {
                @Override
                public void run() {
                    recordAndShowNotification(notification, pushParams.notificationId, pushParams.subtitle, pushParams.ticker, pushParams.styleType, pushFrom, pushParams);
                }
            });
        }
    }

    public static void recordAndShowNotification(Notification notification, int notificationId, String contentJson, String ticker, int reportType, int pushFrom, PushParams pushParams) {
        showNotificationAndRecord(notification, notificationId, contentJson, ticker, reportType, pushFrom, pushParams);
    }
    
    /**
     * Reports that a push was shown. reportType 1 also sends a banner report built from the
     * content, ticker, large image URL and style. The content argument becomes the push id of
     * action 5; showNotificationAndRecord passes the ticker here.
     */
    public static void reportNotificationShown(String content, PushParams pushParams) {
        if (pushParams == null) {
            return;
        } else {
            if (pushParams.reportType == 1) {
                String title = pushParams.content;
                String richPushGiftText = pushParams.ticker;
                BannerReporter.reportAction(title, title, richPushGiftText, pushParams.largeImageUrl, pushParams.styleType, richPushGiftText, 1);
            }
            reportMsgAction2(content, 5, pushParams.pushFrom, pushParams.pushMessage, 0, "");
        }
    }

    /**
     * Called only on API 26 and later, from createNotificationChannels; creating a channel whose
     * id already exists does not change that channel's importance.
     */
    @TargetApi(26)
    public static void createChannel(String id, String name, int importance, Context ctx){
        NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Entry point for letter and group messages. It returns without posting when private letters
     * are disabled in config, when userInfo is null, or inside the upgrade window. Otherwise it
     * fills the click Intent with user and message extras and derives the body and title from the
     * default channel value. Then, by type: type 1, and type 2 on channel 1, are posted at once
     * with a local large icon. Type 2 on other channels and types 4 and 5 wait for an avatar load
     * whose listener task posts them. Any other type posts nothing.
     */
    public static void createLetterNotification(int type, String title, String oldContent, String content, final UserInfo userInfo,
                                                 int key, int targetPage, String ftAttr) {
        if (!LVConfigManager.configEnable.is_support_private_letter) {
            return;
        }

        if (userInfo == null) {
            return;
        }
        String upgradeTimeString = "createNotify  ApplicationDelegate.getApplication().getUpgradeTime() = " + AppState.getActions().getUpgradeTime() + " System.currentTimeMillis() = " + System.currentTimeMillis();

        if (isRecentlyUpgraded()) {
            return;
        }

        Context ctx = AppState.getApplication();
        final Intent intent = new Intent();
        intent.putExtra("noti_key_type", type);
        intent.putExtra(keyImgUrl, userInfo.icon);
        intent.putExtra(keyUid, userInfo.userId);
        intent.putExtra(keyUserInfo, userInfo);
        intent.putExtra(keyEnforceTargetPage, targetPage);

        if(!TextUtils.isEmpty(ftAttr)) {
            intent.putExtra(keyExtraVid, MessageJsonUtil.parseVid(ftAttr));
            intent.putExtra(keyExtraLetter, MessageJsonUtil.parseLetterCount(ftAttr));
        }

        // The record supplies the notification id, used as the notification id, as the request
        // code of both PendingIntents and as an extra on both intents.
        final NotiIdManager.NotiRecord record = NotiIdManager.getInstance().buildRecord(type, userInfo.userId, userInfo.groupId);
        int pushMsgAttr = NotiShowConfig.getDefaultChannel();
        intent.putExtra(keyUserMsgCloudValue, pushMsgAttr);
        // The nickname, not the user id, is passed as userId, so the sender list and the group
        // strings show names.
        String pushBody = buildNotificationContent(type, userInfo.userNickName, oldContent, content, record, pushMsgAttr, key);
        title = getNotificationTitle(type, title, pushMsgAttr);
        intent.putExtra(keyContent, pushBody);
        intent.putExtra(keyTitle, title);
        intent.putExtra("notification_id", record.notificationId);
        Intent it = new Intent(AppState.getApplication(), NotificationClickBroadcastReceiver.class);
        it.setAction("com.app.notification.NotificationClickBroadcastReceiverAction");
        it.putExtra("value_intent", intent);
        // The request code is the notification id, so each id keeps its own click intent;
        // FLAG_UPDATE_CURRENT refreshes its extras when the same id is reused.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(ctx, record.notificationId, it, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder;
        // On O and later the builder is given a channel id, which getChannelId maps from the type
        // through NotiShowConfig.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getChannelId(type);
            builder = new NotificationCompat.Builder(ctx, channelId);
        } else {
            builder = new NotificationCompat.Builder(ctx);
        }
        builder.setAutoCancel(true)
                .setContentIntent(clickPendingIntent)
                .setSmallIcon(R.drawable.notification_logo)
                .setContentTitle(title)
                .setContentText(pushBody)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true);

        Intent deleteIntent = new Intent(AppState.getApplication(), NotificationClearBroadCastReceiver.class);
        deleteIntent.setAction("com.app.notification.NotificationClearBroadCastReceiverAction");
        deleteIntent.putExtra("notification_id", record.notificationId);
        deleteIntent.putExtra("noti_key_type", type);

        /* 使用系统默认的通知声音 */
        builder.setDefaults(Notification.DEFAULT_SOUND);

        if (type == 1) {
            // Type 1 uses a rectangular icon chosen from the user id and posts immediately.
            Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), InboxIconHelper.getRectIcon(userInfo.userId));
            builder.setLargeIcon(bitmap);
            showNotification(ctx, attachDeleteIntent(builder, record, deleteIntent), record, type, userInfo.userNickName, userInfo.userType);
        } else if(type == 2) {
            // On channel 1 the body lists several senders (see buildNotificationContent), and a
            // fixed icon is posted at once instead of loading one user's avatar.
            if (pushMsgAttr == 1) {
                Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.live_inbox_live_ico_rect);
                builder.setLargeIcon(bitmap);
                showNotification(ctx, attachDeleteIntent(builder, record, deleteIntent), record, type, userInfo.userNickName, userInfo.userType);
            } else {
                // The avatar is requested as a 50dp square; LetterAvatarListener's task sets the
                // icon and posts, using the builder, record and delete intent created above.
                int d = DensityUtil.dp2px(ctx, 50);
                ImageSize params = new ImageSize(d, d);
                AppDiagnostics.loadImageWithOptions(userInfo.icon, params,
                        true, true, new LetterAvatarListener(builder, record, deleteIntent, ctx, type, userInfo));
            }
        } else if (type == 4 || type == 5) {
            // Types 4 and 5 always wait for the avatar; the group fallback icon is used when the
            // load yields nothing or fails.
            int d = DensityUtil.dp2px(ctx, 50);
            ImageSize params = new ImageSize(d, d);
            AppDiagnostics.loadImageWithOptions(userInfo.icon, params,
                    true, true, new GroupAvatarListener(builder, record, deleteIntent, ctx, type, userInfo));
        }
    }

    /**
     * Maps a notification type to a channel id through NotiShowConfig; server pushes use type 6.
     */
    @NonNull
    public static String getChannelId(int type) {
        return NotiShowConfig.getDeliveryMode(type);
    }

    /**
     * Prepares the builder for a server push in the default layout: the type-6 channel, a click
     * broadcast whose inner Intent carries the notification id and type 6, default sound and
     * auto-cancel. The views and the posting happen in showDefaultStyleNotification. A null
     * pushParams is ignored.
     */
    public static void showDefaultPushNotification(PushParams pushParams) {
        if (pushParams == null) return;
        Application context = AppState.getApplication();
        int id = pushParams.notificationId;

        Intent notificationIntent = new Intent();
        notificationIntent.putExtra("notification_id", id);
        notificationIntent.putExtra("noti_key_type", 6);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getChannelId(6);
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        Intent it = new Intent(AppState.getApplication(), NotificationClickBroadcastReceiver.class);
        it.setAction("com.app.notification.NotificationClickBroadcastReceiverAction");
        it.putExtra("value_intent", notificationIntent);
        // pushParams.notificationId is both this request code and the id the notification is later
        // posted under.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, id, it, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(clickPendingIntent);

        builder.setDefaults(Notification.DEFAULT_SOUND);

        builder.setSmallIcon(R.drawable.notification_logo);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());

        showDefaultStyleNotification(context, builder, pushParams, 6);
    }

    /**
     * Builds the notification and attaches two custom layouts to it, collapsed and expanded, each
     * with time, title and content; a null or empty title or content becomes "". Both layouts then
     * go to loadNotificationImages, which shows the notification once its images are ready. The
     * type argument becomes the pushFrom value stored with the record.
     */
    public static void showDefaultStyleNotification(Context context, NotificationCompat.Builder builder, PushParams pushParams, int type) {
        if (null == context || null == builder || null == pushParams) return;
        String title = "";
        String content = "";
        if (!TextUtils.isEmpty(pushParams.title)) {
            title = pushParams.title;
        }

        if (!TextUtils.isEmpty(pushParams.content)) {
            content = pushParams.content;
        }
        String timeStr = formatNotificationTime(context);

        // The views are assigned to fields of the already built Notification; text set on them
        // afterwards, and images set later by the load callbacks, still appear because the same
        // objects are posted.
        Notification notification = builder.build();
        RemoteViews remoteViews = new RemoteViews(AppVersion.getChannel(), R.layout.notification_style_default);
        notification.contentView = remoteViews;
        remoteViews.setTextViewText(R.id.time, timeStr);
        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.content, content);

        RemoteViews expandViews = new RemoteViews(AppVersion.getChannel(), R.layout.notification_style_fold_line);
        notification.bigContentView = expandViews;
        expandViews.setTextViewText(R.id.time, timeStr);
        expandViews.setTextViewText(R.id.title, title);
        expandViews.setTextViewText(R.id.content, content);
        loadNotificationImages(context, notification, expandViews, remoteViews, pushParams, type);
    }

    /**
     * Posts a two-layout picture push once both the collapsed and the expanded image are saved
     * locally. The boolean pair is shared by the two callbacks: each marks its own slot and posts
     * only if the other is already marked, so whichever finishes second posts. A failed download
     * or a missing URI leaves its slot unset, and then nothing is posted. Posting goes through
     * sendNotificationById, which neither records nor reports the notification.
     */
    public static void showBigPicNotification(PushParams pushParams) {
        if (pushParams == null) return;
        Application ctx = AppState.getApplication();
        int id = pushParams.notificationId;
        Intent notificationIntent = new Intent();
        notificationIntent.putExtra("notification_id", id);
        notificationIntent.putExtra("noti_key_type", 6);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getChannelId(6);
            builder = new NotificationCompat.Builder(ctx, channelId);
        } else {
            builder = new NotificationCompat.Builder(ctx);
        }

        Intent it = new Intent(AppState.getApplication(), NotificationClickBroadcastReceiver.class);
        it.setAction("com.app.notification.NotificationClickBroadcastReceiverAction");
        it.putExtra("value_intent", notificationIntent);
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(ctx, id, it, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(clickPendingIntent);

        builder.setDefaults(Notification.DEFAULT_SOUND);

        builder.setSmallIcon(R.drawable.notification_logo);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());

        Notification noti = builder.build();
        noti.flags = Notification.FLAG_AUTO_CANCEL;
        RemoteViews collapseView = new RemoteViews(AppVersion.getChannel(), R.layout.notification_big_pic_collapse);
        noti.contentView = collapseView;

        RemoteViews expandView = new RemoteViews(AppVersion.getChannel(), R.layout.notification_big_pic_expand);
        noti.bigContentView = expandView;
        // Index 0 is the collapsed image and index 1 the expanded image.
        boolean[] bigPicLoaded = new boolean[2];
        AppDiagnostics.loadImage(pushParams.collapseImageUrl, new ImageUtils.FileLoadCallback() {
            @Override
            public void onSuccess(String imageUrl, Bitmap loadedImage, File picFile) {
                Uri imageUri = getLocalImageUri(pushParams.collapseImageUrl);
                if (imageUri != null) {
                    collapseView.setImageViewUri(R.id.image_collapse, imageUri);
                    bigPicLoaded[0] = true;
                    if (bigPicLoaded[1]) {
                        sendNotificationById(id, noti, pushParams);
                    }
                }
            }

            @Override
            public void onFailure(String s, ThrowableHolder throwableHolder) {
            }
        });
        AppDiagnostics.loadImage(pushParams.expandImageUrl, new ImageUtils.FileLoadCallback() {
            @Override
            public void onSuccess(String imageUrl, Bitmap loadedImage, File picFile) {
                Uri imageUri = getLocalImageUri(pushParams.expandImageUrl);
                if (imageUri != null) {
                    expandView.setImageViewUri(R.id.image_expand, imageUri);
                    bigPicLoaded[1] = true;
                    if (bigPicLoaded[0]) {
                        sendNotificationById(id, noti, pushParams);
                    }
                }
            }

            @Override
            public void onFailure(String s, ThrowableHolder throwableHolder) {
            }
        });
    }

    /**
     * Posts a picture-with-text push. Both layouts get time, title, content and the circle-cropped
     * launcher icon at once, and the notification is posted as soon as the expanded image is saved
     * locally and has a URI. Only that one image is downloaded. On a failed download nothing is
     * posted, and since posting uses sendNotificationById, no record or report is made here.
     */
    public static void showBigPicTextNotification(PushParams pushParams) {
        if (pushParams == null) return;

        Application ctx = AppState.getApplication();
        int id = pushParams.notificationId;
        Intent notificationIntent = new Intent();
        notificationIntent.putExtra("notification_id", id);
        notificationIntent.putExtra("noti_key_type", 6);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getChannelId(6);
            builder = new NotificationCompat.Builder(ctx, channelId);
        } else {
            builder = new NotificationCompat.Builder(ctx);
        }
        Intent it = new Intent(AppState.getApplication(), NotificationClickBroadcastReceiver.class);
        it.setAction("com.app.notification.NotificationClickBroadcastReceiverAction");
        it.putExtra("value_intent", notificationIntent);

        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(ctx, id, it, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(clickPendingIntent);

        builder.setDefaults(Notification.DEFAULT_SOUND);

        builder.setSmallIcon(R.drawable.notification_logo);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        Notification noti = builder.build();
        noti.flags = Notification.FLAG_AUTO_CANCEL;
        RemoteViews collapseView = new RemoteViews(AppVersion.getChannel(), R.layout.notification_big_pic_text_collapse);
        noti.contentView = collapseView;
        String timeStr = formatNotificationTime(ctx);
        collapseView.setTextViewText(R.id.time, timeStr);
        // Title and content are set as given; unlike the default style, null is not replaced by
        // "".
        collapseView.setTextViewText(R.id.title, pushParams.title);
        collapseView.setTextViewText(R.id.content, pushParams.content);
        collapseView.setImageViewBitmap(R.id.large_image, loadCircleBitmap(ctx, R.mipmap.ic_launcher));

        RemoteViews expandView = new RemoteViews(AppVersion.getChannel(), R.layout.notification_big_pic_text_expand);
        noti.bigContentView = expandView;
        expandView.setTextViewText(R.id.time, timeStr);
        expandView.setTextViewText(R.id.title, pushParams.title);
        expandView.setTextViewText(R.id.content, pushParams.content);
        expandView.setImageViewBitmap(R.id.large_image, loadCircleBitmap(ctx, R.mipmap.ic_launcher));

        AppDiagnostics.loadImage(pushParams.expandImageUrl, new ImageUtils.FileLoadCallback() {
            @Override
            public void onSuccess(String imageUrl, Bitmap loadedImage, File picFile) {
                Uri imageUri = getLocalImageUri(pushParams.expandImageUrl);
                if (imageUri != null) {


                    expandView.setImageViewUri(R.id.image_expand, imageUri);
                   sendNotificationById(id, noti, pushParams);
                }
            }

            @Override
            public void onFailure(String s, ThrowableHolder throwableHolder) {
            }
        });
    }

    /**
     * Reports a click on a push notification. Only types 0 and 7 are handled, and a missing type
     * counts as 0. The push id and pushFrom (default 1) come from extras, and a parcelable
     * PushMessage is used if present. A non-empty "platform" extra replaces that message with one
     * rebuilt from the raw extras and forces pushFrom to 4. With pushFrom 1 nothing is forwarded,
     * because reportMsgAction2 acts only on 4 and 5.
     */
    public static void handleNotificationIntent(Intent data) {
        if (data != null) {
            int type = data.getIntExtra("noti_key_type", 0);
            if (type == 0
                    ||type == 7) {
                String reportId = data.getStringExtra("gcm_key_push_id");
                int pushFrom = data.getIntExtra("key_push_from", 1);
                PushMessage pushMessage = null;
                Parcelable parcelable = data.getParcelableExtra("key_push_message");
                if (parcelable instanceof PushMessage) {
                    pushMessage = (PushMessage) parcelable;
                }
                if (!TextUtils.isEmpty(data.getStringExtra("platform"))) {
                    pushMessage = buildPushMessageFromIntent(data);
                    pushFrom = 4;
                }
                reportMsgAction2(reportId, 2, pushFrom, pushMessage, 0, "");
            }
        }
    }

}
