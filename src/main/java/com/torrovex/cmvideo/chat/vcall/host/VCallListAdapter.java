/*
 * Binds VCallUser rows into a list view and reports taps on a row's container to an
 * ItemClickInterface. The adapter owns its own list; setData replaces its contents and asks the
 * view to redraw. getView reuses a recycled view when its tag is a ViewHolder, otherwise inflates
 * item_vcall_hostlist and caches its child views in a new holder. Each bind writes the avatar,
 * verify badge, name, level background and the special-user look, and records the row position as
 * the container's tag for onClick to read back.
 */
package com.torrovex.cmvideo.chat.vcall.host;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.util.StringUtil;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;
import com.cmcm.chatcommon.R;

import java.util.ArrayList;
import java.util.List;

public class VCallListAdapter extends BaseAdapter implements View.OnClickListener {
    public Context context;
    /**
     * Created empty in the constructor and only refilled by setData, so callers never share this
     * list.
     */
    public List<VCallUser> users;

    public interface ItemClickInterface {
        void onItemClick(VCallUser user);
    }

    /**
     * Receives the user behind a tapped row; onClick calls it without a null check.
     */
    public ItemClickInterface listener;

    public VCallListAdapter(Context context, ItemClickInterface listener) {
        this.users = new ArrayList<>();
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Always equals the size of the adapter's own list.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users == null ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VCallUser user = (VCallUser) getItem(position);
        if (user == null || users == null) {
            return null;
        }

        View v;
        ViewHolder vh;

        // A recycled view is reused only if it carries a ViewHolder tag; any other view is
        // replaced by a fresh inflation.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            v = convertView;
            vh = (ViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder();
            // Inflated with a null parent, so the root view gets no layout params from the list at
            // this point.
            v = LayoutInflater.from(context).inflate(R.layout.item_vcall_hostlist, null);
            vh.setNomalUserHead((RoundImageView) v.findViewById(R.id.nomal_user_head));
            vh.setUserName((TextView) v.findViewById(R.id.user_name));
            vh.setUserLevelBg((ImageView) v.findViewById(R.id.user_level_bg));
            vh.setUserLevelNumber((TextView) v.findViewById(R.id.user_level_number));
            vh.setVacllLiner((RelativeLayout) v.findViewById(R.id.vacll_liner));
            vh.setSpecialUserHead((LowMemImageView) v.findViewById(R.id.special_user_head));
            vh.setUserHeadType((LowMemImageView) v.findViewById(R.id.user_head_type));
            vh.setPreTv((TextView) v.findViewById(R.id.pre_tv));

            v.setTag(vh);
        }
        if (vh != null) {
            // The avatar view's tag holds the face URL used for the comparison below.
            vh.getNomalUserHead().setTag(user.getFace());

            vh.getUserLevelNumber().setText("");

            // The level string must be a decimal integer, otherwise Integer.parseInt throws while
            // the row is bound.
            vh.getUserLevelBg().setImageBitmap(
                    UserUtils.Sb(Integer.parseInt(user.getLevel()))
            );
            // The position is stored on the clickable container so the single shared listener can
            // tell rows apart.
            vh.getVacllLiner().setTag(position);
            vh.getVacllLiner().setOnClickListener(this);

            // The tag was just set to this user's face, so this branch chooses between the default
            // icon and loading the URL through StringUtil.be.
            if (user.getFace().equalsIgnoreCase((String) vh.getNomalUserHead().getTag())) {
                if (StringUtil.be((String) vh.getNomalUserHead().getTag())) {
                    vh.getNomalUserHead().setImageResource(R.drawable.default_icon);
                } else {
                    vh.getNomalUserHead().setImageURL((String) vh.getNomalUserHead().getTag(), R.drawable.default_icon);
                }
            } else {
                vh.getNomalUserHead().setImageResource(R.drawable.default_icon);
            }

            // When StringUtil.be is false the verify type must parse as an int; the other branch
            // shows verify type 0.
            if (!StringUtil.be(user.getVerify_type())) {
                vh.getNomalUserHead().setVirefiedType(Integer.parseInt(user.getVerify_type()));
            } else {
                vh.getNomalUserHead().setVirefiedType(0);
            }

            // The search name is shown only for type 1 users that have one; VCallUser defaults
            // type to 2, so most rows show the nickname.
            if (user.getType() == 1 && user.getSearchName() != null) {
                vh.getUserName().setText(user.getSearchName());
            } else {
                vh.getUserName().setText("" + user.getNickname());
            }

            //特殊用户
            if (user.isSpecial()) {
                // Both branches set visibility, label and background, so a recycled row never
                // keeps the previous row's special-user look.
                vh.getSpecialUserHead().setVisibility(View.VISIBLE);

                vh.getUserHeadType().setVisibility(View.VISIBLE);

                vh.getPreTv().setText(R.string.vcall_list_button_pre);
                vh.getPreTv().setBackgroundResource(R.drawable.bg_unfollow_guide_new);

            } else {
                vh.getSpecialUserHead().setVisibility(View.GONE);
                vh.getUserHeadType().setVisibility(View.GONE);

                vh.getPreTv().setText(R.string.vcall_list_button_inv);
                vh.getPreTv().setBackgroundResource(R.drawable.bg_vcall_preview);
            }
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in getView, so the user delivered is the one at that
        // index in the current list.
        int position = (int) v.getTag();
        listener.onItemClick(users.get(position));
    }

    public void setData(List<VCallUser> users) {
        // A null argument leaves the current rows in place.
        if (users == null || this.users == null) {
            return;
        }
        this.users.clear();;
        // The caller's elements are copied into the adapter's own list, so later changes to the
        // caller's list are not shown until setData runs again.
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of one inflated row; each setter stores its argument and returns it.
     */
    public static class ViewHolder {
        public RoundImageView nomal_user_head;
        public TextView userName;
        public ImageView user_level_bg;
        public TextView user_level_number;
        public RelativeLayout vacll_liner;

        //特别的头像
        public LowMemImageView special_user_head;
        public LowMemImageView user_head_type;
        public TextView preTv;

        public LowMemImageView getSpecialUserHead() {
            return special_user_head;
        }

        public LowMemImageView setSpecialUserHead(LowMemImageView special_user_head) {
            this.special_user_head = special_user_head;
            return special_user_head;
        }

        public LowMemImageView getUserHeadType() {
            return user_head_type;
        }

        public LowMemImageView setUserHeadType(LowMemImageView user_head_type) {
            this.user_head_type = user_head_type;
            return user_head_type;
        }


        public TextView getPreTv() {
            return preTv;
        }

        public TextView setPreTv(TextView preTv) {
            this.preTv = preTv;
            return preTv;
        }



        public RoundImageView getNomalUserHead() {
            return nomal_user_head;
        }

        public RoundImageView setNomalUserHead(RoundImageView nomal_user_head) {
            this.nomal_user_head = nomal_user_head;
            return nomal_user_head;
        }

        public TextView getUserName() {
            return userName;
        }

        public TextView setUserName(TextView userName) {
            this.userName = userName;
            return userName;
        }

        public ImageView getUserLevelBg() {
            return user_level_bg;
        }

        public ImageView setUserLevelBg(ImageView user_level_bg) {
            this.user_level_bg = user_level_bg;
            return user_level_bg;
        }

        public TextView getUserLevelNumber() {
            return user_level_number;
        }

        public TextView setUserLevelNumber(TextView user_level_number) {
            this.user_level_number = user_level_number;
            return user_level_number;
        }

        public RelativeLayout getVacllLiner() {
            return vacll_liner;
        }

        public RelativeLayout setVacllLiner(RelativeLayout vacll_liner) {
            this.vacll_liner = vacll_liner;
            return vacll_liner;
        }

    }
}
