/*
 * A labelled text field with a suggestion dropdown, whose String value sits in the inherited data
 * field. The value changes through select, which sets data and the shown text separately, or
 * through typing while the field is focused, when the watcher copies the text into data. Each
 * change runs checkValidation, and isValid rejects null or empty data.
 */
package com.quarenor.ui.custom.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;

public class InputAutoCompleteTextSelector extends InputSelector<String> {

    @Bind(R.id.input) AutoCompleteTextView mInput;

    public InputAutoCompleteTextSelector(Context context) {
        super(context);
    }

    public InputAutoCompleteTextSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputSelector, 0, 0);
        final int inputType = a.getInt(3, InputType.TYPE_NULL);
        a.recycle();
        // mInput was bound when the base constructor called setup(), and it has no field
        // initializer, so that binding survives; TYPE_NULL is zero, so with no attribute the OR
        // gives plain TYPE_CLASS_TEXT.
        mInput.setInputType(inputType | InputType.TYPE_CLASS_TEXT);
    }

    public void select(String data, String textToShow) {
        this.data = data;
        mInput.setText(textToShow);
        checkValidation();
    }

    /**
     * Called from the base constructor before this class's field initializers run, so watcher is
     * still null here; the listener reads it only on a focus change, after construction.
     */
    @Override protected void setup() {
        inflate(getContext(), 2130903160, this);
        ButterKnife.bind(this);
        // The watcher only tracks typing while focused, so programmatic setText keeps the selected data
        mInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mInput.addTextChangedListener(watcher);
                else
                    mInput.removeTextChangedListener(watcher);
            }
        });
    }

    @Override public void setDefaults(String title, String hint) {
        mTitle.setText(title);
        mInput.setHint(hint);
    }

    public void setHint(String hint) {
        mInput.setHint(hint);
    }

    @Override public boolean isValid() {
        return data != null && data.length() != 0;
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typed text replaces whatever select stored; a call to select while the field is
            // focused also lands here, so data ends up as textToShow.
            data = s.toString();
            checkValidation();
        }

        @Override public void afterTextChanged(Editable s) {

        }
    };

    public void setAdapter(ArrayAdapter<String> adapter) {
        mInput.setAdapter(adapter);
    }

}
