/*
 * Edits a group's name, description and cover, then saves them through GroupApi. onCreate reads
 * the group id, initView wires the widgets and uploader, and initData fetches the group details;
 * the handler then fills the form and attaches length-limiting watchers. Text edits and a new
 * cover set modification flags and add codes to modifiedFields, which enable the save button and
 * are sent with the save request. Cover changes flow from the crop screens through CropHelper to
 * onPhotoCropped or onCompressed, then to the uploader, whose result returns as handler message 1.
 * A successful save returns the updated group to the caller, posts GroupInfoUpdatedEvent and
 * closes.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.ToastManager;
import com.app.user.dialog.DialogUtils;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.wordcheck.WordChecker;

import de.greenrobot.event.EventBus;
import org.nordaza.android.library.BitmapUtil;
import org.nordaza.android.library.CropHandler;
import org.nordaza.android.library.CropHelper;
import org.nordaza.android.library.CropParams;
import analytics.ClientEvent;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.live.config.ToastUtils;
import app.group.GroupApi;
import app.letter.dispatch.LetterDispatcher;
import app.home.request.NetworkToastHelper;
import app.user.session.UserSession;
import app.account.avatar.AvatarUploadPresenter;
import lib.common.user.event.GroupInfoUpdatedEvent;

public class GroupInfoEditActivity extends BaseActivity implements View.OnClickListener, CropHandler, AvatarUploadPresenter.UploadView {

    public ImageView backButton;
    public LowMemImageView coverImage;
    public TextView saveButton;
    public EditText nameEdit;
    public EditText descEdit;
    public GroupDetailBo groupDetail;
    public Activity activity;
    public CropParams cropParams;
    public String groupId;
    /**
     * Set as soon as any crop, camera or pick result returns, before the crop outcome is known;
     * with the two flags below it enables the save button and selects which edit events are
     * reported.
     */
    public boolean hasNewCover = false;
    public boolean nameModified = false;
    public boolean descModified = false;
    public AvatarUploadPresenter imageUploader = null;
    /**
     * Comma-separated codes of edited fields sent with the save: "1" name, "3" description, "2"
     * cover after a successful upload. Editing the name and then the description yields "1,3".
     */
    public String modifiedFields = "";

    public final void addModifiedField(String field) {
        // Duplicates are skipped with a substring test, which holds because each code is a single
        // distinct digit.
        if (modifiedFields.contains(field)) {
            return;
        }
        if (modifiedFields.length() == 0) {
            modifiedFields += field;
        } else {
            modifiedFields += "," + field;
        }
    }

    public final void showAvatarChooser() {
        // Does nothing until the group details have loaded; the dialog receives cropParams, the
        // same object getCropParams returns.
        if (groupDetail == null) {
            return;
        }
        DialogUtils.showChangeHeadDialog(activity, cropParams, new ResultCallback() {
            @Override
            public void onResult(int resultType, Object resultValue) {

            }
        }, null).show();
    }

    public final void updateSaveButton() {
        // Only ever enables the button, and only once details are loaded; nothing shown disables
        // it again.
        if (hasNewCover || descModified || nameModified) {
            if (groupDetail != null) {
                saveButton.setClickable(true);
                saveButton.setEnabled(true);
                saveButton.setTextColor(getResources().getColor(R.color.ranking_list_home_tab_textcolor_selected));
            }
        }
    }

    public final void setCoverImage(Uri uri) {
        // Decodes the image, shows it at once and starts the upload; the loading indicator stays
        // until handler message 1 reports the upload result.
        showLoading();
        Bitmap cropBmp = BitmapUtil.decodeUriAsBitmap(AppState.getApplication(), uri);
        coverImage.setImageBitmap(cropBmp);
        coverImage.invalidate();
        imageUploader.uploadGroup(cropBmp);
    }

    public final void reportEditStats() {
        // Sends a separate kewl_fam008 event for each changed part, field 3 for description, 1 for
        // name and 2 for cover, each with the current account's gender.
        if (descModified) {
            ClientEvent event = new ClientEvent("kewl_fam008");
            event.putInt("field", 3);
            event.putValue("sex", UserSession.getInstance().getCurrentAccount().getGender());
            event.report();
        }
        if (nameModified) {
            ClientEvent event = new ClientEvent("kewl_fam008");
            event.putInt("field", 1);
            event.putValue("sex", UserSession.getInstance().getCurrentAccount().getGender());
            event.report();
        }
        if (hasNewCover) {
            ClientEvent event = new ClientEvent("kewl_fam008");
            event.putInt("field", 2);
            event.putValue("sex", UserSession.getInstance().getCurrentAccount().getGender());
            event.report();
        }

    }

    public final void saveGroupInfo() {

        String name = nameEdit.getText().toString();
        // Newlines become spaces before trimming, so "a\nb " becomes "a b". The name is checked
        // before the description, and the first empty or flagged value shows a toast and returns
        // without a request.
        String desc = descEdit.getText().toString().replaceAll("\n", " ");
        name = name.replaceAll("\n", " ");
        name = name.trim();
        desc = desc.trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.input_groupname_empty);
            return;
        } else if (WordChecker.getInstance().check(name)) {
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.contain_bad_words,
                    Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(desc)) {
            showToast(R.string.input_groupdesc_empty);
            return;
        } else if (WordChecker.getInstance().check(desc)) {
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.contain_bad_words,
                    Toast.LENGTH_SHORT);
            return;
        }
        showLoading();

        // The trimmed values are written into groupDetail before the request, so the object
        // returned to the caller on success holds them.
        groupDetail.setUserName(name);
        groupDetail.setDesc(desc);

        // The outcome is forwarded as message 3 and handled on the handler's thread.
        GroupApi.getInstance().requestGroupDetail(groupDetail, modifiedFields, new ResultCallback() {
            @Override
            public void onResult(int resultType, Object resultValue) {
                Message msg = Message.obtain();
                msg.obj = resultValue;
                msg.what = 3;
                msg.arg1 = resultType;
                handler.sendMessage(msg);

            }
        });

    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 2 is the initial group load, 1 the cover upload and 3 the save; for each, arg1
            // 1 means success.
            switch (msg.what) {
                case 2:
                    hideLoading();
                    if (msg.arg1 == 1) {
                        groupDetail = (GroupDetailBo) msg.obj;
                        refreshView();
                    } else {
                        NetworkToastHelper.showNetworkUnstable("GroupInfoEditActivity");
                    }

                    break;
                case 1: {
                    hideLoading();
                    if (msg.arg1 == 1) {
                        // The cover code is added only after the upload succeeds, whereas
                        // hasNewCover was already set when the picker returned.
                        addModifiedField("2");
                    } else {
                        SpannableStringBuilder output = ToastManager.formatError(String.valueOf(327684),
                                "change image failed.");
                        showToast(output);
                    }

                    break;
                }
                case 3: {

                    hideLoading();
                    if (msg.arg1 == 1) {
                        reportEditStats();
                        showToast(R.string.group_info_update_success);
                        Intent data = new Intent();
                        data.putExtra("group", groupDetail);
                        GroupInfoEditActivity.this.setResult(Activity.RESULT_OK, data);
                        EventBus.getDefault().post(new GroupInfoUpdatedEvent());
                        finish();

                    } else {
                        // On a failed save an Integer payload is read as a server code: 411 and
                        // 432 get specific messages, any other code or a non-Integer payload the
                        // network error message.
                        if (msg.obj != null && msg.obj instanceof Integer) {
                            int result = (Integer) msg.obj;

                            switch (result) {
                            case 411:
                                showToast(R.string.name_hint);
                                break;
                            case 432:
                                showToast(R.string.group_sensitive);
                                break;
                                default:
                                    showToast(R.string.message_for_network_error);
                                    break;
                            }
                        } else {
                            showToast(R.string.message_for_network_error);
                        }
                    }
                    break;
                }
            }
        }
    };

    public final void initData() {
        showLoading();
        // The response arrives as message 2, where loading is hidden and the form filled on
        // success.
        GroupApi.getInstance().requestGroupBo(groupId, new ResultCallback() {
            @Override
            public void onResult(int resultType, Object resultValue) {
                Message msg = Message.obtain();
                msg.obj = resultValue;
                msg.what = 2;
                msg.arg1 = resultType;
                handler.sendMessage(msg);

            }
        });
    }

    public final void initView() {
        activity = this;
        // This activity serves as the uploader's UploadView, so upload outcomes arrive in
        // onUploadResult.
        imageUploader = new AvatarUploadPresenter(this, this);
        cropParams = new CropParams(AppState.getApplication());
        backButton = (ImageView) findViewById(R.id.img_left);
        coverImage = (LowMemImageView) findViewById(R.id.edit_group_img);
        LinearLayout editCoverLayout = (LinearLayout) findViewById(R.id.group_change_cover_layout);
        saveButton = (TextView) findViewById(R.id.group_edit_save);
        nameEdit = (EditText) findViewById(R.id.edit_group_name);
        descEdit = (EditText) findViewById(R.id.edit_group_desc);
        // The save button starts disabled and is enabled only by updateSaveButton once something
        // has changed.
        saveButton.setClickable(false);
        saveButton.setEnabled(false);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the three CropHelper request codes are handled; the outcome is passed to CropHelper
        // with this activity as its CropHandler.
        if (requestCode == CropHelper.REQUEST_CROP || requestCode == CropHelper.REQUEST_CAMERA
                || requestCode == CropHelper.REQUEST_PICK) {
            hasNewCover = true;
            updateSaveButton();
            CropHelper.handleResult(requestCode, resultCode, data, this, 1);
        }
    }

    @Override
    public void onCancel() {
        ToastUtils.showToastFromText(AppState.getApplication(), "Crop canceled!", Toast.LENGTH_LONG);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.img_left) {
            finish();
        } else if (id == R.id.group_edit_save) {
            saveGroupInfo();
        } else if (id == R.id.edit_group_img) {
            showAvatarChooser();
        }

    }

    @Override
    public void onCompressed(Uri result) {
        setCoverImage(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_edit);
        groupId = getIntent().getStringExtra("gid");
        initView();
        initData();
    }

    @Override
    public void onFailed(String message) {
        ToastUtils.showToastFromText(AppState.getApplication(), "Crop failed: " + message, Toast.LENGTH_LONG);
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // Skipped while cropParams reports a crop in progress, so the image is taken only once
        // cropping has finished.
        if (!cropParams.inProgress) {
            setCoverImage(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume: a disturb value of 1 for this group closes the editor, while
        // null keeps it open.
        Integer userDisturb = LetterDispatcher.getInstance().getUserDisturb(groupId);
        if (userDisturb != null && userDisturb == 1) {
            finish();
        }
    }

    @Override
    public void onUploadFinished() {

    }

    @Override
    public void onUploadResult(int successOrFail, Object resultValue) {
        // On success the returned avatar string is stored in groupDetail before the message is
        // sent, so a later save includes the new cover; failure is sent as arg1 2.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 1;
            if (successOrFail == 1) {
                message.arg1 = 1;
                groupDetail.setAvatar((String) resultValue);
                handler.sendMessage(message);
            } else {
                message.arg1 = 2;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public CropParams getCropParams() {
        return cropParams;
    }

    @Override
    public Activity getCropContext() {
        return this;
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // Launch point for the crop flow; results return to onActivityResult with the same request
        // code.
        startActivityForResult(intent, requestCode);
    }


    /**
     * Trims text beyond maxLength and marks its field as edited; type 1 maps to the name and any
     * other value to the description code.
     */
    public class LengthLimitWatcher implements TextWatcher {
        public int maxLength;
        public String originalText;
        public int cursorPos = 0;
        public int type = 1;//1: group name 2: group desc

        public LengthLimitWatcher(int maxLength, String originalText, int type) {
            this.type = type;
            setMaxLength(maxLength);
            this.originalText = originalText;
        }

        public int countChars(CharSequence seq) {
            // Each character adds one either way, so the result equals the sequence length.
            int showLen = 0;
            int textLen = seq.length();
            for (int i = 0; i < textLen; i++) {
                char ch = seq.charAt(i);
                if (ch >= 32) {
                    showLen++;
                } else {
                    showLen++;
                }
            }
            return showLen;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Excess characters are deleted one at a time backwards from the end of the latest
            // insertion, stored by onTextChanged in cursorPos. With limit 20, pasting 3 characters
            // after 20 sets cursorPos to 23 and deletes positions 22, 21 and 20, leaving 20.
            if (countChars(s) > this.maxLength) {

                while (cursorPos > 0) {
                    if (countChars(s) > this.maxLength) {
                        cursorPos--;
                        s.delete(cursorPos, cursorPos + 1);
                    } else {
                        break;
                    }
                }
            }
            if (originalText != null && !originalText.equals(s)) {
                if (type == 1) {
                    nameModified = true;
                } else if (type == 2) {
                    descModified = true;
                }

                updateSaveButton();
            }
            // The field code is added on every change event, whatever the text now holds.
            if (type == 1) {
                addModifiedField("1");
            } else {
                addModifiedField("3");
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Records where the inserted text ends, e.g. inserting 3 characters at position 5
            // gives 8, for afterTextChanged to trim from.
            this.cursorPos = start + count;
        }

        public final void setMaxLength(int maxLength) {
            // Negative limits become 0, which trims any typed text away.
            if (maxLength >= 0) {
                this.maxLength = maxLength;
            } else {
                this.maxLength = 0;
            }
        }
    }

    public final void refreshView() {
        // setText runs before the watchers are attached, so filling the form is not counted as an
        // edit; the cover is sized to a square as wide as the screen.
        if (groupDetail != null) {
            if (!TextUtils.isEmpty(groupDetail.getUserInfo().icon)) {
                coverImage.displayImage(groupDetail.getUserInfo().icon, R.drawable.fam_defaule_cover);
            }
            ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
            lp.height = lp.width = DensityUtil.getScreenWidth();
            coverImage.setLayoutParams(lp);
            descEdit.setText(groupDetail.getDesc());
            nameEdit.setText(groupDetail.getUserInfo().userNickName);
            nameEdit.setSelection(nameEdit.getText().length());
            // Limits are 20 characters for the name and 100 for the description.
            nameEdit.addTextChangedListener(new LengthLimitWatcher(20, groupDetail.getUserInfo().userNickName, 1));
            descEdit.addTextChangedListener(new LengthLimitWatcher(100, groupDetail.getDesc(), 2));
        }
    }

    /**
     * Opens the editor for a group id; on a successful save the caller's onActivityResult gets
     * RESULT_OK with the updated group under "group".
     */
    public static void start(Activity activity, String gid, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupInfoEditActivity.class);
        intent.putExtra("gid", gid);
        activity.startActivityForResult(intent, requestCode);
    }
}
