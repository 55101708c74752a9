/*
 * Shows the search history as a RecyclerView list of user rows. setData copies the given list into
 * items, and each row binds avatar, name and level from its entry. Taps on a row or on its delete
 * icon go to the HistoryItemListener set through setItemListener. A row tap also posts a
 * HistoryClickRunnable 200 ms later on the base handler for the context.
 */
package com.app.search.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.utils.DimenUtils;
import com.app.matchui.R;
import com.app.user.account.AccountActionUtil;
import com.app.user.adapter.FollowItemValue;
import com.app.user.view.RoundImageView;
import com.app.util.HandlerUtils;
import com.app.util.UserUtils;

import app.module.search.adapter.HistoryClickRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the search history list.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    /**
     * Backing rows. The constructor calls setData, which creates this list, and later setData
     * calls keep reusing the same instance.
     */
    public List<AccountActionUtil.SearchUserInfo> items;
    public Handler mBaseHandler;
    public LinearLayout.LayoutParams levelLayoutParams;
    public int selectedPosition = 0;
    /**
     * May stay null. Row and delete taps then reach no listener, but a row tap still posts its
     * delayed runnable.
     */
    public HistoryItemListener itemListener;
    public Context mCtx;

    public HistoryAdapter( Context ctx, List<AccountActionUtil.SearchUserInfo> list) {
        mCtx = ctx;
        mBaseHandler = HandlerUtils.getBaseHandlerForContext(ctx);

        // Built once and shared by the level icon of every row in onBindViewHolder: 24 by 12 dp,
        // vertically centered, with a 3 dp start margin.
        levelLayoutParams = new LinearLayout.LayoutParams(DimenUtils.dp2px(24.0f), DimenUtils.dp2px(12.0f));
        levelLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        levelLayoutParams.setMarginStart(DimenUtils.dp2px(3.0f));

        setData(list);
    }

    /**
     * Clears and refills the same list rather than replacing it, and a null or empty list leaves
     * no rows. The adapter is not notified here, so the caller must trigger the refresh.
     */
    public void setData(List<AccountActionUtil.SearchUserInfo> list) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
    }

    /**
     * Matches by userid with TextUtils.equals, not by object identity. A null userInfo or a null
     * entry never matches, so the result is then false.
     */
    public boolean containsUser(AccountActionUtil.SearchUserInfo userInfo) {
        boolean isContain = false;
        if (items == null) {
            items = new ArrayList<>();
        }
        for (AccountActionUtil.SearchUserInfo user : items) {
            if (userInfo != null && user != null && TextUtils.equals(userInfo.userid, user.userid)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    public void removeUser(AccountActionUtil.SearchUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        if (containsUser(userInfo)) {
            items.remove(userInfo);
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the hash code of the userid string.
        return items.get(position).userid.hashCode();
    }

    public void setLevelViewSrc(ImageView levelView, int level) {
        // Level -1 and any level above 150 hide the icon. Every other value, including 150, gets
        // its bitmap from UserUtils and is shown; for example 150 is shown and 151 is hidden.
        if (level == -1) {
            levelView.setVisibility(View.GONE);
        } else if (150 < level) {
            levelView.setVisibility(View.GONE);
        } else {
            levelView.setImageBitmap(UserUtils.getUserLevelBitMap(level));
            levelView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final AccountActionUtil.SearchUserInfo h = items.get(position);
        // The click listeners are set before the null check, so a null entry still forwards its
        // taps with a null user.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                notifyItemClicked(v, h);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onDeleteClick(h);
                }
            }
        });

        holder.levelView.setLayoutParams(levelLayoutParams);

        if (h != null) {
            // The last row hides its divider with INVISIBLE, so the row keeps its height. For
            // example, with 3 items only position 2 hides it.
            if (position == (items.size() - 1)) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.imageView.setImageURL(h.faceUrl, R.drawable.default_icon);
            // The userid is set as the tag on the avatar, the content view and the root view, so
            // code that holds one of these views can find its user.
            holder.imageView.setTag(h.userid);
            holder.imageView.setVirefiedImg(h.verifiedImg);
            holder.contentView.setTag(h.userid);
            holder.rootView.setTag(h.userid);
            holder.nameView.setText(h.nackname);
            setLevelViewSrc(holder.levelView, h.level);

            FollowItemValue itemValue = new FollowItemValue();
            itemValue.followed = h.is_following;
            itemValue.uid = h.userid;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public View divider;
        public View rootView;
        public View contentView;
        public RoundImageView imageView;
        public TextView nameView;
        public ImageView deleteView;
        public ImageView levelView;

        public ViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.history_divider);
            rootView = itemView.findViewById(R.id.history_list_root);
            contentView = itemView.findViewById(R.id.history_item);
            imageView = itemView.findViewById(R.id.history_image);
            nameView = itemView.findViewById(R.id.history_name);
            levelView = itemView.findViewById(R.id.level_image);
            deleteView = itemView.findViewById(R.id.history_delete);
            this.itemView = itemView;
        }
    }

    /**
     * Calls the listener first, always passing containFollow as true. It then posts a
     * HistoryClickRunnable that holds this adapter and the tapped view, to run 200 ms later on the
     * base handler.
     */
    public final void notifyItemClicked(View v, AccountActionUtil.SearchUserInfo h) {
        if(itemListener != null){
            itemListener.onItemClick(true, h);
        }
        mBaseHandler.postDelayed(new HistoryClickRunnable(this, v), 200);
    }

    public void setItemListener(HistoryItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface HistoryItemListener {
        void onItemClick(boolean containFollow, AccountActionUtil.SearchUserInfo info);

        void onDeleteClick(AccountActionUtil.SearchUserInfo history);
    }
}
