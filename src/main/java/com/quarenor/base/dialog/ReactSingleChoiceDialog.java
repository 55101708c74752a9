package com.quarenor.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

/**
 * A single-choice dialog asked for by React (DialogFactory.getReactSingleChoiceDialog): the options
 * with the given one checked; ok reports the checked option's index, cancel and neutral their
 * action with it.
 */
public class ReactSingleChoiceDialog extends NormalDialog {

    private int selected;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        selected = args.getInt("value");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(args.getString("title"));
        String[] options = args.getStringArray("options");
        if (options != null) {
            builder.setSingleChoiceItems(options, selected, (dialog, which) -> selected = which);
        } else {
            builder.setMessage(args.getString("message"));
        }
        if (args.getString("ok") != null) {
            builder.setPositiveButton(args.getString("ok"), (dialog, which) -> onPositiveAction(selected));
        }
        if (args.getString("cancel") != null) {
            builder.setNegativeButton(args.getString("cancel"), (dialog, which) -> onNegativeAction(selected));
        }
        if (args.getString("neutral") != null) {
            builder.setNeutralButton(args.getString("neutral"), (dialog, which) -> onNeutralAction(selected));
        }
        return builder.create();
    }
}
