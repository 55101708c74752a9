/*
 * Shows a list of actions for one photo, picked by the album the photo is in, and posts the chosen
 * action on the dialog bus. newInstance stores the photo. onCreateDialog builds an ordered map
 * from action to label, and positiveAction maps the clicked row index back to its action. The map
 * must exist before any click arrives, because positiveAction reads it.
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
import com.quarenor.model.constant.PhotoAction;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.data.Photo;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;

import java.util.LinkedHashMap;

public class MorePhotoDialog extends AbstractDialogFragment {

  /**
   * The photo the actions apply to. It must be set before onCreateDialog, which reads its type and
   * its avatar flag.
   */
  protected Photo mPhoto;
  /**
   * Insertion-ordered, so the order of the keys matches the order of the labels shown and a row
   * index can find its action.
   */
  private LinkedHashMap<PhotoAction, String> mActions;

  public static MorePhotoDialog newInstance(Photo photo) {
    MorePhotoDialog dialog = new MorePhotoDialog();
    dialog.mPhoto = photo;
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    PhotoAlbum enu = PhotoAlbum.getEnum(mPhoto.getType());
    mActions = new LinkedHashMap<PhotoAction, String>();
    // An album not listed here falls to default and leaves the map empty, which gives a dialog
    // with only the cancel button.
    switch (enu) {
    default:
        break;
      case PROFILE :
        mActions.put(PhotoAction.PUTINSPOTLIGHT, Sentence.get(R.string.their_profile_spotlight_head));
        // The avatar option is offered only when the photo is not already the avatar, so a profile
        // photo shows four or five rows.
        if (!mPhoto.isAvatar()) {
          mActions.put(PhotoAction.SETASAVATAR, Sentence.get(R.string.your_profile_setasavatar));
        }
        mActions.put(PhotoAction.MOVETO_PUBLIC, Sentence.get(R.string.photo_move_public_option));
        mActions.put(PhotoAction.MOVETO_PRIVATE, Sentence.get(R.string.photo_move_private_option));
        mActions.put(PhotoAction.DELETE, Sentence.get(R.string.delete_this_photo));
        break;
      case PUBLIC :
        mActions.put(PhotoAction.MOVETO_PROFILE, Sentence.get(R.string.photo_move_profile_option));
        mActions.put(PhotoAction.MOVETO_PRIVATE, Sentence.get(R.string.photo_move_private_option));
        mActions.put(PhotoAction.DELETE, Sentence.get(R.string.delete_this_photo));
        break;
      case PRIVATE :
        mActions.put(PhotoAction.MOVETO_PROFILE, Sentence.get(R.string.photo_move_profile_option));
        mActions.put(PhotoAction.MOVETO_PUBLIC, Sentence.get(R.string.photo_move_public_option));
        mActions.put(PhotoAction.DELETE, Sentence.get(R.string.delete_this_photo));
        break;
    
    }
    // Labels come out in insertion order. For a public photo they are move to profile, move to
    // private, then delete.
    String[] items = mActions.values().toArray(new String[mActions.size()]);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.more_photo_dialog_title).setItems(items, getPositiveClickListener()).setNegativeButton(R.string.cancel_button,
        getNegativeClickListener());
    return builder.create();
  }

  @Override
  public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {}

  @Override
  public void negativeAction(DialogInterface dialog, int id) {
    Bus.DIALOG.post(new DialogEvent(MorePhotoDialog.class, DialogEvent.Action.NEGATIVE, requestid));
  }

  @Override
  public void positiveAction(DialogInterface dialog, int id) {
    // id is the clicked row. For a public photo, row 2 maps to DELETE through the key array, which
    // keeps the same order as the labels.
    Bus.DIALOG.post(new DialogEvent(MorePhotoDialog.class, DialogEvent.Action.POSITIVE, requestid, mActions.keySet().toArray()[id]));
  }

  @Override
  public void neutralAction(DialogInterface dialog, int id) {}

}
