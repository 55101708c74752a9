/*
 * Shows a single-choice list of relationship statuses labelled for the current gender, fetching
 * them from the service when none are held. onCreateDialog either sends
 * GetRelationShipStatussesRequest or fills the rows from mList. The reply comes as a
 * CommFinishedEvent while the dialog is resumed; it replaces mList and refills mVisibleList, which
 * backs mAdapter. Choosing a row posts the status key and its label on Bus.DIALOG and closes the
 * dialog. mIsloading blocks choices until the data is in.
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
import com.quarenor.model.constant.GenderEnum;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetRelationShipStatussesRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectRelationshipDialog extends AbstractExternalDataDialog
{
    // From the list of the service
    protected HashMap<String, HashMap<String, String>> mList;

    // For key interaction (per gender)
    private GenderEnum mCurrentGender;

    private ArrayAdapter<String> mAdapter;
    /**
     * Labels shown in the list, in the same order as mList's keys are iterated. positiveAction
     * relies on that alignment to turn a row index back into a key.
     */
    private ArrayList<String> mVisibleList;

    public static SelectRelationshipDialog newInstance(final GenderEnum currentGender)
    {
        SelectRelationshipDialog f = new SelectRelationshipDialog();
        f.mCurrentGender = currentGender;
        f.mVisibleList = new ArrayList<String>();
        // Placeholder row shown until the statuses arrive.
        f.mVisibleList.add(Sentence.get(R.string.loading));
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1,
                mVisibleList);

        // With no stored list, the request is sent and mList becomes an empty map, so
        // fillVisibleListAndUpdate and positiveAction never meet a null map.
        if (mList == null || mList.size() == 0)
        {
            mIsloading = true;
            mList = new HashMap<String, HashMap<String, String>>();
            getExternalData();
        }
        else
        {
            fillVisibleListAndUpdate();
        }

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // No row is preselected (-1). A tap goes to the positive listener, and positiveAction uses
        // the row index it receives as id.
        builder.setTitle(R.string.register_relationship_label).setSingleChoiceItems(mAdapter, -1,
                getPositiveClickListener());
        return builder.create();
    }

    @Override
    public void onResume()
    {
        // Registration lasts only from onResume to onPause.
        Bus.COMM.register(this, CommFinishedEvent.class);
        super.onResume();
    }

    @Override
    public void onPause()
    {
        Bus.COMM.unregister(this);
        super.onPause();
    }

    // **********************************************************************************************
    // External data overrides
    // **********************************************************************************************
    @Override
    public void getExternalData()
    {
        // The returned id is kept in mRequestId and reset to 0 once a status list arrives.
        mRequestId = Requestor.send(getActivity(), new GetRelationShipStatussesRequest());
    }

    @Override
    public void fillVisibleListAndUpdate()
    {
        // The list is rebuilt from scratch on each call: one label per key, read from the inner
        // map under mCurrentGender.name(). A key whose inner map lacks that gender adds a null
        // label.
        mVisibleList.clear();
        for (String id : mList.keySet())
        {
            mVisibleList.add(mList.get(id).get(mCurrentGender.name()));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public ArrayAdapter<?> getAdapter()
    {
        return mAdapter;
    }

    @Override
    public ArrayList<String> getVisibleList()
    {
        return mVisibleList;
    }

    // **********************************************************************************************
    // Bus event listener
    // **********************************************************************************************
    @SuppressWarnings("unchecked")
    public void onEventMainThread(CommFinishedEvent pEvent)
    {
        Timber.i(pEvent.toString());
        // Only an event carrying a status list under this key belongs to this dialog.
        Object result = pEvent.bundle == null ? null : pEvent.bundle
                .getSerializable("com.quarenor.services.executor.GetRelationShipStatussesExecutor.RESULT_KEY");
        // Events with no bundle, or whose value under that key is not a HashMap, are ignored and
        // leave the loading state as it was.
        if (!(result instanceof HashMap))
        {
            return;
        }
        // A matching reply ends loading, so row taps are accepted again and mList takes the
        // service's map.
        mRequestId = 0;
        mIsloading = false;
        mList = (HashMap<String, HashMap<String, String>>) result;
        fillVisibleListAndUpdate();
    }

    // **********************************************************************************************
    // Click listeners
    // **********************************************************************************************
    @Override
    public void negativeAction(DialogInterface dialog, int id)
    {
        Bus.DIALOG.post(new DialogEvent(SelectRelationshipDialog.class, DialogEvent.Action.NEGATIVE, requestid));
    }

    @Override
    public void positiveAction(DialogInterface dialog, int id)
    {
        // Taps while loading are ignored, because row 0 is then the placeholder and mList has no
        // keys.
        if (!mIsloading)
        {
            // The key is found by position in mList's key set. It matches the label only because
            // mVisibleList was filled by iterating the same, unchanged map; for example, id 2
            // gives the third key and the third label.
            String key = String.valueOf(mList.keySet().toArray()[id]);
            String value = mVisibleList.get(id);

            Bus.DIALOG.post(new DialogEvent(SelectRelationshipDialog.class, DialogEvent.Action.POSITIVE, requestid, new String[] {
                    key, value }));
            dismiss();
        }
    }

    @Override
    public void neutralAction(DialogInterface dialog, int id)
    {
    }

    @Override
    public void itemClickAction(AdapterView<?> parent, View view, int position, long id)
    {
    }
}
