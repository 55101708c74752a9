package dialog.support.common.alert;

import android.view.View;
import android.widget.AdapterView;

import com.live.security.util.MyAlertController;

/**
 * Hands a list row click to AlertParams.itemClickListener; a plain (not single-choice) list
 * dismisses the dialog after the click.
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final MyAlertController.AlertParams params;
    public final MyAlertController controller;

    public ListItemClickListener(MyAlertController.AlertParams params, MyAlertController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params.itemClickListener.onClick(controller.dialogInterface, position);
        if (!params.hasItemsLayout) {
            controller.dialogInterface.dismiss();
        }
    }
}
