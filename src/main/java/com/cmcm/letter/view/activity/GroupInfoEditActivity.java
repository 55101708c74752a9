/*
 * Lets the user edit a chat group's name, description and avatar, then save them. onCreate reads
 * the group id from the launch intent, wires the views, and asks GroupPresenter for the group
 * details through a callback; bindGroupInfo then fills the fields and attaches length watchers.
 * Edits set per-field flags that enable the save button, and record field ids in changedFields,
 * which save sends with the updated GroupDetailBo. Avatar changes go through the CropHandler
 * methods into onActivityResult, then applyCroppedAvatar, and return through onResult, which posts
 * a message to mHandler.
 */
package com.cmcm.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.letter.group.edit.callback.GroupInfoEditHandler;
import app.letter.group.edit.callback.GroupInfoLoadCallback;
import app.letter.group.edit.callback.GroupInfoSaveCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.Presenter.GroupPresenter;
import com.cmcm.letter.util.LetterDispatcher;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.login.presenter.UploadAvatarPresenter;
import com.cmcm.view.LowMemImageView;
import com.torrovex.cmvideo.chat.wordcheck.WordChecker;

import org.nordaza.android.library.BitmapUtil;
import org.nordaza.android.library.CropHandler;
import org.nordaza.android.library.CropHelper;
import org.nordaza.android.library.CropParams;

public class GroupInfoEditActivity extends BaseActivity implements
        View.OnClickListener, CropHandler, UploadAvatarPresenter.OnUpdateAvatarListener {
    public ImageView backButton;
    public LowMemImageView avatarImage;
    public TextView mSave;
    public EditText nameEdit;
    public EditText descEdit;
    public LinearLayout coverLayout;
    public GroupDetailBo mPresenterGroupInfo;
    /**
     * Set to true by onActivityResult for request 127 or by the text watchers, and never set back
     * to false; updateSaveButton and report both read these flags.
     */
    public boolean avatarEdited = false;
    public boolean nameEdited = false;
    public boolean descEdited = false;
    public UploadAvatarPresenter mPresenter = null;
    public Activity mAct;
    public CropParams cropParams;
    public String groupId;
    // Comma-separated ids of the edited fields
    public String changedFields = "";
    /**
     * onResult posts its outcome to this handler as what 1, with arg1 1 or 2.
     */
    public Handler mHandler = new GroupInfoEditHandler(this);

    /**
     * The id travels under the "gid" key that onCreate reads back, and the caller gets a result
     * under reqCode.
     */
    public static void launch(final Activity activity, final String groupId, final int reqCode) {
        final Intent intent = new Intent();
        intent.setClass(activity, GroupInfoEditActivity.class);
        intent.putExtra("gid", groupId);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_edit);
        this.groupId = getIntent().getStringExtra("gid");
        // Views must be looked up before loadGroupInfo, because it shows a loading dialog and its
        // callback works on these views.
        this.initView();
        this.loadGroupInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        Integer notifyLevel = LetterDispatcher.getDefault().getGroupNotifyLevel(this.groupId);
        // A null level is skipped, so the activity stays open when the dispatcher has no value for
        // this group.
        if(notifyLevel != null && notifyLevel == 1){
            finish();
        }
    }

    public final void loadGroupInfo() {
        this.showLoadingDialog();
        GroupPresenter.getInstance().getGroupInfo(this.groupId, new GroupInfoLoadCallback(this));
    }

    public final void initView() {
        this.mAct = this;
        this.mPresenter = new UploadAvatarPresenter(this.mAct, this);
        this.cropParams = new CropParams(ApplicationDelegate.getApplication());
        this.backButton = findViewById(R.id.img_left);
        this.avatarImage = findViewById(R.id.edit_group_img);
        this.coverLayout = findViewById(R.id.group_change_cover_layout);
        this.mSave = findViewById(R.id.group_edit_save);
        this.nameEdit = findViewById(R.id.edit_group_name);
        this.descEdit = findViewById(R.id.edit_group_desc);
        // Save stays disabled until updateSaveButton sees at least one edited flag.
        this.mSave.setClickable(false);
        this.mSave.setEnabled(false);
        this.backButton.setOnClickListener(this);
        this.mSave.setOnClickListener(this);
        this.avatarImage.setOnClickListener(this);
    }

    public final void bindGroupInfo() {
        if (this.mPresenterGroupInfo != null) {
            if (!TextUtils.isEmpty(this.mPresenterGroupInfo.getUserInfo().icon)) {
                this.avatarImage.displayImage(this.mPresenterGroupInfo.getUserInfo().icon, R.drawable.fam_defaule_cover);
            }
            final ViewGroup.LayoutParams avatarParams = this.avatarImage.getLayoutParams();
            // Width and height are both set to the screen width, so the avatar is shown as a
            // full-width square.
            avatarParams.width = DimenUtils.getScreenWidth();
            avatarParams.height = avatarParams.width;
            this.avatarImage.setLayoutParams(avatarParams);
            this.descEdit.setText(this.mPresenterGroupInfo.getDescription());
            this.nameEdit.setText(this.mPresenterGroupInfo.getUserInfo().name);
            this.nameEdit.setSelection(this.nameEdit.getText().length());
            // The watchers are attached after setText, so filling in the loaded values does not
            // mark either field as edited. The name is limited to 20 and the description to 100.
            this.nameEdit.addTextChangedListener(new MagicTextLengthWatcher(20, this.mPresenterGroupInfo.getUserInfo().name, 1));
            this.descEdit.addTextChangedListener(new MagicTextLengthWatcher(100, this.mPresenterGroupInfo.getDescription(), 2));
        }
    }

    @Override
    public void onResult(final int flag, final Object reason) {
        if (this.mHandler == null) {
            return;
        }
        final Message msg = this.mHandler.obtainMessage();
        msg.what = 1;
        if (flag == 1) {
            msg.arg1 = 1;
            // Flag 1 stores the reason string as the new group icon. Any other flag only posts
            // arg1 2 and leaves the group info unchanged.
            this.mPresenterGroupInfo.setGroupIcon((String) reason);
            this.mHandler.sendMessage(msg);
        }
        else {
            msg.arg1 = 2;
            this.mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.img_left) {
            this.finish();
        }
        else if(id == R.id.group_edit_save) {
            this.save();
        }
        else if(id == R.id.edit_group_img) {
            this.onAvatarClick();
        }
    }

    public class MagicTextLengthWatcher implements TextWatcher {
        public int editPosition = 0;
        public String originalText;
        public int maxLength;
        public int mType;

        public MagicTextLengthWatcher(final int maxLength, final String text, final int type) {
            super();
            this.mType = type;
            this.setMaxLength(maxLength);
            this.originalText = text;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Records the end of the inserted text, so trimming removes the newest characters
            // first.
            this.editPosition = start + count;
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Trim characters before the cursor until the text fits
            while (this.countChars(s) > this.maxLength && this.editPosition > 0) {
                --this.editPosition;
                s.delete(this.editPosition, this.editPosition + 1);
            }
            // A field counts as edited once its text differs from the loaded value, and it stays
            // edited even if the text is changed back.
            if (this.originalText != null && !this.originalText.equals(s.toString())) {
                if ( mType == 1 ) {
                    GroupInfoEditActivity.this.nameEdited = true;
                } else if ( mType == 2 ) {
                    GroupInfoEditActivity.this.descEdited = true;
                }
                GroupInfoEditActivity.this.updateSaveButton();
            }
            // The ids "1" for the name and "3" for anything else match the field numbers that
            // report sends for the same edits.
            if (mType == 1) {
                recordChangedField("1");
            } else {
                recordChangedField("3");
            }
        }

        public final void setMaxLength(final int maxLength) {
            // Negative limits are clamped to 0.
            if (maxLength >= 0) {
                this.maxLength = maxLength;
            }
            else {
                this.maxLength = 0;
            }
        }

        public int countChars(final CharSequence text) {
            int count = 0;
            for (int length = text.length(), i = 0; i < length; ++i) {
                if (text.charAt(i) >= ' ') {
                }
                ++count;
            }
            return count;
        }
    }

    public final void recordChangedField(final String fieldId) {
        // Duplicates are ignored, so each id appears only once. Example: "" plus "1" gives "1",
        // then "3" gives "1,3", and a later "1" leaves "1,3".
        if (this.changedFields.contains(fieldId)) {
            return;
        }
        if (this.changedFields.length() == 0) {
            this.changedFields += fieldId;
        }
        else {
            this.changedFields = this.changedFields + "," + fieldId;
        }
    }

    public final void onAvatarClick() {
    }

    public final void updateSaveButton() {
        // The button is only ever enabled here; nothing turns it off again.
        if (this.avatarEdited || this.descEdited || this.nameEdited) {
            this.mSave.setClickable(true);
            this.mSave.setEnabled(true);
            this.mSave.setTextColor(this.getResources().getColor(R.color.ranking_list_home_tab_textcolor_selected));
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so canceled or failed results are dropped before reaching
        // CropHelper.
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 128) {
            CropHelper.b(this, requestCode, resultCode, data);
        }
        else if (requestCode == 127) {
            this.avatarEdited = true;
            this.updateSaveButton();
            CropHelper.b(this, requestCode, resultCode, data);
        }
    }

    public final void save() {
        final String editName = this.nameEdit.getText().toString();
        // Newlines become spaces before trimming. Example: " My\nGroup " becomes "My Group".
        final String editDesc = this.descEdit.getText().toString().replaceAll("\n", " ");
        final String noEnterEditName = editName.replaceAll("\n", " ").trim();
        final String validDesc = editDesc.trim();
        // Checks run in order: empty name, bad words in the name, empty description, bad words in
        // the description. Each failure shows a toast and returns before anything is sent.
        if (TextUtils.isEmpty(noEnterEditName)) {
            this.showToastById(R.string.input_groupname_empty);
            return;
        }
        if( WordChecker.getInstance().containsBadWords(noEnterEditName) ) {
            ToastUtils.showToastRes(ApplicationDelegate.getApplication(), R.string.contain_bad_words, Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(validDesc)) {
            this.showToastById(R.string.input_groupdesc_empty);
            return;
        }
        if( WordChecker.getInstance().containsBadWords(validDesc) ) {
            ToastUtils.showToastRes(ApplicationDelegate.getApplication(), R.string.contain_bad_words, Toast.LENGTH_SHORT);
            return;
        }

        this.showLoadingDialog();
        // Writes the cleaned values into the same object bindGroupInfo displayed, then sends it
        // with the comma-joined changedFields ids.
        this.mPresenterGroupInfo.setGroupName(noEnterEditName);
        this.mPresenterGroupInfo.setDescription(validDesc);
        GroupPresenter.getInstance().updateGroupInfo(this.mPresenterGroupInfo, this.changedFields, new GroupInfoSaveCallback(this));
    }

    public final void report() {
        // Sends one tracker event for each edited flag, using 3 for the description, 1 for the
        // name and 2 for the avatar, each tagged with the current account's sex.
        if (this.descEdited) {
            new BaseTracerImpl("kewl_fam008").putInt("field", 3).putValue("sex", AccountManager.getInstance().getCurrentAccount().getSex()).report();
        }
        if (this.nameEdited) {
            new BaseTracerImpl("kewl_fam008").putInt("field", 1).putValue("sex", AccountManager.getInstance().getCurrentAccount().getSex()).report();
        }
        if (this.avatarEdited) {
            new BaseTracerImpl("kewl_fam008").putInt("field", 2).putValue("sex", AccountManager.getInstance().getCurrentAccount().getSex()).report();
        }
    }

    @Override
    public CropParams Se() {
        return this.cropParams;
    }

    @Override
    public void O(final String msg) {
        ToastUtils.showToast(ApplicationDelegate.getApplication(), "Crop failed: " + msg, Toast.LENGTH_LONG);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(ApplicationDelegate.getApplication(), "Crop canceled!", Toast.LENGTH_LONG);
    }

    @Override
    public void Xc() {
    }

    @Override
    public void c(final Uri output) {
        // The result is applied only when cropParams.hle is false, while a(Uri) applies its result
        // in every case.
        if (!this.cropParams.hle) {
            this.applyCroppedAvatar(output);
        }
    }

    @Override
    public void a(final Uri output) {
        this.applyCroppedAvatar(output);
    }

    @Override
    public void a(final Intent intent, final int flag) {
        // Activities started here report back through onActivityResult under the given flag.
        this.startActivityForResult(intent, flag);
    }

    /**
     * Shows a loading dialog, decodes the URI with BitmapUtil.e, shows the bitmap at once, and
     * hands it to mPresenter. That presenter was built with this activity as its
     * OnUpdateAvatarListener, which is how onResult is reached.
     */
    public final void applyCroppedAvatar(final Uri output) {
        this.showLoadingDialog();
        final Bitmap bitmap = BitmapUtil.e(ApplicationDelegate.getApplication(), output);
        this.avatarImage.setImageBitmap(bitmap);
        this.avatarImage.invalidate();
        this.mPresenter.setGroupImage(bitmap);
    }
}
