package callbacks.live.user.admin.fragment;

import com.app.common.common.AsyncActionCallback;
import com.app.user.admin.fragment.AdminListFra;

import java.util.List;

/**
 * Answer of the admin list request. A list result replaces the rows in place (the adapter shows
 * the same list object); every answer then ends the refresh through the fragment's handler.
 */
public class AdminListCallback implements AsyncActionCallback {
    private final AdminListFra fra;

    public AdminListCallback(AdminListFra fra) {
        this.fra = fra;
    }

    @Override
    public void onResult(final int result, final Object obj) {
        AdminListFra.getHandler(fra).post(new Runnable() {
            @Override
            public void run() {
                if (result == RESULT_OK && obj instanceof List) {
                    List list = AdminListFra.getAdminList(fra);
                    list.clear();
                    list.addAll((List) obj);
                    AdminListFra.getAdapter(fra).notifyDataSetChanged();
                }
                AdminListFra.getHandler(fra).sendEmptyMessage(0);
            }
        });
    }
}
