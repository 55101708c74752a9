/*
 * Builds a custom alert layout inside a given Window and routes its button and list clicks back to
 * caller listeners. AlertParams gathers settings, and apply() copies them onto the controller,
 * building the list view first when items, a cursor or an adapter are given. installContent() then
 * inflates R.layout.my_alert_dialog and sizes the window. setupPanels fills the message area,
 * buttons, title, custom view and list, in that order. Setters called before installContent only
 * store values for setup; called afterwards, they update the views already found. Button clicks go
 * through mButtonHandler1, which posts the stored Messages to ButtonHandler, and ButtonHandler
 * calls the listener and dismisses the dialog.
 */
package com.app.security.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.app.livecommon.R;

import app.config.FeatureFlags;
import app.net.callback.DensityUtil;

import java.lang.ref.WeakReference;

public class MyAlertController {
    public final Context mContext;
    public final DialogInterface mDialogInterface;
    /**
     * Every view lookup made during setup goes through this window, so installContent must have
     * set its content view first.
     */
    public final Window mWindow;

    public CharSequence mMessage;
    public CharSequence mTitle;
    public CharSequence mSubtitle;
    public boolean mShowLogo;
    /**
     * Created by AlertParams.createListView; setupScrollContent puts it in place of the scroll
     * view when there is no message.
     */
    public ListView mListView;
    /**
     * This view and the other view fields stay null until setup finds them, which is why the
     * setters check them for null.
     */
    public TextView mMessageView;
    public TextView mTitleView;
    public TextView mSubtitleView;
    public View logoTop;
    public View logoBottom;
    /**
     * When false, setupButtons recolours the negative button with the disabled text colour.
     */
    public boolean isButtonTextEnabled;
    public View mCustomTitleView;
    public LinearLayout mTopPanel;

    public Button mButtonPositive;
    public CharSequence mButtonPositiveText;
    /**
     * Template Message; each click sends a Message.obtain copy, so the template can be reused
     * until a dismissing click recycles it.
     */
    public Message mButtonPositiveMessage;
    /**
     * When false, a positive click still sends its message but keeps the dialog open and accepts
     * further clicks.
     */
    public boolean mDismissOnPositive = true;

    public Button mButtonNegative;
    public CharSequence mButtonNegativeText;
    public Message mButtonNegativeMessage;
    public boolean mDismissOnNegative = true;

    public Button mButtonNeutral;
    public CharSequence mButtonNeutralText;
    public Message mButtonNeutralMessage;
    public boolean mDismissOnNeutral = true;

    public ScrollView mScrollView;
    public HorizontalScrollView horizontalScrollView;

    public View mCustomView;
    public boolean mCustomViewPadded = false;
    /**
     * When true, setupPanels clears the custom_view padding before adding the custom view.
     */
    public boolean mCustomViewNoSpacing;

    /**
     * When true, setupPanels pads custom_view and contentPanel and hides the divider.
     */
    public boolean mCenterPanelPadded;

    /**
     * These four paddings are read only when mCustomViewPadded is true.
     */
    public int customPaddingLeft;
    public int customPaddingTop;
    public int customPaddingRight;
    public int customPaddingBottom;

    /**
     * Receives both the listener messages built by setButton and the dismiss message (what 1)
     * posted by mButtonHandler1.
     */
    public Handler mButtonHandler;

    public ListAdapter mAdapter;

    /**
     * -1 means no preselected row; setupPanels checks and scrolls to the row only for values above
     * -1.
     */
    public int mCheckedItem = -1;

    public boolean mShowTitle;

    //定制ui
    public boolean hideButtonBar = false;
    /**
     * Read only when a custom view is present; it then makes parentPanel transparent.
     */
    public boolean mTransparentBackground = false;
    /**
     * Selects scrollView2, message2 and the horizontalScrollView wrapper in place of scrollView
     * and message.
     */
    public boolean useAlternateLayout = false;
    /**
     * limitWindowHeight returns at once unless this is true.
     */
    public boolean fullHeight = false;
    public int gravity = Gravity.CENTER;
    /**
     * Pixel inset per side; values of zero or below keep the default width in installContent.
     */
    public int horizontalInset = -1;
    /**
     * Applied to parentPanel's bottom margin in installContent, only when above zero.
     */
    public int bottomMargin = -1;

    /**
     * Set while a click that dismisses the dialog is being handled, so repeated taps do not send
     * the listener twice.
     */
    public boolean mHandlingClick = false;

    /**
     * One listener shared by all three buttons; it tells them apart by comparing the clicked view
     * with the button fields.
     */
    public View.OnClickListener mButtonHandler1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mHandlingClick) {
                return;
            }
            // The flag is cleared again when a click does not dismiss, so only a dismissing
            // click makes later clicks return here.
            mHandlingClick = true;
            Message m = null;
            // Defaults to true, so a button with no stored message still dismisses the dialog.
            boolean dismiss = true;
            // Click on the positive, negative or neutral button
            if (v == mButtonPositive && mButtonPositiveMessage != null) {
                m = Message.obtain(mButtonPositiveMessage);
                dismiss = mDismissOnPositive;
            } else if (v == mButtonNegative && mButtonNegativeMessage != null) {
                m = Message.obtain(mButtonNegativeMessage);
                dismiss = mDismissOnNegative;
            } else if (v == mButtonNeutral && mButtonNeutralMessage != null) {
                m = Message.obtain(mButtonNeutralMessage);
                dismiss = mDismissOnNeutral;
            }
            if (m != null) {
                // When setButton built the message, its target is mButtonHandler, so it is queued
                // before the dismiss message below and the listener runs first.
                m.sendToTarget();
            }
            if (dismiss) {
                // The dismiss is posted rather than called directly, so it runs on the handler
                // after the listener message already queued.
                mButtonHandler.obtainMessage(1, mDialogInterface).sendToTarget();
                if (mButtonPositiveMessage != null) {
                    // The copies were sent above; the stored templates are handed back to the
                    // message pool here.
                    mButtonPositiveMessage.recycle();
                }
                if (mButtonNegativeMessage != null) {
                    mButtonNegativeMessage.recycle();
                }
                if (mButtonNeutralMessage != null) {
                    mButtonNeutralMessage.recycle();
                }
                if (!FeatureFlags.keepButtonMessages) {
                    mButtonPositiveMessage = null;
                    mButtonNegativeMessage = null;
                    mButtonNeutralMessage = null;
                }
            } else {
                // A click that keeps the dialog open clears the guard again, so the next tap is
                // handled.
                mHandlingClick = false;
            }
        }
    };

    /**
     * Six dp converted to pixels once, in the constructor.
     */
    public final int mButtonSpacing;

    /**
     * Depth-first search that returns true at the first view reporting itself a text editor;
     * children are scanned from last to first. installContent uses it to decide on
     * FLAG_ALT_FOCUSABLE_IM.
     */
    public static boolean hasTextEditor(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        }
        if (!(v instanceof ViewGroup)) {
            return false;
        }
        ViewGroup vg = (ViewGroup)v;
        int i = vg.getChildCount();
        while (i > 0) {
            i--;
            if (hasTextEditor(vg.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * ButtonHandler uses the no-argument Handler constructor, which binds it to the current
     * thread's Looper, so this must run on a looper thread such as the UI thread.
     */
    public MyAlertController(Context context, DialogInterface di, Window window) {
        this.mButtonSpacing = DensityUtil.dp2px(6.0F);
        this.mContext = context;
        this.mDialogInterface = di;
        this.mWindow = window;
        mButtonHandler = new ButtonHandler(di);
    }

    /**
     * @param view  设置title样式
     */
    public void setCustomTitleView(View view){
        mCustomTitleView = view;
    }

    /**
     * Before setup the text is kept for setupScrollContent; after setup the existing message view
     * is updated.
     */
    public void setMessage(CharSequence message) {
        // update message
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
    }

    /**
     * Only the negative button is recoloured, and only once setupButtons has created it; before
     * that, the flag is stored and setupButtons applies it.
     */
    public void setButtonTextEnabled(boolean enabled) {
        isButtonTextEnabled = enabled;
        if (mButtonNegative != null) {
            int color = enabled ? R.color.dialog_text_normal : R.color.dialog_text_disable;
            mButtonNegative.setTextColor(mContext.getResources().getColor(color));
        }
    }

    /**
     * After setup, mSubtitleView exists only if setupTitle saw a non-empty subtitle; in that case
     * this also makes it visible.
     */
    public void setSubtitle(CharSequence subtitle) {
        // update subtitle
        mSubtitle = subtitle;
        if (mSubtitleView != null) {
            mSubtitleView.setVisibility(View.VISIBLE);
            mSubtitleView.setText(subtitle);
        }
    }

    public void setTitle(CharSequence title) {
        // update title
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setCenterPanelPadded(boolean padded) {
        mCenterPanelPadded = padded;
    }

    /**
     * Both branches clear the top panel background. True shows the two logo views, while false
     * shows the title and subtitle and hides the logos. Before setupTitle finds these views, only
     * the flag is stored.
     */
    public void setShowLogo(boolean show) {
        mShowLogo = show;
        if (mShowLogo) {
            if (mTopPanel != null) {
                mTopPanel.setBackgroundDrawable(null);
            }
            if (logoTop != null) {
                logoTop.setVisibility(View.VISIBLE);
            }
            if (logoBottom != null) {
                logoBottom.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTopPanel != null) {
                mTopPanel.setBackgroundDrawable(null);
            }
            if (mTitleView != null) {
                mTitleView.setVisibility(View.VISIBLE);

            }
            if (mSubtitleView != null) {
                mSubtitleView.setVisibility(View.VISIBLE);
            }
            if (logoTop != null) {
                logoTop.setVisibility(View.GONE);
            }
            if (logoBottom != null) {
                logoBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the padded flag, so paddings stored by an earlier setCustomViewPadded call are
     * ignored.
     */
    public void setCustomView(View view) {
        mCustomView = view;
        mCustomViewPadded = false;
    }

    public void setCustomViewPadded(View customView, int paddingLeft, int paddingTop, int
            paddingRight, int paddingBottom) {
        mCustomView = customView;
        mCustomViewPadded = true;
        customPaddingLeft = paddingLeft;
        customPaddingTop = paddingTop;
        customPaddingRight = paddingRight;
        customPaddingBottom = paddingBottom;
    }

    /**
     * setupPanels applies this before the custom paddings, so a padded custom view still gets its
     * own padding.
     */
    public void setCustomViewNoSpacing(boolean noSpacing) {
        mCustomViewNoSpacing = noSpacing;
    }

    /**
     * In setupPanels the flag only hides the divider; setupButtons hides the button panel only
     * when no button has text.
     */
    public void hideButtonBar() {
        hideButtonBar = true;
    }

    // *************************
    // *        ACTION        *
    // ************************
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener,
                   Message msg) {
        if (msg == null && listener != null) {
            msg = mButtonHandler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                mButtonPositiveText = text;
                mButtonPositiveMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                mButtonNegativeText = text;
                mButtonNegativeMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                mButtonNeutralText = text;
                mButtonNeutralMessage = msg;
                break;

            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * installContent sets the window width to screenWidth - 2 * inset, e.g. 1080 - 2 * 60 = 960
     * px; it only takes effect if set before installContent.
     */
    public void setHorizontalInset(int horizontalInsetPx) {
        horizontalInset = horizontalInsetPx;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Requires fullHeight, an Activity context, a readable display height and a Dialog. The cap is
     * 60% of the display height, e.g. 2000 px gives 1200. The check runs from a posted message, so
     * it reads parentPanel's size only after the work already queued on this looper.
     */
    public void limitWindowHeight() {
        if (!fullHeight) {
            return;
        }
        if (!(mContext instanceof Activity)) {
            return;
        }
        Activity act = (Activity)mContext;
        WindowManager wm = act.getWindowManager();
        Display defaultDisplay = null;
        int screenHeight = 0;
        if (wm != null) {
            defaultDisplay = wm.getDefaultDisplay();
        }
        if (defaultDisplay != null) {
            screenHeight = defaultDisplay.getHeight();
        }
        if (screenHeight <= 0 || mDialogInterface == null || !(mDialogInterface instanceof Dialog)) {
            return;
        }
        Dialog dialog = (Dialog)mDialogInterface;
        Window window = dialog.getWindow();
        int maxContentHeight = screenHeight * 6 / 10;
        final int adjustedHeight = maxContentHeight;
        WindowHeightHandler mHeightchangehadlerMsg = new WindowHeightHandler() {
            @Override
            public void handleMessage(Message msg) {
                // obj carries the dialog's window and arg1 the height cap. A taller panel is
                // clamped to the cap; otherwise the window is sized to the panel's measured
                // height.
                if(msg.obj != null){
                    Window w = (Window) msg.obj;
                    View mParentPanel = w.findViewById(com.app.livecommon.R.id.parentPanel);
                    if (mParentPanel != null) {
                        if(mParentPanel.getHeight() > msg.arg1){
                            w.setLayout(mParentPanel.getWidth() , msg.arg1);
                        }else {
                            w.setLayout(mParentPanel.getWidth() , mParentPanel.getMeasuredHeight());
                        }
                    }
                }
            }
        };
        // obtainMessage(what 0, arg1 cap, arg2 0, obj window) matches what handleMessage reads.
        mHeightchangehadlerMsg.sendMessage(mHeightchangehadlerMsg
                .obtainMessage(0, adjustedHeight, 0, window));
    }

    /**
     * Returns null before setupButtons has looked up the buttons, and for any id other than the
     * three BUTTON_* constants.
     */
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return mButtonPositive;
            case DialogInterface.BUTTON_NEGATIVE:
                return mButtonNegative;
            case DialogInterface.BUTTON_NEUTRAL:
                return mButtonNeutral;
            default:
                return null;
        }
    }

    /**
     * Forwards keys to the message scroll view so the arrow keys scroll it; returns false before
     * setupScrollContent has run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mScrollView != null && mScrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mScrollView != null && mScrollView.executeKeyEvent(event);
    }

    /**
     * Builder-style holder: callers fill the fields, then apply() pushes them onto a controller
     * before installContent.
     */
    public static class AlertParams {
        public final Context mContext;
        public final LayoutInflater mInflater;

        public CharSequence mTitle;
        public CharSequence mSubtitle;
        public boolean mShowLogo;
        /**
         * Passed to setCenterPanelPadded.
         */
        public boolean paddingSpecified;
        /**
         * Used as the custom title view by apply; the body view is mView.
         */
        public View mCustomView;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        public boolean mDismissOnPositive = true;
        public boolean mDismissOnNegative = true;
        public boolean mDismissOnNeutral = true;
        public boolean mForceInverseBackground;
        public CharSequence[] mItems;
        public ListAdapter mAdapter;
        public DialogInterface.OnMultiChoiceClickListener mCheckboxClickListener;
        public Cursor mCursor;
        /**
         * Cursor column shown as the row label; mIsCheckedColumn is read as an int, and 1 means
         * checked.
         */
        public String mLabelColumn;
        public String mIsCheckedColumn;
        public boolean isMultiChoice;
        public boolean isSingleChoice;
        public int mCheckedItem = -1;
        public DialogInterface.OnClickListener mOnItemClickListener;
        public AdapterView.OnItemSelectedListener mOnItemSelectedListener;
        public OnPrepareListViewListener prepareListViewListener;
        /**
         * Chooses setCustomViewPadded with the viewSpacing paddings over setCustomView.
         */
        public boolean hasViewSpacing = false;
        public int viewSpacingRight;
        public int viewSpacingBottom;
        public View mView;
        /**
         * Copied into setCustomViewNoSpacing, so true clears the custom_view padding.
         */
        public boolean viewSpacingSpecified;
        public int viewSpacingLeft;
        public int viewSpacingTop;
        /**
         * Indexed by row position; checkbox clicks write the new states back into this array.
         */
        public boolean[] mCheckedItems;
        /**
         * Copied onto RecycleListView.recycleOnMeasure.
         */
        public boolean mRecycleOnMeasure = true;

        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnKeyListener mOnKeyListener;

        public boolean mCancelable;

        public boolean mShowTitle = true;
        /**
         * Always passed to setButtonTextEnabled, so false recolours the negative button during
         * setupButtons.
         */
        public boolean isButtonTextEnabledDefault = true;
        public boolean hideButtonBarDefault = false;
        public boolean mTransparentBackground = false;
        public boolean useAlternateLayout = false;
        public boolean fullHeight = false;

        public interface OnPrepareListViewListener {
            /**
             * Called before the ListView is bound to the adapter.
             * @param listView The ListView that will be shown in the dialog.
             */
            void onPrepareListView(ListView listView);
        }

        public AlertParams(Context context) {
            mContext = context;
            mCancelable = true;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * A non-null mCustomView replaces the title, and title, subtitle and logo are then
         * skipped. Buttons are set only for non-null text, and their dismiss flags are copied only
         * then. The list is built here, before installContent, so setupScrollContent and
         * setupPanels can place it. Only a false mShowTitle is copied.
         */
        public void apply(MyAlertController dialog) {

            if (mCustomView != null) {
                dialog.setCustomTitleView(mCustomView);
            } else {
                if (mTitle != null) {
                    dialog.setTitle(mTitle);
                }

                if (mSubtitle != null) {
                    dialog.setSubtitle(mSubtitle);
                }
                dialog.setShowLogo(mShowLogo);
            }
            dialog.setCenterPanelPadded(paddingSpecified);
            dialog.setButtonTextEnabled(isButtonTextEnabledDefault);

            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }

            if (hideButtonBarDefault) {
                dialog.hideButtonBar();
            }

            if (mPositiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText,
                        mPositiveButtonListener, null);
                dialog.mDismissOnPositive = mDismissOnPositive;
            }

            if (mNegativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText,
                        mNegativeButtonListener, null);
                dialog.mDismissOnNegative = mDismissOnNegative;
            }

            if (mNeutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText,
                        mNeutralButtonListener, null);
                dialog.mDismissOnNeutral = mDismissOnNeutral;
            }

            if (mForceInverseBackground) {
                dialog.setInverseBackground(true);
            }

            // Any one of the three sources is enough to build the list view.
            if (mItems != null || mCursor != null || mAdapter != null) {
                createListView(dialog);
            }

            if (mView != null) {
                if (hasViewSpacing) {
                    dialog.setCustomViewPadded(mView, viewSpacingLeft, viewSpacingTop,
                            viewSpacingRight, viewSpacingBottom);
                } else {
                    dialog.setCustomView(mView);
                }
                dialog.setCustomViewNoSpacing(viewSpacingSpecified);
            }
            if (!mShowTitle) {
                dialog.mShowTitle = false;
            }
            dialog.mTransparentBackground = mTransparentBackground;
            dialog.useAlternateLayout = useAlternateLayout;
            dialog.fullHeight = fullHeight;
        }

        /**
         * Multi-choice uses an ArrayAdapter over mItems, or a CursorAdapter when a cursor is set.
         * Other lists prefer mAdapter when there is no cursor, fall back to an ArrayAdapter over
         * mItems, and use a SimpleCursorAdapter whenever a cursor is set. The adapter is stored on
         * the controller and bound later in setupPanels.
         */
        public final void createListView(final MyAlertController dialog) {
            // The root of select_dialog must be a RecycleListView, or this cast throws
            // ClassCastException.
            final RecycleListView listView = (RecycleListView) mInflater.inflate(R.layout.select_dialog, null);

            final ListAdapter adapter;

            if (isMultiChoice) {
                adapter = mCursor == null ? (ListAdapter) new ArrayAdapter<CharSequence>(mContext,
                        R.layout.select_dialog_multichoice, R.id.text1,
                        mItems){

                    @Override
                    public View getView(int position, View convertView,
                                        ViewGroup parent) {
                        View view = super.getView(position, convertView,
                                parent);
                        // Only sets rows to checked, from the flags in mCheckedItems. The array is
                        // indexed by position, so it must be at least as long as mItems.
                        if (mCheckedItems != null) {
                            boolean isItemChecked = mCheckedItems[position];
                            if (isItemChecked) {
                                listView.setItemChecked(position, true);
                            }
                        }
                        return view;
                    }
                } : new CursorAdapter(mContext, mCursor, false) {

                    public final int mLabelIndex;
                    public final int mIsCheckedIndex;

                    {
                        final Cursor cursor = getCursor();
                        mLabelIndex = cursor.getColumnIndexOrThrow(mLabelColumn);
                        mIsCheckedIndex = cursor.getColumnIndexOrThrow(mIsCheckedColumn);
                    }

                    @Override
                    public void bindView(View view, Context context, Cursor cursor) {
                        CheckedTextView text = (CheckedTextView) view.findViewById(R.id.text1);
                        text.setText(cursor.getString(mLabelIndex));
                        // Only the value 1 checks the row: 1 is checked, while 0 or 2 are not.
                        listView.setItemChecked(cursor.getPosition(), cursor.getInt(mIsCheckedIndex) == 1);
                    }

                    @Override
                    public View newView(Context context, Cursor cursor, ViewGroup parent) {
                        return mInflater.inflate(R.layout.select_dialog_multichoice, parent, false);
                    }
                };
            } else {
                int layout = isSingleChoice
                        ? R.layout.select_dialog_singlechoice : R.layout.select_dialog_item;
                if (mCursor == null) {
                    adapter = (mAdapter != null) ? mAdapter : new ArrayAdapter<CharSequence>(mContext, layout, R.id.text1, mItems);
                } else {
                    // Maps the single label column onto text1 in each row layout.
                    adapter = new SimpleCursorAdapter(mContext, layout, mCursor,
                            new String[]{mLabelColumn}, new int[]{R.id.text1});
                }
            }

            // Runs before the adapter is bound, which happens later in setupPanels.
            if (prepareListViewListener != null) {
                prepareListViewListener.onPrepareListView(listView);
            }

            dialog.mAdapter = adapter;
            dialog.mCheckedItem = mCheckedItem;

            // A plain item listener takes priority over the checkbox listener; only one of them is
            // attached.
            if (mOnItemClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView parent, View v, int position, long id) {
                        mOnItemClickListener.onClick(dialog.mDialogInterface, position);
                        // Plain lists close after a pick; single-choice lists stay open so the
                        // user can change the choice.
                        if (!isSingleChoice) {
                            dialog.mDialogInterface.dismiss();
                        }
                    }
                });
            } else if (mCheckboxClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View v, int position, long id) {
                        // The list view updates its checked state before calling this listener, so
                        // isItemChecked already returns the new state.
                        if (mCheckedItems != null) {
                            mCheckedItems[position] = listView.isItemChecked(position);
                        }
                        mCheckboxClickListener.onClick(
                                dialog.mDialogInterface, position, listView.isItemChecked(position));
                    }
                });
            }

            // Attach a given OnItemSelectedListener to the ListView
            if (mOnItemSelectedListener != null) {
                listView.setOnItemSelectedListener(mOnItemSelectedListener);
            }

            // Plain lists keep the default choice mode of none.
            if (isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (isMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            listView.recycleOnMeasure = mRecycleOnMeasure;
            dialog.mListView = listView;
        }
    }

    /**
     * Holds the dialog weakly; if the dialog has been collected, a queued button message is
     * dropped instead of calling the listener.
     */
    public static final class ButtonHandler extends Handler {
        // Button clicks have Message.what as the BUTTON{1,2,3} constant
        private static final int MSG_DISMISS_DIALOG = 1;

        public WeakReference<DialogInterface> mDialog;

        public ButtonHandler(DialogInterface dialog) {
            mDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages without an obj are ignored. Button messages call the listener with the
            // dialog and which button, while what 1 dismisses the DialogInterface carried in obj.
            if(msg!= null && msg.obj != null){
                switch (msg.what) {
                    case DialogInterface.BUTTON_POSITIVE:
                    case DialogInterface.BUTTON_NEGATIVE:
                    case DialogInterface.BUTTON_NEUTRAL:
                        if(mDialog != null){
                            DialogInterface dialogInterface = mDialog.get();
                            if(dialogInterface != null){
                                ((DialogInterface.OnClickListener) msg.obj).onClick(dialogInterface, msg.what);
                            }
                        }
                        break;
                    case MSG_DISMISS_DIALOG:
                        ((DialogInterface) msg.obj).dismiss();
                }
            }
        }
    }

    /**
     * The flag is only stored here, copied from AlertParams.mRecycleOnMeasure.
     */
    public static class RecycleListView extends ListView {
        public boolean recycleOnMeasure;

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
    }

    /**
     * Its private constructor allows creation only from inside MyAlertController; the Handler base
     * binds it to the current thread's Looper.
     */
    public static class WindowHeightHandler extends Handler {

        private WindowHeightHandler() {
        }
    }

    /**
     * requestFeature has to come before setContentView, or the framework throws. Window size,
     * gravity and margin are then applied, and setupPanels runs once the layout exists.
     */
    public void installContent() {
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);

        // The alt-focusable IME flag keeps the soft keyboard away from the dialog unless the
        // custom view contains a text editor; the custom title view is not checked.
        if (mCustomView == null || !hasTextEditor(mCustomView)) {
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        mWindow.setContentView(R.layout.my_alert_dialog);

        DisplayMetrics dm = new DisplayMetrics();
        final WindowManager windowManager = mWindow.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        float density = dm.density;
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams windowLayoutParams = mWindow.getAttributes();
        // With no inset, the default width is 288 dp, e.g. 864 px at density 3. A 240x320 screen
        // fails the strict > checks and gets full width.
        if (horizontalInset > 0) {
            windowLayoutParams.width = screenWidth - horizontalInset * 2;
        } else {
            if (screenWidth > 240 && screenHeight > 320) {
                windowLayoutParams.width = (int)(288 * density);
            } else{
                windowLayoutParams.width = screenWidth;
            }
        }
        windowLayoutParams.gravity = gravity;
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // parentPanel's layout params are changed only when they support margins.
        if(bottomMargin > 0){
            final View mParentPanel = mWindow.findViewById(R.id.parentPanel);
            ViewGroup.LayoutParams params = mParentPanel.getLayoutParams();
            if(params instanceof ViewGroup.MarginLayoutParams){
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = bottomMargin;
                mParentPanel.setLayoutParams(params);
            }
        }
        mWindow.setAttributes(windowLayoutParams);
        mWindow.setBackgroundDrawableResource(R.drawable.dialog_trans_piece);
        setupPanels();
        setLtrLayoutDirection(mWindow);
    }


    /**
     * The dialog always lays out left-to-right, even under an RTL locale.
     */
    public final void setLtrLayoutDirection(Window w) {
        if (w != null) {
            w.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    public void setInverseBackground(boolean forceInverseBackground) {
    }

    /**
     * Collects the visible buttons in a bitmask, e.g. positive + negative = 3, which gets no
     * single-button styling, while negative alone = 2 styles that button full width. Each button
     * gets mButtonHandler1 even when hidden. Returns false and hides the button panel when no
     * button has text.
     */
    public final boolean setupButtons() {
        int halfSpacing = mButtonSpacing / 2;
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;
        mButtonPositive = (Button) mWindow.findViewById(R.id.button1);
        mButtonPositive.setOnClickListener(mButtonHandler1);

        if (TextUtils.isEmpty(mButtonPositiveText)) {
            mButtonPositive.setVisibility(View.GONE);
        } else {
            mButtonPositive.setText(mButtonPositiveText);
            mButtonPositive.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        mButtonNegative = (Button) mWindow.findViewById(R.id.button2);
        mButtonNegative.setOnClickListener(mButtonHandler1);
        // setButtonTextEnabled needs mButtonNegative, which was just assigned, to apply the
        // disabled colour.
        if (!isButtonTextEnabled) {
            setButtonTextEnabled(false);
        }

        if (TextUtils.isEmpty(mButtonNegativeText)) {
            mButtonNegative.setVisibility(View.GONE);
        } else {
            mButtonNegative.setText(mButtonNegativeText);
            mButtonNegative.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        mButtonNeutral = (Button) mWindow.findViewById(R.id.button3);
        mButtonNeutral.setOnClickListener(mButtonHandler1);

        if (TextUtils.isEmpty(mButtonNeutralText)) {
            mButtonNeutral.setVisibility(View.GONE);
        } else {
            mButtonNeutral.setText(mButtonNeutralText);
            mButtonNeutral.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
        }

        /*
         * If we only have 1 button it is styled as a single full-width button.
         */
        if (whichButtons == BIT_BUTTON_POSITIVE) {
            styleSingleButton(mButtonPositive);
        } else if(whichButtons == BIT_BUTTON_NEGATIVE) {
            styleSingleButton(mButtonNegative);
        } else if(whichButtons == BIT_BUTTON_NEUTRAL) {
            styleSingleButton(mButtonNeutral);
        }

        View pbp = mWindow.findViewById(R.id.buttonPanel);
        if (whichButtons == 0) {
            pbp.setVisibility(View.GONE);
        }
        return whichButtons != 0;
    }

    /**
     * First makes the button match the parent width. For positive or negative, it then swaps in
     * new params with 37 px side margins and the single-button background, and hides the other
     * button. A neutral-only button keeps just the first change.
     */
    public final void styleSingleButton(Button button) {
        LinearLayout.LayoutParams btnParmas = (LinearLayout.LayoutParams) button.getLayoutParams();
        btnParmas.gravity = Gravity.CENTER_HORIZONTAL;
        btnParmas.width = LinearLayout.LayoutParams.MATCH_PARENT;
        button.setLayoutParams(btnParmas);
        DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);

        if(button == mButtonPositive){
            mButtonNegative.setVisibility(View.GONE);
            int btnBackground = com.app.livecommon.R.drawable.dialog_single_button_bg;
            LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Raw pixels: setMargins takes pixels, and this value is not scaled by density.
            int margin = 37;
            btnLayout.setMargins(margin, 0, margin, 0);
            btnLayout.setMarginStart(margin);
            btnLayout.setMarginEnd(margin);
            button.setLayoutParams(btnLayout);
            button.setBackgroundResource(btnBackground);
        }else if(button == mButtonNegative){
            mButtonPositive.setVisibility(View.GONE);
            int btnBackground = com.app.livecommon.R.drawable.dialog_single_button_bg;
            LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = 37;
            btnLayout.setMargins(margin, 0, margin, 0);
            btnLayout.setMarginStart(margin);
            btnLayout.setMarginEnd(margin);
            button.setLayoutParams(btnLayout);
            button.setBackgroundResource(btnBackground);
        }
    }

    /**
     * Picks the scroll view for the chosen layout and keeps its height clamped. It then shows the
     * message, or removes the message views and either moves the list into contentPanel or hides
     * contentPanel.
     */
    public final void setupScrollContent(LinearLayout contentPanel) {
        if (useAlternateLayout) {
            mWindow.findViewById(com.app.livecommon.R.id.scrollView).setVisibility(
                    View.GONE);
            mWindow.findViewById(com.app.livecommon.R.id.scrollView2).setVisibility(
                    View.VISIBLE);
            mScrollView = (ScrollView) mWindow
                    .findViewById(com.app.livecommon.R.id.scrollView2);
        } else {
            mWindow.findViewById(com.app.livecommon.R.id.scrollView2).setVisibility(
                    View.GONE);
            mWindow.findViewById(com.app.livecommon.R.id.scrollView).setVisibility(
                    View.VISIBLE);
            mScrollView = (ScrollView) mWindow
                    .findViewById(com.app.livecommon.R.id.scrollView);
        }
        mScrollView.setFocusable(false);
        ViewTreeObserver observer = mScrollView.getViewTreeObserver();
        // The listener is never removed, so the clamp is reapplied on every layout pass of the
        // window.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View v = mScrollView.getChildAt(0);
                if (v != null) {
                    final int height = v.getHeight();
                    // Limit the message area to 60% of the screen height minus 140dp
                    int maxHeight = (int) (DensityUtil.getScreenHeight() * 0.6F - DensityUtil.dp2px(140.0F));
                    if(height > maxHeight){
                        DensityUtil.setViewSize(mScrollView, -3, maxHeight);
                    }else {
                        DensityUtil.setViewSize(mScrollView, -3, height);
                    }
                }
            }
        });

        horizontalScrollView = (HorizontalScrollView) mWindow
                .findViewById(com.app.livecommon.R.id.horizontalScrollView);
        horizontalScrollView.setFocusable(false);

        int messageTextViewId = 0;
        if (useAlternateLayout) {
            messageTextViewId = com.app.livecommon.R.id.message2;
        } else {
            messageTextViewId = com.app.livecommon.R.id.message;
        }
        mMessageView = (TextView) mWindow.findViewById(messageTextViewId);
        // A layout without the message view skips the rest of the message and list handling.
        if (mMessageView == null) {
            return;
        }

        if (mMessage != null) {
            mMessageView.setText(mMessage);
            if (useAlternateLayout) {
                mWindow.findViewById(com.app.livecommon.R.id.horizontalScrollView).setBackgroundDrawable(null);
            } else {
                mWindow.findViewById(com.app.livecommon.R.id.scrollView).setBackgroundDrawable(null);
            }
        } else {
            mMessageView.setVisibility(View.GONE);
            // The alternate layout nests the message inside horizontalScrollView within the scroll
            // view, so both levels are removed.
            if (useAlternateLayout) {
                horizontalScrollView.removeView(mMessageView);
                mScrollView.removeView(horizontalScrollView);
            } else {
                mScrollView.removeView(mMessageView);
            }
            // The list takes the scroll view's background and its slot. A height of 0 with weight
            // 1 makes contentPanel fill the leftover height of its LinearLayout parent.
            if (mListView != null) {
                if (useAlternateLayout) {
                    mListView.setBackgroundDrawable(horizontalScrollView.getBackground());
                } else {
                    mListView.setBackgroundDrawable(mScrollView.getBackground());
                }
                View tmpScroll = null;
                if (useAlternateLayout) {
                    tmpScroll = mWindow.findViewById(com.app.livecommon.R.id.scrollView2);
                } else {
                    tmpScroll = mWindow.findViewById(com.app.livecommon.R.id.scrollView);
                }
                contentPanel.removeView(tmpScroll);
                contentPanel.addView(mListView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
                contentPanel.setLayoutParams(layoutParams);

            } else {
                // customPanel's visibility is only set later in setupPanels, so this check sees
                // the layout's initial state; setupPanels checks the divider again afterwards.
                contentPanel.setVisibility(View.GONE);
                if (mWindow.findViewById(com.app.livecommon.R.id.customPanel)
                        .getVisibility() == View.GONE) {
                    mWindow.findViewById(com.app.livecommon.R.id.centerPanel_dotted_split_line_color)
                            .setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns false only when there is no custom title and the title is empty; setupPanels uses
     * this to show or hide the divider above the custom view.
     */
    public final boolean setupTitle() {
        boolean hasTitle = true;
        mTopPanel = (LinearLayout) mWindow.findViewById(com.app.livecommon.R.id.topPanel);
        if (mCustomTitleView != null) {
            // Add the custom title view directly to the topPanel layout
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            mTopPanel.addView(mCustomTitleView, lp);
            mWindow.findViewById(com.app.livecommon.R.id.title_template).setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(mTitle)) {
                mWindow.findViewById(com.app.livecommon.R.id.title_template).setVisibility(View.GONE);
                mTopPanel.setVisibility(View.GONE);
                hasTitle = false;
            } else {
                mTitleView = (TextView) mWindow.findViewById(com.app.livecommon.R.id.alertTitle);
                mTitleView.setText(mTitle);
                // The subtitle view is looked up only when a subtitle exists, so a later
                // setSubtitle reaches it only in that case.
                if (!TextUtils.isEmpty(mSubtitle)) {
                    mSubtitleView = (TextView) mWindow.findViewById(com.app.livecommon.R.id.alertTitle2);
                    mSubtitleView.setVisibility(View.VISIBLE);
                    mSubtitleView.setText(mSubtitle);
                }
                logoTop = mWindow.findViewById(com.app.livecommon.R.id.logo1);
                logoBottom = mWindow.findViewById(com.app.livecommon.R.id.logo2);
                // Reapplies the logo setting now that the logo views have been found.
                setShowLogo(mShowLogo);
            }
        }
        return hasTitle;
    }

    /**
     * Order matters: the scroll content may move the list into contentPanel, the title result
     * decides the divider, and the adapter is bound last on the list's final parent.
     */
    public final void setupPanels() {
        final LinearLayout contentPanel = (LinearLayout) mWindow.findViewById(R.id.contentPanel);
        setupScrollContent(contentPanel);
        setupButtons();
        boolean hasTitle = setupTitle();

        if (mCustomView != null) {
            // Show the custom panel and place the custom view inside it.
            final FrameLayout customPanel = (FrameLayout) mWindow.findViewById(R.id.customPanel);

            customPanel.setVisibility(View.VISIBLE);

            // The divider between the title and the custom view shows only when there is a title.
            if (hasTitle) {
                mWindow.findViewById(com.app.livecommon.R.id.centerPanel_dotted_split_line_color).setVisibility(View.VISIBLE);
            } else {
                mWindow.findViewById(com.app.livecommon.R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
            }
            if (mTransparentBackground) {
                mWindow.findViewById(com.app.livecommon.R.id.parentPanel)
                        .setBackgroundColor(mWindow.getContext().getResources()
                                .getColor(android.R.color.transparent));
            }
            LinearLayout custom = (LinearLayout) mWindow.findViewById(R.id.custom_view);
            if (mCustomViewNoSpacing) {
                custom.setPaddingRelative(0, 0, 0, 0);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            custom.addView(mCustomView, lp);
            // Applied after the no-spacing reset, so explicit paddings win.
            if (mCustomViewPadded) {
                custom.setPaddingRelative(customPaddingLeft, customPaddingTop, customPaddingRight, customPaddingBottom);
            }
            // With weight 0, the custom panel no longer shares leftover height with the list.
            if (mListView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
            }
        } else {
            mWindow.findViewById(R.id.customPanel).setVisibility(View.GONE);
            // With neither content nor custom view, there is nothing below the title to divide.
            if (mWindow.findViewById(com.app.livecommon.R.id.contentPanel).getVisibility() == View.GONE) {
                mWindow.findViewById(com.app.livecommon.R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
            }
        }

        // 18 dp sides and 16 dp bottom, e.g. 54 px and 48 px at density 3; this overrides any
        // custom_view padding set above.
        if (mCenterPanelPadded) {
            int leftPadding = DensityUtil.dp2px(18.0F);
            int bottomPadding = DensityUtil.dp2px(16.0F);
            mWindow.findViewById(R.id.custom_view).setPaddingRelative(leftPadding, 0, leftPadding, bottomPadding);
            mWindow.findViewById(R.id.contentPanel).setPaddingRelative(leftPadding, 0, leftPadding, bottomPadding);
            mWindow.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
        }

        if (mListView != null) {
            // Binding happens here, after setupScrollContent has placed the list; a preselected
            // row is checked and scrolled into view.
            if (mAdapter != null) {
                mListView.setAdapter(mAdapter);
                if (mCheckedItem > -1) {
                    mListView.setItemChecked(mCheckedItem, true);
                    mListView.setSelection(mCheckedItem);
                }
            }
        }
        // Runs last, so it hides the divider even when an earlier step showed it.
        if (hideButtonBar) {
            mWindow.findViewById(com.app.livecommon.R.id.centerPanel_dotted_split_line_color)
                    .setVisibility(View.GONE);
        }
    }
}
