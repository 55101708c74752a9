/*
 * Acts as a pass-through screen that starts a target intent only once the requested runtime
 * permissions are granted. The two launch helpers pack the permissions, target intent, optional
 * request code and necessity flags into extras. onCreate reads them back, makes every permission
 * necessary when the flags are missing or the wrong length, then either asks for the permissions
 * or launches the target at once. With a request code, an OK result from the target is passed back
 * to the caller before this activity finishes; without one it finishes and starts the target
 * directly.
 */
package com.app.live.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.app.util.PermissionUtil;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ui.common.R;

/**
 * Permission check activity
 * <p/>
 * 1. necessary permissions granted, then start targetIntent
 * <p/>
 * or <p/>
 * 2. necessary permissions denied, then show the permission denied dialog
 */
public class PermissionsActivity extends BaseActivity {

    /**
     * The same request code is stored for the target launch, so the target's result can be matched
     * in onActivityResult and passed on to this caller.
     */
    public static void launch(Activity activity, Intent targetIntent, int requestCode, String[] permissions, boolean[] necessaryFlags) {
        Intent startIntent = new Intent(activity, PermissionsActivity.class);
        startIntent.putExtra("extra_permission", permissions);
        startIntent.putExtra("extra_intent", targetIntent);
        startIntent.putExtra("extra_requestcode", requestCode);
        startIntent.putExtra("extra_necessary", necessaryFlags);
        activity.startActivityForResult(startIntent, requestCode);
    }

    /**
     * From any context, without a result: the target starts once the permissions are granted
     * (request code -1). A context that is no activity starts it in a new task.
     */
    public static void launch(Context context, Intent targetIntent, String[] permissions, boolean[] necessaryFlags) {
        Intent startIntent = new Intent(context, PermissionsActivity.class);
        startIntent.putExtra("extra_permission", permissions);
        startIntent.putExtra("extra_intent", targetIntent);
        startIntent.putExtra("extra_necessary", necessaryFlags);
        if (!(context instanceof Activity)) {
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(startIntent);
    }

    /**
     * -1 means the caller wants no result.
     */
    public int requestCode;
    public boolean[] necessaryFlags;

    public final String[] getPermissions() {
        return getIntent().getStringArrayExtra("extra_permission");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the target is passed on; any other result still finishes this
        // activity without setting one.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(resultCode, data);
        }
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        requestCode = getIntent().getIntExtra("extra_requestcode", -1);
        necessaryFlags = getIntent().getBooleanArrayExtra("extra_necessary");

        String[] permissions = getPermissions();
        // For example, two permissions with a one-element flag array become {true, true}.
        if (necessaryFlags == null || necessaryFlags.length != permissions.length) {
            necessaryFlags = new boolean[permissions.length];
            for (int i=0; i < necessaryFlags.length; i++) {
                // default: all permissions are necessary
                necessaryFlags[i] = true;
            }
        }

        if (PermissionUtil.lacksPermissions(permissions)) {
            // A restored instance may have a permission request already in flight, so asking again
            // is skipped.
            if (savedInstanceState == null) {
                askPermissions(permissions);
            }
        } else {
            launchTarget();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 matches askPermissions, and the returned permissions are checked against
        // necessaryFlags in order, so optional denials do not block the launch.
        if (requestCode == 0
                && !PermissionUtil.lacksPermissions(permissions, necessaryFlags)) {
            // All necessary permissions granted
            launchTarget();
        } else {
            PermissionUtil.getPermissionDeniedDialog(this, permissions,
                    true, 291, null).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void launchTarget() {
        Intent targetIntent = getTargetIntent();
        if (this.requestCode != -1) {
            try {
                // This activity stays open until the target returns, when onActivityResult
                // finishes it.
                startActivityForResult(targetIntent, this.requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d("PermissionsActivity","allPermissionsGranted e = " + e.toString());
            }
        } else {
            // start a new Activity
            finish();
            // The component is rebuilt from this activity's package and the target's class name,
            // so the target intent must name a component.
            targetIntent.setComponent(
                    new ComponentName(PermissionsActivity.this, targetIntent.getComponent().getClassName()));
            startActivity(targetIntent);
        }
    }

    public final Intent getTargetIntent() {
        return getIntent().getParcelableExtra("extra_intent");
    }

    public final void askPermissions(String[] permissions) {
        // Code 0 is the value onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, permissions, 0);
    }
}
