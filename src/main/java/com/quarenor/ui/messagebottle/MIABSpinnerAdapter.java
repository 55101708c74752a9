/*
 * Spinner adapter over a fixed list of bottle counts, 1, 5 and 10. Each count is shown through a
 * translated sentence with the count as amount. Each item is its Integer count, and the composer
 * reads that count straight from getItem.
 */
package com.quarenor.ui.messagebottle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.system.translations.Sentence;

import java.util.ArrayList;
import java.util.HashMap;

public class MIABSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private ArrayList<Integer> mMIABProductList;
    private Activity mActivity;

    public MIABSpinnerAdapter(Activity activity) {
        super();
        mActivity = activity;
        mMIABProductList = new ArrayList<Integer>();
        mMIABProductList.add(1);
        mMIABProductList.add(5);
        mMIABProductList.add(10);
    }

    @Override
    public int getCount() {
        return mMIABProductList.size();
    }

    @Override
    public Object getItem(int i) {
        return mMIABProductList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the count itself, so position 1 gives id 5.
        return mMIABProductList.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows are reused as they are, and only their text is reset for position i.
        // Dropdown rows use this method too, because BaseAdapter's getDropDownView calls getView.
        if (view == null) {
            // Inflated with a null parent, so the row is not attached to viewGroup here.
            view = mActivity.getLayoutInflater().inflate(R.layout.list_item_miab, null);

        }
        TextView controlText = (TextView) view.findViewById(R.id.message_in_a_bottle_spinner_item_text);
        final HashMap<String,Object> replacerMap = new HashMap<String, Object>();
        replacerMap.put("amount", mMIABProductList.get(i));
        controlText.setText(Sentence.from(R.string.message_in_a_bottle_spinner_item).put(replacerMap).format());
        return view;
    }


}
