/*
 * Shows short toast-like messages as popup windows near the bottom of an Activity and dismisses
 * them after a delay or when the user taps them. A lazily created singleton stores the screen
 * size, which sets the popup width and its bottom offset. showPopup makes sure the popup is built
 * on the main thread, then schedules a DismissTask on the same handler. A static helper builds a
 * two-line error text for the message.
 */
package com.app.user;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.util.HandlerUtils;
import com.app.view.RTLPopupWindow;

import app.context.AppState;
import app.common.thread.MainThreadExecutor;

public class ToastManager {
    public int screenWidth, screenHeight;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile ToastManager instance;


    public static ToastManager getInstance(){
        if(instance == null){
            synchronized(ToastManager.class){
                if(instance == null){
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Screen size is read once, when the singleton is created, and every popup afterwards reuses
     * these values.
     */
    public ToastManager(){
        WindowManager wm = (WindowManager) AppState.getApplication().getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    public void showPopup(final Context context, final CharSequence msg, final long duration, final View.OnClickListener listener){
        // A non-Activity context is rejected up front, because building and dismissing the popup
        // both cast it to Activity.
        if(!(context instanceof Activity)){
            throw new IllegalArgumentException("your context maybe not instance of Activity");
        }
        // Build the popup right away on the main thread, otherwise post it there
        if(MainThreadExecutor.isMainThread()){
            PopupWindow pw = buildPopupWindow(context, msg, listener);
            if(pw == null)
                return;
            // No dismissal is scheduled when building returns null, which happens when the
            // activity is finishing or showing the popup throws. duration is the delay in
            // milliseconds.
            HandlerUtils.getBaseHandlerForContext(context).postDelayed(new DismissTask(context, pw), duration);
        } else {
            HandlerUtils.getBaseHandlerForContext(context).post(new Runnable() {
                @Override
                public void run() {
                    PopupWindow pw = createPopupWindow(ToastManager.this, context, msg, listener);
                    if(pw == null)
                        return;
                    HandlerUtils.getBaseHandlerForContext(context).postDelayed(new DismissTask(context, pw), duration);
                }
            });
        }
    }

    /**
     * Dismisses one popup for one context. It is posted with a delay by showPopup and run
     * synchronously when the popup's button is tapped.
     */
    public static class DismissTask implements Runnable{

        public Context context = null;
        public PopupWindow popupWindow = null;

        public DismissTask(Context context, PopupWindow popupWindow){
            this.context = context;
            this.popupWindow = popupWindow;
        }

        /**
         * Does nothing when the context is null, the activity is finishing or the popup is no
         * longer showing, so a tap followed by the timed dismissal is harmless. Any exception,
         * including a failed cast, is caught and printed.
         */
        public final void dismissPopup(){
            if(context == null)
                return;
            try{
                if(!((Activity)context).isFinishing()){
                    if(popupWindow.isShowing())
                        popupWindow.dismiss();
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            dismissPopup();
        }
    }

    /**
     * Static wrapper that delegates to the given manager's buildPopupWindow. It is called from the
     * runnable that showPopup posts.
     */
    public static PopupWindow createPopupWindow(final ToastManager mgr, final Context context, final CharSequence msg,
                                               final View.OnClickListener listener){
        return mgr.buildPopupWindow(context, msg, listener);
    }

    /**
     * The popup is shown as part of building it, so on success the returned window is already
     * visible. A null result means nothing was shown.
     */
    public final PopupWindow buildPopupWindow(final Context context, final CharSequence msg, final View.OnClickListener listener){
        final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        TextView textView = (TextView) contentView.findViewById(R.id.content);
        textView.setText(msg);

        // Width is four fifths of the stored screen width, so 1080 pixels gives 864.
        final PopupWindow popupWindow = new RTLPopupWindow(contentView, screenWidth * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        RelativeLayout button = (RelativeLayout) contentView.findViewById(R.id.button);
        // The caller's listener receives the inflated content view rather than the tapped button.
        // The popup is then dismissed at once.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClick(contentView);
                }
                DismissTask task = new DismissTask(context,popupWindow);
                task.run();
            }
        });

        // The finishing check comes before showAtLocation, and any exception while showing is
        // turned into a null return.
        try {
            if( ((Activity)context).isFinishing()){
                return null;
            }
            // Sits at the bottom, lifted by a seventh of the screen height, so 2100 pixels gives
            // 300.
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, screenHeight * 1 /7);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
        }
        catch (Exception e) {
            return null;
        }
        return popupWindow;
    }

    /**
     * Builds the text "Err: <code>", a line break, then "msg: <v>". For example, code "500" and v
     * "timeout" give "Err: 500" over "msg: timeout".
     */
    public static SpannableStringBuilder formatError(String code, String v){
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("Err: ");
        sb.append(code);
        sb.append("\n");
        sb.append("msg: ");
        sb.append(v);
        return sb;
    }

}
