package dialog.support.common.alert;

import android.view.View;
import android.widget.AdapterView;

import com.live.security.util.MyAlertController;

/**
 * Multi-choice row click: records the row's check state in AlertParams.checkedItems and hands it
 * to AlertParams.multiChoiceListener.
 */
public class CheckableItemClickListener implements AdapterView.OnItemClickListener {
    public final MyAlertController.AlertParams params;
    public final MyAlertController.RecycleListView listView;
    public final MyAlertController controller;

    public CheckableItemClickListener(MyAlertController.AlertParams params,
                                      MyAlertController.RecycleListView listView,
                                      MyAlertController controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean checked = listView.isItemChecked(position);
        if (params.checkedItems != null) {
            params.checkedItems[position] = checked;
        }
        params.multiChoiceListener.onClick(controller.dialogInterface, position, checked);
    }
}
