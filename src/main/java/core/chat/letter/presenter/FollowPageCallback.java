package core.chat.letter.presenter;

import com.app.letter.Presenter.FollowManager;
import com.app.letter.data.DataControllCb;
import com.app.letter.data.UserInfo;

import java.util.ArrayList;

/**
 * A page of followed users read from the database, handed to the caller on the main thread with
 * code 3 (read from the database).
 */
public class FollowPageCallback extends DataControllCb {
    public final FollowManager manager;
    public final FollowManager.QueryFollowCallBack callBack;

    public FollowPageCallback(FollowManager manager, FollowManager.QueryFollowCallBack callBack) {
        this.manager = manager;
        this.callBack = callBack;
    }

    @Override
    public void onGetFollowInfoPage(int type, int offset, final ArrayList<UserInfo> users) {
        FollowManager.getHandler(manager).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFollowResult(3, users);
                }
            }
        });
    }
}
