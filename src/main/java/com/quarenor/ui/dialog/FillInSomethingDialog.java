/*
 * Shows an AlertDialog with one text field, an optional header and an optional title, and posts
 * the user's answer on Bus.DIALOG as a DialogEvent tagged with requestid. The newInstance
 * overloads only fill fields, and onCreateDialog reads them to build the view. A TextWatcher and
 * onStart both call checkOkButton, which disables OK while the field is empty when mRequired is
 * set. positiveAction sends the text as POSITIVE, or NEUTRAL when the field is empty.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.util.StringUtil;

public class FillInSomethingDialog extends AbstractDialogFragment {

    /**
     * Zero means no title, because onCreateDialog only sets one when the id is above zero.
     */
    protected int mTitleRes;

    protected int mHintRes;

    /**
     * Same rule as mTitleRes: zero or below hides the header view.
     */
    protected int mHeaderRes;

    protected String mCurrentText;

    protected boolean mRequired;

    /**
     * Kept so checkOkButton can reach the positive button, and null until onCreateDialog runs.
     */
    AlertDialog mDialog;
    private EditText mInput;

    /**
     * Title and header stay 0, so the dialog shows neither, and mRequired stays false.
     */
    public static FillInSomethingDialog newInstance(int hintRes) {
        FillInSomethingDialog frag = new FillInSomethingDialog();
        frag.mHintRes = hintRes;
        return frag;
    }

    public static FillInSomethingDialog newInstance(int titleRes, int hintRes) {
        FillInSomethingDialog
            frag =
            new FillInSomethingDialog();
        frag.mTitleRes = titleRes;
        frag.mHintRes = hintRes;
        return frag;
    }

    public static FillInSomethingDialog newInstance(int titleRes, int hintRes, String currentText) {
        FillInSomethingDialog
            frag =
            new FillInSomethingDialog();
        frag.mTitleRes = titleRes;
        frag.mHintRes = hintRes;
        frag.mCurrentText = currentText;
        return frag;
    }

    public static FillInSomethingDialog newInstance(int titleRes, int headerRes, int hintRes, boolean required, String currentText) {
        FillInSomethingDialog frag = new FillInSomethingDialog();
        frag.mTitleRes = titleRes;
        frag.mHintRes = hintRes;
        frag.mHeaderRes = headerRes;
        frag.mCurrentText = currentText;
        frag.mRequired = required;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_fill_in_something, null);
        mInput = (EditText) view.findViewById(R.id.fill_in_value);
        mInput.setHint(Sentence.get(mHintRes));

        // The text is set before the watcher is added, so this assignment does not trigger
        // checkOkButton.
        if (!StringUtil.isEmpty(mCurrentText)) {
            mInput.setText(mCurrentText);
        }

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluated on every edit, so OK turns on or off as the field fills or empties.
                checkOkButton();
            }
        });

        TextView header = (TextView) view.findViewById(R.id.headerText);

        if (mHeaderRes > 0) {
            header.setVisibility(View.VISIBLE);
            header.setText(Sentence.get(mHeaderRes));
        }
        else {
            header.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view).setCancelable(true);

        if (mTitleRes > 0) {
            builder.setTitle(Sentence.get(mTitleRes));
        }

        builder.setPositiveButton(R.string.ok_button, getPositiveClickListener()).setNegativeButton(R.string.cancel_button,
                                                                                                    getNegativeClickListener());
        mDialog = builder.create();

        return mDialog;
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so the positive button exists when checkOkButton reads
        // it.
        super.onStart();
        checkOkButton();
    }

    private void checkOkButton() {
        if (mRequired && mDialog != null) {
            // With mRequired false the button is never touched and OK stays enabled even for empty
            // text, which positiveAction then reports as NEUTRAL.
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(mInput.getText().length() != 0);
        }
    }

    @Override
    public void negativeAction(DialogInterface dialog, int id) {
        Bus.DIALOG.post(new DialogEvent(FillInSomethingDialog.class, DialogEvent.Action.NEGATIVE, requestid));
    }

    @Override
    public void positiveAction(DialogInterface dialog, int id) {
        // An empty field yields NEUTRAL without text, so listeners can tell an empty confirmation
        // apart from Cancel, which is NEGATIVE.
        if (mInput.getText().length() > 0) {
            Bus.DIALOG.post(new DialogEvent(FillInSomethingDialog.class, DialogEvent.Action.POSITIVE, requestid, mInput.getText().toString()));
        }
        else {
            Bus.DIALOG.post(new DialogEvent(FillInSomethingDialog.class, DialogEvent.Action.NEUTRAL, requestid));
        }
    }

    @Override
    public void neutralAction(DialogInterface dialogInterface, int i) {
        //nothing should happen
    }

    @Override
    public void itemClickAction(AdapterView<?> adapterView, View view, int i, long l) {
        //do nothing
    }

}
