package task.checkin.dialog.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.user.task.DailyCheckInDialogForAR;

/**
 * Spacing of the reward row: 12dp at the outer edges, 3dp on the other sides.
 */
public class DetailItemDecoration extends RecyclerView.ItemDecoration {
    public final DailyCheckInDialogForAR dialog;

    public DetailItemDecoration(DailyCheckInDialogForAR dialog) {
        this.dialog = dialog;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        float density = parent.getResources().getDisplayMetrics().density;
        int edge = Math.round(12 * density);
        int space = Math.round(3 * density);
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = edge;
            outRect.right = space;
        } else if (position == adapter.getItemCount() - 1) {
            outRect.left = space;
            outRect.right = edge;
        } else {
            outRect.left = space;
            outRect.right = space;
        }
    }
}
