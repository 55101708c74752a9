/*
 * Shows a full-width dialog anchored at the top, with three rows (all, male, female) for choosing
 * a gender filter, and reports the choice to a GenderSelectListener. onCreate inflates the layout,
 * then initView binds the views, wires clicks and cancel, sizes the window and marks the starting
 * gender as selected. A row click marks that row, notifies the listener and dismisses the dialog.
 * Cancelling by back or an outside touch calls onCancel instead. genderToCode converts a GENDER to
 * a string code.
 */
package com.cmcm.user;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmcm.livesdk.R;
import com.live.security.util.MemoryDialog;

public class GenderSelectDialog extends MemoryDialog implements View.OnClickListener {

    public GenderSelectListener listener;
    public LinearLayout allLayout;
    public LinearLayout maleLayout;
    public LinearLayout femaleLayout;
    public TextView allText;
    public TextView maleText;
    public TextView femaleText;
    public ImageView maleIcon;
    public ImageView femaleIcon;
    /**
     * Applied in initView only when non-empty, so it must be set before the dialog is created to
     * change the all-row label.
     */
    public String allLabelText;

    public GENDER gender = GENDER.ALL;

    /**
     * Uses the GenderSelectDialog theme. The gender given here is the one highlighted when the
     * views are first bound.
     */
    public GenderSelectDialog(@NonNull Context context, GENDER gender) {
        this(context, R.style.GenderSelectDialog);
        this.gender = gender;
    }

    public GenderSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView because it looks up views in this layout; the view
        // fields stay null until then.
        setContentView(R.layout.dialog_select_gender);
        initView();
    }

    public final void refreshSelection() {
        applySelection(gender);
    }

    /**
     * Needs the view fields set by initView. A null target leaves the current marks unchanged.
     * Each case marks one row's layout, text and icon as selected and clears the others; the all
     * row has no icon.
     */
    public final void applySelection(GENDER target) {
        if (target == null) return;
        switch (target) {
            case ALL:
                allLayout.setSelected(true);
                maleLayout.setSelected(false);
                femaleLayout.setSelected(false);
                allText.setSelected(true);
                maleText.setSelected(false);
                femaleText.setSelected(false);
                maleIcon.setSelected(false);
                femaleIcon.setSelected(false);
                break;
            case MALE:
                allLayout.setSelected(false);
                maleLayout.setSelected(true);
                femaleLayout.setSelected(false);
                allText.setSelected(false);
                maleText.setSelected(true);
                femaleText.setSelected(false);
                maleIcon.setSelected(true);
                femaleIcon.setSelected(false);
                break;
            case FEMALE:
                allLayout.setSelected(false);
                maleLayout.setSelected(false);
                femaleLayout.setSelected(true);
                allText.setSelected(false);
                maleText.setSelected(false);
                femaleText.setSelected(true);
                maleIcon.setSelected(false);
                femaleIcon.setSelected(true);
                break;
        }
    }

    public final void initView() {
        allLayout = (LinearLayout) findViewById(R.id.layout_gender_all);
        allLayout.setOnClickListener(this);
        maleLayout = (LinearLayout) findViewById(R.id.layout_gender_male);
        maleLayout.setOnClickListener(this);
        femaleLayout = (LinearLayout) findViewById(R.id.layout_gender_female);
        femaleLayout.setOnClickListener(this);
        allText = (TextView) findViewById(R.id.tv_gender_all);
        maleText = (TextView) findViewById(R.id.tv_gender_male);
        femaleText = (TextView) findViewById(R.id.tv_gender_female);
        maleIcon = (ImageView) findViewById(R.id.icon_gender_male);
        femaleIcon = (ImageView) findViewById(R.id.icon_gender_female);
        if (!TextUtils.isEmpty(allLabelText)) {
            allText.setText(allLabelText);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Cancel fires on back or an outside touch, not on the dismiss() calls in onClick. So a
        // row click reports only onGenderSelected.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (GenderSelectDialog.this.listener != null) {
                    GenderSelectDialog.this.listener.onCancel();
                }
            }
        });

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);

            // Animation
            window.setWindowAnimations(R.style.match_gender_dialog_anim);
            // The width matches the parent, so with top gravity the dialog spans the top of the
            // screen.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // Runs last, so the views looked up above exist when the stored gender is marked.
        refreshSelection();
    }

    @Override
    public void onClick(View v) {
        // The listener is told before dismiss(), and clicks on any other view do nothing. The
        // gender field is not updated here, so refreshSelection would restore the starting choice.
        int vId = v.getId();
        if (vId == R.id.layout_gender_all) {
            applySelection(GENDER.ALL);
            if (listener != null) {
                listener.onGenderSelected(GENDER.ALL);
            }
            dismiss();
        } else if (vId == R.id.layout_gender_male) {
            applySelection(GENDER.MALE);
            if (listener != null) {
                listener.onGenderSelected(GENDER.MALE);
            }
            dismiss();
        } else if (vId == R.id.layout_gender_female) {
            applySelection(GENDER.FEMALE);
            if (listener != null) {
                listener.onGenderSelected(GENDER.FEMALE);
            }
            dismiss();
        }
    }

    public void setListener(GenderSelectListener listener) {
        this.listener = listener;
    }

    public interface GenderSelectListener {

        void onGenderSelected(GENDER gender);

        void onCancel();
    }

    public enum GENDER {
        ALL, MALE, FEMALE
    }

    /**
     * null and ALL give "1", MALE gives "2", FEMALE gives "3".
     */
    public static String genderToCode(GENDER gender) {
        if (gender == null) return "1";
        switch (gender) {
            case MALE:
                return "2";
            case FEMALE:
                return "3";
            case ALL:
            default:
                return "1";
        }
    }
}
