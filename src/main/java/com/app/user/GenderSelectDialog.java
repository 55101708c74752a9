/*
 * Shows a dialog where the user picks one of three gender filters. The dialog sits at the bottom
 * of the screen, or at the top for the match flavor. The constructor stores the starting choice,
 * and onCreate inflates the layout, makes the three rows clickable, sets the window's gravity,
 * animation and full width, then highlights the stored choice. Tapping a row highlights it,
 * reports it to the listener and dismisses the dialog, while back or an outside touch reports
 * onGenderCancel instead. getRequestSexParameter turns a choice into a request code, and
 * setGenderAllBtnText works before or after the views exist.
 */
package com.app.user;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;

import app.dialog.ManagedDialog;

public class GenderSelectDialog extends ManagedDialog implements View.OnClickListener {
    public enum GENDER {
        ALL, MALE, FEMALE
    }

    private LinearLayout mGenderAllLayout, mGenderMaleLayout, mGenderFemaleLayout;
    private GenderSelectListener mGenderSelectListener;
    /**
     * Defaults to ALL, so a dialog built with the theme-only constructor opens with the ALL row
     * highlighted.
     */
    private GENDER mCurrentGender = GENDER.ALL;
    private TextView mGenderAllTv, mGenderMaleTv, mGenderFemaleTv;
    private ImageView mGenderMaleIcon, mGenderFemaleIcon;
    /**
     * Keeps the caller's label for the ALL row, because setGenderAllBtnText may run before
     * onCreate has looked up the TextView.
     */
    private String mGenderAllBtnText;

    public GenderSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Passing null here leaves every row unselected when the dialog opens, because setSelect
     * returns early on null.
     */
    public GenderSelectDialog(@NonNull Context context,GENDER gender) {
        this(context, R.style.GenderSelectDialog);
        mCurrentGender = gender;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_gender);
        initView();
    }

    private void initView() {
        mGenderAllLayout = (LinearLayout) findViewById(R.id.layout_gender_all);
        mGenderAllLayout.setOnClickListener(this);
        mGenderMaleLayout = (LinearLayout) findViewById(R.id.layout_gender_male);
        mGenderMaleLayout.setOnClickListener(this);
        mGenderFemaleLayout = (LinearLayout) findViewById(R.id.layout_gender_female);
        mGenderFemaleLayout.setOnClickListener(this);
        mGenderAllTv = (TextView) findViewById(R.id.tv_gender_all);
        mGenderMaleTv = (TextView) findViewById(R.id.tv_gender_male);
        mGenderFemaleTv = (TextView) findViewById(R.id.tv_gender_female);
        mGenderMaleIcon = (ImageView) findViewById(R.id.icon_gender_male);
        mGenderFemaleIcon = (ImageView) findViewById(R.id.icon_gender_female);
        // Applies a label that was set before the views existed; with no label stored, the
        // layout's own text stays.
        if (!TextUtils.isEmpty(mGenderAllBtnText)) {
            mGenderAllTv.setText(mGenderAllBtnText);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // A row tap ends in dismiss(), which does not trigger this listener, so a tap reports only
        // onGenderSelected, and only back or an outside touch reports onGenderCancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mGenderSelectListener != null) {
                    mGenderSelectListener.onGenderCancel();
                }
            }
        });
        Window window = getWindow();
        if(null != window){
            // Match flavor shows the dialog from the top with its own animation
            boolean isMatchFlavor = CommonsSDK.isMatchFlavor();
            window.setGravity(isMatchFlavor ? Gravity.TOP : Gravity.BOTTOM);
            window.setWindowAnimations(isMatchFlavor ? R.style.match_gender_dialog_anim : R.style.live_choice_dialog_anim);
            WindowManager.LayoutParams attrs= window.getAttributes();
            // MATCH_PARENT width stretches the dialog across the screen, and WRAP_CONTENT height
            // lets it grow only as tall as its rows.
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attrs);
        }
        // Must come after every findViewById above, since setSelect dereferences all eight view
        // fields.
        initData();
    }

    private void initData() {
        setSelect(mCurrentGender);
    }

    /**
     * Sets the selected state on all three layouts, three labels and two icons, so exactly one row
     * looks chosen. ALL has no icon, so both icons are cleared for it. Call it only after initView
     * has filled the fields.
     */
    private void setSelect(GENDER gender) {
        if (gender == null) {
            return;
        }
        switch (gender) {
            case ALL:
                mGenderAllLayout.setSelected(true);
                mGenderMaleLayout.setSelected(false);
                mGenderFemaleLayout.setSelected(false);
                mGenderAllTv.setSelected(true);
                mGenderMaleTv.setSelected(false);
                mGenderFemaleTv.setSelected(false);
                mGenderMaleIcon.setSelected(false);
                mGenderFemaleIcon.setSelected(false);
                break;
            case MALE:
                mGenderAllLayout.setSelected(false);
                mGenderMaleLayout.setSelected(true);
                mGenderFemaleLayout.setSelected(false);
                mGenderAllTv.setSelected(false);
                mGenderMaleTv.setSelected(true);
                mGenderFemaleTv.setSelected(false);
                mGenderMaleIcon.setSelected(true);
                mGenderFemaleIcon.setSelected(false);
                break;
            case FEMALE:
                mGenderAllLayout.setSelected(false);
                mGenderMaleLayout.setSelected(false);
                mGenderFemaleLayout.setSelected(true);
                mGenderAllTv.setSelected(false);
                mGenderMaleTv.setSelected(false);
                mGenderFemaleTv.setSelected(true);
                mGenderMaleIcon.setSelected(false);
                mGenderFemaleIcon.setSelected(true);
                break;
        }
    }

    /**
     * The listener may stay null; each callback site checks for null before calling it.
     */
    public void setGenderSelectListener(GenderSelectListener l) {
        mGenderSelectListener = l;
    }

    @Override
    public void onClick(View v) {
        // Each matching branch highlights the row, notifies the listener, then dismisses; a click
        // from any other view id does nothing.
        int id = v.getId();
        if (id == R.id.layout_gender_all) {
            setSelect(GENDER.ALL);
            if (mGenderSelectListener != null) {
                mGenderSelectListener.onGenderSelected(GENDER.ALL);
            }
            dismiss();
        } else if (id == R.id.layout_gender_male) {
            setSelect(GENDER.MALE);
            if (mGenderSelectListener != null) {
                mGenderSelectListener.onGenderSelected(GENDER.MALE);
            }
            dismiss();
        }  else if (id == R.id.layout_gender_female) {
            setSelect(GENDER.FEMALE);
            if (mGenderSelectListener != null) {
                mGenderSelectListener.onGenderSelected(GENDER.FEMALE);
            }
            dismiss();
        }
    }

    public interface GenderSelectListener {
        void onGenderSelected(GENDER gender);

        void onGenderCancel();
    }

    /**
     * Returns "1" for null and ALL, "2" for MALE and "3" for FEMALE. For example, GENDER.MALE
     * skips the null check, enters case MALE and returns "2".
     */
    public static String getRequestSexParameter(GENDER gender) {
        String ret = "1";
        if(gender == null) {
            return ret;
        }
        switch (gender) {
            case ALL:
                ret = "1";
                break;
            case MALE:
                ret = "2";
                break;
            case FEMALE:
                ret = "3";
                break;
        }
        return ret;
    }

    /**
     * Null or empty text is ignored and the previous label stays. Before onCreate only the field
     * is stored, and initView applies it later.
     */
    public void setGenderAllBtnText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mGenderAllBtnText = text;
        if (mGenderAllTv != null) {
            mGenderAllTv.setText(mGenderAllBtnText);
        }
    }
}
