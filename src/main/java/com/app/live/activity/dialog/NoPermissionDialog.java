package com.app.live.activity.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;

import app.dialog.ManagedDialog;

/**
 * Tells a viewer that this live may not be watched (the video's "isLimit" from the server). OK
 * closes it and hands the confirmation on (the player leaves the room).
 */
public class NoPermissionDialog extends ManagedDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Why the viewer may not watch: the video's limit type, 0 when watching is allowed.
     */
    public static int getDenyType(VideoDataInfo videoDataInfo) {
        return videoDataInfo == null ? 0 : videoDataInfo.getIsLimit();
    }

    public static NoPermissionDialog build(Context context, OnConfirmListener listener, int backgroundColor) {
        return new NoPermissionDialog(context, listener, backgroundColor);
    }

    public static NoPermissionDialog create(Context context, OnConfirmListener listener, int backgroundColor) {
        return build(context, listener, backgroundColor);
    }

    public NoPermissionDialog(Context context, final OnConfirmListener listener, int backgroundColor) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        final TextView message = new TextView(context);
        message.setText(R.string.live_no_permission_to_watch);
        layout.addView(message);
        final Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        layout.addView(ok);
        setContentView(layout);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        }
    }
}
