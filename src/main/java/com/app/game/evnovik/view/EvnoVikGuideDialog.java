/*
 * Shows a game cover with close and play buttons and reports the user's choice to an optional
 * Listener, posting analytics events. Any dismissal posts event 5030 unless play was tapped first.
 * Tapping play posts 5031 and calls onPlay but leaves the dialog open. onCreate sets the layout
 * before initView looks up the views.
 */
package com.app.game.evnovik.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;
import com.app.view.LowMemImageView;

import app.dialog.ManagedDialog;

public class EvnoVikGuideDialog extends ManagedDialog implements View.OnClickListener{
    public ImageView closeIcon;
    public TextView playButton;
    public Listener listener;
    public LowMemImageView coverImage;
    public String imageUrl = null;
    public Context context;
    public boolean clicked; //点击了玩游戏按钮

    /**
     * Applies the fixed guide style; the context and image URL are stored only through this
     * constructor.
     */
    public EvnoVikGuideDialog(@NonNull Context context,String url) {
        this(context, R.style.dialog_drawing_game_guide);
        this.context = context;
        imageUrl = url;
    }

    public EvnoVikGuideDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        // This runs on every dismissal, including back presses and taps outside, because
        // cancelling a dialog dismisses it.
        if(!clicked) {
            PostALGDataUtil.postLmFunction(5030);
        }
    }

    public interface Listener {
        void onClose();

        void onPlay();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Must run after setContentView, as onCreate does it, or the view lookups return null.
     */
    public final void initView() {
        closeIcon = findViewById(R.id.close_icon);
        playButton = findViewById(R.id.drawing_game_play_btn);
        coverImage = findViewById(R.id.drawing_img);

        closeIcon.setOnClickListener(this);
        playButton.setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        coverImage.displayImage(imageUrl,R.drawable.default_game_cover);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_icon) {
            if (listener != null) {
                listener.onClose();
            }
            dismiss();
        } else if (id == R.id.drawing_game_play_btn) {
            // Set before the listener runs, so a dismissal started from onPlay does not post 5030.
            clicked = true;
            if (listener != null) {
                listener.onPlay();
            }
            PostALGDataUtil.postLmFunction(5031);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_drawing_game_guide);
        initView();
    }
}
