/*
 * Static helpers for sharing text outside the app: a clipboard copy, a LINE share intent,
 * installed-package checks, and prefilled email and SMS compose screens. Each launcher catches and
 * logs exceptions instead of throwing them, so a missing target app leaves the call without
 * effect.
 */
package app.share2;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;

public class SnsUtils {
    public static void copyToClipboard(String content, Context context) {
        // 复制到剪贴板
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // The content is trimmed first; null content or any clipboard error is caught and only
            // logged.
            clipboard.setText(content.trim());
        } catch (Exception e) {
            LogHelper.d("SnsUtils", "CopyToClipBoard Exception = " + e);
        }

    }

    /**
     * 分享到LINE
     */
    public static void shareToLine(String shareContnt, Activity context) {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // setPackage limits the share to LINE, so when LINE is not installed startActivity
            // throws and the catch swallows it.
            shareIntent.setPackage("jp.naver.line.android");

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContnt);
            context.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return true: isInstalled, false: isNotInstalled
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which ends in
            // false.
            packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    public static boolean isLineInstalled(Context context) {
        return isPackageInstalled(context, "jp.naver.line.android");
    }

    public static String emptyIfNull(String s) {
        // Returns "" for both null and empty input, otherwise the string itself.
        return TextUtils.isEmpty(s) ? "" : s;
    }

    public static void openEmail2(String emailTo, String body) {
        LogHelper.d("SnsUtils", "SnsUtils :: openEmail() params: emailTo = [" + emailTo + "], body = [" + body + "]");
        emailTo = emptyIfNull(emailTo);
        body = emptyIfNull(body);

        // ACTION_SENDTO with a mailto: URI targets email apps; the address also goes in
        // EXTRA_EMAIL, and body is passed as EXTRA_SUBJECT.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        String[] addresses = {emailTo};
        emailIntent.setData(Uri.parse(String.format("mailto:%s", emailTo)));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, addresses);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, body);
        // NEW_TASK is required because the intent is started from the application context, not
        // from an activity.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
        	AppState.getApplication().startActivity(emailIntent);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("SnsUtils", "openEmail failed exception = " + e.toString());
        }
    }

    public static void openSms2(String smsTo, String body) {
        LogHelper.d("SnsUtils", "SnsUtils :: openSms() params: smsTo = [" + smsTo + "], body = [" + body + "]");
        smsTo = emptyIfNull(smsTo);
        body = emptyIfNull(body);

        // A null or empty smsTo yields the bare URI "smsto:"; the text goes in the sms_body extra.
        Uri smsUri = Uri.parse("smsto:" + smsTo);
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);

        smsIntent.putExtra("sms_body", body);
        // Needs NEW_TASK for the same reason as openEmail2, since the application context starts
        // it.
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
        	AppState.getApplication().startActivity(smsIntent);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("SnsUtils", "openSms failed exception = " + e.toString());
        }
    }
}
