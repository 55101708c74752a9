package com.quarenor.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A multiple-choice dialog asked for by React (DialogFactory.getReactMultipleChoiceDialog): the
 * options with the given ones checked, at most "max" at once (a check past it is undone when max
 * is above 0); ok reports the checked indexes as an int[].
 */
public class ReactMultipleChoiceDialog extends NormalDialog {

    private boolean[] checked;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String[] options = (String[]) args.getSerializable("options");
        final int max = args.getInt("max");
        checked = new boolean[options.length];
        int[] checkedItems = args.getIntArray("checked");
        if (checkedItems != null) {
            for (int index : checkedItems) {
                if (index >= 0 && index < checked.length) checked[index] = true;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMultiChoiceItems(options, checked, (dialog, which, isChecked) -> {
                    if (isChecked && max > 0 && checkedIndexes().length > max) {
                        checked[which] = false;
                        ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                    }
                });
        if (args.getString("ok") != null) {
            builder.setPositiveButton(args.getString("ok"), (dialog, which) -> onPositiveAction(checkedIndexes()));
        }
        if (args.getString("cancel") != null) {
            builder.setNegativeButton(args.getString("cancel"), (dialog, which) -> onNegativeAction(null));
        }
        if (args.getString("neutral") != null) {
            builder.setNeutralButton(args.getString("neutral"), (dialog, which) -> onNeutralAction(null));
        }
        return builder.create();
    }

    private int[] checkedIndexes() {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) indexes.add(i);
        }
        int[] result = new int[indexes.size()];
        for (int i = 0; i < result.length; i++) result[i] = indexes.get(i);
        return result;
    }
}
