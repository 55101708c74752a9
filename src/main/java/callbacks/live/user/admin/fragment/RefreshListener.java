package callbacks.live.user.admin.fragment;

import android.widget.ListView;

import com.app.user.admin.fragment.AdminListFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the admin list down loads it again; pulling up does nothing.
 */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final AdminListFra fra;

    public RefreshListener(AdminListFra fra) {
        this.fra = fra;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fra.loadAdminList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
