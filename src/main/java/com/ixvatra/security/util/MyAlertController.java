/*
 * Builds and runs a custom alert dialog window. AlertParams collects settings, and apply() copies
 * them into a MyAlertController. installContent() then loads my_alert_dialog into the window,
 * sizes it, and calls setupView, which sets up the message or list area, the buttons, the title
 * and the custom view, in that order. A button click goes to mButtonHandler, which sends that
 * button's stored Message and, unless the button's dismiss flag is off, posts a what=1 message so
 * DialogButtonHandler dismisses the dialog. setupView reads the fields once, so settings must be
 * made before installContent.
 */
package com.ixvatra.security.util;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import ui.alert.dialog.support.CheckboxClickListener;
import ui.alert.dialog.support.GlobalLayoutListener;
import ui.alert.dialog.support.ItemClickListener;
import ui.alert.dialog.support.MultiChoiceAdapter;
import ui.alert.dialog.support.MultiChoiceCursorAdapter;
import ui.alert.dialog.support.WindowSizeHandler;

import com.app.common.common.DimenUtils;
import com.app.live.utils.CommonConflict;
import com.ui.common.R;

import java.lang.ref.WeakReference;

/**
 * Keeps dialog settings in public fields, next to the views that setup finds in the window. The
 * static accessors near the end read and write these fields on a given controller.
 */
public class MyAlertController {
    public boolean mForceInverseBackground;
    public TextView mMessageView;
    public View mCustomTitleView;
    public Button mButtonPositive;
    public CharSequence mButtonPositiveText;
    /**
     * Built by setButton from a listener, or passed in by the caller. Each click sends a copy of
     * it. It is set to null after a dismissing click unless CommonConflict.DEBUG_SERVER_ENV is
     * true.
     */
    public Message mButtonPositiveMessage;
    public Button mButtonNegative;
    public CharSequence mButtonNegativeText;
    public Message mButtonNegativeMessage;
    public Button mButtonNeutral;
    public CharSequence mButtonNeutralText;
    public Message mButtonNeutralMessage;
    /**
     * setupScrollContent sets this to scrollView, or to scrollView2 when mUseAltScroll is true.
     * onKeyDown and onKeyUp pass key events to it.
     */
    public ScrollView mScrollView;
    public HorizontalScrollView mHorizontalScrollView;
    /**
     * If this is null or empty and there is no custom title view, setupTitle hides the whole top
     * panel.
     */
    public CharSequence mTitle = null;
    public CharSequence mMessage = null;
    /**
     * Set by AlertParams.createListView. The list is shown only when mMessage is null at setup; it
     * then takes the scroll view's place in contentPanel.
     */
    public ListView mListView;
    public View mView;

    public TextView mTitleView;
    public CharSequence mSubTitle;
    public TextView mSubTitleView;
    public View mLogo1;
    public View mLogo2;
    /**
     * true makes logo1 and logo2 visible; false hides them and makes the title and subtitle views
     * visible.
     */
    public boolean mShowTitle;
    public boolean mPaddedContent;
    public int mViewSpacingLeft;
    public int mViewSpacingTop;
    public int mViewSpacingRight;
    public int mViewSpacingBottom;
    /**
     * Only the five-argument setView sets this to true. The one-argument setView resets it, so the
     * last call decides whether spacing is applied.
     */
    public boolean mViewSpacingSpecified = false;
    public ListAdapter mAdapter;
    /**
     * These three flags work the same way. false keeps the dialog open after that button's click
     * and clears the click lock, so the button can be pressed again.
     */
    public boolean mDismissOnPositive = true;
    /**
     * Chooses between the dialog_text_normal and dialog_text_disable colours for the negative
     * button text. Nothing else about the button changes.
     */
    public boolean mNegativeTextEnabled;
    public boolean mDismissOnNegative = true;
    public boolean mDismissOnNeutral = true;
    public boolean mHideCenterDivider = false;


    /**
     * -1 means no preselected row. setupView checks and scrolls to any index above -1 once the
     * adapter is set.
     */
    public int mCheckedItem = -1;

    public boolean mDismissOnClick = true;
    public boolean mCustomPaddingZero;

    /**
     * Null until setupTitle finds it, so setTitleVisible checks it before use.
     */
    public LinearLayout mTopPanel;
    public boolean mTransparentBackground = false;

    /**
     * true switches to the scrollView2, message2 and horizontalScrollView views; false uses
     * scrollView and message.
     */
    public boolean mUseAltScroll = false;

    public final Context mContext;
    public final DialogInterface mDialogInterface;
    public final Window mWindow;

    /**
     * applyHeightLimit does nothing unless this is true.
     */
    public boolean mLimitHeight = false;

    public int mGravity = Gravity.CENTER;

    /**
     * Only values above zero are used. -1 or 0 leaves installContent to pick a width from the
     * screen size.
     */
    public int mWidthMargin = -1;

    /**
     * Applied to parentPanel's bottom margin only when above zero.
     */
    public int mBottomMargin = -1;


    /**
     * Target of the button Messages that setButton builds and of the what=1 dismiss messages that
     * mButtonHandler posts.
     */
    public Handler mHandler;

    /**
     * A Handler subclass with no overrides, so the messages it receives reach Handler's empty
     * default handleMessage.
     */
    public static class DummyHandler extends Handler {
        public DummyHandler() {
        }
    }

    /**
     * Computed once per controller from DimenUtils.dp2px(6). setupButtons halves it into btnSide.
     */
    public final int mDefaultPadding = DimenUtils.dp2px(6.0f);

    /**
     * DialogButtonHandler uses Handler's no-argument constructor, so it binds to the Looper of the
     * thread that constructs the controller. That thread must therefore have a Looper, normally
     * the main thread.
     */
    public MyAlertController(Context context, DialogInterface di, Window window) {
        mContext = context;
        mDialogInterface = di;
        mWindow = window;

        mHandler = new DialogButtonHandler(di);
    }

    /**
     * 是否是正在处理按键消息
     */
    public boolean mProcessingClick = false;

    /**
     * Can be called before the buttons exist; it then only stores the flag. setupButtons calls it
     * again after finding button2, so the colour is applied at that point.
     */
    public void setNegativeTextEnabled(boolean enabled) {
        mNegativeTextEnabled = enabled;
        if (null != mButtonNegative) {
            int resId = mNegativeTextEnabled ? R.color.dialog_text_normal : R.color.dialog_text_disable;
            mButtonNegative.setTextColor(mContext.getResources().getColor(resId));
        }
    }

    public void setContentPadded(boolean paddedContent) {
        mPaddedContent = paddedContent;
    }

    /**
     * Both branches clear the top panel background. The null checks matter because
     * AlertParams.apply calls this before setupTitle has looked up the views; setupTitle then
     * calls it again with the same flag once the logos are found.
     */
    public void setTitleVisible(boolean isShow) {
        mShowTitle = isShow;
        if (mShowTitle) {
            if (null != mTopPanel) {
                mTopPanel.setBackgroundDrawable(null);
            }
            if (mLogo1 != null) {
                mLogo1.setVisibility(View.VISIBLE);
            }
            if (mLogo2 != null) {
                mLogo2.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != mTopPanel) {
                mTopPanel.setBackgroundDrawable(null);
            }
            if (mTitleView != null) {
                mTitleView.setVisibility(View.VISIBLE);
            }
            if (mSubTitleView != null) {
                mSubTitleView.setVisibility(View.VISIBLE);
            }
            if (mLogo1 != null) {
                mLogo1.setVisibility(View.GONE);
            }
            if (mLogo2 != null) {
                mLogo2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * setupButtons calls this when exactly one button has text. The first cast requires the
     * button's parent to be a LinearLayout. For the positive or negative button, it also hides the
     * other one and replaces the layout params. The new params have full width, a 37-pixel margin
     * on each side and the single-button background. For the neutral button, only the gravity and
     * width change above take effect.
     */
    public final void centerButton(Button btn) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        btn.setLayoutParams(layoutParams);

        DisplayMetrics font = new DisplayMetrics();
        this.mWindow.getWindowManager().getDefaultDisplay().getMetrics(font);

        LinearLayout.LayoutParams params;
        int buttonSide = 37;
        if (btn == mButtonPositive) {
            mButtonNegative.setVisibility(View.GONE);
            int backgroundResource = R.drawable.dialog_single_button_bg;
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(buttonSide, 0, buttonSide, 0);
            // Start and end margins are set to the same 37 pixels as left and right, so the result
            // is the same in either layout direction.
            params.setMarginStart(buttonSide);
            params.setMarginEnd(buttonSide);
            btn.setLayoutParams(params);
            btn.setBackgroundResource(backgroundResource);
        } else if (btn == mButtonNegative) {
            mButtonPositive.setVisibility(View.GONE);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(buttonSide, 0, buttonSide, 0);
            params.setMarginStart(buttonSide);
            params.setMarginEnd(buttonSide);
            btn.setLayoutParams(params);
            btn.setBackgroundResource(R.drawable.dialog_single_button_bg);
        }
    }

    public void setCustomViewPadded(boolean isPadding) {
        mCustomPaddingZero = isPadding;
    }

    /**
     * Returns null for any id other than the three DialogInterface button constants, and for all
     * three before setupButtons has run.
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
     * Must run before the window's content is added, because Window.requestFeature fails once
     * content has been set. It must also run after all setters, since setupView reads the fields
     * only here.
     */
    public void installContent() {
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        // When there is no custom view, or nothing in it reports itself as a text editor,
        // ALT_FOCUSABLE_IM is set so the window does not interact with the soft keyboard.
        if (mView == null || !canTextInput(mView)) {
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        mWindow.setContentView(R.layout.my_alert_dialog);

        DisplayMetrics dis = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dis);

        float dens = dis.density;
        int w = dis.widthPixels;
        int h = dis.heightPixels;

        WindowManager.LayoutParams attrs = mWindow.getAttributes();

        // mWidthMargin大于0时，按左右边距设置Dialog的宽度;
        if (mWidthMargin > 0) {
            // Margin case, for example w = 1080 and mWidthMargin = 40, gives 1080 - 80 = 1000
            // pixels. A margin of 540 or more gives zero or a negative width.
            attrs.width = w - mWidthMargin * 2;
        } else {
            // Default case: on a screen larger than 240x320 (both strictly), the width is 288
            // scaled by density, for example 288 * 3.0 = 864 pixels. Smaller screens use the full
            // width.
            if (w > 240 && h > 320) {
                attrs.width = (int) (288.0f * dens);
            } else {
                attrs.width = w;
            }
        }

        attrs.gravity = mGravity;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;

        if (mBottomMargin > 0) {
            // The bottom margin is applied only when parentPanel's layout params support margins;
            // otherwise it is skipped silently.
            View dialogContainer = mWindow.findViewById(R.id.parentPanel);
            ViewGroup.LayoutParams params = dialogContainer.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = mBottomMargin;
                dialogContainer.setLayoutParams(params);
            }
        }

        // The width, gravity and height changes made to attrs take effect only once they are
        // written back here.
        mWindow.setAttributes(attrs);
        mWindow.setBackgroundDrawableResource(R.drawable.dialog_trans_piece);
        // setupView looks up ids in my_alert_dialog, so it must come after setContentView. The
        // decor view is then forced to left-to-right layout.
        setupView();
        setLayoutDirectionLtr(mWindow);
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returns false before setupScrollContent has set mScrollView. Otherwise it returns
        // whether the scroll view consumed the key, for example an arrow or page key.
        return (mScrollView != null && mScrollView.executeKeyEvent(keyEvent));
    }

    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return (mScrollView != null && mScrollView.executeKeyEvent(keyEvent));
    }

    /**
     * Searches the view tree depth first, taking children from last to first, and returns at the
     * first view whose onCheckIsTextEditor is true. For example, in a LinearLayout holding a
     * TextView and then an EditText, the EditText is checked first and the result is true.
     */
    public static boolean canTextInput(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        }

        if (!(v instanceof ViewGroup)) {
            return false;
        }

        ViewGroup vg = (ViewGroup) v;
        int i = vg.getChildCount();
        while (i > 0) {
            i--;
            v = vg.getChildAt(i);
            if (canTextInput(v)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns early unless all of the following hold: mLimitHeight is true, the context is an
     * Activity, the display height is positive, and the DialogInterface is a Dialog. It then sends
     * WindowSizeHandler a what=0 message carrying the maximum height in arg1 and the dialog window
     * in obj.
     */
    public void applyHeightLimit() {

        if (!mLimitHeight) {
            return;
        }

        if (!(mContext instanceof Activity)) {
            return;
        }

        Activity atv = (Activity) mContext;
        int fullHeight;
        WindowManager wnd = atv.getWindowManager();
        Display dpy;
        if (wnd != null && (dpy = wnd.getDefaultDisplay()) != null) {
            fullHeight = dpy.getHeight();
        } else {
            fullHeight = 0;
        }

        if (fullHeight <= 0) {
            return;
        }

        if (mDialogInterface == null || !(mDialogInterface instanceof Dialog)) {
            return;
        }

        final Window win = ((Dialog) mDialogInterface).getWindow();
        // Multiplying before dividing keeps the integer result: 1920 * 6 / 10 = 1152. Writing 6 /
        // 10 first would give 0.
        final int maxHeight = fullHeight * 6 / 10;

        Handler h = new WindowSizeHandler(this);
        Message m = h.obtainMessage(0, maxHeight, 0, win);
        h.sendMessage(m);

    }

    /**
     * Only sets a flag. setupView reads it last, so it hides the divider whatever the earlier
     * steps decided.
     */
    public void hideCenterDivider() {
        mHideCenterDivider = true;
    }

    /**
     * 设置按钮的行为
     *
     * @return true代表按钮可显示，否则为false
     */
    public final boolean setupButtons() {
        // Each visible button adds its bit to whichButtons. For example, positive plus neutral
        // gives 1 | 4 = 5, which matches no single bit, so no button is centred.
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;
        int btnSide = mDefaultPadding / 2;

        mButtonPositive = (Button) mWindow.findViewById(R.id.button1);
        // The listener is attached even to buttons that end up hidden, so a button made visible
        // later still goes through mButtonHandler.
        mButtonPositive.setOnClickListener(mButtonHandler);

        if (TextUtils.isEmpty(mButtonPositiveText)) {
            // A null or empty text hides the button, even when setButton stored a listener for it.
            mButtonPositive.setVisibility(View.GONE);
        } else {
            mButtonPositive.setText(mButtonPositiveText);
            mButtonPositive.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        mButtonNegative = (Button) mWindow.findViewById(R.id.button2);
        mButtonNegative.setOnClickListener(mButtonHandler);
        if (TextUtils.isEmpty(mButtonNegativeText)) {
            mButtonNegative.setVisibility(View.GONE);
        } else {
            mButtonNegative.setText(mButtonNegativeText);
            mButtonNegative.setVisibility(View.VISIBLE);

            // Applies the stored text colour now that button2 has been found.
            setNegativeTextEnabled(mNegativeTextEnabled);
            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        mButtonNeutral = (Button) mWindow.findViewById(R.id.button3);
        mButtonNeutral.setOnClickListener(mButtonHandler);
        if (TextUtils.isEmpty(mButtonNeutralText)) {
            mButtonNeutral.setVisibility(View.GONE);
        } else {
            mButtonNeutral.setText(mButtonNeutralText);
            mButtonNeutral.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
        }

        // 设置按钮为居中显示
        if (whichButtons == BIT_BUTTON_POSITIVE) {
            // Centring happens only when exactly one bit is set.
            centerButton(mButtonPositive);
        } else if (whichButtons == BIT_BUTTON_NEGATIVE) {
            centerButton(mButtonNegative);
        } else if (whichButtons == BIT_BUTTON_NEUTRAL) {
            centerButton(mButtonNeutral);
        }

        View btnPanel = mWindow.findViewById(R.id.buttonPanel);
        if (whichButtons == 0) {
            // With no visible button, the whole button panel is hidden. The return value reports
            // the same thing.
            btnPanel.setVisibility(View.GONE);
        }

        return whichButtons != 0;
    }

    public void setCustomTitle(View customTitleView) {
        mCustomTitleView = customTitleView;
    }

    public void setInverseBackgroundForced(boolean forceInverseBackground) {
        mForceInverseBackground = forceInverseBackground;
    }

    /**
     * Before installContent this only stores the text. If the message was null at setup, the
     * message view has already been hidden and removed, so text set later does not show.
     */
    public void setMessage(CharSequence message) {
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
    }

    public void setTitle(CharSequence title) {
        this.mTitle = title;

        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * Clears any spacing set earlier by the five-argument overload.
     */
    public void setView(View view) {
        mView = view;
        mViewSpacingSpecified = false;
    }

    /**
     * The order matters. setupScrollContent may hide contentPanel and check customPanel's
     * visibility. setupButtons and setupTitle run next, and setupTitle's result decides the
     * divider shown above the custom view. Padding and the final divider override come last.
     */
    public final void setupView() {
        LinearLayout contentPanel = (LinearLayout) mWindow.findViewById(R.id.contentPanel);
        setupScrollContent(contentPanel);
        setupButtons();
        boolean hasTitle = setupTitle();

        if (mView != null) {
            FrameLayout custom = (FrameLayout) mWindow.findViewById(R.id.customPanel);
            custom.setVisibility(View.VISIBLE);
            // With a custom view, the dotted divider is shown only when there is a title.
            if (hasTitle) {
                mWindow.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.VISIBLE);
            } else {
                mWindow.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
            }
            if (mTransparentBackground) {
                mWindow.findViewById(R.id.parentPanel).setBackgroundColor(mWindow.getContext().getResources().getColor(android.R.color.transparent));
            }
            LinearLayout customPanel = (LinearLayout) mWindow.findViewById(R.id.custom_view);
            // mCustomPaddingZero true clears custom_view's padding. The explicit spacing below is
            // applied afterwards, so it wins when both are set.
            if (mCustomPaddingZero) {
                customPanel.setPaddingRelative(0, 0, 0, 0);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            // The custom view fills custom_view and is centred. The five-argument spacing becomes
            // custom_view's relative padding.
            customPanel.addView(mView, lp);
            if (mViewSpacingSpecified) {
                customPanel.setPaddingRelative(mViewSpacingLeft, mViewSpacingTop,
                        mViewSpacingRight, mViewSpacingBottom);
            }
            // With both a list and a custom view, customPanel's weight is set to 0, so the list's
            // contentPanel (weight 1) gets the remaining height.
            if (null != mListView) {
                ((LinearLayout.LayoutParams) custom.getLayoutParams()).weight = 0;
            }

        } else {
            mWindow.findViewById(R.id.customPanel).setVisibility(View.GONE);
            // 让customPanel不显示的同时，让contentPanel下面的分隔线也不显示
            if (mWindow.findViewById(R.id.contentPanel).getVisibility() == View.GONE) {
                mWindow.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
            }
        }

        // Overrides any padding set above. Both content areas get 18 start and end and 16 bottom,
        // as converted by DimenUtils.dp2px, and the divider is hidden.
        if (mPaddedContent) {
            int siedPadding = DimenUtils.dp2px(18.0f);
            int bottomPadding = DimenUtils.dp2px(16.0f);

            mWindow.findViewById(R.id.custom_view).setPaddingRelative(siedPadding, 0, siedPadding, bottomPadding);
            mWindow.findViewById(R.id.contentPanel).setPaddingRelative(siedPadding, 0, siedPadding, bottomPadding);
            mWindow.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
        }

        // The adapter is attached here rather than in createListView. The checked row therefore
        // takes effect only after the adapter exists, and only in the choice mode createListView
        // set.
        if (null != mListView && null != mAdapter) {
            mListView.setAdapter(mAdapter);
            if (mCheckedItem > -1) {
                mListView.setItemChecked(mCheckedItem, true);
                mListView.setSelection(mCheckedItem);
            }

        }

        // Runs last, so a hidden divider stays hidden whatever the branches above chose.
        if (mHideCenterDivider) {
            mWindow.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
        }

    }

    /**
     * Returns true when a custom title view or a non-empty title is shown. setupView uses it to
     * decide whether to show the divider above a custom view.
     */
    public final boolean setupTitle() {
        boolean hasTitle = false;
        mTopPanel = (LinearLayout) mWindow.findViewById(R.id.topPanel);

        // A custom title view takes priority: it is added to topPanel, and the built-in title
        // template is hidden.
        if (mCustomTitleView != null) {
            LinearLayout.LayoutParams customLayout = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

            mTopPanel.addView(mCustomTitleView, customLayout);
            mWindow.findViewById(R.id.title_template).setVisibility(View.GONE);
            hasTitle = true;
        } else if (TextUtils.isEmpty(mTitle)) {
            // With no title, both the template and topPanel are hidden. mTitleView then stays
            // null, so a later setTitle changes nothing visible.
            mWindow.findViewById(R.id.title_template).setVisibility(View.GONE);
            mTopPanel.setVisibility(View.GONE);
        } else {
            mTitleView = (TextView) mWindow.findViewById(R.id.alertTitle);
            mTitleView.setText(mTitle);
            // The subtitle view is looked up and shown only when a subtitle is present at setup.
            // Otherwise setSubTitle cannot reach it later.
            if (!TextUtils.isEmpty(mSubTitle)) {
                mSubTitleView = (TextView) mWindow.findViewById(R.id.alertTitle2);
                mSubTitleView.setVisibility(View.VISIBLE);
                mSubTitleView.setText(mSubTitle);
            }
            mLogo1 = mWindow.findViewById(R.id.logo1);
            mLogo2 = mWindow.findViewById(R.id.logo2);

            // Applied again now that logo1 and logo2 have been found. The call from apply ran
            // while they were still null.
            setTitleVisible(mShowTitle);

            hasTitle = true;
        }
        return hasTitle;
    }

    public final void setupScrollContent(LinearLayout contentPanel) {
        // Exactly one of the two scroll views is left visible, as chosen by mUseAltScroll.
        if (mUseAltScroll) {
            mWindow.findViewById(R.id.scrollView).setVisibility(View.GONE);
            mWindow.findViewById(R.id.scrollView2).setVisibility(View.VISIBLE);
        } else {
            mWindow.findViewById(R.id.scrollView2).setVisibility(View.GONE);
            mWindow.findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
        }
        mScrollView = (ScrollView) mWindow.findViewById(mUseAltScroll ? R.id.scrollView2
                : R.id.scrollView);
        // Not focusable, so key focus can go to the buttons or the list. Scrolling by key goes
        // through onKeyDown and onKeyUp.
        mScrollView.setFocusable(false);

        // Registered on every setup call, with this controller passed to GlobalLayoutListener.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutListener(this));

        mHorizontalScrollView = (HorizontalScrollView) mWindow.findViewById(R.id.horizontalScrollView);
        mHorizontalScrollView.setFocusable(false);

        mMessageView = (TextView) mWindow.findViewById(mUseAltScroll ? R.id.message2 : R.id.message);
        // If the layout has no message view for the chosen mode, the rest is skipped and
        // contentPanel stays as laid out.
        if (mMessageView == null) {
            return;
        }

        // A message and a list exclude each other. When mMessage is non-null, mListView is never
        // added to contentPanel.
        if (null != mMessage) {
            mMessageView.setText(mMessage);

            if (mUseAltScroll) {
                mWindow.findViewById(R.id.horizontalScrollView).setBackgroundDrawable(null);
            } else {
                mWindow.findViewById(R.id.scrollView).setBackgroundDrawable(null);
            }
        } else {
            // No message: the message view is removed from its container. In alt mode, the
            // horizontal scroll view is also removed from the outer scroll view.
            mMessageView.setVisibility(View.GONE);

            if (mUseAltScroll) {
                mHorizontalScrollView.removeView(mMessageView);
                mScrollView.removeView(mHorizontalScrollView);
            } else {
                mScrollView.removeView(mMessageView);
            }

            // The list takes over the scroll container's background. The scroll view is then
            // replaced by the list in contentPanel.
            if (mListView != null) {

                if (mUseAltScroll) {
                    mListView.setBackgroundDrawable(mHorizontalScrollView.getBackground());
                } else {
                    mListView.setBackgroundDrawable(mScrollView.getBackground());
                }
                // 从contentPanel的父控件中移除scrollView，把listview显示出来
                contentPanel.removeView(mWindow.findViewById(mUseAltScroll ? R.id.scrollView2
                        : R.id.scrollView));
                contentPanel.addView(mListView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Height 0 with weight 1 makes contentPanel fill whatever height the other panels
                // leave. This requires contentPanel's parent to be a LinearLayout.
                contentPanel.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
            } else {
                // With neither a message nor a list, contentPanel is hidden. The divider is hidden
                // too if customPanel is already gone at this point.
                contentPanel.setVisibility(View.GONE);
                // 让contentPanel不显示的同时，让centerPanel下面的分隔线也不显示
                if (mWindow.findViewById(R.id.customPanel).getVisibility() == View.GONE) {
                    mWindow.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Holds the dialog through a WeakReference, so a pending click message does not keep it
     * reachable. Once the dialog has been collected, click messages are dropped.
     */
    private static final class DialogButtonHandler extends Handler {
        public WeakReference<DialogInterface> mDialog;

        public DialogButtonHandler(DialogInterface dialog) {
            mDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // A Message with no obj, such as one from setButton without a listener, is ignored.
            if (null == msg || null == msg.obj) {
                return;
            }
            // The button cases use the DialogInterface constants -1, -2 and -3, and obj is the
            // OnClickListener. The value 1 is mButtonHandler's dismiss message, so the two never
            // collide.
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    if (mDialog == null) {
                        break;
                    }

                    final DialogInterface di = mDialog.get();
                    if (di == null) {
                        break;
                    }
                    ((DialogInterface.OnClickListener) msg.obj).onClick(di, msg.what);
                    break;

                // Here obj is the DialogInterface that mButtonHandler put in the message. It is
                // held strongly until delivery, independently of mDialog.
                case 1:
                    ((DialogInterface) msg.obj).dismiss();
            }
        }
    }

    /**
     * Reaches the view only if setupTitle found it, which happens only when a subtitle was present
     * at setup.
     */
    public void setSubTitle(CharSequence subTitle) {
        mSubTitle = subTitle;
        if (mSubTitleView != null) {
            mSubTitleView.setVisibility(View.VISIBLE);
            mSubTitleView.setText(subTitle);
        }
    }

    /**
     * Stores the view with explicit padding. setupView applies the padding to custom_view after
     * any zero-padding step.
     */
    public void setView(View view, int viewSpacingLeft, int viewSpacingTop,
                        int viewSpacingRight, int viewSpacingBottom) {
        mView = view;
        mViewSpacingSpecified = true;
        mViewSpacingLeft = viewSpacingLeft;
        mViewSpacingTop = viewSpacingTop;
        mViewSpacingRight = viewSpacingRight;
        mViewSpacingBottom = viewSpacingBottom;
    }

    public void setButton(int whichButton, CharSequence text,
                          DialogInterface.OnClickListener listener, Message msg) {
        // With a listener but no Message, the listener is wrapped in a Message targeting mHandler,
        // with what set to the button id. A caller-supplied Message is stored as given. If both
        // are null, the click sends nothing but can still dismiss.
        if (msg == null && listener != null) {
            msg = mHandler.obtainMessage(whichButton, listener);
        }

        // Only the text and Message are stored. The button appears at setup only if the text is
        // non-empty, and any id other than the three button constants throws.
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
     * A ListView subclass inflated as the root of select_dialog. createListView copies
     * AlertParams.mRecycleOnMeasure into its flag.
     */
    public static class RecycleListView extends ListView {
        public boolean mRecycleOnMeasure = true;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs,
                               int defStyle) {
            super(context, attrs, defStyle);
        }

    }

    /**
     * 处理按钮返回的消息
     */
    public View.OnClickListener mButtonHandler = new View.OnClickListener() {
        // Handles clicks on all three buttons. The lock check below means that after a dismissing
        // click, further clicks on any button are ignored.
        @Override
        public void onClick(View view) {

            // The first click sets mProcessingClick. A click that does not dismiss clears it
            // again, so only after a dismissing click do later clicks return here.
            if (isProcessingClick(MyAlertController.this)) {
                // Returns without sending or dismissing while an earlier dismissing click holds
                // the lock.
                return;
            } else {
                setProcessingClick(MyAlertController.this, true);
            }

            // m stays null, and needDismiss stays true, when the clicked button has no stored
            // Message.
            Message m = null;
            boolean needDismiss = true;
            // Message.obtain(Message) makes a copy, so the stored original can be sent again on
            // later, non-dismissing clicks.
            if ((view == getPositiveButton(MyAlertController.this))
                    && (getPositiveMessage(MyAlertController.this) != null)) {
                m = Message.obtain(getPositiveMessage(MyAlertController.this));
                needDismiss = isPositiveDismiss(MyAlertController.this);
            } else if ((view == getNegativeButton(MyAlertController.this))
                    && (getNegativeMessage(MyAlertController.this) != null)) {
                m = Message.obtain(getNegativeMessage(MyAlertController.this));
                needDismiss = isNegativeDismiss(MyAlertController.this);
            } else if ((view == getNeutralButton(MyAlertController.this))
                    && (getNeutralMessage(MyAlertController.this) != null)) {
                m = Message.obtain(getNeutralMessage(MyAlertController.this));
                needDismiss = isNeutralDismiss(MyAlertController.this);
            }
            if (m != null) {
                // For a Message built by setButton, this queues it on mHandler, so the listener
                // runs after onClick returns.
                m.sendToTarget();
            }

            // The dismiss message is posted after the click message. When both target mHandler,
            // the listener runs before dismiss.
            if (needDismiss) {
                getHandler(MyAlertController.this)
                        .obtainMessage(1, getDialogInterface(MyAlertController.this)).sendToTarget();
                // The stored Messages are recycled only after a dismissing click.
                if (getPositiveMessage(MyAlertController.this) != null) {
                    getPositiveMessage(MyAlertController.this).recycle();
                }
                if (getNegativeMessage(MyAlertController.this) != null) {
                    getNegativeMessage(MyAlertController.this).recycle();
                }
                if (getNeutralMessage(MyAlertController.this) != null) {
                    getNeutralMessage(MyAlertController.this).recycle();
                }
                // The stored fields are cleared only when CommonConflict.DEBUG_SERVER_ENV is
                // false. Otherwise the recycled Messages stay referenced.
                if (!CommonConflict.DEBUG_SERVER_ENV) {
                    setPositiveMessage(MyAlertController.this, null);
                    setNegativeMessage(MyAlertController.this, null);
                    setNeutralMessage(MyAlertController.this, null);
                }
            } else {
                // A non-dismissing click releases the lock, so the button can be used again.
                setProcessingClick(MyAlertController.this, false);
            }
        }
    };

    /**
     * Collects settings before a controller exists. apply copies them in, and must run before the
     * controller's installContent. mCancelable starts true in the constructor.
     */
    public static class AlertParams {
        public boolean mCancelable;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnKeyListener mOnKeyListener;
        public final Context mContext;
        public final LayoutInflater mInflater;
        public int mIconId = 0;
        public CharSequence mTitle;
        public CharSequence mSubTitle;
        public boolean mShowTitle;
        public boolean mPaddedContent;
        public boolean mNegativeTextEnabled = true;
        public View mCustomTitleView;
        public CharSequence mMessage;
        /**
         * Despite the name, apply passes this to setPositiveDismiss. false keeps the dialog open
         * after the positive click; the negative and neutral flags work the same way.
         */
        public boolean mPositiveEnabled = true;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public boolean mNegativeEnabled = true;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public boolean mNeutralEnabled = true;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        public boolean mForceInverseBackground;
        public CharSequence[] mItems;
        public ListAdapter mAdapter;
        public DialogInterface.OnClickListener mOnClickListener;
        public View mView;
        public int mViewSpacingLeft;
        public int mViewSpacingTop;
        public int mViewSpacingRight;
        public int mViewSpacingBottom;
        public boolean mViewSpacingSpecified = false;
        public boolean mCustomPaddingZero;
        public boolean[] mCheckedItems;
        public boolean mIsMultiChoice;
        public boolean mIsSingleChoice;
        public int mCheckedItem = -1;
        public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
        public Cursor mCursor;
        public String mLabelColumn;
        public String mIsCheckedColumn;
        public boolean mRecycleOnMeasure = true;
        public AdapterView.OnItemSelectedListener mOnItemSelectedListener;
        public boolean mDismissOnClick = true;
        public boolean mTransparentBackground = false;
        public boolean mUseAltScroll = false;
        public boolean mLimitHeight = false;
        public boolean mHideCenterDivider = false;

        public interface OnPrepareListViewListener {
            void onPrepareListView(ListView listView);
        }

        public OnPrepareListViewListener mOnPrepareListViewListener;

        /**
         * The inflater is taken from the context's system service once and reused by
         * createListView.
         */
        public AlertParams(Context context) {
            this.mContext = context;
            this.mCancelable = true;
            this.mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * A custom title view takes priority: title, subtitle and title visibility are then not
         * applied. Each button is set, with its dismiss flag, only when its text is non-null, so a
         * null text leaves that button's defaults in place.
         */
        public void apply(MyAlertController dialog) {
            if (mCustomTitleView != null) {
                dialog.setCustomTitle(mCustomTitleView);
            } else {
                if (mTitle != null) {
                    dialog.setTitle(mTitle);
                }
                if (mSubTitle != null) {
                    dialog.setSubTitle(mSubTitle);
                }
                dialog.setTitleVisible(mShowTitle);
            }
            dialog.setContentPadded(mPaddedContent);
            dialog.setNegativeTextEnabled(mNegativeTextEnabled);

            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }

            if (mHideCenterDivider) {
                dialog.hideCenterDivider();
            }

            if (mPositiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        mPositiveButtonText, mPositiveButtonListener, null);
                MyAlertController.setPositiveDismiss(dialog, mPositiveEnabled);
            }

            if (mNegativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        mNegativeButtonText, mNegativeButtonListener, null);
                MyAlertController.setNegativeDismiss(dialog, mNegativeEnabled);
            }

            if (mNeutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                        mNeutralButtonText, mNeutralButtonListener, null);
                MyAlertController.setNeutralDismiss(dialog, mNeutralEnabled);
            }

            if (mForceInverseBackground) {
                dialog.setInverseBackgroundForced(true);
            }

            // For a list, the client can either supply an array of items or an
            // adapter or a cursor
            if ((mItems != null) || (mCursor != null) || (mAdapter != null)) {
                // Any of items, cursor or adapter triggers a list. The list then appears only if
                // there is no message at setup.
                createListView(dialog);
            }

            if (mView != null) {
                if (mViewSpacingSpecified) {
                    dialog.setView(mView, mViewSpacingLeft, mViewSpacingTop,
                            mViewSpacingRight, mViewSpacingBottom);
                } else {
                    dialog.setView(mView);
                }
                dialog.setCustomViewPadded(mCustomPaddingZero);
            }

            // Copied only when false, so the controller's default of true is otherwise kept.
            if (!mDismissOnClick) {
                MyAlertController.setDismissOnClick(dialog, false);
            }

            MyAlertController.setTransparentBackground(dialog, mTransparentBackground);

            MyAlertController.setUseAltScroll(dialog, mUseAltScroll);

            // Assigned directly. applyHeightLimit reads it.
            dialog.mLimitHeight = mLimitHeight;

        }

        /**
         * Picks the adapter. Multi-choice uses the two multi-choice adapters. Otherwise a cursor
         * gives a SimpleCursorAdapter over mLabelColumn, and with no cursor a supplied mAdapter is
         * used, or else an ArrayAdapter over mItems. Example: mIsSingleChoice true, items A and B,
         * mCheckedItem 1. This gives an ArrayAdapter with the singlechoice layout and
         * CHOICE_MODE_SINGLE, and setupView later checks row 1.
         */
        public final void createListView(final MyAlertController dialog) {
            final RecycleListView listView = (RecycleListView) mInflater
                    .inflate(R.layout.select_dialog, null);
            ListAdapter adapter;

            if (mIsMultiChoice) {
                if (mCursor == null) {
                    adapter = new MultiChoiceAdapter(this, mContext,
                            R.layout.select_dialog_multichoice, R.id.text1,
                            mItems, listView);
                } else {
                    adapter = new MultiChoiceCursorAdapter(this, mContext,
                            mCursor, false, listView);
                }
            } else {
                int layout = mIsSingleChoice ? R.layout.select_dialog_singlechoice
                        : R.layout.select_dialog_item;

                if (mCursor == null) {
                    adapter = (mAdapter != null) ? mAdapter : new ArrayAdapter<CharSequence>(
                            mContext, layout, R.id.text1, mItems);
                } else {
                    adapter = new SimpleCursorAdapter(mContext, layout, mCursor,
                            new String[]{mLabelColumn},
                            new int[]{R.id.text1});
                }
            }

            // Runs before the adapter and listeners are attached. setupView attaches the adapter
            // later.
            if (mOnPrepareListViewListener != null) {
                mOnPrepareListViewListener.onPrepareListView(listView);
            }

            // The adapter is only stored on the controller here; setupView attaches it to the
            // list.
            MyAlertController.setAdapter(dialog, adapter);
            MyAlertController.setCheckedItem(dialog, mCheckedItem);

            // mOnClickListener takes priority; the checkbox listener is used only when there is no
            // plain click listener.
            if (mOnClickListener != null) {
                listView.setOnItemClickListener(new ItemClickListener(this, dialog));
            } else if (mOnCheckboxClickListener != null) {
                listView.setOnItemClickListener(new CheckboxClickListener(this, listView, dialog));
            }

            if (mOnItemSelectedListener != null) {
                listView.setOnItemSelectedListener(mOnItemSelectedListener);
            }

            // If both flags are set, single choice wins.
            if (mIsSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (mIsMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            listView.mRecycleOnMeasure = mRecycleOnMeasure;
            MyAlertController.setListView(dialog, listView);
        }
    }

    /**
     * Must be set before installContent. Only values above zero narrow the window.
     */
    public void setWidthMargin(int widthMargin) {
        mWidthMargin = widthMargin;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    /**
     * Static accessors used by mButtonHandler and AlertParams. Each setter returns the value it
     * stored.
     */
    public static boolean isProcessingClick(MyAlertController controller) {
        return controller.mProcessingClick;
    }

    public static boolean setProcessingClick(MyAlertController controller, boolean processingClick) {
        controller.mProcessingClick = processingClick;
        return processingClick;
    }

    public static Button getPositiveButton(MyAlertController controller) {
        return controller.mButtonPositive;
    }

    public static Handler getHandler(MyAlertController controller) {
        return controller.mHandler;
    }

    public static ScrollView getScrollView(MyAlertController controller) {
        return controller.mScrollView;
    }

    public static Message getPositiveMessage(MyAlertController controller) {
        return controller.mButtonPositiveMessage;
    }

    public static boolean isPositiveDismiss(MyAlertController controller) {
        return controller.mDismissOnPositive;
    }

    public static boolean setPositiveDismiss(MyAlertController controller, boolean isDismiss) {
        controller.mDismissOnPositive = isDismiss;
        return isDismiss;
    }

    public static Message setPositiveMessage(MyAlertController controller, Message msg) {
        controller.mButtonPositiveMessage = msg;
        return msg;
    }

    public static Button getNegativeButton(MyAlertController controller) {
        return controller.mButtonNegative;
    }

    public static Message getNegativeMessage(MyAlertController controller) {
        return controller.mButtonNegativeMessage;
    }

    public static boolean isNegativeDismiss(MyAlertController controller) {
        return controller.mDismissOnNegative;
    }

    public static boolean setNegativeDismiss(MyAlertController controller, boolean isDismiss) {
        controller.mDismissOnNegative = isDismiss;
        return isDismiss;
    }

    public static Message setNegativeMessage(MyAlertController controller, Message msg) {
        controller.mButtonNegativeMessage = msg;
        return msg;
    }

    public static Button getNeutralButton(MyAlertController controller) {
        return controller.mButtonNeutral;
    }

    public static Message getNeutralMessage(MyAlertController controller) {
        return controller.mButtonNeutralMessage;
    }

    public static boolean isNeutralDismiss(MyAlertController controller) {
        return controller.mDismissOnNeutral;
    }

    public static boolean setNeutralDismiss(MyAlertController controller, boolean isDismiss) {
        controller.mDismissOnNeutral = isDismiss;
        return isDismiss;
    }

    public static Message setNeutralMessage(MyAlertController controller, Message msg) {
        controller.mButtonNeutralMessage = msg;
        return msg;
    }

    public static DialogInterface getDialogInterface(MyAlertController controller) {
        return controller.mDialogInterface;
    }

    public static ListView setListView(MyAlertController controller, ListView lstView) {
        controller.mListView = lstView;
        return lstView;
    }

    public static ListAdapter setAdapter(MyAlertController controller, ListAdapter adapter) {
        controller.mAdapter = adapter;
        return adapter;
    }

    public static int setCheckedItem(MyAlertController controller, int checkedItem) {
        controller.mCheckedItem = checkedItem;
        return checkedItem;
    }

    /**
     * Stores the flag only; its only use shown is from AlertParams.apply, when false.
     */
    public static boolean setDismissOnClick(MyAlertController controller, boolean isDismiss) {
        controller.mDismissOnClick = isDismiss;
        return isDismiss;
    }

    public static boolean setTransparentBackground(MyAlertController controller, boolean on) {
        controller.mTransparentBackground = on;
        return on;
    }

    /**
     * Must be called before installContent. setupScrollContent reads the flag once to choose the
     * scroll and message views.
     */
    public static boolean setUseAltScroll(MyAlertController controller, boolean on) {
        controller.mUseAltScroll = on;
        return on;
    }

    /**
     * Forces the decor view to left-to-right, so the relative paddings and start or end margins
     * resolve as left and right even in right-to-left locales. A null window is skipped.
     */
    public final void setLayoutDirectionLtr(Window win) {
        if (null != win) {
            View view = win.getDecorView();
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

}
