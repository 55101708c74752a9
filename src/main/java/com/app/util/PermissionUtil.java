/*
 * Static helpers around Android runtime permissions: request-code and status constants, permission
 * groups, checks, launch gates, result dispatch and a denial dialog that leads to the system
 * settings screen. A caller usually passes an Intent to checkPermission or
 * checkPermissionForResult. These test each permission through lacksPermissions and
 * checkSelfPermission, then either start the Intent or hand it to PermissionsActivity. After a
 * denial, getPermissionStatus or somePermissionPermanentlyDenied decides whether to show
 * showMissingPermissionDialog. That dialog labels the permissions through getPermissionString and
 * getResourceId, and its buttons call startAppSettings. Every check reads
 * AppState.getApplication(), so the application object must already exist.
 */
package com.app.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.app.live.activity.PermissionsActivity;
import com.app.livesdk.R;

import app.net.callback.DensityUtil;
import app.context.AppState;
import app.prefs.AppVersion;
import app.prefs.AppPreferences;
import app.dialog.ManagedDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * Request codes 0 to 12 name permission groups for requestPermission and
     * onRequestPermissionsResult; callers match the code they passed to tell results apart.
     */
    public static final int REQUEST_CONTACTS = 0;
    public static final int REQUEST_LOCATION = 1;
    public static final int REQUEST_STORAGE = 2;
    public static final int REQUEST_PHONE = 3;
    public static final int REQUEST_MICROPHONE = 4;
    public static final int REQUEST_CAMERA = 5;
    public static final int REQUEST_CONTACTS_LOCATION_STORAGE = 6;
    public static final int REQUEST_CAMERA_RECORD_AUDIO = 7;
    public static final int REQUEST_STORAGE_PHONE = 8;
    public static final int REQUEST_CONTACT_LOCATION = 9;
    public static final int REQUEST_LOCATION_NEARBY = 10;
    public static final int REQUEST_CALENDAR = 11;
    public static final int REQUEST_SMS = 12;

    // 悬浮窗权限的请求
    public static final int REQUEST_ACTION_MANAGE_OVERLAY = 13;
    /**
     * Passed as startActivityForResultCode to the dialog helpers so that returning from the
     * settings screen can be recognised in onActivityResult.
     */
    public static final int REQUEST_PERMISSION_SETTINGS = 291;

    /**
     * Results of getPermissionStatus: AVAILABLE when nothing is missing, DENIED when something is
     * missing but may still be asked for, NEVER_ASKED when a missing permission can no longer be
     * requested.
     */
    public static final int PERMISSION_NEVER_ASKED = 3;
    public static final int PERMISSION_DENIED = 2;
    public static final int PERMISSION_AVAILABLE = 1;

    /**
     * 前往应用详情权限页面，可手动选择开启或关闭权限
     *
     * @param activity Activity instance to send the user to the settings
     */
    public static void startAppSettings(Activity activity) {
        // Opens the app details screen without waiting for a result. The package URI is "package:"
        // followed by whatever AppVersion.getChannel() returns.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + AppVersion.getChannel()));
        activity.startActivity(intent);
    }

    public static final String PACKAGE_URL_SCHEME = "package:";
    public static void startAppSettings(Activity activity, int requestCode){
        // The overlay screen is started with FLAG_ACTIVITY_NEW_TASK and plain startActivity, so
        // request code 13 never comes back to onActivityResult. Every other code goes through
        // startActivityForResult.
        if(requestCode == REQUEST_ACTION_MANAGE_OVERLAY){
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(PACKAGE_URL_SCHEME + AppVersion.getChannel()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + AppVersion.getChannel()));
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 启动应用的设置
     *
     * @param fragment Fragment instance to send the user to the settings
     */
    public static void startAppSettings(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + AppVersion.getChannel()));
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns false both when notifications are off and when the query throws, so callers cannot
     * tell the two apart.
     */
    public static boolean isNotificationEnable() {
        boolean enable = false;
        try {
            enable = NotificationManagerCompat.from(AppState.getApplication()).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }

    /**
     * Receives the button choices of the dialog built by getPermissionDeniedDialog. Each method
     * runs after the dialog is dismissed and, for setting and retry, after the settings screen has
     * been started.
     */
    public interface OnPermissionDialogCallback {
        public void onClickSetting();
        public void onClickCancel();
        public void onClickRetry();
    }

    // 联系人权限
    public static String[] PERMISSIONS_CONTACT = new String[]{
            Manifest.permission.GET_ACCOUNTS
    };

    // 定位权限
    public static String[] PERMISSIONS_LOCATION = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    // 存储权限
    public static String[] PERMISSIONS_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 麦克风权限
    public static String[] PERMISSIONS_MICROPHONE = new String[]{
            Manifest.permission.RECORD_AUDIO // 录音
    };


    /**
     * Camera group used with REQUEST_CAMERA; getPermissionString shows it under the camera label.
     */
    public static String[] PERMISSIONS_CAMERA = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Same three entries as PERMISSIONS_CAMERA_STORAGE below; both resolve to the camera and
     * storage labels in getPermissionString.
     */
    public static String[] PERMISSIONS_CAMERA_STORAG = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] PERMISSIONS_CAMERA_STORAGE = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Camera, microphone and storage in one request. The two storage entries share one label, so
     * the dialog text lists three groups.
     */
    public static String[] PERMISSIONS_CAMERA_RECORD_AUDIO_STORAGE = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Used with REQUEST_CAMERA_RECORD_AUDIO; a partial grant reaches receivers through
     * onPermissionsGranted plus onPermissionsDenied.
     */
    public static String[] PERMISSIONS_CAMERA_RECORD_AUDIO = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };


    /**
     * Both entries map to the calendar label in getResourceId, so the dialog lists that group
     * once.
     */
    public static String[] PERMISSIONS_CALENDAR = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    /**
     * READ_PHONE_STATE maps to the phone label, so a denial text for this set names camera,
     * microphone and phone.
     */
    public static String[] PERMISSIONS_CAMERA_RECORD_AUDIO_PHONE_STATE = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * SYSTEM_ALERT_WINDOW has no mapping in getResourceId, so getPermissionString leaves it out of
     * the dialog text.
     */
    public static String[] PERMISSIONS_ACTION_MANAGE_OVERLAY = new String[]{
            Manifest.permission.SYSTEM_ALERT_WINDOW
    };

    /**
     * Negated check used by all the lacksPermissions variants and by getPermissionStatus.
     */
    public static boolean lacksPermission(String permission) {
        return !checkSelfPermission(permission);
    }

    /**
     * Checks against the application context, not a caller's Activity, so it works from any
     * component.
     */
    public static boolean checkSelfPermission(String permission)  {
        try {
            if(PermissionChecker.checkSelfPermission(AppState.getApplication().getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // A throwing check is reported with code 2007 and then treated as granted, so callers
            // go ahead as if the permission were present.
            BugReportUtil.reportBug(2007, 0, "Exception : "+e.getMessage());

            return true;

        }
    }

    /**
     * True as soon as one entry is missing, checked in array order. An empty array returns false.
     */
    public static boolean lacksPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A permission counts only when its mask entry is true; a null mask counts every entry. A
     * non-null mask must be at least as long as permissions. Example: {CAMERA, RECORD_AUDIO} with
     * mask {false, true}, camera missing and audio granted, returns false because the missing
     * camera is masked out.
     */
    public static boolean lacksPermissions(String[] permissions, boolean[] permissions_check) {
        for (int i = 0; i<permissions.length; i++) {
            String permission = permissions[i];
            // A null mask falls back to true, which makes this overload behave like the one
            // without a mask.
            boolean check_permission_result = permissions_check != null?permissions_check[i]:true;
            if (lacksPermission(permission) && check_permission_result) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the Intent directly when nothing counted by the mask is missing. Otherwise it hands
     * the Intent, permissions and mask to PermissionsActivity. A null context or Intent does
     * nothing.
     */
    public static void checkPermission(final Context context, final Intent intent, String[] permissions, boolean[] permissions_check) {
        if(context == null || intent == null) {
            return;
        }
        // Starting an Activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Below Android 6.0, permissions are granted at install, so the Intent is started without
        // any check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (lacksPermissions(permissions, permissions_check)) {
                PermissionsActivity.launch(context, intent, permissions, permissions_check);
                return;
            }
        }
        context.startActivity(intent);
    }

    /**
     * Result variant that returns early for a finishing or destroyed Activity, since an Activity
     * in that state should not start another.
     */
    public static void checkPermissionForResult(final Activity activity, final Intent intent, String[] permissions, boolean[] permissions_check, int requestCode) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || intent == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // This decision uses the overload without the mask, so any missing permission routes
            // through PermissionsActivity. The mask is still passed on to it.
            if (lacksPermissions(permissions)) {
                PermissionsActivity.launch(activity, intent, requestCode, permissions, permissions_check);
                return;
            }
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取权限状态
     *
     * @param activity instance of Activity
     * @param permissions   权限数组
     * @return PERMISSION_AVAILABLE, PERMISSION_DENIED 或 PERMISSION_NEVER_ASKED
     */
    public static int getPermissionStatus(Activity activity, String[] permissions) {
        // shouldShowRequestPermissionRationale is false both before the first request and after
        // "don't ask again". The isFirstToHomePage preference is checked first so that a first-run
        // false is not read as a permanent denial.
        if (lacksPermissions(permissions)) {
            for (String permission : permissions) {
                // Only a permission that is actually missing can produce NEVER_ASKED; the first
                // such permission decides the result.
                if(lacksPermission(permission) && !AppPreferences.initInstance(AppState.getApplication()).isFirstToHomePage() && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return PERMISSION_NEVER_ASKED;
                }
            }
            return PERMISSION_DENIED;
        }
        return PERMISSION_AVAILABLE;
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermission(Fragment activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        /**
         * All requested permissions have been granted.
         *
         * @param requestCode The request code of the permission request
         * @param perms The granted permissions. Never null.
         */
        void onPermissionsAllGranted(int requestCode, List<String> perms);

        /**
         * Some of the requested permissions have been granted.
         *
         * @param requestCode The request code of the permission request
         * @param perms The granted permissions. Never null.
         */
        void onPermissionsGranted(int requestCode, List<String> perms);

        /**
         * Requested permissions has been denied.
         *
         * @param requestCode The request code of the permission request
         * @param perms The denied permissions. Never null.
         */
        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Splits the system result into granted and denied lists by index, so grantResults must be at
     * least as long as permissions. An empty result, as after a cancelled request, calls nothing.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // For each receiver that implements PermissionCallbacks: when all are granted, only
        // onPermissionsAllGranted is called. When some are granted, onPermissionsGranted is called
        // and then onPermissionsDenied. When none are granted, only onPermissionsDenied is called.
        // Other receivers are skipped.
        for (Object object : receivers) {
            if (!granted.isEmpty()) {
                if (denied.isEmpty()) {
                    // Granted
                    if (object instanceof PermissionCallbacks) {
                        PermissionCallbacks callbacks = (PermissionCallbacks) object;
                        callbacks.onPermissionsAllGranted(requestCode, granted);
                    }
                } else {
                    // Partial granted
                    if (object instanceof PermissionCallbacks) {
                        PermissionCallbacks callbacks = (PermissionCallbacks) object;
                        callbacks.onPermissionsGranted(requestCode, granted);
                    }
                }
            }

            // Runs for both the partial and the all-denied case, after any granted callback for
            // the same receiver.
            if (!denied.isEmpty()) {
                if (object instanceof PermissionCallbacks) {
                    PermissionCallbacks callbacks = (PermissionCallbacks) object;
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    /**
     * Dispatches to the rationale query of an Activity, an AndroidX Fragment or a platform
     * Fragment. Any other type throws IllegalArgumentException.
     */
    private static boolean shouldShowRequestPermissionRationale(@NonNull Object object, @NonNull String perm) {
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perm);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else if (object instanceof android.app.Fragment) {
            // The platform Fragment only has shouldShowRequestPermissionRationale from API 23, so
            // older releases throw instead of calling it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                throw new IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            }
            return ((android.app.Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else {
            throw new IllegalArgumentException("Object was neither an Activity nor a Fragment.");
        }
    }

    /**
     * True if a Dangerous Permissions that you once denied is changed to "Deny"
     * (and don't ask again)", otherwise is false.
     *
     * @param object requester instance
     * @param perm provide permission to check
     */
    private static boolean permissionPermanentlyDenied(@NonNull Activity object, @NonNull String perm) {
        // Also true for a permission that was never requested, because the rationale query returns
        // false then too.
        return !shouldShowRequestPermissionRationale(object, perm);
    }

    /**
     * True if one of the Dangerous Permissions that you once denied is changed, otherwise false.
     *
     * @param object requester instance
     * @param perms provide permissions to check
     */
    public static boolean somePermissionPermanentlyDenied(@NonNull Activity object, @NonNull List<String> perms) {
        // Meant for the denied list from onPermissionsDenied; an empty list returns false.
        for (String deniedPermission : perms) {
            if (permissionPermanentlyDenied(object, deniedPermission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds, but does not show, a modal dialog naming the missing permission groups. Touching
     * outside and the back key are both disabled, so the dialog closes only through one of its
     * three buttons.
     */
    public static Dialog getPermissionDeniedDialog(final Activity activity, final String[] permissions, final boolean finishActivity, final int startActivityForResultCode, final OnPermissionDialogCallback callback) {
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission_denied);
        // With cancel disabled, each button handler must dismiss the dialog itself.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        // Fixed width of 288 dp converted to pixels, centred, with height following the content.
        params.width = DensityUtil.dp2px(288.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView desc = (TextView) dialog.findViewById(R.id.permission_desc);
        TextView btnSetting = (TextView) dialog.findViewById(R.id.permission_btn_setting);
        dialog.findViewById(R.id.permission_btn_layout);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.permission_btn_cancel);
        TextView btnRetry = (TextView) dialog.findViewById(R.id.permission_btn_retry);
        desc.setText(AppState.getApplication().getResources().getString(R.string.permission_denied_desc, getPermissionString(permissions)));
        // Setting and retry act the same: dismiss, open the app details screen with
        // startActivityForResultCode, then notify the callback.
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PermissionUtil.startAppSettings(activity, startActivityForResultCode);
                if(callback != null) {
                    callback.onClickSetting();
                }
            }
        });

        // Cancel finishes the Activity only when finishActivity is true, then notifies the
        // callback.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(finishActivity) {
                    activity.finish();
                }
                if(callback != null) {
                    callback.onClickCancel();
                }
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PermissionUtil.startAppSettings(activity, startActivityForResultCode);
                if(callback != null) {
                    callback.onClickRetry();
                }
            }
        });

        return dialog;
    }

    /**
     * Shows the dialog unless the Activity is already finishing. Exceptions from show(), for
     * example when the window is already gone, are printed and ignored.
     */
    public static void showMissingPermissionDialog(final Activity activity, final String[] permissions, final boolean finishActivity, final int startActivityForResultCode, final OnPermissionDialogCallback callback) {
        Dialog dialog = getPermissionDeniedDialog(activity, permissions, finishActivity, startActivityForResultCode, callback);

        if(dialog != null && !activity.isFinishing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins the labels of the permissions with "/" and skips duplicates and unmapped entries.
     * Example: {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, CAMERA} appends the location label
     * and "/", skips the repeated location label, then appends the camera label with no slash
     * because it is last. An empty array gives "".
     */
    public static String getPermissionString(String[] permissions) {
        StringBuilder stringBuilder = new StringBuilder();
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            int resId = getResourceId(permissions[i]);
            if(resId != -1) {
                String s = AppState.getApplication().getResources().getString(resId);
                // Two permissions in one group, such as read and write storage, share one string,
                // so the label is compared and added only once.
                if(!permissionList.contains(s)) {
                    stringBuilder.append(AppState.getApplication().getResources().getString(resId));
                    permissionList.add(s);
                    // A slash is added unless this is the last index, even when later entries turn
                    // out to be duplicates or unmapped. Example: {CAMERA, SYSTEM_ALERT_WINDOW}
                    // leaves "camera/", which is trimmed below.
                    if (i != permissions.length - 1) {
                        stringBuilder.append("/");
                    }
                }
            }
        }
        String value = stringBuilder.toString();
        // Removes the single trailing "/" left when the last entries added no label.
        if(value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * Maps a permission to the string resource of its group. Permissions of the same group share
     * one resource.
     */
    public static int getResourceId(String permission) {
        int resId = -1;
        switch (permission) {
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                resId = R.string.permgrouplab_location;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                resId = R.string.permgrouplab_storage;
                break;
            case Manifest.permission.CAMERA:
                resId = R.string.permgrouplab_camera;
                break;
            case Manifest.permission.RECORD_AUDIO:
                resId = R.string.permgrouplab_microphone;
                break;
            case Manifest.permission.GET_ACCOUNTS:
                resId = R.string.permgrouplab_contacts;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                resId = R.string.permgrouplab_phone;
                break;
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                resId = R.string.permgrouplab_calendar;
                break;
            // Unlisted permissions, such as SYSTEM_ALERT_WINDOW, keep -1, and getPermissionString
            // skips them.
            default:
                break;
        }
        return resId;
    }
}
