/*
 * A bottom-anchored, full-window guide dialog for new users, shown in one of two modes chosen by
 * type. create configures the instance and registers it as its own dismiss and show listener.
 * onCreate then lays out the window, fills the views for the mode and posts a UserInfoTask for the
 * video's user on a background thread. Tapping the positive button is debounced, forwarded to
 * OnGuideDialogClick and closes the dialog, while tapping space_root only closes it.
 */
package com.cmcm.user.guide;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import core.kit.base.guide.UserInfoTask;

import com.cm.common.util.BackgroundThread;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.livesdk.R;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;
import com.cmcm.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

public class NewUserGuideDialog extends MemoryDialog implements DialogInterface.OnDismissListener,
    DialogInterface.OnShowListener, View.OnClickListener {

  public TextView positiveView, circle, descView, nameView, ageView;
  public RoundImageView userImage;
  public View placeView;
  public LowMemImageView genderImage;
  /**
   * For type, 0 shows the anchor's face, name and level from videoInfo and 1 shows fixed level
   * texts without the avatar; other values keep the layout as inflated.
   */
  public int clickIntervalMs = 1000, type;
  /**
   * Time in milliseconds of the last accepted click; it starts at 0, so the first tap is never
   * treated as recent.
   */
  public long lastClickTime;
  public Context mContext;
  public OnGuideDialogClick clickListener;
  public ConstraintLayout root;
  public AnimatorSet circleAnimator, animatorSet;
  public ImageView levelView;
  public VideoDataInfo videoInfo;
  public RelativeLayout genderAgeLayout;
  public int[] ids;

  public NewUserGuideDialog(Context context) {
    super(context, R.style.hostBonusDialog);
    mContext = context;
  }

  public static LowMemImageView getGenderImage(NewUserGuideDialog dialog) {
    return dialog.genderImage;
  }

  public static TextView getAgeView(NewUserGuideDialog dialog) {
    return dialog.ageView;
  }

  public static RelativeLayout getGenderAgeLayout(NewUserGuideDialog dialog) {
    return dialog.genderAgeLayout;
  }

  public static VideoDataInfo getVideoInfo(NewUserGuideDialog dialog) {
    return dialog.videoInfo;
  }

  /**
   * Does nothing without videoInfo; otherwise the task receives this dialog and the user id and
   * runs off the main thread.
   */
  public final void requestUserInfo(){
    if(null==videoInfo){
      return ;
    }
    final String userId = videoInfo.getUserId();
    BackgroundThread.post(new UserInfoTask(this, userId));
  }

  public final void initView() {
    userImage = findViewById(R.id.guide_user_img);
    placeView = findViewById(R.id.place);
    nameView = findViewById(R.id.guide_user_name);
    levelView = findViewById(R.id.guide_user_level);
    descView = findViewById(R.id.guide_desc);
    positiveView = findViewById(R.id.guide_positive);
    positiveView.setOnClickListener(this);
    root = findViewById(R.id.content_root);
    circle = findViewById(R.id.anim_circle);
    genderAgeLayout = (RelativeLayout) findViewById(R.id.ll_gender_age);
    genderImage = (LowMemImageView) findViewById(R.id.img_gender);
    ageView = (TextView) findViewById(R.id.txt_age);
    findViewById(R.id.space_root)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (isShowing()) {
                  dismiss();
                }
              }
            });
    // This branch dereferences videoInfo without a check, so create must be given a non-null
    // VideoDataInfo for this mode.
    if (type == 0) {
      userImage.setVisibility(View.VISIBLE);
      placeView.setVisibility(View.VISIBLE);
      levelView.setVisibility(View.VISIBLE);

      userImage.displayImage(videoInfo.getUserFace(), R.drawable.default_icon);
      nameView.setText(videoInfo.getUname());
      descView.setText(R.string.new_user_follow_desc);
      // The anchor level is narrowed to int before a badge bitmap is drawn for it.
      levelView.setImageBitmap(UserUtils.createLevelBadgeBitmap((int) videoInfo.getAnchorLevel()));
    } else if (type == 1) {
      userImage.setVisibility(View.GONE);
      placeView.setVisibility(View.GONE);
      levelView.setVisibility(View.GONE);

      nameView.setText(R.string.new_user_level_beam);
      descView.setText(R.string.new_user_level_beam_desc);
      positiveView.setText(R.string.new_user_level_beam_check);
    }
  }

  /**
   * Uses a fixed 200 ms window. With a last click at 1000 ms and another at 1150 ms, 150 <= 200,
   * so the second tap is ignored, while a tap at 1201 ms passes.
   */
  public boolean isRecentClick(long lastClickTime) {
    return (System.currentTimeMillis() - lastClickTime) <= 200;
  }

  @Override
  public void onClick(View view) {
    if (isRecentClick(lastClickTime)) {
      return;
    }
    // Only accepted clicks update the timestamp, so ignored taps do not extend the window.
    lastClickTime = System.currentTimeMillis();
    if (clickListener != null) {
      clickListener.onClick();
    }
    dismiss();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_user_guide_common);
    // Bottom gravity with zero offsets and MATCH_PARENT in both directions makes the window fill
    // the screen. The transparent ColorDrawable replaces the default dialog background so only the
    // layout draws.
    Window window = getWindow();
    if (window != null) {
      WindowManager.LayoutParams lp = window.getAttributes();
      window.setGravity(Gravity.BOTTOM);
      lp.x = 0;
      lp.y = 0;
      window.setBackgroundDrawable(new ColorDrawable(0));

      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.MATCH_PARENT;

      window.setAttributes(lp);
    }
    initView();
    requestUserInfo();
  }

  /**
   * Cancels and drops both animator sets so no animation keeps running once the dialog is gone;
   * the null checks allow a dismiss when they were never started.
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    if (circleAnimator != null) {
      circleAnimator.cancel();
      circleAnimator = null;
    }
    if (animatorSet != null) {
      animatorSet.cancel();
      animatorSet = null;
    }
  }

  @Override
  public void onShow(DialogInterface dialog) {}

  /**
   * requestWindowFeature is called here because Android requires it before the content view is
   * set, which happens later in onCreate. The fields set here are read in onCreate, so they must
   * be in place before the dialog is shown.
   */
  public static NewUserGuideDialog create(
      Context context, VideoDataInfo videoInfo, int type, int[] ids) {
    NewUserGuideDialog userGuideDialog = new NewUserGuideDialog(context);
    userGuideDialog.setCanceledOnTouchOutside(true);
    userGuideDialog.setCancelable(true);
    userGuideDialog.videoInfo = videoInfo;
    userGuideDialog.type = type;
    userGuideDialog.ids = ids;
    userGuideDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    userGuideDialog.setOnDismissListener(userGuideDialog);
    userGuideDialog.setOnShowListener(userGuideDialog);
    return userGuideDialog;
  }

  public void setClickListener(OnGuideDialogClick clickListener) {
    this.clickListener = clickListener;
  }

  public interface OnGuideDialogClick {
    void onClick();
  }
}
