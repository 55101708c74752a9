/*
 * Shows a full-screen report form where the user picks one reason tag, may type a description,
 * attaches image or video evidence, and then submits. The fragment is the view for a
 * ReportPresenter, which it creates in onViewCreated and releases on dismiss. The presenter
 * supplies the reason list and strings, runs pickers, permissions and uploads, and calls back
 * through the ReportView methods. Callers should set the target through setArguments,
 * setCommentMode, setCallback and setExtraJson before the view is created, because initData and
 * the statistics calls read those fields then. setUploadEnabled is the only place that enables or
 * disables the submit button, and buildParams turns the form state into the request map on submit.
 */
package com.app.user.dialog.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.BaseDialogFra;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.CMSVideoShotUploader;
import com.app.util.PermissionUtil;
import com.app.view.AutoRtlImageView;
import com.app.view.FlowTagLayout;
import com.app.view.OnTagSelectListener;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.report.ReportEvidence;
import app.report.ReportModel;
import app.report.ReportPresenter;
import app.report.ReportReasonAdapter;
import app.report.ReportView;
import app.report.SuccessCallback;
import app.user.session.UserSession;
import app.dialog.ManagedDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ReportView so the presenter can drive the form, and routes every clickable view of
 * the layout through the single onClick method.
 */
public class ReportAndAppealDialog extends BaseDialogFra implements ReportView, View.OnClickListener {

    public static final String TAG = ReportAndAppealDialog.class.getName();
    /**
     * Set only by setArguments, where it becomes true for report type 2; it selects which reason
     * list the presenter returns.
     */
    public boolean isLiveRoom = false;
    public TextView titleView;
    public RoundImageView avatarView;
    public TextView nameView;
    public TextView idView;
    public FlowTagLayout tagLayout;
    public EditText descInput;
    public RecyclerView imageList;
    public TextView listDescView;
    public TextView submitButton;
    /**
     * Built in onCreateDialog; the touch override reads this field back to find the currently
     * focused view.
     */
    public ManagedDialog contentDialog;
    /**
     * Inflated once in onCreateView and then kept, so a recreated view reuses the same hierarchy
     * and initView runs only the first time.
     */
    public View rootView4;
    public View loadingView;
    /**
     * Overlay holding the image, video and cancel choices; isUploadInProgress reports whether it
     * is visible.
     */
    public View choseLayout;
    public Context context;
    public String vid;
    public String uid;
    /**
     * Numeric target code from setArguments; it picks the title, the default avatar, the extra id
     * and the statistics code.
     */
    public int reportType;
    public ImageVideoAdapter imageAdapter;
    public String extend;
    public VideoDataInfo videoInfo;
    public AccountInfo userInfo;
    public int sourceType;
    public TextView inputCountView;
    public View inputLayout;
    public SuccessCallback callback;
    /**
     * Optional JSON object text that buildParams parses and extends; when it is empty, a fresh
     * object is started instead.
     */
    public String extraJson = "";
    public String textList;
    public ReportPresenter reportPresenter;
    /**
     * Indices reported by the tag layout; the first index selects the reason, and whether the list
     * is empty drives the submit button after evidence errors.
     */
    public List<Integer> selectedTags = new ArrayList<>();
    public List<ReportModel.ReportReason> reasonItems;
    public ReportModel.ReportReason selectedReason;

    /**
     * True only while the reason checked in the tag listener is the "other" item; setUploadEnabled
     * then also demands non-blank description text.
     */
    public boolean requireReason = false;

    /**
     * Keeps the context used for adapters, animations and toasts, and for the Activity casts when
     * asking for permissions.
     */
    public ReportAndAppealDialog(Context c) {
        context = c;
    }

    /**
     * Recomputes the selected reason and the submit state each time the checked tags change.
     */
    public OnTagSelectListener tagSelectListener = new OnTagSelectListener() {
        @Override
        public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
            selectedTags = selectedList;
            // Enables submit as soon as any tag is checked; the branches below may narrow this.
            setUploadEnabled(!selectedList.isEmpty());
            if (!selectedList.isEmpty()) {
                reasonItems = reportPresenter.getReasons(isLiveRoom);
                if (reasonItems != null && !reasonItems.isEmpty()) {
                    // The first selected index is used directly as an index into the reason list,
                    // so the adapter order built in initData must match the order from getReasons.
                    selectedReason = reasonItems.get(selectedList.get(0));
                    // the "other" reason needs a written description before it can be submitted
                    setRequireReason(selectedReason.getLabelRes() == R.string.report_dialog_item_9);

                    // With the "other" reason, submit stays off until the trimmed description is
                    // non-empty; for example, typing only spaces keeps the button disabled.
                    if (selectedReason.getLabelRes() == R.string.report_dialog_item_9) {
                        if (descInput != null) {
                            String desc = descInput.getText().toString().trim();
                            setUploadEnabled(!TextUtils.isEmpty(desc));
                        }
                    } else {
                        setUploadEnabled(true);
                    }
                }

            } else {
                // Clearing every tag also drops the description requirement and restores the plain
                // hint; setUploadEnabled(false) has already run above.
                setRequireReason(false);
            }
        }
    };

    /**
     * Fills the header, the reason tags, the evidence list and the title. It is called from
     * onViewCreated after the presenter is created, because it calls getReasons on that presenter.
     */
    public final void initData() {
        if (userInfo != null) {
            // Report type 10 falls back to the group avatar; every other type falls back to the
            // default user icon.
            avatarView.displayImage(userInfo.face, reportType == 10 ? R.drawable.default_group_avatar : R.drawable.default_icon);
            nameView.setText(userInfo.nickname);
            if (!TextUtils.isEmpty(userInfo.shortId)) {
                idView.setText("ID: " + userInfo.shortId);
            }
        }
        // Starts disabled because no tag is checked yet.
        setUploadEnabled(false);
        reasonItems = reportPresenter.getReasons(isLiveRoom);

        if (tagLayout != null) {
            ReportReasonAdapter reasonAdapter = new ReportReasonAdapter(reasonItems, context);
            tagLayout.setAdapter(reasonAdapter);
            reasonAdapter.notifyDataSetChanged();
        }

        if (imageList != null) {
            // The adapter reports add, remove and retry taps back through imageListener.
            imageAdapter = new ImageVideoAdapter(context, imageListener);
            imageList.setAdapter(imageAdapter);
        }

        if (titleView != null) {
            // Comment mode overrides the title that reportType would otherwise choose.
            if (isCommentReport) {
                titleView.setText(R.string.report_comment);
            } else {
                titleView.setText(getTitleRes(reportType));
            }
        }
    }

    /**
     * Looks up every view of the inflated layout and wires the listeners. It needs rootView4 to be
     * inflated, and initData and setUploadEnabled rely on the fields it sets.
     */
    public final void initView() {
        titleView = rootView4.findViewById(R.id.center_title);
        rootView4.findViewById(R.id.title_left).setVisibility(View.GONE);
        rootView4.findViewById(R.id.title_right).setVisibility(View.GONE);
        TextView tv = rootView4.findViewById(R.id.title_text);
        tv.setText(getString(R.string.report));
        rootView4.findViewById(R.id.left_area).setOnClickListener(this);
        AutoRtlImageView leftImageView = rootView4.findViewById(R.id.img_left);
        leftImageView.setMirrored(false);
        avatarView = rootView4.findViewById(R.id.report_user_img);
        nameView = rootView4.findViewById(R.id.report_user_name);
        idView = rootView4.findViewById(R.id.report_user_id);
        tagLayout = rootView4.findViewById(R.id.report_tag);
        descInput = rootView4.findViewById(R.id.report_desc);
        imageList = rootView4.findViewById(R.id.report_list);
        listDescView = rootView4.findViewById(R.id.report_list_desc);
        submitButton = rootView4.findViewById(R.id.report_btn);
        loadingView = rootView4.findViewById(R.id.loading_view);
        choseLayout = rootView4.findViewById(R.id.layout_chose);
        View choseImage = rootView4.findViewById(R.id.report_chose_image);
        View choseVideo = rootView4.findViewById(R.id.report_chose_video);
        View choseCancel = rootView4.findViewById(R.id.report_chose_cancel);
        inputCountView = rootView4.findViewById(R.id.report_input_count);
        inputLayout = rootView4.findViewById(R.id.report_input);
        // Starts with one column while the list holds only the add tile; showEvidence switches it
        // to three columns once evidence arrives.
        imageList.setLayoutManager(new GridLayoutManager(context, 1));
        descInput.addTextChangedListener(textWatcher);
        tagLayout.setTagCheckedMode(1);
        // Tag changes reach tagSelectListener, which picks the reason and updates the submit
        // state.
        tagLayout.setOnTagSelectListener(tagSelectListener);
        tagLayout.isAutoFlip(false);

        submitButton.setOnClickListener(this);
        submitButton.setTextColor(Color.WHITE);
        choseLayout.setOnClickListener(this);
        choseImage.setOnClickListener(this);
        choseVideo.setOnClickListener(this);
        choseCancel.setOnClickListener(this);
    }

    /**
     * Keeps the character counter, the 200-character limit and, when a description is required,
     * the submit state in step with the text.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            int textSize = s.length();
            setInputCountVisible(textSize > 0);
            // Typing toggles submit only while the "other" reason is selected; otherwise the
            // button state set by the tag listener is left alone.
            if (requireReason) {
                setUploadEnabled(textSize > 0);
            }
            // The counter text is updated only up to 200 characters; longer text is trimmed below
            // and re-enters this method at the limit.
            if (textSize <= 200 && inputCountView != null) {
                inputCountView.setText("(" + textSize);
            }
            // limit the description to 200 characters
            // Only the inserted characters past 200 are deleted, from the end of the inserted run.
            // setText fires this watcher again with the shortened text, and the caret is then
            // moved to the end.
            if (textSize > 200) {
                Editable editable = descInput.getText();
                // For example, pasting 10 characters at position 195 into 195 existing characters
                // gives textSize 205, start 195 and count 10, so the range from max(0, 205 - 5) =
                // 200 to 205 is deleted and only the first 5 pasted characters are kept.
                editable.delete(Math.max(0, start + count - (textSize - 200)), start + count);
                descInput.setText(editable);
                editable = descInput.getText();
                descInput.setSelection(editable.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * True while the chooser overlay is showing; false before initView has found the overlay.
     */
    @Override
    public boolean isUploadInProgress() {
        return choseLayout != null && choseLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * True while the loading view is visible, which showLoading controls.
     */
    @Override
    public boolean isSubmitInProgress() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showEvidence(ReportEvidence file) {
        if (file != null && imageAdapter != null && listDescView != null && imageList != null && context != null) {
            imageAdapter.addMedia(file);
            if (imageAdapter.getItemCount() > 0 && listDescView != null && listDescView.getVisibility() == View.VISIBLE) {
                listDescView.setVisibility(View.GONE);
                imageList.setLayoutManager(new GridLayoutManager(context, 3));
            }
        }
    }

    @Override
    public void setStoragePermissionGranted(boolean isVideo) {
        if (isVideo) {
            reportPresenter.openVideoPicker(this);
        } else {
            reportPresenter.openImagePicker(this);
        }
    }

    @Override
    public void showError(String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            ToastUtils.showToastFromText(context, message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showEvidenceError(ReportEvidence file, String error) {
        if (imageAdapter != null) {
            imageAdapter.updateMedia(file);
        }

        if (file != null) {
            if (file.getStatus() == 1) {
                reportPresenter.recordReportStat(sourceType, 4, (byte) 0, uid);
            } else if (file.getStatus() == 3) {
                if (!TextUtils.isEmpty(error)) {
                    // Uses the application context, so the toast does not depend on this dialog's
                    // context.
                    ToastUtils.showToastFromText(AppState.getApplication(), error, Toast.LENGTH_SHORT);
                }
            }
        }

        // Re-evaluates submit from whether any tag is checked; setUploadEnabled can still keep the
        // button off for video evidence or a missing required description.
        setUploadEnabled(!selectedTags.isEmpty());
    }

    @Override
    public void close() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.showToastFromRes(AppState.getApplication(), R.string.report_submit, Toast.LENGTH_SHORT);
        if (callback != null) {
            callback.success(null);
        }
        reportPresenter.reportBadBroadcast(videoInfo, selectedReason);
        // Stage 3 follows the stage 1 call in onViewCreated and the stage 2 call in onClick.
        reportPresenter.recordLiveReport(uid, vid, getExtraId(reportType), mapReportType(reportType), 3);
        dismissAllowingStateLoss();
    }

    /**
     * Only report type 13 sends the target's shortId, and this reads userInfo, so setArguments
     * must have been given a user for that type.
     */
    public final String getExtraId(int reportType) {
        return reportType == 13 ? userInfo.shortId : "";
    }

    /**
     * Maps the report type to the code used for live report statistics.
     */
    public final int mapReportType(int reportType) {
        // Comment reports always use code 2, whatever the reportType.
        if (isCommentReport) {
            return 2;
        }
        int code;
        // For example, reportType 10 gives 4 and reportType 2 gives 1; types not listed here, such
        // as 3 or 7, give -1.
        switch (reportType) {
            case 2:
                code = 1;
                break;
            case 1:
                code = 3;
                break;
            case 10:
                code = 4;
                break;
            case 8:
                code = 5;
                break;
            case 11:
                code = 6;
                break;
            case 13:
                code = 7;
                break;
            case 14:
                code = 8;
                break;
            default:
                code = -1;
                break;
        }
        return code;
    }

    @Override
    public void onSubmitFailure() {
        ToastUtils.showToastFromRes(AppState.getApplication(), R.string.report_fail, Toast.LENGTH_SHORT);
        reportPresenter.recordReportStat(sourceType, 2, (byte) 1, uid);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        if (choseLayout != null && context != null) {
            if (enabled) {
                Animation at = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                at.setDuration(150);
                choseLayout.setAnimation(at);
                at.start();
                choseLayout.setVisibility(View.VISIBLE);
            } else {
                choseLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPermissionsDenied(String[] permissions) {
        if (context instanceof Activity) {
            PermissionUtil.showMissingPermissionDialog((Activity) context, permissions, false, 291, null);
        }
    }

    @Override
    public void setUploadEnabled(boolean isEnabled) {
        boolean isEnable = isEnabled;
        if (submitButton != null) {
            // Reading descInput is safe here because a non-null submitButton means initView has
            // already run.
            if (requireReason && TextUtils.isEmpty(descInput.getText().toString().trim())) {
                isEnable = false;
            }
            List<ReportEvidence> medias = null;
            boolean hasVideo = false;
            if (imageAdapter != null) {
                medias = imageAdapter.getItems();
                // Any video evidence blocks submission, whatever tag or description is present.
                hasVideo = reportPresenter.hasVideoEvidence(medias);
            }
            if (hasVideo) {
                isEnable = false;
            }
            if (isEnable) {
                // The background drawable changes together with the enabled flag, so the look
                // always matches whether the button can be pressed.
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.bg_rating_positive_btn);
            } else {
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.bg_rating_negative_btn);
            }
        }
    }

    /**
     * Handles taps on the evidence tiles and keeps the adapter and the presenter's evidence in
     * step.
     */
    public ImageVideoAdapter.ActionListener imageListener = new ImageVideoAdapter.ActionListener() {
        @Override
        public void onAddClick() {
            // Tapping the add tile goes through the presenter rather than showing the chooser
            // overlay directly.
            reportPresenter.enableSubmit();
        }

        @Override
        public void onBadgeClick(ReportEvidence info) {
            if (imageAdapter != null && info != null) {
                // The item is removed from both the adapter and the presenter, so the displayed
                // tiles and the uploaded evidence do not drift apart.
                imageAdapter.removeMedia(info);
                reportPresenter.removeEvidence(info);
                // When the first remaining item has status 0, the hint text and the single-column
                // grid are restored, undoing what showEvidence did.
                ReportEvidence lastMedia = imageAdapter.getItems().get(0);
                if (lastMedia != null && lastMedia.getStatus() == 0
                        && listDescView != null && imageList != null && context != null) {
                    listDescView.setVisibility(View.VISIBLE);
                    imageList.setLayoutManager(new GridLayoutManager(context, 1));
                }
            }
        }

        @Override
        public void onRetryClick(ReportEvidence info) {
            // The retry is recorded under the same statistic stage as a newly picked image or
            // video.
            reportPresenter.retryUpload(info);
            reportPresenter.recordReportStat(sourceType, 3, (byte) 0, uid);
        }
    };

    /**
     * Builds the submit request: the sender and target ids, the type, the reason label, extend,
     * the comma-joined evidence paths, the optional textlist, and desctext as a JSON string.
     */
    public final HashMap<String, String> buildParams() {
        StringBuilder urlStr = new StringBuilder();
        if (imageAdapter != null) {
            List<ReportEvidence> list = imageAdapter.getMediaItems();
            for (int i = 0; i < list.size(); i++) {
                ReportEvidence evidence = list.get(i);
                if (evidence != null && !TextUtils.isEmpty(evidence.getPath())) {
                    urlStr.append(evidence.getPath());
                    // Items with an empty path are skipped, so a comma may already have been
                    // written after the last kept path; it is removed below.
                    if (i != list.size() - 1) {
                        urlStr.append(",");
                    }
                }
            }
        }

        HashMap<String, String> params = new HashMap<>();
        // tuid is the signed-in user's id from the session, while uid is the report target passed
        // to setArguments.
        params.put("tuid", UserSession.getInstance().getUserId());
        params.put("uid", uid);
        params.put("vid", vid);
        params.put("type", "" + reportType);
        if (selectedReason != null) {
            // The reason is sent as its label text resolved by the presenter, not as an index.
            String content = reportPresenter.getStringById(selectedReason.getLabelRes());
            params.put("content", content);
        }
        params.put("extend", extend);

        String url = urlStr.toString();
        if (!TextUtils.isEmpty(url)) {
            // For example, the paths a, b and an empty path build "a,b,", which is trimmed to
            // "a,b".
            if (url.endsWith(",")) {
                url = url.substring(0, url.length() - 1);
            }
            params.put("url", url);
        }

        if (!TextUtils.isEmpty(textList)) {
            params.put("textlist", textList);
        }

        // desctext is built when there is any raw description text or when extraJson is set; the
        // custom_reason key is added below only for non-blank text.
        if ((descInput != null && !TextUtils.isEmpty(descInput.getText())) || !TextUtils.isEmpty(extraJson)) {
            try {
                JSONObject jsonObject;
                if (!TextUtils.isEmpty(extraJson)) {
                    jsonObject = new JSONObject(extraJson);
                } else {
                    jsonObject = new JSONObject();
                }
                if (descInput != null && !TextUtils.isEmpty(descInput.getText().toString().trim())) {
                    jsonObject.put("custom_reason", descInput.getText().toString().trim());
                }

                if (!TextUtils.isEmpty(jsonObject.toString())) {
                    params.put("desctext", jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return params;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 125) {
                Uri uri = data.getData();
                reportPresenter.addImage(uri);
                reportPresenter.recordReportStat(sourceType, 3, (byte) 0, uid);
            } else if (requestCode == 123) {
                Uri uri = data.getData();
                reportPresenter.addVideo(uri);
                reportPresenter.recordReportStat(sourceType, 3, (byte) 0, uid);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_area) {
            dismissAllowingStateLoss();
        } else if (id == R.id.report_btn) {
            // Submission needs a selected reason whose label text resolves to something non-empty;
            // otherwise the tap does nothing.
            if (selectedReason == null) {
                return;
            }
            String content = reportPresenter.getStringById(selectedReason.getLabelRes());
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // The request is handed to the presenter, then the stage 2 statistics are recorded and
            // CMSVideoShotUploader is called with the target uid and the same label text.
            reportPresenter.submit(buildParams());
            reportPresenter.recordReportStat(sourceType, 2, (byte) 2, uid);
            reportPresenter.recordLiveReport(uid, vid, getExtraId(reportType), mapReportType(reportType), 2);
            CMSVideoShotUploader.work(uid, reportPresenter.getStringById(selectedReason.getLabelRes()));
        } else if (id == R.id.layout_chose || id == R.id.report_chose_cancel) {
            // Tapping the overlay background or the cancel button hides the chooser.
            setSubmitEnabled(false);
        } else if (id == R.id.report_chose_image) {
            // Picking needs an Activity context; the chooser is hidden, and after permission is
            // granted the presenter calls back into setStoragePermissionGranted with false for
            // images.
            if (context instanceof Activity) {
                setSubmitEnabled(false);
                reportPresenter.requestStoragePermission((Activity) context, false);
            }
        } else if (id == R.id.report_chose_video) {
            if (context instanceof Activity) {
                setSubmitEnabled(false);
                reportPresenter.requestStoragePermission((Activity) context, true);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentDialog = new ManagedDialog(context, R.style.liveMemberDialog) {
            @Override
            public void onBackPressed() {
                // Back is handed to the presenter instead of the default dismissal, because super
                // is not called.
                if (reportPresenter != null) {
                    reportPresenter.onSubmitClicked();
                }
            }

            @Override
            public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
                // Before the dialog or the context is available, touches take the default path.
                if (contentDialog == null || context == null) {
                    return super.dispatchTouchEvent(event);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // hide the soft keyboard when touching outside the focused input
                    View v = contentDialog.getCurrentFocus();
                    // When a press lands outside the focused edit text, the keyboard is hidden,
                    // and the press is still dispatched normally.
                    if (reportPresenter.isTouchOutsideEditText(v, event)) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null && v != null && v.getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                    return super.dispatchTouchEvent(event);
                } else {
                    // Other actions go straight to the window and fall back to the dialog's own
                    // onTouchEvent when nothing consumes them.
                    final Window win = contentDialog.getWindow();
                    if (win != null && win.superDispatchTouchEvent(event)) {
                        return true;
                    }
                }
                return onTouchEvent(event);
            }
        };
        // Neither outside touches nor the back key close the dialog; it closes through the left
        // title area, close(), or a successful submit.
        contentDialog.setCanceledOnTouchOutside(false);
        contentDialog.setCancelable(false);
        contentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = contentDialog.getWindow();
        if (window != null) {
            // Removes the decor padding and sets both dimensions to MATCH_PARENT, so the layout
            // covers the whole screen.
            window.getDecorView().setPaddingRelative(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return contentDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and initialises only once, keeping the same views and listeners when
        // onCreateView runs again.
        if (rootView4 == null) {
            rootView4 = inflater.inflate(R.layout.dialog_linkv_report_layout,
                    container, false);
            initView();
        }
        return rootView4;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reportPresenter = new ReportPresenter(this);
        reportPresenter.recordReportStat(sourceType, 1, (byte) 0, uid);
        reportPresenter.recordLiveReport(uid, vid, getExtraId(reportType), mapReportType(reportType), 1);
        initData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (reportPresenter != null) {
            reportPresenter.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        reportPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Stores the report target for later use by initData, buildParams and the statistics calls;
     * isLiveRoom is derived from report_type being 2.
     */
    public void setArguments(AccountInfo user, boolean liveRoom, String vid, String uid, int report_type, String extend, VideoDataInfo video, int sourceType, String textList) {
        userInfo = user;
        isLiveRoom = report_type == 2;
        this.vid = vid;
        this.uid = uid;
        reportType = report_type;
        this.extend = extend;
        this.videoInfo = video;
        this.sourceType = sourceType;
        this.textList = textList;
    }

    public boolean isCommentReport = false;

    /**
     * Comment mode changes the title in initData and forces statistics code 2, so it must be set
     * before the view is created.
     */
    public void setCommentMode(boolean isComment) {
        this.isCommentReport = isComment;
    }

    public void setCallback(SuccessCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the text exactly as given; buildParams parses it as a JSON object when building
     * desctext.
     */
    public void setExtraJson(String extraJson) {
        if (!TextUtils.isEmpty(extraJson) && extraJson.length() == 2 && extraJson.startsWith("{") && extraJson.endsWith("}")) {

        }
        this.extraJson = extraJson;
    }

    /**
     * Shows or hides the container that holds the character counter.
     */
    public void setInputCountVisible(boolean visible) {
        if (inputLayout != null) {
            inputLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the flag that setUploadEnabled checks and switches the hint to the version with the
     * required suffix. It reads strings through the presenter, so it can only be used after
     * onViewCreated.
     */
    public void setRequireReason(boolean value) {
        requireReason = value;
        if (descInput != null) {
            if (value) {
                String hintDes = reportPresenter.getStringById(R.string.report_dialog_input_hint);
                String requireStr = reportPresenter.getStringById(R.string.login_edit_profile_required);
                descInput.setHint(hintDes + "(" + requireStr + ")");
            } else {
                descInput.setHint(R.string.report_dialog_input_hint);
            }
        }
    }

    /**
     * Unknown types share the case 1 branch and get the user title. For example, 13 shares the
     * dynamic title with 3, while 14 gets the comment title.
     */
    public int getTitleRes(int reportType) {
        switch (reportType) {
            default:
            case 1:
                return R.string.report_user;
            case 2:
                return R.string.report_live_room;
            case 3:
            case 13:
                return R.string.report_dynamic;
            case 6:
                return R.string.report_user;
            case 7:
            case 8:
                return R.string.report_message;
            case 10:
                return R.string.report_group;
            case 14:
                return R.string.report_comment;

        }
    }
}
