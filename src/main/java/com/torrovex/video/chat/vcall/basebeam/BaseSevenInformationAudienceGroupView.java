/*
 * Abstract base for an audience-side seat view in a group call. It is a FrameLayout whose every
 * constructor calls the subclass's init(context), and it exposes many setters that do nothing and
 * getters with fixed results (false, "" or 0) for subclasses to override. Seat events reach the
 * host code through one OnAudienceModelClickListener, whose default methods fold each specific
 * seat event into the generic item, child or touch callback. A main-thread Handler is shared with
 * subclasses for delayed UI work, and every pending post on it is dropped when the view detaches
 * or when setControlShow is called.
 */
package com.torrovex.video.chat.vcall.basebeam;

import android.content.Context;
import android.graphics.Rect;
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
 * 观众侧
 */
public abstract class BaseSevenInformationAudienceGroupView extends FrameLayout {

    /**
     * Holds at most one listener: it stays null until setOnModelClickListener is called, and a
     * later call replaces the earlier listener.
     */
    public OnAudienceModelClickListener modelClickListener;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread, and a single
     * removeCallbacksAndMessages(null) cancels everything subclasses have posted here.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public interface OnAudienceModelClickListener {

        void onItemClick(View view, int position);

        void onItemRemoved(int position);

        void onItemLongClick(View view, int position);

        boolean onItemTouch(View view, MotionEvent event, int position);

        void onItemSelected(View view, int position);

        void onPageChanged(int pageIndex);

        void onChildClick(View view, int position);

        /*
         * The seat views' own events. A head or an empty seat is the seat item itself; the name,
         * contribution, diamond and manage marks are its children; a touch goes to onItemTouch.
         * The matchmaker's dialog and invite events have no generic counterpart.
         */
        default void onProfileClick(View view, int position) {
            onItemClick(view, position);
        }

        default void onEmptySeatClick(int position) {
            // An empty seat has no view of its own, so onItemClick receives a null view from this
            // path and implementations must accept null.
            onItemClick(null, position);
        }

        default void onNameClick(View view, int position) {
            onChildClick(view, position);
        }

        default void onContributionClick(View view, int position) {
            onChildClick(view, position);
        }

        default void onDiamondClick(View view, int position) {
            onChildClick(view, position);
        }

        default void onManageClick(View view, int position) {
            onChildClick(view, position);
        }

        default boolean onTouchUp(View view, MotionEvent event, int position) {
            return onItemTouch(view, event, position);
        }

        default boolean onTouchRootView(View view, MotionEvent event, int position) {
            return onItemTouch(view, event, position);
        }

        default void onDialogshow(View view, int position) {
        }

        default void onDialogClose(int position) {
        }

        default void onGuestInvite(int position) {
        }
    }
    public BaseSevenInformationAudienceGroupView(@NonNull Context context) {
        super(context);
        // init runs inside the superclass constructor, before the subclass's own field
        // initializers, so a subclass field that init assigns can be overwritten afterwards by
        // that field's initializer.
        init(context);
    }

    public BaseSevenInformationAudienceGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseSevenInformationAudienceGroupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * 初始化子视图view的信息
     * @param context
     */
    public abstract void init(Context context);

    public void onReset() {
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending runnable and message on the shared handler, so no delayed update
        // touches the view after it leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnModelClickListener(OnAudienceModelClickListener modelClickListener) {
        this.modelClickListener = modelClickListener;
    }

    public void setControlShow(boolean isControlShow) {
        // The base class only cancels every pending post on the handler, whatever the flag, so a
        // subclass override that still wants this must call super.
        handler.removeCallbacksAndMessages(null);
    }
    /********************************************************************************
     * View 对外接口
     ************************************************************************************/
    public void setAudioShow(boolean show){

    }

    public boolean isMuted(){
        // The base default reports not muted; only subclasses with a mute control change this.
        return false;
    }

    public void setMuteViewEnable(boolean show){

    }
    /**
     * The base class ignores both arguments; dispatch uses the listener set through
     * setOnModelClickListener.
     */
    public void setClickListenerEnabled(OnAudienceModelClickListener listener,boolean isClickable){

    }
    /**
     * 设置用户id
     * @param uid
     */
    public void setUid(String uid){

    }
    /**
     * update users for All of host
     */
    public void onUsersLoaded(long anchor, List<String> hostIcons, boolean isShowTag){

    }

    public String getUserName(){
        return "";
    }
    public void setUserName(String userName){

    }
    public void setHighlighted(boolean show){

    }
    public void setPostion(int postion){

    }
    public void setImageNoUserRes(int resID){

    }
    public void setImageNoUserVis(boolean isVisibility){

    }

    public void setShowHeadView(boolean isShow){

    }
    /**
     * 设置头像
     * @param url
     */
    public void setHeadIcon(String url){

    }

    public void setTouchArea(Rect screenOnTouchRect,boolean isOpenCalling){

    }

    public void release() {

    }

    /**
     * 设置默认头像
     * @param resID
     */
    public void setDefImage(int resID){

    }

    public boolean isActive(){
        return false;
    }

    /**
     * Returns 0 unless overridden, so in the base class every seat reports position 0.
     */
    public int getPostion(){
        return 0;
    }

    public void setTimer(boolean tag, long time){

    }

    public void setTalking(boolean talking){

    }

    public void setTalkControlTag(boolean model){

    }

    public void setVoiceClose(boolean show){

    }

    public void setShowInvite(boolean show){

    }

    public void setShowCountdown(boolean show){

    }

    /**
     * 设置观众数
     * @param num
     */
    public void setNum(int num){

    }

    public void setNumShow(boolean show){

    }

    public void setAnimating(boolean show){

    }

    public void resetView(){

    }
    public void setVoiceMode(boolean isVoiceMode){

    }

    public void setShowMike(boolean show){

    }
    public void setSpeaking(boolean slow){

    }

    public void selectUser(boolean select){

    }

    public void showUserInfo(boolean show){

    }

    public void switchCamera(boolean front){

    }

    public void hideHeadLayout(){

    }

    public void setDiamondAndList(long diamond, List<String> top3, boolean self){

    }

    public void showOrHideGuide(boolean show){

    }

    public void setInOrderCutDown(boolean isFirst, long cutDown){

    }
}
