/*
 * Backs a RecyclerView of boost join messages: the current user's own entry, other users' entries
 * and a trailing status row. Each MessageItem records its creation time, which startCountdown uses
 * to show the remaining time on the own entry and, once time runs out, to schedule its removal
 * through the handler. removeMessage drops an item, and when only one item is left it empties the
 * list and asks the dialog to refresh its empty state. updateLastStatus changes the status row in
 * place. The list is the one passed to setMessages, so these edits change the caller's list too.
 */
package com.app.live.boost.uplive;

import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.boost.view.TimeTextView;
import com.app.livesdk.R;
import com.app.view.ServerFrescoImage;

import app.audio.game.boost.BoostUserInfo;
import app.beam.boost.manager.SelviTecDialog;
import app.beam.boost.manager.SelviTecManager;
import live.boost.DurationFormatter;

import java.util.List;

public class SelviTecMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The ordinal is the view type, so onCreateViewHolder depends on the declared order. MY and
     * USER share one layout and LAST uses the load-more layout.
     */
    public enum Type {
        MY(R.layout.layout_beam_boost_item_user),
        USER(R.layout.layout_beam_boost_item_user),
        LAST(R.layout.layout_loadmore_item);

        private final int layoutId;
        Type(int layoutId){
            this.layoutId = layoutId;
        }
    }

    public static class MessageItem {
        public Object data;
        public Type type;
        public long timestamp;

        public MessageItem(Object data, Type type){
            this.data = data;
            this.type = type;
            // The countdown is measured from when the item was created, not from when it is bound.
            this.timestamp = System.currentTimeMillis();
        }
    }

    public static class SelviTecMessageHolder extends RecyclerView.ViewHolder {

         public View rootView;
         public ServerFrescoImage headImage;
         public TextView nameView;
         public TextView contentView;
         public TimeTextView buttonView;

          public SelviTecMessageHolder(@NonNull View itemView) {
            super(itemView);

            this.rootView = itemView;
            this.headImage = itemView.findViewById(R.id.headImage);
            this.nameView = itemView.findViewById(R.id.name);
            this.contentView = itemView.findViewById(R.id.content);
            this.buttonView = itemView.findViewById(R.id.button);
        }
    }


    public List<MessageItem> messages;
    public final SelviTecManager actions;
    public final SelviTecDialog dialog;
    public final Handler handler;

    public SelviTecMessageAdapter(SelviTecManager actions, SelviTecDialog dialog, Handler handler) {
        this.actions = actions;
        this.dialog = dialog;
        this.handler = handler;
    }

    private void removeExpired(MessageItem messageItem) {
        removeMessage(messageItem);
    }
    /**
     * Does nothing without a manager; otherwise it starts the auto beam for the user's vid and
     * records the event with the user's uid.
     */
    private void onJoinClicked(BoostUserInfo userInfo,@NonNull View button) {
        if (actions!=null) {
            actions.clickAutoBeam(button.getContext(), userInfo.getVid(),1);
            actions.trackEvent(54, userInfo.getUid());
        }
    }

    @Override
    public int getItemCount() {
        return messages!=null ? messages.size() : 0;
    }

    public void setMessages(List<MessageItem> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemViewType(int position) {
        return  (messages!=null)
                ? messages.get(position).type.ordinal()
                : super.getItemViewType(position);
    }

    public final void bindMessageHolder(SelviTecMessageHolder holder, final MessageItem messageItem) {
        if (messageItem==null || !(messageItem.data instanceof BoostUserInfo))
            return;
        final BoostUserInfo userInfo = (BoostUserInfo) messageItem.data;
        final boolean isMe = messageItem.type == Type.MY;

        holder.headImage.displayImage(userInfo.getFace(), R.drawable.default_icon_150);
        holder.nameView.setText(userInfo.getName());
        holder.contentView.setText(userInfo.getDesc());
        // Clears any listener left from a recycled USER row, since own rows get none.
        holder.buttonView.setOnClickListener(null);
        // Own entries show a red countdown on their own background and tag the row with their
        // item. Other entries show a white join label that calls onJoinClicked.
        if (isMe) {
            holder.buttonView.setBackgroundResource(R.drawable.beam_boost_join_bg_my);
            holder.buttonView.setTextColor(Color.parseColor("#FFFE4B40"));
            startCountdown(holder.buttonView, messageItem);
            holder.itemView.setTag(messageItem);
        } else {
            holder.buttonView.setBackgroundResource(R.drawable.beam_boost_join_bg);
            holder.buttonView.setTextColor(Color.WHITE);
            holder.buttonView.stop();
            holder.buttonView.setText(R.string.beam_boost_join);
            holder.buttonView.setOnClickListener((buttonView)-> onJoinClicked(userInfo, buttonView));
        }
    }
    public final void bindEmptyHolder(EmptyHolder holder, EmptyHolder.Status status) {
        holder.setStatus(status);
    }

    public void removeMessage(MessageItem messageItem) {

        if (messages == null || messageItem == null) {
            return;
        }

        // Matches by identity, so an equal but distinct item is not removed; size is decremented
        // to reflect the removal.
        boolean updated = false;
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            MessageItem item = messages.get(i);
            if (item == messageItem) {
                messages.remove(item);
                updated = true;
                --size;
                break;
            }
        }
        if (updated) {
            // Only the footer item is left
            if (size == 1) {
                messages.clear();
                if (dialog!=null && dialog.isShowing()) {
                    dialog.refreshEmptyState();
                }
            }

            // Rows shift after a removal, so the whole data set is reported changed rather than a
            // single position.
            notifyDataSetChanged();
        }

    }

    public void updateLastStatus(EmptyHolder.Status status) {
        // Only a trailing LAST item holding a different status is updated, and only that position
        // is rebound; a repeated status causes no redraw.
        if (messages!=null && messages.size()!=0) {
            int position = messages.size()-1;
            MessageItem messageItem = messages.get(position);
            if (messageItem.type==Type.LAST
                && messageItem.data instanceof EmptyHolder.Status
                && messageItem.data!=status)
            {
                messageItem.data = status;
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageItem messageItem = messages.get(position);
        if (holder instanceof SelviTecMessageHolder) {
            bindMessageHolder((SelviTecMessageHolder) holder, messageItem);
        } else if (holder instanceof EmptyHolder) {
            Object data = messageItem.data;
            // A LAST item without a Status yields null, which EmptyHolder shows as loading.
            EmptyHolder.Status status = (data instanceof EmptyHolder.Status) ? (EmptyHolder.Status)data : null;
            bindEmptyHolder((EmptyHolder) holder, status);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reverses the ordinal mapping used in getItemViewType.
        Type type = Type.values()[viewType];
        LayoutInflater layoutInflater =  LayoutInflater.from(parent.getContext());
        if (type != Type.LAST) {
            return new SelviTecMessageHolder(layoutInflater.inflate(type.layoutId, parent, false));
        } else {
            return new EmptyHolder(layoutInflater.inflate(type.layoutId, parent, false));
        }
    }
    public void startCountdown(TextView buttonView, MessageItem messageItem) {
        // A missing button, item, manager or handler, or data that is not a BoostUserInfo, leaves
        // the button text as it was.
        if (buttonView==null || messageItem==null || !(messageItem.data instanceof BoostUserInfo) || actions==null || handler == null)
            return;
        final BoostUserInfo userInfo = (BoostUserInfo) messageItem.data;
        // Elapsed time is cut to whole seconds. Example: getLeftTime 60 with 15.5 s since creation
        // gives 60 - 15 = 45.
        long leftTime = userInfo.getLeftTime() - (System.currentTimeMillis()-messageItem.timestamp)/1000L;
        if (leftTime>0) {
            buttonView.setText(DurationFormatter.formatDuration(leftTime));
        } else {
            // Removal is posted rather than run now, so the list is not changed and notified while
            // the row is still being bound.
            handler.post(()-> removeExpired(messageItem));
        }
    }
}
