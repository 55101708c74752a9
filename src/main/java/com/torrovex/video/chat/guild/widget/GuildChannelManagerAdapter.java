/*
 * Renders a list of channel slots as either a broadcaster row or an empty placeholder, chosen per
 * position by whether the item has a uid. Row state comes from isShowing and getStatus. Each
 * button and avatar click is passed to the single ItemActionListener through the static
 * getListener. The items list is held by reference and replaced wholesale in setItems, which
 * refreshes every row. getLivingIndex lets the hosting view scroll to the current live slot.
 */
package com.torrovex.video.chat.guild.widget;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;

import app.live.config.UIUtils;
import app.guild.channel.ShowItem;

import java.util.List;

public class GuildChannelManagerAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int NORMAL = 1;
    private static final int EMPTY = 0;

    public List<ShowItem> items;
    public ItemActionListener listener;

    /**
     * Used by the inner holders; the result may be null, so each caller checks it before
     * dispatching.
     */
    public static ItemActionListener getListener(GuildChannelManagerAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A null item or one with an empty uid gets the placeholder layout. Because getItemCount
     * reports 0 when items is null, this is only reached with a non-null list.
     */
    @Override
    public int getItemViewType(int position) {
        ShowItem showItem = items.get(position);

        if (showItem == null || TextUtils.isEmpty(showItem.getUid())) {
            return EMPTY;
        }

        return NORMAL;
    }

    /**
     * Returns the position of the first item whose isShowing is 1, or 0 if the list is empty or
     * nothing is live. Example: isShowing values [2, 0, 1, 1] give 2.
     */
    public int getLivingIndex() {
        int index = 0;
        if (isEmpty()) {
            return index;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).isShowing() == 1) {

                index = i;
                break;
            }
        }

        return index;
    }

    public List<ShowItem> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    public void setItems(List<ShowItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The type is recomputed from the same item, so the cast matches the holder that
     * onCreateViewHolder built for that type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == NORMAL) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            normalViewHolder.bind(items.get(position), position);
        } else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.bind(items.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == NORMAL) {
            return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guild_room_manager_menu_normal, parent, false));
        }

        return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guild_room_manager_menu_empty, parent, false));
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        public FrescoImageWarpper avatarView;
        public TextView nameView;
        public TextView statusView;
        public ImageButton deleteButton;
        public ImageButton changeButton;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_guild_room_manager_menu_normal_avatar);
            statusView = itemView.findViewById(R.id.item_guild_room_manager_menu_normal_live_status);
            nameView = itemView.findViewById(R.id.item_guild_room_manager_menu_normal_broacaster_name);
            changeButton = itemView.findViewById(R.id.item_guild_room_manager_menu_normal_change_brocaster_button);
            deleteButton = itemView.findViewById(R.id.item_guild_room_manager_menu_normal_delete_brocaster_button);
        }

        private void onEnterClick(int position, ShowItem showItem, View v) {
            if (getListener(GuildChannelManagerAdapter.this) != null) {
                getListener(GuildChannelManagerAdapter.this).onEnterRoom(v, position, showItem);
            }
        }

        /**
         * Dispatches to the same callback as onIdleChangeClick; the fragment treats live and idle
         * rows the same way.
         */
        private void onLivingChangeClick(int position, ShowItem showItem, View v) {
            if (getListener(GuildChannelManagerAdapter.this) != null) {
                getListener(GuildChannelManagerAdapter.this).onSelectBroadcasterClick(v, position, showItem);
            }
        }

        private void onIdleChangeClick(int position, ShowItem showItem, View v) {
            if (getListener(GuildChannelManagerAdapter.this) != null) {
                getListener(GuildChannelManagerAdapter.this).onSelectBroadcasterClick(v, position, showItem);
            }
        }

        private void onDeleteClick(int position, ShowItem showItem, View v) {
            if (getListener(GuildChannelManagerAdapter.this) != null) {
                getListener(GuildChannelManagerAdapter.this).onDeleteClick(v, position, showItem);
            }
        }

        /**
         * isShowing 0 dims the row to 0.3, shows both buttons as not clickable and attaches no
         * listeners. 1 hides delete and wires only change. 2 wires both buttons. Values other than
         * 0, 1 or 2 leave the buttons, background and alpha as the recycled holder last had them.
         */
        public void bind(final ShowItem showItem, final int position) {

            if (showItem == null) return;

            if (showItem.isShowing() == 0) {
                changeButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setClickable(false);
                changeButton.setClickable(false);
                itemView.setBackgroundResource(R.drawable.guild_room_manager_menu_after_bg);
                itemView.setAlpha(0.3f);
            } else if (showItem.isShowing() == 1) {
                changeButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                itemView.setBackgroundResource(R.drawable.guild_room_manager_menu_living_bg);
                itemView.setAlpha(1.0f);
                changeButton.setOnClickListener(v -> onLivingChangeClick(position, showItem, v));
            } else if (showItem.isShowing() == 2) {
                changeButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                itemView.setBackgroundResource(R.drawable.guild_room_manager_menu_after_bg);
                itemView.setAlpha(1.0f);
                changeButton.setOnClickListener(v -> onIdleChangeClick(position, showItem, v));
                deleteButton.setOnClickListener(v -> onDeleteClick(position, showItem, v));
            }

            // The status badge shows only for live slots. Status 0, 1 and 3 each get their own
            // color, background, icon and text, and any other status hides it.
            if (showItem.isShowing() == 1) {
                statusView.setVisibility(View.VISIBLE);
                if (showItem.getStatus() == 0) {
                    statusView.setTextColor(Color.parseColor("#FB533C"));
                    statusView.setBackgroundResource(R.drawable.item_guild_room_manager_menu_normal_room_status_bg);
                    statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.item_guild_room_manager_menu_normal_room_status_tip, 0, 0, 0);
                    statusView.setText(R.string.guild_room_status_no_uplive_text);
                } else if (showItem.getStatus() == 1) {
                    statusView.setTextColor(UIUtils.getAppContext().getResources().getColor(R.color.color_theme1_ff));
                    statusView.setBackgroundResource(R.drawable.item_guild_room_manager_menu_normal_live_status_bg);
                    statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.item_guild_room_manager_menu_normal_live_status_tip, 0, 0, 0);
                    statusView.setText(R.string.guild_room_status_living_text);
                } else if (showItem.getStatus() == 3) {
                    statusView.setTextColor(Color.parseColor("#777777"));
                    statusView.setBackgroundResource(R.drawable.item_guild_room_manager_menu_normal_live_status_no_up_bg);
                    statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.item_guild_room_manager_menu_normal_live_status_no_up_tip, 0, 0, 0);
                    statusView.setText(R.string.guild_room_status_cut_down_text);
                } else {
                    statusView.setVisibility(View.GONE);
                }
            } else {
                statusView.setVisibility(View.GONE);
            }

            // The avatar listener is attached for every state, including the dimmed isShowing 0
            // state.
            avatarView.setOnClickListener(v -> onEnterClick(position, showItem, v));
            avatarView.displayImage(showItem.getFace(), R.drawable.ic_default_calvatra_round);

            nameView.setText(showItem.getName());
        }
    }


    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public TextView tipView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.item_guild_room_manager_menu_empty_text_view);
        }

        private void onEmptyClick(int position, ShowItem showItem, View v) {
            if (getListener(GuildChannelManagerAdapter.this) != null) {
                getListener(GuildChannelManagerAdapter.this).onChangeBroadcasterClick(v, position, showItem);
            }
        }


        /**
         * A null item falls into the else branch, so the tip stays clickable and dispatches a null
         * showItem, which the fragment ignores. An item with isShowing 0 is shown dimmed, blank
         * and not clickable.
         */
        public void bind(final ShowItem showItem, final int position) {
            if (showItem != null && showItem.isShowing() == 0) {
                itemView.setClickable(false);
                itemView.setAlpha(0.3f);
                tipView.setText("");

            } else {
                tipView.setText(R.string.guild_room_manager_menu_empty_tips);
                itemView.setClickable(true);
                itemView.setAlpha(1.0f);

                itemView.setOnClickListener(v -> onEmptyClick(position, showItem, v));

            }
        }
    }

    /**
     * Implemented by GuildChannelManagerView, which relays each call to the listener set through
     * setOnGuildRoomClickListener.
     */
    public interface ItemActionListener {

        void onEnterRoom(View view, int position, ShowItem showItem);

        void onDeleteClick(View view, int position, ShowItem showItem);

        void onChangeBroadcasterClick(View view, int position, ShowItem showItem);

        void onSelectBroadcasterClick(View view, int position, ShowItem showItem);
    }
}
