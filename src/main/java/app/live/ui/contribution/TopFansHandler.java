package app.live.ui.contribution;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.live.contributation.TopFansUtils;
import com.torrovex.lvvideo.chat.request.result.IconListResult;

import java.util.List;

/** Binds the top contributors that TopFansQueryCallback hands over to the row, once. */
public class TopFansHandler extends Handler {
    private final TopFansUtils utils;

    public TopFansHandler(TopFansUtils utils) {
        super(Looper.getMainLooper());
        this.utils = utils;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        utils.bindUsers((List<IconListResult.Data>) msg.obj);
        utils.loaded = true;
    }
}
