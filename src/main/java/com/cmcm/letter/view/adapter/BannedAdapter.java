/*
 * Lists blocked or banned users. Each row shows an avatar, a name, an optional time and operator
 * line, and a release button whose tap passes the row's uid to the listener given at construction.
 * The type fixed at construction picks the row layout in onBindViewHolder: 2 and 1 show a time
 * with different button texts, 1 also shows who acted, and any other value hides the time. setData
 * replaces the list, addIfAbsent appends unseen entries and remove drops the first entry with a
 * matching uid; each then redraws every row. Each bind also reports a show event.
 */
package com.cmcm.letter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.letter.view.BO.BlackUserInfo;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;
import com.torrovex.cmvideo.chat.manager.entry.LiveBottomEntryLayout;

import java.util.ArrayList;
import java.util.List;

public class BannedAdapter extends RecyclerView.Adapter<BannedAdapter.BannedViewHolder> {


    public static class BannedViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView img;
        public TextView release;
        public TextView name;
        public TextView time;
        public TextView user;

        public BannedViewHolder(View layoutView, int type) {
            super(layoutView);
            img = (RoundImageView) layoutView.findViewById(R.id.img_head);
            release = (TextView) layoutView.findViewById(R.id.txt_release);
            name = (TextView) layoutView.findViewById(R.id.txt_name);
            time = (TextView) layoutView.findViewById(R.id.txt_time);
            user = (TextView) layoutView.findViewById(R.id.txt_user);
            // Caps the name so the row's other views fit; on a 1080 px screen at density 3 the cap
            // is 1080 - 600 = 480 px.
            name.setMaxWidth(DimenUtils.getScreenWidth()-DimenUtils.dp2px(200));
        }
    }

    public LayoutInflater mInflater;
    public List<BlackUserInfo> mList = new ArrayList<>();
    public Context mContext;
    public int type;
    public OnClickListener mOnClickListener;
    /**
     * Used only in the show report sent from onBindViewHolder.
     */
    public String vid;

    public BannedAdapter(Context context, String vid, int type, OnClickListener listener){
        mContext = context;
        this.type = type;
        this.vid = vid;
        mOnClickListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    public static OnClickListener getOnClickListener(BannedAdapter adapter) {
        return adapter.mOnClickListener;
    }

    @Override
    public BannedViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Inflating with no parent leaves the row without layout params, which is why
        // setItemHeight creates MATCH_PARENT by WRAP_CONTENT params when none are present.
        View layoutView = mInflater.inflate(R.layout.item_user_banned,null);
        return new BannedViewHolder(layoutView, type);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnClickListener{
        void select(String uid);
    }

    /**
     * Fixes the row height in pixels. It reuses existing params when present, so only the height
     * changes.
     */
    public final void setItemHeight(View v, int height){
        ViewGroup.LayoutParams itemParams = v.getLayoutParams();
        if(itemParams == null){
            itemParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        itemParams.height = height;
        v.setLayoutParams(itemParams);
    }

    public void remove(String uid){
        // Stops at the first match. Continuing the for-each after mList.remove would throw
        // ConcurrentModificationException. Every row is redrawn even when nothing matched.
        for(BlackUserInfo info : mList){
            if(info.getUid().equals(uid)){
                mList.remove(info);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void addIfAbsent(List<BlackUserInfo> list){
        // Membership is tested with BlackUserInfo.equals against the growing mList, so duplicates
        // inside the incoming list are added only once.
        for(int i = 0; i < list.size(); i++){
            if(!mList.contains(list.get(i))){
                mList.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void setData(List<BlackUserInfo> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BannedViewHolder holder, int position) {
        final BlackUserInfo userInfo = mList.get(position);
        holder.img.displayImage(userInfo.getAvatar(), R.drawable.default_icon);
        holder.name.setText(userInfo.getName());

        // A new listener is made on every bind so it captures this position's user; a recycled
        // holder never reports the uid of its earlier row.
        holder.release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.select(userInfo.getUid());
            }
        });

        // Type 2 shows the unblock text and a time at 66dp.
        if(type == 2){
            holder.release.setText(R.string.blacklist_unblock);
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(userInfo.getTime());
            setItemHeight(holder.itemView, DimenUtils.dp2px(66));
        }else if(type == 1){
            holder.release.setText(R.string.banner_btn);
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(userInfo.getTime());
            if(TextUtils.isEmpty(userInfo.getOperatorUid())){
                holder.user.setVisibility(View.GONE);
                setItemHeight(holder.itemView, DimenUtils.dp2px(66));
            }else {
                if(AccountManager.getInstance().getUid().equals(userInfo.getOperatorUid())){
                    holder.user.setVisibility(View.VISIBLE);
                    holder.user.setText(ApplicationDelegate.getApplication().getString(R.string.block_operator,
                            ApplicationDelegate.getApplication().getString(R.string.qr_title_me)));
                    setItemHeight(holder.itemView, DimenUtils.dp2px(73));
                }else {
                    holder.user.setVisibility(View.VISIBLE);
                    holder.user.setText(ApplicationDelegate.getApplication().getString(R.string.block_operator,
                            userInfo.getOperatorName()));
                    setItemHeight(holder.itemView, DimenUtils.dp2px(73));
                }
            }
            holder.user.setMaxWidth(DimenUtils.getScreenWidth()-DimenUtils.dp2px(200));
        }else {
            holder.release.setText(R.string.admin_confirm_dialog_remove);
            holder.time.setVisibility(View.GONE);
            setItemHeight(holder.itemView, DimenUtils.dp2px(66));
        }

        // Offsets the type by 8 for the report, so type 1 reports as 9 and type 2 as 10.
        LiveBottomEntryLayout.reportShow(vid, type+8, 2, userInfo.getUid());
    }
}
