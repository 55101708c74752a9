/*
 * Feeds a RecyclerView with a boost list made of a header row, user rows and a load-more footer
 * row. setItems rebuilds the backing items list: a refresh starts over with a header, any earlier
 * footer is dropped, new users are appended without duplicates, and a footer is re-added once the
 * list holds more than one item. getItemViewType passes each item's type to onCreateViewHolder,
 * which picks the layout and holder. onBindViewHolder fills user rows and shows footerStatus on
 * the footer. Neither setItems nor setFooterStatus calls a notify method.
 */
package com.app.live.boost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.boost.uplive.EmptyHolder;
import com.app.livesdk.R;
import com.app.view.ServerFrescoImage;

import app.audio.game.boost.BoostItem;
import app.audio.game.boost.BoostItemType1;
import app.audio.game.boost.BoostItemType3;
import app.audio.game.boost.BoostUserInfo;
import live.boost.BoostHelper;

import java.util.ArrayList;
import java.util.List;

public class BoostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the four views of a user row, looked up once when the row is inflated.
     */
    public static class BoostItemHolder extends RecyclerView.ViewHolder {

        public final ServerFrescoImage headImage;
        public final TextView nameView;
        public final TextView contentView;
        public final TextView buttonView;

        public BoostItemHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.headImage);
            nameView = itemView.findViewById(R.id.name);
            contentView = itemView.findViewById(R.id.content);
            buttonView = itemView.findViewById(R.id.button);
        }

        public static ServerFrescoImage getHeadImage(BoostItemHolder holder) {return holder.headImage;}

        public static TextView getNameView(BoostItemHolder holder) {return holder.nameView;}
        public static TextView getContentView(BoostItemHolder holder) {return holder.contentView;}
        public static TextView getButtonView(BoostItemHolder holder) {return holder.buttonView;}
    }

    public static class BoostHeadHolder extends RecyclerView.ViewHolder {

        public BoostHeadHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public Context context;
    public ArrayList<BoostItem> items;
    /**
     * Read only at bind time, so a new status appears only after the footer row is rebound.
     */
    public EmptyHolder.Status footerStatus = EmptyHolder.Status.NORMAL;

    public BoostListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside items fall back to the default view type 0, which onCreateViewHolder
        // treats as a user row.
        if (position < 0 || position >= items.size())
            return super.getItemViewType(position);
        return items.get(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 1: header, 3: load-more footer, anything else: user item
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_boost_header, parent, false);
            return new BoostHeadHolder(itemView);
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_loadmore_item, parent, false);
            return new EmptyHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_beam_boost_item_user, parent, false);
            return new BoostItemHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions are skipped instead of throwing.
        if (position < 0 || position >= items.size()) {
            return;
        }
        // Header holders need no binding, and user rows whose data is not a BoostUserInfo are left
        // unbound.
        if (holder instanceof BoostItemHolder) {
            BoostItemHolder itemHolder = (BoostItemHolder) holder;
            Object userInfo = items.get(position).getItemData();
            if (!(userInfo instanceof BoostUserInfo))
                return;
            BoostItemHolder.getHeadImage(itemHolder).displayImage(((BoostUserInfo) userInfo).getFace(), 0);
            BoostItemHolder.getNameView(itemHolder).setText(((BoostUserInfo) userInfo).getName());
            BoostItemHolder.getContentView(itemHolder).setText(((BoostUserInfo) userInfo).getDesc());
            // The listener captures this row's user, so a tap opens that user's live video and
            // logs the boost event with the user's vid and uid.
            BoostItemHolder.getButtonView(itemHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BoostHelper.startLiveVideoPlayer(view.getContext(), ((BoostUserInfo) userInfo).getVid());
                    BoostHelper.logBoostEvent(((BoostUserInfo) userInfo).getVid(), false, 54, false, ((BoostUserInfo) userInfo).getUid(), true);
                }
            });
        } else if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).setStatus(footerStatus);
        }
    }

    public final BoostItem createHeaderItem() {
        return new BoostItemType1();
    }

    public final BoostItem createFooterItem() {
        return new BoostItemType3();
    }

    /**
     * Adds each user not already present by equals, so a page that repeats a user does not
     * duplicate its row. Null or empty input is ignored.
     */
    public final void appendItems(List<BoostUserInfo> userInfos) {
        if (userInfos == null || userInfos.isEmpty()) {
            return;
        }

        for (int i = 0; i < userInfos.size(); i++) {
            BoostUserInfo userInfo = userInfos.get(i);
            if (!items.contains(userInfo)) {
                items.add(userInfo);
            }
        }

    }

    public final void removeFooterItem() {

        if (items == null || items.isEmpty()) {
            return;
        }

        // Scans from the end and removes only the last item of type 3, since the footer is kept as
        // the final row.
        for (int i = items.size() - 1; i >= 0; i--) {
            BoostItem item = items.get(i);
            if (item == null) {
                continue;
            }
            if (item.getItemType() != 3) {
                continue;
            }
            items.remove(item);
            break;
        }

    }

    /**
     * Example: a refresh with users A and B gives [header, A, B, footer], and a later call with C
     * gives [header, A, B, C, footer]. A refresh with an empty list gives just [header], with no
     * footer because the size is 1.
     */
    public void setItems(boolean isRefresh, List<BoostUserInfo> userInfos) {
        if (isRefresh) {
            items.clear();
            BoostItem headerItem = createHeaderItem();
            items.add(headerItem);
        }

        // The old footer must come out before appending, or new users would land after it.
        removeFooterItem();
        appendItems(userInfos);

        if (items.size() > 1) {
            BoostItem footerItem = createFooterItem();
            items.add(footerItem);
        }
    }

    public void setFooterStatus(EmptyHolder.Status status) {
        this.footerStatus = status;
    }
}
