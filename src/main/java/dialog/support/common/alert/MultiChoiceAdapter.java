package dialog.support.common.alert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.live.security.util.MyAlertController;

/** Item rows of a multi-choice list, each checked as AlertParams.checkedItems says. */
public class MultiChoiceAdapter extends ArrayAdapter<CharSequence> {
    public final MyAlertController.AlertParams params;
    public final MyAlertController.RecycleListView listView;

    public MultiChoiceAdapter(MyAlertController.AlertParams params, Context context, int layout,
                              int textId, CharSequence[] items,
                              MyAlertController.RecycleListView listView) {
        super(context, layout, textId, items);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (params.checkedItems != null && params.checkedItems[position]) {
            listView.setItemChecked(position, true);
        }
        return view;
    }
}
