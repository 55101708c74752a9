/*
 * Bottom-anchored dialog version of the host tag picker. It follows the same flow: load all tags,
 * pre-select those stored locally, allow at most three picks, then save the joined tag names.
 * Unlike the activity, the save button is shown or hidden rather than enabled or disabled. The
 * dialog tells its OnTagsChangedListener once a save is sent, and it posts nothing on EventBus.
 * The constructor order matters: initDialog creates the window and content, initViews looks up
 * views in that content, and initTagView requests the tags whose callback draws into tagLayout and
 * toggles saveTv.
 */
package com.app.user.hostTag;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.user.hostTag.model.TagModel;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.dialog.ManagedDialog;
import app.config.pref.ConfigPrefs;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostTagListDialog implements HostTagControl.TagListCallback, HostTagView.OnTagClickListener {
    public Context context;
    public HostTagView tagView;
    /**
     * Chosen tags with the oldest first, capped at three by onItemClick and kept in step with each
     * TagModel's selected flag.
     */
    public List<TagModel> selectedTags;
    public List<TagModel> tagList;
    public FlowHostTagOneLayout tagLayout;
    public ManagedDialog dialog;
    public TextView saveTv;
    /**
     * A field so the asynchronous save callback can still read the joined names.
     */
    public String ids = "";

    public String uid;
    public String vid;
    public HostTagListDialog.OnTagsChangedListener listener;

    public HostTagListDialog(Context context, String uid, String vid, HostTagListDialog.OnTagsChangedListener listener) {
        this.context = context;
        this.uid = uid;
        this.vid = vid;
        this.listener = listener;
        initDialog();
        initViews();
        initTagView();
    }

    public interface OnTagsChangedListener {
        void onTagsChanged();
    }

    /**
     * Both methods check the current showing state first, so repeated calls have no effect.
     */
    public void show() {
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void initTagView() {
        selectedTags = new ArrayList<>();
        tagView = new HostTagView();
        HostTagControl.getInstance().getHostTagList(uid, this);
        tagView.setHostTagAllListCallBack(this);
    }

    /**
     * The dialog sits at the bottom and closes on an outside touch. On a tablet it spans the full
     * width and is 410dp tall. Otherwise it is 375dp wide and 2dp shorter than the screen.
     */
    public final void initDialog() {
        dialog = new ManagedDialog(context, R.style.anchorDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        win.getDecorView().setPadding(0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = DensityUtil.isTablet() ? WindowManager.LayoutParams.MATCH_PARENT : DensityUtil.dp(375);
        lp.height = DensityUtil.isTablet() ? DensityUtil.dp(410) : DensityUtil.screenHeight() - DensityUtil.dp(2);
        dialog.onWindowAttributesChanged(lp);
        dialog.setContentView(R.layout.dialog_host_tag);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    public final void initViews() {
        View img_left = dialog.findViewById(R.id.img_left);
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tagLayout = dialog.findViewById(R.id.warpLinearLayout);
        tagLayout.setGrivate(1);


        saveTv = dialog.findViewById(R.id.title_right);
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens with no tags chosen; the button is also hidden then. Names are
                // joined as in "A,B" after stripping the leading comma.
                if (selectedTags != null && selectedTags.size() > 0) {
                    ids = "";
                    String name = "";
                    for (TagModel item : selectedTags) {
                        ids += "," + item.getTagName();
                        name += "," + item.getTagDesc();
                    }
                    ids = ids.substring(1, ids.length());
                    HostTagControl.getInstance().saveHostTag(vid, ids, uid, new ResultCallback() {
                        @Override
                        public void onResult(int code_result, Object result_data) {
                            // Only result code 1 stores the ids locally and clears the
                            // host-tag-show flag for this uid.
                            if (code_result == 1) {
                                HostTagControl.getInstance().setLocalTags(ids, uid);
                                ConfigPrefs.getInstance().setHostTagShow(uid, false);
                            }
                        }
                    });

                    EventBuilder event = new ClientEvent("kewl_broadcaster_tag");
                    event.put("userid2", UserSession.getInstance().getUserId());
                    event.put("broadcasterid", uid);
                    event.put("liveid2", vid);
                    event.put("tagnum", selectedTags.size());
                    event.send();

                    // The listener is called right after the request is sent, before its result
                    // arrives.
                    if (null != listener) {
                        listener.onTagsChanged();
                    }

                    dismiss();
                }
            }
        });
    }

    /**
     * position indexes tagList. With three tags already chosen, a new pick first deselects the
     * oldest one, matching it by name case-insensitively, then appends the new tag. Re-tapping a
     * selected tag removes it.
     */
    @Override
    public void onItemClick(View view, int position) {
        TagModel model = tagList.get(position);
        boolean is_select = model.isSelected();
        if (is_select) {
            if (selectedTags.contains(model)) {
                selectedTags.remove(model);
            }
        } else {
            if (selectedTags.size() >= 3) {
                TagModel tagModel = selectedTags.get(0);
                for (TagModel item : tagList) {
                    if (item.getTagName().equalsIgnoreCase(tagModel.getTagName())) {
                        item.setSelected(false);
                    }
                }
                selectedTags.remove(0);
            }
            selectedTags.add(model);
        }
        model.setSelected(!is_select);
        tagView.notifyList(tagList, tagLayout, context);
        updateSaveButton();
    }

    @Override
    public void getErro(int code_result) {

    }

    /**
     * Stored names such as "A,C" mark the matching tags in tagList as selected and add them to
     * selectedTags before every tag is drawn. Selected tags use style 1 and the rest use style 2.
     */
    public final void loadLocalTags() {
        String localTagStr = HostTagControl.getInstance().getLocalTags(uid);
        String log = "本地存储：" + localTagStr;
        if (!localTagStr.isEmpty()) {
            List<String> list = Arrays.asList(localTagStr.split(","));
            for (TagModel item : tagList) {
                if (list.contains(item.getTagName())) {
                    item.setSelected(true);
                    selectedTags.add(item);
                }
            }
        }

        updateSaveButton();
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).isSelected())
                tagView.addListView(tagList.get(i), 1, tagLayout, context);
            else
                tagView.addListView(tagList.get(i), 2, tagLayout, context);
        }

    }

    /**
     * When list is null, tagList is left empty and nothing is drawn.
     */
    @Override
    public void getAllTag(List<TagModel> list) {
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        if (list != null) {
            tagList = list;
            loadLocalTags();
        }
    }

    public final void updateSaveButton() {
        if (selectedTags != null && selectedTags.size() > 0) {
            saveTv.setVisibility(View.VISIBLE);
        } else {
            saveTv.setVisibility(View.GONE);
        }
    }


}
