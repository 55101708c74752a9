/*
 * Shows the rules of one photo album as formatted text with OK and Cancel buttons. It posts which
 * button was pressed on the dialog bus, tagged with this class and the request id. newInstance
 * sets the album, and the album must be present when onCreateDialog runs.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.system.event.Bus;

public class PhotoRulesDialog extends AbstractDialogFragment {

  /**
   * Read only in onCreateDialog. It is kept across recreation by the matching state helper.
   */
  protected PhotoAlbum mCurrentAlbum;

  public static PhotoRulesDialog newInstance(PhotoAlbum type) {
    PhotoRulesDialog dialog = new PhotoRulesDialog();
    dialog.mCurrentAlbum = type;
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // The album turns its rule set into an HTML string using the app resources, and Html.fromHtml
    // renders that markup in the message.
    builder.setTitle(R.string.photo_rules_title).setIcon(R.drawable.ic_menu_info_details).setMessage(Html.fromHtml(mCurrentAlbum.outputRuleSet(getResources()))).setPositiveButton(
        R.string.ok_button, getPositiveClickListener()).setNegativeButton(R.string.cancel_button, getNegativeClickListener());
    return builder.create();
  }

  @Override
  public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {
  
  }

  @Override
  public void negativeAction(DialogInterface dialog, int id) {
    Bus.DIALOG.post(new DialogEvent(PhotoRulesDialog.class, DialogEvent.Action.NEGATIVE, requestid));
  }

  @Override
  public void positiveAction(DialogInterface dialog, int id) {
    // Posts no payload. Receivers match the dialog by class and request id alone.
    Bus.DIALOG.post(new DialogEvent(PhotoRulesDialog.class, DialogEvent.Action.POSITIVE, requestid));
  }

  @Override
  public void neutralAction(DialogInterface dialog, int id) {
    
  }

}
