/*
 * Holds the state behind an alert dialog: title and message text, three buttons with their click
 * messages, and the panels that the alt layout toggles. setButton turns each listener into a
 * Message on a ButtonHandler. When a button is tapped, buttonClickListener sends a copy of that
 * Message and, unless the button is marked not to dismiss, queues a dismiss message on the same
 * handler. The handler holds the dialog only weakly and calls the listener with the dialog and the
 * button's constant. Setters store values first and update bound views only when they are
 * non-null, so they can be called before the views exist.
 */
package com.live.security.util;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.live.utils.DimenUtils;
import com.app.live.utils.CommonConflict;
import com.ui.common.R;

import java.lang.ref.WeakReference;

public final class MyAlertController {

    public int checkedItem=-1;
    public Handler handler;
    public final Context context;
    /**
     * Passed to ButtonHandler and used as the obj of the dismiss message, so it is the object
     * whose dismiss runs after a dismissing click.
     */
    public final DialogInterface dialogInterface;
    public final Window window;
    public CharSequence titleText;
    public CharSequence messageText;
    public int viewPaddingTop;
    public int viewPaddingBottom;
    public View customView;
    public TextView titleView;
    public View topPanel;
    public View customPanel;
    public View buttonPanel;
    public int viewPaddingLeft;
    public int viewPaddingRight;
    public boolean viewSpecified = false;
    public TextView messageView;
    /**
     * Per-button switches read by buttonClickListener; all start true, so by default every button
     * dismisses after its listener is queued.
     */
    public boolean positiveDismiss =true, negativeDismiss =true,neutralDismiss=true;
    public CharSequence positiveButtonText;
    public CharSequence negativeButtonText;
    public CharSequence neutralButtonText;
    public Message positiveButtonMessage;
    public Button positiveButton;
    public boolean negativeEnabled;
    public Message negativeButtonMessage;
    public Button negativeButton;
    public Button neutralButton;
    public Message neutralButtonMessage;
    public LinearLayout contentPanel;
    public ScrollView scrollView;
    public boolean altLayout;
    public ListView listView;
    public ListAdapter adapter;
    public boolean forceTitleLayout = false;
    public boolean titleChanged;
    public boolean showingDialog;
    public boolean showTitleBar =true;

    public boolean hasStackedButtons = false;
    public boolean centerTitle = false;
    public boolean centerMessage = false;
    public int buttonGravity = Gravity.CENTER;
    public boolean buttonClicked = false;

    public TextView summaryView;
    public HorizontalScrollView horizontalScrollView;
    public CharSequence message;
    public View customTitleView;
    public View footerView;
    public View logoView;
    public int messageGravity = Gravity.CENTER;
    public boolean customCentered;
    public boolean transparentBackground;
    public boolean shouldCenterButtons;

    public MyAlertController(Context context, DialogInterface di, Window window) {
        this.context = context;
        this.dialogInterface = di;
        this.window = window;

        // The handler field is still null at this point, so a new ButtonHandler is always created;
        // Handler's no-argument constructor binds it to the calling thread's Looper, so the
        // controller must be built on a thread that has one.
        if (handler == null) this.handler = new ButtonHandler(di);
    }

    /**
     * Depth-first search that returns true as soon as any view in the tree reports
     * onCheckIsTextEditor; children are visited from the last index down to 0, and a leaf that is
     * not an editor returns false.
     */
    public static  boolean containsTextEditor(final View v){
        if(v.onCheckIsTextEditor()){
            return true;
        }else if(v instanceof ViewGroup){
            ViewGroup vg=(ViewGroup)v;
            int i=vg.getChildCount();
            while(i>0){
                i--;
                final View child=vg.getChildAt(i);
                if(containsTextEditor(child)) return true;
            }
        }
        return false;
    }

    public final void setView(View view) {
        this.customView = view;
        // False marks the view as having no explicit padding, unlike setViewWithPadding; padding
        // values from an earlier call are kept, and this flag tells them apart.
        this.viewSpecified = false;
    }

    public final void setAltLayout(boolean set) {
        // Both branches clear the content panel background. The true branch shows the top and
        // custom panels; the false branch shows the message and summary views and hides those two
        // panels. Any view not yet bound is skipped.
        this.altLayout = set;
        if(altLayout){
            if (this.contentPanel != null) {
                this.contentPanel.setBackgroundDrawable(null);
            }
            View topPanel= this.topPanel;
            if (topPanel != null) {
                topPanel.setVisibility(View.VISIBLE);
            }
            final View customPanel=this.customPanel;
            if(customPanel!=null){
                customPanel.setVisibility(View.VISIBLE);
            }
        }else{
            if (this.contentPanel != null) {
                this.contentPanel.setBackgroundDrawable(null);
            }
            final TextView messageView = this.messageView;
            if (messageView != null) {
                messageView.setVisibility(View.VISIBLE);
            }

            final TextView summaryView = this.summaryView;
            if (summaryView != null) {
                summaryView.setVisibility(View.VISIBLE);
            }

            View topPanel= this.topPanel;
            if (topPanel != null) {
                topPanel.setVisibility(View.GONE);
            }
            final View customPanel=this.customPanel;
            if(customPanel!=null){
                customPanel.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Computed once per instance from DimenUtils.dp2px(6.0f) during field initialization, before
     * the constructor body runs.
     */
    public final int spacing = DimenUtils.dp2px(6.0f);
    /**Tints the negative button's text according to its enabled state.*/
    public final void setNegativeEnabled(boolean negativeEnable) {
        // The flag is kept even without a bound button, but the color is applied only here, so a
        // button bound later is not recolored by this call.
        negativeEnabled=negativeEnable;
        if(null==negativeButton) return;
        int colorId=negativeEnabled?R.color.dialog_text_normal: R.color.dialog_text_disable;
        negativeButton.setTextColor(context.getResources().getColor(colorId));
    }

    public final void setViewWithPadding(View view, int viewPaddingLeft, int viewPaddingTop,
                                         int viewPaddingRight, int viewPaddingBottom) {
        customView = view;
        // True tells the padding values below apart from those left behind by setView.
        viewSpecified = true;
        this.viewPaddingLeft = viewPaddingLeft;
        this.viewPaddingTop = viewPaddingTop;
        this.viewPaddingRight = viewPaddingRight;
        this.viewPaddingBottom = viewPaddingBottom;
    }

    public final void setMessageText(CharSequence text) {
        messageText=text;
        // Stored before the null check so the text survives until a message view is bound.
        if(messageView==null) return;
        messageView.setText(messageText);
    }

    public final void setTitle(CharSequence text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public final void setButton(int which, CharSequence text,
                         DialogInterface.OnClickListener listener, Message msg) {

        // A caller-supplied Message wins over the listener. With a listener alone, the handler
        // builds a Message whose what is the button constant (-1, -2 or -3 for positive, negative
        // or neutral) and whose obj is the listener, the shape ButtonHandler expects. If both are
        // null the button keeps a null message, and a tap only dismisses.
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(which, listener);
        }

        switch (which) {

            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveButtonMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeButtonMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonText = text;
                neutralButtonMessage = msg;
                break;

            default:
                // Any other value, including ButtonHandler's MSG_DISMISS_DIALOG of 1, is rejected.
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Settings container; the constructor makes the dialog cancelable by default and fetches a
     * LayoutInflater from the context's system services, so the context must not be null.
     */
    public final static class AlertParams {
        public boolean isValid = true;
        public final Context context;
        public final LayoutInflater inflater;
        public Cursor cursor;

        public boolean cancelableOnTouch;
        public int iconId = 0;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveButtonText;
        public CharSequence negativeButtonText;
        public CharSequence neutralButtonText;
        public View contentView;
        public View customTitleView;
        public CharSequence[] items;
        public ListAdapter adapter;
        public boolean[] checkedItems;
        public CharSequence footerText;
        public boolean isSingleChoice;
        public boolean isMultiChoice;
        public String labelColumn;
        public int messageId;
        public String checkedColumn;
        public boolean cancelable;
        public DialogInterface.OnCancelListener onCancelListener;
        public int titleId;
        public boolean dismissOnBack = true;
        public DialogInterface.OnKeyListener onKeyListener;
        public DialogInterface.OnClickListener positiveButtonListener;
        public DialogInterface.OnClickListener negativeButtonListener;
        public DialogInterface.OnClickListener neutralButtonListener;
        public DialogInterface.OnClickListener itemClickListener;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public AdapterView.OnItemSelectedListener itemSelectedListener;
        public boolean hasItemsLayout;

        public boolean showDivider = true;
        public boolean scrollable = true;
        public boolean fullScreen = false;

        public int title_color;
        public int message_color;
        public boolean fastScroll;
        public boolean showTitleDivider;
        public boolean inverseBackground = false;
        public boolean allowScrolling=false;
        public boolean hasStackedButtons=false;
        public int checkedIndex = -1;
        public boolean shouldCenterButtons=true;
        public boolean centerMessage=true;

        public boolean checkable = false;
        public boolean altLayout;
        public boolean dismissOnNegative = true;
        public int iconAttrId;
        public boolean noViewPadding;
        public boolean customCentered;
        public boolean stackedButtons;

        public AlertParams(Context context) {
            this.context=context;
            this.cancelable=true;
            this.inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * ListView subclass that only adds a recycleEnabled flag, true by default, and exposes the
     * constructors used for XML inflation.
     */
    public static class RecycleListView extends ListView {
        public boolean recycleEnabled = true;

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }


    public boolean mForceCleanShowMessage;
    public int listItemLayout=-1,listItemChoice=-1;

    public View.OnClickListener buttonClickListener =new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // A click that does not dismiss clears buttonClicked again, so only a dismissing
            // click makes later clicks return here.
            if(buttonClicked) return;

            // callDismiss stays true when the tapped view matches no button with a message, so
            // such a tap still dismisses the dialog.
            boolean callDismiss=true;
            Message msg=null;
            buttonClicked=true;

            if(v==positiveButton && positiveButtonMessage!=null){
                // Message.obtain(Message) sends a copy, leaving the stored template intact so it
                // can be sent again after a non-dismissing click.
                msg=Message.obtain(positiveButtonMessage);
                callDismiss=positiveDismiss;
            }else if(v==negativeButton && negativeButtonMessage!=null){
                msg=Message.obtain(negativeButtonMessage);
                callDismiss=negativeDismiss;
            }else if(v==neutralButton && neutralButtonMessage!=null){
                msg=Message.obtain(neutralButtonMessage);
                callDismiss=neutralDismiss;
            }

            if(null!=msg){
                // sendToTarget delivers to the handler the template was built with; for messages
                // from setButton that is this controller's handler, so the listener is queued
                // before the dismiss message sent below.
                msg.sendToTarget();
            }

            if(callDismiss){
                // obj is dialogInterface, which ButtonHandler casts and dismisses; a positive tap
                // with positiveDismiss true queues the positive listener first, then this dismiss.
                handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, dialogInterface).sendToTarget();
                // The templates are recycled only after the copy above was taken, so the message
                // already sent is not affected.
                if(null!=positiveButtonMessage) positiveButtonMessage.recycle();
                if(null!=negativeButtonMessage) negativeButtonMessage.recycle();
                if(null!=neutralButtonMessage) neutralButtonMessage.recycle();
                // With DEBUG_SERVER_ENV true, the recycled templates stay referenced by these
                // fields.
                if(!CommonConflict.DEBUG_SERVER_ENV){
                    positiveButtonMessage=null;
                    negativeButtonMessage=null;
                    neutralButtonMessage=null;
                }
            }else{
                // Resetting lets the next tap through; for example, a neutral button with
                // neutralDismiss false sends its listener message on every tap.
                buttonClicked=false;
            }
        }
    };

    static final class ButtonHandler extends Handler {
        protected static final int MSG_DISMISS_DIALOG = 1;

        /**
         * Weak so that queued messages do not keep the dialog reachable; once the dialog is
         * collected, button messages are dropped.
         */
        public WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public final void handleMessage(android.os.Message msg) {
            // Messages with a null obj are ignored, so a button message must carry its listener
            // and the dismiss message its dialog.
            if (msg != null) {
                Object objL = msg.obj;
                if ((objL != null)) {
                    switch (msg.what) {
                        case DialogInterface.BUTTON_POSITIVE:
                        case DialogInterface.BUTTON_NEGATIVE:
                        case DialogInterface.BUTTON_NEUTRAL:
                            if (dialogRef == null) {
                                return;
                            }
                            final DialogInterface dialog = dialogRef.get();
                            if (dialog != null) {
                                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog,
                                        msg.what);
                            }
                            break;

                        // Uses the dialog carried in obj rather than dialogRef, so the dismiss
                        // still runs after the weak reference has been cleared.
                        case MSG_DISMISS_DIALOG:
                            ((DialogInterface) msg.obj).dismiss();
                    }
                }
            }
        }
    }

    /**
     * Handler that keeps the platform's default handleMessage, so messages without a callback do
     * nothing; the byte argument is ignored.
     */
    public static class EmptyHandler extends Handler {
        public EmptyHandler(){
        }

        public EmptyHandler(byte marker){
            this();
        }
    }

    /**Stretches the given button to full width, hides the other one and gives it the single-button background.**/
    public final void centerButton(Button view){
        // The cast assumes the button sits in a LinearLayout; these gravity and width changes are
        // replaced below when the button is the positive or the negative one.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) view.getLayoutParams();
        p.gravity = Gravity.CENTER_HORIZONTAL;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(p);

        final DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The other button is assumed non-null here; hiding it with GONE lets this one take the
        // whole row.
        if(view==positiveButton){
            negativeButton.setVisibility(View.GONE);
            final int resId = R.drawable.dialog_single_button_bg;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, 37 on each side; start and end are set too so the margins
            // hold in right-to-left layouts.
            params.setMargins(37,0, 37,0);
            params.setMarginStart(37);
            params.setMarginEnd(37);
            view.setLayoutParams(params);
            view.setBackgroundResource(resId);
            return;
        }

        // Same treatment with the roles swapped; a view that is neither button keeps only the
        // changes made at the top.
        if(view==negativeButton){
            positiveButton.setVisibility(View.GONE);
            final int resId = R.drawable.dialog_single_button_bg;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(37,0, 37,0);
            params.setMarginStart(37);
            params.setMarginEnd(37);
            view.setLayoutParams(params);
            view.setBackgroundResource(resId);
            return;
        }
    }
}
