/*
 * Lets a user pick a tag for a group from a two-level tag tree and saves the choice. The screen
 * loads the full tag tree through GroupApi, marks the tags the group already has, and shows the
 * tree in an ExpandableListView through the nested adapter. API results come back to the handler
 * as Message objects, and the handler does all list and view updates. A row click toggles a tag,
 * and the listener compares the new selection with the group's tags; if they differ it sends an
 * update whose result closes the screen. On finish the group is returned to the caller, and
 * whether its tag changed is reported as an analytics event.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.GroupTagInfo;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.net.callback.ResultCallback;
import app.live.config.ToastUtils;
import app.core.feed.event.MyGroupRefreshEvent;
import app.group.GroupApi;
import app.letter.chat2.GroupTagHelper;
import app.letter.chat2.GroupTagNode;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupTagAct extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for the handler. Each message's arg1 carries the callback's result code, and 1
     * is treated as success.
     */
    public static final int MSG_UPDATE_GROUP_INFO = 201;
    public static final int MSG_REFRESH_GROUP_TAG_STATE = 202;

    /**
     * Created on the thread that builds the activity, so it runs on that thread's Looper. Both API
     * callbacks forward to it instead of touching views themselves, and messages that arrive once
     * isFinish2() is true are dropped.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinish2()) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_GROUP_INFO: {
                    // On any result code other than 1, the group is rolled back to the tags saved
                    // in updateGroupTags. The group handed back in finish() then holds the tags
                    // from before the failed change.
                    if (msg.arg1 != 1) {
                        groupDetail.setTags(originalTags);
                        ToastUtils.showToastFromRes(GroupTagAct.this, R.string.group_tag_update_fail, Toast.LENGTH_LONG);
                    }

                    // The refresh event is posted and the screen closes whether the update
                    // succeeded or failed, so each tag change ends this screen.
                    EventBus.getDefault().post(new MyGroupRefreshEvent());
                    hideLoading();
                    hideProgressWait();
                    onBackPressed();
                    break;
                }
                case MSG_REFRESH_GROUP_TAG_STATE: {
                    if (msg.arg1 == 1) {
                        Object o = msg.obj;
                        // A payload that is not a List is handled like a failure: the spinner
                        // hides but no adapter is set.
                        if (o != null && o instanceof List) {
                            groupTags = (List<GroupTagNode>) o;
                            // The loaded tree is also stored in GroupTagHelper, so the selected
                            // flags set below land on the same node objects it holds.
                            GroupTagHelper.getInstance().setGroupTagNodes(groupTags);

                            if (groupDetail != null && groupDetail.getTags() != null) {
                                // 更新树形结构
                                syncTagSelection(groupTags, groupDetail.getTags());
                            }
                            // A new adapter is built on every successful load rather than
                            // notifying the old one.
                            setupAdapter();
                        }
                    }
                    hideLoading();
                    hideProgressWait();
                    break;
                }
            }
        }
    };

    /**
     * Copy of the group received through launch(). Its tags are changed in place, and it is the
     * value returned to the caller.
     */
    public GroupDetailBo groupDetail = null;
    /**
     * Tags from before the latest change. It is set on create and again by updateGroupTags, and it
     * is used both for rollback on failure and for the change check in finish().
     */
    public List<GroupTagInfo> originalTags;

    public View progressWait;
    public GroupTagExpandableAdapter adapter;
    public ExpandableListView tagList;

    /**
     * Tag tree from the last successful load. It stays null until then, which expandSelectedGroup
     * checks.
     */
    public List<GroupTagNode> groupTags = null;

    /**
     * Does nothing unless the activity, the group, its user info and a non-empty userId are all
     * present. The group travels under the group_info key read by initIntentData, and the result
     * comes back under the group key.
     */
    public static void launch(Activity activity, GroupDetailBo groupDetail, int requestCode) {
        if (activity == null || groupDetail == null || groupDetail.getUserInfo() == null || TextUtils.isEmpty(groupDetail.getUserInfo().userId)) {
            return;
        }
        Intent i = new Intent(activity, GroupTagAct.class);
        i.putExtra("group_info", groupDetail);
        activity.startActivityForResult(i, requestCode, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_tag);
        // Order matters. groupDetail must be read before the tree is synced against it, and
        // initView must run before initData so that progressWait and tagList exist when the
        // request's result is handled.
        initIntentData();
        initTile();
        initView();
        initData();
    }

    public final void initIntentData() {
        Intent i = getIntent();
        groupDetail = (GroupDetailBo) i.getParcelableExtra("group_info");
        // If the extra is missing, both fields stay null.
        originalTags = groupDetail != null ? groupDetail.getTags() : null;
    }

    public final void initTile() {
        //title View
        View titleView = findViewById(R.id.title);
        View back_area = findViewById(R.id.left_area);
        // The back area calls finish() directly, so it also returns the result and sends the
        // report.
        back_area.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                finish();
            }
        });
        View textTile = findViewById(R.id.title_text);
        textTile.setVisibility(View.GONE);
        TextView left = (TextView) findViewById(R.id.title_left);
        left.setText(R.string.action_group_tag);
        left.setVisibility(View.VISIBLE);
        TextView right = (TextView) findViewById(R.id.title_right);
        right.setVisibility(View.GONE);
    }

    public final void initView() {
        findViewById(R.id.root).setClickable(false);
        tagList = (ExpandableListView) findViewById(R.id.group_tag_list);
        // A null child indicator leaves child rows without the list's default indicator. The
        // adapter draws its own arrow on group rows.
        tagList.setChildIndicator(null);
        progressWait = findViewById(R.id.progress_wait);
        // The spinner stays visible until the tag request's message is handled.
        showProgressWait();
    }

    public final void initData() {
        requestGroupTags();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {

        // back with groupDetail
        Intent returnIntent = new Intent();
        // The group is returned with RESULT_OK in every case, whether or not anything changed.
        returnIntent.putExtra("group", groupDetail);

        List<GroupTagInfo> currentTags = groupDetail.getTags();
        boolean update = false;
        // 如果原有标签或者最新标签有一个不为空，则认为更新过标签
        if ((originalTags != null && !originalTags.isEmpty()) || (currentTags != null && !currentTags.isEmpty())) {
            update = true;
        }
        // 如果原有标签和最新标签都不为空，则比对标签id判断是否有更新
        if (originalTags != null && !originalTags.isEmpty() && currentTags != null && !currentTags.isEmpty()) {
            // Only the first tag of each list is compared.
            GroupTagInfo originalGroup = originalTags.get(0);
            GroupTagInfo currentGroup = currentTags.get(0);
            update = originalGroup.tagId != currentGroup.tagId;
        }

        // 1 means the tag changed and 2 means it did not. For example, original empty and current
        // [id 7] gives 1, both [id 5] gives 2, [id 5] then [id 9] gives 1, and both empty gives 2.
        int update_status = update ? 1 : 2;

        //收集数据
        byte kid = (byte)update_status;
        reportTagUpdate(kid);
        setResult(RESULT_OK, returnIntent);
        // setResult must come before super.finish() for the caller to receive the result.
        super.finish();
    }

    public final void showProgressWait() {
        progressWait.setVisibility(View.VISIBLE);
    }

    public final void hideProgressWait() {
        progressWait.setVisibility(View.GONE);
    }

    public final void requestGroupTags() {
        // The callback's code and payload are forwarded unchanged. MSG_REFRESH_GROUP_TAG_STATE
        // treats code 1 with a List payload as the loaded tree.
        GroupApi.getInstance().requestAllGroups(new ResultCallback() {
            @Override
            public void onResult(int paramInt, Object paramObject) {
                if (isFinish2()) {
                    return;
                }

                Message msg = handler.obtainMessage(MSG_REFRESH_GROUP_TAG_STATE);
                msg.arg1 = paramInt;
                msg.obj = paramObject;
                handler.sendMessage(msg);
            }
        });
    }

    public final void updateGroupTags(List<GroupTagInfo> mNewTags) {
        showLoading();
        // The current tags are saved before they are replaced, so the handler can restore them if
        // the request fails.
        originalTags = groupDetail.getTags();
        // The new tags are set on the group before the request, which is passed the whole group
        // object.
        groupDetail.setTags(mNewTags);
        GroupApi.getInstance().requestGroupDetail(groupDetail, null, new ResultCallback() {
            @Override
            public void onResult(int paramInt, Object paramObject) {
                if (isFinish2()) {
                    return;
                }
                Message msg = handler.obtainMessage(MSG_UPDATE_GROUP_INFO);
                msg.arg1 = paramInt;
                msg.obj = paramObject;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Shows each GroupTagNode as a group row with its header name, and its children as tag rows
     * with a check icon. It works directly on the activity's node objects, so toggling a tag
     * changes the same tree that the activity and GroupTagHelper hold.
     */
    public static class GroupTagExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

        public Context context;

        /**
         * The activity's own list: selected flags written here are visible to the activity.
         */
        public List<GroupTagNode> tagGroups;

        /**
         * Called after each row click with every selected child across all groups.
         */
        public interface OnTagChangedListener {
            void onTagChanged(List<GroupTagInfo> tags);
        }

        public OnTagChangedListener listener;

        public GroupTagExpandableAdapter(Context context, GroupDetailBo mGroupDetail, List<GroupTagNode> tagGroups) {
            super();
            this.context = context;
            this.tagGroups = tagGroups;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            GroupTagNode tagNode = tagGroups.get(groupPosition);
            if (tagNode != null && tagNode.children != null) {
                return tagNode.children.get(childPosition);
            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // TODO 谨慎使用tagId
            GroupTagInfo tagInfo = tagGroups.get(groupPosition).children.get(childPosition);
            long id = 0;
            if (tagInfo != null && !TextUtils.isEmpty(tagInfo.tagName)) {
                // Ids come from the tag name's hash, or 0 for an empty name. hasStableIds returns
                // false, so the list does not rely on these ids.
                id = tagInfo.tagName.hashCode();
            }
            return id;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.group_tag_item_child, null);
            }

            GroupTagInfo tagInfo = tagGroups.get(groupPosition).children.get(childPosition);

            // 标签名
            TextView child_name = ViewHolder.findCachedView(convertView, R.id.group_tag_child_name);
            child_name.setText(tagInfo.tagName);

            // 标签是否被选中
            View tag_root = ViewHolder.findCachedView(convertView, R.id.group_tag_child_root);
            // The row root carries its tag so onClick can find which tag was tapped. The adapter
            // itself is the click listener for every row.
            tag_root.setTag(tagInfo);
            tag_root.setOnClickListener(this);
            ImageView tag_selected = ViewHolder.findCachedView(convertView, R.id.group_tag_child_icon);
            tag_selected.setVisibility(tagInfo.selected ? View.VISIBLE : View.GONE);

            // item分隔线
            View item_divider = ViewHolder.findCachedView(convertView, R.id.group_tag_child_divider);
            // The divider is hidden under the last child of each group.
            item_divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            GroupTagNode tagNode = tagGroups.get(groupPosition);
            if (tagNode != null && tagNode.children != null) {
                return tagNode.children.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return tagGroups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return tagGroups != null ? tagGroups.size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // TODO想办法解决id判断
            GroupTagNode tagNode = tagGroups.get(groupPosition);
            int id;
            // The group id is the header name's hash. For a header with an empty name, the header
            // object's own hashCode is used instead.
            if (tagNode != null && tagNode.header != null && !TextUtils.isEmpty(tagNode.header.tagName)) {
                id = tagNode.header.tagName.hashCode();
            } else {
                id = tagGroups.get(groupPosition).header.hashCode();
            }
            return id;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.group_tag_item_parent, null);
            }

            GroupTagNode tagNode = tagGroups.get(groupPosition);

            // 类别名
            TextView parent_name = ViewHolder.findCachedView(convertView, R.id.group_tag_parent_name);
            parent_name.setText(tagNode.header.tagName);

            // 展开和未展开图标
            ImageView parent_indicator = ViewHolder.findCachedView(convertView, R.id.group_tag_parent_icon);
            setIndicator(parent_indicator, isExpanded);

            return convertView;
        }

        public final void setIndicator(ImageView indicator, boolean isExpanded) {
            if (indicator == null) {
                return;
            }
            // Up arrow when expanded, down arrow when collapsed.
            indicator.setImageResource(isExpanded ? R.drawable.group_tag_up : R.drawable.group_tag_down);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not list-selectable. Taps reach onClick through the listener set on
            // each row root.
            return false;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // 展开和关闭图标不处理，子标签控制选中和非选中状态
            if (id != R.id.group_tag_parent_icon && id == R.id.group_tag_child_root) {
                Object tag = v.getTag();
                if (tag == null || !(tag instanceof GroupTagInfo)) {
                    return;
                }
                GroupTagInfo selectTag = (GroupTagInfo) tag;
                toggleTag(selectTag);
                // The selection is gathered from the whole tree after the toggle, so the listener
                // gets the full new set, not just the tapped tag.
                List<GroupTagInfo> mSelectedList = collectSelectedTags(tagGroups);

                if (listener != null) {
                    listener.onTagChanged(mSelectedList);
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

        public void setOnTagChangedListener(OnTagChangedListener l) {
            listener = l;
        }

        public final void toggleTag(GroupTagInfo selectTag) {

            if (selectTag == null) {
                return;
            }
            // Selecting a tag runs syncTagSelection with only that tag. This clears every other
            // child and sets each header to whether its group holds that tag, so at most one tag
            // stays selected. Unselecting just clears the flag and leaves the headers unchanged.
            // For example, with tag 3 selected, tapping tag 8 leaves only 8 selected.
            selectTag.selected = !selectTag.selected;
            if (selectTag.selected) {
                List sTag = new ArrayList<GroupTagInfo>();
                sTag.add(selectTag);
                syncTagSelection(tagGroups, sTag);
            }
        }

    }

    public final void setupAdapter() {
        // Needs tagList from initView and groupTags from the last load.
        adapter = new GroupTagExpandableAdapter(this, groupDetail, groupTags);
        adapter.setOnTagChangedListener(tagChangeListener);
        tagList.setAdapter(adapter);

        // 展开第一个选中的节点
        expandSelectedGroup();
    }

    /**
     * Skips the request when the selection equals the group's tags by tagId, in order. Otherwise
     * it calls updateGroupTags, whose result closes the screen.
     */
    public GroupTagExpandableAdapter.OnTagChangedListener tagChangeListener = new GroupTagExpandableAdapter.OnTagChangedListener() {
        @Override
        public void onTagChanged(List<GroupTagInfo> tags) {
            GroupDetailBo groupDetail = GroupTagAct.this.groupDetail;
            // 原来的标签
            List<GroupTagInfo> beforeTags = groupDetail.getTags();
            boolean same = false;

            // 如果新设置的群组标签和群组中原来的群标签都为空或者长度为空
            if ((beforeTags == null || beforeTags.size() == 0) && (tags == null || tags.size() == 0)) {
                same = true;
            } else if (beforeTags != null && tags != null && beforeTags.size() > 0 && beforeTags.size() == tags.size()) {// 都不为空并且都有一个设置
                for (int i = 0; i < beforeTags.size(); i++) {
                    GroupTagInfo beForeTagInfo = beforeTags.get(i);
                    GroupTagInfo afterTagInfo = tags.get(i);
                    // 如果新设置的群组标签和群组中原来的群标签id不一致,以此判断分类下的里面的标签是否有变化
                    if (beForeTagInfo.tagId != afterTagInfo.tagId) {
                        same = false;
                        break;
                    }
                    // same is set true after each match and set false only on a mismatch, which
                    // also breaks the loop. It therefore ends true only when every pair matched.
                    same = true;
                }
            }

            if (same) {// 如果群组标签不变，不做请求群组标签变动请求
                return;
            }

            // 标签变化
            updateGroupTags(tags);
        }
    };

    public static List<GroupTagInfo> collectSelectedTags(List<GroupTagNode> groups) {
        // Returns a new list, empty for a null tree, ordered by group and then by child position.
        List<GroupTagInfo> selected = new ArrayList<GroupTagInfo>();
        if (groups != null) {
            for (GroupTagNode group : groups) {
                List<GroupTagInfo> children = group.children;
                if (children != null) {
                    for (GroupTagInfo tag : children) {
                        if (tag.selected) {
                            selected.add(tag);
                        }
                    }
                }
            }
        }

        return selected;
    }

    /**
     * 被选中
     */
    public static boolean containsTag(List<GroupTagInfo> selected, GroupTagInfo select) {
        // Matches by tagId, not by object identity, so a freshly loaded tag matches the group's
        // own copy.
        if (select == null || selected == null) {
            return false;
        }
        for (GroupTagInfo group : selected) {
            if (group.tagId == select.tagId) {
                return true;
            }
        }

        return false;
    }

    /**
     * 更新树形
     */
    public static void syncTagSelection(List<GroupTagNode> tags, List<GroupTagInfo> selected) {
        // Every child's flag is overwritten rather than only set, so tags missing from selected
        // become unselected. Each node needs a non-null header. For example, children 3 and 4 with
        // selected [4] give 3 off, 4 on, and the header on.
        if (tags == null || selected == null) {
            return;
        }
        for (GroupTagNode tagNode : tags) {
            List<GroupTagInfo> children = tagNode.children;
            GroupTagInfo header = tagNode.header;
            boolean toggle = false;
            if (children != null) {
                for (GroupTagInfo tag : children) {
                    tag.selected = containsTag(selected, tag);
                    toggle |= tag.selected;
                }
            }
            header.selected = toggle;
        }
    }

    /**
     * Expands only the first group whose header is selected. syncTagSelection sets a header as
     * selected when any of its children is selected.
     */
    public final void expandSelectedGroup() {
        if (groupTags == null) {
            return;
        }
        for (int i = 0; i < groupTags.size(); i++) {
            GroupTagInfo header = groupTags.get(i).header;
            if (header == null) {
                continue;
            }
            if (header.selected) {
                tagList.expandGroup(i);
                break;
            }
        }
    }

    /**
     * 收集数据上传接口，上报群标签是否更新
     */
    public static void reportTagUpdate(byte kid) {

        // kid carries the status computed in finish(): 1 for changed, 2 for unchanged.
        EventBuilder build = new ClientEvent("kewl_fam010");
        build.put("kid", kid);
        build.send();
    }

    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T findCachedView(View parentView, int resId) {
            // Found child views are kept in a SparseArray stored as the parent view's tag, so
            // repeated binds of a recycled row skip findViewById. The parent's tag is reserved for
            // this cache, and any other object in it would fail the cast.
            SparseArray<View> holder = (SparseArray<View>) parentView.getTag();

            if (holder == null) {
                holder = new SparseArray<View>();
                parentView.setTag(holder);
            }

            View view = holder.get(resId);
            if (view == null) {
                view = parentView.findViewById(resId);
                // A missing id is stored as null. It is looked up again on the next call, because
                // a null entry reads as absent.
                holder.put(resId, view);
            }
            return (T) view;
        }
    }

}
