/*
 * Applies a fan tags fetch response to FansTagManager on the main thread. On success it stores the
 * result, the requested tag uid and the result's tag list, then adjusts the requested tag's item
 * from two result flags. On failure it shows a network toast. It then notifies the manager's
 * listeners.
 */
package app.fans;

import android.text.TextUtils;

import app.home.request.NetworkToastHelper;
import app.fans.model.FansTagItem;
import fans.tag.GetMyFanTagsRequest;

public class TagResponseTask implements Runnable {
    public final TagRequestCallback callback;
    public final int status;
    public final Object data;

    public TagResponseTask(TagRequestCallback callback, int status, Object data) {
        this.callback = callback;
        this.status = status;
        this.data = data;
    }

    @Override
    public void run() {
        if (status == 1) {
            if (data == null || !(data instanceof GetMyFanTagsRequest.MyFanTagsResult)) {
                NetworkToastHelper.showNetworkUnstable("MyFansTagUtil", "0");
            } else {
                GetMyFanTagsRequest.MyFanTagsResult result = (GetMyFanTagsRequest.MyFanTagsResult) data;
                if (result == null) {
                    return;
                }
                FansTagManager.setTagCallback(callback.manager, result);
                FansTagManager.setCurrentTag(callback.manager, callback.tagUid);
                FansTagManager.setTagList(callback.manager, result.myTags);
                // Adjustment is only tried when a tag uid was requested and the new list has at
                // least one item.
                if (!TextUtils.isEmpty(callback.tagUid) && FansTagManager.getTagList(callback.manager) != null && FansTagManager.getTagList(callback.manager).size() > 0) {
                    FansTagItem tag = null;

                    for (FansTagItem item : FansTagManager.getTagList(callback.manager)) {
                        if (item != null && TextUtils.equals(callback.tagUid, item.getTagUid())) {
                            tag = item;
                            break;
                        }
                    }

                    if (tag != null) {
                        // If hostHasTag is not 1, the matched item's text is blanked; if isHaveTag
                        // is not 1, its level becomes -1. For example, hostHasTag 0 with isHaveTag
                        // 1 clears only the text.
                        if (result.hostHasTag != 1) {
                            tag.setTagTxt("");
                        }

                        if (result.isHaveTag != 1) {
                            tag.setTagLevel(-1);
                        }
                    }
                }
            }
        } else {
            NetworkToastHelper.showNetworkUnstable("MyFansTagUtil", "1");
        }

        FansTagManager.notifyTagsChanged(callback.manager);
    }
}
