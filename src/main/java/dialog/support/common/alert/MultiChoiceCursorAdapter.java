package dialog.support.common.alert;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.live.security.util.MyAlertController;
import com.ui.common.R;

/**
 * Cursor rows of a multi-choice list: labelColumn is the text, checkedColumn (1 = checked) the
 * check state.
 */
public class MultiChoiceCursorAdapter extends CursorAdapter {
    public final MyAlertController.AlertParams params;
    public final MyAlertController.RecycleListView listView;
    public final int labelIndex;
    public final int checkedIndex;

    public MultiChoiceCursorAdapter(MyAlertController.AlertParams params, Context context,
                                    Cursor cursor, MyAlertController.RecycleListView listView) {
        super(context, cursor, false);
        this.params = params;
        this.listView = listView;
        this.labelIndex = cursor.getColumnIndexOrThrow(params.labelColumn);
        this.checkedIndex = cursor.getColumnIndexOrThrow(params.checkedColumn);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.text1)).setText(cursor.getString(labelIndex));
        listView.setItemChecked(cursor.getPosition(), cursor.getInt(checkedIndex) == 1);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return params.inflater.inflate(R.layout.select_dialog_multichoice, parent, false);
    }
}
