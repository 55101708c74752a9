/*
 * Feeds a list view with RendaBexUserData rows, each showing an avatar, nickname, class-level
 * badge and invite button. Rows are recycled through a ViewHolder kept in the row view's tag. The
 * adapter also listens to every invite button and forwards the tapped row's data to the registered
 * ListInviteCallBack.
 */
package com.app.game.pkgame.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.game.pkgame.data.RendaBexUserData;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;

import java.util.ArrayList;
import java.util.List;

public class RendaBexDialogFriendAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Caches one row's child views. It is stored as the row view's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        public RoundImageView headimage;
        public TextView nickname;
        public TextView invite;
        public LinearLayout classLevelLayout;
        public LowMemImageView classImg;
        public TextView classNameView;
    }
    public List<RendaBexUserData> dataList = new ArrayList<>();
    public Context mCtx;
    public interface ListInviteCallBack{
        void onInvite(RendaBexUserData tag);
    }
    public ListInviteCallBack inviteCallBack;
    public void setInviteCallBack(ListInviteCallBack callback){
        inviteCallBack = callback;
    }
    public RendaBexDialogFriendAdapter(Context context){
        this.mCtx = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's hashCode, not from its position.
        return dataList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        RendaBexUserData data;
        data = dataList.get(position);
        if (null == convertView) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mCtx).inflate(R.layout.item_rendabex_friend_list, parent, false);

            holder.headimage = (RoundImageView) view.findViewById(R.id.headimage);
            holder.nickname = (TextView)view.findViewById(R.id.nickname);
            holder.classLevelLayout = view.findViewById(R.id.ll_class_level);
            holder.classImg = view.findViewById(R.id.personal_class_img);
            holder.classNameView = view.findViewById(R.id.personal_class_name_tv);
            holder.invite = (TextView)view.findViewById(R.id.invite);
            // Every row's invite button shares the adapter as its listener. The row's data reaches
            // onClick through the button's tag, which is set during binding.
            holder.invite.setOnClickListener(this);
            view.setTag(holder);
        } else {
            //convertView是方法的传入值，也是当前要显示数据的view，然后通过convertView的getTag获取holder。因为getView反复被调用，所有使用convertView进行缓存。当convertView为空的时候在新建holder，否者产生ListView Item重用。
            holder = (ViewHolder) convertView.getTag();
        }
        // If the entry is null, the view is returned without rebinding and keeps whatever it last
        // showed.
        if (null == holder || null == data)
            return view;
        holder.headimage.displayImage(data.getHeadurl(), R.drawable.default_icon);
        // Concatenation passes a String even for a null nickname, which then shows as the text
        // null.
        holder.nickname.setText(data.getNickname() + "");
        // Setting the tag on every bind keeps a recycled button pointing at its current row's
        // data.
        holder.invite.setTag(data);
        // All three class-level views are derived from getAnchor_level().
        holder.classLevelLayout.setBackgroundResource(UserUtils.getUserClassLevelBgResId(data.getAnchor_level()));
        holder.classImg.setImageResource(UserUtils.getUserClassLevelResId(data.getAnchor_level()));
        holder.classNameView.setText(UserUtils.getUserClassLevelNameResId(data.getAnchor_level()));
        return view;
    }


    @Override
    public void  onClick(View view){
        if (null == view)
            return;

        // Only the invite button is handled, and the callback fires only when both a listener and
        // tagged data exist.
        if (view.getId() == R.id.invite) {
            RendaBexUserData info = (RendaBexUserData) view.getTag();
            if (inviteCallBack != null && info != null){
                inviteCallBack.onInvite(info);
            }
        }
    }
    /**
     * Replaces the contents rather than appending. Duplicates by equals are dropped and the first
     * copy is kept, so [A, B, A] becomes [A, B]. A null list leaves the adapter empty, and
     * listeners are notified in either case.
     */
    public void setData(List<RendaBexUserData> rcm) {
        dataList.clear();
        if (null != rcm) {
            for (RendaBexUserData data : rcm) {
                if (!dataList.contains(data)) {
                    dataList.add(data);
                }
            }
        }
        notifyDataSetChanged();
    }

}
