/*
 * Provides a single shared entry point for anchor tag requests and for tags kept in local
 * preferences. Each fetch wraps the caller's callback in a ResultCallback handler and sends the
 * request through HttpManager. On code 1 the handler posts the result to the main thread through
 * MainThreadExecutor. The full tag list drops entries with an empty name or a colour code that
 * Color.parseColor rejects, and any other code goes to getErro. The top-tags path reports only
 * success and also stores a shared Ishave flag on the instance.
 */
package com.app.user.hostTag;

import android.graphics.Color;

import app.net.callback.ResultCallback;
import app.live.config.StringUtils;
import app.common.thread.MainThreadExecutor;
import app.host.tag.AnchorTagListRequest;
import app.host.tag.AnchorTagRequest;
import app.host.tag.SetAnchorTagRequest;
import app.config.pref.ConfigPrefs;
import app.user.session.UserSession;

import com.app.common.http.HttpManager;
import com.app.user.hostTag.model.TagModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HostTagControl {
    /**
     * Written by TopTagsResultHandler.onResult and read later in the posted TopTagsDispatch, so
     * its value is whatever is set when the dispatch runs.
     */
    boolean Ishave = false;
    private HostTagControl() {
    }

    public static HostTagControl getInstance() {
        return InstanceHolder.get();
    }

    public interface HostTagTopCallBcak {
        void haveTop(boolean isHave, ArrayList<TagModel> arrayList);
    }

    public interface TagListCallback {
        void getAllTag(List<TagModel> arrayList);

        void getErro(int erroreCode);
    }

    /**
     * The instance is created when this holder class initializes, the first time get is called.
     */
    public static final class InstanceHolder {
        public static final HostTagControl instance = new HostTagControl();

        public static HostTagControl get() {
            return instance;
        }

    }


    /**
     * Unlike the top-three path, this builds and sends the request without checking anchorId or
     * callback for null.
     */
    private void netgetHostTagList(final String anchorId,
                                   final TagListCallback callback) {

        ResultCallback handler = new TagListResultHandler(this, callback);
        AnchorTagRequest request = new AnchorTagRequest(anchorId, handler);
        HttpManager.getInstance().send(request);

    }


    public void getHostTagList(String anchorId, TagListCallback callback) {
        netgetHostTagList(anchorId, callback);
    }


    private void netgetHostTagTopThreeList(final String anchorId,
                                           final HostTagTopCallBcak callback) {
        // When either argument is null no request is sent and the caller gets no callback at all.
        if (anchorId == null || callback == null) {
            return;
        }
        ResultCallback handler = new TopTagsResultHandler(this, callback);
        AnchorTagListRequest request = new AnchorTagListRequest(anchorId, handler);
        HttpManager.getInstance().send(request);
    }

    public void getHostTagTopThreeList(String anchorId, HostTagTopCallBcak callback) {
        netgetHostTagTopThreeList(anchorId, callback);
    }

    /**
     * The request constructor takes tagIds before visitor, the reverse of this method's order. The
     * caller's callback goes straight to the request and is not posted to the main thread here.
     */
    private void netsaveHostTag(final String anchorId, final String visitor, final String tagIds, final ResultCallback callback) {
        SetAnchorTagRequest request = new SetAnchorTagRequest(anchorId, tagIds, visitor, callback);
        HttpManager.getInstance().send(request);
    }


    /**
     * 保存主播标签
     */
    public void saveHostTag(String anchorId, String visitor, String tagIds, ResultCallback callback) {
        netsaveHostTag(anchorId, visitor, tagIds, callback);
    }

    /**
     * The key is anchorId and the stored value is the tags plus ";" plus the current user id; for
     * example tags "a,b" and user "u1" store "a,b;u1".
     */
    public void setLocalTags(String anchorId, String tags) {
        ConfigPrefs.getInstance().setHostTag(anchorId, tags + ";" + UserSession.getInstance().getUserId());
    }

    /**
     * The lookup key is anchorId, then ";", then the current user id.
     */
    public String getLocalTags(String anchorId) {
        return ConfigPrefs.getInstance().getHostTag(anchorId + ";" + UserSession.getInstance().getUserId());
    }

    private static class TopTagsResultHandler implements ResultCallback {
        private final HostTagControl control;
        private final HostTagTopCallBcak callback;

        private TopTagsResultHandler(HostTagControl control,
                                     HostTagTopCallBcak callback) {
            this.control = control;
            this.callback = callback;
        }

        private static class TopTagsDispatch implements Runnable {
            private final TopTagsResultHandler handler;
            private final ArrayList list;

            private TopTagsDispatch(TopTagsResultHandler handler, ArrayList list) {
                this.handler = handler;
                this.list = list;
            }

            @Override
            public void run() {
                // haveTop receives the instance-wide Ishave flag, set from the latest response.
                // list may be null.
                handler.callback.haveTop(handler.control.Ishave, list);
            }
        }

        @Override
        public void onResult(int code, Object obj) {
            if (code == 1) {
                // On code 1 obj is cast to ArrayList, so it must be a list or null.
                ArrayList arrayList = (ArrayList) obj;
                // Ishave reflects whether the latest response has any tags.
                control.Ishave = null != arrayList && arrayList.size() > 0;
                // Posting makes haveTop run on the main thread; codes other than 1 produce no
                // callback.
                MainThreadExecutor.post(new TopTagsDispatch(this, arrayList));
            }

        }


    }

    private static class TagListResultHandler implements ResultCallback {
        private final HostTagControl control;
        private final TagListCallback callback;

        private TagListResultHandler(HostTagControl control, TagListCallback callback) {
            this.control = control;
            this.callback = callback;
        }

        private static class TagListDispatch implements Runnable {
            private final TagListResultHandler handler;
            private final ArrayList list;

            private TagListDispatch(TagListResultHandler handler, ArrayList list) {
                this.handler = handler;
                this.list = list;
            }

            @Override
            public void run() {
                handler.callback.getAllTag(list);
            }
        }

        @Override
        public void onResult(int code, Object obj) {
            if (code == 1) {
                ArrayList arrayList = (ArrayList) obj;
                if (null != arrayList) {
                    // Removing through the iterator edits the response list in place without a
                    // ConcurrentModificationException.
                    Iterator<TagModel> iterator = arrayList.iterator();
                    while (iterator.hasNext()){
                        TagModel model = iterator.next();
                        if(StringUtils.isEmpty(model.getTagName())){
                            iterator.remove();
                        } else {
                            try {
                                // The parsed colour is discarded; the call only checks the code,
                                // and any exception it throws removes the entry.
                                Color.parseColor(model.getHashTagCode());
                            } catch (Exception e) {
                                e.printStackTrace();
                                iterator.remove();
                            }
                        }
                    }
                }
                // A null list is still posted, so getAllTag may receive null on success.
                MainThreadExecutor.post(new TagListDispatch(this, arrayList));
            } else {
                // Non-success codes reach getErro directly, on whatever thread onResult runs on,
                // and are not posted to the main thread.
                callback.getErro(code);
            }
        }


    }

}
