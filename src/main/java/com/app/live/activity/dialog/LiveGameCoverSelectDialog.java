/*
 * A bottom-anchored, full-width chooser lets the user pick a cover source and reports the choice
 * as an integer code through OnItemClickListener. create() prepares the window. onCreate inflates
 * the layout, stretches the window and wires the three rows in initView. Every tap goes through
 * handleClick and then closes the dialog.
 */
package com.app.live.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmcm.livesdk.R;
import com.live.security.util.MemoryDialog;

public class LiveGameCoverSelectDialog extends MemoryDialog implements View.OnClickListener {

    public TextView screenshotText;
    public TextView albumText;
    public View cancel;
    public OnItemClickListener itemClickListener;

    public LiveGameCoverSelectDialog(@NonNull Context context) {
        super(context, R.style.PhoneEmailDialog);
    }

    /**
     * The no-title feature is requested here because it must come before setContentView, which
     * only runs later in onCreate when the dialog is first shown.
     */
    public static LiveGameCoverSelectDialog create(Context context) {
        LiveGameCoverSelectDialog dialog = new LiveGameCoverSelectDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void initView() {
        screenshotText = (TextView) findViewById(R.id.tv_use_screenshot);
        screenshotText.setOnClickListener(this);

        albumText = (TextView) findViewById(R.id.tv_use_album);
        albumText.setOnClickListener(this);

        cancel = findViewById(R.id.ll_cancle);
        cancel.setOnClickListener(this);
    }

    /**
     * Maps the tapped view to a code: the screenshot row gives 1 and the album row gives 2. The
     * cancel row and any other view match neither branch, so the listener is not called. A null
     * listener is also skipped.
     */
    public final void handleClick(View v) {
        if ( v == screenshotText) {
            if(itemClickListener != null){
                itemClickListener.onItemClick(1);
            }
        } else if ( v == albumText) {
            if(itemClickListener != null){
                itemClickListener.onItemClick(2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it sees the dialog still showing. Every tap
        // dismisses, including cancel.
        handleClick(v);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_game_cover_select);
        // With bottom gravity and zero x and y offsets, the window sits flush on the bottom edge.
        // It spans the full width, and its height wraps the inflated layout.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // initView must follow setContentView, because findViewById searches the content set
        // above.
        initView();
    }

    public interface OnItemClickListener {
        void onItemClick(int type);
    }
}
