/*
 * Builds and shows a custom alert dialog whose layout and settings are driven entirely by a
 * controller object. The Builder collects settings into an AlertParams instance, and create()
 * copies them into a fresh dialog's controller. When Android first creates the dialog, onCreate
 * inflates the shared layout and applies the controller's stored state to the views: width,
 * margins, message or list, buttons, title and custom view. show() can then post a vertical window
 * offset through a handler. Key events go to the active scroll view before the normal dialog
 * handling. Setters on the dialog only write controller fields, so they must run before onCreate
 * to have any effect.
 */
package com.live.security.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.app.live.utils.DimenUtils;
import com.ui.common.R;

import dialog.support.common.alert.WindowOffsetHandler;
import dialog.support.common.alert.ScrollLayoutListener;
import dialog.support.common.alert.MultiChoiceAdapter;
import dialog.support.common.alert.MultiChoiceCursorAdapter;
import dialog.support.common.alert.ListItemClickListener;
import dialog.support.common.alert.CheckableItemClickListener;

public class MyAlertDialog extends MemoryDialog implements DialogInterface {
    /**
     * Holds every setting and view reference for this dialog; onCreate reads its fields and
     * assigns its view fields.
     */
    public MyAlertController controller;

    public MyAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The controller is made with this dialog and its window, so Builder.create() can fill it
        // before the window content exists.
        controller = new MyAlertController(context, this, getWindow());
    }

    /**
     * Static accessor that Builder.create() uses to reach the controller of the dialog it just
     * made.
     */
    public static MyAlertController getController(MyAlertDialog dialog) {
        return dialog.controller;
    }

    /**
     * When true, onCreate clears the custom_view padding before it adds the custom view.
     */
    public void setTitleChanged(boolean z) {
        this.controller.titleChanged = z;
    }

    /**
     * The codes -1, -2 and -3 are the DialogInterface positive, negative and neutral constants;
     * any other value returns null. onCreate assigns the three button fields, so ask for a button
     * only after the dialog has been created.
     */
    public Button getButton(int whichButton) {
        MyAlertController dialog = this.controller;
        if (whichButton == -3) {
            return dialog.neutralButton;
        }
        if (whichButton == -2) {
            return dialog.negativeButton;
        }
        if (whichButton != -1) {
            return null;
        }
        return dialog.positiveButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once when the window content is first built and turns the controller's state into
        // views; the steps below only read settings stored beforehand.
        MyAlertController dialog = this.controller;
        // The no-title feature must be requested before setContentView, or the window throws.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE);
        // Keep the input method away unless the custom view accepts text input
        if (dialog.customView == null || !MyAlertController.containsTextEditor(dialog.customView)) {
            dialog.window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        dialog.window.setContentView(R.layout.my_alert_dialog);

        // Window width has three cases. With a side margin: a 1080 px screen and listItemLayout 24
        // gives 1080 - 48 = 1032. Without one, a 1080x1920 screen at density 3 gives 288 * 3 =
        // 864. A screen 240 px wide or 320 px high or smaller uses the full width, because both
        // tests are strict.
        DisplayMetrics dm = new DisplayMetrics();
        dialog.window.getWindowManager().getDefaultDisplay().getMetrics(dm);

        float density = dm.density;
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams params = dialog.window.getAttributes();

        if (dialog.listItemLayout > 0) {
            params.width = screenWidth - dialog.listItemLayout * 2;
        } else if (screenWidth > 240 && screenHeight > 320) {
            params.width = (int) (density * 288.0f);
        } else {
            params.width = screenWidth;
        }
        // Window gravity comes from messageGravity, which setGravity writes.
        params.gravity = dialog.messageGravity;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A positive listItemChoice becomes the bottom margin of parentPanel, but only when that
        // view's layout params support margins; otherwise it is ignored.
        if (dialog.listItemChoice > 0) {
            View parent = dialog.window.findViewById(R.id.parentPanel);
            ViewGroup.LayoutParams p = parent.getLayoutParams();
            if (p instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) p).bottomMargin = dialog.listItemChoice;
                parent.setLayoutParams(p);
            }
        }
        // All width, gravity and height changes are written back here in one call; editing params
        // alone would not change the window.
        dialog.window.setAttributes(params);
        dialog.window.setBackgroundDrawableResource(R.drawable.dialog_trans_piece);

        LinearLayout spacePanel = (LinearLayout) dialog.window.findViewById(R.id.contentPanel);
        // Exactly one of the two scroll containers stays visible. The message view id below
        // follows the same choice.
        if (dialog.hasStackedButtons) {
            (dialog.window.findViewById(R.id.scrollView)).setVisibility(View.GONE);
            (dialog.window.findViewById(R.id.scrollView2)).setVisibility(View.VISIBLE);
        } else {
            (dialog.window.findViewById(R.id.scrollView2)).setVisibility(View.GONE);
            (dialog.window.findViewById(R.id.scrollView)).setVisibility(View.VISIBLE);
        }
        // The controller keeps the visible scroll view, which onKeyDown and onKeyUp also use; the
        // layout listener receives the controller.
        dialog.scrollView = (ScrollView) dialog.window.findViewById(dialog.hasStackedButtons ? R.id.scrollView2 : R.id.scrollView);
        dialog.scrollView.setFocusable(false);
        dialog.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(dialog));

        dialog.horizontalScrollView = (HorizontalScrollView) dialog.window.findViewById(R.id.horizontalScrollView);
        dialog.horizontalScrollView.setFocusable(false);

        // Message text sits in message2 (inside the horizontal scroller) when stacked, otherwise
        // in message.
        dialog.messageView = (TextView) dialog.window.findViewById(dialog.hasStackedButtons ? R.id.message2 : R.id.message);
        if (dialog.messageView != null) {
            // When there is message text, the matching scroll container's background is cleared;
            // when there is none, the message is removed and the content panel either holds the
            // list or is hidden.
            if (dialog.messageText != null) {
                dialog.messageView.setText(dialog.messageText);
                if (dialog.hasStackedButtons) {
                    (dialog.window.findViewById(R.id.horizontalScrollView)).setBackgroundDrawable(null);
                } else {
                    (dialog.window.findViewById(R.id.scrollView)).setBackgroundDrawable(null);
                }
            } else {
                dialog.messageView.setVisibility(View.GONE);
                if (dialog.hasStackedButtons) {
                    // In the stacked case the message sits in the horizontal scroller, which sits
                    // in scrollView2, so both are detached.
                    dialog.horizontalScrollView.removeView(dialog.messageView);
                    dialog.scrollView.removeView(dialog.horizontalScrollView);
                } else {
                    dialog.scrollView.removeView(dialog.messageView);
                }
                // The list takes the scroll container's background and its place in contentPanel.
                // The panel then gets height 0 and weight 1 so it fills the space left after the
                // title and buttons.
                if (dialog.listView != null) {
                    if (dialog.hasStackedButtons) {
                        dialog.listView.setBackgroundDrawable(dialog.horizontalScrollView.getBackground());
                    } else {
                        dialog.listView.setBackgroundDrawable(dialog.scrollView.getBackground());
                    }
                    spacePanel.removeView(dialog.window.findViewById(dialog.hasStackedButtons ? R.id.scrollView2 : R.id.scrollView));
                    spacePanel.addView(dialog.listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    spacePanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
                } else {
                    // With no message and no list the content panel is hidden. The split line goes
                    // too if customPanel is already gone; this check runs before the custom view
                    // step below changes customPanel.
                    spacePanel.setVisibility(View.GONE);
                    if (dialog.window.findViewById(R.id.customPanel).getVisibility() == View.GONE) {
                        dialog.window.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
                    }
                }
            }
        }

        // Bit mask of the visible buttons: 1 positive, 2 negative, 4 neutral
        int emptyCount;
        dialog.positiveButton = (Button) dialog.window.findViewById(R.id.button1);
        dialog.positiveButton.setOnClickListener(dialog.buttonClickListener);
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the button.
        if (TextUtils.isEmpty(dialog.positiveButtonText)) {
            dialog.positiveButton.setVisibility(View.GONE);
            emptyCount = 0;
        } else {
            dialog.positiveButton.setText(dialog.positiveButtonText);
            dialog.positiveButton.setVisibility(View.VISIBLE);
            emptyCount = 1;
        }

        dialog.negativeButton = (Button) dialog.window.findViewById(R.id.button2);
        dialog.negativeButton.setOnClickListener(dialog.buttonClickListener);
        if (TextUtils.isEmpty(dialog.negativeButtonText)) {
            dialog.negativeButton.setVisibility(View.GONE);
        } else {
            dialog.negativeButton.setText(dialog.negativeButtonText);
            dialog.negativeButton.setVisibility(View.VISIBLE);
            // Applies the enabled state that create() stored from the params' showDivider value.
            dialog.setNegativeEnabled(dialog.negativeEnabled);
            emptyCount |= 2;
        }

        dialog.neutralButton = (Button) dialog.window.findViewById(R.id.button3);
        dialog.neutralButton.setOnClickListener(dialog.buttonClickListener);
        if (TextUtils.isEmpty(dialog.neutralButtonText)) {
            dialog.neutralButton.setVisibility(View.GONE);
        } else {
            dialog.neutralButton.setText(dialog.neutralButtonText);
            dialog.neutralButton.setVisibility(View.VISIBLE);
            emptyCount |= 4;
        }

        // Only a single visible button is centered. For example, positive and negative together
        // give 1 | 2 = 3, which matches none of these cases.
        if (emptyCount == 1) {
            dialog.centerButton(dialog.positiveButton);
        } else if (emptyCount == 2) {
            dialog.centerButton(dialog.negativeButton);
        } else if (emptyCount == 4) {
            dialog.centerButton(dialog.neutralButton);
        }

        View buttonPanel = dialog.window.findViewById(R.id.buttonPanel);
        // A mask of 0 means no button text was set, so the whole panel is hidden.
        if (emptyCount == 0) {
            buttonPanel.setVisibility(View.GONE);
        }
        // The controller's contentPanel field is bound to the topPanel view, which holds the
        // title.
        dialog.contentPanel = (LinearLayout) dialog.window.findViewById(R.id.topPanel);
        // Set to 1 when a custom or text title is shown, 0 otherwise; the custom view step below
        // uses it to pick the split line's visibility.
        int titleShown;
        // A custom title view replaces the built-in title template. With neither a custom view nor
        // title text, the whole top panel is hidden.
        if (dialog.customTitleView != null) {
            dialog.contentPanel.addView(dialog.customTitleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            (dialog.window.findViewById(R.id.title_template)).setVisibility(View.GONE);
            titleShown = 1;
        } else if (TextUtils.isEmpty(dialog.titleText)) {
            (dialog.window.findViewById(R.id.title_template)).setVisibility(View.GONE);
            dialog.contentPanel.setVisibility(View.GONE);
            titleShown = 0;
        } else {
            dialog.titleView = (TextView) dialog.window.findViewById(R.id.alertTitle);
            dialog.titleView.setText(dialog.titleText);
            // The controller's message field is shown as a summary under the title. create() fills
            // it from the params' footerText, and it is shown only when title text exists.
            if (!TextUtils.isEmpty(dialog.message)) {
                dialog.summaryView = (TextView) dialog.window.findViewById(R.id.alertTitle2);
                dialog.summaryView.setVisibility(View.VISIBLE);
                dialog.summaryView.setText(dialog.message);
            }
            dialog.footerView = dialog.window.findViewById(R.id.logo1);
            dialog.logoView = dialog.window.findViewById(R.id.logo2);
            // footerView and logoView are looked up just before setAltLayout runs with the stored
            // altLayout value.
            dialog.setAltLayout(dialog.altLayout);
            titleShown = 1;
        }
        if (dialog.customView != null) {
            FrameLayout customPanel = (FrameLayout) dialog.window.findViewById(R.id.customPanel);
            customPanel.setVisibility(View.VISIBLE);
            // The split line between title and custom view is shown only when some title is shown.
            if (titleShown != 0) {
                dialog.window.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.VISIBLE);
            } else {
                dialog.window.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
            }
            if (dialog.transparentBackground) {
                (dialog.window.findViewById(R.id.parentPanel)).setBackgroundColor(dialog.window.getContext().getResources().getColor(android.R.color.transparent));
            }
            LinearLayout custom = (LinearLayout) dialog.window.findViewById(R.id.custom_view);
            // Padding is cleared first, and explicit padding set with viewSpecified is applied
            // after the view is added, so explicit padding wins when both are set.
            if (dialog.titleChanged) {
                custom.setPaddingRelative(0, 0, 0, 0);
            }
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params2.gravity = Gravity.CENTER;
            custom.addView(dialog.customView, params2);
            if (dialog.viewSpecified) {
                custom.setPaddingRelative(dialog.viewPaddingLeft, dialog.viewPaddingTop, dialog.viewPaddingRight, dialog.viewPaddingBottom);
            }
            // With a list present, customPanel gets weight 0, so the list's panel (weight 1) takes
            // the remaining height.
            if (dialog.listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0.0f;
            }
        } else {
            dialog.window.findViewById(R.id.customPanel).setVisibility(View.GONE);
            if (dialog.window.findViewById(R.id.contentPanel).getVisibility() == View.GONE) {
                dialog.window.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
            }
        }
        // showingDialog comes from the params' cancelableOnTouch. It sets 18 dp side and 16 dp
        // bottom padding on both panels and hides the split line, overriding the earlier
        // visibility choices because it runs later.
        if (dialog.showingDialog) {
            int sidePadding = DimenUtils.dp2px(18.0f);
            int bottomPadding = DimenUtils.dp2px(16.0f);
            (dialog.window.findViewById(R.id.custom_view)).setPaddingRelative(sidePadding, 0, sidePadding, bottomPadding);
            (dialog.window.findViewById(R.id.contentPanel)).setPaddingRelative(sidePadding, 0, sidePadding, bottomPadding);
            (dialog.window.findViewById(R.id.centerPanel_dotted_split_line_color)).setVisibility(View.GONE);
        }
        // The adapter is attached only here, after the list is in the layout. A checkedItem of 0
        // or more is checked and scrolled into view; a negative value checks nothing.
        if (dialog.listView != null && dialog.adapter != null) {
            dialog.listView.setAdapter(dialog.adapter);
            if (dialog.checkedItem >= 0) {
                dialog.listView.setItemChecked(dialog.checkedItem, true);
                dialog.listView.setSelection(dialog.checkedItem);
            }
        }
        // create() sets shouldCenterButtons for multi-choice lists, which always hides the split
        // line.
        if (dialog.shouldCenterButtons) {
            dialog.window.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
        }
        if (dialog.window != null) {
            // The layout stays left-to-right in right-to-left locales.
            dialog.window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scroll view gets the key first, so a key it handles (for example, an arrow that
        // scrolls) never reaches the default dialog handling.
        if ((this.controller.scrollView == null || !this.controller.scrollView.executeKeyEvent(event)) ? false : true) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((this.controller.scrollView == null || !this.controller.scrollView.executeKeyEvent(event)) ? false : true) {
            return true;
        }
        // Key-up events that arrive while the dialog is not showing are consumed rather than
        // passed on.
        if (isShowing()) {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * Side margin in pixels; onCreate subtracts it twice from the screen width. It has an effect
     * only before the dialog is created.
     */
    public void setListItemLayout(int leftRight) {
        this.controller.listItemLayout = leftRight;
    }

    /**
     * Read only in onCreate, so calling it after creation does not move the window.
     */
    public void setGravity(int gravity) {
        this.controller.messageGravity = gravity;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Updates both the window title and the controller's own title text.
        super.setTitle(title);
        this.controller.setTitle(title);
    }

    @Override
    public void show() {
        // Runs after the window is shown. The offset applies only when customCentered is set and
        // the context is an Activity with a readable display height.
        super.show();
        MyAlertController dialog = this.controller;
        if (dialog.customCentered) {
            int screenHeight = 0;
            Context context = dialog.context;
            if (context instanceof Activity) {
                WindowManager manager = ((Activity) context).getWindowManager();
                if (manager != null) {
                    Display display = manager.getDefaultDisplay();
                    if (display != null) {
                        screenHeight = display.getHeight();
                    }
                }
                if (screenHeight > 0 && dialog.dialogInterface != null && (dialog.dialogInterface instanceof Dialog)) {
                    Window window = ((Dialog) dialog.dialogInterface).getWindow();
                    // Hands six tenths of the screen height and the window to the handler
                    int yPos = (screenHeight * 6) / 10;
                    Handler h = new WindowOffsetHandler(dialog);
                    h.sendMessage(h.obtainMessage(0, yPos, 0, window));
                }
            }
        }
    }

    /**
     * Collects settings in AlertParams; nothing reaches a dialog until create() copies them into a
     * new controller.
     */
    public static class Builder {
        public final MyAlertController.AlertParams params;
        public int themeResId;

        public Builder(Context context) {
            // The one-argument constructor uses the AliDialog style as the theme.
            this(context, R.style.AliDialog);
        }

        public Builder(Context context, int themeResId2) {
            this.params = new MyAlertController.AlertParams(context);
            this.themeResId = themeResId2;
        }

        /**
         * Stored in title, which create() passes to the controller's setTitle.
         */
        public Builder setTitle(int titleId) {
            MyAlertController.AlertParams alertParams = this.params;
            // Resolves the resource text at once, through the params' context.
            alertParams.title = alertParams.context.getText(titleId);
            return this;
        }

        /**
         * Stored in message, which create() passes to the controller's setMessageText.
         */
        public Builder setMessage(int messageId) {
            MyAlertController.AlertParams alertParams = this.params;
            alertParams.message = alertParams.context.getText(messageId);
            return this;
        }

        /**
         * Stored in positiveButtonText and positiveButtonListener, which create() turns into button -1.
         */
        public Builder setPositiveButton(int textId, OnClickListener listener) {
            MyAlertController.AlertParams alertParams = this.params;
            alertParams.positiveButtonText = alertParams.context.getText(textId);
            // The listener is stored with the text; create() passes both to the controller's
            // setButton for code -1.
            this.params.positiveButtonListener = listener;
            return this;
        }

        /**
         * Stored in negativeButtonText and negativeButtonListener, which create() turns into button -2.
         */
        public Builder setNegativeButton(int textId, OnClickListener listener) {
            MyAlertController.AlertParams alertParams = this.params;
            alertParams.negativeButtonText = alertParams.context.getText(textId);
            this.params.negativeButtonListener = listener;
            return this;
        }

        /**
         * Replaces any message set from a resource id; only the last call counts.
         */
        public Builder setMessage(CharSequence message) {
            this.params.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            MyAlertController.AlertParams alertParams = this.params;
            alertParams.positiveButtonText = text;
            alertParams.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            MyAlertController.AlertParams alertParams = this.params;
            alertParams.negativeButtonText = text;
            alertParams.negativeButtonListener = listener;
            return this;
        }

        /**
         * Params and controller fields do not always share names. For example, footerText feeds
         * message, dismissOnBack feeds positiveDismiss, and stackedButtons feeds
         * hasStackedButtons. Check both sides when adding a setting.
         */
        public MyAlertDialog create() {
            MyAlertDialog dialog = new MyAlertDialog(this.params.context, this.themeResId);
            MyAlertController.AlertParams p = this.params;
            MyAlertController dialog2 = MyAlertDialog.getController(dialog);
            // A custom title view replaces the text title, summary and alternate layout entirely.
            if (p.customTitleView != null) {
                dialog2.customTitleView = p.customTitleView;
            } else {
                if (p.title != null) {
                    dialog2.setTitle(p.title);
                }
                if (p.footerText != null) {
                    dialog2.message = p.footerText;
                    // Changes a view directly only if summaryView is already assigned; otherwise
                    // onCreate shows the stored message as the summary.
                    if (dialog2.summaryView != null) {
                        dialog2.summaryView.setVisibility(View.VISIBLE);
                        dialog2.summaryView.setText(p.footerText);
                    }
                }
                dialog2.setAltLayout(p.altLayout);
            }
            // showingDialog controls the extra padding step in onCreate.
            dialog2.showingDialog = p.cancelableOnTouch;
            dialog2.setNegativeEnabled(p.showDivider);
            if (p.message != null) {
                dialog2.setMessageText(p.message);
            }
            if (p.isMultiChoice) {
                dialog2.shouldCenterButtons = true;
            }
            // Buttons are registered with the same -1, -2, -3 codes that getButton uses.
            if (p.positiveButtonText != null) {
                dialog2.setButton(-1, p.positiveButtonText, p.positiveButtonListener, null);
                dialog2.positiveDismiss = p.dismissOnBack;
            }
            if (p.negativeButtonText != null) {
                dialog2.setButton(-2, p.negativeButtonText, p.negativeButtonListener, null);
                dialog2.negativeDismiss = p.dismissOnNegative;
            }
            if (p.neutralButtonText != null) {
                dialog2.setButton(-3, p.neutralButtonText, p.neutralButtonListener, null);
                dialog2.neutralDismiss = p.scrollable;
            }
            // A single-choice list sets forceTitleLayout on the controller.
            if (p.isSingleChoice) {
                dialog2.forceTitleLayout = true;
            }
            // For the multi-choice case (isMultiChoice) the cursor wins over items. Otherwise the
            // order is cursor, then adapter, then items. hasItemsLayout only picks the row layout
            // for the built-in adapters.
            if (p.items != null || p.cursor != null || p.adapter != null) {
                // The list is inflated with no parent and is placed in the layout by onCreate.
                final MyAlertController.RecycleListView listView = (MyAlertController.RecycleListView) p.inflater.inflate(R.layout.select_dialog, null);
                ListAdapter adapter;
                if (p.isMultiChoice) {
                    if (p.cursor == null) {
                        adapter = new MultiChoiceAdapter(p, p.context, R.layout.select_dialog_multichoice, R.id.text1, p.items, listView);
                    } else {
                        adapter = new MultiChoiceCursorAdapter(p, p.context, p.cursor, listView);
                    }
                } else {
                    int layout = p.hasItemsLayout ? R.layout.select_dialog_singlechoice : R.layout.select_dialog_item;
                    if (p.cursor != null) {
                        adapter = new SimpleCursorAdapter(p.context, layout, p.cursor, new String[]{p.labelColumn}, new int[]{R.id.text1});
                    } else if (p.adapter != null) {
                        adapter = p.adapter;
                    } else {
                        adapter = new ArrayAdapter<>(p.context, layout, R.id.text1, p.items);
                    }
                }
                // Adapter and checked index are only stored here; onCreate binds them to the list.
                dialog2.adapter = adapter;
                dialog2.checkedItem = p.checkedIndex;
                // A plain item-click listener takes precedence, and a multi-choice listener is
                // installed only when none is set.
                if (p.itemClickListener != null) {
                    listView.setOnItemClickListener(new ListItemClickListener(p, dialog2));
                } else if (p.multiChoiceListener != null) {
                    listView.setOnItemClickListener(new CheckableItemClickListener(p, listView, dialog2));
                }
                if (p.itemSelectedListener != null) {
                    listView.setOnItemSelectedListener(p.itemSelectedListener);
                }
                // hasItemsLayout wins when both flags are set.
                if (p.hasItemsLayout) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                } else if (p.isMultiChoice) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                }
                // The params' centerMessage value is copied onto the list's recycleEnabled.
                listView.recycleEnabled = p.centerMessage;
                dialog2.listView = listView;
            }
            // fullScreen picks setViewWithPadding with the four extra ids; the plain setView
            // overloads clear it.
            if (p.contentView != null) {
                if (p.fullScreen) {
                    dialog2.setViewWithPadding(p.contentView, p.iconAttrId, p.iconId, p.titleId, p.messageId);
                } else {
                    dialog2.setView(p.contentView);
                }
                // noViewPadding sets titleChanged, which makes onCreate clear the custom view's
                // padding.
                dialog2.titleChanged = p.noViewPadding;
            }
            // centerMessage is only ever cleared here, never set, so the controller's own value
            // survives when shouldCenterButtons is true.
            if (!p.shouldCenterButtons) {
                dialog2.centerMessage = false;
            }
            // The params' hasStackedButtons (set by setView with a flag) controls the transparent
            // background. stackedButtons picks the scroll container layout in onCreate.
            dialog2.transparentBackground = p.hasStackedButtons;
            dialog2.hasStackedButtons = p.stackedButtons;
            dialog2.customCentered = p.customCentered;
            // The params' isValid flag decides whether back or outside touches can cancel.
            dialog.setCancelable(this.params.isValid);
            dialog.setOnCancelListener(this.params.onCancelListener);
            if (this.params.onKeyListener != null) {
                dialog.setOnKeyListener(this.params.onKeyListener);
            }
            return dialog;
        }

        public Builder setView(View view) {
            this.params.contentView = view;
            this.params.fullScreen = false;
            return this;
        }

        /**
         * Turns on fullScreen so create() uses setViewWithPadding with these four ids.
         */
        public Builder setView(View view, int iconAttrId, int iconId, int titleId, int messageId) {
            MyAlertController.AlertParams alertParams = this.params;
            alertParams.contentView = view;
            alertParams.fullScreen = true;
            alertParams.iconAttrId = iconAttrId;
            alertParams.iconId = iconId;
            alertParams.titleId = titleId;
            alertParams.messageId = messageId;
            return this;
        }

        /**
         * The flag is stored as hasStackedButtons, which create() passes on as the controller's
         * transparentBackground.
         */
        public Builder setView(View view, boolean hasStackedButtons) {
            MyAlertController.AlertParams alertParams = this.params;
            alertParams.contentView = view;
            alertParams.fullScreen = false;
            alertParams.hasStackedButtons = hasStackedButtons;
            return this;
        }

        /**
         * Creates, applies outside-touch cancelling, then shows, so onCreate and the show() offset
         * both run before this returns.
         */
        public MyAlertDialog createAndShow(boolean setCanceledOnTouchOutside) {
            MyAlertDialog d = create();
            d.setCanceledOnTouchOutside(setCanceledOnTouchOutside);
            d.show();
            return d;
        }
    }
}
