/*
 * Builds the appeal form: an email field, a dispute text limited to 400 characters and an optional
 * grid of images to upload. initData reads the arguments from newInstance and maps the appeal
 * source to a forbid type, and initView wires the views, text watchers and upload adapter. To add
 * an image, the first taps show a tips dialog until it is accepted, and later taps open a picker.
 * Its result comes back through the host activity to onActivityResult, and CropHelper then calls
 * onPhotoCropped or onCompressed, which add the URI to imageUris and the adapter. Submitting
 * checks the email, compresses each image, sends a LiveApi.AppealRequest and on success gives the
 * appeal id and forbid reason to the listener. Each stage reports a numbered action through
 * reportAction.
 */
package com.app.user.login.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.UpLiveActivity;
import com.app.livesdk.R;
import com.app.user.account.UserForbidBO;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.fra.BaseFra;
import com.app.user.login.view.adapter.AppealUploadImageAdapter;
import com.app.user.login.view.ui.EmailAutoCompleteTextView;
import com.app.util.UserUtils;

import app.config.ServerUrls;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.net.callback.ResultCallback;
import app.user.session.LiveApi;
import analytics.event.BatchEvent;

import java.util.ArrayList;
import java.util.List;

import org.nordaza.android.library.CropHandler;
import org.nordaza.android.library.CropHelper;
import org.nordaza.android.library.CropParams;

public class UserAppealFragment extends BaseFra
        implements View.OnClickListener, CropHandler {
    /**
     * Set only by newInstance and not kept in the arguments, so a fragment the system recreates
     * has a null listener, and every call site checks for null.
     */
    private AppealListener listener;
    private View      rootView;
    private EmailAutoCompleteTextView emailInput;
    private EditText disputeEdit;
    private TextView  okButton;
    private TextView  textLengthView;
    private TextView legalTitleView;

    private TextView legalContentView;
    private TextView emailTitleView;
    private TextView imageCountView;
    private ProgressBar progressBar;
    private RecyclerView posterList;
    private AppealUploadImageAdapter uploadAdapter;

    /**
     * String forms of the picked image URIs, without duplicates. Each one is compressed and sent
     * on submit.
     */
    private List<String> imageUris;
    /**
     * Latest texts seen by the two watchers. Both stay null until their field first changes, and
     * changeListener reads them.
     */
    private String contentText;
    private String emailText;
    private UserForbidBO forbidBo;
    private ImageView closeImage;
    private ConstraintLayout uploadRoot;

    private BaseActivity hostActivity;

    /**
     * Becomes true only when the tips dialog returns 1. Until then, tapping add shows the tips
     * instead of the picker.
     */
    private boolean tipsShown;
    /**
     * Stops a second picker from opening. Only the picker dialog's callback clears it.
     */
    private boolean pickingImage;
    /**
     * Set in onCreate when the host is an UpLiveActivity. Its negation is passed to the picker
     * dialog.
     */
    private boolean fromUpLive = false;

    private String disputeText;
    private String email;
    /**
     * Code sent with the appeal, derived from appealFrom in initData.
     */
    private int forbidType;
    private int appealFrom;
    private boolean showImage;
    private String videoId;

    private CropParams cropParams;

    public UserAppealFragment() {
        imageUris = new ArrayList<>();
        tipsShown = false;
        pickingImage = false;
    }

    /**
     * The listener is stored on the instance directly, and everything else goes into the argument
     * Bundle.
     */
    public static UserAppealFragment newInstance(UserForbidBO forbidBo, int appealFrom, boolean showImage, String videoId, AppealListener listener) {
        final Bundle arg = new Bundle();
        UserAppealFragment fragment = new UserAppealFragment();
        fragment.listener = listener;
        arg.putParcelable(UserAppealActivity.EXTRA_FORBID_DATA, forbidBo);
        arg.putInt(UserAppealActivity.EXTRA_APPEAL_FROM, appealFrom);
        arg.putBoolean(UserAppealActivity.EXTRA_SHOW_IMAGE, showImage);
        arg.putString(UserAppealActivity.EXTRA_VIDEO_ID, videoId);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Every result, whatever its request code, is passed to CropHelper with this fragment as
        // the handler for its callbacks.
        CropHelper.handleResult(requestCode, resultCode, data, this, 7);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused, and initData and initView run only when it is
        // first inflated.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.dialog_user_appeal, container, false);
            initData();
            initView();
        }
        // Runs on every onCreateView, including when the kept view is reused, so action 3 can be
        // reported more than once.
        reportAction(3);
        return rootView;
    }

    /**
     * With no arguments, every field keeps its default, including appealFrom 0 and forbidType 0.
     */
    private void initData()
    {
        final Bundle arguments = this.getArguments();
        if (arguments == null) {
            return;
        }
        appealFrom = arguments.getInt(UserAppealActivity.EXTRA_APPEAL_FROM, 0);
        forbidBo = arguments.getParcelable(UserAppealActivity.EXTRA_FORBID_DATA);
        showImage = arguments.getBoolean(UserAppealActivity.EXTRA_SHOW_IMAGE, false);
        videoId = arguments.getString(UserAppealActivity.EXTRA_VIDEO_ID, "");

        // Built before initView because the picker dialog and the crop callbacks both read it.
        cropParams = new CropParams(AppState.getApplication());
        // For example, FROM_LIVE_KID (4) maps to 5 and FROM_ACCOUNT_FORBID (1) maps to 3, while
        // FROM_LIVE_STOP (3) and 0 both fall through to 1.
        if (appealFrom == UserAppealActivity.FROM_LIVE_KID) {
            forbidType = 5;
        } else if (appealFrom == UserAppealActivity.FROM_LIVE_FORBID) {
            forbidType = 2;
        } else if (appealFrom == UserAppealActivity.FROM_ACCOUNT_FORBID) {
            forbidType = 3;
        } else {
            forbidType = 1;
        }
    }

    private void initView() {
        emailInput  = rootView.findViewById(R.id.edit_email_account_input);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        disputeEdit = rootView.findViewById(R.id.edit_user_appeal_dis);
        okButton    = rootView.findViewById(R.id.appeal_ok_button);
        textLengthView = rootView.findViewById(R.id.appeal_text_length);
        progressBar = rootView.findViewById(R.id.progress);
        closeImage = rootView.findViewById(R.id.close_img);
        ScrollView scrollView = rootView.findViewById(R.id.scroll_view);
        legalTitleView = rootView.findViewById(R.id.legal_title_tv);
        legalContentView = rootView.findViewById(R.id.legal_content_tv);
        emailTitleView = rootView.findViewById(R.id.appeal_email_title);
        imageCountView = rootView.findViewById(R.id.appeal_image_count);
        TextView uploadDescView = rootView.findViewById(R.id.appeal_upload_desc);
        uploadRoot = rootView.findViewById(R.id.upload_image_root);
        posterList = rootView.findViewById(R.id.appeal_poster_listview);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),4);
        posterList.setLayoutManager(layoutManager);

        // The legal title and text are shown only for an account forbid.
        if (appealFrom != UserAppealActivity.FROM_ACCOUNT_FORBID) {
            legalTitleView.setVisibility(View.GONE);
            legalContentView.setVisibility(View.GONE);
        }

        // Produces the email title followed by the required mark in parentheses.
        emailTitleView.setText(String.format(
                "%s (%s)",
                AppState.getApplication().getString(R.string.appeal_dia_emailtitle),
                AppState.getApplication().getString(R.string.login_edit_profile_required)));

        okButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        disputeEdit.addTextChangedListener(contentWatcher);
        emailInput.addTextChangedListener(emailWatcher);

        if (showImage) {
            uploadRoot.setVisibility(View.VISIBLE);
            reportAction(4);
        } else {
            uploadRoot.setVisibility(View.GONE);
        }

        // hostActivity is already set here because onCreate runs before onCreateView.
        uploadAdapter = new AppealUploadImageAdapter(hostActivity, new AppealUploadImageAdapter.UploadActionListener() {
            @Override
            public void onAddClicked()
            {
                // On result 1 the tips are marked as shown, and result 2 is only reported. Any
                // other result opens the terms link. No result opens the picker; the user must tap
                // add again.
                if (!tipsShown) {
                    Dialog tipsDialog = DialogSdkUtil.getAppealUploadTipsDialog(hostActivity, new ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Object data) {
                            if (resultCode == 1) {
                                tipsShown = true;
                                reportAction(6);
                            } else if(resultCode == 2) {
                                reportAction(7);
                            } else {
                                if (listener != null) {
                                    listener.onLinkClicked(ServerUrls.termsUrl());
                                }
                            }
                        }
                    });
                    tipsDialog.show();
                    reportAction(5);
                } else {
                    if (pickingImage) {
                        //a picker dialog is already open
                        return;
                    }
                    // Set before the dialog is shown, so repeated taps are ignored until its
                    // callback runs.
                    pickingImage = true;
                    final Dialog cameraDialog = DialogSdkUtil.getChangeHeadImageDialog(hostActivity, cropParams, !fromUpLive, new ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Object data) {
                            pickingImage = false;
                        }
                    }, null);
                    cameraDialog.show();
                }
            }

            @Override
            public void onImageClicked(final String imagePath)
            {
                // Option 2 views the image, option 3 removes it, and any other option is ignored.
                // data is unboxed, so it must be an Integer.
                final Dialog selectDialog = DialogSdkUtil.getImageSelectDialog(hostActivity, true, false, new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Object data) {
                        int option = (Integer) data;
                        if (option == 2) {
                            //do view image
                            if (listener != null) {
                                listener.onImageClicked(imagePath);
                            }
                        } else if (option == 3) {
                            removePoster(imagePath);
                        }
                    }
                });
                if (selectDialog != null) {
                    selectDialog.show();
                }
            }
        });

        // The adapter starts with no images; picked images are added later by URI through
        // addImage.
        List<Bitmap> picturesInit = new ArrayList<>();
        uploadAdapter.setImages(picturesInit);
        posterList.setAdapter(uploadAdapter);
    }

    final TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            contentText = s.toString();

            // changeListener is declared further down but is only read when text changes, after
            // construction, so it is already set.
            changeListener.onChange();

            int textCount = s.length();
            // Below 400 the count shows in grey. At 400 or more it shows "400" in red.
            if(textCount < 400) {
                textLengthView.setTextColor(Color.parseColor("#FF333333"));
                textLengthView.setText("" + textCount);
            } else {
                textLengthView.setTextColor(Color.parseColor("#FFFF0000"));
                textLengthView.setText("400");
            }

            // Any characters beyond 400 are cut from the end of the inserted text, leaving 400
            // characters with the cursor at the end. setText re-enters this watcher, which
            // recounts.
            if (s.length() > 400) {
                Editable editable = disputeEdit.getText();
                int excess = editable.length() - 400;
                editable.delete(Math.max(start, start + count - excess), start + count);
                disputeEdit.setText(editable);
                editable = disputeEdit.getText();
                int len = editable.length();
                // The cursor is moved to the end because setText would otherwise leave it at the
                // start.
                disputeEdit.setSelection(len);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    final TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            emailText = s.toString();

            // Each email change re-checks the OK button, just as dispute text changes do.
            changeListener.onChange();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public Activity getCropContext()
    {
        return(this.act);
    }

    @Override
    public CropParams getCropParams()
    {
        return(cropParams);
    }

    /**
     * Launches through the host activity, so the result arrives at the activity and is forwarded
     * here. With no host attached the intent is dropped.
     */
    @Override
    public void handleIntent(Intent intent, int target)
    {
        if(getActivity() != null) {
            getActivity().startActivityForResult(intent, target);
        }
    }

    @Override
    public void onPhotoCropped(Uri uri)
    {
        // When compression is on, the image is added only from onCompressed, so the same image is
        // not added twice.
        if (cropParams.compress) {
            // the image is added in onCompressed instead
            return;
        }
        addImageFromUri(uri);
    }

    @Override
    public void onCompressed(Uri uri)
    {
        addImageFromUri(uri);
    }

    @Override
    public void onCancel()
    {
        // Only shows a toast; pickingImage is reset by the picker dialog's callback, not here.
        ToastUtils.showToastFromText(AppState.getApplication(), "Crop canceled!", Toast.LENGTH_LONG);
    }

    @Override
    public void onFailed(String message)
    {
        ToastUtils.showToastFromText(AppState.getApplication(),"Crop failed: " + message, Toast.LENGTH_LONG);
    }

    /**
     * A null URI only flickers the loading state. The adapter's addImage is called even when the
     * URI is already in imageUris.
     */
    private void addImageFromUri(Uri uri)
    {
        showLoading();
        if (uri == null) {
            hideLoading();
            return;
        }

        if (!imageUris.contains(uri.toString())) {
            imageUris.add(uri.toString());
        }

        uploadAdapter.addImage(uri.toString());

        hideLoading();

        // The shown count is the adapter's item count minus one, except that a count of exactly 3
        // shows 3. For example, 2 shows 1, 3 shows 3 and 4 shows 3.
        int nImageCount = uploadAdapter.getItemCount() != 3 ? uploadAdapter.getItemCount() - 1 : 3;
        imageCountView.setText(nImageCount + "");
    }

    /**
     * An empty path is ignored. Otherwise the path is removed from the list and the adapter, and
     * the count is recomputed the same way as when adding.
     */
    private void removePoster(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        imageUris.remove(imagePath);
        uploadAdapter.removeImage(imagePath);
        int nImageCount = uploadAdapter.getItemCount() != 3 ? uploadAdapter.getItemCount() - 1 : 3;
        imageCountView.setText(nImageCount + "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.appeal_ok_button) {
            validateAndSubmit();
        } else if (v.getId() == R.id.close_img) {
            if (listener != null) {
                listener.onClosed();
            }
        }
    }

    /**
     * Only the email is checked here. The button can only be tapped with a non-empty dispute text
     * because changeListener enables it only then.
     */
    private void validateAndSubmit() {
        email = emailInput.getText().toString();
        if (!UserUtils.checkEmail(email)) {
            ToastUtils.showToastFromRes(
                    AppState.getApplication(), R.string.account_password_layout_error_account, Toast.LENGTH_SHORT);
        } else {
            submitRequest();
        }
    }

    private void submitRequest() {
        // Every image is decoded and compressed on the calling thread before the request is built.
        // An image that fails to decode becomes an empty array but still takes a place in the
        // list.
        List<byte[]> pictures = new ArrayList<>();
        if (imageUris != null && imageUris.size() > 0) {
            for (int i = 0; i < imageUris.size(); i++) {
                pictures.add(UserAppealActivity.compressBitmapToJPEG(imageUris.get(i)));
            }
        }

        // Hiding the progress and re-enabling the button happen only in the failure branch below,
        // so a second submit is blocked while a request is pending.
        progressBar.setVisibility(View.VISIBLE);
        okButton.setEnabled(false);
        disputeText = disputeEdit.getText().toString();
        email = emailInput.getText().toString();

        LiveApi.AppealRequest appealRequest = new LiveApi.AppealRequest(new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object obj) {
                // The result is handed to mBaseHandler before any view is touched, and the update
                // is skipped once the host is no longer alive.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }

                        progressBar.setVisibility(View.GONE);
                        // Failure is any result other than 1, or no result object. On success the
                        // button stays disabled and the listener closes the screen.
                        if (resultCode != 1 || obj == null) {
                            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.toast_review_failed, Toast.LENGTH_SHORT);
                            okButton.setEnabled(true);
                        } else {
                            LiveApi.AppealResult result = (LiveApi.AppealResult)obj;

                            Intent intentBack = new Intent();
                            intentBack.putExtra(UserAppealActivity.EXTRA_APPEAL_ID, result.getAppealId());
                            intentBack.putExtra(UserAppealActivity.EXTRA_FORBID_REASON, forbidBo.getForbidContent());

                            if (listener != null) {
                                listener.onSubmitted(intentBack);
                            }
                        }
                    }
                });
            }
        }, email, disputeText, forbidBo.getForbidContent(), forbidBo.getUid(), forbidType, videoId, pictures);
        HttpManager.getInstance().send(appealRequest);

        // Reported as soon as the request is sent, before its result is known.
        reportAction(8);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        hostActivity = (BaseActivity)getActivity();
        if(hostActivity instanceof UpLiveActivity) {
            fromUpLive = true;
        }
    }

    /**
     * types is 4 minus appealFrom: FROM_ACCOUNT_FORBID (1) gives 3, FROM_LIVE_KID (4) gives 0 and
     * the default 0 gives 4. Action codes used here are 3 view created, 4 upload shown, 5 tips
     * shown, 6 tips accepted, 7 tips result 2 and 8 submit sent.
     */
    private void 	reportAction(int action)
    {
        int types = 4 - appealFrom;
        BatchEvent report = new BatchEvent("kewl_forbidden");
        report.setEnqueue(false);
        report.setReportNow(true);
        report.putString("uid",forbidBo.getUid());
        report.putInt("types",types);
        report.putInt("act",action);
        report.putInt("reasons",forbidBo.getSubtype());
        report.send();
    }

    /**
     * UserAppealActivity implements this to set its result, finish, and open images or web links.
     */
    public interface AppealListener {
        void onSubmitted(Intent result);
        void onClosed();
        void onImageClicked(String imagePath);
        void onLinkClicked(String url);
    }

    /**
     * Enables OK only when both texts are non-null and non-empty. Typing only a dispute text
     * leaves emailText null, so the button stays disabled until the email field changes.
     */
    UserAppealActivity.ChangeListener changeListener = new UserAppealActivity.ChangeListener() {
        @Override
        public void onChange() {
            if (contentText != null && emailText != null
                    && contentText.length() > 0
                    && emailText.length() > 0) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        }
    };
}
