/*
 * Shares an invite message through other apps by building send intents and starting them with
 * startActivityForResult and the caller's request code, so any result comes back through the
 * activity. Failures such as a missing target app go to the ReactCallback's reject, while success
 * is never reported here. getInstalledInviteTypes lists the channels that can be offered. The SMS
 * path picks its package through a chain of fallbacks. A private helper fetches an image with
 * Fresco, writes it to a temporary PNG and returns a FileProvider URI through DownloadListener.
 */
package com.quarenor.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quarenor.reactmodules.ReactCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExternalInviteSender {

    public static final int ACTION_SEND = 1;

    public static void sendSnapChat(Activity activity, String message, int requestCode, ReactCallback callback)
    {
        PackageManager pm = activity.getPackageManager();
        try
        {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Throws if Snapchat is not installed
            pm.getPackageInfo("com.snapchat.android", PackageManager.GET_META_DATA);
            intent.setPackage("com.snapchat.android");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            activity.startActivityForResult(intent, requestCode);
        }
        catch (Exception e)
        {
            // Any exception in the block ends here, including one thrown by startActivityForResult
            // when nothing handles the intent, and it is reported as the app not being installed.
            callback.reject(new Exception("No Snapchat installed"));
        }
    }

    public static void sendWhatsApp(Activity activity, String message, int requestCode, ReactCallback callback)
    {
        PackageManager pm = activity.getPackageManager();
        try
        {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Throws if WhatsApp is not installed
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            activity.startActivityForResult(intent, requestCode);
        }
        catch (Exception e)
        {
            // As with Snapchat, both a missing package and a failed launch are reported with this
            // one message.
            callback.reject(new Exception("No WhatsApp installed"));
        }
    }

    public static void sendMessage(Activity activity, String message, int requestCode, ReactCallback callback) {
        String smsPackageName = getDefaultSmsAppPackageName(activity);

        // Null means the platform default and both fallbacks all failed to name an SMS app.
        if (smsPackageName != null) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setType("text/plain");
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.setPackage(smsPackageName);
            try {
                activity.startActivityForResult(sendIntent, requestCode);
            } catch (Exception e) {
                callback.reject(e);
            }
        } else {
            callback.reject(new Exception("No default Messaging app installed"));
        }
    }

    public static void sendEmail(Activity activity, String message, String subject, int requestCode, ReactCallback callback) {
        // The mailto SENDTO form is used only for the query, so that only mail apps match. The
        // intent is then switched to ACTION_SEND and aimed at the first match.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);

        if (subject != null) {
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        }

        List<ResolveInfo> matches = activity.getPackageManager().queryIntentActivities(emailIntent, 0);

        // The first matching activity is used without a chooser. Exceptions from starting it are
        // not caught here and propagate to the caller instead of reaching the callback.
        if (matches.size() > 0) {
            // clazz holds the package name and package_ the activity class name, which matches
            // ComponentName's package-then-class argument order.
            String clazz = matches.get(0).activityInfo.packageName ;
            String package_ = matches.get(0).activityInfo.name;
            emailIntent.setAction(Intent.ACTION_SEND);
            emailIntent.setComponent(new ComponentName(clazz, package_));
            activity.startActivityForResult(emailIntent, requestCode);
        } else {
            callback.reject(new Exception("No Mail app found"));
        }
    }

    public static void sendOther(Activity activity, String message, String image, String preemptiveLink, int requestCode, ReactCallback callback) {
        try {
            Intent intent;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            intent = shareIntent;
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.putExtra(Intent.EXTRA_TITLE, message);
            // The link travels in the subject extra, while the message fills both the text and the
            // title.
            intent.putExtra(Intent.EXTRA_SUBJECT, preemptiveLink);
            if (image != null) {
                // The image string is parsed as a URI without checking it. The read-permission
                // flag below lets the receiving app open that stream.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser uses the message as its title, so the user picks the target app. If no
            // app can handle the intent, an exception goes to reject.
            Intent chooser = Intent.createChooser(intent, message);
            chooser.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivityForResult(chooser, requestCode);
        } catch (Exception e) {
            callback.reject(e);
        }
    }

    /**
     * Only NameNotFoundException is treated as not installed. Any other exception propagates.
     */
    private static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * MAIL and SMS are always included without a check. WHATSAPP and FACEBOOK are added only if
     * their packages are installed. For example, a device with only WhatsApp gives [MAIL, SMS,
     * WHATSAPP]. HashMap iteration order is unspecified, so the relative order of the last two
     * entries can vary.
     */
    public static ArrayList<String> getInstalledInviteTypes(Activity activity) {
        HashMap<String, String> packages = new HashMap<>();
        packages.put("WHATSAPP", "com.whatsapp");
        packages.put("FACEBOOK", "com.facebook.katana");
        ArrayList<String> list = new ArrayList<>();
        list.add("MAIL");
        list.add("SMS");
        Iterator<Map.Entry<String, String>> iterator = packages.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (isPackageInstalled(entry.getValue(), activity.getPackageManager())) {
                list.add(entry.getKey());
            }
        }

        return list;
    }

    @Nullable
    private static String getDefaultSmsAppPackageName(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String packageName = Telephony.Sms.getDefaultSmsPackage(context);
            if (packageName == null) {
                packageName = getDefaultSmsAppPackageNameFallback(context);
            }

            return packageName;
        } else {
            return getDefaultSmsAppPackageNameFallback(context);
        }
    }

    private static String getDefaultSmsAppPackageNameFallback(@NonNull Context context) {
        // Finds the first activity that handles a default view intent for the combined SMS/MMS
        // type. If none matches, it reads the sms_default_application secure setting, which can
        // also return null.
        Intent intent = (new Intent(Intent.ACTION_VIEW)).addCategory(Intent.CATEGORY_DEFAULT).setType("vnd.android-dir/mms-sms");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
        if (resolveInfoList != null && !resolveInfoList.isEmpty()) {
            return resolveInfoList.get(0).activityInfo.packageName;
        } else {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE ? Settings.Secure.getString(context.getContentResolver(), "sms_default_application") : null;
        }
    }

    private static void getImagePath(final Activity activity, String url, final DownloadListener listener) {
        if (url == null) {
            // A null URL completes immediately with a null URI instead of starting a fetch.
            listener.downloadComplete((Uri)null);
        } else {
            // FULL_FETCH lets the pipeline go beyond its caches, including the network, to get the
            // image.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setRequestPriority(Priority.HIGH).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, (Object)null);
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    if (bitmap != null) {
                        FileOutputStream outputStream = null;

                        try {
                            // Each call creates a new uniquely named file in the app's files
                            // directory. Nothing here deletes it.
                            File file = File.createTempFile("share", ".png", activity.getFilesDir());
                            outputStream = new FileOutputStream(file);
                            // The quality value has no effect for PNG, which is lossless.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            // FileProvider throws IllegalArgumentException if no provider for this
                            // authority covers the files directory, and that exception reaches
                            // onError through the catch.
                            Uri uri = FileProvider.getUriForFile(activity, "com.quarenor.provider", file);
                            listener.downloadComplete(uri);
                        } catch (Exception ex) {
                            listener.onError(ex);
                        } finally {
                            // Closes again if an exception skipped the close inside the try. A
                            // second close on a stream that is already closed does nothing.
                            try {
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (Exception ex) {
                                listener.onError(ex);
                            }

                        }
                    } else {
                        listener.onError(new Exception("Could not load bitmap"));
                    }

                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    listener.onError(dataSource.getFailureCause());
                }
            }, CallerThreadExecutor.getInstance());
        }
    }

    /**
     * Receives the result of the image helper: a content URI, null when no URL was given, or the
     * failure cause.
     */
    public interface DownloadListener {
        void downloadComplete(Uri uri);

        void onError(Throwable throwable);
    }
}
