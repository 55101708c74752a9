/*
 * Static helpers that hand text to other apps: they launch mail and SMS composers through the
 * application context, share plain text to the Line app, copy text to the clipboard and check
 * whether a package is installed. The mail and SMS launchers turn null inputs into empty strings
 * first, and they log launch failures and swallow them.
 */
package com.cmcm.user.snsUtils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * SNS related utilities.
 */
public class SnsUtils {
    /**
     * Open email
     */
    public static void openEmail2(String emailTo, String body) {
        LogHelper.d("SnsUtils", "SnsUtils :: openEmail() params: emailTo = [" + emailTo + "], body = [" + body + "]");

        // Null or empty values become "" so that String.format and the extras never receive null.
        emailTo = emptyToDefault(emailTo);
        body = emptyToDefault(body);
        final Intent email = new Intent(android.content.Intent.ACTION_SENDTO);
        String[] to = {emailTo};
        email.setData(Uri.parse(String.format("mailto:%s", emailTo)));
        email.putExtra(Intent.EXTRA_EMAIL, to);
        email.putExtra(Intent.EXTRA_SUBJECT, body);
        // The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // for startActivity to succeed from it.
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no mail handler exists, the launch throws here; the exception is only logged, so
        // callers get no signal.
        try {
            ApplicationDelegate.getApplication().startActivity(email);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("SnsUtils", "openEmail failed exception = " + e.toString());
        }
    }

    /**
     * Open SMS
     */
    public static void openSms2(String smsTo, String body) {
        LogHelper.d("SnsUtils", "SnsUtils :: openSms() params: smsTo = [" + smsTo + "], body = [" + body + "]");

        smsTo = emptyToDefault(smsTo);
        body = emptyToDefault(body);
        Uri smsToUri = Uri.parse("smsto:" + smsTo);
        final Intent it = new Intent(android.content.Intent.ACTION_SENDTO,
                smsToUri);
        // The message text travels in the "sms_body" extra, which SMS apps read to prefill the
        // composer.
        it.putExtra("sms_body", body);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ApplicationDelegate.getApplication().startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("SnsUtils", "openSms failed exception = " + e.toString());
        }
    }

    /**
     * Line avaialable?
     */
    public static boolean isLineInstalled(Context context) {
        return isPackageInstalled(context, "jp.naver.line.android");
    }

    /**
     * Copy text into clipboard
     */
    public static void copyToClipboard(String text, Context context) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Text must be non-null; leading and trailing whitespace is trimmed before the text
            // replaces the clipboard contents.
            clipboard.setText(text.trim());
    }

    /**
     * Returns "" for null or empty input and returns the input unchanged otherwise, e.g. null
     * gives "" and "a" gives "a".
     */
    public static String emptyToDefault(String dest) {
        return TextUtils.isEmpty(dest) ? "" : dest;
    }

    /**
     * Check some package installed or not
     *
     * @return true for installed, else false
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager manager = context.getPackageManager();
        try {
            // A package that is not installed raises NameNotFoundException, which falls through to
            // the false return below.
            PackageInfo info = manager.getPackageInfo(packagename, 0);
            if (info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    public static void shareToLine(String msg, Activity context) {

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // setPackage limits resolution to Line, so if Line is absent startActivity throws and
            // the exception is only printed.
            intent.setPackage("jp.naver.line.android");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
