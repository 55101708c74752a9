/*
 * Shows a RecyclerView list of MyFamInfo rows whose type field picks one of five layouts: a
 * not-in-group tip, a create button, the user's own groups, a recommend header and recommended
 * groups. getItemViewType returns that type, and onCreateViewHolder inflates the matching layout
 * and passes the type to MyFamViewHolder so it looks up only that layout's views. onBindViewHolder
 * then sends each row to its bind helper. Taps go to the optional callBack, and the isAdmin flag
 * changes how own-group rows are drawn.
 */
package com.cmcm.letter.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatview.R;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.BO.GroupTagInfo;
import com.cmcm.letter.view.BO.MyFamInfo;
import com.cmcm.letter.view.BO.UserGroupQuota;
import com.cmcm.letter.view.chat.GroupTagLocalConfig;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.LogUtils;

import java.math.BigInteger;
import java.util.List;

public class MyFamAdapter extends RecyclerView.Adapter<MyFamViewHolder> {

    /**
     * Used to inflate rows and for the activity-time strings; the tip and create rows take their
     * strings from the application instead.
     */
    public Context mContext;
    /**
     * Kept as the caller's list, not copied, so the caller's changes show once the adapter is
     * notified; a null list reports zero rows.
     */
    public List<MyFamInfo> items;
    /**
     * May stay null; every listener reads it at tap time, so a callback set after binding still
     * gets later taps.
     */
    public MyFraAdapterCallBack callBack;

    /**
     * When true, own-group rows with role ROLE_NORMAL and enabled info drop the activity time and
     * member avatars for the expand link.
     */
    public boolean isAdmin = false;

    /**
     * getBackgroundRes picks an entry by id modulo this length, so adding, removing or reordering
     * entries changes each group's background.
     */
    public static final int[] BACKGROUND_RES = new int[]{
            R.drawable.my_fam_list_item_root_bg_1,
            R.drawable.my_fam_list_item_root_bg_2,
            R.drawable.my_fam_list_item_root_bg_3,
            R.drawable.my_fam_list_item_root_bg_4,
            R.drawable.my_fam_list_item_root_bg_5,
            R.drawable.my_fam_list_item_root_bg_6,
            R.drawable.my_fam_list_item_root_bg_7,
            R.drawable.my_fam_list_item_root_bg_8,
            R.drawable.my_fam_list_item_root_bg_9,
    };

    /**
     * Stored in MyFamInfo.type and returned as view types; MyFamViewHolder compares against the
     * same constants, so each value must stay distinct.
     */
    public static final class MyFamViewType {

        public static final int GROUP_LAYOUT_TYPE_NO_IN_GROUP_TIP = 1;
        public static final int GROUP_LAYOUT_TYPE_CREATE_FAM = 2;
        public static final int GROUP_LAYOUT_TYPE_MY_GROUP = 3;
        public static final int GROUP_LAYOUT_TYPE_RECOMMEND_HEADER = 4;
        public static final int GROUP_LAYOUT_TYPE_RECOMMEND_GROUP = 5;
    }


    public MyFamAdapter(Context context, List<MyFamInfo> items) {
        mContext = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public MyFamViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = null;
        if (viewType
                == MyFamViewType.GROUP_LAYOUT_TYPE_NO_IN_GROUP_TIP) {
            itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.my_fam_no_in_group_header, null);
        } else if (viewType
                == MyFamViewType.GROUP_LAYOUT_TYPE_CREATE_FAM) {
            itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.my_fam_header, null);
        } else if (viewType
                == MyFamViewType.GROUP_LAYOUT_TYPE_MY_GROUP) {
            itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.my_fam_list_item_my_group, null);
        } else if (viewType
                == MyFamViewType.GROUP_LAYOUT_TYPE_RECOMMEND_HEADER) {
            itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.my_fam_list_item_recommend_header, null);
        } else if (viewType
                == MyFamViewType.GROUP_LAYOUT_TYPE_RECOMMEND_GROUP) {
            itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.my_fam_list_item_recommend, null);
        }
        return new MyFamViewHolder(itemView, viewType);
    }

    /**
     * Binds an own-group row: background and tap, host avatar, name/tag/count, the activity-time
     * label, then either the admin expand link or up to four member avatars. The admin block comes
     * after the time block so its GONE overrides the visibility set there.
     */
    public final void bindMyGroupItem(final MyFamViewHolder holder, final MyFamInfo info) {
        final GroupDetailBo group = info.group;
        holder.mRootView.setBackgroundResource(getBackgroundRes(group.getUserInfo().userId));
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onMyGroupClick(info.group);
                }
            }
        });

        bindHostAvatar(holder, info);

        bindGroupInfo(holder, info);

        final long time = info.time;
        // info.time is compared with currentTimeMillis, so second is the age in seconds; for
        // example, a time 150,000 ms ago gives 150, which falls past 60 and shows minute 150 / 60
        // = 2.
        long second = (System.currentTimeMillis() - time) / 1000;

        LogUtils.d("dadsssss", "second = " + second);

        // Visible only for ages 0 to 600 s, so a negative time or a future timestamp hides it; up
        // to 60 s shows the current-activity text.
        if (time >= 0 && second >= 0 && second <= 10 * 60) {
            holder.activityTimeView.setVisibility(View.VISIBLE);
            if (second <= 60) {
                holder.activityTimeView.setText(mContext.getString(R.string.group_activity_time_curr));
            } else {
                long minute = second / 60;
                holder.activityTimeView.setText(mContext.getString(R.string.group_activity_time, minute + ""));
            }
        } else {
            holder.activityTimeView.setVisibility(View.GONE);
        }

        if (isAdmin && info.group.getRole() == GroupDetailBo.ROLE_NORMAL && info.enabled) {
            holder.activityTimeView.setVisibility(View.GONE);
            holder.memberImgList.setVisibility(View.GONE);
            // Only group type 0 shows the expand link; for other types the row has no time,
            // avatars or link.
            final int type = info.group.getType();
            if (type == 0) {
                holder.expansionView.setVisibility(View.VISIBLE);
                holder.expansionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.onExpandClick(info);
                        }
                    }
                });
            } else {
                holder.expansionView.setVisibility(View.GONE);
            }
        } else {
            holder.expansionView.setVisibility(View.GONE);
            List<UserInfo> members = info.members;
            if (members == null || members.isEmpty()) {
                holder.memberImgList.setVisibility(View.GONE);
            } else {
                holder.memberImgList.setVisibility(View.VISIBLE);
                {
                    // All four slots are hidden first because a recycled holder may still show
                    // avatars from an earlier row; bindMemberAvatar makes each filled slot visible
                    // again.
                    holder.memberImg1.setVisibility(View.GONE);
                    holder.memberImg2.setVisibility(View.GONE);
                    holder.memberImg3.setVisibility(View.GONE);
                    holder.memberImg4.setVisibility(View.GONE);

                    // index counts filled slots and advances only for a non-null user with a
                    // non-empty icon, so skipped entries leave no gaps; members [no icon, B, C]
                    // put B in slot 1 and C in slot 2. After four slots the default case ignores
                    // the rest.
                    int index = 0;
                    for (int i = 0; i < members.size(); i++) {
                        UserInfo user = members.get(i);
                        switch (index) {
                            case 0:
                                if (user != null && !TextUtils.isEmpty(user.icon)) {
                                    bindMemberAvatar(holder.memberImg1, user, group.getOwnerUid());
                                    index++;
                                }
                                break;
                            case 1:
                                if (user != null && !TextUtils.isEmpty(user.icon)) {
                                    bindMemberAvatar(holder.memberImg2, user, group.getOwnerUid());
                                    index++;
                                }
                                break;
                            case 2:
                                if (user != null && !TextUtils.isEmpty(user.icon)) {
                                    bindMemberAvatar(holder.memberImg3, user, group.getOwnerUid());
                                    index++;
                                }
                                break;
                            case 3:
                                if (user != null && !TextUtils.isEmpty(user.icon)) {
                                    bindMemberAvatar(holder.memberImg4, user, group.getOwnerUid());
                                    index++;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

            }
        }
    }

    /**
     * The owner gets a 1-width gold border and anyone else has it cleared, so a recycled view
     * never keeps an owner border; default_icon is the placeholder.
     */
    public final void bindMemberAvatar(RoundImageView view, UserInfo user, String groupOwnerId) {
        view.setVisibility(View.VISIBLE);
        if (TextUtils.equals(groupOwnerId, user.userId)) {
            view.setBorder(1, Color.parseColor("#FFFCC02B"));
        } else {
            view.setBorder(0, 0);
        }
        view.loadImage(user.icon, R.drawable.default_icon);
    }

    /**
     * Binds a recommended row: the row tap reports onGroupClick, the join button onJoinClick, and
     * an empty description hides its line.
     */
    public final void bindRecommendItem(MyFamViewHolder holder, final MyFamInfo info) {
        bindHostAvatar(holder, info);

        bindGroupInfo(holder, info);

        holder.mRootView.setBackgroundResource(getBackgroundRes(info.group.getUserInfo().userId));
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onGroupClick(info.group);
                }
            }
        });

        String recommend = info.group.getDescription();
        if (TextUtils.isEmpty(recommend)) {
            holder.recommendView.setVisibility(View.GONE);
        } else {
            holder.recommendView.setVisibility(View.VISIBLE);
            holder.recommendView.setText(recommend);
        }

        holder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onJoinClick(info.group);
                }
            }
        });

    }

    /**
     * The name shown is the owner's nickname. Only the first tag is resolved, and visibility
     * follows the resolved name, so a tag whose id maps to an empty name hides the view like
     * having no tags.
     */
    public final void bindGroupInfo(MyFamViewHolder holder, MyFamInfo info) {
        holder.mGroupName.setText(info.group.getUserInfo().userNickName);
        holder.countView.setText(info.group.getMemberCount() + "");
        List<GroupTagInfo> tags = info.group.getTags();
        String tagName = "";
        if (tags != null && !tags.isEmpty()) {
            holder.tagView.setVisibility(View.VISIBLE);
            tagName = GroupTagLocalConfig.getInstance().getTagName(tags.get(0).id);
        }
        if (!TextUtils.isEmpty(tagName)) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(tagName);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
    }

    /**
     * The null checks let a layout without the avatar or live marker bind without failing; the
     * marker shows only while isBroadcast() is true.
     */
    public final void bindHostAvatar(MyFamViewHolder holder, MyFamInfo info) {
        if (holder.hostAvatar != null) {
            holder.hostAvatar.loadImage(info.group.getUserInfo().icon, R.drawable.default_group_avatar);
        }
        if (holder.hostLiveView != null) {
            holder.hostLiveView.setVisibility(info.group.isBroadcast() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Callers pass the owner's userId, read as a decimal BigInteger modulo 9: "1000000007" gives
     * 8, the ninth background, and "-4" gives 5 since mod is never negative. A null or non-numeric
     * id throws, and index 0 is used.
     */
    public static int getBackgroundRes(String groupId) {
        int position = 0;
        try {
            position = new BigInteger(groupId).mod(new BigInteger(BACKGROUND_RES.length + "")).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (position < 0 || position > BACKGROUND_RES.length - 1) {
            position = 0;
        }
        return BACKGROUND_RES[position];
    }

    @Override
    public void onBindViewHolder(MyFamViewHolder viewHolder, int position) {
        final MyFamInfo item = items.get(position);
        if (item != null) {
            switch (item.type) {
                case MyFamViewType.GROUP_LAYOUT_TYPE_NO_IN_GROUP_TIP:
                    // Without a UserGroupQuota in extra, the tip keeps the layout's own text.
                    if (item.extra != null && item.extra instanceof UserGroupQuota) {
                        final UserGroupQuota quota = (UserGroupQuota) item.extra;
                        viewHolder.noInGroupText.setText(ApplicationDelegate.getApplication().getString(R.string.my_fam_no_in_group_hint, quota.getLimit()));
                    }
                    break;
                case MyFamViewType.GROUP_LAYOUT_TYPE_CREATE_FAM:
                    if (item.extra != null && item.extra instanceof UserGroupQuota) {
                        final UserGroupQuota quota = (UserGroupQuota) item.extra;
                        // A quota with used equal to 0 picks create_a_fam, any other count
                        // create_another_fam; the click listener is set even without a quota.
                        if (quota.getUsed() == 0) {
                            viewHolder.createButton.setText(ApplicationDelegate.getApplication().getString(R.string.create_a_fam));
                        } else {
                            viewHolder.createButton.setText(ApplicationDelegate.getApplication().getString(R.string.create_another_fam));
                        }
                    }

                    viewHolder.createButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callBack != null) {
                                callBack.onCreateFamClick();
                            }
                        }
                    });
                    break;
                case MyFamViewType.GROUP_LAYOUT_TYPE_MY_GROUP:
                    bindMyGroupItem(viewHolder, item);
                    break;
                case MyFamViewType.GROUP_LAYOUT_TYPE_RECOMMEND_HEADER:
                    break;
                case MyFamViewType.GROUP_LAYOUT_TYPE_RECOMMEND_GROUP:
                    bindRecommendItem(viewHolder, item);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Only stores the flag; rows already bound keep their look until they are bound again.
     */
    public void setAdminMode(boolean mode) {
        isAdmin = mode;
    }

    public void setCallBack(MyFraAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The adapter reports taps here only when a callback is set.
     */
    public interface MyFraAdapterCallBack {
        void onMyGroupClick(GroupDetailBo group);

        void onGroupClick(GroupDetailBo group);

        void onJoinClick(GroupDetailBo group);

        void onCreateFamClick();

        void onExpandClick(MyFamInfo info);

    }

}
