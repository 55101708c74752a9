/*
 * Holds the views of one MyFamAdapter row and looks up only the ones that belong to the row's view
 * type, leaving the rest null. Types 3 and 5 share the root, host and group-info lookups through
 * bindHostViews and bindInfoViews. Type 3 adds the activity time, the avatar strip with four slots
 * and the expand text, while type 5 adds the recommendation text and the join button. The bind
 * methods of MyFamAdapter rely on this split and use only the fields filled for their type.
 */
package com.app.letter.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;
import com.app.user.view.RoundImageView;

public class MyFamViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView noInGroupText;
    public TextView createButton;
    public RoundImageView hostAvatar;
    public View hostLiveBadge;
    public TextView groupName;
    public TextView groupTag;
    public TextView groupNum;
    public TextView activityTimeText;

    public ViewGroup userImageList;

    public RoundImageView userAvatar1;
    public RoundImageView userAvatar2;
    public RoundImageView userAvatar3;
    public RoundImageView userAvatar4;
    public TextView expansionText;

    public TextView recommendText;
    public TextView joinText;

    /**
     * viewType has to be the number MyFamAdapter used to inflate view, because each branch looks
     * up that layout's ids.
     */
    public MyFamViewHolder(View view, int viewType) {
        super(view);

        if (viewType == 1) {
            noInGroupText = view.findViewById(R.id.my_fam_no_in_group_text1);
        } else if (viewType == 2) {
            createButton = view.findViewById(R.id.my_fam_create_button);
        } else if (viewType == 3) {
            rootView = view.findViewById(R.id.my_fam_list_item_my_group_root);

            bindHostViews(view);

            bindInfoViews(view);

            activityTimeText = view.findViewById(R.id.group_activity_time);

            userImageList = view.findViewById(R.id.group_img_list);

            userAvatar1 = view.findViewById(R.id.group_user_img_01);
            userAvatar2 = view.findViewById(R.id.group_user_img_02);
            userAvatar3 = view.findViewById(R.id.group_user_img_03);
            userAvatar4 = view.findViewById(R.id.group_user_img_04);

            expansionText = view.findViewById(R.id.group_expansion_tv);

        } else if (viewType == 4) {
            // the recommend header has no views to look up
        } else if (viewType == 5) {
            // Recommend rows use the same root id as own-group rows, so the adapter's background
            // and click binding work for both.
            rootView = view.findViewById(R.id.my_fam_list_item_my_group_root);

            bindHostViews(view);

            bindInfoViews(view);

            recommendText = view.findViewById(R.id.group_recommend);
            joinText = view.findViewById(R.id.group_join_in);
        }
    }

    /**
     * findViewById gives null when a layout lacks these views, and MyFamAdapter.bindHostInfo
     * checks both fields for that.
     */
    public final void bindHostViews(View view) {
        hostAvatar = view.findViewById(R.id.my_fam_list_item_my_group_host_img);
        hostLiveBadge = view.findViewById(R.id.my_fam_list_item_my_group_host_live);
    }

    public final void bindInfoViews(View view) {
        groupName = view.findViewById(R.id.group_name);
        groupTag = view.findViewById(R.id.group_tag);
        groupNum = view.findViewById(R.id.group_num);
    }
}
