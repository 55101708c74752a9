/*
 * Shows each apply entry as a row with avatar, name, user level and anchor level badge, and adds a
 * preview button only in mode 2. Entries come in through addItems, which appends, or replaceItems,
 * which clears first, and each call redraws the whole list. A preview tap reaches the listener's
 * onApplicationClicked only while selectable is true. An avatar tap passes uid, name and logo to
 * onUserChosen whenever a listener is set.
 */
package com.torrovex.video.chat.matchmaker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.torrovex.video.chat.matchmaker.bean.ApplyListTwooBean;
import com.torrovex.video.chat.matchmaker.ui.dialog.ApplyListDialog;

import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ApplyListAdapter extends RecyclerView.Adapter<ApplyListAdapter.VcallInviteHolder> {

    private LayoutInflater inflater;

    private int mode;
    private boolean selectable;
    private int applyType;
    /**
     * Keeps arrival order, and holds no two entries that are equal by the bean's equals, because
     * both add methods check contains before adding.
     */
    private List<ApplyListTwooBean.DataBean.ApplylistBean> items = new ArrayList<ApplyListTwooBean.DataBean.ApplylistBean>();
    private ApplyListDialog.ApplyListListener listener;
    private Context context;

    /**
     * mode decides whether the preview button appears (1 hides it, 2 shows it). selectable decides
     * the preview background and whether a preview tap is passed on. These values are fixed for
     * the adapter's lifetime.
     */
    public ApplyListAdapter(Context context, int mode, boolean selectable, int applyType, ApplyListDialog.ApplyListListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.mode = mode;
        this.selectable = selectable;
        this.applyType = applyType;
    }

    @Override
    public ApplyListAdapter.VcallInviteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ApplyListAdapter.VcallInviteHolder holder = null;

        // Inflates against the parent without attaching, so the row gets the RecyclerView's layout
        // params and the RecyclerView itself adds the view.
        View view = inflater.inflate(R.layout.item_match_maker_apply_user, parent, false);
        holder = new ApplyListAdapter.VcallInviteHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ApplyListAdapter.VcallInviteHolder holder, int position) {
        // The bean is captured as final so the click listeners made below report the entry bound
        // at this moment.
        final ApplyListTwooBean.DataBean.ApplylistBean bean = items.get(position);
        holder.avatarView.displayImage(bean.getLogo(), R.drawable.default_icon);
        holder.nameView.setText(bean.getUname());

        String levelStr = String.valueOf(bean.getLevel());
        // An empty level string falls back to "0" so parseInt gets a number to read.
        if (TextUtils.isEmpty(levelStr)) {
            levelStr = "0";
        }
        UserUtils.setLevelViewSrc(holder.levelView, Integer.parseInt(levelStr));

        /** 主播等级显示信息*/
        holder.anchorLevelLayout.setBackgroundResource(UserUtils.getUserClassLevelBgResId(bean.getAnchorlevel()));
        holder.anchorLevelImage.setImageResource(UserUtils.getUserClassLevelResId(bean.getAnchorlevel()));
        holder.anchorLevelText.setText(UserUtils.getUserClassLevelNameResId(bean.getAnchorlevel()));
        if (1 == mode) {
            holder.previewView.setVisibility(View.GONE);
        } else if (2 == mode) {
            holder.previewView.setVisibility(View.VISIBLE);
            // Every applyType branch passes the same pair of drawables, so the preview look
            // depends only on selectable.
            if (1 == applyType) {
                setPreviewBackground(holder, R.drawable.preview_un_btn_bg, R.drawable.preview_btn_bg);

            } else if (2 == applyType) {
                setPreviewBackground(holder, R.drawable.preview_un_btn_bg, R.drawable.preview_btn_bg);

            } else if (3 == applyType) {
                setPreviewBackground(holder, R.drawable.preview_un_btn_bg, R.drawable.preview_btn_bg);

            } else {
                setPreviewBackground(holder, R.drawable.preview_un_btn_bg, R.drawable.preview_btn_bg);

            }

            // Replaced on every bind because holders are recycled. A listener kept from an earlier
            // bind would report the wrong entry.
            holder.previewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectable && listener != null) {
                        listener.onApplicationClicked(bean);
                    }
                }
            });
        }

        // Unlike the preview button, this ignores selectable and only needs a non-null listener.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserChosen(bean.getUid(), bean.getUname(), bean.getLogo());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class VcallInviteHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarView;
        private TextView nameView;
        private TextView previewView;
        private ImageView levelView;
        private View anchorLevelLayout;
        private TextView anchorLevelText;
        private ImageView anchorLevelImage;

        public VcallInviteHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.img_user);
            nameView = (TextView) itemView.findViewById(R.id.txt_name);
            TextView inviteView = (TextView) itemView.findViewById(R.id.txt_invite);
            ImageView friendView = (ImageView) itemView.findViewById(R.id.img_friend);
            ImageView selectView = (ImageView) itemView.findViewById(R.id.img_select);
            levelView = (ImageView) itemView.findViewById(R.id.img_level);
            anchorLevelLayout = itemView.findViewById(R.id.layout_anchor_level);
            anchorLevelText = (TextView) itemView.findViewById(R.id.txt_anchor_level);
            anchorLevelImage = (ImageView) itemView.findViewById(R.id.img_anchor_level);
            previewView = (TextView) itemView.findViewById(R.id.pre_view);

            // Caps the name width at the screen width minus 200 dp. For example, at a density of 3
            // the 200 dp become 600 px, so on a 1080 px wide screen the name stops at 480 px.
            int maxNameWidth = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(200f);
            nameView.setMaxWidth(maxNameWidth);
        }
    }

    /**
     * Entries equal to one already held are skipped, and so are repeats inside datas. The check is
     * a linear contains for each new entry.
     */
    public void addItems(List<ApplyListTwooBean.DataBean.ApplylistBean> datas) {
        for (int i = 0; i < datas.size(); i++) {
            if (!items.contains(datas.get(i))) {
                items.add(datas.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears first, so only repeats within datas itself are dropped. An empty datas leaves the
     * list empty and still triggers a redraw.
     */
    public void replaceItems(List<ApplyListTwooBean.DataBean.ApplylistBean> datas) {
        items.clear();
        for (int i = 0; i < datas.size(); i++) {
            if (!items.contains(datas.get(i))) {
                items.add(datas.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Uses the first drawable when the adapter is selectable and the second otherwise.
     */
    private void setPreviewBackground(ApplyListAdapter.VcallInviteHolder holder,
                                      int selecBg,int normalBg){
        if(selectable){
            holder.previewView.setBackgroundResource(selecBg);
        }else {
            holder.previewView.setBackgroundResource(normalBg);
        }
    }
}
