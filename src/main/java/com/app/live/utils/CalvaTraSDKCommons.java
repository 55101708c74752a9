/*
 * Builds a plain-text device and account summary and uses it to open an email feedback chooser,
 * attaching a log archive when one is produced. It also caches the heap limit and sends a one-time
 * memory trace. sendFeedbackEmail collects the subject, body and attachment and then starts the
 * chooser. feedbackByEmail runs that same work on the main thread, posting to the main looper when
 * it is called from another thread.
 */
package com.app.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.crash.RuntimeCheck;
import com.app.crash.ServiceConfigManager;
import app.device.AppEnvUtils;
import app.prefs.DeviceUtil;
import com.app.datareport.ChannelUtils;
import com.app.debug.DebugInfoGen;
import com.app.kdatareport.BaseTracerImpl;
import com.app.kdatareport.KDatareportCommon;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.util.HandlerUtils;

import java.io.File;

/**
 * 业务层基础方法封装工具类
 *
 */

public class CalvaTraSDKCommons {


    /**
     * Zero means the heap limit has not been read yet; getMaxMemory fills it on first call, so the
     * memory trace is sent only while it is still zero.
     */
    public static long sMaxMemory = 0;
    public final static  String releaseVersion = Build.VERSION.RELEASE;
    public final static int sdkVersion = Build.VERSION.SDK_INT;


    /**
     * Appends one "label: value" line per field inside a single try, so any exception stops
     * appending and the lines built so far are returned; for example, a failure while reading the
     * nickname yields text ending after the uid line.
     */
    public static String buildDeviceInfo(Context action) {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("DeviceModel:   ").append( android.os.Build.MODEL).append("\n");
            builder.append("fingerprint:   ").append( Build.FINGERPRINT).append("\n");
            builder.append("SystemVersion: ").append( releaseVersion).append("\n");
            builder.append("Launcher:      ").append( DeviceUtil.getLauncherName(action)).append("\n");
            builder.append("CMVersion:     ").append( KDatareportCommon.getVersionCode(action, action.getClass())).append("\n");
            builder.append("aid:           ").append( AppEnvUtils.getAndroidID(action)).append("\n");
            builder.append("prodid:        ").append( 2).append("\n");
            builder.append("cn:            ").append( ChannelUtils.getIdString()).append("\n");
            builder.append("sdk:           ").append( sdkVersion).append("\n");
            builder.append("mcc:           ").append( KDatareportCommon.getMCC(action)).append("\n");
            builder.append("firstInstTime: ").append( ServiceConfigManager.getInstanse(action).getFirstInstallTime()).append("\n");
            builder.append("uid:           ").append( AccountManager.getInst().getCurrentUserId()).append("\n");
            builder.append("nickName:      ").append( AccountManager.getInst().getAccountInfo().nickname).append("\n");
            builder.append("country:       ").append( action.getResources().getConfiguration().locale.getCountry()).append("\n");
            builder.append("VerifyType:    ").append( AccountManager.getInst().getAccountInfo().isVerified).append("\n");
            // The first call here also triggers the memory trace in getMaxMemory.
            builder.append("max mem:       ").append( getMaxMemory()).append("\n");
        }catch (Exception ex){
        }
        return builder.toString();
    }


    /**
     * Calls straight through on the caller's thread; feedbackByEmail is the variant that switches
     * to the main thread.
     */
    public static void sendFeedback(Activity action, int code, String name){
        sendFeedbackEmail(action, code, name);
    }

    /**
     * 意见反馈——邮箱
     */
    public static void sendFeedbackEmail(final Activity activity, int code, String name) {
        String email = getFeedbackEmail();
        String[] recipients = new String[]{email};
        String open = activity.getResources().getString(R.string.FeedBack_title);
        String content = activity.getResources().getString(R.string.FeedBack_tips_content);
        String debugInfo = buildDeviceInfo(activity);
        String body = content + "\n\n\n\n\n\n" + debugInfo + "\n\n\n";
        // An empty or null name falls back to the FeedBack_title string, so code 5 with no name
        // gives the subject "#feedback [Android]:5:" followed by that title.
        String title = !TextUtils.isEmpty(name) ? name : open;
        String applicationInfo = String.format("[Android]:%d:%s", code, title);
        // Log generation is triggered before the zip path is read; the attachment is added only
        // when that path is non-empty.
        DebugInfoGen.generateAllDebugInfo();
        String logZipPath = DebugInfoGen.getLogZipPath();
        File file = null;
        if (!TextUtils.isEmpty(logZipPath)) {
            file = new File(logZipPath);
        }

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, "#feedback "+applicationInfo);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (file != null) {
            // The plain/text type set earlier is replaced by a binary type whenever a log file is
            // attached.
            intent.setType("application/octet-stream");
            Uri uri = UriUtils.getUriFromFile(file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        // A null chooser title lets the platform show its default prompt.
        activity.startActivity(Intent.createChooser(intent,null));
    }


    public static void feedbackByEmail(final Activity activity, final int code, final String name) {
        // Off the main thread, the send is posted to a main-looper Handler, so it runs later with
        // the captured activity and arguments.
        if (RuntimeCheck.IsMainThread()) {
            sendFeedbackEmail(activity, code, name);
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendFeedbackEmail(activity, code, name);
                }
            });
        }
    }

    public static Handler getBaseHandlerForContext(Context context){
        return HandlerUtils.getBaseHandlerForContext(context);
    }

    public static String getFeedbackEmail(){
        return CalvaTraCommonFlavor.getFeedbackEmail();
    }

    /**
     * The trace reports the limit in whole megabytes, e.g. 268435456 bytes gives 256; only
     * NumberFormatException is caught, so other exceptions from the tracer propagate to the
     * caller.
     */
    public static long getMaxMemory() {
        if(sMaxMemory == 0) {
            sMaxMemory = Runtime.getRuntime().maxMemory();
            try {
                //sendTrace
                new BaseTracerImpl("kewl_mem_api_level_a")
                        .setV("max_mem", sMaxMemory/1024/1024)
                        .setV("api_level", sdkVersion)
                        .setV("sys_version", releaseVersion)
                        .report();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The returned value is read from CommonsSDK; the cached field only decides whether the
        // trace is sent.
        return CommonsSDK.getMaxMemory();
    }
}
