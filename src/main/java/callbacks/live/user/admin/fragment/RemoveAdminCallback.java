package callbacks.live.user.admin.fragment;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.UpLiveActivity;
import com.app.user.admin.fragment.AdminListFra;

/**
 * Answer of removing the admin in row position: the broadcast screen's loading ends; on success
 * the row leaves the list.
 */
public class RemoveAdminCallback implements AsyncActionCallback {
    private final AdminListFra fra;
    private final int position;

    public RemoveAdminCallback(AdminListFra fra, int position) {
        this.fra = fra;
        this.position = position;
    }

    @Override
    public void onResult(final int result, Object obj) {
        AdminListFra.getHandler(fra).post(new Runnable() {
            @Override
            public void run() {
                if (AdminListFra.checkActivityAlive(fra)) {
                    ((UpLiveActivity) AdminListFra.getAct(fra)).hideLoading();
                }
                if (result == RESULT_OK) {
                    AdminListFra.getAdminList(fra).remove(position);
                    AdminListFra.refreshEmptyView(fra);
                    AdminListFra.getAdapter(fra).notifyDataSetChanged();
                }
            }
        });
    }
}
