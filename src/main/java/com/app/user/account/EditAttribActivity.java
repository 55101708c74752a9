/*
 * Lets the signed-in user edit their profile (nickname, signature, birthday, gender, work, school,
 * interests and visibility switches) and manage image and video posters. initView builds the form,
 * then reloadUserInfo fetches the profile and initData fills the form from a clone of the session
 * account held in accountInfo. Edits change accountInfo and raise profileChanged, and the save
 * button runs saveProfile, which checks the nickname with the server before submitting. Poster,
 * avatar and video actions run as async requests whose callbacks post Messages to messageHandler,
 * where the views, accountInfo and the session account are updated. The idle flag keeps the user
 * from leaving the screen while a video action is pending.
 */
package com.app.user.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.CalvaTraCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.letter.view.chat.BigPictureActivity;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.notification.ActivityAct;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.ToastManager;
import com.app.user.account.AccountInfo.PosterItem;
import com.app.user.account.social.model.db.DBSnsAcPo;
import com.app.user.account.social.presenter.util.SocialConst;
import com.app.user.adapter.EditInterestsAdapter;
import com.app.user.adapter.EditPosterImgAdapter;
import com.app.user.adapter.EditPosterVideoAdapter;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.DialogUtils;
import com.app.util.PostALGDataUtil;
import com.app.util.ShineUIHelper;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.FlowTagLayout;
import com.ralviria.recordlib.service.util.LogHelper;

import app.global.CountryCodes;
import analytics.ClientEvent;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.live.config.ToastUtils;
import app.config.AppDiagnostics;
import app.config.ServerUrls;
import app.dialog.AlertDialogBase;
import app.net.ResponseContext;
import app.account.avatar.AvatarUploadPresenter;
import app.util.common.TextUtil;
import app.effect.EffectListManager;
import app.user.session.AttribEditHelper;
import app.user.session.LiveApi;
import app.user.session.NicknameValidator;
import app.user.session.SessionManager;
import app.user.session.UserSession;
import app.db.DbProvider;
import app.task.TaskManager;
import app.task.TaskRequester;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.nordaza.android.library.CropHandler;
import org.nordaza.android.library.CropHelper;
import org.nordaza.android.library.CropParams;
import org.nordaza.android.library.BitmapUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the crop handler and upload view for AvatarUploadPresenter, and as the click listener
 * for the visibility switches, gender, work, school and interest-add views. Most view updates that
 * follow async results go through messageHandler.
 */
public class EditAttribActivity extends BaseActivity implements CropHandler, AvatarUploadPresenter.UploadView, View.OnClickListener {

    /**
     * Set to this in onCreate and used wherever an inner class needs the activity as a Context; it
     * is null before onCreate.
     */
    public EditAttribActivity self;

    public View nameLayout;
    public EditText nameEdit;
    public EditText signEdit;
    public ImageView nicknameClearButton;

    public View genderLayout;
    public TextView genderText;

    public View birthdayLayout;
    public TextView birthdayText;

    public View workLayout;
    public TextView workText;

    public View schoolLayout;
    public TextView schoolText;

    public View layoutSign;
    public View layoutVideo;

    public View workSwitchLayout;
    public View birthdaySwitchLayout;
    public View interestSwitchLayout;
    public View schoolSwitchLayout;
    public View constellationSwitchLayout;
    public ImageView birthdaySwitch;
    public ImageView interestSwitch;
    public ImageView distanceSwitch;
    public ImageView workSwitch;
    public ImageView schoolSwitch;
    public ImageView constellationSwitch;

    public TextView saveText;

    public RecyclerView posterListView;

    public View interestLayout;
    public FlowTagLayout interestTagLayout;
    public View interestAddButton;
    public TextView videoLevelText;
    public RecyclerView videoListView;
    public RelativeLayout avatarLinkLayout;
    public TextView linkUrlText;

    public DatePickerDialog datePickerDialog;
    public Dialog ageHintDialog;
    public AlertDialogBase finishDialog;

    /**
     * Keeps a second upload-photo dialog from opening; set in onAddClick and cleared when that
     * dialog reports any result.
     */
    public Boolean dialogShowing = false;

    /**
     * Working copy of the profile, cloned from the session account on the first initData call;
     * edits land here and reach the session only through syncProfileToUser or a successful save.
     * It stays null until the first profile response, and initData uses that to tell a first fill
     * from a refresh.
     */
    public AccountInfo accountInfo;
    /**
     * Set by markChanged and never cleared here; the save button does nothing while it is false.
     */
    public boolean profileChanged = false;
    /**
     * Each flag records which field was edited, for the analytics sent during a save;
     * birthdayChanged is set only inside saveProfile, when a date was picked.
     */
    public boolean nicknameChanged = false;
    public boolean signChanged = false;
    public boolean birthdayChanged = false;
    /**
     * True from the moment a validated save is submitted until its result is handled; a second
     * saveProfile call returns at once while it is set.
     */
    public boolean saving = false;

    /**
     * Gender choice code used for analytics: 0 while gender is unchanged, otherwise 1, 2 or 3 as
     * set in showGenderDialog.
     */
    public int selectedKid = 0;

    public boolean nameEmpty = true;
    /**
     * Empty until the user confirms a date in the picker; saveProfile sends a birthday only when
     * this is non-empty, in yyyy-MM-dd form.
     */
    public String birthdayString = "";

    /**
     * Date shown in the picker and checked by isBirthdayValid. Months are 1-based here, although
     * DatePickerDialog takes 0-based months. Defaults to 1990-01-01 until parsed from the profile.
     */
    public int birthYear = 1990;
    public int birthMonth = 1;
    public int birthDay = 1;

    private static final String TAG = "EditAttribActivity";

    /**
     * Created in onCreate and given to the crop library through getCropParams and to the
     * upload-photo dialog; its compress flag decides which crop callback handles the image.
     */
    public CropParams cropParams;

    /**
     * Read from the key_source extra, 0 when absent. A value of 1 makes a successful save open the
     * video list, and makes leaving the screen reset the account and start login.
     */
    public int source;

    /**
     * Request code for the interest editor; onActivityResult passes every other request code to
     * CropHelper.
     */
    private static final int RC_INTEREST_EDIT = 1;

    /**
     * Message ids for messageHandler; each async callback posts one of these so that its view work
     * runs in handleMessage.
     */
    private static final int MSG_THIRD_UPDATE = 1;
    private static final int MSG_SET_AVATAR = 3;
    private static final int MSG_GET_AVATAR = 4;
    private static final int MSG_UPLOAD_AVATAR = 5;
    private static final int MSG_SET_AVATER = 6;
    private static final int MSG_DEL_AVATER = 7;

    private static final int MSG_FETCH_PROFILE = 8;
    private static final int MSG_SYNC_FAIL = 9;
    private static final int MSG_SAVE_FAIL = 10;

    /**
     * Targets for TextLengthWatcher; ATTRIB_NICKNAME also turns on double counting for characters
     * outside printable ASCII.
     */
    private static final int ATTRIB_NICKNAME = 1;
    private static final int ATTRIB_SIGN = 2;

    /**
     * Uploads cropped images. It is created in onCreate with this activity as both context and
     * UploadView, so results come back through onUploadResult.
     */
    public AvatarUploadPresenter imageCropper = null;

    /**
     * True when the stored social account named SocialConst.SNS_NAMES[3] has bind status "1"; it
     * chooses the prompt shown for an empty work or school.
     */
    public boolean facebookBound = false;

    /**
     * Opens the editor with the given source code; a null context is ignored.
     */
    public static void start(Context context, int source) {
        if (context == null) {
            return;
        }

        Intent it = new Intent(context, EditAttribActivity.class);
        it.putExtra("key_source", source);

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(it);
    }

    /**
     * Replaces an empty signature with an empty string and always returns true, so the check in
     * saveProfile never stops a save.
     */
    public final boolean ensureSignText() {
        if ((signEdit.getText() == null) || (signEdit.getText().length() == 0)) {
            signEdit.setText("");
        }

        return true;
    }

    public final void setLoading(boolean show) {
        if (show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Enables saving by setting profileChanged and switching the title text to the changed style.
     * Some edit paths call it before the user has actually picked anything.
     */
    public final void markChanged() {
        profileChanged = true;

        saveText.setTextAppearance(self, R.style.ProfileSaveChanged);
    }

    /**
     * Hides the keyboard, then refuses with the birthday tip when the session account has oldBri
     * equal to 1. Otherwise it opens a date picker seeded from birthYear, birthMonth and birthDay.
     * Failures while hiding the keyboard or building the dialog are swallowed.
     */
    public final void showBirthdayPicker() {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        } catch (Exception e) {

        }

        if (UserSession.getInstance().getCurrentAccount().oldBri == 1) {
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.edit_info_birthday_tip,
                    Toast.LENGTH_SHORT);
            return;
        }

        try {
            // The picker works with 0-based months, so birthMonth - 1 is passed in; for birthMonth
            // 3 the picker opens on index 2.
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                    // A picked date is applied only when the warning dialog answers with result 1;
                    // any other answer leaves the form unchanged.
                    Dialog dialog = DialogUtils.showBirthdayWarnDialog(EditAttribActivity.this, new ResultCallback() {
                        @Override
                        public void onResult(int result, Object objParam) {

                            if (result == 1) {
                                onBirthdaySet(year, month, dayOfMonth);
                            }
                        }
                    });

                    if (dialog != null) {
                        dialog.show();
                    }
                }
            }, birthYear, birthMonth - 1, birthDay);
            // The upper bound is the current time, so future dates cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface onDismissListener) {
                    // Clearing the field on dismiss lets a fresh picker be built on the next tap.
                    datePickerDialog = null;
                }
            });
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the picker's 0-based month to 1-based and zero-pads month and day: year 2001, month
     * 2, day 5 gives "2001-03-05". It stores the parts, marks the form changed, and shows the age
     * hint at once if UserUtils rejects the date. The date stays applied in either case.
     */
    public final void onBirthdaySet(int year, int month, int dayOfMonth) {
        month = month + 1;
        birthdayString = year + "-" + (month < 10 ? ("0" + String.valueOf(month)) : String.valueOf(month)) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth));
        birthdayText.setText(birthdayString);

        birthYear = year;
        birthMonth = month;
        birthDay = dayOfMonth;

        markChanged();
        if (!isBirthdayValid()) {
            showAgeHint();
        }
    }

    /**
     * Delegates to UserUtils with the 1-based fields; saveProfile refuses to submit while this
     * returns false.
     */
    public final boolean isBirthdayValid() {
        return UserUtils.isBirthdayValid(birthYear, birthMonth, birthDay);
    }

    /**
     * Validates the input, sends analytics, builds the profile to submit from a clone of
     * accountInfo, and then sends a nickname check whose callback submits that profile when the
     * status is 200. Each result path in the callbacks sets saving back to false, either directly
     * or in messageHandler.
     */
    public final void saveProfile() {
        if (saving) {
            return;
        }

        hideSoftKeyboard();
        final String nickname = nameEdit.getText().toString();
        // Codes 1 and 2 both get the length toast, and 3 gets the sensitive-word toast and also
        // puts the blank-name tip into the hint; any other code continues.
        int nicknameValidate = NicknameValidator.validateNickname(nickname);
        if ((nicknameValidate == 1) || (nicknameValidate == 2)) {
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.hint_username_length_invalid,
                    Toast.LENGTH_LONG);

            return;
        } else if (nicknameValidate == 3) {
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.hint_username_sensitive_word_invalid,
                    Toast.LENGTH_LONG);

            nameEdit.setHint(getBlankNameTip());
            return;
        }

        // An invalid birthday blocks the save and shows the age hint again, which does nothing if
        // the hint is already showing.
        if (!isBirthdayValid()) {
            showAgeHint();
            return;
        }

        // Analytics only: one kewl_40023 event for each changed field, with the gender choice code
        // as kid for the gender event.
        if (nicknameChanged) {
            ClientEvent e3 = new ClientEvent("kewl_40023");
            e3.put("field", ATTRIB_NICKNAME);
            e3.put("kid", 0);
            e3.send();
        }
        if (selectedKid > 0) {
            ClientEvent e3 = new ClientEvent("kewl_40023");
            e3.put("field", 2);
            e3.put("kid", selectedKid);
            e3.send();
        }
        if (signChanged) {
            ClientEvent e3 = new ClientEvent("kewl_40023");
            e3.put("field", 3);
            e3.put("kid", 0);
            e3.send();
        }

        if (!ensureSignText()) {
            return;
        }
        showLoading();
        saving = true;
        // oldAccount is a clone of accountInfo that receives the edited text fields. It is the
        // profile sent to the server and, on success, the one stored in the session; accountInfo
        // itself is not changed here.
        final AccountInfo oldAccount = accountInfo.clone();

        // After a plain trim, the nickname passes through TextUtil.trimSpecialSpaces, has line
        // breaks replaced by spaces, and then passes through TextUtil.collapseSpaces.
        oldAccount.nickname = TextUtil.collapseSpaces(TextUtil.trimSpecialSpaces(nameEdit.getText().toString().trim()).replace('\n', ' '));
        // A null nickname is only logged with code 8; the save still goes ahead.
        if (oldAccount.nickname == null) {
            AccountInfo.logAccount(8, oldAccount.uid);
        }
        oldAccount.signature = signEdit.getText().toString().trim();
        // The birthday is sent only when a date was picked in this session; otherwise the cloned
        // value is kept.
        if (!TextUtils.isEmpty(birthdayString)) {
            birthdayChanged = true;
            oldAccount.birthday = birthdayString;
        }
        // View work in this callback is posted to messageHandler, so it runs in handleMessage
        // whichever thread delivers the result.
        HttpMsg request = LinkliveSDK.getInstance().getLinkVPrivateInterface().checkNickname(oldAccount, new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {

                LogHelper.d(TAG, "check nickname result = " + result + ", objParam = " + objParam);
                // status stays -1 when there is no payload or the JSON cannot be parsed, and that
                // case falls through to the network-error toast below.
                int status = -1;
                if (objParam != null) {

                    final JSONObject obj;
                    try {
                        obj = new JSONObject((String) objParam);
                        status = Integer.parseInt(obj.getString("status"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (status != -1) {
                    switch (status) {
                        case 200:
                            // Status 200 means the nickname passed. The edited profile is then
                            // handed to LiveApi.fetchAccountInfo, and only its result 1 counts as
                            // saved.
                            LiveApi.fetchAccountInfo(oldAccount, new ResultCallback() {
                                @Override
                                public void onResult(int result, Object objParam) {
                                    if (result == 1) {
                                        // The session takes the edited copy; MSG_THIRD_UPDATE then
                                        // hides the loading view and closes the screen.
                                        UserSession.getInstance().updateAccount(oldAccount);

                                        saving = false;

                                        // With source 1, a successful save goes on to the video
                                        // list before this screen closes.
                                        if (source == 1) {
                                            AppState.getActions().startVideoListActivty(EditAttribActivity.this, 4);
                                        }
                                        // Analytics for each changed field, sent only after a
                                        // successful save.
                                        if (nicknameChanged) {
                                            PostALGDataUtil.postLmFunction(2025);
                                        }
                                        if (selectedKid > 0) {
                                            PostALGDataUtil.postLmFunction(2026);
                                        }
                                        if (signChanged) {
                                            PostALGDataUtil.postLmFunction(2028);
                                        }
                                        if (birthdayChanged) {
                                            PostALGDataUtil.postLmFunction(2027);
                                        }
                                        Message msg = messageHandler.obtainMessage(MSG_THIRD_UPDATE);
                                        msg.arg1 = result;
                                        msg.obj = objParam;

                                        messageHandler.sendMessage(msg);
                                    } else {
                                        LogHelper.d(TAG, "edit failed result = " + result + ", objParam = " + objParam);
                                        if (objParam != null) {
                                            try {
                                                JSONObject obj = new JSONObject(objParam.toString());

                                                // A failure payload with status 6001 gets its own
                                                // toast through MSG_SAVE_FAIL; any other failure, or
                                                // a payload that cannot be parsed, gets the generic
                                                // network-error toast through MSG_SYNC_FAIL.
                                                if (6001 == obj.optInt("status")) {
                                                    final Message msg = messageHandler.obtainMessage(MSG_SAVE_FAIL);
                                                    msg.arg1 = result;
                                                    msg.obj = objParam;
                                                    messageHandler.sendMessage(msg);

                                                    return;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        final Message msg = messageHandler.obtainMessage(MSG_SYNC_FAIL);
                                        msg.arg1 = result;
                                        msg.obj = objParam;

                                        messageHandler.sendMessage(msg);
                                    }
                                }
                            });
                            break;
                        // Statuses 400, 602 and 603 map to the empty, sensitive and taken nickname
                        // toasts, and any other status shows the network-error toast. None of
                        // these cases submits the profile.
                        case 400:
                            saving = false;
                            messageHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    setLoading(false);
                                    ToastUtils.showToastFromRes(EditAttribActivity.this, R.string.nickname_empty,
                                            Toast.LENGTH_SHORT);
                                }
                            });
                            break;
                        case 602:
                            saving = false;
                            messageHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    setLoading(false);
                                    ToastUtils.showToastFromRes(EditAttribActivity.this, R.string.nickname_sensitive,
                                            Toast.LENGTH_SHORT);
                                }
                            });
                            break;
                        case 603:
                            saving = false;
                            messageHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    setLoading(false);
                                    ToastUtils.showToastFromRes(EditAttribActivity.this, R.string.nickname_exist,
                                            Toast.LENGTH_SHORT);
                                }
                            });
                            break;
                        default:
                            saving = false;
                            messageHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    setLoading(false);
                                    showToast("" + AppState.getApplication().getText(R.string.message_for_network_error));
                                }
                            });
                            break;
                    }
                } else {
                    saving = false;
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            setLoading(false);
                            showToast("" + AppState.getApplication().getText(R.string.message_for_network_error));
                        }
                    });
                }
            }
        });
        // Only this send starts the request; the flow continues in the callback above.
        HttpManager.getInstance().send(request);
    }

    /**
     * Copies the avatar URLs and the poster list from accountInfo into the session account, so
     * poster changes reach the session without a full save. The list is assigned by reference, so
     * later in-place changes to accountInfo.posters also show in the session account.
     */
    public final void syncProfileToUser() {
        UserSession.getInstance().getCurrentAccount().face = accountInfo.face;
        UserSession.getInstance().getCurrentAccount().bigFace = accountInfo.bigFace;
        UserSession.getInstance().getCurrentAccount().posters = accountInfo.posters;
    }

    /**
     * Asks the server to make the given poster the avatar. On result 1 the item itself travels in
     * the message, so MSG_SET_AVATER can move that same object to the front; otherwise the raw
     * error payload travels.
     */
    public final void setAvatarPoster(final PosterItem item) {
        LiveApi.requestPosterFeed(item, new ResultCallback() {

            @Override
            public void onResult(int result, Object objParam) {

                Message msg = Message.obtain();
                msg.arg1 = result;
                if (result == 1) {
                    msg.obj = item;
                } else {
                    msg.obj = objParam;
                }
                msg.what = MSG_SET_AVATER;

                messageHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Sends the poster through LiveApi.uploadPoster. On result 1, MSG_DEL_AVATER removes that same
     * item object from the local list and the grid.
     */
    public final void deletePoster(PosterItem item) {
        LiveApi.uploadPoster(item, new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {

                Message msg = Message.obtain();
                msg.arg1 = result;
                if (result == 1) {
                    msg.obj = item;
                } else {
                    msg.obj = objParam;
                }
                msg.what = MSG_DEL_AVATER;

                messageHandler.sendMessage(msg);
            }
        });
    }

    public EditInterestsAdapter interestsAdapter;
    public EditPosterImgAdapter posterImgAdapter;
    public EditPosterVideoAdapter posterVideoAdapter;

    /**
     * False while a video poster is being applied or uploaded. Back and the title's back area are
     * ignored until the result message, or the upload error callback, sets it to true again.
     */
    public boolean idle = true;

    public final boolean isIdle() {
        return idle;
    }

    public CharSequence blankNameTip;

    /**
     * Built once from HTML and cached; it is shown as the name hint after a sensitive-word
     * rejection.
     */
    public final CharSequence getBlankNameTip() {
        if (blankNameTip == null) {
            blankNameTip = Html.fromHtml(getString(R.string.blank_username_tip));
        }
        return blankNameTip;
    }

    /**
     * Applies the chosen video poster through AttribEditHelper.applyPoster. The loading view and
     * the non-idle state last until MSG_SET_AVATAR is handled.
     */
    public final void checkPoster(PosterItem item) {
        idle = false;
        showLoading();

        AttribEditHelper.applyPoster(item, new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {

                final Message msg = messageHandler.obtainMessage();
                msg.what = MSG_SET_AVATAR;
                msg.arg1 = result;

                msg.obj = objParam;

                messageHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The image is handled here only when compression is off; with compression on, onCompressed
     * handles it instead.
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        if (!cropParams.compress) {
            handleCoverImage(uri);
        }
    }

    @Override
    public void onCompressed(Uri uri) {
        handleCoverImage(uri);
    }

    @Override
    public void onFailed(String message) {
        ToastUtils.showToastFromText(AppState.getApplication(), "Crop failed: " + message,
                Toast.LENGTH_LONG);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToastFromText(AppState.getApplication(), "Crop canceled!",
                Toast.LENGTH_LONG);
    }

    /**
     * Logs the file size when the Uri has a path, decodes the image into a bitmap, and hands it to
     * imageCropper.uploadPoster. The loading view stays up until MSG_UPLOAD_AVATAR, or is hidden
     * at once when decoding returns null.
     */
    public final void handleCoverImage(Uri imageUri) {
        showLoading();

        LogHelper.d(TAG, "handleCoverAvatar uri = " + imageUri);
        if (imageUri == null || TextUtils.isEmpty(imageUri.getPath())) {

        } else {
            File file = new File(imageUri.getPath());
            long len = file.length();

            LogHelper.d(TAG, "handleCoverAvatar file.length = " + len);
        }

        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(AppState.getApplication(), imageUri);
        if (null != bitmap) {
            imageCropper.uploadPoster(bitmap);
        } else {
            hideLoading();
        }
    }

    /**
     * Maps the upload result onto MSG_UPLOAD_AVATAR: arg1 is 1 on success, with the new poster
     * list in obj, and 2 otherwise, with the error payload. Success analytics are sent before the
     * message.
     */
    @Override
    public void onUploadResult(int result, Object objParam) {

        LogHelper.d(TAG, "uploadAvatarAndCoverResult result = " + result + ", objParam = " + objParam);

        if (null == messageHandler) {
            return;
        }

        Message msg = messageHandler.obtainMessage();
        msg.what = MSG_UPLOAD_AVATAR;

        if (result == 1) {

            PostALGDataUtil.postLmFunction(2023);
            msg.arg1 = 1;
            msg.obj = objParam;

            messageHandler.sendMessage(msg);
        } else {
            msg.arg1 = 2;
            msg.obj = objParam;

            messageHandler.sendMessage(msg);
        }
    }

    /**
     * The crop flow starts its activities from this activity.
     */
    @Override
    public Activity getCropContext() {
        return this;
    }

    @Override
    public void onUploadFinished() {

    }

    /**
     * The interest editor returns its full list under "list", which replaces accountInfo.interests
     * and the displayed tags. A cancelled edit, or a result that arrives before the profile has
     * loaded, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogHelper.d(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);

        switch (requestCode) {
            case RC_INTEREST_EDIT:
                if (resultCode == RESULT_OK && null != accountInfo) {
                    ArrayList<String> interests = data.getStringArrayListExtra("list");
                    accountInfo.interests = interests;
                    interestsAdapter.setTags(accountInfo.interests);

                    markChanged();
                }
                break;

            default:
                // Every other request code goes to the crop flow, with 2 passed to CropHelper
                // as is.
                CropHelper.handleResult(requestCode, resultCode, data, EditAttribActivity.this, 2);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Ignored while a video action is pending. With source 1, leaving resets the session account
     * and opens login before the screen finishes.
     */
    @Override
    public void onBackPressed() {
        if (isIdle()) {
            if (source == 1) {
                UserSession.getInstance().resetAccount();
                LinkliveSDK.getInstance().getCalvaTraInterface().startLogin(this, 0, 6);
            }
            finish();
        }
    }

    // Calls the hidden InputMethodManager.windowDismissed to release the window token
    public final void fixInputMethodManager() {
        invokeHiddenMethod(getSystemService(Context.INPUT_METHOD_SERVICE), "windowDismissed",
                new ReflectArg(getWindow().getDecorView().getWindowToken(), IBinder.class));
    }

    /**
     * Pairs an argument value with the declared parameter type used for the reflective lookup,
     * because a value's runtime class need not match the parameter type exactly.
     */
    public static final class ReflectArg {
        public final Object value;
        public final Class type;

        public ReflectArg(Object value, Class type) {
            this.value = value;
            this.type = type;
        }

        public Object getValue() {
            return value;
        }

        public Class getType() {
            return type;
        }
    }

    /**
     * Looks up the method on obj's own class only, because getDeclaredMethod does not search
     * superclasses, then makes it accessible and calls it. A null obj is ignored, and every
     * Throwable is swallowed, so a method that cannot be found does nothing. One ReflectArg(token,
     * IBinder.class) gives types {IBinder.class} and values {token}.
     */
    public static void invokeHiddenMethod(Object obj, String name, ReflectArg... args) {
        if (null == obj) {
            return;
        }

        try {
            // A null varargs array is treated as no arguments.
            Class[] types = null == args ? new Class[0] : new Class[args.length];
            Object[] values = null == args ? new Object[0] : new Object[args.length];

            if (null != args) {
                int i = 0;
                for (int len = types.length; i < len; i++) {
                    types[i] = args[i].getType();
                    values[i] = args[i].getValue();
                }
            }
            Method method = obj.getClass().getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(obj, values);
        } catch (Throwable throwable) {

        }
    }

    /**
     * Releases the input method window before super.onDestroy, unregisters from EventBus to match
     * the registration in onCreate, and cancels the age hint so the dialog does not outlive the
     * window.
     */
    @Override
    public void onDestroy() {
        fixInputMethodManager();

        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (this.ageHintDialog != null) {
            this.ageHintDialog.cancel();
            this.ageHintDialog = null;
        }
    }

    /**
     * EventBus delivers NormalVidInfo posts here on the main thread; null events are dropped.
     */
    public void onEventMainThread(NormalVidInfo info) {
        if (info == null) {
            return;
        }
        // filter upload type
        if (info.uploadType != 5) {
            // Only upload type 5 is handled; any other type is ignored here.
            return;
        }
        handleVideoUpload(info);
    }

    /**
     * Starts the upload, blocks back navigation and shows loading. On success the cover and video
     * URLs are stored as the profile video; on error idle is restored and a toast is shown. The
     * progress, publishing and message callbacks only log or do nothing.
     */
    public final void handleVideoUpload(final NormalVidInfo mVidInfo) {
        showLoading();
        idle = false;

        mVidInfo.prepareUpload(new VidInfo.UploadListener() {
            @Override
            public void onSuccess(FeedBO bo) {
                LogHelper.d(TAG, "handleVideoUpload onSuccess coverUrl = " + mVidInfo.coverUrl
                        + ", vidUrl = " + mVidInfo.videoUrl);
                addPosterFromUrls(mVidInfo.coverUrl, mVidInfo.videoUrl);
            }

            @Override
            public void onError(VidInfo.ErrorCode errorCode) {
                LogHelper.d(TAG, "handleVideoUpload onFailure errorCode = " + errorCode);

                idle = true;
                // The loading and toast changes for the error case are posted to mBaseHandler.
                mBaseHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        hideLoading();
                        showToast("" + AppState.getApplication().getText(R.string.network_unstable));
                    }
                });
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onPublishing() {

            }

            @Override
            public void onErrorMessage(String msg) {
                LogHelper.d(TAG, "handleVideoUpload onFileNotExist msg = " + msg);

            }
        });
    }

    /**
     * Saves the cover and video URLs through AttribEditHelper.setUserAttribute. On result 1, a new
     * PosterItem built from them, with the cover used for both image URLs, goes to MSG_GET_AVATAR;
     * otherwise the error payload does.
     */
    public final void addPosterFromUrls(final String coverUrl, final String vidUrl) {
        AttribEditHelper.setUserAttribute(coverUrl, vidUrl, new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                String log = "onResult: result = , objParam = " + objParam;

                Message msg = messageHandler.obtainMessage();
                msg.what = MSG_GET_AVATAR;

                if (result == 1) {
                    msg.obj = new PosterItem(coverUrl, coverUrl, vidUrl);
                } else {
                    msg.obj = objParam;
                }
                msg.arg1 = result;
                messageHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The order matters. cropParams and self must exist before initView builds the adapters with
     * self, and the views must exist before reloadUserInfo, whose response fills them through
     * initData. EventBus registration comes last and is paired with the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_attrib);

        cropParams = new CropParams(AppState.getApplication());
        self = this;

        source = getIntent().getIntExtra("key_source", 0);
        imageCropper = new AvatarUploadPresenter(this, this);

        initView();
        reloadUserInfo();
        // Two kewl_work_shchool analytics events, with kid 1 and kid 3, are sent on every
        // creation.
        ClientEvent event = new ClientEvent("kewl_work_shchool");
        event.put("kid", 1);
        event.send();
        event = new ClientEvent("kewl_work_shchool");
        event.put("kid", 3);
        event.send();

        EventBus.getDefault().register(this);
    }

    /**
     * Uses the decor view's window token, so it works whichever field has focus.
     */
    public final void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Sets up the title bar. The back area behaves like onBackPressed, and the save text starts in
     * the unchanged style and calls saveProfile only after markChanged has run.
     */
    public final void initTile() {
        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isIdle()) {
                    hideSoftKeyboard();
                    if (source == 1) {
                        UserSession.getInstance().resetAccount();
                        LinkliveSDK.getInstance().getCalvaTraInterface().startLogin(EditAttribActivity.this, 0, 6);
                    }
                    finish();
                }
            }
        });
        findViewById(R.id.title_left).setVisibility(View.GONE);
        TextView text = (TextView) findViewById(R.id.title_text);
        text.setVisibility(View.VISIBLE);
        text.setText(R.string.edit_attrib);
        saveText = (TextView) findViewById(R.id.title_right);
        saveText.setText(R.string.edit_save);
        saveText.setVisibility(View.VISIBLE);
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!profileChanged) {
                    return;
                }

                PostALGDataUtil.postLmFunction(2034);
                saveProfile();
            }
        });
        saveText.setTextAppearance(this, R.style.ProfileSaveUnChanged);
    }

    /**
     * Binds every view and listener. accountInfo is still null at this point, but the session
     * account is read to hide empty work and school rows, and flavor and config checks at the end
     * hide whole sections.
     */
    public final void initView() {
        initTile();

        layoutSign = findViewById(R.id.layout_sign);
        layoutVideo = findViewById(R.id.layout_video);

        TextView textTips = (TextView) findViewById(R.id.birthday_tip);
        textTips.setText("(" + getString(R.string.edit_info_birthday_tip) + ")");
        birthdayLayout = findViewById(R.id.id_birthday);
        birthdayText = (TextView) findViewById(R.id.edit_attr_tv_birthday);
        signEdit = (EditText) findViewById(R.id.edit_sign);
        nicknameClearButton = findViewById(R.id.edit_attrib_nickname_clear);
        // Clearing the name also hides the clear button; the name watcher below would hide it too
        // once the text is empty.
        nicknameClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
                    nameEdit.setText("");
                    nicknameClearButton.setVisibility(View.GONE);
                }
            }
        });
        nameLayout = findViewById(R.id.id_name);
        nameEdit = findViewById(R.id.edit_user_name);
        // Shows the clear button only while the name is non-empty. The watcher is attached before
        // initData fills the name, so it also runs for the loaded value.
        nameEdit.addTextChangedListener(new ShineUIHelper.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameEmpty = TextUtils.isEmpty(nameEdit.getText());
                ShineUIHelper.setVisibility(nicknameClearButton, nameEmpty ? View.GONE : View.VISIBLE);
            }
        });
        // Gaining focus removes any hint, such as the blank-name tip set after a sensitive-word
        // rejection.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (EditAttribActivity.this.nameEdit.getHint() != null)

                        if (EditAttribActivity.this.nameEdit.getHint().length() != 0) {
                            EditAttribActivity.this.nameEdit.setHint("");
                        }
                }
            }
        });
        birthdayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showBirthdayPicker();
            }
        });
        birthdaySwitchLayout = findViewById(R.id.layout_birthday_switch);
        interestSwitchLayout = findViewById(R.id.layout_interest_switch);
        birthdaySwitch = (ImageView) findViewById(R.id.edit_attr_show_bir);
        interestSwitch = (ImageView) findViewById(R.id.edit_attr_show_interest);
        distanceSwitch = (ImageView) findViewById(R.id.edit_attr_show_distance);
        schoolSwitch = (ImageView) findViewById(R.id.edit_attr_show_school);
        workSwitch = (ImageView) findViewById(R.id.edit_attr_show_work);
        birthdaySwitch.setOnClickListener(this);
        interestSwitch.setOnClickListener(this);
        distanceSwitch.setOnClickListener(this);
        schoolSwitch.setOnClickListener(this);
        workSwitch.setOnClickListener(this);

        genderText = (TextView) findViewById(R.id.tv_gender);
        genderLayout = findViewById(R.id.id_gender);
        genderLayout.setOnClickListener(this);

        workLayout = findViewById(R.id.edit_work_layout);
        workText = (TextView) findViewById(R.id.edit_work_content);
        schoolLayout = findViewById(R.id.edit_school_layout);
        schoolText = (TextView) findViewById(R.id.edit_school_content);
        schoolLayout.setOnClickListener(this);
        workLayout.setOnClickListener(this);

        schoolSwitchLayout = findViewById(R.id.school_switch_layout);
        workSwitchLayout = findViewById(R.id.work_switch_layout);

        // Work and school rows, and their switches, are hidden when the session profile has no
        // value for them.
        if (TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().work)) {
            workLayout.setVisibility(View.GONE);
            workSwitchLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().school)) {
            schoolLayout.setVisibility(View.GONE);
            schoolSwitchLayout.setVisibility(View.GONE);
        }

        // The isToB config hides name and gender editing.
        if (LVConfigManager.configEnable.isToB) {
            nameLayout.setVisibility(View.GONE);
            genderLayout.setVisibility(View.GONE);
        }

        constellationSwitchLayout = findViewById(R.id.constellation_switch_layout);
        constellationSwitch = (ImageView) findViewById(R.id.edit_attr_show_constellation);
        constellationSwitch.setOnClickListener(this);
        interestLayout = findViewById(R.id.layout_interest);
        interestTagLayout = (FlowTagLayout) findViewById(R.id.edit_interest_layout);
        posterListView = findViewById(R.id.edit_poster_listview);
        // Both grids use 4 columns, and updatePosterHeight and updateVideoHeight size their
        // heights on that basis.
        posterListView.setLayoutManager(new GridLayoutManager(self, 4));
        videoListView = findViewById(R.id.edit_video_listview);
        videoListView.setLayoutManager(new GridLayoutManager(self, 4));
        updateVideoHeight();

        interestsAdapter = new EditInterestsAdapter(self, 1);
        // Removing a tag marks the form changed.
        interestsAdapter.setTagListener(new EditInterestsAdapter.TagRemoveListener() {
            @Override
            public void onTagRemoved(String tag) {

                markChanged();
            }
        });

        posterVideoAdapter = new EditPosterVideoAdapter(self, new EditPosterVideoAdapter.PosterActionListener() {
            @Override
            public void onAddClicked() {
                // Video upload is blocked with a level toast only when the effect level for type
                // "7" is 0 and dark mode is on. Otherwise the select dialog opens the recorder
                // whatever result it reports.
                boolean isAllowUploadVideo;
                int level = EffectListManager.getInstance().getEffectByType("7");
                if (level == 0) {
                    isAllowUploadVideo = true;
                } else {
                    isAllowUploadVideo = false;
                }
                if (isAllowUploadVideo && CalvaTraCommonFlavor.isDarkMode()) {
                    showToast(getString(R.string.user_video_privileges_level, "40"));
                    return;
                }
                Dialog dialog = DialogUtils.showVideoSelectDialog(self,
                        new ResultCallback() {
                            @Override
                            public void onResult(int result, Object objParam) {

                                ShortVideoRecorderActivity.startRecorderForResult(self, 4, 5);
                            }
                        });
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onPosterClicked(final PosterItem item) {

                Dialog dialog = DialogUtils.showVideoChangeDialog(self,
                        new ResultCallback() {
                            @Override
                            public void onResult(int result, Object objParam) {

                                // The change dialog returns 3 to apply this video poster and 4 to
                                // record a new one; other values do nothing.
                                int type = (Integer) objParam;
                                switch (type) {
                                    case 3:
                                        checkPoster(item);
                                        break;
                                    case 4:
                                        ShortVideoRecorderActivity.startRecorderForResult(self, 4, 5);
                                        break;
                                }
                            }
                        });
                if (dialog != null) {
                    dialog.show();
                }
            }
        });

        posterImgAdapter = new EditPosterImgAdapter(self, new EditPosterImgAdapter.PosterActionListener() {
            @Override
            public void onAddClick() {

                // dialogShowing stops repeated taps from stacking dialogs until the upload dialog
                // reports back.
                if (dialogShowing) {
                    return;
                }

                dialogShowing = Boolean.TRUE;

                new ClientEvent("kewl_addavatar").send();

                // A source of 0 is passed to the dialog as 2; any other source is passed
                // unchanged.
                Dialog dialog = DialogUtils.showUploadPhotoDialog(self,
                        cropParams, new ResultCallback() {
                            @Override
                            public void onResult(int result, Object objParam) {

                                dialogShowing = Boolean.FALSE;
                            }
                        }, null,
                        source == 0 ? 2 : source);
                dialog.show();
            }

            @Override
            public void onPosterClick(final PosterItem item, final int index) {

                // The first poster, at index 0, gets both dialog flags false. The dialog returns 1
                // to set the poster as avatar, 2 to view it full size and 3 to delete it.
                Dialog dialog = DialogUtils.showImageSelectDialog(self, index != 0,
                        index != 0, new ResultCallback() {
                            @Override
                            public void onResult(int result, Object objParam) {

                                int type = (Integer) objParam;
                                switch (type) {
                                    case 1:
                                        setAvatarPoster(item);
                                        break;
                                    case 2:
                                        BigPictureActivity.start(self, item.bigPosterUrl, null);
                                        break;
                                    case 3:
                                        deletePoster(item);
                                        break;
                                }
                            }
                        });
                if (dialog != null) {
                    dialog.show();
                }
            }
        });

        posterListView.setAdapter(posterImgAdapter);
        videoListView.setAdapter(posterVideoAdapter);
        interestTagLayout.setAdapter(interestsAdapter);

        interestAddButton = findViewById(R.id.edit_interest_add);
        interestAddButton.setOnClickListener(this);

        videoLevelText = (TextView) findViewById(R.id.edit_video_level);
        // The video level note is shown only in dark mode, the same condition used by the upload
        // block above.
        if (CalvaTraCommonFlavor.isDarkMode()) {
            videoLevelText.setText(getString(R.string.user_video_privileges_level, "40"));
        } else {
            videoLevelText.setVisibility(View.GONE);
        }

        avatarLinkLayout = (RelativeLayout) findViewById(R.id.avatar_link);
        linkUrlText = (TextView) findViewById(R.id.link_url);
        linkUrlText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkUrlText.getPaint().setAntiAlias(true);
        // Picks the help page by config and flavor, or else by the session country code (GCC,
        // Taiwan, or a default) through ServerUrls, and opens it only when the chosen URL is
        // non-empty.
        linkUrlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url;
                if (LVConfigManager.configEnable.isToB) {
                    if (CommonsSDK.isYinBaoDianFlavor()) {

                        url = "https://web.portal.example/activitytemplate/all/2286/dist/index.html?country_code=us&pageId=2286&platform_cms=alive&v=sXRY9Fx5yu&source=5&source_type=featured";
                    } else {

                        url = "https://www.portal.example/activitytemplate/all/2286/dist/index.html?country_code=us&pageId=2286&platform_cms=alive&v=sXRY9Fx5yu&source=5&source_type=featured";
                    }

                } else {
                    if (CountryCodes.isGccCountry(UserSession.getInstance().getCurrentAccount().countryCode)) {
                        url = ServerUrls.yfCoverSaUrl();
                    } else if (CountryCodes.isTaiwan(UserSession.getInstance().getCurrentAccount().countryCode)) {
                        url = ServerUrls.yfCoverTwUrl();
                    } else {
                        url = ServerUrls.yfCoverUsUrl();
                    }
                }

                PostALGDataUtil.postLmFunction(1548);
                if (!TextUtils.isEmpty(url)) {
                    ActivityAct.launchH5Activity(EditAttribActivity.this, url, false);
                }
            }
        });

        // These flavor checks run after every listener is set, so hidden sections keep their
        // handlers.
        birthdaySwitchLayout.setVisibility((CommonsSDK.isWelvarexFlavor() ? View.GONE : View.VISIBLE));
        interestLayout.setVisibility((CommonsSDK.isWelvarexFlavor() ? View.GONE : View.VISIBLE));

        constellationSwitchLayout.setVisibility((CommonsSDK.isWelvarexFlavor() ? View.GONE : View.VISIBLE));
        interestSwitchLayout.setVisibility((CommonsSDK.isWelvarexFlavor() ? View.GONE : View.VISIBLE));

        layoutSign.setVisibility((CommonsSDK.isFrillFlavor() ? View.GONE : View.VISIBLE));
        layoutVideo.setVisibility((CommonsSDK.isFrillFlavor() ? View.GONE : View.VISIBLE));
        videoListView.setVisibility((CommonsSDK.isFrillFlavor() ? View.GONE : View.VISIBLE));
    }

    /**
     * Sizes the grid as one row for up to 4 posters and two rows beyond that, taking screen width
     * W minus 15dp and splitting it across 4 columns. For example, W = 1080 px at density 3 gives
     * (1080 - 45) / 4 + 9 = 267 px for one row and (1080 - 45) / 2 + 18 = 535 px for two rows. The
     * new params are applied in a posted Runnable.
     */
    public final void updatePosterHeight() {
        final ViewGroup.LayoutParams params = posterListView.getLayoutParams();

        if (posterImgAdapter.getItemCount() > 4) {
            params.height = (DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dp2px(15F)) / 2 + DensityUtil.dp2px(6F);
        } else {
            params.height = (DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dp2px(15F)) / 4 + DensityUtil.dp2px(3F);
        }
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                posterListView.setLayoutParams(params);
            }
        });
    }

    /**
     * Sizes one row of the 4-column video grid as (W - 15dp) / 4 + 6dp and applies it at once;
     * 1080 px at density 3 gives 258 + 18 = 276 px.
     */
    public final void updateVideoHeight() {
        final ViewGroup.LayoutParams params = videoListView.getLayoutParams();
        params.height = (DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dp2px(15F)) / 4 + DensityUtil.dp2px(6F);
        videoListView.setLayoutParams(params);
    }

    public final void initData() {
        // Once the form is filled, a later refetch only refreshes posters and avatar, keeping
        // unsaved edits and the existing watchers.
        if (accountInfo != null) {
            // Refresh path: only the avatar and poster fields are taken from the session, so the
            // other fields of accountInfo keep the user's unsaved edits.
            AccountInfo fetched = UserSession.getInstance().getCurrentAccount().clone();
            accountInfo.face = fetched.face;
            accountInfo.bigFace = fetched.bigFace;
            accountInfo.posters = fetched.posters;
            posterImgAdapter.setPosters(accountInfo.posters);
            posterVideoAdapter.setPosters(accountInfo.posters);
            updatePosterHeight();
            updateAvatarLink(accountInfo.posters);
            return;
        }
        // First fill: accountInfo becomes a private clone, so edits stay local until they are
        // saved or synced.
        accountInfo = UserSession.getInstance().getCurrentAccount().clone();

        String birthdayStr = accountInfo.birthday;
        if (!TextUtils.isEmpty(birthdayStr)) {
            birthdayText.setText(birthdayStr);
            try {
                // Expects yyyy-MM-dd, so "1995-07-20" gives 1995, 7 and 20. Any other number of
                // parts keeps the current fields, and a parse error resets them to 1990-01-01.
                String[] birthdays = birthdayStr.split("-");
                if (birthdays.length == 3) {
                    birthYear = Integer.parseInt(birthdays[0]);
                    birthMonth = Integer.parseInt(birthdays[1]);
                    birthDay = Integer.parseInt(birthdays[2]);

                }
            } catch (Exception e) {
                e.printStackTrace();
                birthYear = 1990;
                birthMonth = 1;
                birthDay = 1;
            }
        } else {
            // With no birthday, the text shows the same default date that the fields start with.
            birthdayText.setText("1990-01-01");
        }

        nameEdit.setText(accountInfo.nickname);
        nameEdit.setSelection(nameEdit.getText().length());
        // The length watchers are added only after the initial setText, so loading the profile
        // does not mark it changed; later text is compared with the loaded value. The nickname
        // allows 20 units and the signature 600.
        nameEdit.addTextChangedListener(new TextLengthWatcher(20,
                accountInfo.nickname, ATTRIB_NICKNAME));

        signEdit.setText(accountInfo.signature);
        signEdit.addTextChangedListener(new TextLengthWatcher(600,
                accountInfo.signature, ATTRIB_SIGN));

        // Gender values "1" and "0" have their own labels; any other value shows secret.
        if (accountInfo.gender.equals("1")) { // male
            genderText.setText(R.string.male);
        } else if (accountInfo.gender.equals("0")) { // female
            genderText.setText(R.string.female);
        } else {
            genderText.setText(R.string.secret);
        }

        // Each switch's tag holds its Boolean state. onClick flips the tag and the accountInfo
        // field together, and updateCheckIcon draws the icon from the tag.
        interestSwitch.setTag(accountInfo.showInterest);
        birthdaySwitch.setTag(accountInfo.showBirthday);
        workSwitch.setTag(accountInfo.showWork);
        schoolSwitch.setTag(accountInfo.showSchool);
        distanceSwitch.setTag(accountInfo.showDistance);
        constellationSwitch.setTag(accountInfo.showStar);

        updateCheckIcon(interestSwitch);
        updateCheckIcon(birthdaySwitch);
        updateCheckIcon(schoolSwitch);
        updateCheckIcon(workSwitch);
        updateCheckIcon(distanceSwitch);
        updateCheckIcon(constellationSwitch);

        posterImgAdapter.setPosters(accountInfo.posters);
        posterVideoAdapter.setPosters(accountInfo.posters);
        interestsAdapter.setTags(accountInfo.interests);
        updatePosterHeight();

        // Scans the stored visible social accounts; the last entry named SocialConst.SNS_NAMES[3]
        // decides facebookBound.
        ArrayList<DBSnsAcPo> data = DbProvider.getPersistentStore().listVisibleAccounts();
        if (data != null) {
            for (DBSnsAcPo item : data) {
                if (item.getSnsName().equals(
                        SocialConst.SNS_NAMES[3])) {
                    facebookBound = item
                            .getBindStatus()
                            .equals("1");

                }
            }
        }
        // An empty work or school value shows "none" when that account is bound, and a connect
        // prompt otherwise.
        if (TextUtils.isEmpty(accountInfo.work)) {
            if (facebookBound) {
                workText.setText(R.string.none);
            } else workText.setText(R.string.connect_to_facebook);
        } else {
            workText.setText(accountInfo.work);
        }
        if (TextUtils.isEmpty(accountInfo.school)) {
            if (facebookBound) {
                schoolText.setText(R.string.none);
            } else schoolText.setText(R.string.connect_to_facebook);
        } else {
            schoolText.setText(accountInfo.school);
        }

        updateAvatarLink(accountInfo.posters);
    }

    /**
     * Shows the help link when any poster has violation equal to 1, and hides it otherwise,
     * including for a null or empty list. It does nothing before initView has bound the layout.
     */
    public final void updateAvatarLink(ArrayList<AccountInfo.PosterItem> posters) {
        boolean isHaveViolation = false;
        if (avatarLinkLayout == null) {
            return;
        }
        if (posters != null && !posters.isEmpty()) {
            for (int i = 0; i < posters.size(); ++i) {
                if (posters.get(i).violation == 1) {
                    isHaveViolation = true;
                }
            }
        }

        if (isHaveViolation) {
            avatarLinkLayout.setVisibility(View.VISIBLE);
        } else {
            avatarLinkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public CropParams getCropParams() {
        return cropParams;
    }

    /**
     * Caps a field at maxUnits units by deleting characters just before the cursor after each
     * change, and marks the form changed when the text differs from the value the watcher was
     * created with. For a nickname, characters outside printable ASCII count as two units; other
     * targets count every char as one.
     */
    public class TextLengthWatcher implements TextWatcher {

        public int maxUnits;
        public String originalText;
        public int target;
        public int cursorPos = 0;

        /**
         * setMaxUnits clamps a negative limit to 0.
         */
        public TextLengthWatcher(int maxAllowed, String o, int target) {
            this.target = target;
            setMaxUnits(maxAllowed);
            originalText = o;
        }

        // for nametag, only use up to this many units, each ascii char takes up one unit
        public int countUnits(CharSequence content) {
            int count = 0;
            for (int i = 0, l = content.length(); i < l; i++) {
                char c = content.charAt(i);
                // Printable ASCII, from space to tilde, counts 1 unit; for a nickname any other
                // char counts 2. "ab" plus one CJK character gives 4 units for a nickname and 3
                // for a signature. A character outside the BMP is two chars, so it counts 4 units
                // in a nickname.
                if ((c >= ' ' && c <= '~') || (target != ATTRIB_NICKNAME)) {
                    count++;
                } else {
                    count += 2;
                }
            }
            return count;
        }

        public final void setMaxUnits(int mau) {
            if (mau >= 0) {
                maxUnits = mau;
            } else {
                maxUnits = 0;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Records where the inserted text ends; afterTextChanged trims backwards from this
            // position.
            cursorPos = start + count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An overshoot of more than 10 units is cut in one step by deleting from index
            // maxUnits up to the cursor. Pasting 40 ASCII chars into an empty nickname gives
            // cursorPos 40 and 40 units, so chars 20 to 39 are deleted and 20 remain. The delete
            // calls this watcher again, and its onTextChanged moves cursorPos to the start of the
            // removed range.
            int units = countUnits(s);
            if ((units > maxUnits + 10) && (maxUnits >= 0) && (cursorPos >= 0) && (maxUnits < cursorPos) && (cursorPos <= s.length())) {

                s.delete(maxUnits, cursorPos);
                if (target == ATTRIB_NICKNAME) {
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.nickname_length_too, Toast.LENGTH_SHORT);
                    hideSoftKeyboard();
                }
            }
            units = countUnits(s);
            // Next, single chars before the cursor are removed until the count fits. For example,
            // 18 ASCII chars plus 4 non-ASCII chars pasted at the end of a nickname give cursorPos
            // 22 and 26 units; three deletions bring it to 20 units with 19 chars. Each deletion
            // in a nickname repeats the toast and hides the keyboard.
            while ((units > maxUnits) && (cursorPos > 0)) {
                cursorPos--;
                s.delete(cursorPos, cursorPos + 1);
                if (target == ATTRIB_NICKNAME) {
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.nickname_length_too, Toast.LENGTH_SHORT);
                    hideSoftKeyboard();
                }
                units = countUnits(s);
            }

            // Text that differs from the loaded value, including after this trimming, marks the
            // form changed and flags the field for save analytics; a null original never does.
            // Typing the original text back does not clear the flags.
            if ((null != originalText) && !originalText.equals(s.toString())) {

                markChanged();
                switch (target) {
                    case 1:
                        nicknameChanged = true;
                        break;
                    case 2:
                        signChanged = true;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Writes the chosen code into accountInfo and marks the form changed. Codes "1", "0" and "-1"
     * also set the label and set selectedKid to 1, 2 or 3; any other value leaves selectedKid and
     * the label as they were.
     */
    public final void showGenderDialog() {

        Dialog dialog = DialogUtils.showGenderSelectDialog(self, new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {

                accountInfo.setGender(String.valueOf(objParam));
                switch (String.valueOf(objParam)) {
                    case "1":
                        selectedKid = 1;
                        genderText.setText(R.string.male);
                        break;
                    case "0":
                        selectedKid = 2;
                        genderText.setText(R.string.female);
                        break;
                    case "-1":
                        genderText.setText(R.string.secret);
                        selectedKid = 3;
                        break;
                }
                markChanged();
            }
        });
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Used when work or school is empty. It shows the update dialog and, whatever that dialog
     * returns, shows the notice and sends a kid 5 analytics event.
     */
    public final void showSchoolDialog() {

        Dialog dialog = DialogUtils.showFbUpdateDialog(self, new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                showFinishDialogOf();
                ClientEvent event = new ClientEvent("kewl_work_shchool");
                event.put("kid", 5);
                event.send();
            }
        });

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Shows at most one notice at a time: finishDialog is non-null while the notice is up, and
     * both the button and dismissal clear it.
     */
    public final void showFinishDialogOf() {
        if (finishDialog != null) {
            return;
        }

        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(this);

        builder.setMessage(R.string.fb_forbid_work_edu_dialog_tip);
        builder.setNegativeButton(R.string.finish, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finishDialog = null;
            }
        });

        finishDialog = builder.create();
        finishDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface onDismissListener) {

                finishDialog = null;
            }
        });
        finishDialog.show();
    }

    /**
     * Type 1 edits work from accountInfo.workList, and any other type edits school from
     * schoolList. The form is marked changed before a choice is made. Result 2 shows the notice;
     * any other result stores objParam as the value, and an empty value is shown as "none".
     */
    public final void showWorkOrSchoolDialog(final int type) {
        markChanged();

        Dialog dialog = DialogUtils.showWorkSelectDialog(self, type == 1 ? accountInfo.workList : accountInfo.schoolList,
                new ResultCallback() {
                    @Override
                    public void onResult(int result, Object objParam) {

                        if (result == 2) {
                            showFinishDialogOf();
                        } else if (type == 1) {
                            accountInfo.work = (String) objParam;
                            if (TextUtils.isEmpty(accountInfo.work)) {
                                workText.setText(R.string.none);
                            } else {
                                workText.setText((String) objParam);
                            }
                        } else {
                            accountInfo.school = (String) objParam;
                            if (TextUtils.isEmpty(accountInfo.school)) {
                                schoolText.setText(R.string.none);
                            } else {
                                schoolText.setText((String) objParam);
                            }
                        }

                    }
                });
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Shows one age dialog at a time, which a touch outside cannot cancel. The field is cleared on
     * dismiss, so a later invalid date can show the dialog again.
     */
    public final void showAgeHint() {

        if (ageHintDialog != null) {
            return;
        }

        ageHintDialog = DialogSdkUtil.getAgeHintDialog(this);

        ageHintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface onDismissListener) {

                ageHintDialog = null;
            }
        });

        ageHintDialog.setCanceledOnTouchOutside(false);
        ageHintDialog.show();
    }

    /**
     * Each visibility switch sends analytics with kid 2 when the setting was on before the tap and
     * 1 when it was off. It then flips the view tag and the accountInfo field together, redraws
     * the icon and marks the form changed. The constellation switch sends no kewl_kongzhi event.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.edit_attr_show_distance) {
            PostALGDataUtil.postLmFunction(2033);
            ClientEvent e4 = new ClientEvent("kewl_kongzhi");
            e4.put("source", 6);
            e4.put("kid", accountInfo.showDistance ? 2 : 1);
            e4.send();

            // The tag and the field must flip together, because the icon is drawn from the tag
            // while the save sends the field.
            v.setTag(Boolean.valueOf(!(Boolean) v.getTag()));
            accountInfo.showDistance = !accountInfo.showDistance;
            updateCheckIcon((ImageView) v);

            markChanged();
            return;
        } else if (viewId == R.id.edit_attr_show_work) {
            ClientEvent e4 = new ClientEvent("kewl_kongzhi");
            e4.put("source", 5);
            e4.put("kid", accountInfo.showWork ? 2 : 1);
            e4.send();

            v.setTag(Boolean.valueOf(!(Boolean) v.getTag()));
            accountInfo.showWork = !accountInfo.showWork;
            updateCheckIcon((ImageView) v);

            markChanged();
            return;
        } else if (viewId == R.id.edit_attr_show_school) {
            ClientEvent e4 = new ClientEvent("kewl_kongzhi");
            e4.put("source", 4);
            e4.put("kid", accountInfo.showSchool ? 2 : 1);
            e4.send();

            v.setTag(Boolean.valueOf(!(Boolean) v.getTag()));
            accountInfo.showSchool = !accountInfo.showSchool;
            updateCheckIcon((ImageView) v);

            markChanged();
            return;
        } else if (viewId == R.id.edit_attr_show_bir) {
            PostALGDataUtil.postLmFunction(2030);
            ClientEvent e4 = new ClientEvent("kewl_kongzhi");
            e4.put("source", 1);
            e4.put("kid", accountInfo.showBirthday ? 2 : 1);
            e4.send();

            v.setTag(Boolean.valueOf(!(Boolean) v.getTag()));
            accountInfo.showBirthday = !accountInfo.showBirthday;
            updateCheckIcon((ImageView) v);

            markChanged();
            return;
        } else if (viewId == R.id.edit_attr_show_interest) {
            PostALGDataUtil.postLmFunction(2031);
            ClientEvent e4 = new ClientEvent("kewl_kongzhi");
            e4.put("source", 2);
            e4.put("kid", accountInfo.showInterest ? 2 : 1);
            e4.send();

            v.setTag(Boolean.valueOf(!(Boolean) v.getTag()));
            accountInfo.showInterest = !accountInfo.showInterest;
            updateCheckIcon((ImageView) v);

            markChanged();
            return;
        } else if (viewId == R.id.edit_interest_add) {
            PostALGDataUtil.postLmFunction(2029);
            // The result comes back through RC_INTEREST_EDIT in onActivityResult.
            EditInterestActivity.launchForResult(self,
                    accountInfo.interests, RC_INTEREST_EDIT);
            return;
        } else if (viewId == R.id.id_gender) {
            showGenderDialog();
            return;
        } else if (viewId == R.id.edit_work_layout) {
            // An empty work value goes to the update dialog instead of the picker; a set value
            // opens the work picker with analytics kid 2, and school does the same with kid 4.
            if (TextUtils.isEmpty(accountInfo.work)) {
                showSchoolDialog();
            } else {
                showWorkOrSchoolDialog(1);
                ClientEvent event = new ClientEvent("kewl_work_shchool");
                event.put("kid", 2);
                event.send();
            }
            return;
        } else if (viewId == R.id.edit_school_layout) {
            if (TextUtils.isEmpty(accountInfo.school)) {
                showSchoolDialog();
            } else {
                showWorkOrSchoolDialog(2);
                ClientEvent event = new ClientEvent("kewl_work_shchool");
                event.put("kid", 4);
                event.send();
            }

            return;
        } else if (viewId == R.id.edit_attr_show_constellation) {
            PostALGDataUtil.postLmFunction(2032);
            v.setTag(Boolean.valueOf(!(Boolean) v.getTag()));
            accountInfo.showStar = !accountInfo.showStar;
            updateCheckIcon((ImageView) v);

            markChanged();
            return;
        }
    }

    /**
     * Draws the on or off icon from the Boolean tag, so the tag must already be set, which
     * initData does, before this runs.
     */
    public final void updateCheckIcon(ImageView check) {
        boolean tag = (Boolean) check.getTag();
        if (tag) {
            check.setImageResource(R.drawable.check_on);
        } else {
            check.setImageResource(R.drawable.check_off);
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is being constructed on
     * the main thread, so every case below updates views on that thread. Each case hides the
     * loading view where it was shown, and save results also clear saving.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            switch (message.what) {
                case MSG_THIRD_UPDATE:
                    hideLoading();
                    saving = false;
                    finish();
                    return;

                // After a video poster is applied, the video grid returns to its add button, and a
                // leading video entry (a first poster that is not an image) is dropped from the
                // list and synced. idle is restored in both outcomes.
                case MSG_SET_AVATAR:
                    hideLoading();
                    idle = true;
                    if (message.arg1 == 1) {
                        posterVideoAdapter.resetToAddButton();

                        if ((accountInfo.posters.size() > 0)
                                && !accountInfo.posters.get(0).isImage) {
                            accountInfo.posters.remove(0);
                            syncProfileToUser();
                        }
                    } else {
                        showToast("" + AppState.getApplication().getText(R.string.network_unstable));
                    }
                    return;

                // The new video poster replaces a leading video entry and is inserted at index 0,
                // so a leading video is replaced rather than added: [video, imgA, imgB] becomes
                // [newVideo, imgA, imgB].
                case MSG_GET_AVATAR:
                    hideLoading();
                    idle = true;
                    if (message.arg1 == 1) {
                        PostALGDataUtil.postLmFunction(2024);
                        posterVideoAdapter.setPoster((PosterItem) message.obj);
                        if ((accountInfo.posters.size() > 0)
                                && !accountInfo.posters.get(0).isImage) {
                            accountInfo.posters.remove(0);
                        }
                        accountInfo.posters.add(0, (PosterItem) message.obj);

                        syncProfileToUser();
                    } else {
                        showToast("" + AppState.getApplication().getText(R.string.network_unstable));
                    }
                    return;

                // On success, the server's poster list replaces accountInfo.posters, its last
                // entry is appended to the grid, and a profile reload is scheduled 5000 ms later
                // through MSG_FETCH_PROFILE. On failure, a popup whose click sends diagnostics
                // feedback is shown, unless the activity is finishing.
                case MSG_UPLOAD_AVATAR:
                    hideLoading();
                    if (message.arg1 == 1) {
                        accountInfo.posters = (ArrayList<PosterItem>) message.obj;
                        syncProfileToUser();

                        messageHandler.sendEmptyMessageDelayed(MSG_FETCH_PROFILE, 5000);

                        posterImgAdapter.addPoster(accountInfo.posters.get(accountInfo.posters.size() - 1));
                        updatePosterHeight();
                        // When the task manager enables task 3, the upload is reported as consumed
                        // for the current user.
                        if (TaskManager.getInstance().isGiftBroadcastEnabledFor(3) && self != null) {
                            TaskRequester.getInstance().consumeTask(UserSession.getInstance().getUserId(),
                                    "3",
                                    hashCode(), null);
                        }

                    } else {
                        SpannableStringBuilder msg = ToastManager.formatError(String.valueOf(327684), "change image failed.");
                        if (!isFinishing()) {
                            try {
                                final SpannableStringBuilder msgF = msg;
                                ToastManager.getInstance().showPopup(EditAttribActivity.this, msg, 5000, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppDiagnostics.sendFeedbackOnMainThread(EditAttribActivity.this, 1, msgF.toString());
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    }
                    return;

                // The chosen poster becomes face and bigFace and is moved to index 0, matched with
                // equals: choosing C in [A, B, C] gives [C, A, B]. The grid is reordered the same
                // way, and then the session account and the violation link are updated.
                case MSG_SET_AVATER:
                    hideLoading();

                    if (message.arg1 == 1) {

                        accountInfo.face = ((PosterItem) message.obj).posterUrl;
                        accountInfo.bigFace = ((PosterItem) message.obj).bigPosterUrl;

                        int size = accountInfo.posters.size();
                        for (int i = 0; i < size; i++) {
                            if (accountInfo.posters.get(i).equals(message.obj)) {
                                accountInfo.posters.remove(i);
                                accountInfo.posters.add(0,

                                        (PosterItem) message.obj);
                                break;
                            }
                        }
                        posterImgAdapter.moveToFront(message.obj);

                        syncProfileToUser();
                        updateAvatarLink(accountInfo.posters);
                    } else {
                        showToast("" + AppState.getApplication().getText(R.string.network_unstable));
                    }
                    return;

                // Removes the poster from the list and the grid, then uses the new first poster as
                // the avatar, so at least one poster must remain after the delete.
                case MSG_DEL_AVATER:
                    hideLoading();

                    if (message.arg1 == 1) {

                        accountInfo.posters.remove(message.obj);
                        posterImgAdapter.removeItem(message.obj);

                        accountInfo.face = accountInfo.posters.get(0).posterUrl;
                        accountInfo.bigFace = accountInfo.posters.get(0).bigPosterUrl;

                        updatePosterHeight();

                        syncProfileToUser();
                        updateAvatarLink(accountInfo.posters);
                    } else {
                        showToast("" + AppState.getApplication().getText(R.string.network_unstable));
                    }
                    return;

                // The delayed reload after an upload is skipped once the activity is finishing or
                // destroyed.
                case MSG_FETCH_PROFILE:
                    if (!isFinishing() && !isDestroyed()) {
                        reloadUserInfo();
                    }
                    return;

                case MSG_SYNC_FAIL:
                    hideLoading();
                    saving = false;
                    showToast(""
                            + AppState.getApplication().getText(R.string.message_for_network_error));
                    return;

                // A save failure with status 6001 shows the sensitive-signature text.
                case MSG_SAVE_FAIL:
                    hideLoading();
                    saving = false;
                    showToast(AppState.getApplication().getText(R.string.user_sign_sensitive));

                    return;

                default:
                    break;
            }
        }
    };

    /**
     * Fetches the current user's profile. When the result has the same uid, the local login type,
     * third-party flag and last-login info are copied into it before it replaces the session
     * account. initData runs after every response, even a failed one, so the form is filled from
     * whatever the session holds.
     */
    public final void reloadUserInfo() {
        showLoading();

        SessionManager.BaseSessionHttpMsg request =
                new LiveApi.ProfileRequest(UserSession.getInstance().getUserId(), 1);
        request.setNetworkLiveData(generateNetworkLiveData(new Observer<ResponseContext>() {
            @Override
            public void onChanged(ResponseContext responseContext) {
                String tag = "onChanged=" + responseContext.toString();
                hideLoading();
                if (responseContext.resultCode == 1) {
                    AccountInfo newAccountInfo = (AccountInfo) responseContext.resultObj;
                    if (UserSession.getInstance().getUserId().equals(newAccountInfo.uid)) {
                        newAccountInfo.loginType.value =
                                UserSession.getInstance().getCurrentAccount().loginType.value;

                        newAccountInfo.loginType.thirdPartyLogin = UserSession.getInstance().getCurrentAccount().loginType.thirdPartyLogin;
                        newAccountInfo.setLastLoginInfo(UserSession.getInstance().getCurrentAccount().getLastLoginInfo());
                        UserSession.getInstance().updateAccount(newAccountInfo);
                    }

                }
                initData();
            }
        }));

        HttpManager.getInstance().send(request);
    }

    /**
     * The screen width can change with the configuration, so both grids are redrawn and their
     * heights recomputed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (posterImgAdapter != null) {
            posterImgAdapter.notifyDataSetChanged();
        }
        if (posterVideoAdapter != null) {
            posterVideoAdapter.notifyDataSetChanged();
        }
        updatePosterHeight();
        updateVideoHeight();
    }

    /**
     * The crop flow starts its intents here; their results come back through the default branch of
     * onActivityResult.
     */
    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

}
