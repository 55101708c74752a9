package app.live.home.fond;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.homepage.bo.FondBroadcastBo;
import com.app.homepage.bo.FondTagBo;
import com.app.kdatareport.BaseTracerImpl;
import com.app.user.account.AccountManager;

import java.util.List;

import app.fond.model.FondData;

/**
 * Helpers of the fond (favourite broadcasters and tags) pages: the selected ids that the save
 * request sends, the like animation and the pages' reports.
 */
public class FondUtils {

    /**
     * The ids of the selected broadcasters of all items, comma separated ("" when none).
     */
    public static String getBroadcastIds(List<FondData> list) {
        StringBuilder ids = new StringBuilder();
        if (list == null) {
            return "";
        }
        for (FondData data : list) {
            for (FondBroadcastBo bo : data.broadcasts) {
                String id = bo.access_broadcast_id("", 1);
                if (bo.access_select_status(0, 1) == 1 && !TextUtils.isEmpty(id)) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(id);
                }
            }
        }
        return ids.toString();
    }

    /**
     * The ids of the selected tags of all items, comma separated ("" when none).
     */
    public static String getTagIds(List<FondData> list) {
        StringBuilder ids = new StringBuilder();
        if (list == null) {
            return "";
        }
        for (FondData data : list) {
            for (FondTagBo bo : data.tags) {
                String id = bo.access_tag_id("", 1);
                if (bo.access_select_status(0, 1) == 1 && !TextUtils.isEmpty(id)) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(id);
                }
            }
        }
        return ids.toString();
    }

    /**
     * Shows the like mark over the list and fades it out.
     */
    public static void playAnimation(final ImageView view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(1f);
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(0f).scaleX(1f).scaleY(1f).setDuration(600).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * A page event: the source, the page (3 list, 4 setting) and the action (1 show, 2 click,
     * 3 back).
     */
    public static void reportEvent(int source, int page, int action) {
        BaseTracerImpl ins = new BaseTracerImpl("kewl_fond");
        ins.setV("userid2", AccountManager.getInst().getCurrentUserId());
        ins.setV("source", source);
        ins.setV("page", page);
        ins.setV("act", action);
        ins.report();
    }

    /**
     * A save request with the ids it sends.
     */
    public static void reportSave(int source, String broadcastIds, String tagIds) {
        BaseTracerImpl ins = new BaseTracerImpl("kewl_fond_save");
        ins.setV("userid2", AccountManager.getInst().getCurrentUserId());
        ins.setV("source", source);
        ins.setV("broadcast_id", broadcastIds);
        ins.setV("tag_id", tagIds);
        ins.report();
    }
}
