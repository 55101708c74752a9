/*
 * Abstract FrameLayout base for the apply entry views. Clicks reach subclasses through
 * handleClick, and the flags for host, in-call and remind state are stored here so that subclasses
 * can read them when rendering. The view owns a Handler on the looper of the thread that built it;
 * subclasses post network results through it, and any pending posts are dropped when the view
 * leaves the window.
 */
package com.torrovex.lvvideo.chat.grouplive.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrovex.lvvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;

import java.util.ArrayList;

public abstract class BeamApplyBaseView extends FrameLayout implements View.OnClickListener {
    public Handler handler;
    public View rootView;
    public OnClickCallBack clickCallBack = null;
    public boolean isBoZhu;
    public boolean vcalling = false;
    public boolean showRemind;

    public BeamApplyBaseView(@NonNull Context context) {
        super(context);
        // Bound to the constructing thread's looper, so posted work runs on the thread the view
        // was created on.
        handler = new Handler(Looper.myLooper());
    }

    public BeamApplyBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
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

    /**
     * Receives every click this view is registered for, via onClick.
     */
    public abstract void handleClick(View v);

    /**
     * Default does nothing; subclasses that fetch data override it.
     */
    public void queryData(String pid) {
    }

    /**
     * Subclasses redraw from the given applicants, message type, uid and total.
     */
    public abstract void restData(ArrayList<GroupLiveApplyOrCancelData.ApplyUserInfo> data, int type, String uid, int total);

    public abstract void clearData();

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending post so that late network results do not update a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    public void setClickCallBack(OnClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setIsBoZhu(boolean isBoZhu) {
        this.isBoZhu = isBoZhu;
    }

    public void setIsShowReMind(boolean value) {
        showRemind = value;
    }

    public void setVcalling(boolean vcalling) {
        this.vcalling = vcalling;
    }

    /**
     * Default does nothing; subclasses may override it to show a count.
     */
    public void setVcallNumTv(int total, int vcallId) {
    }

    public interface OnClickCallBack {
        void onClickRootView();
    }

}
