/*
 * Wraps the app's permission callbacks in Dexter PermissionListener objects and runs Dexter single
 * or multi-permission checks. A caller builds a listener with one of the two request methods, then
 * hands it to askPermission, which passes it to Dexter; Dexter later calls the granted, denied or
 * rationale callbacks on that listener. The dialog variant shows a rationale dialog and, for a
 * permanent denial seen before any rationale, a dialog offering the app settings screen. Each
 * listener keeps flags for its own request, so a denial after a rationale reaches permissionDenied
 * while an earlier one reaches permissionDeniedRequestAgain. hasPermissions checks grants directly
 * without Dexter.
 */
package com.quarenor.util.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.quarenor.R;

import java.util.Arrays;

import timber.log.Timber;

public class Permissions {

    /**
     * Execute when we want to request the permission (returns the PermissionListener)
     * we need to add this permission listener yet if we have not via Dexter
     *
     * @param context          the context used to show the dialogs
     * @param listener         pass the reference of your permission listener here
     * @param message          the message shown when a rationale should be shown
     * @param rationaleMessage the message shown when the permission is permanently denied
     * @return the permission listener (which we should now add to Dexter)
     */
    public static PermissionListener request(final Context context, final TwooPermissionListener listener,
                                             @StringRes final int message, @StringRes final int rationaleMessage) {

        // Each call returns a fresh listener, so the two flags below belong to this one request
        // sequence and are not shared with other requests.
        return new PermissionListener() {

            // Set once the rationale dialog has been answered or dismissed; any later denial then
            // goes straight to permissionDenied without showing another dialog.
            private boolean shownPermissionRationaleDialog;
            // Records that a button already resolved the token, so the dismiss listener does not
            // cancel it a second time.
            private boolean isTokenAlreadyResolved;

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                listener.permissionGranted(response.getPermissionName());
            }

            @Override
            public void onPermissionDenied(final PermissionDeniedResponse response) {
                Timber.w("onPermissionDenied (" + response.getPermissionName() + "," + response.isPermanentlyDenied() + ")");
                // A denial after the rationale dialog means the user has already seen the
                // explanation, so it is reported as final.
                if (shownPermissionRationaleDialog) {
                    listener.permissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
                } else {
                    // A permanent denial with no rationale shown cannot be re-prompted, so the
                    // user is pointed to the settings screen instead.
                    if (response.isPermanentlyDenied()) {
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                                    .setTitle(R.string.permissions_weneedthis_rationale_title)
                                    .setMessage(rationaleMessage);
                            builder.setNeutralButton(R.string.dialog_permissions_gotosettings, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Targets this app's details page in system settings; the
                                    // NEW_TASK flag lets the launch work from a non-Activity
                                    // context.
                                    Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                                    myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                                    myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(myAppSettings);
                                    // The outcome in settings is not observed here; the caller
                                    // only learns of the denial.
                                    listener.permissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
                                }
                            });
                            builder.setPositiveButton(R.string.all_ok_got_it, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    listener.permissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
                                }
                            });
                            // Cancelling the dialog also reports the denial, like both buttons do,
                            // so the caller is not left waiting.
                            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    listener.permissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
                                }
                            });
                            builder.show();
                        } catch (Exception ex) {
                            // If building or showing the dialog throws, the error is logged and
                            // the caller is told it may request again rather than getting a final
                            // denial.
                            Timber.e(ex.getMessage());
                            listener.permissionDeniedRequestAgain(response.getPermissionName(), response.isPermanentlyDenied());
                        }
                    } else {
                        // An ordinary first denial: the caller may ask again.
                        listener.permissionDeniedRequestAgain(response.getPermissionName(), response.isPermanentlyDenied());
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
                Timber.w("onPermissionRationaleShouldBeShown (" + permission + ", " + token + ")");
                // Both flags are reset on every rationale so answers from an earlier round of this
                // listener do not carry over.
                isTokenAlreadyResolved = false;
                shownPermissionRationaleDialog = false;
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.permissions_weneedthis_title)
                        .setMessage(message)
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is set before the token is touched, so any denial
                                // delivered afterwards is treated as final.
                                shownPermissionRationaleDialog = true;
                                isTokenAlreadyResolved = true;
                                dialog.dismiss();
                                if (token != null)
                                    token.cancelPermissionRequest();
                            }
                        })
                        .setPositiveButton(R.string.permissions_ask_me_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                shownPermissionRationaleDialog = true;
                                isTokenAlreadyResolved = true;
                                dialog.dismiss();
                                if (token != null)
                                    token.continuePermissionRequest();
                            }
                        }).create();
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A dismissal without a button press still resolves the token by
                        // cancelling it, and the rationale then counts as shown.
                        if (!isTokenAlreadyResolved) {
                            shownPermissionRationaleDialog = true;
                            token.cancelPermissionRequest();
                        }
                    }
                });
                alertDialog.show();
            }
        };
    }

    /**
     * Variant without dialogs: the rationale callback only sets a flag and does not touch the
     * token.
     */
    public static PermissionListener request(final TwooPermissionListener listener) {
        return new PermissionListener() {

            private boolean shownPermissionRationaleDialog;

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                listener.permissionGranted(response.getPermissionName());
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                Timber.w("onPermissionDenied (" + response.getPermissionName() + "," + response.isPermanentlyDenied() + ")");
                // Once a rationale callback has happened, denials are final; before one, the
                // caller is told it may ask again.
                if (shownPermissionRationaleDialog) {
                    listener.permissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
                } else {
                    listener.permissionDeniedRequestAgain(response.getPermissionName(), response.isPermanentlyDenied());
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                Timber.w("onPermissionRationaleShouldBeShown (" + permission + ", " + token + ")");
                shownPermissionRationaleDialog = true;
            }
        };
    }

    /**
     * Requests a single permission via Dexter
     */
    public static void askPermission(Activity activity, PermissionListener listener,
                                     PermissionRequestErrorListener errorListener, String permission) {
        // Dexter runs the check and reports results to listener, while request errors go to
        // errorListener.
        Dexter.withActivity(activity)
                .withPermission(permission)
                .withListener(listener)
                .withErrorListener(errorListener)
                .check();
    }

    public static void askPermissions(Activity activity, MultiplePermissionsListener listener,
                                      PermissionRequestErrorListener errorListener, String[] permissions) {
        // The array is wrapped as a list for Dexter, and results for all permissions arrive
        // through one multi-permission listener.
        Dexter.withActivity(activity)
                .withPermissions(Arrays.asList(permissions))
                .withListener(listener)
                .withErrorListener(errorListener)
                .check();
    }

    /**
     * Returns true only if every permission is granted, stopping at the first missing one; an
     * empty array yields true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
