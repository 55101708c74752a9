/*
 * Asks the user for a star rating and reports the result on the dialog bus. Picking a rating
 * closes the dialog and sends it through the positive or the neutral click listener, and the Skip
 * button goes through the negative listener. Each action method posts an event with this class,
 * the action and the request id. The rating value itself is not carried in the event.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;

public class RateAppDialog extends AbstractDialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // Inflated with no parent, because the builder attaches it as the content view of the dialog.
    View container = getActivity().getLayoutInflater().inflate(R.layout.view_dialog_rating, null);
    ((TextView) container.findViewById(R.id.view_dialog_rating_secondline)).setText(Sentence.get(R.string.trigger_rateapp_body2));

    ((RatingBar) container.findViewById(R.id.view_dialog_rating_rating)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

      @Override
      public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The threshold is strict: 3.5 stars takes the neutral path and 4.0 takes the positive
        // one.
        Timber.i("User rates us " + rating + " stars.");
        // Low ratings go to the neutral path, high ratings to the positive one
        if (rating < 4) {
          getNeutralClickListener().onClick(null, 0);
        } else {
          getPositiveClickListener().onClick(null, 0);
        }
        // Dismissed here because choosing a rating is not a dialog button, so nothing else closes
        // the dialog.
        dismiss();
      }
    });
    builder.setView(container).setTitle(Sentence.get(R.string.trigger_rateapp_body1)).setNeutralButton(Sentence.get(R.string.skip),
        getNegativeClickListener());
    AlertDialog alertDialog = builder.create();
    // Lets the window resize when a soft keyboard appears, so the custom view stays in view.
    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    return alertDialog;
  }

  @Override
  public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {

  }

  @Override
  public void negativeAction(DialogInterface dialog, int id) {
    Bus.DIALOG.post(new DialogEvent(RateAppDialog.class, DialogEvent.Action.NEGATIVE, requestid));
  }

  @Override
  public void positiveAction(DialogInterface dialog, int id) {
    Bus.DIALOG.post(new DialogEvent(RateAppDialog.class, DialogEvent.Action.POSITIVE, requestid));
  }

  @Override
  public void neutralAction(DialogInterface dialog, int id) {
    Bus.DIALOG.post(new DialogEvent(RateAppDialog.class, DialogEvent.Action.NEUTRAL, requestid));
  }

}
