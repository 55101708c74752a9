/*
 * A placeholder page that stays hidden from construction until show is called, with an icon,
 * title, explanation and up to two buttons. configure fills each part from a resource id and
 * stores the callback that receives button presses. The two click handlers forward to that
 * callback, and ignore the press while none is set.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.custom_empty_page)
public class EmptyPage extends RelativeLayout {

    @ViewById(R.id.custom_empty_title)
    TextView        mEmptyTitle;

    @ViewById(R.id.custom_empty_explained)
    TextView        mEmptyText;

    @ViewById(R.id.custom_empty_icon)
    ImageView       mEmptyIcon;

    @ViewById(R.id.custom_empty_left_button)
    Button          mLeftEmptyButton;

    @ViewById(R.id.custom_empty_right_button)
    Button          mRightEmptyButton;

    private EmptyPageClicker mClicker;

    public EmptyPage(Context pContext) {
        super(pContext);

        // Starts hidden so the page takes no space until show() is called.
        setVisibility(View.GONE);
    }

    public EmptyPage(Context pContext, AttributeSet pAttributeSet) {
        super(pContext, pAttributeSet);

        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Configure the empty view from resource ids; a part whose id is not
     * positive is hidden.
     */
    public void configure(int pIcon, int pTitle, int pExplanation, int pLeftButton, int pRightButton,
            EmptyPageClicker pClicker) {
        // Each configure call replaces the previous callback; passing null stops clicks from being
        // forwarded.
        mClicker = pClicker;

        if (pIcon > 0) {
            mEmptyIcon.setVisibility(View.VISIBLE);
            mEmptyIcon.setImageResource(pIcon);
        } else {
            mEmptyIcon.setVisibility(View.GONE);
        }

        if (pTitle > 0) {
            mEmptyTitle.setVisibility(View.VISIBLE);
            mEmptyTitle.setText(pTitle);
        } else {
            mEmptyTitle.setVisibility(View.GONE);
        }

        if (pExplanation > 0) {
            mEmptyText.setVisibility(View.VISIBLE);
            mEmptyText.setText(pExplanation);
        } else {
            mEmptyText.setVisibility(View.GONE);
        }

        if (pLeftButton > 0) {
            mLeftEmptyButton.setVisibility(View.VISIBLE);
            mLeftEmptyButton.setText(pLeftButton);
        } else {
            mLeftEmptyButton.setVisibility(View.GONE);
        }

        if (pRightButton > 0) {
            mRightEmptyButton.setVisibility(View.VISIBLE);
            mRightEmptyButton.setText(pRightButton);
        } else {
            mRightEmptyButton.setVisibility(View.GONE);
        }
    }

    @Click(R.id.custom_empty_left_button)
    protected void onLeftEmptyButtonClick() {
        // A press before configure, or with a null callback, does nothing.
        if (mClicker != null) {
            mClicker.onLeftEmptyButtonClick();
        }
    }

    @Click(R.id.custom_empty_right_button)
    protected void onRightEmptyButtonClick() {
        if (mClicker != null) {
            mClicker.onRightEmptyButtonClick();
        }
    }

    /**
     * Receives the presses of the two buttons that configure set up.
     */
    public static interface EmptyPageClicker {
        public void onLeftEmptyButtonClick();

        public void onRightEmptyButtonClick();
    }
}
