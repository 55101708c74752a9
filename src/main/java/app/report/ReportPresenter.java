/*
 * Coordinates the report screen between a ReportView, the ReportModel and MediaReportUtil uploads.
 * Picked images and videos go through addEvidence, which rejects duplicate Uris, records them in
 * evidenceList, shows them and starts an upload; retryUpload restarts a failed one. Upload and
 * submit results arrive through callbacks that post onto a main-looper Handler and check
 * isViewInvalid first. This way the view is only touched on the main thread while it is still
 * attached. release drops pending posts and clears the evidence list.
 */
package app.report;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.app.util.PermissionUtil;
import com.app.util.PostALGDataUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import analytics.event.BatchEvent;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportPresenter implements ReportCallback {

    public static final String TAG = ReportPresenter.class.getName();
    /**
     * Bound to the main looper, so every posted callback below touches the view on the UI thread.
     */
    public Handler handler;
    public ReportModel model;

    public ReportView view;

    public ReportPresenter(ReportView view) {
        handler = new Handler(Looper.getMainLooper());
        this.view = view;
        this.model = new ReportModel();
    }

    /**
     * Returns true when there is no view, or when the view is a ReportAndAppealDialog that is
     * detached, not added, or whose activity is not alive. Any other non-null view type counts as
     * valid.
     */
    public final boolean isViewInvalid() {
        if (view == null) {
            return true;
        }
        if (view instanceof ReportAndAppealDialog) {

            return ((ReportAndAppealDialog) view).isDetached() || !((ReportAndAppealDialog) view).isAdded() || !((ReportAndAppealDialog) view).isActivityAlive();
        }
        return false;
    }

    /**
     * Evidence picked on this screen; addEvidence and removeEvidence compare entries by their Uri
     * string.
     */
    public List<ReportEvidence> evidenceList = new ArrayList<>();

    /**
     * Removing all callbacks and messages with a null token cancels any upload or submit result
     * still queued, so none reaches the view afterwards.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (evidenceList != null) {
            evidenceList.clear();
        }
    }

    /**
     * Upload results are posted to the main handler and dropped there if the view is no longer
     * valid.
     */
    public MediaReportUtil.MediaUploadListener imageUploadListener = new MediaReportUtil.MediaUploadListener() {
        @Override
        public void onSuccess(final Uri sourceUri, String cdnpath, final String name) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewInvalid()) return;
                        // Builds a new evidence object instead of updating the list entry, with
                        // status 1 (upload success) and type 11. Both name and path are set from
                        // the returned name.
                        ReportEvidence evidence = new ReportEvidence(sourceUri, 1, 11);
                        evidence.setName(name);
                        evidence.setPath(name);
                        // The same view method serves both success and failure; here the message
                        // is null.
                        view.showEvidenceError(evidence, null);
                    }
                });
            }
        }

        @Override
        public void onProgress(Uri source, int progress) {
        }

        @Override
        public void onFailure(final int errCode, final Uri source, final String fileName) {
            LogHelper.d("LiveReportUtil", "upload image failed errorCode = " + errCode + ", sourceUri = " + source + ", reason = " + fileName);
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isViewInvalid()) return;
                    ReportEvidence evidence = new ReportEvidence(source, 3, 11);
                    String title = AppState.getApplication().getString(R.string.report_upload_fail);
                    String message = title;
                    // Error code 2 selects the image-specific message formatted with 5; any other
                    // code shows the generic upload-failure text.
                    if ((errCode == 2)) {
                        message = AppState.getApplication().getString(R.string.report_image_fail, 5);
                    }
                    view.showEvidenceError(evidence, message);
                }
            });
        }
    };
    public MediaReportUtil.MediaUploadListener videoUploadListener = new MediaReportUtil.MediaUploadListener() {
        @Override
        public void onSuccess(final Uri sourceUri, final String cdnpath, final String name) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewInvalid()) return;
                        // The video result keeps cdnpath as its path and uses type 12.
                        ReportEvidence evidence = new ReportEvidence(sourceUri, 1, 12);
                        evidence.setName(name);
                        evidence.setPath(cdnpath);
                        view.showEvidenceError(evidence, null);
                    }
                });
            }
        }

        @Override
        public void onProgress(Uri source, int progress) {
        }

        @Override
        public void onFailure(final int errCode, final Uri source, final String fileName) {
            LogHelper.d("LiveReportUtil", "upload video failed errorCode = " + errCode + ", sourceUri = " + source + ", reason = " + fileName);

            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isViewInvalid()) return;
                    ReportEvidence evidence = new ReportEvidence(source, 3, 12);
                    String title = AppState.getApplication().getString(R.string.report_upload_fail);
                    String message = title;
                    // Only error code 3 selects the video-specific message, formatted with 10;
                    // other codes show the generic text.
                    if ((errCode == 3)) {
                        message = AppState.getApplication().getString(R.string.report_video_fail, 10);
                    }
                    view.showEvidenceError(evidence, message);
                }
            });
        }
    };

    /**
     * requestStoragePermission uses request code 123 when isCamera is true and 125 when it is
     * false. When the permissions are held, the matching flag goes back to the view. A missing
     * permission or an unknown code goes to onPermissionsDenied.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (125 == requestCode) {
            if (!PermissionUtil.lacksPermissions(permissions)) {
                view.setStoragePermissionGranted(false);
            } else {
                view.onPermissionsDenied(permissions);
            }
        } else if (123 == requestCode) {
            if (!PermissionUtil.lacksPermissions(permissions)) {
                view.setStoragePermissionGranted(true);
            } else {
                view.onPermissionsDenied(permissions);
            }
        } else {
            view.onPermissionsDenied(permissions);
        }
    }

    /**
     * Submit is disabled before the picker opens and is turned back on only through enableSubmit.
     */
    public void openImagePicker(Fragment fragment) {
        view.setSubmitEnabled(false);
        MediaReportUtil.pickImage(fragment);
    }

    public void openVideoPicker(Fragment fragment) {
        view.setSubmitEnabled(false);
        MediaReportUtil.pickVideo(fragment);
    }

    /**
     * Removes entries whose Uri string equals that of the given evidence; a null evidence or an
     * empty list returns at once.
     */
    public void removeEvidence(ReportEvidence evidence) {
        if (evidence == null) {
            return;
        }
        if (evidenceList.size() <= 0) {
            return;
        }
        for (int i = 0; i < evidenceList.size(); i++) {
            ReportEvidence p = evidenceList.get(i);
            Uri uri = evidence.getUri();
            if (uri == null) {
                continue;
            }

            if (TextUtils.equals(p.getUri().toString(), uri.toString())) {
                evidenceList.remove(p);
            }
        }
    }

    /**
     * New evidence starts with status 2 (uploading) and type 11. A null Uri adds nothing, but
     * submit is still disabled.
     */
    public void addImage(Uri pickedImage) {
        if (pickedImage != null) {
            ReportEvidence evidence = new ReportEvidence(pickedImage, 2, 11);

            addEvidence(evidence, pickedImage);
        }

        view.setSubmitEnabled(false);
    }

    /**
     * The duplicate check runs only when the list is not empty. On a repeated Uri string it shows
     * the repeat error and returns before adding, showing or uploading. Otherwise the entry is
     * appended and shown, and upload is disabled. The upload then starts by type: 11 uses the
     * image listener, 12 the video listener, and any other type starts nothing.
     */
    public final void addEvidence(ReportEvidence report, Uri pickedImage) {

        if (evidenceList.isEmpty()) {
            evidenceList.add(report);
        } else {
            for (int i = 0; i < evidenceList.size(); i++) {
                ReportEvidence d = evidenceList.get(i);
                if (d == null) {
                    continue;
                }

                if (TextUtils.equals(d.getUri().toString(), pickedImage.toString())) {
                    view.showError(getStringById(R.string.report_file_repeat));
                    return;
                }
            }

            evidenceList.add(report);
        }
        view.showEvidence(report);

        view.setUploadEnabled(false);

        if (report.getType() == 11) {
            MediaReportUtil.onImageSelected(pickedImage, imageUploadListener);
        } else if (report.getType() == 12) {
            MediaReportUtil.onVideoSelected(pickedImage, videoUploadListener);
        }
    }

    /**
     * Returns true as soon as any entry has status 2 (uploading); a null or empty list gives
     * false.
     */
    public boolean hasVideoEvidence(List<ReportEvidence> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return false;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getStatus() == 2) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds the EditText's rectangle from its window position and size, and returns true when the
     * event's x,y falls outside it. For example, a view at (10,20) sized 100x40 spans to (110,60),
     * so a touch at (120,30) is outside. Views that are not EditText always give false.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            Rect rect = new Rect(left, top, right, bottom);
            return !rect.contains((int) event.getX(), (int) event.getY());
        }
        return false;
    }

    /**
     * Logs and returns an empty string if the resource lookup throws.
     */
    public String getStringById(int id) {
        try {
            return AppState.getApplication().getString(id);
        } catch (Exception e) {
            LogHelper.d(TAG, e.toString());
        }
        return "";
    }

    public void addVideo(Uri pickedVideo) {
        if (pickedVideo != null) {
            ReportEvidence evidence = new ReportEvidence(pickedVideo, 2, 12);

            addEvidence(evidence, pickedVideo);
        }

        view.setSubmitEnabled(false);
    }

    /**
     * Shows loading, then submits with this presenter as the callback, so the result returns
     * through onSuccess or onFailure.
     */
    public void submit(HashMap<String, String> params) {
        view.showLoading(true);
        model.submitReport(params, this);
    }

    /**
     * While a submit or upload is in progress, this only disables submit and hides loading;
     * otherwise it closes the view.
     */
    public void onSubmitClicked() {
        if (view.isSubmitInProgress() || view.isUploadInProgress()) {
            view.setSubmitEnabled(false);
            view.showLoading(false);
        } else {
            view.close();
        }
    }

    public void enableSubmit() {
        view.setSubmitEnabled(true);
    }

    /**
     * Sends a kewl_report_sh event at once. The byte argument is stored under the key result, next
     * to the current user id and the given buid.
     */
    public void recordReportStat(int id, int act, byte isVideo, String buid) {
        BatchEvent event = new BatchEvent("kewl_report_sh");
        event.setReportNow(true);
        event.putInt("kid", id);
        event.putInt("act", act);
        event.putByte("result", isVideo);
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putString("buserid2", buid);
        event.send();
    }

    /**
     * Posts only when info is present, is status zero or recording, and a reason is given. It
     * sends the value of getCodeC together with the reason id.
     */
    public void reportBadBroadcast(VideoDataInfo info, ReportModel.ReportReason reason) {
        if (info == null || !(info.isStatusZero() || info.isRecording()) || reason == null) {
            return;
        }
        new PostALGDataUtil().postBadBroadcase(info.getCodeC(), reason.getId());
    }

    public void recordLiveReport(String buid, String vid, String mmId, int source, int act) {
        BatchEvent event = new BatchEvent("lm_report");
        event.setReportNow(true);
        event.putString("b_uid", buid);
        event.putInt("act", act);
        event.putString("vid", vid);
        event.putString("uid", UserSession.getInstance().getUserId());
        event.putString("mm_id", mmId);
        event.putInt("source", source);
        event.send();
    }

    /**
     * If storage permission is missing, requests it with code 123 for camera use and 125
     * otherwise; the answer arrives in onRequestPermissionsResult. If it is already held, reports
     * the flag to the view at once. A null activity does nothing.
     */
    public void requestStoragePermission(Activity activity, boolean isCamera) {
        if (activity == null) {
            return;
        }
        if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
            PermissionUtil.requestPermission(activity, PermissionUtil.PERMISSIONS_STORAGE,
                    isCamera ? 123 : 125);
        } else {
            view.setStoragePermissionGranted(isCamera);
        }
    }

    /**
     * Resets the status to 2 (uploading) on the same object, shows it and restarts the upload.
     * Type 11 takes the image path and every other type takes the video path.
     */
    public void retryUpload(ReportEvidence evidence) {
        if (evidence == null) {
            return;
        }

        view.setUploadEnabled(false);
        if (evidence.getType() == 11) {
            evidence.setStatus(2);
            view.showEvidenceError(evidence, null);
            MediaReportUtil.onImageSelected(evidence.getUri(), imageUploadListener);
        } else {
            evidence.setStatus(2);
            view.showEvidenceError(evidence, null);
            MediaReportUtil.onVideoSelected(evidence.getUri(), videoUploadListener);
        }
    }

    /**
     * Reached from the model's request callback; it posts to the main thread, then hides loading
     * and reports success if the view is still valid.
     */
    @Override
    public void onSuccess() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isViewInvalid()) return;
                    view.showLoading(false);
                    view.onSubmitSuccess();
                }
            });
        }
    }

    @Override
    public void onFailure() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isViewInvalid()) return;
                    view.showLoading(false);
                    view.onSubmitFailure();
                }
            });
        }
    }

    public List<ReportModel.ReportReason> getReasons(boolean b) {
        return model.getReasons(b);
    }
}
