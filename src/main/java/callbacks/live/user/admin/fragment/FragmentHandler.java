package callbacks.live.user.admin.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.user.admin.fragment.AdminListFra;

/**
 * The admin list's handler: any message ends the pull-to-refresh and shows the empty tip when
 * the list has no rows.
 */
public class FragmentHandler extends Handler {
    private final AdminListFra fra;

    public FragmentHandler(AdminListFra fra) {
        super(Looper.getMainLooper());
        this.fra = fra;
    }

    @Override
    public void handleMessage(Message msg) {
        if (AdminListFra.getPullList(fra) != null) {
            AdminListFra.getPullList(fra).onRefreshComplete();
        }
        AdminListFra.refreshEmptyView(fra);
    }
}
