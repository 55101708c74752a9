/*
 * Runs a full-screen appeal form where the user described by the passed forbid data enters an
 * email and a description, may attach pictures, and sends everything as one HTTP request. onCreate
 * reads the launch extras and maps the entry point to a forbid type. It then builds the views in
 * initView and sends a display report. The later reports and the request reuse that uid, type and
 * subtype. Picked or cropped pictures arrive through the CropHandler methods and onActivityResult,
 * reach onImagePicked, and are kept both in selectedImageUris and in the grid adapter. Callback
 * classes elsewhere read and write the form's state through the static accessors.
 */
package com.cmcm.user.login.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.user.login.view.callback.AppealSubmitCallback;
import app.common.user.login.view.callback.AppealTextWatcher;
import app.common.user.login.view.callback.EmailTextWatcher;
import app.common.user.login.view.callback.ImageAdapterCallback;
import app.common.user.login.view.callback.ImagePickListenerImpl;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.UserForbidBO;
import com.cmcm.user.login.view.adapter.AppealUploadImageAdapter;
import com.cmcm.user.login.view.ui.EmailAutoCompleteTextView;
import com.cmcm.util.UserUtils;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.nordaza.android.library.BitmapUtil;
import org.nordaza.android.library.CropHandler;
import org.nordaza.android.library.CropHelper;
import org.nordaza.android.library.CropParams;

/**
 * Serves as its own click listener for the OK and close views, and as the CropHandler whose
 * methods receive crop results.
 */
public class UserAppealActivity extends BaseActivity implements View.OnClickListener, CropHandler {
    
    public ScrollView mScrollView;
    public EmailAutoCompleteTextView emailInput;
    public EditText appealDescriptionInput;

    public UserForbidBO forbidData;
    public ProgressBar mProgressBar;

    public String appealTitle;
    public String appealSubject;

    public TextView okButton;
    public TextView textLengthView;
    public ImageView closeImageView;
    public TextView emailTitleView;
    public TextView legalTitleView;
    public TextView legalContentView;

    public TextView imageCountView;
    public TextView uploadDescView;
    
    public String email;
    public String description;
    public int appealFrom;
    /**
     * The value 400 reaches other classes only through getMaxLength; nothing in this class checks
     * text against it.
     */
    public int mMaxLength = 400;

    public Boolean uploadEnabled = false;
    /**
     * No code in this class reads or changes this flag except through isReady and setReady.
     */
    public boolean ready = false;

    public CropParams cropParams;
    /**
     * URI strings of picked images, each held once; submitAppeal turns them into image bytes in
     * this order.
     */
    public List<String> selectedImageUris = new ArrayList<>();
    /**
     * Both watchers are built with this activity at field-initialisation time, before onCreate has
     * run, but are attached to their inputs only in initView.
     */
    public TextWatcher mTextWatcher = new AppealTextWatcher(this);
    public TextWatcher emailWatcher = new EmailTextWatcher(this);
    public AppealUploadImageAdapter imageAdapter;
    public ConstraintLayout uploadImageRoot;
    public RecyclerView posterListView;

    //是否显示上传图片
    public boolean showImage = false;

    // 0 1 2 3 分别代表 没有申诉 用户支持 主播支持 法务支持
    public int forbidType = 0;
    
    public ImagePickListener imageListener = new ImagePickListenerImpl(this);

    public interface ImagePickListener {
        void onPickImage();
    }

    // 供外部回调类读写字段的静态访问方法
    public static boolean isReady(UserAppealActivity activity) {
        return activity.ready;
    }

    public static UserForbidBO getForbidData(UserAppealActivity activity) {
        return activity.forbidData;
    }

    public static TextView getTextLengthView(UserAppealActivity activity) {
        return activity.textLengthView;
    }

    public static EditText getAppealDescriptionInput(UserAppealActivity activity) {
        return activity.appealDescriptionInput;
    }

    public static String getAppealSubject(UserAppealActivity activity) {
        return activity.appealSubject;
    }

    public static TextView getOkButton(UserAppealActivity activity) {
        return activity.okButton;
    }

    public static int getForbidType(UserAppealActivity activity) {
        return activity.forbidType;
    }

    public static Boolean getUploadEnabled(UserAppealActivity activity) {
        return activity.uploadEnabled;
    }

    public static CropParams getCropParams(UserAppealActivity activity) {
        return activity.cropParams;
    }

    public static ProgressBar getProgressBar(UserAppealActivity activity) {
        return activity.mProgressBar;
    }

    public static String getAppealTitle(UserAppealActivity activity) {
        return activity.appealTitle;
    }

    public static ImagePickListener getImageListener(UserAppealActivity activity) {
        return activity.imageListener;
    }

    public static int getMaxLength(UserAppealActivity activity) {
        return activity.mMaxLength;
    }

    /**
     * Setters return the value they store so a caller can use the assignment as an expression.
     */
    public static boolean setReady(UserAppealActivity activity, boolean value) {
        activity.ready = value;
        return value;
    }

    /**
     * Forwards to the instance method, which also refreshes the image count.
     */
    public static void removeImage(UserAppealActivity activity, String imageUri) {
        activity.removeImage(imageUri);
    }

    public static String setAppealTitle(UserAppealActivity activity, String value) {
        activity.appealTitle = value;
        return value;
    }

    public static String setAppealSubject(UserAppealActivity activity, String value) {
        activity.appealSubject = value;
        return value;
    }

    public static Boolean setUploadEnabled(UserAppealActivity activity, Boolean value) {
        activity.uploadEnabled = value;
        return value;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing transition plays act_appeal_hide with no enter
        // animation for the screen underneath.
        overridePendingTransition(0, R.anim.act_appeal_hide);
    }

    /**
     * A null activity means nothing is started; otherwise the three extras are read back in
     * onCreate under the same keys, and the result comes back to the caller with request code 100.
     */
    public static void start(Activity activity, UserForbidBO userForbidBO,
                             int appealFrom, Boolean showImage) {
        if (activity != null) {
            Intent intent = new Intent(activity, UserAppealActivity.class);
            intent.putExtra("appeal_from", appealFrom);
            intent.putExtra("forbid_data", userForbidBO);
            intent.putExtra("show_image", showImage);
            activity.startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_appeal);
        cropParams = new CropParams(ApplicationDelegate.getApplication());

        Intent intent = getIntent();
        // Missing extras fall back to entry point 0 and no image area.
        appealFrom = intent.getIntExtra("appeal_from", 0);
        forbidData = intent.getParcelableExtra("forbid_data");
        showImage = intent.getBooleanExtra("show_image", false);

        // Example: appealFrom 2 gives type 2, appealFrom 1 gives type 3, and 0 or any other value
        // gives type 1.
        if (appealFrom == 2) {
            forbidType = 2;
        } else if (appealFrom == 1) {
            forbidType = 3;
        } else {
            forbidType = 1;
        }

        // Must run after the extras are read, because initView uses appealFrom and showImage. The
        // display report (act 3) is sent after it, so when the image area is shown its act-4
        // report goes out first.
        initView();

        // 申诉框展示上报
        new DualTracerImpl("kewl_forbidden")
                .setInfocEnabled(true)
                .setHiveEnabled(false)
                .setDirectEnabled(true)
                .putString("uid", forbidData.getUid())
                .putInt("types", forbidType)
                .putInt("act", 3)
                .putInt("reasons", forbidData.getSubtype())
                .report();
    }

    public final boolean isValidEmail(String value) {
        return UserUtils.isValidEmail(value);
    }

    /**
     * The loading dialog is shown and hidden within this one call, and a null URI only hides it
     * again.
     */
    public final void onImagePicked(Uri uri) {
        showLoadingDialog();
        if (uri != null) {
            if (!selectedImageUris.contains(uri.toString())) {
                this.selectedImageUris.add(uri.toString());
            }
            // The adapter receives the image even when the URI is already in selectedImageUris,
            // which keeps only one copy.
            imageAdapter.addImage(uri.toString());
            hideLoadingDialog();
            // Example: an adapter count of 2 shows 1 and a count of 4 shows 3, while a count of
            // exactly 3 shows 3.
            int count = imageAdapter.getItemCount() != 3 ? imageAdapter.getItemCount() - 1 : 3;
            imageCountView.setText(count + "");
        } else {
            hideLoadingDialog();
        }
    }
    
    @Override
    public CropParams Se() {
        return cropParams;
    }
    
    @Override
    public void a(Uri uri) {
        onImagePicked(uri);
    }
    
    @Override
    public void a(Intent intent, int code) {
        startActivityForResult(intent, code);
    }

    @Override
    public void c(Uri uri) {
        // The URI is taken only when the hle flag of the crop settings is false; otherwise this
        // call has no effect.
        if (!cropParams.hle) {
            onImagePicked(uri);
        }
    }
    
    @Override
    public void O(String message) {
        ToastUtils.showToast(ApplicationDelegate.getApplication(), "Crop failed: " + message, Toast.LENGTH_LONG);
    }
    
    @Override
    public void onCancel() {
        ToastUtils.showToast(ApplicationDelegate.getApplication(), "Crop canceled!", Toast.LENGTH_LONG);
    }

    /**
     * 输入邮箱校验
     */
    public final void checkAndSubmit() {
        // An invalid address shows the account-error toast and returns, so no request or click
        // report is sent.
        email = emailInput.getText().toString(); // 邮箱账号

        if (!isValidEmail(email)) {
            ToastUtils.showToastRes(ApplicationDelegate.getApplication(), R.string.account_password_layout_error_account, Toast.LENGTH_SHORT);
            return;
        }

        submitAppeal();
    }

    /**
     * Builds the request from current input and selected images, sends it through HttpManager, and
     * then sends the act-8 click report.
     */
    public final void submitAppeal() {
        List<byte[]> images = new ArrayList<>();
        // Each image is read and compressed on the calling thread before the progress bar appears,
        // so many large images delay the UI.
        if (selectedImageUris != null && selectedImageUris.size() > 0) {
            for (int j = 0; j < selectedImageUris.size(); j++) {
                images.add(loadImageBytes(selectedImageUris.get(j)));
            }
        }

        mProgressBar.setVisibility(View.VISIBLE);
        description = appealDescriptionInput.getText().toString();
        // Read again here so a direct call to submitAppeal, without going through checkAndSubmit,
        // still sends the current field text.
        email = emailInput.getText().toString();

        // The request carries the forbid reason, uid and forbid type, and its results go to an
        // AppealSubmitCallback built with this activity.
        AccountActionUtil.PostUserAppealInfo postUserAppealInfo = new AccountActionUtil.PostUserAppealInfo(new AppealSubmitCallback(this),
                email, description, forbidData.getForbidReason(), forbidData.getUid(), forbidType, images);
        HttpManager.getInstance().send(postUserAppealInfo);

        // 申诉按钮点击上报
        new DualTracerImpl("kewl_forbidden")
                .setInfocEnabled(true)
                .setHiveEnabled(false)
                .setDirectEnabled(true)
                .putString("uid", forbidData.getUid())
                .putInt("types", forbidType)
                .putInt("act", 8)
                .putInt("reasons", forbidData.getSubtype())
                .report();
    }
    
    /**
     * Returns an empty array when no bitmap can be loaded, so the image list always has one entry
     * per selected URI.
     */
    public static byte[] loadImageBytes(String uri) {
        Uri imageUri = Uri.parse(uri);
        Bitmap bitmap = BitmapUtil.e(ApplicationDelegate.getApplication(), imageUri);
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG at quality 100, so the upload size depends on the full decoded bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return bos.toByteArray();
    }

    /**
     * Binds every view, sets visibility from appealFrom and showImage, and attaches the listeners.
     * The adapter is created last with an empty list.
     */
    public final void initView() {
        emailInput = findViewById(R.id.edit_email_account_input);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        appealDescriptionInput = findViewById(R.id.edit_user_appeal_dis);
        okButton = findViewById(R.id.appeal_ok_button);
        textLengthView = findViewById(R.id.appeal_text_length);
        mProgressBar = findViewById(R.id.progress);
        closeImageView = findViewById(R.id.close_img);
        mScrollView = findViewById(R.id.scroll_view);
        legalTitleView = findViewById(R.id.legal_title_tv);
        legalContentView = findViewById(R.id.legal_content_tv);
        emailTitleView = findViewById(R.id.appeal_email_title);

        imageCountView = findViewById(R.id.appeal_image_count);
        uploadDescView = findViewById(R.id.appeal_upload_desc);
        uploadImageRoot = findViewById(R.id.upload_image_root);
        posterListView = findViewById(R.id.appeal_poster_listview);
        // Four columns, so picked images fill the grid four to a row.
        posterListView.setLayoutManager(new GridLayoutManager(this, 4));

        // The legal title and text stay visible only for entry point 1, which is the case onCreate
        // maps to type 3.
        if (appealFrom != 1) {
            legalTitleView.setVisibility(View.GONE);
            legalContentView.setVisibility(View.GONE);
        }

        // Joins two string resources, putting the second in parentheses after the first.
        emailTitleView.setText(String.format("%s (%s)", getResources().getString(R.string.appeal_dia_emailtitle),
                getResources().getString(R.string.login_edit_profile_required)));

        okButton.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        appealDescriptionInput.addTextChangedListener(mTextWatcher);
        emailInput.addTextChangedListener(emailWatcher);

        // Only when the image area is shown is the act-4 report sent; otherwise the area is
        // removed from layout.
        if (showImage) {
            uploadImageRoot.setVisibility(View.VISIBLE);
            // 上传图片区域展示上报
            new DualTracerImpl("kewl_forbidden")
                    .setInfocEnabled(true)
                    .setHiveEnabled(false)
                    .setDirectEnabled(true)
                    .putString("uid", forbidData.getUid())
                    .putInt("types", forbidType)
                    .putInt("act", 4)
                    .putInt("reasons", forbidData.getSubtype())
                    .report();
        } else {
            uploadImageRoot.setVisibility(View.GONE);
        }

        // ImageAdapterCallback gets this activity so the adapter's events can reach it through the
        // static accessors.
        imageAdapter = new AppealUploadImageAdapter(this, new ImageAdapterCallback(this));
        imageAdapter.setData(new ArrayList<String>());
        posterListView.setAdapter(imageAdapter);
    }

    public final void removeImage(String imageUri) {
        // Null or empty URIs are ignored. The image leaves both the adapter and selectedImageUris.
        if (TextUtils.isEmpty(imageUri)) return;
        selectedImageUris.remove(imageUri);
        imageAdapter.remove(imageUri);

        // The same count rule as onImagePicked is applied after removal, so both paths show the
        // same number for the same adapter size.
        int count = imageAdapter.getItemCount() != 3 ? imageAdapter.getItemCount() - 1 : 3;

        imageCountView.setText(count + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d("UserAppealActivity", "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        // Cancelled or failed results are ignored, so the crop code never sees them.
        if (resultCode == RESULT_OK) {
            // Request codes 128, 127 and 129 are each passed unchanged to CropHelper.b; any other
            // code is dropped.
            if (requestCode == 128) {
                CropHelper.b(this,
                        requestCode,
                        resultCode,
                        data);
            } else if (requestCode == 127) {
                CropHelper.b(this,
                        requestCode,
                        resultCode, data);
            } else if (requestCode == 129) {
                CropHelper.b(this,
                        requestCode,
                        resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Both back and the close view report RESULT_OK with no data, so the caller cannot tell
        // them apart from the result.
        setResult(RESULT_OK, null);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the OK button and the close image register this listener in initView.
        int vId = v.getId();
        if (vId == R.id.appeal_ok_button) {
            checkAndSubmit();
        } else if (vId == R.id.close_img) {
            setResult(RESULT_OK, null);
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, a tap outside the focused EditText hides the keyboard, and the event
        // is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions go to the window first and fall back to onTouchEvent when the window does
        // not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns false when nothing has focus or the focused view is not an EditText, so the keyboard
     * stays as it is.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are compared with strict inequalities, so a touch exactly on an edge
            // counts as outside. Example: with left 10 and width 100, x = 10 is outside and x = 11
            // is inside.
            return !((ev.getX() > left) && (ev.getX() < right)
                    && (ev.getY() > top) && (ev.getY() < bottom));
        }
        return false;
    }
}
