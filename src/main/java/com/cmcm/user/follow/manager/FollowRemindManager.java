/*
 * A process-wide manager that shows at most one FollowPopupWindow at a time and keeps a list of
 * tip strings to pick from at random. It also holds an enabled flag and a main-looper
 * RemindHandler built with this instance. show always dismisses the current popup before creating
 * a new one. release dismisses the popup, removes every pending message on the handler and clears
 * the singleton, so the next getInstance call creates a fresh manager.
 */
package com.cmcm.user.follow.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.live.user.follow.manager.RemindHandler;

import com.cmcm.user.follow.view.FollowPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class FollowRemindManager {

    public static FollowRemindManager mInstance;

    public FollowPopupWindow popupWindow;

    public boolean enabled = true;

    public List<String> tips = new ArrayList<>();

    public Handler mHandler = new RemindHandler(this, Looper.getMainLooper());

    public static FollowPopupWindow getPopupWindow(FollowRemindManager manager){
        return manager.popupWindow;
    }

    public static boolean isEnabled(FollowRemindManager manager){
        return manager.enabled;
    }

    public static void releaseInstance(FollowRemindManager manager){
        manager.release();
    }

    public static void dismissPopup(FollowRemindManager manager){
        manager.onDismiss();
    }

    public static boolean checkActivityAlive(FollowRemindManager manager, Activity act){
        return manager.isActivityAlive(act);
    }

    /**
     * Created lazily with a check on both sides of the class lock, so concurrent first calls share
     * one instance.
     */
    public static FollowRemindManager getInstance(){
        if(mInstance == null){
            synchronized(FollowRemindManager.class){
                if(mInstance == null){
                    mInstance = new FollowRemindManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Math.random lies in [0,1), so the index runs from 0 to size-1; with 3 tips, a random value
     * of 0.7 gives index 2. With no tips the result is an empty string.
     */
    public String randomTip(){
        if(tips.size() == 0){
            return "";
        }
        return tips.get((int)(Math.random() * tips.size()));
    }

    /**
     * Copies the given elements into the internal list, so later changes to the caller's list are
     * not seen; a null argument throws.
     */
    public void setTips(List<String> tips){
        this.tips.clear();
        this.tips.addAll(tips);
    }

    public boolean isShowing(){
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    /**
     * True only when the activity is neither finishing nor destroyed, has a window, and its
     * content view exists and is attached to the window.
     */
    public final boolean isActivityAlive(Activity act){
        return !act.isFinishing() && !act.isDestroyed() && act.getWindow() != null &&
            act.findViewById(android.R.id.content) != null && act.findViewById(android.R.id.content).isAttachedToWindow();
    }

    public void show(Activity act, String tag, String txt, String btnTxt, View view){
        onDismiss();
        popupWindow = new FollowPopupWindow(act, tag, txt, btnTxt);
        popupWindow.showAtView(view);
    }

    public final void onDismiss(){
        if(popupWindow != null){
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public final void release(){
        onDismiss();
        // A null token removes every pending callback and message on the handler.
        mHandler.removeCallbacksAndMessages(null);
        mInstance = null;
    }
}
