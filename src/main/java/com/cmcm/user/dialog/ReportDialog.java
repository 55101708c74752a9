/*
 * Shows a bottom sheet of report reasons. The mFrom value picks which array of string resources
 * becomes the rows. onCreate inflates the layout, sets up the cancel and "other" views and the
 * window, adds the rows, and then logs a live result. Tapping a row logs a tracer event with the
 * numeric code from getReportTypeCode, passes the row's displayed text to the callback with result
 * 1, and dismisses. "Other" dismisses and opens a ReportInputDialog that shares the same callback,
 * for free-text reports. Cancel only logs and dismisses.
 */
package com.cmcm.user.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.kinfoc.base.InfocUtil;
import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.DialogSdkUtil;
import com.live.security.util.MemoryDialog;

public class ReportDialog extends MemoryDialog {
    /**
     * Each array holds string resource ids in row order; the same id can appear in several arrays,
     * for example item_4 in the host, default and media sets.
     */
    public static final int[] hostReportItems = {
                R.string.report_dialog_item_23
            , R.string.report_dialog_item_2
            , R.string.report_dialog_item_24
            , R.string.report_dialog_item_4
            , R.string.report_dialog_item_5
            , R.string.report_dialog_item_6
            , R.string.report_dialog_item_7
            , R.string.report_dialog_item_8
    };
    public static final int[] defaultReportItems = {
                R.string.report_dialog_item_1
            , R.string.report_dialog_item_10
            , R.string.report_dialog_item_11
            , R.string.report_dialog_item_12
            , R.string.report_dialog_item_13
            , R.string.report_dialog_item_14
            , R.string.report_dialog_item_4
    };
    public static final int[] userReportItems = {
            R.string.report_dialog_item_14
            , R.string.report_dialog_item_15
            , R.string.report_dialog_item_16
    };

    public static final int[] kingdomReportItems = {
            R.string.report_dialog_item_17
            , R.string.report_dialog_item_18
            , R.string.report_dialog_item_19
            , R.string.report_dialog_item_20
    };

    /**
     * Same four reasons as kingdomReportItems, but using the _kingdom string variants.
     */
    public static final int[] kingdomReportItemsAlt = {
            R.string.report_dialog_item_17_kingdom
            , R.string.report_dialog_item_18_kingdom
            , R.string.report_dialog_item_19_kingdom
            , R.string.report_dialog_item_20_kingdom
    };

    /**
     * The first three entries of kingdomReportItems; shortKingdomReportItems relates to
     * kingdomReportItemsAlt in the same way.
     */
    public static final int[] shortReportItems = {
            R.string.report_dialog_item_17
            , R.string.report_dialog_item_18
            , R.string.report_dialog_item_19
    };

    public static final int[] shortKingdomReportItems = {
            R.string.report_dialog_item_17_kingdom
            , R.string.report_dialog_item_18_kingdom
            , R.string.report_dialog_item_19_kingdom
    };

    public static final int[] mediaReportItems = {
            R.string.report_dialog_item_1
            , R.string.report_dialog_item_2
            , R.string.report_dialog_item_3
            , R.string.report_dialog_item_4
            , R.string.report_dialog_item_6
            , R.string.report_dialog_item_7
            , R.string.report_dialog_item_8
    };

    /**
     * Used only for DIALOG_TYPE_5, where populateItems also hides the "other" view.
     */
    public static final int[] otherReportItems = {
            R.string.report_dialog_item_21
    };

    public Context mContext;
    public LinearLayout contentLayout;
    public View cancelView;
    public View otherView;
    /**
     * Selects the item set in populateItems and is sent as "kid" with every tracer event and as
     * the first argument of each InfocUtil.reportLiveResult call.
     */
    public int mFrom = 0;
    /**
     * Created on the first showInputDialog call; nothing in this class sets it back to null.
     */
    public ReportInputDialog inputDialog;
    /**
     * Consulted only when mFrom is DIALOG_TYPE_2, where true picks hostReportItems over
     * defaultReportItems.
     */
    public boolean isAlternate;

    /**
     * Receives onResult(1, text) from a tapped row, and is also passed to the input dialog so that
     * free text reaches the same receiver.
     */
    public AsyncActionCallback mCallback;

    public ReportDialog(@NonNull Context context, int from, boolean isAlternate, AsyncActionCallback callback) {
        super(context, R.style.ContactDialog);
        mContext = context;
        mFrom = from;
        this.isAlternate = isAlternate;
        mCallback = callback;
    }

    public static ReportDialog create(Context context, int from, boolean isAlternate, AsyncActionCallback callback) {
        return new ReportDialog(context, from, isAlternate, callback);
    }

    /**
     * Because inputDialog is never cleared here, only the first call creates and shows a dialog,
     * and later calls return at once.
     */
    public final void showInputDialog() {
        if (inputDialog != null) {
            return;
        }
        inputDialog = new ReportInputDialog(mContext, mCallback);
        inputDialog.show();
    }

    /**
     * Maps a reason's string id to the numeric click code logged by the tracer. Any id not in the
     * chain, such as items 17 to 24 or the _kingdom variants, falls through to 0, the same code as
     * report_cancel. For example, item_4 gives 6 and item_17 gives 0.
     */
    public final int getReportTypeCode(@StringRes int text) {
        int reportType = 0;

        if (text == R.string.report_cancel) {
            reportType = 0;
        } else if (text == R.string.report_dialog_item_1) {
            reportType = 2;
        } else if (text == R.string.report_dialog_item_2) {
            reportType = 4;
        } else if (text == R.string.report_dialog_item_3) {
            reportType = 9;
        } else if (text == R.string.report_dialog_item_4) {
            reportType = 6;
        } else if (text == R.string.report_dialog_item_5) {
            reportType = 10;
        } else if (text == R.string.report_dialog_item_6) {
            reportType = 8;
        } else if (text == R.string.report_dialog_item_7) {
            reportType = 11;
        } else if (text == R.string.report_dialog_item_8) {
            reportType = 12;
        } else if (text == R.string.report_dialog_item_9) {
            reportType = 13;
        } else if (text == R.string.report_dialog_item_10) {
            reportType = 14;
        } else if (text == R.string.report_dialog_item_11) {
            reportType = 15;
        } else if (text == R.string.report_dialog_item_12) {
            reportType = 16;
        } else if (text == R.string.report_dialog_item_13) {
            reportType = 17;
        } else if (text == R.string.report_dialog_item_14) {
            reportType = 19;
        } else if (text == R.string.report_dialog_item_15) {
            reportType = 20;
        } else if (text == R.string.report_dialog_item_16) {
            reportType = 21;
        }

        return reportType;
    }

    /**
     * The first loop stops at length - 1, so it compares text with the localized strings of items
     * 17, 18 and 19 only, not item 20; the second loop checks every short kingdom string. text
     * must be non-null because equals is called on it.
     */
    public static boolean isReportItemText(String text) {
        for (int i = 0; i < kingdomReportItems.length - 1; i++) {
            if (text.equals(ApplicationDelegate.getApplication().getResources().getString(kingdomReportItems[i]))) {
                return true;
            }
        }
        for (int i = 0; i < shortKingdomReportItems.length; i++) {
            if (text.equals(ApplicationDelegate.getApplication().getResources().getString(shortKingdomReportItems[i]))) {
                return true;
            }
        }
        return false;
    }

    /**
     * DIALOG_TYPE_2 chooses between the host and default sets by isAlternate, and any unmatched
     * mFrom falls back to defaultReportItems. This runs after initView, so otherView is already
     * set when type 5 hides it.
     */
    public final void populateItems() {
        if (mFrom == DialogSdkUtil.DIALOG_TYPE_2) {
            if (isAlternate) {
                addItems(hostReportItems);
            } else {
                addItems(defaultReportItems);
            }
        } else if (mFrom == DialogSdkUtil.DIALOG_TYPE_1) {
            addItems(userReportItems);
        } else if (mFrom == DialogSdkUtil.DIALOG_TYPE_4) {
            addItems(kingdomReportItems);
        } else if (mFrom == DialogSdkUtil.DIALOG_TYPE_8) {
            addItems(kingdomReportItemsAlt);
        } else if(mFrom == DialogSdkUtil.DIALOG_TYPE_5) {
            addItems(otherReportItems);
            if (otherView != null) {
                otherView.setVisibility(View.GONE);
            }
        } else if (mFrom == DialogSdkUtil.DIALOG_TYPE_6) {
            addItems(mediaReportItems);
        } else if (mFrom == DialogSdkUtil.DIALOG_TYPE_7) {
            addItems(shortReportItems);
        } else if (mFrom == DialogSdkUtil.DIALOG_TYPE_9) {
            addItems(shortKingdomReportItems);
        } else {
            addItems(defaultReportItems);
        }
    }

    /**
     * Wires cancel and "other", makes the dialog cancelable by back key and outside touch, and
     * docks the window to the bottom at full width with height wrapping the rows.
     */
    public final void initView() {
        contentLayout = findViewById(R.id.content_layout);
        cancelView = findViewById(R.id.cancel_tv);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel is logged with Click 0, the same code getReportTypeCode gives for
                // report_cancel.
                new BaseTracerImpl("kewl_report_cl").put("kid", mFrom).put("Click", 0).report();

                InfocUtil.reportLiveResult(mFrom, 2, 1);
            }
        });

        otherView = findViewById(R.id.other_tv);
        otherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input dialog is built on mContext rather than on this dialog, so it can
                // still show after this dialog is dismissed.
                dismiss();
                showInputDialog();
                new BaseTracerImpl("kewl_report_cl").put("kid", mFrom).put("Click", 13).report();
            }
        });

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_report);

        // initView must run before populateItems, because addItems appends to contentLayout and
        // the type 5 branch uses otherView.
        initView();
        populateItems();

        InfocUtil.reportLiveResult(mFrom, 1, 0);
    }

    /**
     * Appends a 1 dp grey line across the full width; addItems calls it after every row, including
     * the last.
     */
    public final void addDivider() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(1.0F));

        TextView divider = new TextView(mContext);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.parseColor("#E0E0E0"));

        contentLayout.addView(divider);
    }

    /**
     * A null array adds nothing. Every row shares one 48 dp LayoutParams object, and its click
     * code is worked out once while the row is built and captured in fgc.
     */
    public final void addItems(int[] items) {
        if (items == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(48.0F));

        for (int i = 0; i < items.length; i++) {
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setText(items[i]);
            textView.setTextColor(Color.parseColor("#FF333333"));
            textView.setTextSize(16);
            textView.setBackgroundResource(R.drawable.bg_login_signup);
            final int fgc = getReportTypeCode(items[i]);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BaseTracerImpl("kewl_report_cl").put("kid", mFrom).put("Click", fgc).report();
                    if (mCallback != null) {
                        // The callback gets the row's displayed, localized text, not the resource
                        // id or the numeric code.
                        mCallback.onResult(1, textView.getText().toString());
                    }
                    dismiss();
                }
            });
            contentLayout.addView(textView);
            addDivider();
        }
    }
}
