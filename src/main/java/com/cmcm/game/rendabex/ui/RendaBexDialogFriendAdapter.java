/*
 * Backs a friend list of RendaBexUserData rows where each row shows a user and has an invite
 * button. setData replaces the list with the given users, dropping equal duplicates, and refreshes
 * the list. getView inflates or recycles a row, then fills the avatar, nickname and class-level
 * badge. Each invite button carries its row's user as its tag. The adapter is the click listener
 * for every invite button: onClick reads that tag back and passes the user to the
 * ListInviteCallBack set through setInviteCallBack.
 */
package com.cmcm.game.rendabex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.game.rendabex.data.RendaBexUserData;
import com.cmcm.livesdk.R;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;
import com.cmcm.view.LowMemImageView;

import java.util.ArrayList;
import java.util.List;

public class RendaBexDialogFriendAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Receives invite clicks; while it is null, clicks are ignored.
     */
    public ListInviteCallBack inviteCallBack;
    public List<RendaBexUserData> users = new ArrayList<>();
    public Context context;

    public RendaBexDialogFriendAdapter(Context context) {
        this.context = context;
    }

    public void setInviteCallBack(ListInviteCallBack inviteCallBack) {
        this.inviteCallBack = inviteCallBack;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the user's hashCode rather than the position, so ids are only as
        // distinct as that hash.
        return users.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View result = convertView;
        final RendaBexUserData user = users.get(position);
        if (result == null) {
            holder = new ViewHolder();
            result = LayoutInflater.from(context).inflate(R.layout.item_rendabex_friend_list, parent, false);
            holder.headimage = (RoundImageView) result.findViewById(R.id.headimage);
            holder.nickname = (TextView) result.findViewById(R.id.nickname);
            holder.classLevelLayout = (LinearLayout) result.findViewById(R.id.ll_class_level);
            holder.classImage = (LowMemImageView) result.findViewById(R.id.personal_class_img);
            holder.classNameText = (TextView) result.findViewById(R.id.personal_class_name_tv);
            holder.invite = (TextView) result.findViewById(R.id.invite);
            // The listener is registered once per inflated row. The user is attached later, at
            // bind time, so a recycled button reports the user it currently shows.
            holder.invite.setOnClickListener(this);
            result.setTag(holder);
        } else {
            // Recycled rows reuse the holder cached in their tag and skip the findViewById
            // lookups.
            holder = (ViewHolder) result.getTag();
        }

        // Binding is skipped for a null entry; setData admits at most one null, because contains
        // stops the later ones.
        if ((holder != null) && (user != null)) {
            holder.headimage.loadImage(user.getHeadurl() , R.drawable.default_icon);
            // String concatenation passes a String to setText even when the nickname is null.
            holder.nickname.setText("" + user.getNickname());
            holder.invite.setTag(user);
            // All three badge parts (background, icon with argument 1, and name) are derived from
            // the same anchor level through UserUtils.
            holder.classLevelLayout.setBackgroundResource(UserUtils.getClassLevelBackground(user.getAnchor_level()));
            holder.classImage.setImageResource(UserUtils.getClassLevelIcon(user.getAnchor_level(), 1));
            holder.classNameText.setText(UserUtils.getClassLevelName(user.getAnchor_level()));
        }

        return result;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        int viewid = view.getId();
        // Only the invite button is handled; clicks from views with any other id do nothing.
        if (viewid == R.id.invite) {
            RendaBexUserData user = (RendaBexUserData) view.getTag();
            if ((inviteCallBack != null) && (user != null)) {
                inviteCallBack.onInvite(user);
            }
        }
    }

    /**
     * A null result just empties the list. Duplicates are judged by equals through contains,
     * keeping the first occurrence in order; for example, [A, B, A] becomes [A, B].
     */
    public void setData(List<RendaBexUserData> result) {
        users.clear();
        if (result != null) {
            for (RendaBexUserData user : result) {
                if (!users.contains(user)) {
                    users.add(user);
                }
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public LowMemImageView classImage;
        public RoundImageView headimage;
        public TextView invite;
        public LinearLayout classLevelLayout;
        public TextView nickname;
        public TextView classNameText;

        public ViewHolder() {}
    }

    public interface ListInviteCallBack {
        void onInvite(RendaBexUserData user);
    }
}
