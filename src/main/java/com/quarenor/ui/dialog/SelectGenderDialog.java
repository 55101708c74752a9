/*
 * Offers a single-choice gender list and posts the pick, or a cancel, on the DIALOG bus.
 * mUseDescription selects three description strings (male, female, both) instead of two gender
 * labels. Rows 0, 1 and 2 map to MALE, FEMALE and BOTH, both when pre-checking the value from
 * setSelectedGender and when decoding a tap in positiveAction. A tap posts at once and dismisses;
 * there is no confirm button.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.constant.GenderEnum;
import com.quarenor.system.event.Bus;

import icepick.Icicle;

public class SelectGenderDialog extends AbstractDialogFragment {

    @Icicle
    protected boolean mUseDescription;
    @Icicle()
    protected int mResTitle;
    /**
     * Not annotated for state saving, so a preselection from setSelectedGender is lost when the
     * dialog is recreated.
     */
    private GenderEnum mSelectedGender;

    public SelectGenderDialog() {
        // Empty constructor required for DialogFragment
    }

    public static SelectGenderDialog newInstance(boolean useDescription, int resTitle) {
        final SelectGenderDialog f = new SelectGenderDialog();
        f.mUseDescription = useDescription;
        f.mResTitle = resTitle;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String[] strings;
        if (mUseDescription) {
            strings = new String[]{getString(GenderEnum.MALE.getDescriptionId()), getString(GenderEnum.FEMALE.getDescriptionId()), getString(GenderEnum.BOTH.getDescriptionId())};
        } else {
            strings = new String[]{getString(GenderEnum.MALE.getGenderId()), getString(GenderEnum.FEMALE.getGenderId())};
        }

        // -1 tells setSingleChoiceItems to leave no row checked, which is what happens when
        // nothing was preselected.
        int selectedGender = -1;

        if (mSelectedGender != null) {
            if (mSelectedGender.equals(GenderEnum.MALE)) {
                selectedGender = 0;
            }

            if (mSelectedGender.equals(GenderEnum.FEMALE)) {
                selectedGender = 1;
            }

            if (mSelectedGender.equals(GenderEnum.BOTH)) {
                selectedGender = 2;
            }
        }

        // The row listener is the positive listener, so tapping a row is handled as the positive
        // action, with the row index as id.
        builder.setTitle(mResTitle)
                .setSingleChoiceItems(strings, selectedGender, this.getPositiveClickListener())
                .setNegativeButton(R.string.cancel_button, this.getNegativeClickListener());

        return builder.create();
    }

    /**
     * Takes effect only if called before onCreateDialog builds the list.
     */
    public void setSelectedGender(GenderEnum selected) {
        mSelectedGender = selected;
    }

    @Override
    public void negativeAction(DialogInterface dialog, int id) {
        Bus.DIALOG.post(new DialogEvent(SelectGenderDialog.class, DialogEvent.Action.NEGATIVE, requestid));
    }

    @Override
    public void positiveAction(DialogInterface dialog, int id) {
        // An id outside 0 to 2 leaves mSelectedGender as it was, so the event carries the earlier
        // value, which may be null.
        switch (id) {
            case 0:
                mSelectedGender = GenderEnum.MALE;
                break;

            case 1:
                mSelectedGender = GenderEnum.FEMALE;
                break;

            case 2:
                mSelectedGender = GenderEnum.BOTH;
                break;
        }

        Bus.DIALOG.post(new DialogEvent(SelectGenderDialog.class, DialogEvent.Action.POSITIVE, requestid, mSelectedGender));

        // Taps on single-choice items do not close an AlertDialog by themselves, so it is
        // dismissed here.
        dialog.dismiss();
    }

    @Override
    public void neutralAction(DialogInterface dialog, int id) {
        //not visible
    }

    @Override
    public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {
        //Not used
    }
}
