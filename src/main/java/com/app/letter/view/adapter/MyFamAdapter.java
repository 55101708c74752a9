/*
 * Turns a list of MyFamInfo items into RecyclerView rows, and each item's status is also its view
 * type: 1 is a not-in-group hint, 2 a create header, 3 a group the user is in, 4 a recommend
 * header and 5 a recommended group. onCreateViewHolder inflates that type's layout, and
 * MyFamViewHolder looks up only that layout's views, so each bind method touches only the fields
 * its type filled. Clicks go out through the MyFamListener set by setListener. The expandable flag
 * decides whether member rows show an expand control or their activity time and avatars.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.family.data.ChatItemState;
import app.letter.chat2.GroupTagHelper;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.GroupTagInfo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.live.uicommon.R;
import com.app.user.view.RoundImageView;
import com.app.util.LogUtils;

import java.math.BigInteger;
import java.util.List;

public class MyFamAdapter extends RecyclerView.Adapter<MyFamViewHolder> {
    /**
     * Nine row backgrounds; getBackgroundRes picks one from the group id modulo this array's
     * length, so the same id keeps the same background on every bind.
     */
    public static final int[] itemBackgrounds = {
            R.drawable.my_fam_list_item_root_bg_1,
            R.drawable.my_fam_list_item_root_bg_2,
            R.drawable.my_fam_list_item_root_bg_3,
            R.drawable.my_fam_list_item_root_bg_4,
            R.drawable.my_fam_list_item_root_bg_5,
            R.drawable.my_fam_list_item_root_bg_6,
            R.drawable.my_fam_list_item_root_bg_7,
            R.drawable.my_fam_list_item_root_bg_8,
            R.drawable.my_fam_list_item_root_bg_9
    };

    public Context context;
    /**
     * The caller's list, held directly and read by position; changes the caller makes to it show
     * only after a notify call.
     */
    public List<MyFamInfo> items;

    /**
     * Read at bind time by bindMyGroup, so a change needs the rows rebound before it shows.
     */
    public boolean expandable = false;

    /**
     * May be null; every click handler checks it first, so clicks do nothing until setListener is
     * called.
     */
    public MyFamListener listener;

    public interface MyFamListener {
        void onCreateClick();
        void onGroupClick(GroupDetailBo group);
        void onJoinClick(GroupDetailBo group);
        void onRecommendClick(GroupDetailBo group);
        void onExpandClick(MyFamInfo info);
    }

    public MyFamAdapter(Context context, List<MyFamInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Parses groupId as an arbitrary-size integer so long numeric ids don't overflow, then takes
     * it mod 9: "20" gives 20 mod 9 = 2, the third drawable. A null or non-numeric id throws
     * inside the try, which leaves index 0 and the first drawable.
     */
    public static int getBackgroundRes(String groupId) {
        int index = 0;
        try {
            index = new BigInteger(groupId).mod(new BigInteger("" + itemBackgrounds.length)).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Last guard so the array lookup can never go out of range.
        if (index < 0 || index > itemBackgrounds.length - 1) {
            index = 0;
        }

        return itemBackgrounds[index];
    }

    @Override
    public int getItemCount() {
        // With no list there are no rows, so getItemViewType and onBindViewHolder are not called
        // on a null list.
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        MyFamInfo info = items.get(position);
        // Returning status here makes onCreateViewHolder and MyFamViewHolder branch on the same
        // numbers, 1 to 5.
        return info.status;
    }

    @Override
    public MyFamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Each status has its own layout; type 4, the recommend header, gets a layout but nothing
        // is bound into it later.
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.my_fam_no_in_group_header, null);
        } else if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.my_fam_header, null);
        } else if (viewType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.my_fam_list_item_my_group, null);
        } else if (viewType == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.my_fam_list_item_recommend_header, null);
        } else if (viewType == 5) {
            view = LayoutInflater.from(context).inflate(R.layout.my_fam_list_item_recommend, null);
        }

        return new MyFamViewHolder(view, viewType);
    }

    /**
     * Shared by own-group and recommend rows: loads the group icon with a default group avatar as
     * placeholder, and shows the live badge only while the group is broadcasting. The null checks
     * let a layout without these views still bind.
     */
    public final void bindHostInfo(MyFamViewHolder holder, MyFamInfo info) {
        if (holder.hostAvatar != null) {
            holder.hostAvatar.loadImage(info.group.getUserInfo().icon, R.drawable.default_group_avatar);
        }

        if (holder.hostLiveBadge != null) {
            if (info.group.isBroadcast()) {
                holder.hostLiveBadge.setVisibility(View.VISIBLE);
            } else {
                holder.hostLiveBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills name, member count and the display name of the first tag. Tag visibility is decided by
     * tagName alone, so a tag id the helper cannot name gives an empty string and hides the tag
     * even though the group has tags.
     */
    public final void bindGroupInfo(MyFamViewHolder holder, MyFamInfo info) {
        holder.groupName.setText(info.group.getUserInfo().userNickName);
        holder.groupNum.setText("" + info.group.getMemberCount());

        String tagName = "";

        List<GroupTagInfo> tags = info.group.getTags();
        if (tags != null && !tags.isEmpty()) {
            holder.groupTag.setVisibility(View.VISIBLE);
            tagName = GroupTagHelper.getInstance().findTagName(tags.get(0).tagId);
        }

        if (!TextUtils.isEmpty(tagName)) {
            holder.groupTag.setVisibility(View.VISIBLE);
            holder.groupTag.setText(tagName);
        } else {
            holder.groupTag.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the slot and gives the group owner a gold border of width 1; everyone else gets a zero
     * border, which clears any border left from the row's previous group.
     */
    public final void bindUserAvatar(RoundImageView userAvatar, UserInfo info, String owner) {
        userAvatar.setVisibility(View.VISIBLE);
        if (TextUtils.equals(owner, info.userId)) {
            userAvatar.setBorder(1,Color.parseColor("#FFFCC02B"));
        } else {
            userAvatar.setBorder(0,0);
        }
        userAvatar.loadImage(info.icon, R.drawable.default_icon);
    }

    /**
     * Binds a group the user is in: background, a row click to onGroupClick, host and group info,
     * and then either the expand control or the recent-activity time plus up to four member
     * avatars.
     */
    public final void bindMyGroup(MyFamViewHolder holder, MyFamInfo info) {
        View rootView = holder.rootView;
        rootView.setBackgroundResource(getBackgroundRes(info.group.getUserInfo().userId));

        // The listener is set again on every bind so a recycled row reports the group it shows
        // now, not an earlier one.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGroupClick(info.group);
                }
            }
        });

        bindHostInfo(holder, info);

        bindGroupInfo(holder, info);

        // Elapsed seconds since joinTime; the label shows only for 0 to 600 seconds, so a negative
        // joinTime, a future time or anything older than ten minutes hides it.
        long time = info.joinTime;
        long currTimeMills = System.currentTimeMillis();
        long second = (currTimeMills - time) / 1000;
        LogUtils.d("dadsssss", "second = " + second);
        if (time < 0 || second < 0 || second > 600) {
            holder.activityTimeText.setVisibility(View.GONE);
        } else {
            holder.activityTimeText.setVisibility(View.VISIBLE);
            // Up to 60 seconds uses the fixed group_activity_time_curr string; past that the label
            // shows whole minutes, so 150 seconds becomes 2 by integer division.
            if (second <= 60) {
                holder.activityTimeText.setText(context.getString(R.string.group_activity_time_curr));
            } else {
                second = second / 60;
                // 超过1分钟, 显示时长
                holder.activityTimeText.setText(context.getString(R.string.group_activity_time, second + ""));
            }
        }

        // An enabled row for a plain member in expandable mode hides the time label set just above
        // and the avatar strip; only group type 0 then shows the expand control, which hands this
        // whole MyFamInfo to onExpandClick.
        if (expandable && info.group.getMyRole() == GroupDetailBo.ROLE_MEMBER && info.enabled) {
            holder.activityTimeText.setVisibility(View.GONE);
            holder.userImageList.setVisibility(View.GONE);

            if (info.group.getType() == 0) {
                holder.expansionText.setVisibility(View.VISIBLE);

                holder.expansionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onExpandClick(info);
                        }
                    }
                });
            } else {
                holder.expansionText.setVisibility(View.GONE);
            }
        } else {
            holder.expansionText.setVisibility(View.GONE);

            if (info.members == null || info.members.isEmpty()) {
                holder.userImageList.setVisibility(View.GONE);
            } else {
                holder.userImageList.setVisibility(View.VISIBLE);
                // All four slots are hidden first so a recycled row loses the avatars of its
                // previous group; bindUserAvatar makes each filled slot visible again.
                holder.userAvatar1.setVisibility(View.GONE);
                holder.userAvatar2.setVisibility(View.GONE);
                holder.userAvatar3.setVisibility(View.GONE);
                holder.userAvatar4.setVisibility(View.GONE);

                // index counts filled slots and moves on only for a non-null member with an icon,
                // so gaps leave no empty slot: for [A, null, B without icon, C], A fills slot 1
                // and C fills slot 2. Once index reaches 4 no case matches, and any later members
                // are skipped.
                int index = 0;
                for (int i = 0; i < info.members.size(); i++) {
                    UserInfo user = info.members.get(i);
                    switch (index) {
                        case 0:
                            if (user != null && !TextUtils.isEmpty(user.icon)) {
                                bindUserAvatar(holder.userAvatar1, user, info.group.getOwnerUid());
                                index++;
                            }
                            break;
                        case 1:
                            if (user != null && !TextUtils.isEmpty(user.icon)) {
                                bindUserAvatar(holder.userAvatar2, user, info.group.getOwnerUid());
                                index++;
                            }
                            break;
                        case 2:
                            if (user != null && !TextUtils.isEmpty(user.icon)) {
                                bindUserAvatar(holder.userAvatar3, user, info.group.getOwnerUid());
                                index++;
                            }
                            break;
                        case 3:
                            if (user != null && !TextUtils.isEmpty(user.icon)) {
                                bindUserAvatar(holder.userAvatar4, user, info.group.getOwnerUid());
                                index++;
                            }
                            break;
                    }
                }

            }
        }
    }

    /**
     * Binds a recommended group with the same host info, group info and background as own groups.
     * A row click reports onRecommendClick, the join text reports onJoinClick, and the description
     * line is hidden when it is empty.
     */
    public final void bindRecommend(MyFamViewHolder holder, MyFamInfo info) {
        bindHostInfo(holder, info);

        bindGroupInfo(holder, info);

        View rootView = holder.rootView;
        rootView.setBackgroundResource(getBackgroundRes(info.group.getUserInfo().userId));

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRecommendClick(info.group);
                }
            }
        });

        String desc = info.group.getDesc();
        if (TextUtils.isEmpty(desc)) {
            holder.recommendText.setVisibility(View.GONE);
        } else {
            holder.recommendText.setVisibility(View.VISIBLE);
            holder.recommendText.setText(desc);
        }

        holder.joinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onJoinClick(info.group);
                }
            }
        });
    }

    /**
     * Dispatches on status, which matches the view type the holder was built for; a null item is
     * left unbound.
     */
    @Override
    public void onBindViewHolder(MyFamViewHolder holder, int position) {
        MyFamInfo info = items.get(position);
        if (info == null) {
            return;
        }

        // The hint is formatted with the flags of the ChatItemState carried in extra; with any
        // other extra the text keeps what it showed before.
        if (info.status == 1) {
            Object extra = info.extra;
            if (extra != null) {
                if (extra instanceof ChatItemState) {
                    ChatItemState itemState = (ChatItemState) extra;
                    holder.noInGroupText.setText(AppState.getApplication().getString(R.string.my_fam_no_in_group_hint, itemState.getFlags()));
                }
            }
        } else if (info.status == 2) {
            Object extra = info.extra;

            if (extra != null) {
                if (extra instanceof ChatItemState) {
                    ChatItemState state = (ChatItemState) extra;
                    // State position 0 picks the create_a_fam wording; any other position picks
                    // create_another_fam.
                    if (state.getPosition() == 0) {
                        holder.createButton.setText(AppState.getApplication().getString(R.string.create_a_fam));
                    } else {
                        holder.createButton.setText(AppState.getApplication().getString(R.string.create_another_fam));
                    }
                }
            }

            holder.createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCreateClick();
                    }
                }
            });
        } else if (info.status == 3) {
            bindMyGroup(holder, info);
        } else if (info.status == 5) {
            bindRecommend(holder, info);
        }
    }

    /**
     * Only stores the flag; the change shows once the rows are rebound.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setListener(MyFamListener listener) {
        this.listener = listener;
    }
}
