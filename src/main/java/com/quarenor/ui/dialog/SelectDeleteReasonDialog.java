/*
 * Lists reasons for deletion and posts the choice on the dialog bus. Tapping the last row posts
 * NEUTRAL, tapping any other row posts POSITIVE with that row's text, and Cancel posts NEGATIVE.
 * One row is built from the current user's gender through State. Its text goes into the saved
 * state, so the dialog can be rebuilt without State. A tap posts the event and then dismisses the
 * dialog.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;

import java.util.ArrayList;

public class SelectDeleteReasonDialog extends AbstractDialogFragment {

  /**
   * Holds the rows shown. itemClickAction reads its count and its texts, so it must exist from
   * onCreateDialog onward.
   */
  private ArrayAdapter<String> mAdapter;
  /**
   * Must be set through setState before the dialog is first created, because onCreateDialog reads
   * the current user from it.
   */
  private State state;
  /**
   * Bundle key for the reason text that depends on gender. onSaveInstanceState writes it, and it
   * is read back when state is absent.
   */
  private static final String KEY_REALLY_REASON = "really_reason";
  private String mReallyReason;
  @SuppressWarnings("unused")
  private int mSelectedReason = -1;
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    ArrayList<String> mList = new ArrayList<String>();

    mList.add(Sentence.get(R.string.delete_other_site));
    // With State set, the sentence is formatted from the current user's gender. Otherwise the text
    // saved under KEY_REALLY_REASON is reused.
    mReallyReason = state != null
        ? Sentence.from(R.string.delete_really).put("user", state.getCurrentUser().getGender()).format()
        : savedInstanceState.getString(KEY_REALLY_REASON);
    mList.add(mReallyReason);
    mList.add(Sentence.get(R.string.delete_expensive));
    mList.add(Sentence.get(R.string.delete_fakes_profiles));
    // There are five rows in all, so the last index is 4.
    mList.add(Sentence.get(R.string.delete_other));

    mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mList);

    View container = getActivity().getLayoutInflater().inflate(R.layout.view_frame_list, null);
    ListView list = (ListView) container.findViewById(android.R.id.list);
    list.setAdapter(mAdapter);
    // Row taps reach itemClickAction through the item click listener. No positive button is added.
    list.setOnItemClickListener(getItemClickListener());

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.delete_reason);
    builder.setView(container);
    builder.setNegativeButton(R.string.cancel_button, getNegativeClickListener());
    return builder.create();
  }

  @Override
  public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {
    mSelectedReason = position;
    // The last entry ("other") is reported as neutral
    if (position==mAdapter.getCount()-1) {
      Bus.DIALOG.post(new DialogEvent(SelectDeleteReasonDialog.class, DialogEvent.Action.NEUTRAL, requestid));
      dismiss();
      
    } else {
      // For example, tapping row 2 posts POSITIVE with the text of the expensive reason.
      Bus.DIALOG.post(new DialogEvent(SelectDeleteReasonDialog.class, DialogEvent.Action.POSITIVE, requestid, mAdapter.getItem(position)));
      dismiss();
    }
    
  }

  @Override
  public void negativeAction(DialogInterface dialog, int id) {
    Bus.DIALOG.post(new DialogEvent(SelectDeleteReasonDialog.class, DialogEvent.Action.NEGATIVE, requestid));
  }

  @Override
  public void positiveAction(DialogInterface dialog, int id) {

  }

  @Override
  public void neutralAction(DialogInterface dialog, int id) {}

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stores the formatted sentence, so a recreated dialog without State can show it again.
    outState.putString(KEY_REALLY_REASON, mReallyReason);
  }

  public void setState(State state) {
    // Plain setter, with no check for null.
    this.state = state;    
  }
  

}
