/*
 * Base class for the apply-button views of a group live room. Clicks delivered to this listener
 * are passed to the subclass's handleClick. Subclasses supply avatar and applicant binding. The
 * count, calling and host hooks do nothing unless they are overridden.
 */
package com.torrovex.video.chat.grouplive.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;

import java.util.ArrayList;

public abstract class BeamApplyBaseView extends FrameLayout implements View.OnClickListener {

    public View rootView;
    public ClickCallBack clickCallBack = null;
    public Handler handler;

    public BeamApplyBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The handler posts to the looper of the constructing thread, which is normally the UI
        // thread that inflates the view.
        handler = new Handler(Looper.myLooper());
    }

    public BeamApplyBaseView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler(Looper.myLooper());
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token clears every pending callback and message, so work posted through handler
        // does not run after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    public abstract void handleClick(View v);

    public abstract void setAvatar(String path);

    public abstract void bindApplyUsers(ArrayList<GroupLiveApplyOrCancelData.ApplyUserInfo> topUsers, int badge, String title, int badgeType);

    public void setVcalling(boolean isVcalling) {
    }

    public abstract void resetAvatar();

    public void updateCount(int vcallCount, int vcallingCount) {

    }

    public void setIsBoZhu(boolean isBoZhu) {

    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public interface ClickCallBack {
        void onClick();
    }
}
