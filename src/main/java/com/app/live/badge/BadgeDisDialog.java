/*
 * Shows a full-screen dialog with one badge's image, name, description, ways to get it and
 * optional left time, and lets the user wear a badge that is obtained but not yet worn. Callers
 * set the badge and an optional observer, then call show, which builds a fresh dialog each time
 * through initDialog. Wearing sends a choose request through BadgeMsgs, and on success the dialog
 * is dismissed on the handler's thread. Each dismissal (close, a background tap or a successful
 * wear) posts onBadgeSelected with the badge to the main thread, except a dismissal made by
 * destroy.
 */
package com.app.live.badge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.common.common.AsyncActionCallback;
import com.app.common.runtime.ApplicationDelegate;
import com.app.matchui.R;
import com.app.user.account.AccountManager;
import com.app.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

public class BadgeDisDialog {
    public Context mCtx;
    public Dialog mDialog;
    public ScrollView mScrollView;
    public TextView badgeNameTv;
    public TextView badgeDisTv;
    public TextView dressButton;
    public TextView mLeftTime;
    public TextView badgeGetWaysTv;
    public FrameLayout mCloseImg;
    public LowMemImageView badgeImg;
    /**
     * Bound to the looper of the thread that constructs this object, so wearBadge's dismissal runs
     * there. destroy clears its pending posts.
     */
    public Handler handler = new Handler();
    public BadgeEditObserver observer;
    /**
     * Must be set through setBadge before show, because initDialog reads it with no null check.
     */
    public BadgeBo badge;

    public interface BadgeEditObserver {
        void onBadgeSelected(BadgeBo badge);
    }

    public BadgeDisDialog(Context mCtx) {
        this.mCtx = mCtx;
    }


    public void destroy() {
        if (handler != null) {
            // Drops any dismiss still queued by wearBadge.
            handler.removeCallbacksAndMessages(null);
        }
        if (mDialog != null && mDialog.isShowing()) {
            // No observer call from a dismissal made while its screen is destroyed.
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
        }
        // Nulled even when the dialog is not showing, so a late wear result finds no dialog to
        // dismiss.
        mDialog = null;
    }

    public final void initDialog() {
        mDialog = new MemoryDialog(mCtx);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_badge_dis, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        // The observer call is posted rather than made inline, so it runs on the main thread after
        // the dismissal. It receives the badge whether or not wearing succeeded.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (observer != null) {
                            observer.onBadgeSelected(badge);
                        }
                    }
                });
            }
        });
        mCloseImg = (FrameLayout) view.findViewById(R.id.close_img);
        badgeImg = (LowMemImageView) view.findViewById(R.id.badge_img);
        badgeNameTv = (TextView) view.findViewById(R.id.badge_name_tv);
        badgeDisTv = (TextView) view.findViewById(R.id.badge_dis_tv);
        dressButton = (TextView) view.findViewById(R.id.badge_dres_button);
        mLeftTime = (TextView) view.findViewById(R.id.badge_left_time);
        badgeGetWaysTv = (TextView) view.findViewById(R.id.badge_get_ways);
        mScrollView = (ScrollView)view.findViewById(R.id.badge_scroll_view);


        // A null listener still makes these views clickable. Taps on the card content are consumed
        // here and do not reach the root view, which would dismiss the dialog.
        badgeImg.setOnClickListener(null);
        badgeNameTv.setOnClickListener(null);
        badgeDisTv.setOnClickListener(null);
        mLeftTime.setOnClickListener(null);
        badgeGetWaysTv.setOnClickListener(null);

        // Taps on the scroll view's area around the content close the dialog, as do taps on the
        // root view below.
        mScrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        // Returning false leaves the touch unhandled here, so scrolling and click handling carry
        // on as normal.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }

        });


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

        // hasGet 0 shows the not-obtained image with a name at 0x66 alpha (about 40% opacity). Any
        // other value shows the obtained image with an opaque white name.
        if (badge.getHasGet() == 0) {
            badgeImg.displayImage(badge.getBadgeUrl(), R.drawable.badge_default);
            badgeNameTv.setTextColor(Color.parseColor("#66FFFFFF"));
        }else {
            badgeImg.displayImage(badge.getGetBadgeUrl(), R.drawable.badge_default);
            badgeNameTv.setTextColor(Color.parseColor("#FFFFFFFF"));
        }

        badgeNameTv.setText(badge.getBadgeName());
        badgeDisTv.setText(badge.getBadgeDis());
        badgeGetWaysTv.setText(badge.getBadgeGetWays());
        // For example, a left time of "3600" is passed as the int 3600 to formatRemainTime. Text
        // that is not a decimal int makes parseInt throw.
        if (!TextUtils.isEmpty(badge.getLeftTime())) {
            mLeftTime.setVisibility(View.VISIBLE);
            String leftTime = BadgeWallActivity.formatRemainTime(Integer.parseInt(badge.getLeftTime()));
            mLeftTime.setText(leftTime);
        } else {
            mLeftTime.setVisibility(View.GONE);
        }

        // The button turns grey and gets no click listener when the badge is not obtained (text
        // badge_not_get) or already worn (text badge_wear). Only an obtained, unworn badge gets
        // the red active button.
        if (badge.getHasGet() == 0 || badge.getIsDress() == 1) {
            dressButton.setBackground(ApplicationDelegate.getApplication().getResources().getDrawable(R.drawable.bg_badge_dress_gray));
            dressButton.setTextColor(Color.parseColor("#66FFFFFF"));
            dressButton.setClickable(false);
            if (badge.getHasGet() == 0)
                dressButton.setText(R.string.badge_not_get);
            else
                dressButton.setText(R.string.badge_wear);
        }else {
            dressButton.setBackground(ApplicationDelegate.getApplication().getResources().getDrawable(R.drawable.bg_badge_dress_red));
            dressButton.setTextColor(Color.parseColor("#FFFFFFFF"));
            dressButton.setText(R.string.badge_wear);
            dressButton.setClickable(true);
            dressButton.setOnClickListener(clickListener);
        }

        // The close control shares clickListener, which tells the two views apart by view id.
        mCloseImg.setOnClickListener(clickListener);
    }

    /**
     * Builds a new dialog through initDialog, then makes its window fill the screen, centred, over
     * an empty BitmapDrawable background.
     */
    public void show() {
        initDialog();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.close_img) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            } else if (id == R.id.badge_dres_button) {
                wearBadge();
            }
        }
    };

    /**
     * Sends the current user's id and this badge's id. The dismissal is posted to handler so it
     * runs on that handler's thread, and the dismiss listener then notifies the observer. Any
     * result other than 1 leaves the dialog open.
     */
    public final void wearBadge() {
        BadgeMsgs msg = new BadgeMsgs();
        msg.requestChooseBadge(AccountManager.getInst().getCurrentUserId(), badge.getBadgeId(), new AsyncActionCallback() {
            @Override
            public void onResult(int result, Object obj) {
                // 1 means the badge was chosen successfully
                if (result == 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }


    public void setObserver(BadgeEditObserver observer) {
        this.observer = observer;
    }

    public void setBadge(BadgeBo badge) {
        this.badge = badge;
    }
}
