/*
 * Hosts the appeal form fragment inside an otherwise empty layout. startAct packs an appeal source
 * code, a UserForbidBO parcel and an image flag into the intent, and onCreate reads them back and
 * hands them to UserAppealFragment.newInstance. The listener it passes turns a submit, close or
 * back press into a result and finish, and sends image and link clicks on to other screens.
 * Activity results are relayed to the fragment so its crop handling sees picked images. A tap
 * outside the focused EditText hides the keyboard, and compressBitmapToJPEG turns each picked
 * image URI into JPEG bytes for the fragment's upload.
 */
package com.app.user.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.app.letter.view.chat.BigPictureActivity;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.user.account.UserForbidBO;

import app.context.AppState;

import java.io.ByteArrayOutputStream;

import l.c.a.a.PhotoCropBitmapUtil;

public class UserAppealActivity extends BaseActivity {
    private static final String TAG = "UserAppealActivity";

    private UserForbidBO  userForbidBO;
    private UserAppealFragment mUserAppealFragment;

    /**
     * Read from EXTRA_SHOW_IMAGE and passed to the fragment, where it decides whether the upload
     * area is shown.
     */
    private boolean isShowImageLayout = false;

    public static final String  EXTRA_APPEAL_FROM        = "appeal_from";
    public static final String  EXTRA_APPEAL_ID      = "appeal_id";
    public static final String  EXTRA_FORBID_REASON      = "forbid_reason";
    public static final String  EXTRA_VIDEO_ID           = "video_id";
    public static final String  EXTRA_FORBID_DATA = "forbid_data";
    public static final String  EXTRA_SHOW_IMAGE = "show_image";


    /**
     * The caller receives this screen's result in its own onActivityResult under this request
     * code.
     */
    public static final int REQUEST_CODE = 100;


    //0:default; 1:from account forbidden; 2:from live forbidden; 3:from live stop; 4.live kid
    private int   mAppealFrom;
    /**
     * Values carried in EXTRA_APPEAL_FROM. The fragment turns them into a forbid type and a report
     * code, and any other value, including the default 0, falls into its general case.
     */
    public static final int    FROM_ACCOUNT_FORBID      = 1;
    public static final int    FROM_LIVE_FORBID      = 2;
    public static final int    FROM_LIVE_STOP      = 3;
    public static final int    FROM_LIVE_KID      = 4;

    /**
     * Does nothing when context is null. The result comes back to the given activity under
     * REQUEST_CODE.
     */
    public static void startAct(Activity context, UserForbidBO bo, int from, Boolean isShowImage) {
        if(context != null) {
            Intent intent = new Intent(context, UserAppealActivity.class);
            intent.putExtra(EXTRA_APPEAL_FROM, from);
            intent.putExtra(EXTRA_FORBID_DATA, bo);
            intent.putExtra(EXTRA_SHOW_IMAGE, isShowImage);
            context.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a press (ACTION_DOWN) is checked for hiding the keyboard, so a drag that starts
        // inside the field keeps it open.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前获得焦点的View
            View v = getCurrentFocus();
            // isShouldHideInput is true only for a non-null EditText, so v is safe to use inside
            // this branch.
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        } else {
            //必不可少，否则所有的组件都不会有TouchEvent了
            if (this.getWindow().superDispatchTouchEvent(event)) {
                return true;
            }
            return onTouchEvent(event);
        }
    }

    /**
     * Compares the touch point with the focused EditText's rectangle in window coordinates. For a
     * field at (40, 200) sized 300 by 60, a touch counts as inside only when 40 < x < 340 and 200
     * < y < 260, so a touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit plays act_appeal_hide, with no animation for the
        // screen coming back.
        overridePendingTransition(0, R.anim.act_appeal_hide);
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_empty_fragment);

        final Intent intentData = getIntent();
        mAppealFrom = intentData.getIntExtra(EXTRA_APPEAL_FROM,0);
        userForbidBO = intentData.getParcelableExtra(EXTRA_FORBID_DATA);
        isShowImageLayout = intentData.getBooleanExtra(EXTRA_SHOW_IMAGE, false);

        // The video id is always empty when the form is opened from this activity.
        mUserAppealFragment = UserAppealFragment.newInstance(userForbidBO, mAppealFrom, isShowImageLayout, "", new UserAppealFragment.AppealListener() {
            @Override
            public void onSubmitted(Intent intent) {
                // Submit, close and back all report RESULT_OK. Only submit returns non-null data
                // (the appeal id and forbid reason), so callers tell them apart by data.
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onClosed() {
                // Closing reports RESULT_OK with no data, the same result a back press gives.
                setResult(RESULT_OK, null);
                finish();
            }

            @Override
            public void onImageClicked(String path) {
                //for view image
                BigPictureActivity.start(UserAppealActivity.this, path, null);
            }

            @Override
            public void onLinkClicked(String link) {
                //for link to web page
                ActivityAct.launchH5Activity(UserAppealActivity.this, link, false);
            }
        });

        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, mUserAppealFragment, "mUserAppealFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The fragment starts its picker and crop intents through this activity, so their results
        // arrive here and must be passed on for the images to reach the form.
        if(mUserAppealFragment != null) {
            mUserAppealFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed, which finishes the activity, so the caller gets
        // RESULT_OK with null data.
        setResult(RESULT_OK,null);
        super.onBackPressed();
    }

    /**
     * Decodes the URI through the application context and encodes it at full JPEG quality. When
     * decoding fails it returns an empty array instead of null, and the caller still adds that
     * array to its list.
     */
    public static byte[] compressBitmapToJPEG(String imageUri) {
        Bitmap bitmap = PhotoCropBitmapUtil.decodeUriAsBitmap
                (AppState.getApplication(), Uri.parse(imageUri));
        if (bitmap == null) {
            return new byte[0];
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return (stream.toByteArray());
    }

    /**
     * The fragment implements this to re-check the OK button after each change in either text
     * field.
     */
    public interface ChangeListener {
        void onChange();
    }
}
