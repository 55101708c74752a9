/*
 * Builds and runs the full-screen dialog shown after a check-in. It lists one to three rewards,
 * may play a one-time arrow guide explaining each reward, and may fly the reward images toward a
 * target point on screen. The constructor builds the dialog and looks up every view; setResult
 * fills the views, records the target and picks either the guide or the flight. show then triggers
 * onShow, which posts message 18 to the guide handler after three seconds when a target is set and
 * no guide was requested. prepareGuideFly starts one Bezier flight per guide image, and onDismiss
 * cancels running animations and drops pending handler messages.
 */
package com.cmcm.user.task;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import checkin.result.guide.anim.GuideFlyListener;
import checkin.result.guide.anim.FirstArrowTwoListener;
import checkin.result.guide.anim.SecondArrowTwoListener;
import checkin.result.guide.anim.FirstArrowThreeListener;
import checkin.result.guide.anim.SecondArrowThreeListener;
import checkin.result.guide.anim.ThirdArrowThreeListener;
import checkin.result.guide.anim.GuideHandler;
import checkin.result.guide.anim.GuideUpdateListener;

import com.cm.common.common.DimenUtils;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.livesdk.R;
import com.cmcm.user.checkin.presenter.CheckInPresenter;
import com.cmcm.user.checkin.presenter.info.CheckInResult;
import com.cmcm.user.checkin.presenter.info.RewardItem;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.RoundRectImageView;
import com.cmcm.view.ServerImageView;
import com.live.security.util.MemoryDialog;

import java.util.ArrayList;

public class CheckInResultDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    public Context mContext;
    public TextView titleText;
    public TextView[] resultDescs = new TextView[3];
    public LowMemImageView[] resultImages = new LowMemImageView[3];
    public Dialog dialog;
    public ImageView closeButton;
    public TextView subTitle;
    public LowMemImageView bigImage;

    public TextView bigImageDesc;

    public Group showOneGroup;

    /**
     * Source code passed to setResult. Values 1 and 2 pick different headers and separate
     * once-only guide flags; other values keep the default header.
     */
    public int from;

    public ConstraintLayout mRoot;
    public ServerImageView topBg;

    /**
     * The external listener, which onDismiss calls before it cancels any animation.
     */
    public DialogInterface.OnDismissListener mOnDismissListener;

    public Handler mBaseHandler = new Handler(Looper.getMainLooper());

    /**
     * Length in milliseconds of each image's flight and shrink.
     */
    public int animDuration = 700;

    /**
     * Set to true by setResult only when the arrow guide is requested; a true value stops onShow
     * from scheduling the flight, and passing false later does not reset it.
     */
    public boolean animate = false;

    //引导视图，用于动态呈现
    public View guideView;
    //引导背景
    public ImageView guideBg;

    public TextView[] guideTexts = new TextView[3];
    public RoundRectImageView[] guideImages = new RoundRectImageView[3];
    public ImageView arrow1;
    public ImageView arrow2;
    public ImageView arrow3;

    /**
     * Receives the delayed flight message from onShow. onDismiss sets it to null, so a later show
     * after a dismissal schedules nothing.
     */
    public Handler handler = new GuideHandler(this);

    public AnimatorSet animatorSet;

    /**
     * Grows by one set per flight; onDismiss walks it and then clears it.
     */
    private final ArrayList<AnimatorSet> flyAnimators = new ArrayList<>();

    public ConstraintLayout contentLayout;
    
    /**
     * Target point in window pixels as {x, y}; only elements 0 and 1 are read. A non-empty value
     * means the images should fly after the dialog shows.
     */
    public int[] targetLocations;

    public CheckInResultDialog(Context context) {
        mContext = context;
        initView();
    }

    // Accessors used by the guide animation listeners and the guide handler
    public static Dialog getDialog(CheckInResultDialog dialog) {
        return dialog.dialog;
    }

    public static ImageView getGuideBg(CheckInResultDialog dialog) {
        return dialog.guideBg;
    }

    public static View getGuideView(CheckInResultDialog dialog) {
        return dialog.guideView;
    }

    public static TextView[] getGuideTexts(CheckInResultDialog dialog) {
        return dialog.guideTexts;
    }

    public static Handler getHandler(CheckInResultDialog dialog) {
        return dialog.handler;
    }

    public static void startGuideFly(CheckInResultDialog dialog) {
        dialog.prepareGuideFly();
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;

    }

    /**
     * Maps a reward category to its guide string: "star_gift", "coin_gift" and "barrage" share one
     * string, and unknown categories get the default one. category must not be null, because a
     * switch on a null String throws NullPointerException.
     */
    public final String getGuideText(String category) {
        switch (category) {

            case "star":
                return ApplicationDelegate.getApplication().getResources().getString(R.string.check_in_guide_3);
            case "star_gift":
            case "coin_gift":
                return ApplicationDelegate.getApplication().getResources().getString(R.string.check_in_guide_5);
            case"coin":
                return ApplicationDelegate.getApplication().getResources().getString(R.string.check_in_guide_4);
            case"barrage":
                return ApplicationDelegate.getApplication().getResources().getString(R.string.check_in_guide_5);
            default:return ApplicationDelegate.getApplication().getResources().getString(R.string.check_in_guide_1);
        }

    }

    /**
     * 展示天数不同对应的引导信息
     */
    public final void animateArrows(ArrayList<RewardItem> result){
        // Only lists of two or three rewards start arrows; any other size just shows the guide
        // view, with no arrows or texts bound.
        guideView.setVisibility(View.VISIBLE);
        if(result.size() == 2){
            bindGuideImages(2,result);
            // The third guide slot is hidden when there are only two rewards.
            guideImages[2].setVisibility(View.GONE);
            bindGuideTexts(2,result);
            // Each arrow fades in over 300ms. The starts are at 500ms and 2100ms, so the steps are
            // 1600ms apart.
            arrow1.animate().alpha(1.0f).setDuration(300).setStartDelay(500).setListener(new FirstArrowTwoListener(this)).start();
            arrow2.animate().alpha(1.0f).setDuration(300).setStartDelay(500+800+800).setListener(new SecondArrowTwoListener(this)).start();

        }else if(result.size() == 3) {
            bindGuideImages(3,result);
            bindGuideTexts(3,result);
            arrow1.animate().alpha(1.0f).setDuration(300).setStartDelay(500).setListener(new FirstArrowThreeListener(this)).start();
            arrow2.animate().alpha(1.0f).setDuration(300).setStartDelay(500+800+800).setListener(new SecondArrowThreeListener(this)).start();
            // With three rewards the third arrow starts at 500+800*4 = 3700ms, keeping the same
            // 1600ms spacing.
            arrow3.animate().alpha(1.0f).setDuration(300).setStartDelay(500+800+800+800+800).setListener(new ThirdArrowThreeListener(this)).start();
        }
    }



    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void initView() {
        // A dialog with the given theme; the window setup below makes it cover the whole screen.
        dialog = new MemoryDialog(mContext, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_check_in_result);
        // The back key does not close it, while touches outside are set to cancel it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);

        Window window = dialog.getWindow();
        // If the window is null, the dialog keeps its default window size and position.
        if (null != window) {
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            wl.x = 0;
            wl.y = 0;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
            // No dimming is drawn behind the full-screen window.
            window.setDimAmount(0.0f);
        }

        titleText = (TextView) dialog.findViewById(R.id.check_in_result_title);
        closeButton = (ImageView) dialog.findViewById(R.id.check_in_result_close);
        subTitle = (TextView) dialog.findViewById(R.id.check_in_result_sub);
        bigImage = (LowMemImageView) dialog.findViewById(R.id.check_in_big_img);
        bigImageDesc = (TextView) dialog.findViewById(R.id.check_in_big_img_desc);
        resultImages[0] = (LowMemImageView) dialog.findViewById(R.id.check_in_result_img1);
        resultDescs[0] = (TextView) dialog.findViewById(R.id.check_in_result_desc1);
        resultImages[1] = (LowMemImageView) dialog.findViewById(R.id.check_in_result_img2);
        resultDescs[1] = (TextView) dialog.findViewById(R.id.check_in_result_desc2);
        resultImages[2] = (LowMemImageView) dialog.findViewById(R.id.check_in_result_img3);
        resultDescs[2] = (TextView) dialog.findViewById(R.id.check_in_result_desc3);
        showOneGroup = (Group) dialog.findViewById(R.id.check_in_show_one);

        contentLayout = (ConstraintLayout) dialog.findViewById(R.id.content_layout);
        mRoot = (ConstraintLayout) dialog.findViewById(R.id.result_root);

        topBg = (ServerImageView) dialog.findViewById(R.id.result_top_bg);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    // While the guide background is visible the close button does nothing, so the
                    // guide has to be tapped away first.
                    if (guideBg != null && guideBg.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    dialog.dismiss();
                }
            }
        });

        //初始化引导视图
        initGuideViews(dialog);
    }

    /**
     * 开始图片飞行
     */
    public final void prepareGuideFly(){
        // Any missing view or an empty target aborts before anything is hidden.
        if(contentLayout == null||guideView == null||targetLocations == null ||targetLocations.length == 0||guideImages == null){
            return;
        }

        // The content turns invisible but keeps its layout space, and the guide overlay is
        // removed.
        contentLayout.setVisibility(View.INVISIBLE);
        guideView.setVisibility(View.GONE);
        int[] startLocation1 = new int[2];
        int[] startLocation2 = new int[2];
        int[] startLocation3 = new int[2];

        // All three guide slots must exist. A null slot stops the method here, after the content
        // has already been hidden.
        for(RoundRectImageView guideImage:guideImages){
            if(guideImage == null){
                return;
            }
        }

        //使用引导的预留视图，统一坐标。
        guideImages[0].getLocationInWindow(startLocation1);
        // Each call replaces animatorSet; every image's set is kept in flyAnimators and cancelled
        // on dismiss.
        animateToTarget(guideImages[0],startLocation1,targetLocations);
        guideImages[1].getLocationInWindow(startLocation2);
        // Every slot flies, including slots hidden for one or two rewards.
        animateToTarget(guideImages[1],startLocation2,targetLocations);
        guideImages[2].getLocationInWindow(startLocation3);
        animateToTarget(guideImages[2],startLocation3,targetLocations);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The external listener runs first, before any animation is cancelled.
        if (null != mOnDismissListener) {
            mOnDismissListener.onDismiss(dialog);
        }

        if(animatorSet!=null&&animatorSet.isRunning()){
            animatorSet.cancel();
            animatorSet = null;
        }
        // Loops over a copy, so cancel callbacks that touch flyAnimators cannot disturb the
        // iteration.
        for (AnimatorSet set : new ArrayList<>(flyAnimators)) {
            if (set.isRunning()) {
                set.cancel();
            }
        }
        flyAnimators.clear();

        if(handler != null){
            // Removing every message drops the pending flight message when the dialog closes
            // within the three-second delay.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // A flight is scheduled only when a target was supplied, the handler still exists and the
        // arrow guide was not requested.
        if(targetLocations != null && targetLocations.length >0){
            //指示需要飞行
            if(handler != null&&!animate){
                // Message 18 is delivered 3000ms after the dialog appears.
                handler.sendEmptyMessageDelayed(18,3000);
            }
        }
    }

    public final void setResultImagesVisible(boolean visible) {
        // Shows or hides all three small reward slots and their labels together.
        for (int i = 0; i < 3; i++) {
            resultImages[i].setVisibility(visible ? View.VISIBLE : View.GONE);
            resultDescs[i].setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void show() {
        if (dialog != null) {
            // Calls made while the dialog is already showing do nothing, so onShow fires once per
            // showing.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void setResult(CheckInResult data, boolean animate,int[] targetLocation,int from) {
        // rewards must not be null; an empty list leaves the dialog unchanged.
        if (null != data && !data.rewards.isEmpty()) {
            this.from = from;
            // The title is formatted with data.sec; for source 2 it is replaced below by a fixed
            // title.
            titleText.setText(ApplicationDelegate.getApplication().getString(R.string.check_in_result_title, data.sec));
            if (from == 1) {
                topBg.setImageResource(R.drawable.bg_check_in_result_top);
            } else if (from == 2) {
                topBg.displayImageByTag("ic_checkin_ar_result_top_bg.webp");
                titleText.setText(ApplicationDelegate.getApplication().getString(R.string.check_in_result_ar_title));
            }

            // A null target keeps any target set earlier.
            if(targetLocation != null){
                this.targetLocations = targetLocation;
            }

            // One reward uses the big-image group, and two or three use the small slots. More than
            // three matches no branch and leaves the reward views as they were.
            if (data.rewards.size() == 1) {
                showOneGroup.setVisibility(View.VISIBLE);
                setResultImagesVisible(false);
                bigImage.displayImage(data.rewards.get(0).image, 0);
                bigImageDesc.setText("X" + data.rewards.get(0).amount);
            } else if (data.rewards.size() == 2) {
                showOneGroup.setVisibility(View.GONE);
                // Only the third small slot is hidden; slots 0 and 1 keep their current
                // visibility.
                resultImages[2].setVisibility(View.GONE);
                resultDescs[2].setVisibility(View.GONE);
                for (int i = 0; i < data.rewards.size(); i++) {
                    resultImages[i].displayImage(data.rewards.get(i).image, 0);
                    resultDescs[i].setText("X" + data.rewards.get(i).amount);
                }
            } else if (data.rewards.size() == 3) {
                showOneGroup.setVisibility(View.GONE);
                setResultImagesVisible(true);
                for (int i = 0; i < data.rewards.size(); i++) {
                    resultImages[i].displayImage(data.rewards.get(i).image, 0);
                    resultDescs[i].setText("X" + data.rewards.get(i).amount);
                }
            }
            if (animate) {
                this.animate = animate;
                // Each source shows the arrow guide only once: the presenter's flag is set before
                // the guide starts, so the next check-in from the same source skips it.
                if(from==1&&!CheckInPresenter.getInstance().isNormalGuideShown()){
                    CheckInPresenter.getInstance().setNormalGuideShown(true);
                   animateArrows(data.rewards);
                }else if(from==2&&!CheckInPresenter.getInstance().isArGuideShown()){
                    CheckInPresenter.getInstance().setArGuideShown(true);
                    animateArrows(data.rewards);
                }

            }else {
                // Without the guide, images are still bound to the guide slots, because those
                // slots are the ones that fly; unused slots are hidden.
                if (data.rewards.size() == 2) {
                    bindGuideImages(2,data.rewards);
                    guideImages[2].setVisibility(View.GONE);
                }else if(data.rewards.size() == 3){
                    bindGuideImages(3,data.rewards);
                }else if(data.rewards.size() == 1){
                    bindGuideImages(1,data.rewards);
                    guideImages[1].setVisibility(View.GONE);
                    guideImages[2].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 初始化引导视图，显示三天有赠品的UI提示
    */
    public final void initGuideViews(Dialog dialog){
        guideView = dialog.findViewById(R.id.check_in_result_guide);
        guideBg = (ImageView)dialog.findViewById(R.id.check_in_guide_bg);
        guideImages[0] = (RoundRectImageView) dialog.findViewById(R.id.check_in_guide_img1);
        guideImages[1] = (RoundRectImageView) dialog.findViewById(R.id.check_in_guide_img2);
        guideImages[2] = (RoundRectImageView) dialog.findViewById(R.id.check_in_guide_img3);

        arrow1 = (ImageView)dialog.findViewById(R.id.check_in_guide_arrow1);
        guideTexts[0] = (TextView)dialog.findViewById(R.id.check_in_guide_txt1);
        arrow2 = (ImageView)dialog.findViewById(R.id.check_in_guide_arrow2);
        guideTexts[1] = (TextView)dialog.findViewById(R.id.check_in_guide_txt2);
        arrow3 = (ImageView)dialog.findViewById(R.id.check_in_guide_arrow3);
        guideTexts[2] = (TextView)dialog.findViewById(R.id.check_in_guide_txt3);

        // Tapping the guide background hides the whole guide view.
        guideBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.setVisibility(View.GONE);
            }
        });
    }

    /*设置图片*/
    public final void bindGuideImages(int size,ArrayList<RewardItem> result){
        if(size == 0||result == null){
            return;
        }

        // A size above three is cut to three, but result must hold at least size items, or get
        // throws IndexOutOfBoundsException.
        if(size>guideImages.length){
            size = guideImages.length;
        }
        for(int i = 0;i<size;i++){
            if(guideImages[i] != null){
                guideImages[i].displayImage(result.get(i).image,0);
            }
        }
    }

    public final void bindGuideTexts(int size,ArrayList<RewardItem> result){
        if(size == 0||result == null){
            return;
        }

        // Same bounds as bindGuideImages; each text comes from the reward's category through
        // getGuideText.
        if(size>guideTexts.length){
            size = guideTexts.length;
        }
        for(int i = 0;i<size;i++){
            if(guideTexts[i] != null){
                guideTexts[i].setText(getGuideText(result.get(i).category));
            }
        }
    }

    /**
     * 显示图片动画
     */
    public final void animateToTarget(final View assistImage,int[] startLocation,int[] endLocation){
        // Any missing input closes the whole dialog instead of animating.
        if(assistImage == null||startLocation == null||startLocation.length == 0||endLocation == null||endLocation.length == 0){
            dismiss();
            return;
        }

        final PointF startP = new PointF();
        final PointF endP = new PointF();
        final PointF controlP = new PointF();
        startP.x = startLocation[0];
        startP.y = startLocation[1];
        // The end point sits 90dp left of and 30dp above the target, and the control point is
        // 300px right of and 500px above the start, which bows the path upward. At 2px per dp,
        // start (100, 900) and target (800, 200) give end (620, 140) and control (400, 400).
        endP.x = endLocation[0] - DimenUtils.dp2px(90.0f);
        endP.y = endLocation[1] - DimenUtils.dp2px(30.0f);
        controlP.x = startP.x + 300;
        controlP.y = startP.y - 500;

        // The image shrinks to a tenth of its size while it moves; the update listener receives
        // each Bezier point.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(assistImage,View.SCALE_X,1f,0.1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(assistImage,View.SCALE_Y,1f,0.1f);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierTypeEvaluator(controlP),startP,endP);
        valueAnimator.addUpdateListener(new GuideUpdateListener(this,assistImage));
        animatorSet = new AnimatorSet();
        // Recorded before starting, so onDismiss can cancel it.
        flyAnimators.add(animatorSet);
        // The set's duration applies to all three child animators.
        animatorSet.setDuration(animDuration);
        animatorSet.playTogether(animatorX,animatorY,valueAnimator);
        animatorSet.start();
        // Registered after start(); the end and cancel callbacks of this set reach it.
        animatorSet.addListener(new GuideFlyListener(this,assistImage));
    }
}
