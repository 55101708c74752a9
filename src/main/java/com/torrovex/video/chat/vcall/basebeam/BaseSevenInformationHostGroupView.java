/*
 * Abstract base for a host-side seat view. It is a FrameLayout with one OnHostModelClickListener,
 * an isHost flag that starts as true, and a main-thread Handler whose pending posts are all
 * removed when the view detaches. Unlike the audience base, no constructor calls init, so the
 * owner must call init(tag) itself after creating the view. Until a subclass overrides them, the
 * other public setters do nothing and getUserName returns an empty string.
 */
package com.torrovex.video.chat.vcall.basebeam;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * 主播侧
 */
public abstract class BaseSevenInformationHostGroupView extends FrameLayout {

    public OnHostModelClickListener modelClickListener;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts as true, and only setIsHost changes it.
     */
    public boolean isHost = true;
    public interface OnHostModelClickListener {
        void onItemClick(View view, int postion);
        void onRootClick(View view);
        boolean onTouch(View view, MotionEvent event);
        void onDoubleTap(View view);
    }
    public BaseSevenInformationHostGroupView(@NonNull Context context) {
        // None of the constructors call init; init(tag) must be called explicitly after
        // construction.
        super(context);
    }

    public BaseSevenInformationHostGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSevenInformationHostGroupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 初始化子视图view的信息
     * @param tag
     */
    public abstract void init(String tag);


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels every delayed runnable on the shared handler once the view is off screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIsHost(boolean isHost){
        this.isHost = isHost;
    }
    public void setOnModelClickListener(OnHostModelClickListener modelClickListener) {
        this.modelClickListener = modelClickListener;
    }


    /************************************************************************************
     * View 对外接口
     ************************************************************************************/
    public void setAudioShow(boolean show){

    }

    public void setMuted(boolean isMute){

    }
    public void setUserName(String userName){

    }

    public String getUserName(){
        // The base default is an empty string, never null.
        return "";
    }

    public void setHighlighted(boolean show){

    }
    /**
     * update users for All of host
     */
    public void onUsersLoaded(long anchor, List<String> hostIcons, boolean isShowTag){

    }
    public void setDiamond(String diamond){

    }

    public void setRank(int rank,String imgPath){

    }
    public void setSelectedState(boolean state){

    }

    public void setTalking(boolean talking){

    }
    public void setVoiceMode(boolean isVoiceMode){

    }
    public void setVisible(boolean show){

    }

    public void setRootViewClick(boolean isClickEffect){

    }

    public void setDiamondAndList(long diamond, List<String> top3, boolean self){

    }

    public void selectUser(boolean select){

    }

    public void showOrHideNetWorkLin(boolean show){

    }
}
