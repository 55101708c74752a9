/*
 * Drives a profile-editing screen for the signed-in user: nickname, about-me text, a grid of
 * poster images, and switches that show or hide birthday and distance. All edits land on a clone
 * of the session account. Poster changes (upload, set as avatar, delete) are pushed back to the
 * session account as soon as the server accepts them. Nickname, about-me and the switches are only
 * sent when the title-bar save button is tapped, and that button appears after the first change.
 * Network and crop callbacks return through messageHandler or mBaseHandler, so shared fields are
 * changed on the main thread.
 */
package com.app.live.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.letter.view.activity.BlacklistActivity;
import com.app.letter.view.chat.BigPictureActivity;
import com.app.live.activity.BaseActivity;
import com.app.matchui.R;
import com.app.notification.ActivityAct;
import com.app.user.ToastManager;
import com.app.user.account.AccountInfo;
import com.app.user.adapter.EditPosterImgAdapter;
import com.app.user.dialog.DialogUtils;
import com.app.util.PostALGDataUtil;
import com.app.util.ShineUIHelper;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.LogHelper;

import app.global.CountryCodes;
import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.live.config.ToastUtils;
import app.net.ResponseContext;
import app.dialog.AlertDialogBase;
import app.account.avatar.AvatarUploadPresenter;
import app.util.common.TextUtil;
import app.user.session.LiveApi;
import app.user.session.NicknameValidator;
import app.user.session.UserSession;
import app.config.AppDiagnostics;
import app.config.ServerUrls;
import app.user.nickname.NickNameCheckRequest;
import app.task.TaskManager;
import app.task.TaskRequester;

import java.io.File;
import java.util.ArrayList;

import l.c.a.a.PhotoCropHandler;
import l.c.a.a.PhotoCropParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the crop library's host, the avatar uploader's view, and the click listener for the
 * title bar and the two switches, all at once.
 */
public class SettingAct extends BaseActivity implements
        PhotoCropHandler, AvatarUploadPresenter.UploadView, View.OnClickListener {
    private ImageView nicknameClear;
    private EditText nicknameEdit;
    private RecyclerView posterList;
    private EditPosterImgAdapter posterAdapter;
    private TextView linkText;
    private ImageView birthdaySwitch;
    private ImageView locationSwitch;
    private EditText aboutMeEdit;
    private RelativeLayout avatarLink;
    /**
     * Working copy of the session account; edits go here, and only copyAccountToCache or a
     * successful save write back to UserSession.
     */
    private AccountInfo accountInfo;
    private boolean nicknameEmpty = true;
    private boolean aboutMeEmpty = false;
    /**
     * Blocks a second saveProfile while a request is in flight; every response path resets it to
     * false on the main thread.
     */
    private boolean mSubmitting = false;
    private ImageView backImage;
    private TextView titleRight;
    /**
     * Set by a LengthLimitWatcher once nickname or about-me text differs from its starting value,
     * and never reset. The switches do not set it, so it only controls the extra events sent on
     * save.
     */
    private boolean isEdited = false;
    private PhotoCropParams cropParams;
    /**
     * Stops the add-photo dialog from opening twice; reset by that dialog's result callback.
     */
    private boolean isShowingDialog = false;
    /**
     * True from an upload result until the follow-up account reload ends, or at once on upload
     * failure; while true, onAddClick does nothing.
     */
    private boolean isUploading = false;
    /**
     * Non-null only while the exit confirmation is showing; showExitDialog uses it to avoid
     * stacking dialogs.
     */
    AlertDialogBase exitDialog = null;

    private AvatarUploadPresenter imageUploader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_setting_match);
        cropParams = new PhotoCropParams(getApplication());
        // Cloning means an abandoned edit leaves the session account unchanged, apart from poster
        // changes that are copied back on purpose.
        accountInfo = UserSession.getInstance().getCurrentAccount().clone();
        imageUploader = new AvatarUploadPresenter(this, this);
        // Order matters: initView creates posterAdapter and finds nicknameEdit, and initData and
        // initNicknameInput both need them. initAboutMe finds its own view.
        initTile();
        initView();
        initData();
        initNicknameInput();
        initAboutMe();
        trackFeedbackOpen();
        initHideLocationClipboard();
    }

    /**
     * Fills the nickname and puts the cursor at the end. The 20-character limit watcher is added
     * after the initial setText, so only user edits are trimmed, toasted or marked as edits.
     */
    private void initNicknameInput() {
        nicknameEdit.setText(accountInfo.nickname);
        nicknameEdit.setSelection(nicknameEdit.getText().length());
        nicknameEdit.addTextChangedListener(new LengthLimitWatcher(20, accountInfo.nickname, 1));
    }

    /**
     * Shows the avatar hint link when at least one poster has violation equal to 1. A null or
     * empty list, or one with no flagged poster, hides it. Does nothing if the view was not found.
     */
    private void updateAvatarLinkVisibility(ArrayList<AccountInfo.PosterItem> list) {
        if (avatarLink == null) {
            return;
        }
        boolean isViolation = false;
        if (null == list || list.isEmpty()) {
            isViolation = false;
        } else {
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i).violation == 1) {
                    // if exist one violation, set it true
                    isViolation = true;
                }
            }
        }
        if (isViolation) {
            avatarLink.setVisibility(View.VISIBLE);
        } else {
            avatarLink.setVisibility(View.GONE);
        }
    }

    private void setLoadingState(boolean loading) {
        if (loading) {
            showLoading();
        }
        else {
            hideLoading();
        }
    }

    private void showTitleRight() {
        titleRight.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the feedback batch event with logs "2" and the tapped button number; initView passes 2
     * for the blacklist row.
     */
    private void trackFeedbackClick(int button) {
        EventBuilder eventBuilder = BatchEvent.createBatch("kewl_customer_feedback");
        eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
        eventBuilder.putString("logs", "2");
        eventBuilder.putInt("page1", 1);
        eventBuilder.putInt("pagebutton1", button);
        eventBuilder.putString("pagebutton2", "");
        eventBuilder.send();
    }

    /**
     * Sends the same feedback batch event as trackFeedbackClick, but with logs "1" and empty
     * button fields, once when the screen opens.
     */
    private void trackFeedbackOpen() {
        EventBuilder eventBuilder = BatchEvent.createBatch("kewl_customer_feedback");
        eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
        eventBuilder.putString("logs", "1");
        eventBuilder.putInt("page1", 1);
        eventBuilder.putString("pagebutton1", "");
        eventBuilder.putString("pagebutton2", "");
        eventBuilder.send();
    }


    /**
     *  Validates the nickname and submits the edited profile.
     */
    private void saveProfile() {
        if (mSubmitting) {
            return;
        }
        hideKeyboard();
        int status = NicknameValidator.validateNickname(nicknameEdit.getText().toString());
        switch (status) {
            case 1:
            case 2: {
                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.hint_username_length_invalid, Toast.LENGTH_LONG);
                return;
            }
            case 3: {
                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.hint_username_sensitive_word_invalid, Toast.LENGTH_LONG);
                // Sets a blank-username hint; the focus listener in initView clears it again when
                // the field gains focus.
                nicknameEdit.setHint(getBlankUsernameTip());
                return;
            }
        }

        if(!checkNetwork()){
            return;
        }

        if (isEdited) {
            EventBuilder eventBuilder = new ClientEvent("kewl_40023");
            eventBuilder.putInt("field", 1);
            eventBuilder.putInt("kid", 0);
            eventBuilder.send();
        }

        setLoadingState(true);
        mSubmitting = true;
        // Works on a copy so that a rejected save leaves accountInfo untouched; only a successful
        // submit installs this copy into the session.
        final AccountInfo accountCopy = accountInfo.clone();


        // Trims, removes special spaces and turns each line break into a space before
        // collapseSpaces runs; for example "a\nb" becomes "a b" at the replace step.
        accountCopy.nickname = TextUtil.collapseSpaces(TextUtil.trimSpecialSpaces(nicknameEdit.getText().toString().trim()).replace('\n', ' '  ));
        if (null == accountCopy.nickname) {
            AccountInfo.logAccount(8, accountCopy.uid);
        }
        // Normalizes the about-me field before it is read into signature on the next line.
        normalizeAboutMe();
        accountCopy.signature = aboutMeEdit.getText().toString().trim();
        NickNameCheckRequest nameCheckRequest = new NickNameCheckRequest(accountCopy, new ResultCallback() {

            @Override
            public void onResult(int code, Object result) {
                // Stays -1 when the result is null, is not JSON, or has a non-numeric "status",
                // and so falls to the default branch.
                int status = -1 ;

                if (null != result) {
                    String jsonString = (String)result;
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(jsonString);
                        status = Integer.parseInt(jsonObject.getString("status"));
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                switch (status) {
                    case 200: {
                        // Name accepted: submit the full edited account. On code 1 the copy
                        // replaces the session account and the screen closes. Any other code shows
                        // the response's "msg", or a network error if the body cannot be parsed.
                        LiveApi.fetchAccountInfo(accountCopy, new ResultCallback() {
                            @Override
                            public void onResult(final int code, final Object obj) {
                                // The result is handled through mBaseHandler because it changes
                                // views, finishes the activity and resets mSubmitting.
                                mBaseHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setLoadingState(false);
                                        mSubmitting = false;
                                        if (code == 1) {
                                            UserSession.getInstance().updateAccount(accountCopy);
                                            finish();
                                            if (isEdited) {
                                                PostALGDataUtil.postLmFunction(2025);
                                            }
                                        } else if (null != obj) {
                                            String jsonString = (String)obj;
                                            JSONObject jsonObject;
                                            try {
                                                jsonObject = new JSONObject(jsonString);
                                                String msg = jsonObject.getString("msg");

                                                ToastUtils.showToastFromText(SettingAct.this, msg, Toast.LENGTH_SHORT);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                ToastUtils.showToastFromRes(SettingAct.this, R.string.message_for_network_error, 0);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                        break;
                    }
                    // Each rejection status below clears loading and mSubmitting and shows its own
                    // message: 400 empty name, 602 sensitive name, 603 name taken.
                    case 400: {
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setLoadingState(false);
                                mSubmitting = false;
                                ToastUtils.showToastFromRes(SettingAct.this, R.string.nickname_empty, 0);
                            }
                        });
                        break;
                    }
                    case 602: {
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setLoadingState(false);
                                mSubmitting = false;
                                ToastUtils.showToastFromRes(SettingAct.this, R.string.nickname_sensitive, 0);
                            }
                        });
                        break;
                    }
                    case 603: {
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setLoadingState(false);
                                mSubmitting = false;
                                ToastUtils.showToastFromRes(SettingAct.this, R.string.nickname_exist, 0);
                            }
                        });
                        break;
                    }
                    // For any other status, -1 included, the loading state and mSubmitting are
                    // cleared and a network error is shown.
                    default: {
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setLoadingState(false);
                                mSubmitting = false;
                                ToastUtils.showToastFromRes(SettingAct.this, R.string.message_for_network_error, 0);
                            }
                        });
                        break;
                    }
                }
            }
        });
         HttpManager.getInstance().send(nameCheckRequest);
    }

    @Override
    public void onUploadResult(int i, Object o) {
        LogHelper.d("SettingAct", "uploadAvatarAndCoverResult result = " + i + ", objParam = " + o);
        if (messageHandler == null) {
            return;
        }
        // Set even on failure; the MSG_UPLOAD failure branch clears it, and on success it stays
        // set until the delayed reload finishes.
        this.isUploading = true;
        Message message = messageHandler.obtainMessage();
        message.what = MSG_UPLOAD;
        if (i == 1) {
            PostALGDataUtil.postLmFunction(2023);
            message.arg1 = 1;
            message.obj = o;
            messageHandler.sendMessage(message);
        } else {
            message.arg1 = 2;
            message.obj = o;
            messageHandler.sendMessage(message);

        }

    }

    @Override
    public void onUploadFinished() {

    }

    @Override
    public PhotoCropParams getCropParams() {
        return cropParams;
    }

    @Override
    public void handleIntent(Intent intent, int i) {
        startActivityForResult(intent, i);
    }

    @Override
    public Activity getCropContext() {
        return this;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the current poster list to the grid and refreshes the hint link. Run once at start and
     * again after each account reload.
     */
    private void initData() {
        posterAdapter.setPosters(accountInfo.posters);
        updateAvatarLinkVisibility(accountInfo.posters);
    }

    /**
     * The save button starts hidden; showTitleRight reveals it on the first edit or switch toggle.
     */
    private void initTile() {
        backImage = findViewById(R.id.img_left);
        backImage.setOnClickListener(this);
        titleRight = findViewById(R.id.title_right);
        titleRight.setVisibility(View.GONE);
        titleRight.setOnClickListener(this);
    }

    /**
     * Wires the blacklist row, nickname field and clear button, the poster grid, the hint link and
     * the two switches. Must run before initData and initNicknameInput.
     */
    private void initView() {
        View blackListView = findViewById(R.id.item_black_list);
        blackListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlacklistActivity.start(SettingAct.this);
                trackFeedbackClick(2);
            }
        });

        nicknameEdit = findViewById(R.id.edit_user_name);
        nicknameEdit.addTextChangedListener(new ShineUIHelper.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the clear button in step with the field: hidden when empty, shown
                // otherwise.
                nicknameEmpty = TextUtils.isEmpty(nicknameEdit.getText());
                ShineUIHelper.setVisibility(nicknameClear, nicknameEmpty ? View.GONE : View.VISIBLE);
            }

        });
        nicknameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (nicknameEdit.getHint() != null && nicknameEdit.getHint().length() != 0) {
                        nicknameEdit.setHint("");
                    }
                }
            }
        });
        nicknameClear = findViewById(R.id.edit_attrib_nickname_clear);
        nicknameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick = nicknameEdit.getText().toString();
                if (!TextUtils.isEmpty(nick)) {
                    nicknameEdit.setText("");
                    nicknameClear.setVisibility(View.GONE);
                }
            }
        });
        posterList = findViewById(R.id.edit_poster_listview);
        // Four columns per row; updatePosterListHeight uses the same count of four to choose
        // between one-row and two-row height.
        posterList.setLayoutManager(new GridLayoutManager(this, 4));
        posterAdapter = new EditPosterImgAdapter(this,
                new EditPosterImgAdapter.PosterActionListener() {
                    @Override
                    public void onPosterClick(final AccountInfo.PosterItem item, final int mPosition) {
                        // Both flags are false only for position 0, so the first poster gets a
                        // different dialog setup from the others. The chosen option arrives as an
                        // Integer: 1 sets it as avatar, 2 opens the full image, 3 deletes it, and
                        // any other value is ignored.
                        Dialog dialog = DialogUtils.showImageSelectDialog(SettingAct.this,
                                mPosition != 0, mPosition != 0, new ResultCallback() {
                                    @Override
                                    public void onResult(int i, Object o) {
                                        switch ((Integer) o) {
                                            case 1: {
                                                applyAvatarPoster(item);
                                                break;
                                            }
                                            case 2: {
                                                BigPictureActivity.start(SettingAct.this, item.bigPosterUrl, null);
                                                break;
                                            }
                                            case 3: {
                                                deletePosterRequest(item);
                                                break;
                                            }
                                            default: {
                                                break;
                                            }
                                        }
                                    }
                                });
                        if (dialog != null) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onAddClick() {
                        // Skips the add dialog while one is already open or an upload is still
                        // settling.
                        if (!isShowingDialog && !isUploading) {
                            isShowingDialog = true;
                            new ClientEvent("kewl_addavatar").send();
                            DialogUtils.showUploadPhotoDialog(SettingAct.this, cropParams, new ResultCallback() {
                                @Override
                                public void onResult(int i, Object o) {
                                    // Any dialog result, including cancel, allows the dialog to
                                    // open again.
                                    isShowingDialog = false;
                                }
                            }, null, 2).show();
                        }
                    }
                });
        posterList.setAdapter(posterAdapter);
        avatarLink = findViewById(R.id.avatar_link);
        linkText = findViewById(R.id.link_url);
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The to-B config flag takes priority; otherwise the account's country code
                // chooses the GCC, Taiwan or default cover guide. The event is sent even if the
                // resulting URL is empty, but the page only opens for a non-empty URL.
                String linkUrl = "";
                if (LVConfigManager.configEnable.isToB) {
                    linkUrl = "https://h5.example/activitytemplate/all/2286/dist/index.html?country_code=us&pageId=2286&platform_cms=alive&v=sXRY9Fx5yu&source=5&source_type=featured";
                } else {
                    if (CountryCodes.isGccCountry(UserSession.getInstance().getCurrentAccount().countryCode)) {
                        linkUrl = ServerUrls.yfCoverSaUrl();
                    } else if (CountryCodes.isTaiwan(UserSession.getInstance().getCurrentAccount().countryCode)) {
                        linkUrl = ServerUrls.yfCoverTwUrl();
                    } else {
                        linkUrl = ServerUrls.yfCoverUsUrl();
                    }
                }

                PostALGDataUtil.postLmFunction(1548);
                if (!TextUtils.isEmpty(linkUrl)) {
                    ActivityAct.launchH5Activity(SettingAct.this, linkUrl, false);
                }
            }
        });

        // Builds the link text from two string resources and underlines the whole of it, from
        // index 0 to its length.
        String linkTip = getResources().getString(R.string.avatar_check_editing_toast2, getResources().getString(R.string.avatar_check_editing_toast3));
        SpannableString spannableString = new SpannableString(linkTip);
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        linkText.setText(spannableString);

        birthdaySwitch = findViewById(R.id.birthday_switch);
        locationSwitch = findViewById(R.id.location_switch);
        birthdaySwitch.setOnClickListener(this);
        locationSwitch.setOnClickListener(this);


        // Each switch's tag holds its Boolean state. onClick flips it, updateSwitchIcon reads it,
        // and loadAccountInfo copies it back after a reload, so the tag must always be a Boolean.
        birthdaySwitch.setTag(accountInfo.showBirthday);
        locationSwitch.setTag(accountInfo.showDistance);

        updateSwitchIcon(birthdaySwitch);
        updateSwitchIcon(locationSwitch);
    }

    /**
     * Picks the on or off icon from the view's Boolean tag.
     */
    private void updateSwitchIcon(ImageView imageView) {
        if ((boolean)imageView.getTag()) {
            imageView.setImageResource(R.drawable.check_on);
        } else {
            imageView.setImageResource(R.drawable.check_off);
        }
    }

    /**
     * apply one selected poster
     */
    private void applyAvatarPoster(final AccountInfo.PosterItem item) {
        LiveApi.requestPosterFeed(item, new ResultCallback() {
            @Override
            public void onResult(int i, Object o) {
                Message message = Message.obtain();
                message.arg1 = i;
                if (1 == i) {
                    message.obj = item;
                } else {
                    message.obj = o;
                }
                message.what = MSG_FEED_POSTER;
                messageHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d("SettingAct", "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        // The camera, crop and pick request codes are all forwarded with the same arguments, and
        // other codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == org.nordaza.android.library.CropHelper.REQUEST_CAMERA) {
                l.c.a.a.PhotoCropHelper.handleResult(this, requestCode, resultCode, data, 0);
            } else if (requestCode == org.nordaza.android.library.CropHelper.REQUEST_CROP) {
                l.c.a.a.PhotoCropHelper.handleResult(this, requestCode, resultCode, data, 0);
            } else if (requestCode == org.nordaza.android.library.CropHelper.REQUEST_PICK) {
                l.c.a.a.PhotoCropHelper.handleResult(this, requestCode, resultCode, data, 0);
            }
        }
    }

    /**
     * Uploads straight away only when compression is off; otherwise the crop library calls
     * onCompressed later with the compressed file.
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        // When cropParams.compressEnabled is set, this callback does nothing and onCompressed does the
        // upload.
        if (!cropParams.compressEnabled) {
            handleCroppedImage(uri);
        }
    }

    @Override
    public void onFailed(String message) {
        ToastUtils.showToastFromText(getApplication(), "Crop failed: "+message, Toast.LENGTH_LONG);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToastFromText(getApplication(), "Crop canceled!", Toast.LENGTH_LONG);
    }

    /**
     * The compressed image goes through the same decode and upload path as an uncompressed crop.
     */
    @Override
    public void onCompressed(Uri uri) {
        handleCroppedImage(uri);
    }


    /**
     * A configuration change can change the screen width, so the grid is rebound and its height
     * recalculated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (posterAdapter != null) {
            posterAdapter.notifyDataSetChanged();
        }
        updatePosterListHeight();
    }

    /**
     * Dismisses the exit confirmation so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    /**
     * adjust the heights
     */
    private void updatePosterListHeight() {
        final ViewGroup.LayoutParams params = posterList.getLayoutParams();
        if (posterAdapter.getItemCount() > 4) {
            params.height = (DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dpToPx(15.0F)) / 2 + DensityUtil.dpToPx(6.0F);
        } else {
            params.height = (DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dpToPx(15.0F)) / 4 + DensityUtil.dpToPx(3.0F);
        }

        // The new layout params are applied in a later main-thread task rather than inside the
        // current call.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                posterList.setLayoutParams(params);
            }
        });
    }

    /**
     * Shows loading and logs the cropped file's size when the URI has a path. It then decodes the
     * image and hands the bitmap to the uploader, whose result comes back through onUploadResult.
     * If decoding returns null, loading is hidden and nothing is uploaded.
     */
    private void handleCroppedImage(final Uri uri) {
        showLoading();
        LogHelper.d("SettingAct", "handleCoverAvatar uri = " + uri);
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            File file = new File(uri.getPath());
            LogHelper.d("SettingAct", "handleCoverAvatar file.length = " + file.length());
        }


        Bitmap crop = l.c.a.a.PhotoCropBitmapUtil.decodeUriAsBitmap(getApplication(), uri);
        if (crop != null) {
            imageUploader.uploadPoster(crop);
        } else {
            hideLoading();
        }
    }

    /**
     * Enforces a maximum length on an edit field after each change and marks the screen as edited
     * when the text differs from originalText. Warning mode 1 shows a toast and hides the keyboard
     * on each trim; any other value trims silently.
     */
    private class LengthLimitWatcher implements TextWatcher {
        int maxLength;
        int cursorEnd = 0;
        int showWarning = 0;
        String originalText = null;

        public LengthLimitWatcher(int length, String text, int warning) {
            showWarning = warning;
            setMaxLength(length);
            originalText = text;
        }

        protected int measureLength(CharSequence input) {
            return input.length();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Records the end of the inserted text as start plus count; for example, typing 3
            // characters at index 5 gives 8. afterTextChanged trims back from there.
            cursorEnd = i + i2;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Large overflow, more than 10 characters over, is cut in one step from maxLength up
            // to the insert end. For example, with a limit of 20, pasting 15 characters after 19
            // gives 34 characters, and 20..34 is deleted, leaving 20.
            if (measureLength(editable) > maxLength + 10) {
                if (maxLength >= 0 && maxLength < cursorEnd && cursorEnd <= editable.length()) {
                    editable.delete(maxLength, cursorEnd);
                    if (showWarning == 1) {
                        ToastUtils.showToastFromRes(AppState.getApplication(), R.string.nickname_length_too, 0);
                        hideKeyboard();
                    }
                }
            }

            // Smaller overflow is removed one character at a time, just before the insert end. For
            // example, with a limit of 20, typing one character at index 5 of a 20-character text
            // gives cursorEnd 6, so index 5 (the new character) is deleted. The loop stops if
            // cursorEnd reaches 0, and in mode 1 it toasts on every pass.
            while (measureLength(editable) > maxLength) {
                if (cursorEnd > 0) {
                    --cursorEnd;
                } else {
                    break;
                }
                editable.delete(cursorEnd, cursorEnd + 1);
                if (showWarning == 1) {
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.nickname_length_too, 0);
                    hideKeyboard();
                }
            }

            // A null original text turns off edit detection. Once set, the save button and
            // isEdited stay on even if the text is changed back.
            if (null != originalText && !originalText.equals(editable.toString()) ) {
                showTitleRight();
                isEdited = true;
            }
        }

        /**
         * A negative limit is clamped to 0.
         */
        private void setMaxLength(int length) {
            if (length >= 0) {
                maxLength = length;
            } else {
                maxLength = 0;
            }
        }
    }

    /**
     * Sets an empty about-me field to "" before saveProfile reads and trims it.
     */
    private void normalizeAboutMe() {
        if (aboutMeEdit.getText() == null || aboutMeEdit.getText().length() == 0) {
            aboutMeEdit.setText("");
        }
    }

    /**
     * Sends a request for this poster and posts the result as MSG_DELETE_POSTER, with the item in
     * obj on success so the handler can remove it from both list and adapter.
     */
    private void deletePosterRequest(final AccountInfo.PosterItem item) {
        LiveApi.uploadPoster(item, new ResultCallback() {
            @Override
            public void onResult(int i, Object o) {
                Message message = Message.obtain();
                message.arg1 = i;
                if (1 == i) {
                    message.obj = item;
                } else {
                    message.obj = o;
                }
                message.what = MSG_DELETE_POSTER;
                messageHandler.sendMessage(message);
            }
        });
    }

    /**
     * HTML-formatted hint shown after a sensitive-word rejection; the field clears it on focus.
     */
    private CharSequence getBlankUsernameTip() {
        String blankTip = getString(R.string.blank_username_tip);
        return Html.fromHtml(blankTip);
    }

    /**
     * Message codes handled by messageHandler; it also handles the literal codes 1, 9 and 10 to
     * end a submission.
     */
    private static final int MSG_FEED_POSTER = 6;
    private static final int MSG_DELETE_POSTER = 7;
    private static final int MSG_RELOAD_ACCOUNT_INFO = 8;
    private static final int MSG_UPLOAD = 5;

    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread's looper; every network callback above routes its UI work through it.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD: {
                    hideLoading();
                    if (msg.arg1 == 1) {
                        // The upload result replaces the whole poster list, and the adapter only
                        // receives its last element, so the newest poster must come last and the
                        // list must not be empty.
                        accountInfo.posters = (ArrayList<AccountInfo.PosterItem>) msg.obj;
                        copyAccountToCache();
                        // reload account info
                        messageHandler.sendEmptyMessageDelayed(MSG_RELOAD_ACCOUNT_INFO, 5000);
                        posterAdapter.addPoster(accountInfo.posters.get(accountInfo.posters.size() - 1));
                        updatePosterListHeight();
                        if (TaskManager.getInstance().isGiftBroadcastEnabledFor(3)) {
                            TaskRequester.getInstance().consumeTask(UserSession.getInstance().getUserId(), "3", hashCode(), null);
                        }
                    } else {
                        // On failure a popup shows a formatted error for 5000 ms; tapping it sends
                        // a feedback report with the same text. Popup errors are ignored, and the
                        // popup is skipped while finishing.
                        final SpannableStringBuilder errorText = ToastManager.formatError(
                                String.valueOf(327684), "change image failed.");
                        if (!isFinishing()) {
                            try {
                                ToastManager.getInstance().showPopup(SettingAct.this, errorText, 5000L, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppDiagnostics.sendFeedbackOnMainThread(SettingAct.this,
                                                1, errorText.toString());
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                        isUploading = false;
                    }

                    break;
                }
                case MSG_FEED_POSTER: {
                    hideLoading();
                    if (msg.arg1 == 1) {
                        // Makes the chosen poster the avatar and moves it to the front of both
                        // list and adapter; for example, choosing C in [A, B, C] gives [C, A, B].
                        // The change is then copied to the session account.
                        AccountInfo.PosterItem selectedItem = (AccountInfo.PosterItem)msg.obj;
                        accountInfo.face = selectedItem.posterUrl;
                        accountInfo.bigFace = selectedItem.bigPosterUrl;
                        for (int i = 0; i < accountInfo.posters.size(); i++) {
                            if (accountInfo.posters.get(i).equals(msg.obj)) {
                                accountInfo.posters.remove(i);
                                accountInfo.posters.add(0, (AccountInfo.PosterItem)msg.obj);
                                break;
                            }
                        }
                        posterAdapter.moveToFront(msg.obj);
                        copyAccountToCache();
                        updateAvatarLinkVisibility(accountInfo.posters);
                    } else {
                        showToast(AppState.getApplication().getText(R.string.network_unstable) + " SET:[" + msg.obj + "]");
                    }
                    break;
                }
                case MSG_DELETE_POSTER: {
                    hideLoading();
                    if (msg.arg1 == 1) {
                        // After removal the avatar is taken from the new first poster, so at least
                        // one poster must remain once this one is gone.
                        accountInfo.posters.remove(msg.obj);
                        posterAdapter.removeItem(msg.obj);

                        accountInfo.face = accountInfo.posters.get(0).posterUrl;
                        accountInfo.bigFace = accountInfo.posters.get(0).bigPosterUrl;
                        updatePosterListHeight();
                        copyAccountToCache();
                        updateAvatarLinkVisibility(accountInfo.posters);
                    } else {
                        showToast(AppState.getApplication().getText(R.string.network_unstable) + " REMOVE:[" + msg.obj + "]");
                    }
                    break;
                }
                // When the screen is closing, only the upload flag is cleared and no reload is
                // sent.
                case MSG_RELOAD_ACCOUNT_INFO: {
                    if (isFinishing() || isDestroyed()) {
                        isUploading = false;
                        return;
                    }
                    loadAccountInfo();
                    break;
                }
                // Codes 1, 9 and 10 each hide loading and clear mSubmitting: 1 closes the screen,
                // 9 shows a network error, and 10 shows the sensitive-signature message.
                case 1: {
                    hideLoading();
                    mSubmitting = false;

                    finish();

                    break;
                }
                case 9: {
                    hideLoading();
                    mSubmitting = false;

                    showToast(AppState.getApplication().getText(R.string.message_for_network_error));
                    break;
                }
                case 10: {
                    hideLoading();
                    mSubmitting = false;

                    showToast(AppState.getApplication().getText(R.string.user_sign_sensitive));
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * Each switch flips its tag and its account field together, so the two never drift apart. The
     * other branches save, or leave with a confirmation when there are unsaved changes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.location_switch) {
            v.setTag(!((boolean)v.getTag()));
            accountInfo.showDistance = !accountInfo.showDistance;
            updateSwitchIcon((ImageView)v);
            showTitleRight();
        } else if (id == R.id.birthday_switch) {
            v.setTag(!((boolean)v.getTag()));
            accountInfo.showBirthday = !accountInfo.showBirthday;
            updateSwitchIcon((ImageView)v);
            showTitleRight();
        } else if (id == R.id.title_right) {
            saveProfile();
        } else if (id == R.id.img_left) {
            if( hasPendingChanges() ){
                showExitDialog();
            }
            else{
                finish();
            }
        }
    }

    /**
     * Asks before leaving when there are unsaved changes; otherwise goes back as usual.
     */
    @Override
    public void onBackPressed() {
        if( hasPendingChanges() ){
            showExitDialog();
        }
        else{
            super.onBackPressed();
        }

    }

    /**
     * True only when the save button is visible and no save is in flight, so during a submit back
     * and the back icon close the screen at once.
     */
    private boolean hasPendingChanges() {
        return titleRight != null && titleRight.getVisibility() == View.VISIBLE &&
               this.mSubmitting == false;
    }

    /**
     * Hides the soft keyboard for the whole window, using the decor view's token.
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().
                getWindowToken(), 0);
    }

    /**
     * Exit closes the screen without saving. Save only dismisses the dialog, which leaves the user
     * on the screen to tap the title-bar save button. Dismissal by any route clears exitDialog, so
     * the next call can build a new one.
     */
    private void showExitDialog(){
        if( exitDialog != null ){
            return;
        }
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(this);
        builder.setMessage(R.string.edit_save_dialog_title);
        builder.setNegativeButton(R.string.edit_save_dialog_btn_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                exitDialog = null;
            }
        });
        builder.setPositiveButton(R.string.edit_save_dialog_btn_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if( exitDialog != null ){
                    exitDialog.dismiss();
                }
            }
        });
        exitDialog = builder.create();
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                exitDialog = null;
            }
        });
        exitDialog.show();
    }

    /**
     * Writes the avatar URLs and poster list to the session account straight away, without waiting
     * for save; the poster list is assigned as the same list object.
     */
    private void copyAccountToCache(){
        UserSession.getInstance().getCurrentAccount().face = accountInfo.face;
        UserSession.getInstance().getCurrentAccount().bigFace = accountInfo.bigFace;
        UserSession.getInstance().getCurrentAccount().posters = accountInfo.posters;
    }

    /**
     * Fetches the user's profile again. If it belongs to the current uid, it replaces the session
     * account while keeping the existing login-type fields. The working copy is then re-cloned,
     * with switch states restored from the view tags so unsaved toggles survive. The nickname and
     * about-me fields are not refilled. isUploading is cleared whatever the result code.
     */
    private void loadAccountInfo() {
        showLoading();
        LiveApi.ProfileRequest request = new LiveApi.ProfileRequest(UserSession.getInstance().getUserId(), 1);
        request.setNetworkLiveData(generateNetworkLiveData(new Observer<ResponseContext>() {
            @Override
            public void onChanged(ResponseContext responseContext) {
                String changedText = "onChanged=" + responseContext.toString();
                hideLoading();
                if (responseContext.resultCode == 1) {
                    AccountInfo temp = (AccountInfo) responseContext.resultObj;
                    if (UserSession.getInstance().getUserId().equals(temp.uid)) {
                        temp.loginType.value = UserSession.getInstance().getCurrentAccount().loginType.value;
                        temp.loginType.thirdPartyLogin = UserSession.getInstance().getCurrentAccount().loginType.thirdPartyLogin;
                        UserSession.getInstance().updateAccount(temp);
                    }
                }
                accountInfo = UserSession.getInstance().getCurrentAccount().clone();
                accountInfo.showBirthday = (boolean) birthdaySwitch.getTag();
                accountInfo.showDistance = (boolean) locationSwitch.getTag();
                initData();
                isUploading = false;
            }
        }));
        HttpManager.getInstance().send(request);
    }

    /**
     * About-me gets a 600-character limit in mode 2, so it is trimmed silently. The limit watcher
     * is added after setText, so the initial text is neither trimmed nor counted as an edit.
     */
    private void initAboutMe() {
        aboutMeEdit = findViewById(R.id.edit_about_me);
        aboutMeEdit.addTextChangedListener(new ShineUIHelper.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                aboutMeEmpty = TextUtils.isEmpty(aboutMeEdit.getText());
            }
        });
        aboutMeEdit.setText(accountInfo.signature);
        aboutMeEdit.addTextChangedListener(new LengthLimitWatcher(600, accountInfo.signature, 2));

    }

    private void initHideLocationClipboard() {
        View titleView = findViewById(R.id.edit_hide_location);
        titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    ClipboardManager clipManager = (ClipboardManager) SettingAct.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData.Item item = clipManager.getPrimaryClip().getItemAt(0);
                    String text = item.getText().toString();
                    if (null != text && 0 != text.length()) {
                        String lowerCase = text.toLowerCase();
                        if (lowerCase.startsWith("http://") || lowerCase.startsWith("https://")) {
                            ActivityAct.launchH5Activity(SettingAct.this, text, false);
                        }
                    }
                } catch (Exception e) {}
                return true;
            }
        });
    }
}
