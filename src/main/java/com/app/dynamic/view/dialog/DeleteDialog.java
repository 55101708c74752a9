/*
 * Builds a bottom-anchored, full-width confirmation dialog for deleting a feed item. The static
 * factory sets up the window, inflates the layout and wires two buttons. The delete button asks
 * the feed repository singleton to fetch detail for the feed's id and replay id, then hands the
 * returned tag and object straight to the caller's callback. The cancel button only dismisses the
 * dialog.
 */
package com.app.dynamic.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.dialog.ManagedDialog;
import com.app.dynamic.presenter.bo.FeedBO;
import app.dynamic.feed.detail.FeedRepository;
import com.app.live.uicommon.R;
import app.net.callback.ResultCallback;

public class DeleteDialog extends ManagedDialog {

    public DeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns null when context is null, so callers must check before calling show().
     * requestWindowFeature has to run before setContentView, because the platform rejects feature
     * requests once content is set.
     */
    public static Dialog createDeleteDialog(Context context, FeedBO feed, ResultCallback callback) {
        if (context == null) {
            return null;
        }
        final DeleteDialog dialog = new DeleteDialog(context, R.style.TransparentBgDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_delete_dynamic);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Bottom gravity with zero offsets, MATCH_PARENT width and WRAP_CONTENT height pins the
        // sheet to the screen's bottom edge, as tall as its layout.
        window.setGravity(Gravity.BOTTOM);
        wl.x = 0;
        wl.y = 0;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        TextView mDeleteBtn = (TextView) dialog.findViewById(R.id.delete_btn);
        TextView mCancelTv = (TextView) dialog.findViewById(R.id.cancel_tv);

        // Replay id of the feed being deleted, empty for non-replay feeds; captured at creation.
        final String feedReplayId = feed.getFeedType() == FeedBO.FeedType.REPLAY ? feed.getReplayId() : "";
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping delete does not dismiss the dialog here. The repository's tag and object
                // reach the caller's callback unchanged.
                FeedRepository.getInstance().fetchDetail(feed.getFeedId(), feedReplayId, new ResultCallback() {
                    @Override
                    public void onResult(int tag, Object obj) {
                        callback.onResult(tag, obj);
                    }
                });
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }


}
