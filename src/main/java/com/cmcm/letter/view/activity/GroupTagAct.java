/*
 * Shows the server's group tag catalogue as an expandable list and saves the user's pick for one
 * group. onCreate reads the group from the intent and builds the views. loadTags then asks
 * GroupPresenter for the catalogue; its callback marks the group's current tags as selected and
 * posts the error code to the handler, which binds the adapter, expands every group and hides the
 * progress view. Tapping a child row toggles that tag, and the callback field passes the new
 * selection to saveTags, which pushes it to the server and rolls back on failure. finish compares
 * old and current tags, reports the outcome and returns the group.
 */
package com.cmcm.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.Presenter.GroupPresenter;
import com.cmcm.letter.message.ErrorCode;
import com.cmcm.letter.message.IMessageCallBack;
import com.cmcm.letter.message.Message;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.BO.GroupTagInfo;
import com.cmcm.letter.view.chat.GroupTagExpandableInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupTagAct extends BaseActivity implements View.OnClickListener {

    public ExpandableListView groupTagList;
    /**
     * Set true in onCreate and back to false in onResume, so it is true only between creation and
     * the first resume.
     */
    public boolean creating = false;
    /**
     * Group being edited, read from the "group_info" extra; saveTags replaces its tags in place
     * and finish returns it to the caller. It must be non-null once the tag load succeeds, because
     * loadTags reads its tags.
     */
    public GroupDetailBo groupDetail;
    /**
     * Tags the group had before the latest save, or at start if nothing was saved; saveTags
     * restores from it on failure and finish compares it with the group's current tags.
     */
    public List<GroupTagInfo> tagList;
    public View mProgress;
    /**
     * Catalogue from the server; the handler hands this same list to the adapter, so the selection
     * flags set on it are what the rows draw.
     */
    public List<GroupTagExpandableInfo> expandableInfos = null;

    @Override
    public void onClick(View view) {
    }

    /**
     * Adapter over the catalogue: each group row is a parent tag and each child row a selectable
     * tag, with child taps handled by this adapter's own click listener.
     */
    public static class GroupTagExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

        /**
         * Receives the full current selection after every child tap, not just the tag that
         * changed.
         */
        public interface IGroupTagCallBack {
            void onTagsChanged(List<GroupTagInfo> tags);
        }

        public Context mContext;

        public List<GroupTagExpandableInfo> expandableInfos;

        public IGroupTagCallBack callback;

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            GroupTagExpandableInfo group = expandableInfos.get(groupPosition);
            if (group != null && group.childTags != null) {
                return group.childTags.get(childPosition);
            }
            return null;
        }

        /**
         * Id is the hash of the child's name, or 0 when the name is empty, so unnamed children all
         * share id 0.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            long id = 0;
            GroupTagInfo child = expandableInfos.get(groupPosition).childTags.get(childPosition);
            if (child != null && !TextUtils.isEmpty(child.name)) {
                id = child.name.hashCode();
            }
            return id;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
            View itemView = convertView;
            if (convertView == null) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.group_tag_item_child, null);
            }
            GroupTagInfo info = expandableInfos.get(groupPosition).childTags.get(childPosition);
            // Sub-views are looked up through the cache kept in the row's tag, so a recycled row
            // skips repeated findViewById calls.
            TextView tvname = ViewHolder.findCachedView(itemView, R.id.group_tag_child_name);
            tvname.setText(info.name);
            View root = ViewHolder.findCachedView(itemView, R.id.group_tag_child_root);
            // onClick reads this tag back to learn which tag was tapped; it is set on every bind
            // because a recycled row may now show a different tag.
            root.setTag(info);
            root.setOnClickListener(this);
            ImageView icon = ViewHolder.findCachedView(itemView, R.id.group_tag_child_icon);
            // The check icon shows only for selected tags, and the divider is hidden under the
            // last child of a group.
            icon.setVisibility(info.selected ? View.VISIBLE : View.GONE);
            View divider = ViewHolder.findCachedView(itemView, R.id.group_tag_child_divider);
            divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
            return itemView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            GroupTagExpandableInfo group = expandableInfos.get(groupPosition);
            if (group != null && group.childTags != null) {
                return group.childTags.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return expandableInfos.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return expandableInfos != null ? expandableInfos.size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            final GroupTagExpandableInfo group = expandableInfos.get(groupPosition);
            int id;
            // Prefers the hash of the parent tag's name; otherwise falls back to the parent tag
            // object's own hashCode.
            if (group != null && group.groupTag != null && !TextUtils.isEmpty(group.groupTag.name)) {
                id = group.groupTag.name.hashCode();
            } else {
                id = expandableInfos.get(groupPosition).groupTag.hashCode();
            }
            return id;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
            View itemView = convertView;
            if (convertView == null) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.group_tag_item_parent, null);
            }

            GroupTagExpandableInfo group = expandableInfos.get(groupPosition);
            TextView tvname = ViewHolder.findCachedView(itemView, R.id.group_tag_parent_name);
            tvname.setText(group.groupTag.name);
            ImageView icon = ViewHolder.findCachedView(itemView, R.id.group_tag_parent_icon);
            // The arrow points up while the group is expanded and down while it is collapsed.
            updateIndicator(icon, isExpanded);
            return itemView;
        }

        public final void updateIndicator(ImageView icon, boolean isExpanded) {
            if (icon == null) {
                return;
            }
            icon.setImageResource(isExpanded ? R.drawable.group_tag_up : R.drawable.group_tag_down);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not list-selectable; selection is driven instead by the click listener
            // set on each row's root in getChildView.
            return false;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Taps on the parent arrow are ignored here.
            if (id == R.id.group_tag_parent_icon) {
                return;
            }
            if (id == R.id.group_tag_child_root) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof GroupTagInfo) {
                    GroupTagInfo tagChild = (GroupTagInfo) tag;
                    // Toggling happens before the selection is gathered from the whole catalogue,
                    // so the callback sees the state after this tap. For example, tapping the only
                    // selected tag again sends an empty list.
                    toggleSelection(tagChild);
                    List<GroupTagInfo> selectedTags = getSelectedTags(expandableInfos);
                    IGroupTagCallBack callback = this.callback;

                    if (callback != null) {
                        callback.onTagsChanged(selectedTags);
                    }
                }
            }
        }

        /**
         * Turning a tag on also re-marks the whole catalogue against that tag alone, which clears
         * every other child and recomputes each group's flag, so at most one tag is left selected.
         * For example, with A selected, tapping B leaves only B and B's group flagged. Turning a
         * tag off changes only that tag and leaves the group flags as they were.
         */
        public final void toggleSelection(GroupTagInfo target) {
            if (target != null) {
                target.selected = !target.selected;
                if (target.selected) {
                    List<GroupTagInfo> selectTags = new ArrayList<GroupTagInfo>();
                    selectTags.add(target);
                    markSelected(expandableInfos, selectTags);
                }
            }
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }
    }

    /**
     * Caches child views by id in a SparseArray stored as the parent view's tag, so that tag must
     * not be used for anything else.
     */
    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T findCachedView(View parentView, int viewId) {
            SparseArray<View> viewList = (SparseArray<View>) parentView.getTag();
            if (viewList == null) {
                viewList = new SparseArray<View>();
                parentView.setTag(viewList);
            }
            View view = viewList.get(viewId);
            if (view == null) {
                // A found view is stored so later calls for the same id skip findViewById.
                view = parentView.findViewById(viewId);
                viewList.put(viewId, view);
            }
            return (T) view;
        }
    }

    /**
     * Created on the thread that constructs the activity, so handleMessage runs there; msg.what
     * carries the error code of the tag load.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == ErrorCode.SUCCESS) {
                if (expandableInfos != null) {
                    // Reuses the adapter already set on the list and updates its data; a new
                    // adapter gets this activity as its context and the shared callback.
                    GroupTagExpandableAdapter adapter = (GroupTagExpandableAdapter) groupTagList.getExpandableListAdapter();
                    if (adapter == null) {
                        adapter = new GroupTagExpandableAdapter();
                        adapter.mContext = GroupTagAct.this;
                        adapter.callback = callback;
                    }
                    adapter.expandableInfos = expandableInfos;
                    groupTagList.setAdapter(adapter);

                    // Every group is expanded after binding so all tags are visible at once.
                    final int length = adapter.getGroupCount();
                    for (int i = 0; i < length; i++) {
                        groupTagList.expandGroup(i);
                    }
                }
            }
            // The progress view is hidden whether or not the load succeeded.
            hideProgress();
        }
    };

    public GroupTagExpandableAdapter.IGroupTagCallBack callback = new GroupTagExpandableAdapter.IGroupTagCallBack() {
        @Override
        public void onTagsChanged(final List<GroupTagInfo> tags) {
            // Tags are saved only when a group was passed in.
            if (groupDetail != null) {
                saveTags(tags);
            }
        }
    };

    /**
     * Puts the new tags on the group before the server replies and keeps the previous ones in
     * tagList, so a failed or null response can put them back.
     */
    public final void saveTags(List<GroupTagInfo> tags) {
        showLoadingDialog();
        this.tagList = groupDetail.getTags();
        groupDetail.setTags(tags);
        GroupPresenter.getInstance().updateGroupInfo(groupDetail, null, new IMessageCallBack() {
            @Override
            public void onResponse(Message msg) {
                hideLoadingDialog();
                if (msg == null || msg.errno != ErrorCode.SUCCESS) {
                    // restore the tags the group had before the failed update
                    groupDetail.setTags(tagList);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        creating = true;
        setContentView(R.layout.act_group_tag);

        // init must run before loadData because marking the selection reads groupDetail's tags,
        // and initView must run before it because the handler uses the list and progress views.
        init();
        initTitleBar();
        initView();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        creating = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void loadData() {
        loadTags();
    }

    public final void initTitleBar() {
        @SuppressWarnings("unused")
        View titleBar = findViewById(R.id.title);
        View backArea = findViewById(R.id.left_area);
        // Back goes through finish, so leaving this way also reports the outcome and returns the
        // result.
        backArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View title = findViewById(R.id.title_text);
        title.setVisibility(View.GONE);
        TextView leftText = (TextView) findViewById(R.id.title_left);
        leftText.setText(R.string.action_group_tag);
        leftText.setVisibility(View.VISIBLE);
        TextView rightText = (TextView) findViewById(R.id.title_right);
        rightText.setVisibility(View.GONE);
    }

    public final void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("group", groupDetail);
        boolean changed = false;
        List<GroupTagInfo> serverTags = groupDetail.getTags();
        // Counts as changed when either the earlier or the current tag list has entries, then as
        // unchanged when both have entries and their first tags share an id. For example, earlier
        // empty and current [id 7] is changed; earlier [id 7] and current [id 7] is unchanged;
        // both empty is unchanged.
        if (tagList != null && !tagList.isEmpty() || serverTags != null && !serverTags.isEmpty()) {
            changed = true;
        }
        if (tagList != null && !tagList.isEmpty() && serverTags != null && !serverTags.isEmpty()) {
            GroupTagInfo oldTag = tagList.get(0);
            GroupTagInfo newTag = serverTags.get(0);
            if (oldTag.id == newTag.id) {
                changed = false;
            }
        }

        // The reported kid is 1 for changed and 2 for unchanged.
        byte kid = (byte) (changed ? 1 : 2);
        reportResult(kid);

        // The result is always RESULT_OK, with the group under the "group" extra whether or not it
        // was edited.
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    /**
     * Sends one tracer event carrying kid as a short.
     */
    public static void reportResult(byte kid) {
        BaseTracerImpl t = new BaseTracerImpl("kewl_fam010");
        t.putShort("kid", (short) kid);
        t.report();
    }

    public final void init() {
        groupDetail = getIntent().getParcelableExtra("group_info");
        // The group's starting tags become the baseline for finish's comparison.
        tagList = groupDetail != null ? groupDetail.getTags() : null;
    }

    public final void initView() {
        findViewById(R.id.root).setClickable(false);
        groupTagList = (ExpandableListView) findViewById(R.id.group_tag_list);
        // Child indicators are turned off; group rows draw their own arrow in getGroupView.
        groupTagList.setChildIndicator(null);
        mProgress = findViewById(R.id.progress_wait);
        // The progress view stays visible until the handler processes the tag load result.
        showProgress();
    }

    @SuppressWarnings("unchecked")
    public final void loadTags() {
        GroupPresenter.getInstance().getGroupTags(new IMessageCallBack() {
            @Override
            public void onResponse(Message msg) {
                // Only a successful response replaces the catalogue, but any non-null response
                // posts its error code so the handler can hide the progress view; a null response
                // posts nothing.
                if (msg != null) {
                    if (msg.errno == ErrorCode.SUCCESS) {
                        // The response object is cast, unchecked, to the catalogue list type.
                        expandableInfos = (List<GroupTagExpandableInfo>) msg.object;
                        markSelected(expandableInfos, groupDetail.getTags());
                    }
                    handler.sendEmptyMessage(msg.errno);
                }
            }
        });
    }

    /**
     * Sets each child's flag to whether its id appears in selectedTags and each parent's flag to
     * whether any of its children matched, which clears every flag that did not match. Does
     * nothing if either list is null; each parent tag must be non-null.
     */
    public static void markSelected(List<GroupTagExpandableInfo> expandableList, List<GroupTagInfo> selectedTags) {
        if (expandableList == null || selectedTags == null) {
            return;
        }

        for (GroupTagExpandableInfo expandable : expandableList) {
            List<GroupTagInfo> childs = expandable.childTags;
            GroupTagInfo parent = expandable.groupTag;
            boolean containSelected = false;
            if (childs != null) {
                for (GroupTagInfo child : childs) {
                    boolean contains = containsTag(selectedTags, child);
                    child.selected = contains;
                    containSelected |= contains;
                }
            }
            parent.selected = containSelected;
        }
    }

    /**
     * Matches by id only, not by object or name; returns false for a null target or list.
     */
    public static boolean containsTag(List<GroupTagInfo> tags, GroupTagInfo target) {
        if (target == null || tags == null) {
            return false;
        }

        for (GroupTagInfo tag : tags) {
            if (tag.id == target.id) {
                return true;
            }
        }

        return false;
    }

    /**
     * Collects selected children in catalogue order and skips parent tags; a null catalogue gives
     * an empty list.
     */
    public static List<GroupTagInfo> getSelectedTags(List<GroupTagExpandableInfo> expandableList) {
        List<GroupTagInfo> tags = new ArrayList<GroupTagInfo>();
        if (expandableList != null) {
            for (GroupTagExpandableInfo expandable : expandableList) {
                List<GroupTagInfo> childs = expandable.childTags;
                if (childs != null) {
                    for (GroupTagInfo child : childs) {
                        if (child.selected) {
                            tags.add(child);
                        }
                    }
                }
            }
        }

        return tags;
    }
}
