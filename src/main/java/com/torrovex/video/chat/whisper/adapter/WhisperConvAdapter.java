/*
 * Shows a ConversationList in a RecyclerView using three row layouts. The constructor picks the
 * list by source. getItemViewType then classifies each item: a conversation whose id equals the
 * host account's userId is an anchor row, type -5 is a top-fan row, and everything else is a
 * normal row. onCreateViewHolder inflates the matching layout. onBindViewHolder dispatches on the
 * holder's class to a prepare method, which fills avatar, badge image, name and last message, then
 * calls the shared helpers for click, unread dot and, on normal rows only, time. A click hands the
 * source and item to the listener and posts a per-source statistics code.
 */
package com.torrovex.video.chat.whisper.adapter;

import com.app.live.uicommon.R;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.user.view.RoundImageView;
import com.app.util.PostALGDataUtil;
import com.torrovex.video.chat.view.RedDotView;
import com.torrovex.video.chat.whisper.presenter.WhisperContracts;

import app.context.AppState;
import app.group.ConversationManager;
import app.group.MessageConfig;
import app.family.data.ConversationItem;
import app.family.data.ConversationList;
import app.letter.dispatch.DateFormatUtils;
import app.whisper.presenter.WhisperEntryPresenter;
import app.whisper.presenter.WhisperSourceCallback;

import java.util.Date;

/**
 * 私信列表适配器
 */
public class WhisperConvAdapter extends RecyclerView.Adapter {
    private static final int NORMAL_CONV = 0;
    private static final int TOP_FAN_CONV = 1;
    private static final int ANCHOR_CONV = 2;

    /**
     * Assigned only for the WHISPER and GREET sources; any other source leaves it null.
     */
    public ConversationList convList;
    public WhisperContracts.SOURCE source;
    public LayoutInflater inflater;
    public WhisperSourceCallback listener;

    public WhisperConvAdapter(WhisperContracts.SOURCE source, WhisperEntryPresenter userManager
            , WhisperSourceCallback listener) {
        this.source = source;
        this.userManager = userManager;
        inflater = LayoutInflater.from(AppState.getApplication());
        this.listener = listener;
        if (source == WhisperContracts.SOURCE.WHISPER) {
            convList = ConversationManager.getInstance().getRecvList();
        } else if (source == WhisperContracts.SOURCE.GREET) {
            convList = ConversationManager.getInstance().getStrangerSessions();
        }
    }

    /**
     * Read by getItemViewType to get the host account; it is assigned in the constructor before
     * any rows are bound.
     */
    public WhisperEntryPresenter userManager;

    @Override
    public int getItemCount() {
        return convList.getSize();
    }

    @Override
    public int getItemViewType(int position) {
        ConversationItem item = convList.getItem(position);

        // This check comes first, so a host conversation whose type is -5 still gets the anchor
        // layout.
        if (TextUtils.equals(item.getConvId(), userManager.getHostAccount().userId)) {
            return ANCHOR_CONV;
        }

        if (item.getType() == -5) {
            return TOP_FAN_CONV;
        }

        return NORMAL_CONV;
    }

    /**
     * Unlike the other two prepare methods, this one sets no message text color and binds no time,
     * since its holder has no time view.
     */
    public final void prepareTopFanItem(TopFanViewHolder viewHolder, final int position) {
        final ConversationItem conv = convList.getItem(position);
        String log = "prepareTopFanConvItem viewHolder = " + viewHolder.hashCode()
                + " msg.getAvatar() = " + conv.getAvatar();

        // 头像
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
        // The image comes from getAvatar(), the name from getTitle(), the content from
        // getLastMessage() and the verified image from getDraft(); the three prepare methods must
        // keep this mapping the same.
        viewHolder.avatar.loadImage(conv.getAvatar(), R.drawable.default_icon);
        // 认证
        String authImg = conv.getDraft();
        viewHolder.avatar.setVirefiedImg(authImg);
        // 名字
        viewHolder.name.setText(conv.getTitle());
        // 内容
        viewHolder.msgContent.setText(conv.getLastMessage());

        bindClickListener(viewHolder.itemView, conv);

        // 红点
        bindUnread(viewHolder.redDot, conv);
    }

    public final void prepareNormalItem(NormalViewHolder viewHolder, final int position) {
        final ConversationItem conv = convList.getItem(position);
        String log = " prepareNormalConvItem viewHolder = " + viewHolder.hashCode()
                + " msg.getAvatar() = " + conv.getAvatar();
        // 头像
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
        viewHolder.avatar.loadImage(conv.getAvatar(), R.drawable.default_icon);
        // 认证
        String authImg = conv.getDraft();
        viewHolder.avatar.setVirefiedImg(authImg);
        // 名字
        viewHolder.name.setText(conv.getTitle());
        // 内容
        viewHolder.msgContent.setText(conv.getLastMessage());
        // The highlight color applies only when the badge is 24 and sortIndex, the same value
        // shown as the unread count, is non-zero. Both branches set a color so that a recycled row
        // never keeps the previous item's color.
        if (conv.getBadge() == 24 && conv.getSortIndex() != 0) {
            viewHolder.msgContent.setTextColor(Color.parseColor("#FFFF43FF"));
        } else {
            viewHolder.msgContent.setTextColor(Color.parseColor("#99333333"));
        }

        bindClickListener(viewHolder.itemView, conv);

        // 红点
        bindUnread(viewHolder.redDot, conv);
        // 时间
        bindTime(viewHolder.time, conv);
    }

    public final void prepareAnchorItem(AnchorViewHolder viewHolder, int position) {
        final ConversationItem conv = convList.getItem(position);
        String log = " prepareAnchorConvItem viewHolder = " + viewHolder.hashCode()
                + " msg.getAvatar() = " + conv.getAvatar();
        // 头像
        // 透明度 5%
        viewHolder.itemView.setBackgroundColor(Color.parseColor("#0DA942F7"));
        viewHolder.avatar.loadImage(conv.getAvatar(), R.drawable.default_icon);
        // 认证
        String authImg = conv.getDraft();
        viewHolder.avatar.setVirefiedImg(authImg);
        // 名字
        viewHolder.name.setText(conv.getTitle());
        // 内容
        viewHolder.msgContent.setText(conv.getLastMessage());
        // Same color rule as the normal row.
        if (conv.getBadge() == 24 && conv.getSortIndex() != 0) {
            viewHolder.msgContent.setTextColor(Color.parseColor("#FFFF43FF"));
        } else {
            viewHolder.msgContent.setTextColor(Color.parseColor("#99333333"));
        }

        bindClickListener(viewHolder.itemView, conv);

        bindUnread(viewHolder.redDot, conv);
    }

    /**
     * Each bind installs a new listener that replaces the old one, so a recycled row always
     * reports its current item. Statistics are posted whether or not a listener is set.
     */
    public final void bindClickListener(View view, final ConversationItem conv) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSourceSelected(source, conv);
                }

                // Sources other than WHISPER and GREET post no statistics code.
                if (source == WhisperContracts.SOURCE.WHISPER) {
                    // 统计私信点击
                    PostALGDataUtil.postLmFunction(171303);
                } else if (source == WhisperContracts.SOURCE.GREET) {
                    PostALGDataUtil.postLmFunction(171304);
                }
            }
        });
    }

    /**
     * The unread count is sortIndex in both cases; isAllowed only picks dot style 2 when allowed
     * and style 1 otherwise. A null view is skipped.
     */
    public final void bindUnread(RedDotView redDotView, ConversationItem conv) {
        boolean allowed = MessageConfig.getInstance().isAllowed(conv.getType(), conv.getConvId());
        if (redDotView != null) {
            if (allowed) {
                redDotView.setType(2);
                redDotView.setUnreadNum(conv.getSortIndex());
            } else {
                redDotView.setType(1);
                redDotView.setUnreadNum(conv.getSortIndex());
            }
        }
    }

    /**
     * A sortTime of 0 clears the text, so a recycled row does not show a stale time; otherwise the
     * time is formatted as a relative day against the current clock. A null view is skipped.
     */
    public final void bindTime(TextView time, ConversationItem conv) {
        long id = conv.getSortTime();
        if (time != null) {
            if (id != 0) {
                long now = System.currentTimeMillis();
                time.setText(DateFormatUtils.formatRelativeDay(new Date(id), new Date(now)));
            } else {
                time.setText("");
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A holder of any other class is left unbound.
        if (viewHolder instanceof NormalViewHolder) {
            prepareNormalItem((NormalViewHolder) viewHolder, position);
        } else if (viewHolder instanceof AnchorViewHolder) {
            prepareAnchorItem((AnchorViewHolder) viewHolder, position);
        } else if (viewHolder instanceof TopFanViewHolder) {
            prepareTopFanItem((TopFanViewHolder) viewHolder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The three constants must match the values returned by getItemViewType; any other view
        // type throws.
        if (viewType == NORMAL_CONV) {
            View view = inflater.inflate(R.layout.item_whisper_normal_conv, parent, false);
            return new NormalViewHolder(view);
        } else if (viewType == TOP_FAN_CONV) {
            View view = inflater.inflate(R.layout.item_whisper_top_fan_conv, parent, false);
            return new TopFanViewHolder(view);
        } else if (viewType == ANCHOR_CONV) {
            View view = inflater.inflate(R.layout.item_whisper_anchor_conv, parent, false);
            return new AnchorViewHolder(view);
        }
        throw new IllegalArgumentException("view type error");
    }

    /**
     * The only holder with a time view. Its itemView field hides RecyclerView.ViewHolder's own
     * itemView but holds the same view.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView name;
        public RoundImageView avatar;
        public TextView msgContent;
        public TextView time;
        public RedDotView redDot;

        /**
         * Each layout must contain these ids with these view types, or the casts fail while the
         * row is created.
         */
        public NormalViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (RoundImageView) itemView.findViewById(R.id.img_avatar);
            name = (TextView) itemView.findViewById(R.id.txt_name);
            msgContent = (TextView) itemView.findViewById(R.id.txt_msg_content);
            time = (TextView) itemView.findViewById(R.id.txt_time);
            redDot = (RedDotView) itemView.findViewById(R.id.view_red_dot);
        }
    }

    public class TopFanViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView name;
        public RoundImageView avatar;
        public TextView msgContent;
        public RedDotView redDot;

        public TopFanViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (RoundImageView) itemView.findViewById(R.id.img_avatar);
            name = (TextView) itemView.findViewById(R.id.txt_name);
            msgContent = (TextView) itemView.findViewById(R.id.txt_msg_content);
            TextView greet = (TextView) itemView.findViewById(R.id.txt_greet);
            redDot = (RedDotView) itemView.findViewById(R.id.view_red_dot);
        }
    }

    public class AnchorViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView name;
        public RoundImageView avatar;
        public TextView msgContent;
        public RedDotView redDot;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (RoundImageView) itemView.findViewById(R.id.img_avatar);
            name = (TextView) itemView.findViewById(R.id.txt_name);
            msgContent = (TextView) itemView.findViewById(R.id.txt_msg_content);
            TextView chat = (TextView) itemView.findViewById(R.id.txt_chat);
            redDot = (RedDotView) itemView.findViewById(R.id.view_red_dot);
        }
    }

}
