/*
 * Full-screen dialog listing daily check-in items in a four-column grid, with a description, title
 * and optional countdown taken from a CheckInInfo. onCreate sizes the window and calls initView,
 * which finds the views, wires the buttons and binds the stored info; bindInfo may also run before
 * or after that. The positive button asks CheckInPresenter to confirm the check-in and shows a
 * loading overlay while it does. New users who have not yet seen the normal guide get an animated
 * guide overlay on an undimmed window. A check-in result either starts the video player or opens a
 * CheckInResultDialog under a shared exclusive-dialog lock.
 */
package com.cmcm.user.task;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.user.callback.CheckInItemDecoration;
import com.cmcm.user.callback.CheckInRequestCallback;
import com.cmcm.user.callback.CheckInTimerListener;
import com.cmcm.user.callback.GuideFirstAnimListener;
import com.cmcm.user.callback.GuideSecondAnimListener;
import com.cmcm.user.callback.LoadingTouchListener;
import com.cmcm.user.callback.ResultDialogDismissListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.checkin.CheckInReport;
import com.cmcm.user.checkin.presenter.CheckInPresenter;
import com.cmcm.user.checkin.presenter.info.CheckInInfo;
import com.cmcm.user.checkin.presenter.info.CheckInItem;
import com.cmcm.user.checkin.presenter.info.CheckInResult;
import com.cmcm.user.task.adapter.CheckInListAdapter;
import com.cmcm.util.MyCountDownTimer;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.ServerImageView;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.util.ExclusiveDialogBaseManager;

import java.util.ArrayList;

public class DailyCheckInDialog
    extends MemoryDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    private View loadingGroup;
    private LowMemImageView guideImage;
    private TextView guideDesc;
    private TextView guideTitle;
    private ImageView guideShadow;
    private TextView positiveButton;
    private TextView descView;
    private TextView titleText;
    private TextView timerText;
    private View guideShadowGroup;
    private TextView guideTxt1;
    private TextView guideTxt2;
    private TextView guideOkButton;
    private ImageView guideBg;
    private ImageView guideImg1;
    private ImageView guideImg2;
    private RecyclerView recyclerList;
    private CheckInListAdapter adapter;
    ImageView closeButton;
    private MyCountDownTimer countDownTimer;
    Handler mBaseHandler;
    private Context mContext;
    DailyCheckInCountDownCallBack countDownCallback;
    int dayIndex;
    ObjectAnimator animator;
    /**
     * Passed to mListener on dismissal as the result flag.
     */
    boolean checkInSuccess;
    /**
     * Set by bindInfo when the new-user guide is shown; onShow and onDismiss read it.
     */
    private boolean newUserGuide;
    private CheckInInfo checkInInfo;
    /**
     * Owner token given to the exclusive lock by both tryLock and releaseLock, so it must stay the
     * same between the two calls.
     */
    private Object mTarget;
    private ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;
    /**
     * Non-null once showCheckInResult has opened a result dialog; from then on onDismiss leaves
     * the lock alone.
     */
    private CheckInResultDialog resultDialog;
    DailyCheckInDialog.OnDismissListener mListener;
    private ServerImageView guideLight;

    private void hideLoading() {
        if (loadingGroup != null) {
            loadingGroup.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (loadingGroup != null) {
            loadingGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The two guide images fade in only if initGuide found all four guide views. The first runs
     * from 500 to 800 ms after show and the second from 2100 to 2400 ms.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if(newUserGuide){
            if(guideImg1!= null && guideTxt1!= null && guideImg2 != null && guideTxt2 != null){
                guideImg1.animate().alpha(1).setDuration(300).setStartDelay(500).setListener(new GuideFirstAnimListener(this)).start();
                guideImg2.animate().alpha(1).setDuration(300).setStartDelay(2100).setListener(new GuideSecondAnimListener(this)).start();
            }
        }
    }

    public interface OnDismissListener {
        public void onDismissed(DialogInterface dialog, boolean result, boolean newUser);
    }

    /**
     * Returns true only when mContext is a BaseActivity that is neither finishing nor destroyed; a
     * null context or any other Context type gives false.
     */
    private boolean isActivityAlive() {
        if (mContext == null) {
            return false;
        }

        if (mContext instanceof BaseActivity) {
            if (((BaseActivity) mContext).isFinishing() || ((BaseActivity) mContext).isDestroyed()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The loading overlay is made visible before the request goes out.
     */
    private void requestCheckIn() {
        showLoading();
        CheckInPresenter.getInstance().confirmCheckIn(new CheckInRequestCallback(this));
    }

    /**
     * Expects every guide view id to be present in the layout, because the lookups are used
     * without null checks.
     */
    private void initGuide() {
        guideShadowGroup = findViewById(R.id.check_in_shadow_group);
        guideShadowGroup.setVisibility(View.VISIBLE);
        guideImg1 = (ImageView)findViewById(R.id.check_in_guide_img1);
        guideImg2 = (ImageView)findViewById(R.id.check_in_guide_img2);
        guideTxt1 = (TextView)findViewById(R.id.check_in_guide_txt1);
        guideTxt2 = (TextView)findViewById(R.id.check_in_guide_txt2);
        guideOkButton = (TextView)findViewById(R.id.check_in_guide_ok);
        guideBg =(ImageView)findViewById(R.id.check_in_guide_bg);
        View guide = findViewById(R.id.check_in_guide_layout);
        guideTitle = (TextView)guide.findViewById(R.id.check_in_list_title);
        guideImage = (LowMemImageView)guide.findViewById(R.id.check_in_list_img);
        guideDesc = (TextView)guide.findViewById(R.id.check_in_list_desc);
        guideShadow = (ImageView)guide.findViewById(R.id.check_in_list_shadow);
        guideLight = (ServerImageView) guide.findViewById(R.id.check_in_light);
        guideLight.setVisibility(View.VISIBLE);
        guideTitle.setBackgroundResource(R.drawable.bg_check_in_title);
        guideTitle.setText(R.string.check_in_day_1);
        guideTitle.setEnabled(true);
        guideDesc.setEnabled(true);
        // The empty listener makes the guide background clickable, so taps on it are consumed
        // instead of reaching the views underneath.
        guideBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Forwards to the positive button, so confirming from the guide follows the same window
        // reset and check-in request.
        guideOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(DailyCheckInDialog.this.positiveButton!= null){
                    DailyCheckInDialog.this.positiveButton.performClick();
                }
            }
        });

        // Cancels any earlier rotation so that a repeated initGuide call does not leave two
        // animators running on the light.
        if(animator!=null ){
            animator.cancel();
            animator = null;
        }
        // Turns 0 to 359 degrees linearly over 16 s and repeats without end (repeat count -1),
        // which is about 22.4 degrees per second. It keeps going until onDismiss cancels it.
        animator = ObjectAnimator.ofFloat(guideLight, "rotation", 0f, 359f);
        animator.setRepeatCount(-1);
        animator.setDuration(16*1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private void releaseLock() {
        if (dialogLock != null) {
            dialogLock.unlock(mTarget);
        }
    }

    /**
     * The listener is detached before cancel, so a stopped timer delivers no further callbacks to
     * this dialog.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.setListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    protected DailyCheckInDialog() {
        super(null);
    }

    /**
     * Views must be found before bindInfo, because bindInfo stops early while descView is null.
     * The adapter is created first so that setData reaches it.
     */
    private void initView() {

        closeButton = (ImageView) findViewById(R.id.check_in_close);
        descView = (TextView) findViewById(R.id.check_in_desc);
        timerText = (TextView) findViewById(R.id.check_in_timer);
        titleText = (TextView) findViewById(R.id.check_in_title);
        recyclerList = (RecyclerView) findViewById(R.id.check_in_list);
        positiveButton = (TextView) findViewById(R.id.check_in_positive);
        loadingGroup = findViewById(R.id.loading_group);

        findViewById(R.id.layout_progress).setOnTouchListener(new LoadingTouchListener(this));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DailyCheckInDialog.this.dismiss();
                if (checkInInfo != null) {
                    // The report uses the zero-based sec plus one; for example, sec 2 is reported
                    // as 3.
                    CheckInReport.reportTaskDetail(checkInInfo.sec + 1, 4, 3, 0);
                }
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the full-screen, centred layout from onCreate but turns window
                // animations off, then starts the request.
                Window window = getWindow();
                if (window != null) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    window.setGravity(Gravity.CENTER);
                    lp.x = 0;
                    lp.y = 0;
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    window.setWindowAnimations(0);
                    window.setAttributes(lp);
                }
                requestCheckIn();
            }
        });

        recyclerList.setLayoutManager(new GridLayoutManager(mContext, 4));
        // A null item animator turns off change animations when the adapter's data is updated.
        recyclerList.setItemAnimator(null);

        recyclerList.addItemDecoration(new CheckInItemDecoration(this));

        adapter = new CheckInListAdapter(mContext);
        bindInfo(checkInInfo);
        recyclerList.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_in);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.x = 0;
            lp.y = 0;

            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

            // The custom window animation applies until the positive button replaces it with 0.
            window.setWindowAnimations(R.style.check_in_dialog_anim);
            window.setAttributes(lp);
        }
        initView();
    }

    /**
     * The lock is released here only if no result dialog was created; otherwise it stays held.
     * Afterwards the listener is told the result and guide flags, and both this dialog's rotation
     * and the adapter's animator are cancelled.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(newUserGuide && guideBg != null) {
            guideBg.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }

        stopCountDown();

            if (resultDialog == null) {
                releaseLock();
            }
        if(mListener != null){
            mListener.onDismissed(dialog, checkInSuccess, newUserGuide);
        }
        if(animator != null){
            animator.cancel();
            animator = null;
        }
        if(adapter != null){
            ObjectAnimator animator =adapter.getAnimator();
            if(animator != null) {
                animator.cancel();
            }
        }
    }

    public void bindInfo(CheckInInfo checkInInfo) {
        // Data is ignored when the info is null or its item list is null or empty. checkInInfo
        // then keeps its previous value. Before the views are bound, the info is only stored.
        if (null != checkInInfo && checkInInfo.vec != null && !checkInInfo.vec.isEmpty()) {
            this.checkInInfo = checkInInfo;
            if (descView == null) {
                return;
            }
            // Description precedence: a discontinuous streak uses the missed text, and otherwise
            // sec 0 to 6 picks a per-day string. For example, sec 2 looks up
            // "check_in_dialog_desc_3". A non-empty subtitle then overrides either, and a sec
            // outside 0 to 6 leaves the text unchanged.
            if (checkInInfo.isDiscontinuous()) {
                descView.setText(R.string.check_in_dialog_desc_miss);
            } else if (checkInInfo.sec >= 0 && checkInInfo.sec < 7) {
                String name = "check_in_dialog_desc_" + (checkInInfo.sec + 1);
                // The string is resolved by name at run time from the application's package rather
                // than through a compiled R id.
                int id = ApplicationDelegate.getApplication().getResources().getIdentifier(name, "string", ApplicationDelegate.getApplication().getPackageName());
                descView.setText(id);
            }

            if (!TextUtils.isEmpty(checkInInfo.subtitle)) {
                descView.setText(checkInInfo.subtitle);
            }
            if (!TextUtils.isEmpty(checkInInfo.title)) {
                titleText.setText(checkInInfo.title);
            }
            if (adapter != null) {
                // Skipped on calls made before initView, when adapter is still null; initView
                // binds again once it exists.
                adapter.setData(checkInInfo.vec, checkInInfo.sec);
            }
            // Only a positive remaining time starts a timer; starting one stops any timer already
            // running.
            if (checkInInfo.remainTime > 0) {
                startCountDown(checkInInfo.remainTime);
            }

            // The guide appears only for new users whose normal guide has not been shown. The
            // window dim is set to 0 so the overlay supplies the background, and the guide shows
            // the first item's image and text.
            if(ApplicationDelegate.getCommonInfo().isNewUser() && !CheckInPresenter.getInstance().isNormalGuideShown()) {

                Window window = getWindow();
                if (window != null) {
                   window.setDimAmount(0);
                }
                newUserGuide = true;
                initGuide();
                if(guideImage != null && guideDesc != null){
                    ArrayList<CheckInItem> vec = checkInInfo.vec;
                    if(vec != null && !vec.isEmpty()){
                        CheckInItem item= vec.get(0);
                        guideImage.displayImage(item.image, 0);
                        guideDesc.setText(item.text);
                    }
                }
                guideOkButton.setText(R.string.check_in_newuser_check);
            }
        }

    }

    private void startCountDown(Long remainTime) {
        startCountDownWith(remainTime, new CheckInTimerListener(this));
    }

    /**
     * remainTime is in seconds and is unboxed, so it must be non-null. For example, 90 becomes a
     * 90000 ms timer that ticks every 1000 ms.
     */
    private void startCountDownWith(Long remainTime, MyCountDownTimer.CountDownLitener c) {
        stopCountDown();
        countDownTimer = new MyCountDownTimer(remainTime * 1000, 1000);
        countDownTimer.setListener(c);
        countDownTimer.start();
    }

    /**
     * Returns false when no lock was supplied, so showCheckInResult then shows no result dialog.
     */
    private boolean tryLock() {
        if (dialogLock != null) {
            return dialogLock.tryLock(mTarget);
        }
        return false;
    }

    /**
     * A null result is ignored. With a non-empty video list, the result refreshes the "111" cards,
     * looks up each video and starts the player with the first video, without taking the lock.
     * Otherwise a result dialog opens only if the lock is granted, with null section ids and mode
     * 1.
     */
    private void showCheckInResult(final CheckInResult result) {
        if(result == null) {
            return ;
        }
        boolean hasVideoInfo = false;
        if( result.videoInfoList != null && result.videoInfoList.size() != 0 )
        {
            hasVideoInfo = true;
        }
        if(hasVideoInfo) {
            HomePageDataMgr.getInstance().refreshCards( "111" );
            for(int i = 0 ; i < result.videoInfoList.size(); i++)
            {
                HomePageDataMgr.getInstance().findLiveVideoIndex("111", result.videoInfoList.get(i) );
            }
            VideoListDownloadWrapper wrapper = new VideoListDownloadWrapper();
            int pos = 0;
            final VideoDataInfo videoInfo = result.videoInfoList.get(pos);
            CMVideoPlayerFragment.startPlayerWithCheckIn(mContext, videoInfo, wrapper, result, 111, (byte)'o');


        } else if(tryLock()) {

            resultDialog = new CheckInResultDialog(mContext);
            resultDialog.setResult(result, ApplicationDelegate.getCommonInfo().isNewUser(), null, 1);
            resultDialog.setOnDismissListener(new ResultDialogDismissListener(this));
            resultDialog.show();
        }
    }
}
