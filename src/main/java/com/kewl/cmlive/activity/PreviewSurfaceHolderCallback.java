package com.kewl.cmlive.activity;

import android.view.SurfaceHolder;
import com.app.live.activity.UpLiveActivity;
import com.app.util.PermissionUtil;
import com.ralviria.recordlib.service.core.KsyRecordClient;

/**
 * UpLiveActivity: the camera preview surface: the engine's preview starts with it at the live's video size.
 */
public class PreviewSurfaceHolderCallback implements SurfaceHolder.Callback {
    private final UpLiveActivity activity;

    public PreviewSurfaceHolderCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        KsyRecordClient client = UpLiveActivity.accessKsyClient(activity);
        if (client != null && !client.isPreviewing()) {
            client.startPreview();
        } else if (client == null && !PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO)) {
            // Permissions granted before the screen opened: no permission result will make the record client.
            UpLiveActivity.accessSwitchToPrepareMode(activity);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        UpLiveActivity.accessChangePreviewSize(activity, UpLiveActivity.accessVideoWidth(activity),
                UpLiveActivity.accessVideoHeight(activity));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        KsyRecordClient client = UpLiveActivity.accessKsyClient(activity);
        if (client != null && !client.isRecording()) {
            client.stopCameraPreview();
        }
    }
}
