/*
 * A labelled check box row with an optional change listener, holding a value of type T in the
 * inherited data field. The check box state and data are independent: select stores data and
 * revalidates, while toggling the box only notifies the listener set by setOnChangeListener.
 */
package com.quarenor.ui.custom.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;

public class InputCheckSelector<T> extends InputSelector<T> {

    public interface OnChangeListener {
        public void onCheckedChange(boolean isActive);
    }

    @Bind(R.id.check)
    CheckBox mCheck;

    private OnChangeListener mOnChangeListener;

    public InputCheckSelector(Context context) {
        super(context);
    }

    public InputCheckSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void select(T data, String textToShow) {
        this.data = data;
        checkValidation();
    }

    @Override
    protected void setup() {
        // isPreference is read from attributes in the two-argument base constructor and stays
        // false with the one-argument one.
        if (isPreference) {
            inflate(getContext(), 2130903240, this);
        } else {
            inflate(getContext(), 2130903161, this);
        }
        ButterKnife.bind(this);

        mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnChangeListener != null)
                    mOnChangeListener.onCheckedChange(isChecked);
            }
        });
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        mOnChangeListener = onChangeListener;
    }

    /**
     * CompoundButton calls the listener only when the state actually changes, so setting the
     * current state again does not reach mOnChangeListener.
     */
    public void setChecked(boolean isChecked) {
        mCheck.setChecked(isChecked);
    }

}
