/*
 * Keeps the current user's fan tag list in one shared instance and in step with the server.
 * updateTag sends a fetch whose TagRequestCallback posts a TagResponseTask to the main thread;
 * that task stores the result through the static accessors and notifies listeners.
 * updateTagSelection and removeTag send ChoseMyFansTagRequest and, on the main thread, edit the
 * chosen flags or drop an item before notifying. Registered TagChangeListener objects are called
 * after these responses are handled, including failed ones, which also show a network toast.
 */
package app.fans;

import android.text.TextUtils;

import com.app.common.http.HttpManager;

import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;
import app.home.request.NetworkToastHelper;
import app.fans.model.FansTagItem;
import fans.tag.ChangeMyTagRequest;
import fans.tag.ChoseMyFansTagRequest;
import fans.tag.GetMyFanTagsRequest;

import java.util.ArrayList;

public class FansTagManager {
    /**
     * Listeners are told that tagList or its items may have changed, so views should re-read the
     * manager's state.
     */
    public interface TagChangeListener {
        void onChanged();
    }

    /**
     * Null until a fetch succeeds. Each successful fetch replaces it wholesale, and
     * updateTagSelection and removeTag edit it in place; getCount and hasTags treat null as empty.
     */
    public ArrayList<FansTagItem> tagList;

    /**
     * The whole result of the last successful fetch, returned as is by getTagCallback.
     */
    public GetMyFanTagsRequest.MyFanTagsResult tagCallback;
    /**
     * Tag uid that was passed to the updateTag call whose response was applied last.
     */
    public String currentTag;

    /**
     * Holds no nulls and no duplicates, because addListener rejects both.
     */
    public ArrayList<TagChangeListener> listeners = new ArrayList<>();

    // Static accessors used by TagResponseTask
    public static GetMyFanTagsRequest.MyFanTagsResult setTagCallback(FansTagManager manager, GetMyFanTagsRequest.MyFanTagsResult tagCallback) {
        // Each setter stores the value and returns it, so a caller can use the assignment as an
        // expression.
        manager.tagCallback = tagCallback;
        return tagCallback;
    }

    public static String setCurrentTag(FansTagManager manager, String currentTag) {
        manager.currentTag = currentTag;
        return currentTag;
    }

    public static ArrayList<FansTagItem> getTagList(FansTagManager manager) {
        return manager.tagList;
    }

    public static ArrayList<FansTagItem> setTagList(FansTagManager manager, ArrayList<FansTagItem> tagList) {
        // Stored by reference, so the manager and the fetch result share the same list object.
        manager.tagList = tagList;
        return tagList;
    }

    public static void notifyTagsChanged(FansTagManager manager) {
        manager.notifyListeners();
    }

    /**
     * Sends the tag text under "tagTxt". It does not touch tagList or the listeners; only the
     * caller's callback sees the outcome.
     */
    public static void addTag(String tag, ResultCallback callback) {
        ChangeMyTagRequest request = new ChangeMyTagRequest(callback);
        request.addParam("tagTxt", tag);
        request.execute();
        HttpManager.getInstance().send(request);
    }

    public void addListener(TagChangeListener listener) {
        // Null is ignored, and a listener already present (by equals) is not added twice, so
        // onChanged runs once per registration.
        if (listener == null) {
            return;
        }

        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TagChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Volatile, so a thread that sees a non-null value in getInstance also sees the fully
     * constructed object.
     */
    public static volatile FansTagManager instance;

    public void updateTagSelection(String uid, boolean selected) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // The second argument is 1 to select the tag and 0 to deselect it; removeTag sends 2 for
        // the same request type.
        ChoseMyFansTagRequest choseRequest = new ChoseMyFansTagRequest(uid, selected ? 1 : 0, new ResultCallback() {
            @Override
            public void onResult(final int status, final Object data) {
                // Handling is posted to the main thread, so tagList edits and onChanged calls run
                // there, whatever thread delivers the network result.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 1) {
                            if (data == null || !(data instanceof ChoseMyFansTagRequest.ChoseTagResult)) {
                                // Each failure branch passes its own code to the toast helper, so
                                // the check that failed can be told apart.
                                NetworkToastHelper.showNetworkUnstable("MyFansTagUtil", "6");
                            } else {
                                ChoseMyFansTagRequest.ChoseTagResult result = (ChoseMyFansTagRequest.ChoseTagResult) data;
                                if (result == null || result.tagInfo == null || result.status != 1) {
                                    NetworkToastHelper.showNetworkUnstable("MyFansTagUtil", "5");
                                } else if (getTagList(FansTagManager.this) != null) {
                                    for (FansTagItem t : getTagList(FansTagManager.this)) {
                                        if (t == null) {
                                            continue;
                                        }

                                        if (TextUtils.equals(t.getTagUid(), result.tagInfo.getTagUid())) {
                                            t.setChosen(selected ? 1 : 0);
                                        } else {
                                            t.setChosen(0);
                                        }
                                    }
                                }
                            }
                        } else {
                            NetworkToastHelper.showNetworkUnstable("MyFansTagUtil", "7");
                        }

                        // Listeners are notified on success and on every failure branch, so they
                        // can refresh either way.
                        notifyListeners();
                    }
                });
            }
        });
        HttpManager.getInstance().send(choseRequest);
    }

    /**
     * Asks the server to remove the tag with this uid; on success the local item with the returned
     * uid is dropped.
     */
    public void removeTag(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        ChoseMyFansTagRequest choseRequest = new ChoseMyFansTagRequest(uid, 2, new ResultCallback() {
            @Override
            public void onResult(final int status, final Object data) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 1) {
                            if (data == null || !(data instanceof ChoseMyFansTagRequest.ChoseTagResult)) {
                                NetworkToastHelper.showNetworkUnstable("MyFansTagUtil", "3");
                            } else {
                                ChoseMyFansTagRequest.ChoseTagResult result = (ChoseMyFansTagRequest.ChoseTagResult) data;
                                if (result == null || result.tagInfo == null || result.status != 1) {
                                    NetworkToastHelper.showNetworkUnstable("MyFansTagUtil", "2");
                                } else {
                                    FansTagItem toBeRemoved = null;
                                    if (getTagList(FansTagManager.this) == null) {
                                        return;
                                    }

                                    for (FansTagItem t : getTagList(FansTagManager.this)) {
                                        if (t == null) {
                                            continue;
                                        }

                                        // Only the first item with the returned uid is taken.
                                        if (TextUtils.equals(result.tagInfo.getTagUid(), t.getTagUid())) {
                                            toBeRemoved = t;
                                            break;
                                        }
                                    }

                                    // The removal happens after the loop because removing from an
                                    // ArrayList inside its for-each loop throws
                                    // ConcurrentModificationException.
                                    if (toBeRemoved != null) {
                                        getTagList(FansTagManager.this).remove(toBeRemoved);
                                    }
                                }
                            }
                        } else {
                            NetworkToastHelper.showNetworkUnstable("MyFansTagUtil", "4");
                        }

                        notifyListeners();
                    }
                });
            }
        });
        HttpManager.getInstance().send(choseRequest);
    }

    public static FansTagManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // keeps two racing threads from each creating one.
        if (instance == null) {
            synchronized ("MyFansTagUtil") {
                if (instance == null) {
                    instance = new FansTagManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the first item whose chosen flag is 1, or null when no list is loaded or no item is
     * chosen.
     */
    public FansTagItem getTagUrl() {
        if (this.tagList == null) {
            return null;
        }

        for (FansTagItem item : tagList) {
            if (item != null && item.isChosen()) {
                return item;
            }
        }

        return null;
    }

    public GetMyFanTagsRequest.MyFanTagsResult getTagCallback() {
        return tagCallback;
    }

    public FansTagItem getTagAt(int position) {
        // Positions outside 0 to size minus 1 give null instead of an IndexOutOfBoundsException.
        if (position < 0 || position >= tagList.size()) {
            return null;
        }

        return tagList.get(position);
    }

    public int getCount() {
        return this.tagList != null ? tagList.size() : 0;
    }

    public ArrayList<FansTagItem> getTags() {
        return tagList;
    }

    public boolean hasTags() {
        return this.tagList != null && tagList.size() > 0;
    }

    public final void notifyListeners() {
        if (this.listeners == null || listeners.isEmpty()) {
            return;
        }

        // Listeners are called in the order they were registered, on the calling thread.
        for (TagChangeListener listener : listeners) {
            listener.onChanged();
        }
    }

    public void updateTag(String tag, String tagType) {
        // The same tag value goes both into the request and into the callback, so the response
        // handler can find and adjust that tag's item.
        GetMyFanTagsRequest request = new GetMyFanTagsRequest(tag, tagType, new TagRequestCallback(this, tag));
        HttpManager.getInstance().send(request);
    }

    public void ensureTagPresent(FansTagItem item) {
        if (item != null && tagList != null && !tagList.isEmpty()) {
            for (FansTagItem fansTagItem : tagList) {
                if (fansTagItem != null && TextUtils.equals(fansTagItem.getTagUid(), item.getTagUid())) {
                    return;
                }
            }
        }
    }
}
