/*
 * Binds a list of VCallUser entries to rows of the item_vcall_hostlist layout and reports taps on
 * each row's button to an ItemClickInterface. setData replaces the list contents and triggers a
 * refresh. getView then reuses row views through a ViewHolder tag, fills in avatar, level, name
 * and button, and asks getRoleTextByPos for a role label. setVcallType stores roomType, which both
 * getView and getRoleTextByPos read: when it is 11, the special-user styling is skipped and role
 * labels can appear. The row button carries its position as a tag so that onClick can look the
 * user up in the same list.
 */
package com.torrovex.lvvideo.chat.vcall.host;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatcommon.R;
import com.app.live.utils.DimenUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.StringUtil;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;

import java.util.ArrayList;
import java.util.List;

public class VCallListAdapter extends BaseAdapter implements View.OnClickListener {

    public interface ItemClickInterface {
        void itemclick(VCallUser vcalluser);
    }

    /**
     * Caches a row's child views as that row's tag, so a recycled convertView skips the
     * findViewById lookups.
     */
    public static class ViewHolder {

        public RoundImageView nomal_user_head;

        public LowMemImageView special_user_head;

        public LowMemImageView user_head_type;

        public TextView mNickNameTv;

        public TextView mRoleTv;

        public ImageView user_level_bg;

        public TextView user_level_number;

        public TextView user_pre_tv;

        public View vacll_liner;
    }

    /**
     * setData copies into this instance rather than replacing it, so getView and onClick always
     * index into the same list.
     */
    public List<VCallUser> vCallUserList = new ArrayList<VCallUser>();

    public ItemClickInterface itemclick;

    public Context context;

    /**
     * Set by setVcallType. A value of 11 gives every row the plain invite button and enables role
     * labels; any other value styles rows by isSpecial.
     */
    public int roomType;

    public VCallListAdapter(Context context, ItemClickInterface itemclick) {
        this.itemclick = itemclick;
        this.context = context;
    }

    /**
     * Linear scan that returns the index of the first user whose music role equals queryRole, or
     * -1 when none matches, so each bound row costs a pass over the list.
     */
    private int findRoleInList(int queryRole){
        for(int i=0;i<vCallUserList.size();i++){
            if(vCallUserList.get(i).getRoleInMusic() == queryRole){
                return i;
            }
        }
        return -1;
    }

    /**
     * Labels only the first occurrence of a role. For example, if judges sit at positions 2 and 5,
     * findRoleInList returns 2 for both, so position 2 gets the judges text and position 5 gets an
     * empty string.
     */
    private String getRoleTextByPos(int pos){
        if(roomType != 11){
            return "";
        }

        int currentRole = vCallUserList.get(pos).getRoleInMusic();
        int targetRoleIndex = findRoleInList(currentRole);
        if(targetRoleIndex == pos){
            return getRoleTextByRole(currentRole);
        }else{
            return "";
        }
    }

    /**
     * Roles other than normal, judges and performer, such as host (3) or the unset -1, yield an
     * empty string and therefore no visible label.
     */
    private String getRoleTextByRole(int role){
        switch (role){
            case VCallUser.MUSIC_ROLE_NORMAL :{
                return ApplicationDelegate.getApplication().getString(R.string.normal_role_music);
            }

            case VCallUser.MUSIC_ROLE_JUDGES :{
                return ApplicationDelegate.getApplication().getString(R.string.judges_role_music);
            }

            case VCallUser.MUSIC_ROLE_PERFORMER :{
                return ApplicationDelegate.getApplication().getString(R.string.performer_role_music);
            }

            default:
                return "";
        }
    }

    @Override
    public int getCount() {
        if (vCallUserList == null) {
            return 0;
        }
        return vCallUserList.size();
    }

    @Override
    public Object getItem(int arg0) {
        if (vCallUserList == null) {
            return null;
        }
        return vCallUserList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VCallUser vcu = (VCallUser) getItem(position);
        View retview = null;
        if (vcu != null && vCallUserList != null) {
            ViewHolder holder = null;
            // Only a convertView whose tag is a ViewHolder is reused; anything else gets a freshly
            // inflated row.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
                retview = convertView;
            } else {
                holder = new ViewHolder();
                retview = LayoutInflater.from(context).inflate(R.layout.item_vcall_hostlist, null);
                holder.nomal_user_head = ((RoundImageView) retview.findViewById(R.id.nomal_user_head));
                holder.mNickNameTv = ((TextView) retview.findViewById(R.id.user_name));
                // Caps the nickname width at the window width minus 170dp so the rest of the row
                // keeps its space.
                holder.mNickNameTv.setMaxWidth(DimenUtils.getWindowWidth() - DimenUtils.dp2px(170));
                holder.user_level_bg = ((ImageView) retview.findViewById(R.id.user_level_bg));
                holder.user_level_number = ((TextView) retview.findViewById(R.id.user_level_number));
                holder.vacll_liner = retview.findViewById(R.id.vacll_liner);
                holder.mRoleTv = ((TextView) retview.findViewById(R.id.text_role));
                holder.special_user_head = ((LowMemImageView) retview
                        .findViewById(R.id.special_user_head));
                holder.user_head_type = ((LowMemImageView) retview.findViewById(R.id.user_head_type));
                holder.user_pre_tv = ((TextView) retview.findViewById(R.id.pre_tv));
                // The adapter itself handles clicks. The listener is set once per inflated row,
                // while the position tag is refreshed on every bind.
                holder.user_pre_tv.setOnClickListener(this);
                retview.setTag(holder);
            }
            if (holder != null) {
                // The face URL is stored on the head view and read back below. A non-empty URL is
                // loaded with default_icon as placeholder; an empty one shows default_icon
                // directly.
                holder.nomal_user_head.setTag(vcu.getFace());
                holder.user_level_number.setText("");
                // level must be a numeric string, since Integer.parseInt throws
                // NumberFormatException otherwise.
                UserUtils.setLevelViewSrc(holder.user_level_bg, Integer.parseInt(vcu.getLevel()));
                if (vcu.getFace().equalsIgnoreCase((String)holder.nomal_user_head.getTag())){
                    if (!StringUtil.isEmpty(((String) holder.nomal_user_head.getTag()))) {
                        holder.nomal_user_head.loadImage(((String) holder.nomal_user_head.getTag()),
                                R.drawable.default_icon);
                    } else {
                        holder.nomal_user_head.setImageResource(R.drawable.default_icon);
                    }
                } else{
                    holder.nomal_user_head.setImageResource(R.drawable.default_icon);
                }
                // An empty verify_type maps to 0; any other value must parse as an integer.
                if (!StringUtil.isEmpty(vcu.getVerify_type()))
                    holder.nomal_user_head.setVirefiedType(Integer.parseInt(vcu.getVerify_type()));
                else
                    holder.nomal_user_head.setVirefiedType(0);
                // Search results (type 1) show the search name when it is set; every other row
                // shows the nickname, where a null nickname becomes the text null through string
                // concatenation.
                if (vcu.getType() == 1 && vcu.getSearchName() != null) {
                    holder.mNickNameTv.setText(vcu.getSearchName());
                } else {
                    holder.mNickNameTv.setText(
                            "" + vcu.getNickname());
                }
                // onClick reads this tag back to find the user, so it has to be rewritten on each
                // bind of a recycled row.
                holder.user_pre_tv.setTag(position);

                // Each branch sets the text, background and both visibilities, so a recycled row
                // never keeps the previous user's styling.
                if(roomType != 11) {
                    if (vcu.isSpecial()) {
                    holder.user_pre_tv.setText(R.string.vcall_list_button_pre);
                    holder.special_user_head.setVisibility(View.VISIBLE);
                    holder.user_head_type.setVisibility(View.VISIBLE);
                    holder.user_pre_tv.setBackgroundResource(R.drawable.bg_unfollow_guide_new);
                    } else {
                        holder.user_pre_tv.setText(R.string.vcall_list_button_inv);
                        holder.user_pre_tv.setBackgroundResource(R.drawable.bg_vcall_preview);
                        holder.special_user_head.setVisibility(View.GONE);
                        holder.user_head_type.setVisibility(View.GONE);
                    }
                } else{
                    holder.user_pre_tv.setText(R.string.vcall_list_button_inv);
                    holder.user_pre_tv.setBackgroundResource(R.drawable.bg_vcall_preview);
                    holder.special_user_head.setVisibility(View.GONE);
                    holder.user_head_type.setVisibility(View.GONE);
                }

                // An empty label hides the role view instead of leaving blank space.
                String roleText = getRoleTextByPos(position);
                if(TextUtils.isEmpty(roleText)){
                    holder.mRoleTv.setVisibility(View.GONE);
                } else{
                    holder.mRoleTv.setVisibility(View.VISIBLE);
                    holder.mRoleTv.setText(roleText);
                }
            }
        }
        return retview;

    }

    @Override
    public void onClick(View v) {
        // The position tag indexes vCallUserList directly, so the click resolves to whichever user
        // sits at that index when the tap happens.
        itemclick.itemclick(vCallUserList.get((int) v.getTag()));
    }

    /**
     * A null input is ignored and the current rows stay. Otherwise the contents are copied, so
     * later changes to the caller's list do not reach the adapter until setData is called again.
     */
    public void setData(List<VCallUser> lists) {
        if(lists != null && vCallUserList != null){
            vCallUserList.clear();
            vCallUserList.addAll(lists);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify the view, so the new roomType only affects rows bound afterwards.
     */
    public void setVcallType(int type){
        roomType = type;
    }
}
