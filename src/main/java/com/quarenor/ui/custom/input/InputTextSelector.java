/*
 * A labelled editable text field whose String value sits in the inherited data field. Text reaches
 * data either from select, which sets data and the shown text separately, or from typing while
 * focused, when the watcher copies it into data. Styled attributes set the input type and an
 * optional length limit once the base constructor has inflated the layout.
 */
package com.quarenor.ui.custom.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;

public class InputTextSelector extends InputSelector<String> {

    @Bind(R.id.input)
    EditText mInput;

    public InputTextSelector(Context context) {
        super(context);
    }

    public InputTextSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputSelector, 0, 0);
        final int inputType = a.getInt(3, InputType.TYPE_NULL);
        // -1 when absent, which setMaxChars ignores.
        final int maxChars = a.getInt(4, -1);
        a.recycle();
        // TYPE_NULL is zero, so without the attribute the OR yields plain TYPE_CLASS_TEXT.
        mInput.setInputType(inputType | InputType.TYPE_CLASS_TEXT);
        setMaxChars(maxChars);
    }

    /**
     * Only a positive limit installs a filter, replacing any existing filters with one
     * LengthFilter; 0 or less leaves current filters as they are. With 10, typed or set text is
     * cut to 10 characters.
     */
    public void setMaxChars(int maxChars) {
        if (maxChars > 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxChars);
            mInput.setFilters(filterArray);
        }
    }

    public void select(String data, String textToShow) {
        this.data = data;
        mInput.setText(textToShow);
        checkValidation();
    }

    @Override
    protected void setup() {
        if (isPreference) {
            inflate(getContext(), 2130903242, this);
        } else {
            inflate(getContext(), 2130903163, this);
        }
        ButterKnife.bind(this);
        // The watcher only tracks typing while focused, so programmatic setText keeps the selected data
        mInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mInput.addTextChangedListener(watcher);
                else
                    mInput.removeTextChangedListener(watcher);
            }
        });
    }

    @Override
    public void setDefaults(String title, String hint) {
        mTitle.setText(title);
        mInput.setHint(hint);
    }

    public void setHint(String hint) {
        mInput.setHint(hint);
    }

    @Override
    public boolean isValid() {
        // Clearing the field leaves empty text, which counts as invalid.
        return data != null && data.length() != 0;
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typed text replaces the selected data; select called while the field has focus also
            // passes through here, leaving data equal to textToShow.
            data = s.toString();
            checkValidation();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
