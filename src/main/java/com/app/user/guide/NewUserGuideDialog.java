/*
 * Shows a bottom-anchored, full-screen dialog that prompts a new user in one of two modes, chosen
 * by guideType. Mode 0 is a follow prompt with the streamer's avatar, name, level and one of three
 * follow texts picked at random. Mode 1 shows only fixed beam strings. create configures the
 * instance and onCreate then picks textIndex, sizes the window, fills the views through initView
 * and reports a show event. A non-double positive tap notifies the listener, reports a click event
 * and dismisses, so videoData must be set before the dialog is shown because onCreate and onClick
 * both read it.
 */
package com.app.user.guide;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.context.AppState;
import app.dialog.ManagedDialog;
import app.user.session.EventReporter;
import app.user.session.UserSession;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.AnchorLevelView;

public class NewUserGuideDialog extends ManagedDialog
        implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {
    public Context context;
    public RoundImageView avatarView;
    public View placeView;
    public TextView nameView;
    public AnchorLevelView levelView;
    public TextView descView;
    public TextView positiveButton;
    public OnGuideClickListener clickListener;
    public int guideType;      //0是关注弹窗 1是信标弹窗

    /**
     * Epoch milliseconds of the last accepted positive-button tap; it starts at 0, so the first
     * tap always passes the double-click check.
     */
    public long lastClickTime;

    /**
     * Holds the avatar, name, level and vid shown and reported; create assigns it and nothing here
     * checks it for null.
     */
    public VideoDataInfo videoData;
    /**
     * Index into followTextIds chosen in onCreate; both events report it as textIndex + 1, a
     * one-based number.
     */
    public int textIndex = 0;

    public static final int[] followTextIds =  new int[] {
            R.string.text_newuser_follow1,
            R.string.text_newuser_follow2,
            R.string.text_newuser_follow3};

    /**
     * The dialog is its own dismiss and show listener, and both handlers are empty; the no-title
     * feature is requested here, before show triggers onCreate and setContentView.
     */
    public static NewUserGuideDialog create(Context context,VideoDataInfo cameraInfo,int guideType) {
        NewUserGuideDialog dialog = new NewUserGuideDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.videoData = cameraInfo;
        dialog.guideType=guideType;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(dialog);
        dialog.setOnShowListener(dialog);
        return dialog;
    }

    // 防止连击
    public boolean isDoubleClick(long old) {
        // Example: with old = 1000 and now = 1150 the gap is 150, which is not over 200, so this
        // returns true and the tap is ignored; at now = 1201 it returns false.
        long now = System.currentTimeMillis();
        if (now - old > 200L) {
            return false;
        }
        return true;
    }

    public final void initView() {
        avatarView = findViewById(R.id.guide_user_img);
        placeView = findViewById(R.id.place);
        nameView = findViewById(R.id.guide_user_name);
        levelView = findViewById(R.id.guide_user_level);
        descView = findViewById(R.id.guide_desc);
        positiveButton = findViewById(R.id.guide_positive);
        positiveButton.setOnClickListener(this);

        ConstraintLayout contentRoot = (ConstraintLayout) findViewById(R.id.content_root);
        TextView animCircle = (TextView) findViewById(R.id.anim_circle);


        // A tap on the space_root area closes the dialog; the isShowing check keeps a second
        // dismiss from running on an already closed dialog.
        findViewById(R.id.space_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        // A guideType other than 0 or 1 fills neither branch and leaves the views as the layout
        // defines them.
        if (guideType == 0) {
            avatarView.setVisibility(View.VISIBLE);
            placeView.setVisibility(View.VISIBLE);
            levelView.setVisibility(View.VISIBLE);

            avatarView.displayImage(videoData.getUface(), R.drawable.default_icon);
            nameView.setText(videoData.getUname());
            // textIndex is already set because onCreate picks it before calling initView.
            descView.setText(followTextIds[textIndex]);
            levelView.setLevel((int) videoData.getAnchorLevel());

            // The button label is the localized follow string with a "+" in front, for example
            // "+Follow".
            String text = "+"+ AppState.getApplication().getString(R.string.follow);
            positiveButton.setText(text);
        } else if (guideType == 1) {
            // GONE rather than INVISIBLE, so the hidden avatar, spacer and level take no room and
            // the text views close up.
            avatarView.setVisibility(View.GONE);
            placeView.setVisibility(View.GONE);
            levelView.setVisibility(View.GONE);

            nameView.setText(R.string.new_user_level_beam);
            descView.setText(R.string.new_user_level_beam_desc);
            positiveButton.setText(R.string.new_user_level_beam_check);
        }
    }

    public void setClickListener(OnGuideClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
    }

    @Override
    public void onClick(View v) {
        // lastClickTime changes only for accepted taps, so taps closer than 200 ms to the last
        // accepted one are all dropped.
        if (isDoubleClick(lastClickTime)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        if (clickListener != null) {
            clickListener.onClick();
        }

        // Action code 2 marks the click and code 1 in onCreate marks the show; both send 16, the
        // vid, the user id and the one-based text number, in both modes.
        EventReporter.reportFollowAll(2,
                16,
                videoData.getVid(), UserSession.getInstance().getUserId(),(textIndex+1));
        dismiss();
    }

    public NewUserGuideDialog(Context context) {
        super(context, R.style.hostBonusDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called with 0 and followTextIds.length - 1, which is 0 and 2 for the three texts.
        textIndex = CommonsSDK.randomInRange(0,followTextIds.length - 1);
        setContentView(R.layout.dialog_user_guide_common);
        Window window = getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            // Bottom gravity, zero offsets, a transparent background and MATCH_PARENT in both
            // directions make the window fill the screen, so the layout decides where the visible
            // card sits.
            window.setGravity(Gravity.BOTTOM);
            lp.x = 0; // 新位置X坐标
            lp.y = 0; // 新位置Y坐标
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        initView();
        // Reported each time onCreate runs, after the views are filled.
        EventReporter.reportFollowAll(1,
                16,
                videoData.getVid(),UserSession.getInstance().getUserId(),(textIndex+1));
    }

    /**
     * Called on an accepted positive tap, before the click event is reported and the dialog is
     * dismissed.
     */
    public interface OnGuideClickListener {
        void onClick();
    }
}
