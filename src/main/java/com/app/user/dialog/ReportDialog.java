/*
 * Presents a bottom sheet of report reasons, and the list depends on where the report was opened
 * from. onCreate inflates the layout and calls initView, which wires the cancel and "other" rows
 * and anchors the window to the bottom. It then calls initData to fill in the reasons and calls
 * EventReporter.reportShResult. Tapping a reason sends a kewl_report_cl event with that reason's
 * numeric code, passes its text to the ResultCallback, and closes the sheet. "Other" closes the
 * sheet and opens a ReportInputDialog; cancel only logs and closes.
 */
package com.app.user.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.app.livesdk.R;

import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.EventReporter;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.dialog.ManagedDialog;

public class ReportDialog extends ManagedDialog {

    public Context context;

    public LinearLayout contentLayout;

    public View cancelView;

    public View otherView;

    /**
     * Compared against the DialogSdkUtil FROM_ constants to pick the reason list, and logged as
     * kid in every click event.
     */
    public int from;

    /**
     * Read only for the anchor dialog source, where true selects ANCHOR_DIALOG_ITEMS_EXTENDED.
     */
    public boolean flag;

    /**
     * Receives result code 1 and the tapped reason's text, and is also handed to the input dialog.
     * When it is null, taps only log and close.
     */
    public ResultCallback resultCallback;

    //直播间
    public static final int[] ANCHOR_DIALOG_ITEMS_EXTENDED = new int[] {
            R.string.report_dialog_item_23,
            R.string.report_dialog_item_2,
            R.string.report_dialog_item_24,
            R.string.report_dialog_item_4,
            R.string.report_dialog_item_5,
            R.string.report_dialog_item_6,
            R.string.report_dialog_item_7,
            R.string.report_dialog_item_8
    };

    /**
     * Also the fallback list for any source that initData does not match.
     */
    public static final int[] ANCHOR_DIALOG_ITEMS = new int[] {
            R.string.report_dialog_item_1,
            R.string.report_dialog_item_10,
            R.string.report_dialog_item_11,
            R.string.report_dialog_item_12,
            R.string.report_dialog_item_13,
            R.string.report_dialog_item_14,
            R.string.report_dialog_item_4,
    };

    //主播
    public static final int[] ANCHOR_ITEMS = new int[] {
            R.string.report_dialog_item_14,
            R.string.report_dialog_item_15,
            R.string.report_dialog_item_16
    };

    //fam
    public static final int[] FAM_ITEMS = new int[] {
            R.string.report_dialog_item_17,
            R.string.report_dialog_item_18,
            R.string.report_dialog_item_19,
            R.string.report_dialog_item_20
    };

    //kingdom
    public static final int[] KINGDOM_ITEMS = new int[] {
            R.string.report_dialog_item_17_kingdom,
            R.string.report_dialog_item_18_kingdom,
            R.string.report_dialog_item_19_kingdom,
            R.string.report_dialog_item_20_kingdom
    };

    /**
     * FAM_ITEMS without its last entry; OUT_KINGDOM_ITEMS likewise drops the last entry of
     * KINGDOM_ITEMS.
     */
    public static final int[] OUT_FAM_ITEMS = new int[] {
            R.string.report_dialog_item_17,
            R.string.report_dialog_item_18,
            R.string.report_dialog_item_19
    };

    public static final int[] OUT_KINGDOM_ITEMS = new int[] {
            R.string.report_dialog_item_17_kingdom,
            R.string.report_dialog_item_18_kingdom,
            R.string.report_dialog_item_19_kingdom,
    };

    public static final int[] INS_IMAGE_ITEMS = new int[] {
            R.string.report_dialog_item_1,
            R.string.report_dialog_item_2,
            R.string.report_dialog_item_3,
            R.string.report_dialog_item_4,
            R.string.report_dialog_item_6,
            R.string.report_dialog_item_7,
            R.string.report_dialog_item_8
    };

    public static final int[] INS_VIDEO_ITEMS = new int[] {R.string.report_dialog_item_21};

    /**
     * Set on the first tap of the other row, and checked so that a second input dialog is not
     * opened.
     */
    public ReportInputDialog inputDialog = null;

    public ReportDialog(@NonNull Context context, int from, boolean flag, ResultCallback resultCallback) {
        super(context, R.style.ContactDialog);
        this.context = context;
        this.from = from;
        this.flag = flag;
        this.resultCallback = resultCallback;
    }

    public static ReportDialog create(Context context, int from, boolean flag, ResultCallback resultCallback) {
        return new ReportDialog(context, from, flag, resultCallback);
    }

    /**
     * initView must run first, because addItems appends to contentLayout and the video case hides
     * otherView, which initView looks up. Each call adds exactly one list, so calling it twice
     * would add the rows twice.
     */
    public final void initData() {

        if(from == DialogSdkUtil.FROM_ANCHOR_DIALOG) {
            addItems(flag ? ANCHOR_DIALOG_ITEMS_EXTENDED : ANCHOR_DIALOG_ITEMS);
        } else if(from == DialogSdkUtil.FROM_ANCHOR) {
            addItems(ANCHOR_ITEMS);
        } else if(from == DialogSdkUtil.FROM_FAM) {
            addItems(FAM_ITEMS);
        } else if(from == DialogSdkUtil.FROM_KINGDOM) {
            addItems(KINGDOM_ITEMS);
        } else if(from == DialogSdkUtil.FROM_INS_VIDEO) {
            // Video reports get a single fixed reason, and the other row is hidden.
            addItems(INS_VIDEO_ITEMS);
            if(otherView != null) {
                otherView.setVisibility(View.GONE);
            }
        } else if(from == DialogSdkUtil.FROM_INS_IMAGE) {
            addItems(INS_IMAGE_ITEMS);
        }  else if(from == DialogSdkUtil.FROM_OUT_FAM) {
            addItems(OUT_FAM_ITEMS);
        }  else if(from == DialogSdkUtil.FROM_OUT_KINGDOM) {
            addItems(OUT_KINGDOM_ITEMS);
        } else {
            addItems(ANCHOR_DIALOG_ITEMS);
        }

    }

    public final void initView() {

        contentLayout = findViewById(R.id.content_layout);

        cancelView = findViewById(R.id.cancel_tv);
        // Cancel logs Click 0, the same code getReportCode gives for report_cancel, and calls
        // reportShResult with (from, 2, 1). The result callback is not called.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                EventBuilder builder = new ClientEvent("kewl_report_cl");
                builder.put("kid", from);
                builder.put("Click", 0);
                builder.send();
                EventReporter.reportShResult(from, 2, 1);
            }
        });

        otherView = findViewById(R.id.other_tv);
        // The sheet is dismissed before the input dialog opens, so the input dialog takes its
        // place on screen. This path logs Click 13.
        otherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                openInputDialog();
                EventBuilder builder = new ClientEvent("kewl_report_cl");
                builder.put("kid", from);
                builder.put("Click", 13);
                builder.send();
            }
        });

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // Full width, content height, zero offsets and bottom gravity keep the sheet flush
            // against the bottom edge of the screen.
            WindowManager.LayoutParams wlParams = window.getAttributes();
            wlParams.x = 0;
            wlParams.y = 0;
            wlParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlParams);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public final void addDivider() {
        // Full width, and the divider is 1dp tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(1));
        TextView divider =new TextView(context);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.parseColor("#E0E0E0"));
        contentLayout.addView(divider);
    }

    /**
     * Maps a reason's string resource to the numeric code logged as Click. Any resource not
     * listed, including the fam, kingdom, video, 23 and 24 strings, falls through to 0, which is
     * also the cancel code. For example, report_dialog_item_4 gives 6 and report_dialog_item_14
     * gives 19.
     */
    public final int getReportCode(@StringRes int resId) {
        int id = 0;
        if(resId == R.string.report_cancel) {
            id = 0;
        } else if(resId == R.string.report_dialog_item_1) {
            id = 2;
        } else if(resId == R.string.report_dialog_item_2) {
            id = 4;
        } else if(resId == R.string.report_dialog_item_3) {
            id = 9;
        } else if(resId == R.string.report_dialog_item_4) {
            id = 6;
        } else if(resId == R.string.report_dialog_item_5) {
            id = 10;
        } else if(resId == R.string.report_dialog_item_6) {
            id = 8;
        } else if(resId == R.string.report_dialog_item_7) {
            id = 11;
        } else if(resId == R.string.report_dialog_item_8) {
            id = 12;
        } else if(resId == R.string.report_dialog_item_9) {
            id = 13;
        } else if(resId == R.string.report_dialog_item_10) {
            id = 14;
        } else if(resId == R.string.report_dialog_item_11) {
            id = 15;
        } else if(resId == R.string.report_dialog_item_12) {
            id = 16;
        } else if(resId == R.string.report_dialog_item_13) {
            id = 17;
        } else if(resId == R.string.report_dialog_item_14) {
            id = 19;
        } else if(resId == R.string.report_dialog_item_15) {
            id = 20;
        } else if(resId == R.string.report_dialog_item_16) {
            id = 21;
        }
        return id;
    }

    /**
     * Each reason becomes a centered, full-width TextView 48dp tall, followed by a divider, so the
     * list ends with a divider too. All rows share one LayoutParams instance. A row's code is
     * computed once, when the row is built; a null array adds nothing.
     */
    public final void addItems(int[] items) {
        if(items == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48));
        for(int i = 0; i < items.length; i ++) {
            final TextView itemView =new TextView(context);
            itemView.setLayoutParams(params);
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(items[i]);
            itemView.setTextColor(Color.parseColor("#FF333333"));
            itemView.setTextSize(16);
            itemView.setBackgroundResource(R.drawable.bg_login_signup);
            final int code = getReportCode(items[i]);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBuilder builder = new ClientEvent("kewl_report_cl");
                    builder.put("kid", from);
                    builder.put("Click", code);
                    builder.send();
                    if(resultCallback != null) {
                        resultCallback.onResult(1, itemView.getText().toString());
                    }
                    dismiss();
                }
            });
            contentLayout.addView(itemView);
            addDivider();
        }
    }

    /**
     * Returns early once inputDialog is set, so repeated taps cannot stack input dialogs.
     */
    public final void openInputDialog() {
        if(inputDialog != null) {
            return;
        }

        inputDialog = new ReportInputDialog(context, resultCallback);
        inputDialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView. initView runs before
        // initData so that contentLayout exists when the rows are added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_report);
        initView();
        initData();
        // Called once per onCreate with (from, 1, 0), before the user picks anything.
        EventReporter.reportShResult(from, 1, 0);
    }
}
