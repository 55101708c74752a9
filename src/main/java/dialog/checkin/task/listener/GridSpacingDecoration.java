package dialog.checkin.task.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.user.task.DailyCheckInDialog;

/**
 * Even spacing of the check-in grid's days: 3dp on every side of each day.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final DailyCheckInDialog dialog;

    public GridSpacingDecoration(DailyCheckInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = Math.round(3 * parent.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}
