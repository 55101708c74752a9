/*
 * Shows one BadgeBo in a full-screen dialog with a button to wear the badge. setBadge must be
 * called before show, because show calls initDialog, which reads the badge on every call and
 * builds a fresh view. Tapping the background, the scroll area or the close view dismisses the
 * dialog. Dismissal runs destroy, which drops pending handler work and clears mDialog. The wear
 * button is enabled only for an owned badge that is not worn. It sends a chooseBadge request with
 * a BadgeWearCallback built from this dialog, and the static accessors expose the dialog's state
 * to outside code.
 */
package com.cmcm.calvatra.badge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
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

import app.badge.dialog.callback.BadgeWearCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

public class BadgeDisDialog {
    /**
     * Any callbacks posted here are removed in destroy.
     */
    public Handler handler = new Handler();
    public Context context;
    public Dialog mDialog;
    public BadgeBo badge;
    public BadgeEditObserver observer;

    public TextView mLeftTime;
    public ScrollView mScrollView;
    public FrameLayout closeImg;
    public LowMemImageView badgeImg;
    public TextView nameTv, disTv, dressButton, getWaysTv;


    public BadgeDisDialog(Context context) {
        this.context = context;
    }

    public interface BadgeEditObserver {
        void onBadgeChanged(BadgeBo badge);
    }

    /**
     * Static accessors give outside code, such as the callback created in sendWearRequest, access
     * to this dialog's fields.
     */
    public static Dialog getDialog(BadgeDisDialog dialog) {
        return dialog.mDialog;
    }

    public static void requestWear(BadgeDisDialog dialog) {
        dialog.sendWearRequest();
    }

    public static BadgeEditObserver getObserver(BadgeDisDialog dialog) {
        return dialog.observer;
    }

    public static BadgeBo getBadge(BadgeDisDialog dialog) {
        return dialog.badge;
    }

    public static Handler getHandler(BadgeDisDialog dialog) {
        return dialog.handler;
    }

    /**
     * Can run more than once: after the first call mDialog is null and both guards skip.
     */
    public void destroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public final void initDialog() {
        mDialog = new MemoryDialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps do not cancel the dialog, but the listeners set below dismiss it when its
        // own content is tapped.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Ties teardown to every dismissal path: the close view, the background taps and
                // an outside dismiss call.
                destroy();
            }
        });


        // The layout is inflated with a null parent, so the dialog window supplies its layout.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_badge_dis, null, false);

        mDialog.setContentView(root);

        closeImg = (FrameLayout) root.findViewById(R.id.close_img);
        badgeImg = (LowMemImageView) root.findViewById(R.id.badge_img);
        nameTv = (TextView) root.findViewById(R.id.badge_name_tv);
        disTv = (TextView) root.findViewById(R.id.badge_dis_tv);
        dressButton = (TextView) root.findViewById(R.id.badge_dres_button);

        mLeftTime = (TextView) root.findViewById(R.id.badge_left_time);
        getWaysTv = (TextView) root.findViewById(R.id.badge_get_ways);
        mScrollView = (ScrollView) root.findViewById(R.id.badge_scroll_view);

        //consume the click event for children which means FrameLayout

        badgeImg.setOnClickListener(null);
        nameTv.setOnClickListener(null);
        disTv.setOnClickListener(null);

        mLeftTime.setOnClickListener(null);
        getWaysTv.setOnClickListener(null);
        mScrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mDialog != null){
                    mDialog.dismiss();
                }
            }
        });
        // Dismisses on the first touch event of any kind and consumes it, as long as the dialog
        // exists.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mDialog != null){
                    mDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Taps that reach the root, past the children made clickable above, close the dialog.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mDialog != null){
                    mDialog.dismiss();
                }
            }
        });

        // An unobtained badge shows its plain image with a dimmed name. An obtained one shows the
        // obtained image with a fully opaque name.
        if (badge.getHasGet() == 0) {
            badgeImg.displayImage(badge.getBadgeUrl(), R.drawable.badge_default);
            nameTv.setTextColor(Color.parseColor("#66FFFFFF"));//40
        } else {
            badgeImg.displayImage(badge.getBadgeGetUrl(), R.drawable.badge_default);
            nameTv.setTextColor(Color.parseColor("#FFFFFFFF"));//100
        }

        nameTv.setText(badge.getBadgeName());
        disTv.setText(badge.getBadgeDis());
        getWaysTv.setText(badge.getBadgeGetWays());
        // An empty value, which fromJson produces for a missing key, hides the row. A non-numeric
        // value would make parseInt throw.
        if(!TextUtils.isEmpty(badge.getLeftTime())){
            mLeftTime.setVisibility(View.VISIBLE);
            String str = BadgeWallActivity.formatLeftTime(Integer.parseInt(badge.getLeftTime()));
            mLeftTime.setText(str);
        }else {
            mLeftTime.setVisibility(View.GONE);
        }

        // The button is greyed and unclickable when the badge is not owned or is already worn, and
        // its label tells those two cases apart. Only the enabled branch attaches clickListener.
        if (badge.getHasGet() == 0 || badge.getIsDress() == 1) {
            dressButton.setBackground(ApplicationDelegate.getApplication().getResources().getDrawable(R.drawable.bg_badge_dress_gray));
            dressButton.setTextColor(Color.parseColor("#66FFFFFF"));//40
            dressButton.setClickable(false);
            if (badge.getHasGet() == 0) {
                dressButton.setText(R.string.badge_not_get);
            } else {
                dressButton.setText(R.string.badge_wear);
            }

        } else {
            dressButton.setBackground(ApplicationDelegate.getApplication().getResources().getDrawable(R.drawable.bg_badge_dress_red));
            dressButton.setTextColor(Color.parseColor("#FFFFFFFF"));//255
            dressButton.setText(R.string.badge_wear);
            dressButton.setClickable(true);
            dressButton.setOnClickListener(clickListener);
        }

        // The close view shares clickListener, which tells the two views apart by id.
        closeImg.setOnClickListener(clickListener);
    }



    /**
     * Routes clicks by view id: close dismisses the dialog and the dress button sends the wear
     * request.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.close_img) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }else if (id == R.id.badge_dres_button) {
                sendWearRequest();
            }
        }
    };

    public final void sendWearRequest() {
        // Identifies the request by the current account's uid and this badge's id.
        new BadgeMsgs().chooseBadge(AccountManager.getInstance().getUid(), badge.getBadgeId(), new BadgeWearCallback(this));
    }

    /**
     * initDialog must run first so that mDialog and its views exist. The window attributes are
     * changed after show.
     */
    public void show() {
        initDialog();
        mDialog.show();
        Window window = mDialog.getWindow();

        window.setGravity(Gravity.CENTER);
        // An empty BitmapDrawable draws nothing, which replaces the default dialog background.
        window.setBackgroundDrawable(new BitmapDrawable());

        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = -1;   //-1  FILL_PARENT   -2  WRAP_CONTENT
        p.width = -1;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(p);
    }

    public void setObserver(BadgeEditObserver observer) {
        this.observer = observer;
    }

    /**
     * Must be set before show, because initDialog reads this badge without a null check.
     */
    public void setBadge(BadgeBo badge) {
        this.badge = badge;
    }


}
