/*
 * Holds one MyFamAdapter row's child views and looks up only the views of the layout inflated for
 * its view type. Fields that belong to other types stay null, so bind code must touch only its own
 * type's fields. Own-group and recommended rows share the root, host and name lookups through
 * bindHostViews and bindNameViews, since both layouts use the same ids for those views.
 */
package com.cmcm.letter.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.chatview.R;
import com.cmcm.user.view.RoundImageView;

public class MyFamViewHolder extends RecyclerView.ViewHolder {

    // my fam header
    public TextView createButton;

    // my group
    public View mRootView;
    public RoundImageView hostAvatar;
    public View hostLiveView;

    public TextView mGroupName;
    public TextView tagView;
    public TextView countView;

    public TextView activityTimeView;

    /**
     * The adapter hides this container as a whole when there are no members, and toggles the four
     * slots inside it one by one.
     */
    public ViewGroup memberImgList;
    public RoundImageView memberImg1;
    public RoundImageView memberImg2;
    public RoundImageView memberImg3;
    public RoundImageView memberImg4;

    public TextView expansionView;

    // no group user tip
    public TextView noInGroupText;

    // recommend group
    public TextView recommendView;
    public TextView joinButton;

    /**
     * viewType must be one of MyFamAdapter.MyFamViewType's values; the recommend header looks up
     * nothing, and an unknown type leaves every field null.
     */
    public MyFamViewHolder(View itemView, int viewType) {
        super(itemView);
        if (viewType == MyFamAdapter.MyFamViewType.GROUP_LAYOUT_TYPE_NO_IN_GROUP_TIP) {
            noInGroupText = (TextView) itemView.findViewById(R.id.my_fam_no_in_group_text1);
        } else if (viewType == MyFamAdapter.MyFamViewType.GROUP_LAYOUT_TYPE_CREATE_FAM) {
            createButton = (TextView) itemView.findViewById(R.id.my_fam_create_button);
        } else if (viewType == MyFamAdapter.MyFamViewType.GROUP_LAYOUT_TYPE_MY_GROUP) {
            mRootView = (View) itemView.findViewById(R.id.my_fam_list_item_my_group_root);
            bindHostViews(itemView);
            bindNameViews(itemView);

            activityTimeView = (TextView) itemView.findViewById(R.id.group_activity_time);

            memberImgList = (ViewGroup) itemView.findViewById(R.id.group_img_list);
            memberImg1 = (RoundImageView) itemView.findViewById(R.id.group_user_img_01);
            memberImg2 = (RoundImageView) itemView.findViewById(R.id.group_user_img_02);
            memberImg3 = (RoundImageView) itemView.findViewById(R.id.group_user_img_03);
            memberImg4 = (RoundImageView) itemView.findViewById(R.id.group_user_img_04);

            expansionView = (TextView) itemView.findViewById(R.id.group_expansion_tv);
        } else if (viewType == MyFamAdapter.MyFamViewType.GROUP_LAYOUT_TYPE_RECOMMEND_HEADER) {

        } else if (viewType == MyFamAdapter.MyFamViewType.GROUP_LAYOUT_TYPE_RECOMMEND_GROUP) {
            mRootView = (View) itemView.findViewById(R.id.my_fam_list_item_my_group_root);
            bindHostViews(itemView);
            bindNameViews(itemView);

            recommendView = (TextView) itemView.findViewById(R.id.group_recommend);

            joinButton = (TextView) itemView.findViewById(R.id.group_join_in);
        }
    }

    /**
     * findViewById returns null for an id missing from the layout, which is why the adapter
     * null-checks hostAvatar and hostLiveView before using them.
     */
    public final void bindHostViews(View root) {
        hostAvatar = (RoundImageView) root.findViewById(R.id.my_fam_list_item_my_group_host_img);
        hostLiveView = (View) root.findViewById(R.id.my_fam_list_item_my_group_host_live);
    }

    public final void bindNameViews(View root) {
        mGroupName = (TextView) root.findViewById(R.id.group_name);
        tagView = (TextView) root.findViewById(R.id.group_tag);
        countView = (TextView) root.findViewById(R.id.group_num);
    }
}
