/*
 * Shows a full-width popup 58 dp tall with an avatar, a name and a confirm text. Tapping confirm
 * launches an activity through CalvaTraClient from the app's current activity and then dismisses.
 * An upward fling on the popup also dismisses it: onTouch feeds the root view's touches to a
 * GestureDetector, which calls onFling. Building the views reports "kewl_followed_act" with act 1,
 * and confirm reports it with act 2. dismiss sets the popup and activity to null, so an instance
 * is used once; afterwards isShowing returns false and dismiss does nothing.
 */
package com.cmcm.user.follow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;

public class FollowPopupWindow implements GestureDetector.OnGestureListener, View.OnTouchListener {
    public Activity activity;
    public View rootView;
    public PopupWindow mPopupWindow;
    public GestureDetector mGestureDetector;

    public RoundImageView avatarView;
    public TextView nameTv;
    public TextView confirmTv;

    public FollowPopupWindow(Activity act, String imgUrl, String name, final String uid) {
        // initViews must run before the PopupWindow is created, because that window wraps the
        // rootView built there.
        initViews(imgUrl, name, uid);
        this.activity = act;
        mGestureDetector = new GestureDetector(this);
        // The popup is created focusable, but setFocusable(false) below overrides that before
        // update.
        mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(58), true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        // update applies the touch and focus flags set above to the popup.
        mPopupWindow.update();
    }

    public final void initViews(String imgUrl, String name, final String uid) {
        // Inflates with the application's inflater and no parent, so the popup's own width and
        // height set the size.
        LayoutInflater inflater = (LayoutInflater) ApplicationDelegate.getApplication()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView =  inflater.inflate(R.layout.layout_popup_follow, null);
        avatarView = (RoundImageView) rootView.findViewById(R.id.img_head);
        nameTv = (TextView) rootView.findViewById(R.id.txt_name);
        confirmTv = (TextView) rootView.findViewById(R.id.txt_ok);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches from whichever activity ApplicationDelegate reports as current, not
                // from the stored activity field.
                Activity act = ApplicationDelegate.getCommonInfo().getCurrentActivity();
                CalvaTraClient.getInstance().getLiveInterface().launchFavorAct(act);
                dismiss();

                // The confirm report takes f_userid from the current account's uid, while the
                // display report uses AccountManager.getUid().
                DualTracerImpl.newInfocAndDirectTracer("kewl_followed_act")
                        .putString("userid2", uid)
                        .putString("f_userid", AccountManager.getInstance().getCurrentAccount().uid)
                        .putInt("act", 2).report();
            }
        });
        // The empty click listener keeps the root clickable. A clickable view claims the touch
        // when onTouch returns false on ACTION_DOWN, so the later move and up events still reach
        // the gesture detector.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { }
        });
        avatarView.loadImage(imgUrl, R.drawable.default_icon);
        nameTv.setText(name);
        rootView.setOnTouchListener(this);
        DualTracerImpl.newInfocAndDirectTracer("kewl_followed_act").putString("userid2", uid)
                .putString("f_userid", AccountManager.getInstance().getUid())
                .putInt("act", 1).report();
    }

    /**
     * Gravity.TOP with y set to the view's screen y places the popup's top level with that view's
     * top; for a view at screen y 300, the popup's y offset is 300 px.
     */
    public void showAtView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(view, Gravity.TOP, 0, location[1]);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // The popup is closed only while the activity is alive, but both references are
            // cleared in every case.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    mPopupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mPopupWindow = null;
        this.activity = null;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false leaves the down event to the clickable root view, which keeps the
        // gesture flowing.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) { }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) { }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float xDistance = e2.getX() - e1.getX();
        float yDistance = e2.getY() - e1.getY();
        // Counts only a fling that is mostly vertical and moves more than 70 px upward, in raw
        // pixels. For example, a start at (100,200) and an end at (110,100) gives dy -100 and dx
        // 10, so the popup dismisses.
        if (Math.abs(yDistance) > Math.abs(xDistance) && yDistance < -70) {
            dismiss();
            return true;
        }
        return false;
    }
}
