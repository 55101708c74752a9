/*
 * Static helpers that create each dialog type, pack its settings into an argument Bundle under the
 * keys that dialog reads, and attach the listener before the dialog is returned for showing.
 */
package com.quarenor.base.dialog;

import android.os.Bundle;

import com.quarenor.proto.GenericDialogRequestModel;

public class DialogFactory {

    /**
     * The buttons are passed as label strings under "ok", "cancel" and "neutral". value is stored
     * under "value" alongside the option list.
     */
    public static ReactSingleChoiceDialog getReactSingleChoiceDialog(String title, String message, String[] options, int value, String okButton, String cancelButton, String neutralButton, DialogListener listener) {
        ReactSingleChoiceDialog dialog = new ReactSingleChoiceDialog();
        Bundle newBundle = new Bundle();
        newBundle.putString("title", title);
        newBundle.putString("message", message);
        newBundle.putStringArray("options", options);
        newBundle.putInt("value", value);
        newBundle.putString("ok", okButton);
        newBundle.putString("cancel", cancelButton);
        newBundle.putString("neutral", neutralButton);
        dialog.setArguments(newBundle);
        dialog.setListener(listener);
        return dialog;
    }

    public static ReactMultipleChoiceDialog getReactMultipleChoiceDialog(String title, String[] options, int[] checkedItems, int maxOptions, String okButton, String cancelButton, String neutralButton, DialogListener listener) {
        ReactMultipleChoiceDialog dialog = new ReactMultipleChoiceDialog();
        Bundle newBundle = new Bundle();
        // Unlike the single-choice variant, the options array is stored as a Serializable under
        // "options", and the checked indexes are stored as an int array under "checked".
        newBundle.putSerializable("options", options);
        newBundle.putString("title", title);
        newBundle.putIntArray("checked", checkedItems);
        newBundle.putInt("max", maxOptions);
        newBundle.putString("ok", okButton);
        newBundle.putString("cancel", cancelButton);
        newBundle.putString("neutral", neutralButton);
        dialog.setArguments(newBundle);
        dialog.setListener(listener);
        return dialog;
    }

    public static DateDialog getDateDialog(DialogListener listener) {
        DateDialog dialog = new DateDialog();
        // An empty Bundle is still set because DateDialog calls containsKey on its arguments, and
        // with no key it falls back to its default date.
        dialog.setArguments(new Bundle());
        dialog.setListener(listener);
        return dialog;
    }

    public static DateDialog getDateDialog(long initialtimestamp, DialogListener listener) {
        DateDialog dialog = new DateDialog();
        Bundle newBundle = new Bundle();
        // The key must equal DateDialog.ARGUMENT_INITIAL_DATE. The long is boxed to a Long, which
        // getLong reads back; it must be in seconds.
        newBundle.putSerializable("argument_initial_date", initialtimestamp);
        dialog.setArguments(newBundle);
        dialog.setListener(listener);
        return dialog;
    }

    public static ReactGenericDialog getReactGenericDialog(DialogListener listener, GenericDialogRequestModel request) {
        ReactGenericDialog dialog = new ReactGenericDialog();
        Bundle newBundle = new Bundle();
        newBundle.putSerializable("request", request);
        dialog.setArguments(newBundle);
        dialog.setListener(listener);
        // request must be non-null. Its cancelable setting is applied directly to the dialog,
        // besides being passed in the arguments.
        dialog.setCancelable(request.isCancelable());
        return dialog;
    }


}
