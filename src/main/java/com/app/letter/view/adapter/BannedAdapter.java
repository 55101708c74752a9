/*
 * Renders GagMemberInfo users in one of three modes chosen by type: 2 is a block list with an
 * unblock button, 1 a ban list with its own button text, and any other value an admin list with a
 * remove button and a super badge. Each row shows avatar, nickname and level, the button sends the
 * user's uid to BannedActionListener.onUserClick, and a row tap calls onRowClick. Every bind also
 * reports the row through ForbiddenReporter with pageSource and a code derived from type. Callers
 * append with addItems, replace with setItems, or drop one user by uid with removeItem.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.family.data.GagMemberInfo;
import app.live.room.seat.ForbiddenReporter;
import com.app.livesdk.R;
import app.net.callback.DensityUtil;
import app.context.AppState;
import app.user.session.UserSession;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;

import java.util.ArrayList;
import java.util.List;

public class BannedAdapter extends RecyclerView.Adapter<BannedAdapter.BannedViewHolder> {

    public LayoutInflater inflater;
    public List<GagMemberInfo> items = new ArrayList<>();
    public Context context;
    public BannedActionListener listener;
    public int type;//1:banner, 2:block, otherwise room admin
    public String pageSource;

    public BannedAdapter(Context context, String pageSource, int type, BannedActionListener l) {
        this.context = context;
        this.type = type;
        this.pageSource = pageSource;
        this.listener = l;
        inflater = LayoutInflater.from(context);
    }

    public interface BannedActionListener {
        void onUserClick(String userId);

        void onRowClick();
    }

    public static class BannedViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView avatar;

        public TextView releaseButton;

        public TextView nameText;

        public TextView timeText;

        public TextView operatorText;

        public LowMemImageView superImage;
        public ImageView levelIcon;

        public BannedViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            avatar = itemView.findViewById(R.id.img_head);
            releaseButton = itemView.findViewById(R.id.txt_release);
            nameText = itemView.findViewById(R.id.txt_name);
            timeText = itemView.findViewById(R.id.txt_time);
            operatorText = itemView.findViewById(R.id.txt_user);
            // Caps the name width at screen width minus 200dp; on a 1080px screen at 3x density
            // that is 1080 - 600 = 480px.
            nameText.setMaxWidth(DensityUtil.getScreenWidth() - DensityUtil.dpToPx(200.0F));
            superImage = itemView.findViewById(R.id.issuper_img);
            levelIcon= itemView.findViewById(R.id.img_level);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends without clearing; entries already present, as judged by GagMemberInfo.equals, are
     * skipped.
     */
    public void addItems(List<GagMemberInfo> list) {
        for (int i = 0; i < list.size(); ++i) {
            if (!items.contains(list.get(i))) {
                items.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first entry with that uid; breaking right after the removal also stops the
     * for-each from iterating a modified list, which would throw ConcurrentModificationException.
     * The list is redrawn even if nothing matched.
     */
    public void removeItem(String uid) {
        for (GagMemberInfo tag : items) {
            if (tag.getUid().equals(uid)) {
                items.remove(tag);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final BannedViewHolder holder, final int position) {
        final GagMemberInfo item = items.get(position);
        //Face
        holder.avatar.displayImage(item.getFace(), R.drawable.default_icon);

        //Name
        holder.nameText.setText(item.getNickname());

        //level
        if (item.getLevel() <= 0) {
            holder.levelIcon.setVisibility(View.GONE);
        } else {
            holder.levelIcon.setVisibility(View.VISIBLE);
            UserUtils.setLevelViewSrc(holder.levelIcon, item.getLevel());
        }

        holder.releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the uid of the row's user; what the button means depends on type.
                listener.onUserClick(item.getUid());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRowClick();
                }
            }
        });

        // Block mode: unblock text, time and operator shown, super badge hidden.
        if (type == 2) {
            holder.releaseButton.setText(R.string.blacklist_unblock);
            holder.superImage.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(item.getGagTime());
            // An empty operator uid hides the line; if the operator is the signed-in user the "me"
            // string is shown, otherwise the operator's name.
            if (TextUtils.isEmpty(item.getGagUid())) {
                holder.operatorText.setVisibility(View.GONE);
            } else {
                if (UserSession.getInstance().getUserId().equals(item.getGagUid())) {
                    holder.operatorText.setVisibility(View.VISIBLE);
                    holder.operatorText.setText(AppState.getApplication().getString(
                        R.string.block_operator,
                        AppState.getApplication().getString(R.string.qr_title_me)));
                } else {
                    holder.operatorText.setVisibility(View.VISIBLE);
                    holder.operatorText
                        .setText(
                            AppState.getApplication().getString(R.string.block_operator, item.getGagName()));
                }
            }
        } else if (type == 1) {
            // Ban mode: same time and operator rules as block mode.
            holder.releaseButton.setText(R.string.banner_btn);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(item.getGagTime());
            holder.superImage.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getGagUid())) {
                holder.operatorText.setVisibility(View.GONE);
            } else {
                if (UserSession.getInstance().getUserId().equals(item.getGagUid())) {
                    holder.operatorText.setVisibility(View.VISIBLE);
                    holder.operatorText.setText(
                        AppState.getApplication().getString(R.string.block_operator, AppState.getApplication().getString(R.string.qr_title_me)));
                } else {
                    holder.operatorText.setVisibility(View.VISIBLE);
                    holder.operatorText.setText(AppState.getApplication().getString(R.string.block_operator, item.getGagName()));
                }
            }
            // Only ban mode caps the operator line, using the same screen-width-minus-200dp
            // formula as the name.
            holder.operatorText.setMaxWidth(DensityUtil.getScreenWidth() - DensityUtil.dpToPx(200.0F));
        } else {
            // admin list
            holder.releaseButton.setText(R.string.admin_confirm_dialog_remove);
            // Admin mode hides time and operator; the super badge follows item.isSuper().
            holder.timeText.setVisibility(View.GONE);
            holder.operatorText.setVisibility(View.GONE);
            holder.superImage.setVisibility(item.isSuper() ? View.VISIBLE : View.GONE);
        }
        // Runs on every bind, so it fires again whenever a row is rebound; the code passed is type
        // + 8, e.g. type 1 gives 9 and type 2 gives 10.
        ForbiddenReporter.reportForbidden(pageSource, type + 8, 2, item.getUid());
    }

    @Override
    public BannedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vItem = inflater.inflate(R.layout.item_user_banned, parent, false);
        return new BannedViewHolder(vItem, this.type);
    }

    /**
     * Replaces the content without duplicate filtering, unlike addItems.
     */
    public void setItems(List<GagMemberInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
}
