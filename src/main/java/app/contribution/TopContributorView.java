/*
 * Fetches a live room's weekly top contributors and shows up to three of them as avatar images,
 * hiding the whole container when there is nothing to show. loadTopContributors sends the request,
 * and its callback wraps the status and result in a message for the handler field. The handler,
 * unless destroyed is set, unpacks the message and calls showIcons, which picks how many avatar
 * slots to reveal and loads each one's image and uid. All view changes therefore happen on the
 * handler's looper thread rather than on the callback's thread.
 */
package app.contribution;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.app.matchui.R;
import com.app.user.view.RoundImageView;
import com.torrovex.video.chat.request.param.RequestTopContributeList;
import com.torrovex.video.chat.request.result.IconListResult;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.LiveApi;

import java.util.List;

public class TopContributorView {

    /**
     * Hidden when the request fails or returns no entries, and shown again as soon as at least one
     * entry arrives.
     */
    public View container;
    public RoundImageView avatar1, avatar2, avatar3;
    /**
     * Checked by the handler before it touches any view, so a response that arrives late is
     * dropped; nothing in this class sets it, and it is public so the owner can raise it during
     * teardown.
     */
    public boolean destroyed;

    public TopContributorView(View container, RoundImageView avatar1, RoundImageView avatar2, RoundImageView avatar3) {
        this.container = container;
        this.avatar1 = avatar1;
        this.avatar2 = avatar2;
        this.avatar3 = avatar3;

    }

    public void loadTopContributors(String _liveid) {
        // Passes the room id with 1 and 10 and the weekly endpoint built from the configured API
        // base.
        LiveApi.getTopContributorsFromUrl(_liveid, 1, 10, ServerUrls.apiBase() + "/contribution/getTopWeekContribute", new ResultCallback() {

            @Override
            public void onResult(int status, Object result) {
                // obtainMessage takes a pooled Message; 201 is the only code the handler reacts
                // to, arg1 carries the status and obj carries the raw result.
                Message message = handler.obtainMessage();
                message.what = 201;
                message.arg1 = status;
                message.obj = result;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Toggles the avatar's parent rather than the avatar, so whatever wraps each slot hides with
     * it; a null view or a view with no parent is ignored, and the cast assumes the parent is a
     * ViewGroup.
     */
    public final void setParentVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent == null) {
            return;
        }

        ViewGroup vg = (ViewGroup) parent;
        vg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Slot choice follows the list size: 1 fills only the first slot, 2 fills two, and 3 or more
     * fill all three, so a list of 10 shows entries 0 to 2 and ignores the rest.
     */
    public void showIcons(List<IconListResult.Data> iconList) {
        if (iconList == null || iconList.size() <= 0) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        int count = iconList.size();
        if (count == 1) {
            setParentVisible(avatar1, true);
            setParentVisible(avatar2, false);
            setParentVisible(avatar3, false);
            avatar1.loadImage(iconList.get(0).face, R.drawable.default_icon);
            // The tag carries the uid of the contributor shown in that slot, and default_icon is
            // the placeholder while the face image loads.
            avatar1.setTag(iconList.get(0).uid);
        } else if (count == 2) {
            setParentVisible(avatar1, true);
            setParentVisible(avatar2, true);
            setParentVisible(avatar3, false);
            avatar1.setTag(iconList.get(0).uid);
            avatar1.loadImage(iconList.get(0).face, R.drawable.default_icon);
            avatar2.setTag(iconList.get(1).uid);
            avatar2.loadImage(iconList.get(1).face, R.drawable.default_icon);
        } else {
            setParentVisible(avatar1, true);
            setParentVisible(avatar2, true);
            setParentVisible(avatar3, true);
            avatar1.setTag(iconList.get(0).uid);
            avatar1.loadImage(iconList.get(0).face, R.drawable.default_icon);
            avatar2.setTag(iconList.get(1).uid);
            avatar2.loadImage(iconList.get(1).face, R.drawable.default_icon);
            avatar3.setTag(iconList.get(2).uid);
            avatar3.loadImage(iconList.get(2).face, R.drawable.default_icon);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (destroyed) {
                return;
            }

            if (msg.what == 201) {
                // Only status 1 is read as success; any other status, or a null result, hides the
                // container through showIcons(null).
                if (msg.arg1 == 1) {
                    // The result object is cast to RequestTopContributeList.Result, so any other
                    // type in obj would throw ClassCastException here.
                    IconListResult ret = (RequestTopContributeList.Result) msg.obj;
                    if (ret != null) {
                        List<IconListResult.Data> list = ret.data;
                        showIcons(list);
                    } else {
                        showIcons(null);
                    }
                } else {
                    showIcons(null);
                }
            }
        }
    };
}
