/*
 * Gathers runtime-permission helpers: checks on single permissions or arrays, readable labels for
 * permission groups, starting an Intent only once its permissions are granted, opening the app's
 * system settings page, and a non-cancelable denied-permission dialog. Every check goes through
 * checkSelfPermission against the application context. The dialog text is built by
 * getPermissionGroupLabels, which relies on getPermissionLabelRes, and the shared permission
 * arrays at the bottom are the usual inputs. Most helpers need ApplicationDelegate to return the
 * running application.
 */
package com.cmcm.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.Env;
import com.cmcm.cmlive.activity.PermissionsActivity;
import com.cmcm.live.utils.DimenUtils;
import com.live.security.util.MemoryDialog;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ui.common.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Adds nothing to the base callback; it lets callers be passed wherever permission results are
     * delivered.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
    }

    /**
     * Inverse of checkSelfPermission, so a check that throws counts as granted, not missing.
     */
    public static boolean isPermissionMissing(String permission) {
        return !checkSelfPermission(permission);
    }
    
    public static boolean checkSelfPermission(String permission) {
        // Starts true so that a check that throws counts as granted; the exception is then
        // reported under main code 2007, sub code 0.
        boolean result = true;
        try {
            result = PermissionChecker.checkSelfPermission(
                    ApplicationDelegate.getApplication().getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            e.printStackTrace();
            // 不用权限控制
            reportBug(2007, 0, "Exception : " + e.getMessage());
        }
        return result;
    }

    public static boolean isNotificationEnabled() {
        // Stays false when the query throws, so callers treat notifications as off.
        boolean result = false;
        try {
            result = NotificationManagerCompat.from(ApplicationDelegate.getApplication()).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins the distinct labels of known permissions with "/". For example, CAMERA,
     * READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE give the camera label plus "/", then the
     * storage label plus "/". The write entry resolves to the same storage text and is skipped,
     * and the trailing slash is then trimmed. An empty array gives an empty string.
     */
    public static String getPermissionGroupLabels(String[] permissionGroups) {
        StringBuilder builder = new StringBuilder();
        List<String> permissionStr = new ArrayList<>();
        for (int i = 0; i < permissionGroups.length; i++) {
            String permission = permissionGroups[i];
            int labelRes = PermissionUtil.getPermissionLabelRes(permission);
            // Unmapped permissions are skipped. If one of them is last, the previous label leaves
            // a trailing slash that the final check removes.
            if (labelRes == -1) {
                continue;
            }
            String temp = ApplicationDelegate.getApplication().getResources().getString(labelRes);
            // Duplicates are detected by resolved text, so two permissions that share a label show
            // only once.
            if (permissionStr.contains(temp)) {
                // 不添加重复的权限
                continue;
            }
            builder.append(ApplicationDelegate.getApplication().getResources().getString(labelRes));
            permissionStr.add(temp);

            if (i != permissionGroups.length - 1) {
                builder.append("/");
            }
        }
        String resultTemp = builder.toString();

        if (resultTemp.endsWith("/")) {
            return resultTemp.substring(0, resultTemp.length() - 1);
         }

        return resultTemp;
    }

    /**
     * Returns true as soon as any permission is missing; an empty array gives false.
     */
    public static boolean hasMissingPermission(String[] permissions) {
        for (String permission : permissions) {
            if (isPermissionMissing(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * filedExists is read by index alongside permissions, so when it is non-null it must be at
     * least as long. A false entry makes that permission ignored even if it is missing, and a null
     * array means every permission counts.
     */
    public static boolean hasMissingPermissionFiltered(String[] permissions, boolean [] filedExists) {
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            boolean fieldExist = true;
            if (filedExists != null) {
                fieldExist = filedExists[i];
            }
            if (isPermissionMissing(permission) && fieldExist) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    public static void startActivityWithPermissions(Activity activity, Intent intent,
                                                    String[] requiredPermissions,
                                                    boolean[] permissionsFilteredExists,
                                                    int requestCode) {
        // Does nothing for a null intent or for an activity that is finishing or destroyed.
        if(activity == null || activity.isFinishing() || activity.isDestroyed() || intent == null){
            return;
        }
        // Runtime permissions exist only from API 23, so older devices start the intent directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // The missing check uses the full list without the filter flags. The flags are only
            // passed on to PermissionsActivity, together with the intent and the request code.
            if (PermissionUtil.hasMissingPermission(requiredPermissions)) {
                PermissionsActivity.launch(activity,
                        intent,
                        requestCode,
                        requiredPermissions,
                        permissionsFilteredExists);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
    
    /**
     * Maps a permission to its group label resource, or -1 when it is unmapped; the READ and WRITE
     * pairs for storage and calendar share one label. A null permission throws
     * NullPointerException, as any switch on a null String does.
     */
    public static int getPermissionLabelRes(String permission) {
        int labelRes = -1;
        switch (permission) {
            case Manifest.permission.GET_ACCOUNTS:
                // 联系人
                labelRes = R.string.permgrouplab_contacts;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // 位置信息
                labelRes = R.string.permgrouplab_location;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                // 存储空间
                labelRes = R.string.permgrouplab_storage;
                break;
            case Manifest.permission.CAMERA:
                // 摄像头
                labelRes = R.string.permgrouplab_camera;
                break;
            case Manifest.permission.RECORD_AUDIO:
                // 麦克风
                labelRes = R.string.permgrouplab_microphone;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                // 电话
                labelRes = R.string.permgrouplab_phone;
                break;
            case Manifest.permission.WRITE_CALENDAR:
            case Manifest.permission.READ_CALENDAR:
                // 日历
                labelRes = R.string.permgrouplab_calendar;
                break;
            default:
                break;
        }

        return labelRes;
    }

    /**
     * Opens this app's system detail page, where the user can grant permissions by hand; the
     * package name comes from Env.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + Env.getPackageName());
        intent.setData(uri);

        activity.startActivity(intent);
    }

    /**
     * Like openAppSettings, but started for a result under requestCode, so the activity receives a
     * result when the user returns.
     */
    public static void openAppSettingsForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + Env.getPackageName());
        intent.setData(uri);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the event through ApplicationDelegate and also writes it to the log under the tag
     * BugReport.
     */
    public static void reportBug(int mainCode, int subCode, String reportInfo) {
        ApplicationDelegate.reportEvent(mainCode, subCode, reportInfo);
        LogHelper.x("BugReport", "mainCode : " + mainCode + ", subCode : " + subCode + ", reportInfo : " + reportInfo);
    }

    /**
     * Shared permission sets used as inputs to the check, request and label helpers. They are
     * public, non-final arrays, so changing an element changes it for every user.
     */
    public static String[] accountsPermissions = {
            Manifest.permission.GET_ACCOUNTS,
    };
    public static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    public static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static String[] audioPermissions = {
            Manifest.permission.RECORD_AUDIO,
    };

    public static String[] cameraPermissions = {
            Manifest.permission.CAMERA,
    };

    public static String[] cameraStoragePermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Holds the same three permissions as cameraStoragePermissions.
     */
    public static String[] cameraStorageRequestPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static String[] cameraAudioStoragePermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    
    public static String[] cameraAudioPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    public static String[] calendarPermissions = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
    };

    /**
     * Holds the same two permissions as cameraAudioPermissions.
     */
    public static String[] cameraAudioRequestPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Tells the caller which dialog button was pressed; each method runs after the dialog has been
     * dismissed.
     */
    public interface OnPermissionDialogCallback {
        void onSettings();
        void onCancel();
        void onRetry();
    }

    public static void showPermissionDeniedDialog(final Activity activity, String[] permissions, boolean finishActivityOnCancel,
                                                  final int requestCode, final OnPermissionDialogCallback callback) {
        final Dialog dialog = createPermissionDeniedDialog(activity, permissions, finishActivityOnCancel, requestCode, callback);
        // The dialog is shown only while the activity is not finishing. An exception from show is
        // printed and swallowed, which leaves the dialog unshown.
        if (dialog != null && !activity.isFinishing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Dialog createPermissionDeniedDialog(final Activity activity, String[] permissions, final boolean finishActivityOnCancel,
                                                      final int requestCode, final OnPermissionDialogCallback callback) {
        // Builds the dialog but does not show it; showPermissionDeniedDialog does that.
        final Dialog mPermissionDialog = new MemoryDialog(activity, R.style.PhoneEmailDialog);
        mPermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPermissionDialog.setContentView(R.layout.dialog_permission_denied);
        // Back presses and outside taps cannot close it, so only the three buttons dismiss it.
        mPermissionDialog.setCanceledOnTouchOutside(false);
        mPermissionDialog.setCancelable(false);
        Window window = mPermissionDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Centered, 288 dp wide, with its height fitted to the content.
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = DimenUtils.dp2px(288.0F);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        final TextView descView = (TextView) mPermissionDialog.findViewById(R.id.permission_desc);
        final TextView settingTv = (TextView) mPermissionDialog.findViewById(R.id.permission_btn_setting);

        mPermissionDialog.findViewById(R.id.permission_btn_layout);

        final TextView canceTv = (TextView) mPermissionDialog.findViewById(R.id.permission_btn_cancel);
        final TextView reTryTv = (TextView) mPermissionDialog.findViewById(R.id.permission_btn_retry);
        String permissionGroupLabels = PermissionUtil.getPermissionGroupLabels(permissions);
        // The description string receives the joined labels, for example the camera and storage
        // labels separated by a slash.
        descView.setText(ApplicationDelegate.getApplication().getResources().getString(R.string.permission_denied_desc, permissionGroupLabels));
        settingTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses first, then opens settings for a result with requestCode, then
                // notifies the callback.
                mPermissionDialog.dismiss();
                PermissionUtil.openAppSettingsForResult(activity, requestCode);
                if (callback != null) {
                    callback.onSettings();
                }
            }

        });
        canceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPermissionDialog.dismiss();
                // With finishActivityOnCancel set, the activity is finished before onCancel runs.
                if(finishActivityOnCancel){
                    activity.finish();
                }
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        reTryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermissionDialog.dismiss();
                // Retry also opens the settings page, just like the settings button; only the
                // callback method differs.
                PermissionUtil.openAppSettingsForResult(activity, requestCode);
                if (callback != null) {
                    callback.onRetry();
                }
            }
        });
        return mPermissionDialog;
    }
}
