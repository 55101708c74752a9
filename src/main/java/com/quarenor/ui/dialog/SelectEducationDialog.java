/*
 * Shows a single-choice list of education entries, fetched by a request the first time and kept
 * after that. While the fetch runs, the list shows one loading row and clicks are ignored. When a
 * CommFinishedEvent carries a TreeMap result, that map replaces mList and the labels are rebuilt
 * in key order. A click posts the entry's key and label on the dialog bus and closes the dialog.
 * Bus registration follows onResume and onPause, so results are taken only while the dialog is
 * resumed.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.data.Education;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetEducationsRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Clickable dialogue with Education list
 * 
 * intent out: Serializable list of String[id, value]
 */
public class SelectEducationDialog extends AbstractExternalDataDialog {

  /**
   * Keys are kept in sorted order, and the visible list follows that order, so a row index finds
   * its key.
   */
  protected TreeMap<String, Education> mList;
  private ArrayAdapter<String> mAdapter;
  /**
   * The adapter wraps this same list, so clearing and refilling it changes the rows once
   * notifyDataSetChanged runs.
   */
  private ArrayList<String> mVisibleList = new ArrayList<String>();

  public SelectEducationDialog() {
    // A placeholder row shown until the data arrives.
    mVisibleList.add(Sentence.get(R.string.loading));
  }


  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    // Set list adapter
    mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, mVisibleList);

    // Restored non-empty data is shown at once. Otherwise a fetch starts and mList stays empty
    // until the result comes in.
    if ((mList == null) || (mList.size() == 0)) {
      mIsloading = true;
      mList = new TreeMap<String, Education>();
      getExternalData();
    } else {
      fillVisibleListAndUpdate();
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // No row is preselected (-1), and a tap goes straight to the positive listener with the row
    // index.
    builder.setTitle(R.string.register_education_label).setSingleChoiceItems(mAdapter, -1, getPositiveClickListener());
    return builder.create();
  }

  @Override
  public void onResume() {
    Bus.COMM.register(this, CommFinishedEvent.class);
    super.onResume();
  }

  @Override
  public void onPause() {
    Bus.COMM.unregister(this);
    super.onPause();
  }
  
  @SuppressWarnings("unchecked")
  public void onEventMainThread(CommFinishedEvent event) {
    Timber.i(event.toString());
    // Events with no bundle, or whose value under this key is not a TreeMap, are skipped and leave
    // the loading state in place.
    Object result = (event.bundle == null) ? null : event.bundle.getSerializable("com.quarenor.services.executor.GetEducationsExecutor.RESULT_KEY");
    if (!(result instanceof TreeMap)) {
      return;
    }
    // Clearing the request id and the loading flag lets positiveAction accept clicks again.
    mRequestId = 0;
    mIsloading = false;
    mList = (TreeMap<String, Education>) result;
    fillVisibleListAndUpdate();
  }

  @Override
  public void getExternalData() {
    mRequestId = Requestor.send(getActivity(), new GetEducationsRequest());
  }
  
  @Override
  public void fillVisibleListAndUpdate() {
    mVisibleList.clear();
    for (String key : mList.keySet()) {
      mVisibleList.add(mList.get(key).getTranslation());
    }
    mAdapter.notifyDataSetChanged();
  }
  
  @Override
  public ArrayAdapter<?> getAdapter() {
    return mAdapter;
  }
  
  @Override
  public ArrayList<String> getVisibleList() {
    return mVisibleList;
  }
  
  @Override
  public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {
    
  }

  @Override
  public void negativeAction(DialogInterface dialog, int id) {
    Bus.DIALOG.post(new DialogEvent(SelectEducationDialog.class, DialogEvent.Action.NEGATIVE, requestid));
  }

  @Override
  public void positiveAction(DialogInterface dialog, int id) {
    if (!mIsloading) {
      // For example, with keys "1", "2" and "3", row 1 gives the hidden value "2" and its
      // translated label, and both are posted as a two-element array.
      String hiddenValue = String.valueOf(mList.keySet().toArray()[id]);
      String visibleValue = mVisibleList.get(id);
      Bus.DIALOG.post(new DialogEvent(SelectEducationDialog.class, DialogEvent.Action.POSITIVE, requestid, new String[] {hiddenValue, visibleValue}));
      dismiss();
    }
  }

  @Override
  public void neutralAction(DialogInterface dialog, int id) {}

}
