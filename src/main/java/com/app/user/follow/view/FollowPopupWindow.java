/*
 * Top-of-screen bar, 58 dp high, showing a user's avatar and name with an OK action that launches
 * an activity through the SDK interface and then closes the bar. The constructor inflates and
 * binds the content, reporting a "kewl_followed_act" event with act 1, then wraps it in a
 * touchable, non-focusable popup. show anchors the bar at the parent's vertical screen position.
 * dismiss skips the platform call when the activity is gone, but always clears its references, so
 * a dismissed instance cannot be shown again. An upward fling also closes the bar.
 */
package com.app.user.follow.view;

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

import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.RTLPopupWindow;

import com.app.common.runtime.ApplicationDelegate;
import app.net.callback.DensityUtil;
import analytics.ClientEvent;
import analytics.EventBuilder;
import com.app.user.account.AccountManager;

public class FollowPopupWindow implements GestureDetector.OnGestureListener, View.OnTouchListener {
    public PopupWindow popupWindow;
    public View contentView;
    public RoundImageView headImage;
    public TextView nameText;
    public TextView okText;
    public Activity activity;
    public GestureDetector gestureDetector;

    /**
     * initView runs before activity is assigned, so the OK click handler reads the foreground
     * activity itself instead of this field.
     */
    public FollowPopupWindow(Activity act, String headUrl, String name, String uid) {
        initView(headUrl, name, uid);
        activity = act;
        gestureDetector = new GestureDetector(this);
                popupWindow = new RTLPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(58), true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // Not focusable, so the activity underneath keeps focus and key input while the bar is up.
        popupWindow.setFocusable(false);
        popupWindow.update();
    }

    /**
     * References are cleared even when the platform dismiss is skipped; afterwards isShowing is
     * false and show returns early because activity is null.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            } else {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        popupWindow = null;
        activity = null;
    }

    public final void initView(String headUrl, String name, String uid) {
        LayoutInflater inflater = (LayoutInflater) ApplicationDelegate.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获得布局
        contentView = inflater.inflate(R.layout.layout_popup_follow, null);
        headImage = contentView.findViewById(R.id.img_head);
        nameText = contentView.findViewById(R.id.txt_name);
        okText = contentView.findViewById(R.id.txt_ok);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = ApplicationDelegate.getCommonInfo().getForegroundAct();
                LinkliveSDK.getInstance().getCalvaTraInterface().launchFavorAct(activity);
                dismiss();

                EventBuilder builder = new ClientEvent("kewl_followed_act");
                builder.putString("userid2", uid);
                // Tapping OK reports act 2; displaying the bar reports act 1 from initView.
                builder.putString("f_userid", AccountManager.getInst().getAccountInfo().uid);
                builder.putInt("act", 2);
                builder.send();
            }
        });
        // Making the content clickable lets it consume ACTION_DOWN even though onTouch returns
        // false there, because onDown returns false. Without it the later move and up events would
        // not arrive, and onFling could never fire.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        headImage.loadImage(headUrl, R.drawable.default_icon);
         nameText.setText(name);
        contentView.setOnTouchListener(this);


        EventBuilder builder = new ClientEvent("kewl_followed_act");
        builder.putString("userid2", uid);
        builder.putString("f_userid", AccountManager.getInst().getCurrentUserId());
        builder.putInt("act", 1);
        builder.send();
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Returns silently if the parent is null or detached or the activity is gone. Otherwise the
     * bar's top is placed at the parent's screen y; for example, a content view starting at 72 px
     * puts the bar at y = 72.
     */
    public void show(View parentView) {
         if (parentView == null) {
             return;
         }
        if (!parentView.isAttachedToWindow()) {
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        int[] out = new int[2];
        parentView.getLocationOnScreen(out);
        try {
            popupWindow.showAtLocation(parentView, Gravity.TOP, 0, out[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * Closes on a mostly vertical upward fling of more than 70 px: from y 500 to y 400 with x
     * moving 20, scrollY is -100 and |−100| > |20|, so it dismisses.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent e2, float velocityX, float velocityY) {
        float scrollX = e2.getX() - motionEvent.getX();
        float scrollY = e2.getY() - motionEvent.getY();

        if (Math.abs(scrollY) > Math.abs(scrollX) && scrollY < -70) {//向上滑动
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Feeds every touch on the content view to the gesture detector, which calls onFling.
        return gestureDetector.onTouchEvent(motionEvent);
    }
}
