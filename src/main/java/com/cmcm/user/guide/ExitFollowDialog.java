/*
 * A dialog offering to follow a user before leaving, with follow, exit and close buttons. The
 * image URL is stored first and read once in onCreate. Each button click notifies the optional
 * ExitFollowClickListener and then dismisses the dialog.
 */
package com.cmcm.user.guide;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmcm.livesdk.R;
import com.cmcm.user.view.RoundImageView;
import com.live.security.util.MemoryDialog;

public class ExitFollowDialog extends MemoryDialog implements View.OnClickListener {

    public ImageView closeView;
    public RoundImageView userImage;
    public TextView followView;
    public TextView exitView;
    public String imageUrl;
    public ExitFollowClickListener clickListener;

    public ExitFollowDialog(@NonNull Context context) {
        this(context, R.style.exit_follow_dialog);


    }

    public ExitFollowDialog(@NonNull Context context,int themeResId) {
        super(context, themeResId);

    }

    /**
     * Builds the dialog and stores the URL but does not display it, so the caller still has to
     * call show on the result.
     */
    public static ExitFollowDialog show(Context context, String imageUrl) {
        ExitFollowDialog dialog = new ExitFollowDialog(context);
        dialog.setImageUrl(imageUrl);

        return dialog;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_follow);
        initView();
    }

    /**
     * Runs once from onCreate; a null or empty URL leaves the layout's own image, and a URL set
     * after this point is never loaded.
     */
    public final void initView(){
        userImage = this.findViewById(R.id.guide_user_img);
        if(!TextUtils.isEmpty(imageUrl)) {
            userImage.loadImage(imageUrl,R.drawable.defaultpic);
        }
        followView = this.findViewById(R.id.follow_tv);
        followView.setOnClickListener(this);
        exitView = this.findViewById(R.id.exit_tv);
        exitView.setOnClickListener(this);
        closeView = this.findViewById(R.id.close_iv);
        closeView.setOnClickListener(this);
    }

    /**
     * Every button dismisses the dialog even when no listener is set; the listener is called
     * before dismiss, so it runs while the dialog is still showing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.follow_tv) {
            if(clickListener != null)clickListener.onFollow();
            dismiss();
        }else if(id == R.id.exit_tv) {
            if(clickListener != null)clickListener.onExit();
            dismiss();
        }else if(id == R.id.close_iv) {
            if(clickListener != null)clickListener.onClose();
            dismiss();
        }
    }

    public void setClickListener(ExitFollowClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
