package com.app.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.dialog.RecentAlertDialog;
import com.app.letter.view.ui.LetterUserNameTextView;
import com.app.letter.view.ui.RecentListView;
import com.app.letter.view.ui.SlidingMessageView;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.BugReportUtil;
import com.app.util.IntToByteUitl;
import com.app.util.PermissionUtil;
import com.app.util.PostALGDataUtil;
import com.app.view.FlashNameLayout;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.RoundRectImageView;
import com.app.view.ServerFrescoImage;

import app.letter.dispatch.LetterDispatcher;
import app.letter.dispatch.DateFormatUtils;
import app.family.data.ConversationList;
import app.family.data.ConversationItem;
import app.family.data.ConversationStats;
import app.letter.model.SessionRequest;
import app.group.MessageConfig;
import app.group.ConversationManager;
import app.letter.convert.InboxIconHelper;
import app.net.callback.DensityUtil;
import app.context.AppState;
import app.prefs.AppPreferences;
import app.live.push.ConverseMessageApi;
import app.user.session.UserSession;
import app.pelreto.PelreTo;
import app.dialog.ManagedDialog;

import java.util.Date;
import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SlidingMessageView.OnSlidingMessageListener {

    public enum PAGE_TYPE {
        MAJOR,  // "消息"
        UN_FOL, // "搭讪"
        SYS     // 系统消息
    }

    public enum JUMP_TO {
        TO_SYS,
        TO_FOLLOW,
        TO_NOT_FOLLOW,
        TO_GROUP,
        TO_NOT_FOLLOW_ENTRY,
        TO_DYNAMIC_NOTICE_ENTRY,
        TO_MY_FAMILY_ENTRY,
        TO_SYS_ENTRY,
        TO_SEARCH,
    }

    //打开item的滑动标志
    public SlidingMessageView openMenuView = null;
    public MsgItemActionListener itemListener = null;
    public LayoutInflater inflater = null;
    public Context context = null;

    public ConversationList dataList = null;
    public static final int[] GENDER_ICONS = {R.drawable.im_gender_female, R.drawable.im_gender_male};

    public final Activity activity;
    public PAGE_TYPE pageType = PAGE_TYPE.MAJOR;
    public String noNewGreetingText;
    public String sayHiText;

    public MsgAdapter(Activity c, ConversationList cl, PAGE_TYPE pageType, MsgItemActionListener l) {
        this.activity = c;
        context = c;
        dataList = cl;
        this.pageType = pageType;
        this.itemListener = l;
        inflater = LayoutInflater.from(c);
        setHasStableIds(false);
        loadStrings();
    }

    public static final int TALK_TYPE_MESSAGE = 0x0;
    public static final int TALK_TYPE_NO_FOLLOW_ENTRY = 0x1;
    public static final int TALK_TYPE_MOMENT_ENTRY = 0x2;
    public static final int TALK_TYPE_GROUP_ENTRY = 0x3;
    public static final int TALK_TYPE_MY_FAMILY_LIST = 0x4;
    public static final int TALK_TYPE_SYS_ENTRY = 0x5;
    public static final int TALK_TYPE_RECENT_LIST = 0x6;
    private static final int TALK_TYPE_INNER_MSG = 0x7;
    private static final int TALK_TYPE_SEARCH = 0x8;
    private static final int TALK_TYPE_MESSAGE_HINT = 0x9;
    private static final int TALK_TYPE_OUTER_MSG = 0xA;

    // 按会话类型选择条目布局
    @Override
    public int getItemViewType(final int position) {
        if (this.dataList.getItem(position).getType() == -4) {
            return TALK_TYPE_SYS_ENTRY;
        }
        if (this.dataList.getItem(position).getType() == 7) {
            return TALK_TYPE_MY_FAMILY_LIST;
        }
        if (this.dataList.getItem(position).getType() == 4) {
            return TALK_TYPE_GROUP_ENTRY;
        }
        if (this.dataList.getItem(position).getType() == -1) {
            return TALK_TYPE_MOMENT_ENTRY;
        }
        if (this.dataList.getItem(position).getType() == 9) {
            return TALK_TYPE_NO_FOLLOW_ENTRY;
        }
        if (this.dataList.getItem(position).getType() == -6) {
            return TALK_TYPE_RECENT_LIST;
        }
        if (this.dataList.getItem(position).getType() == -7) {
            return TALK_TYPE_INNER_MSG;
        }
        if (this.dataList.getItem(position).getType() == -10) {
            return TALK_TYPE_OUTER_MSG;
        }
        if (this.dataList.getItem(position).getType() == -8) {
            return TALK_TYPE_SEARCH;
        }
        if (this.dataList.getItem(position).getType() == -9) {
            return TALK_TYPE_MESSAGE_HINT;
        }
        return TALK_TYPE_MESSAGE;
    }

    // 菜单是否打开
    public Boolean isMenuOpen() {
        return (openMenuView != null) ? true : false;
    }

    //关闭菜单
    public void closeMenu() {
        openMenuView.close();
        openMenuView = null;
    }

    //绘制Item的方法
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TALK_TYPE_MESSAGE) {
            return new MsgViewHolder(inflater.inflate(R.layout.item_list_msg, parent, false));
        }
        if (viewType == TALK_TYPE_NO_FOLLOW_ENTRY) {
            return new NoFollowEntryViewHolder(
                    inflater.inflate(R.layout.item_no_fol_entry, parent, false));
        }
        if (viewType == TALK_TYPE_MOMENT_ENTRY) {
            return new MomentEntryViewHolder(
                    inflater.inflate(R.layout.item_moment_entry, parent, false));
        }
        if (viewType == TALK_TYPE_GROUP_ENTRY) {
            return new GroupViewHolder(inflater.inflate(R.layout.item_group_entry, parent, false));
        }
        if (viewType == TALK_TYPE_MY_FAMILY_LIST) {
            return new MyFamilyEntryViewHolder(
                    inflater.inflate(R.layout.item_my_family_entry, parent, false));
        }
        if (viewType == TALK_TYPE_SYS_ENTRY) {
            return new SysEntryViewHolder(inflater.inflate(R.layout.item_sys_entry, parent, false));
        }
        if (viewType == TALK_TYPE_RECENT_LIST) {
            return new RecentViewHolder(new RecentListView(
                    AppState.getApplication().getApplicationContext()));
        }
        if (viewType == TALK_TYPE_INNER_MSG) {
            return new OpenImInnerViewHolder(
                    inflater.inflate(R.layout.item_open_im_inner, parent, false));
        }
        if (viewType == TALK_TYPE_SEARCH) {
            return new SearchViewHolder(
                    inflater.inflate(R.layout.layout_chat_welvarex_search, parent, false));
        }
        if (viewType == TALK_TYPE_MESSAGE_HINT) {
            return new MessageHintViewHolder(
                    inflater.inflate(R.layout.layout_welvarex_message_hint, parent, false));
        }
        if (viewType == TALK_TYPE_OUTER_MSG) {
            return new OpenImOuterViewHolder(
                    inflater.inflate(R.layout.item_open_im_outer, parent, false));
        }
        return null;
    }

    //设置填充数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String s = "refresh  data position + " + position;
        if (holder == null) {
            return;
        }
        if (this.pageType == PAGE_TYPE.MAJOR) {
            if (holder instanceof MsgViewHolder) {
                this.bindMsgEntry((MsgViewHolder) holder, position);
            } else if (holder instanceof NoFollowEntryViewHolder) {
                this.bindNoFollowEntry((NoFollowEntryViewHolder) holder, position);
            } else if (holder instanceof MomentEntryViewHolder) {
                this.bindMomentEntry((MomentEntryViewHolder) holder, position);
            } else if (holder instanceof GroupViewHolder) {
                this.bindGroupEntry((GroupViewHolder) holder, position);
            } else if (holder instanceof MyFamilyEntryViewHolder) {
                this.bindMyFamilyEntry((MyFamilyEntryViewHolder) holder, position);
            } else if (holder instanceof SysEntryViewHolder) {
                this.bindSysEntry((SysEntryViewHolder) holder, position);
            } else if (holder instanceof RecentViewHolder) {
                ((RecentViewHolder) holder).bindItem(this.getItemAt(position));
            } else if (holder instanceof OpenImInnerViewHolder) {
                ((OpenImInnerViewHolder) holder).bindItem(this.getItemAt(position));
            } else if (holder instanceof OpenImOuterViewHolder) {
                ((OpenImOuterViewHolder) holder).bindItem(this.getItemAt(position));
            }
        } else if (this.pageType == PAGE_TYPE.UN_FOL) {
            if (holder instanceof MsgViewHolder) {
                this.bindStrangerMsg((MsgViewHolder) holder, position);
            }
        } else if (this.pageType == PAGE_TYPE.SYS) {
            // 系统消息页
            if (holder instanceof MsgViewHolder) {
                this.bindMsgEntry((MsgViewHolder) holder, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.items == null ? 0 : dataList.items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 滑动和Down事件的处理，一般收到这个消息都是要关闭已经展开的侧滑菜单
     */
    @Override
    public void onSlidingTouched(SlidingMessageView slidingButtonView) {
        if (isMenuOpen()) {
            if (openMenuView != slidingButtonView) {
                closeMenu();
            }
        }
    }

    /**
     * 记录当前打开菜单的条目
     *
     * @param v View
     */
    @Override
    public void onSlidingOpened(View v) {
        openMenuView = (SlidingMessageView) v;
    }

    public final void loadStrings() {
        noNewGreetingText = AppState.getApplication().getString(com.app.chatcommon.R.string.no_new_greetings);
        sayHiText = AppState.getApplication().getString(com.app.chatcommon.R.string.people_say_hi_to_you);
    }

    public void setScrollLockListener(ScrollLockListener listener) {
        this.scrollLockListener = listener;
    }


    public interface MsgItemActionListener {

        void onItemTagClick(ConversationItem msg, View view, int position);

        void onJumpTo(JUMP_TO type, int position);

        void onItemClick(View view, int position);
    }

    public interface ScrollLockListener {

        void setListScrollLocked(boolean lock);
    }

    public final void openItemFromTag(View v, final int position) {
        if (v.getTag() != null && v.getTag() instanceof ConversationItem && this.itemListener != null) {
            ConversationItem msg = (ConversationItem) v.getTag();
            if (msg == null) {
                return;
            }

            if (ManagedDialog.isActivityValid(this.activity) && msg.getMsgCount() == 0 && !TextUtils.isEmpty(msg.getLastMessage())) {
                VideoDataInfo videoDataInfo = new VideoDataInfo("");
                videoDataInfo.proxy.access_vid(msg.getLastMessage(), 2);
                videoDataInfo.reload();

                LiveVideoPlayerFragment.startWatchVideoWithBytes(this.activity, videoDataInfo, null, null, 114, -1,
                        IntToByteUitl.intToByte(114), IntToByteUitl.intToByte(114));
            } else {
                BaseAnchorAct.openAnchorPage(this.activity, msg.getConvId(), null, 0, true, -1);
            }
        }
    }


    /**
     * 消息
     */
    public class MsgViewHolder extends BaseMsgViewHolder { // 消息

        public RoundImageView avatarImage;

        public LetterUserNameTextView nameText;

        public FlashNameLayout msgContentLayout;
        public TextView timeText;
        public ImageView genderIcon;
        public ImageView giftMsgIcon;
        public FrescoImageWarpper badgeImage;
        public View livingIcon;
        public View rootView;
        public TextView unreadBadge;
        public ImageView disturbIcon;
        public ImageView tudingIcon;


        public MsgViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(85.0F)));
            this.rootView = itemView;
            this.contentLayout = (ViewGroup) itemView.findViewById(R.id.layout_content);
            this.avatarImage = (RoundImageView) itemView.findViewById(R.id.img_avatar);
            this.livingIcon = itemView.findViewById(R.id.img_living);
            this.badgeImage = (FrescoImageWarpper) itemView.findViewById(R.id.img_badge);
            this.unreadBadge = (TextView) itemView.findViewById(R.id.img_red_dot);
            this.nameText = (LetterUserNameTextView) itemView.findViewById(R.id.txt_name);
            this.msgContentLayout = (FlashNameLayout) itemView.findViewById(R.id.txt_msg_content);
            this.timeText = (TextView) itemView.findViewById(R.id.txt_time);
            this.deleteButton = (TextView) itemView.findViewById(R.id.txt_delete);
            this.genderIcon = (ImageView) itemView.findViewById(R.id.img_gender);
            ImageView levelIcon = (ImageView) itemView.findViewById(R.id.img_level);
            this.giftMsgIcon = (ImageView) itemView.findViewById(R.id.iv_gift_msg_icon);
            disturbIcon = (ImageView) itemView.findViewById(R.id.iv_disturb);
            tudingIcon = (ImageView) itemView.findViewById(R.id.iv_tuding);
            ((SlidingMessageView) itemView).setSlidingButtonListener(MsgAdapter.this);
        }
    }

    /**
     * 动态提醒入口
     */
    public class MomentEntryViewHolder extends BaseMsgViewHolder { // 动态提醒入口

        public View dividerSpacing;

        public View dividerLine;
        public TextView titleText;
        public ImageView redPoint;
        public View rootView;

        public MomentEntryViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(85.0F)));
            this.rootView = itemView;
            this.contentLayout = (ViewGroup) itemView.findViewById(R.id.layout_content);
            this.titleText = (TextView) itemView.findViewById(R.id.txt_title);
            this.redPoint = (ImageView) itemView.findViewById(R.id.img_red_point);
            TextView textView = (TextView) itemView.findViewById(R.id.img_red_dot);
            TextView momentHint = (TextView) itemView.findViewById(R.id.txt_moment_hint);
            this.dividerLine = itemView.findViewById(R.id.txt_divider_line);
            this.dividerSpacing = itemView.findViewById(R.id.txt_divider_spacing);
            this.deleteButton = (TextView) itemView.findViewById(R.id.txt_delete);
            ((SlidingMessageView) itemView).setSlidingButtonListener(MsgAdapter.this);
        }
    }


    /**
     * 家族消息入口
     */
    public class GroupViewHolder extends BaseMsgViewHolder { // 家族消息入口

        public RoundImageView avatarImage;

        public RoundRectImageView avatarBgImage;
        public RoundRectImageView avatarRectImage;

        public LetterUserNameTextView nameText;
        public TextView timeText;
        public TextView msgContentText;
        public LowMemImageView kingdomIcon;
        public ImageView disturbIcon;
        public ImageView tudingIcon;
        public View rootView;
        public TextView unreadBadge;

        public GroupViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(85.0F)));
            this.rootView = itemView;

            this.contentLayout = (ViewGroup) itemView.findViewById(R.id.layout_content);
            this.avatarImage = (RoundImageView) itemView.findViewById(R.id.img_avatar);
            this.avatarBgImage = (RoundRectImageView) itemView.findViewById(R.id.img_avatar_rect_bg);
            this.avatarRectImage = (RoundRectImageView) itemView.findViewById(R.id.img_avatar_rect);
            this.unreadBadge = (TextView) itemView.findViewById(R.id.img_red_dot);
            this.nameText = (LetterUserNameTextView) itemView.findViewById(R.id.txt_name);
            this.msgContentText = (TextView) itemView.findViewById(R.id.txt_msg_content);
            this.timeText = (TextView) itemView.findViewById(R.id.txt_time);
            this.deleteButton = (TextView) itemView.findViewById(R.id.txt_delete);

            LinearLayout trumpet_container = itemView.findViewById(R.id.ll_trumpet_container);
            TextView group_trumpet_num = itemView.findViewById(R.id.txt_voice_num);
            LowMemImageView group_trumpet = itemView.findViewById(R.id.image_trumpet);
            kingdomIcon = itemView.findViewById(R.id.img_kingdom_icon);
            disturbIcon = (ImageView) itemView.findViewById(R.id.iv_disturb);
            tudingIcon = (ImageView) itemView.findViewById(R.id.iv_tuding);
            ((SlidingMessageView) itemView).setSlidingButtonListener(MsgAdapter.this);
        }
    }

    /**
     * 我的家族入口
     */
    public class MyFamilyEntryViewHolder extends BaseMsgViewHolder { // 我的家族入口

        public View rootView;
        public ImageView redPoint;

        public MyFamilyEntryViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(85.0F)));
            this.rootView = itemView;
            this.contentLayout = (ViewGroup) itemView.findViewById(R.id.layout_content);
            this.redPoint = (ImageView) itemView.findViewById(R.id.img_red_point);
            TextView textView = (TextView) itemView.findViewById(R.id.img_red_dot);

            this.deleteButton = (TextView) itemView.findViewById(R.id.txt_delete);

            ((SlidingMessageView) itemView).setSlidingButtonListener(MsgAdapter.this);
        }
    }


    /**
     * 系统消息
     */
    public class SysEntryViewHolder extends RecyclerView.ViewHolder { // 系统消息

        public View dividerSpacing;

        public View dividerLine;
        public RoundImageView avatarImage;
        public TextView unreadBadge;
        public TextView deleteButton;
        public ViewGroup contentLayout;
        public View rootView;

        public SysEntryViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(85.0F)));
            this.rootView = itemView;
            this.contentLayout = (ViewGroup) itemView.findViewById(R.id.layout_content);
            this.dividerLine = itemView.findViewById(R.id.txt_divider_line);
            this.dividerSpacing = itemView.findViewById(R.id.txt_divider_spacing);
            this.avatarImage = (RoundImageView) itemView.findViewById(R.id.img_avatar);
            this.unreadBadge = (TextView) itemView.findViewById(R.id.img_red_dot);
            this.deleteButton = (TextView) itemView.findViewById(R.id.txt_delete);
            ((SlidingMessageView) itemView).setSlidingButtonListener(MsgAdapter.this);
        }
    }

    /**
     * 生人
     */
    public class NoFollowEntryViewHolder extends BaseMsgViewHolder { // 生人

        public TextView strangersNameText;
        public TextView timeText;
        public View dividerLine;
        public TextView unreadBadge;
        public ImageView disturbIcon;
        public View rootView;

        public NoFollowEntryViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(85.0F)));
            this.rootView = itemView;
            this.contentLayout = (ViewGroup) itemView.findViewById(R.id.layout_content);
            ImageView redpoint = (ImageView) itemView.findViewById(R.id.img_red_point);
            this.strangersNameText = (TextView) itemView.findViewById(R.id.msg_strangers_name);
            this.unreadBadge = (TextView) itemView.findViewById(R.id.img_red_dot);
            this.dividerLine = itemView.findViewById(R.id.txt_divider_line);
            this.deleteButton = (TextView) itemView.findViewById(R.id.txt_delete);
            this.timeText = (TextView) itemView.findViewById(R.id.txt_time);
            this.disturbIcon = (ImageView) itemView.findViewById(R.id.iv_disturb);

            ((SlidingMessageView) itemView).setSlidingButtonListener(MsgAdapter.this);
        }
    }


    /**
     * 频道最近列表
     */
    public class RecentViewHolder extends BaseMsgViewHolder {

        public RecentListView recentListView;

        public RecentViewHolder(RecentListView itemView) {
            super(itemView);
            recentListView = itemView;
            View close = itemView.findViewById(R.id.btn_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ManagedDialog.isActivityValid(activity)) {
                        return;
                    }
                    RecentAlertDialog.create(activity).show();
                    PostALGDataUtil.postLmFunction(1406);
                }
            });
            if (scrollLockListener != null) {
                recentListView.findViewById(R.id.recent_list).setOnTouchListener(
                        new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        scrollLockListener.setListScrollLocked(false);
                                        return true;
                                    case MotionEvent.ACTION_UP:
                                    case MotionEvent.ACTION_CANCEL:
                                        scrollLockListener.setListScrollLocked(true);
                                        break;
                                }
                                return false;
                            }
                        });
            }
        }

        public void bindItem(ConversationItem msg) {
            recentListView.setData(msg, activity);
        }
    }

    /**
     * 搜索栏
     */
    public class SearchViewHolder extends BaseMsgViewHolder { // 搜索栏

        public View rootView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            itemView.findViewById(R.id.chat_ll_container).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    itemListener.onJumpTo(JUMP_TO.TO_SEARCH, -1);
                    return false;
                }
            });
        }
    }

    /**
     * 搭讪tips提示栏
     */
    public class MessageHintViewHolder extends BaseMsgViewHolder {

        public MessageHintViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class BaseMsgViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup contentLayout;
        public TextView deleteButton;

        public BaseMsgViewHolder(View itemView) {
            super(itemView);
        }


    }

    public class OpenImInnerViewHolder extends BaseMsgViewHolder
            implements View.OnClickListener {

        public ServerFrescoImage iconImage;
        public TextView contentText;

        public LowMemImageView openButton;
        public LowMemImageView closeButton;

        public OpenImInnerViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.img_icon);
            contentText = itemView.findViewById(R.id.tv_content);
            openButton = itemView.findViewById(R.id.btn_inner_open);
            closeButton = itemView.findViewById(R.id.btn_close);
            closeButton.setOnClickListener(this);
            openButton.setOnClickListener(this);
        }

        public void bindItem(ConversationItem msg) {
            if (msg != null && msg instanceof SessionRequest) {
                SessionRequest sessionRequest = (SessionRequest) msg;
                if (sessionRequest == null) {
                    return;
                }
                this.contentText.setText(sessionRequest.getText());

                this.closeButton.setTag(sessionRequest);

                this.openButton.setTag(sessionRequest);

                PostALGDataUtil.postLmFunction(1402);

                this.openButton.setVisibility(View.VISIBLE);

                this.iconImage.displayImageByTag("im_app_guide_item.png");
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_close) {
                if (v.getTag() != null && v.getTag() instanceof SessionRequest) {
                    ConversationManager.getInstance()
                            .scheduleStoreSession((SessionRequest) v.getTag(), true, 0);
                }
            } else if (v.getId() == R.id.btn_inner_open) {
                openButton.displayImage(R.drawable.check_on);
                if (!AppPreferences.initInstance(AppState.getAppContext())
                        .isNotifiManagerOpened()) {
                    if (ManagedDialog.isActivityValid(activity)) {
                        AppPreferences.initInstance(AppState.getAppContext())
                                .setNotifiManagerOpened(true);
                        ConverseMessageApi
                                .setMessageOn(UserSession.getInstance().getUserId(), 1, null, null);

                    }
                }

                if (v.getTag() != null && v.getTag() instanceof SessionRequest) {
                    ConversationManager.getInstance()
                            .scheduleStoreSession((SessionRequest) v.getTag(), false, 2);
                }
                PostALGDataUtil.postLmFunction(1403);
            }
        }
    }

    public class OpenImOuterViewHolder extends BaseMsgViewHolder
            implements View.OnClickListener {

        public ServerFrescoImage iconImage;
        public TextView contentText;

        public View systemGoButton;
        public LowMemImageView closeButton;

        public OpenImOuterViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.img_icon);
            contentText = itemView.findViewById(R.id.tv_content);

            systemGoButton = itemView.findViewById(R.id.btn_system_go);
            closeButton = itemView.findViewById(R.id.btn_close);
            closeButton.setOnClickListener(this);
            itemView.setOnClickListener(this);

        }

        public void bindItem(ConversationItem msg) {
            if (msg != null && msg instanceof SessionRequest) {
                SessionRequest sessionRequest = (SessionRequest) msg;
                if (sessionRequest == null) {
                    return;
                }
                this.contentText.setText(sessionRequest.getText());

                this.closeButton.setTag(sessionRequest);
                this.systemGoButton.setTag(sessionRequest);

                PostALGDataUtil.postLmFunction(1404);

                this.systemGoButton.setVisibility(View.VISIBLE);

                this.iconImage.displayImageByTag("im_system_guide_item.png");
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_close) {
                if (v.getTag() != null && v.getTag() instanceof SessionRequest) {
                    ConversationManager.getInstance()
                            .scheduleStoreSession((SessionRequest) v.getTag(), true, 0);
                }
            } else if (v.getId() == R.id.root) {
                if (ManagedDialog.isActivityValid(activity)) {
                    PermissionUtil.startAppSettings(activity);
                }
                PostALGDataUtil.postLmFunction(1405);
            }
        }
    }

    public final void bindClickListeners(final RecyclerView.ViewHolder holder, final ConversationItem item) {
        TextView deleteButton = null;
        ViewGroup contentLayout = null;

        if ((holder instanceof BaseMsgViewHolder)) {
            deleteButton = ((BaseMsgViewHolder) holder).deleteButton;
            contentLayout = ((BaseMsgViewHolder) holder).contentLayout;
        }

        if (contentLayout != null) {
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMenuOpen()) { //如果有东西被打开就关闭
                        closeMenu();
                    } else {
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            itemListener.onItemClick(v, position);
                            if (item.getType() == 2) {
                                // 系统消息
                                itemListener.onJumpTo(JUMP_TO.TO_SYS, position);
                            } else if (item.getType() == 1
                                    && AccountInfo.isRoomModeA(item.getCategory())) {
                                // 关注
                                itemListener.onJumpTo(JUMP_TO.TO_FOLLOW, position);
                            } else if (item.getType() == 1
                                    && !AccountInfo.isRoomModeA(item.getCategory())) {
                                // 非关注
                                itemListener.onJumpTo(JUMP_TO.TO_NOT_FOLLOW, position);
                            } else if (item.getType() == 4) {
                                //群聊
                                itemListener.onJumpTo(JUMP_TO.TO_GROUP, position);
                            } else if (item.getType() == -1) {
                                itemListener.onJumpTo(JUMP_TO.TO_DYNAMIC_NOTICE_ENTRY, position);
                            }
                        }
                    }
                }
            });
        }

        if (deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMenuOpen()) { //如果有东西被打开就关闭
                        closeMenu();
                    }
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        itemListener.onItemTagClick(item, v, position);
                    }
                }
            });
        }
    }


    public ConversationItem getItemAt(int position) {
        if (dataList == null) {
            return null;
        }
        try {
            return this.dataList.getItem(position);
        } catch (Exception e) {
            e.printStackTrace();
            BugReportUtil.reportBug(2018, 0,
                    "length : " + this.dataList.getSize() + ", position : " + position + ", exception : " + e
                            .getMessage());
            return null;
        }
    }

    public ScrollLockListener scrollLockListener;


    /**
     * 时间显示逻辑
     */
    public final void bindTimeText(RecyclerView.ViewHolder holder, ConversationItem item) {
        long sortTime = item.getSortTime();
        TextView view = null;
        if (holder instanceof MsgViewHolder) {
            MsgViewHolder msgHolder = (MsgViewHolder) holder;
            view = msgHolder.timeText;
        } else if (holder instanceof GroupViewHolder) {
            GroupViewHolder msgHolder = (GroupViewHolder) holder;
            view = msgHolder.timeText;
        } else if (holder instanceof NoFollowEntryViewHolder) {
            NoFollowEntryViewHolder msgHolder = (NoFollowEntryViewHolder) holder;
            view = msgHolder.timeText;
        }

        if (view != null) {
            if (sortTime != 0) {
                long rightNow = System.currentTimeMillis();
                String formatTime = DateFormatUtils
                        .formatRelativeDay(new Date(sortTime), new Date(rightNow));
                view.setText(formatTime);
            } else {
                //不显示时间
                view.setText("");
            }
        }
    }

    /**
     * 未读逻辑
     */
    public final void bindUnreadBadge(RecyclerView.ViewHolder holder, ConversationItem item) {
        String uuid = item.getConvId();
        boolean isBox = MessageConfig.getInstance().isAllowed(item.getType(), uuid);
        TextView view = null;
        ImageView disturb = null;
        if (holder instanceof MsgViewHolder) {
            MsgViewHolder msgHolder = (MsgViewHolder) holder;
            view = msgHolder.unreadBadge;
            disturb = msgHolder.disturbIcon;
        } else if (holder instanceof GroupViewHolder) {
            GroupViewHolder msgHolder = (GroupViewHolder) holder;
            view = msgHolder.unreadBadge;
            disturb = msgHolder.disturbIcon;
        }

        if (view != null) {
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) view.getLayoutParams();

            if (isBox) {
                //免打扰逻辑
                if (l != null) {
                    l.topMargin = DensityUtil.dp2px(4.0F);
                    l.setMarginEnd(DensityUtil.dp2px(4.0F));
                    view.setLayoutParams(l);
                }
                int count = item.getSortIndex();
                if (count == 0) {
                    view.setVisibility(View.GONE);
                } else {

                    view.getLayoutParams().width = DensityUtil.dp2px(12.0F);
                    view.getLayoutParams().height = DensityUtil.dp2px(12.0F);
                    view.setVisibility(View.VISIBLE);
                    view.setText("");
                }
                if (disturb != null) {
                    disturb.setVisibility(View.VISIBLE);
                }
            } else {
                if (disturb != null) {
                    disturb.setVisibility(View.GONE);
                }
                if (l != null) {
                    l.topMargin = 0;
                    l.setMarginEnd(0);
                    view.setLayoutParams(l);
                }
                int count = item.getSortIndex();
                if (count == 0) {
                    view.setVisibility(View.GONE);
                } else if (count >= 100) {
                    //未读消息超过99，显示...
                    view.setVisibility(View.VISIBLE);
                    view.setText("...");
                    view.getLayoutParams().width = DensityUtil.dp2px(26.0F);
                    view.getLayoutParams().height = DensityUtil.dp2px(18.0F);
                } else {
                    view.setVisibility(View.VISIBLE);
                    view.setText("" + count);
                    view.getLayoutParams().width = DensityUtil.dp2px(18.0F);
                    view.getLayoutParams().height = DensityUtil.dp2px(18.0F);
                }
            }


        }
    }

    public final void bindMomentEntry(final MomentEntryViewHolder holder, int position) {
        holder.contentLayout.getLayoutParams().width = DensityUtil.getScreenWidth();
        holder.deleteButton.setVisibility(View.GONE);

        final ConversationItem msg = this.getItemAt(position);

        if (msg == null) {
            return;
        }

        bindClickListeners(holder, msg);
        if (msg != null && msg.getType() == -1) {
            long noticeCount = msg instanceof ConversationStats
                    ? ((ConversationStats) msg).getTotalCount() : 0L;
            if (noticeCount == 0L) {
                holder.redPoint.setVisibility(View.INVISIBLE);
            } else {
                holder.redPoint.setVisibility(View.VISIBLE);
            }

            holder.titleText.setText(com.app.live.uicommon.R.string.notifications);

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMenuOpen()) { //如果有东西被打开就关闭
                        closeMenu();
                    } else {
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            itemListener.onItemClick(v, adapterPosition);
                            itemListener.onJumpTo(JUMP_TO.TO_DYNAMIC_NOTICE_ENTRY, adapterPosition);
                        }
                    }
                }
            });
        }
    }

    public final void bindGroupEntry(GroupViewHolder holder, int position) {
        holder.contentLayout.getLayoutParams().width = DensityUtil.getScreenWidth();

        final ConversationItem msg = this.getItemAt(position);

        if (msg == null) {
            return;
        }

        bindClickListeners(holder, msg);
        if (msg != null && msg.getType() == 4) {
            Integer groupDisturb = LetterDispatcher.getInstance().getGroupDisturb(msg.getConvId());
            Integer groupTuding = LetterDispatcher.getInstance().getUserDisturb(msg.getConvId());

            GroupDetailBo detailBo = LetterDispatcher.getInstance().getGroupDetail();

            if (groupTuding != null && groupTuding == 1) {
                if ((detailBo != null && detailBo.getUserInfo() != null &&
                        detailBo.getUserInfo().groupId != null && detailBo.getUserInfo().groupId
                        .equals(msg.getConvId()) && detailBo.getPrime() == 1)
                        || msg.getConvId().equals(UserSession.getInstance().getCurrentAccount().primeFamilyId)) {
                    holder.nameText.setTextColor(context.getResources()
                            .getColor(R.color.chat_new_group_name_color));
                    holder.msgContentText.setTextColor(context.getResources()
                            .getColor(R.color.chat_new_top_group_msg_color));
                    holder.avatarBgImage.setVisibility(View.VISIBLE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.avatarRectImage.setBackgroundResource(R.drawable.bg_family_head);
                } else {
                    holder.avatarRectImage.setBackgroundResource(0);
                    holder.nameText.setTextColor(
                            context.getResources().getColor(R.color.black));
                    holder.msgContentText.setTextColor(
                            context.getResources().getColor(R.color.chat_group_msg_color));
                    holder.avatarBgImage.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                }
                holder.unreadBadge.setTextColor(context.getResources().getColor(R.color.white));
                holder.avatarImage.setVisibility(View.GONE);
                holder.avatarRectImage.setVisibility(View.VISIBLE);
                holder.avatarRectImage.displayImage(msg.getAvatar(), R.drawable.default_group_avatar);
                holder.kingdomIcon.setVisibility(View.VISIBLE);
            } else {
                holder.avatarImage.setLabelBitmap(
                        (BitmapDrawable) AppState.getApplication().getResources()
                                .getDrawable(R.drawable.fam_list_badge_top));
                holder.unreadBadge.setTextColor(
                        context.getResources().getColor(R.color.white));
                holder.nameText.setTextColor(
                        context.getResources().getColor(R.color.black));
                holder.msgContentText.setTextColor(
                        context.getResources().getColor(R.color.chat_group_msg_color));
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.avatarRectImage.setVisibility(View.GONE);
                holder.avatarBgImage.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.kingdomIcon.setVisibility(View.GONE);
            }

            if (groupDisturb != null && groupDisturb == 1) {
                holder.tudingIcon.setVisibility(View.VISIBLE);
                holder.contentLayout.setBackgroundColor(Color.parseColor("#FFF9F9F9"));
            } else {
                holder.tudingIcon.setVisibility(View.GONE);
                holder.contentLayout.setBackgroundColor(Color.WHITE);
            }

            GroupDetailBo bo = new GroupDetailBo();
            bo.setUserInfo(msg.convInfo);
            bo.restoreFromExtra();
            List<GroupDetailBo.AtMeInfo> atMeList = bo.getAtMeList();
            if (atMeList != null && atMeList.size() != 0) {
                String str = AppState.getApplication()
                        .getString(com.app.live.uicommon.R.string.you_were_mentioned);
                String fullStr = str + " " + msg.getLastMessage();
                SpannableString ss = new SpannableString(fullStr);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF43FF")), 0,
                        str.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.msgContentText.setText(ss);
            } else {
                if (msg.getBadge() == 1048614) {
                    holder.msgContentText.setText(AppState.getApplication()
                            .getString(com.app.live.uicommon.R.string.family_daily));
                } else {
                    holder.msgContentText.setText(msg.getLastMessage());
                }
            }

            holder.avatarImage.loadImage(msg.getAvatar(), R.drawable.default_group_avatar);

            bindUnreadBadge(holder, msg);

            bindTimeText(holder, msg);

            holder.nameText.setMaxWidth(DensityUtil.dp2px(160.0F));
            holder.nameText.setText(msg.getTitle());

        }
    }

    public final void bindMsgEntry(MsgViewHolder holder, final int position) {
        holder.contentLayout.getLayoutParams().width = DensityUtil.getScreenWidth();

        final ConversationItem msg = this.getItemAt(position);

        if (msg == null) {
            return;
        }

        bindClickListeners(holder, msg);

        String s = "status ===" + msg.getMsgCount();

        if (msg.getType() == 2) { // 系统消息
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.displayImage(AppState.getActions()
                    .getVerifiedImgResId(3));
            holder.avatarImage.loadImage(msg.getAvatar(), InboxIconHelper.getIcon(msg.getConvId()));
            holder.avatarImage.setVirefiedType(-1);
            holder.avatarImage.setTag(null);
            holder.avatarImage.setOnClickListener(null);
            holder.livingIcon.setVisibility(View.GONE);

            bindUnreadBadge(holder, msg);

            bindTimeText(holder, msg);

            holder.nameText.setMaxWidth(DensityUtil.dp2px(200.0F));
            holder.nameText.setText(InboxIconHelper.getTitleRes(msg.getConvId()));

            holder.msgContentLayout.getTextView().setText(msg.getLastMessage());

            holder.msgContentLayout.setAnimatorState(false,
                    context.getResources().getColor(R.color.color_theme1_ff),
                    Color.parseColor("#99333333"), null);

            holder.giftMsgIcon.setVisibility(View.GONE);
            holder.genderIcon.setVisibility(View.GONE); // 系统消息不显示

            Integer groupDisturb = LetterDispatcher.getInstance().getGroupDisturb(msg.getConvId());
            if (groupDisturb != null && groupDisturb == 1) {
                holder.tudingIcon.setVisibility(View.VISIBLE);
                holder.contentLayout.setBackgroundColor(Color.parseColor("#FFF9F9F9"));
            } else {
                holder.tudingIcon.setVisibility(View.GONE);
                holder.contentLayout.setBackgroundColor(Color.WHITE);
            }
        } else if (msg.getType() == 1) {
            Integer groupDisturb = LetterDispatcher.getInstance().getGroupDisturb(msg.getConvId());
            if (groupDisturb != null && groupDisturb == 1) {
                holder.tudingIcon.setVisibility(View.VISIBLE);
                holder.contentLayout.setBackgroundColor(Color.parseColor("#FFF9F9F9"));
            } else {
                holder.tudingIcon.setVisibility(View.GONE);
                holder.contentLayout.setBackgroundColor(Color.WHITE);
            }

            holder.deleteButton.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(msg.getDraft())) {
                holder.badgeImage.setVisibility(View.GONE);
            } else {
                holder.badgeImage.setVisibility(View.VISIBLE);
                holder.badgeImage.displayImage(msg.getDraft(), 0);
            }
            holder.avatarImage.loadImage(msg.getAvatar(), R.drawable.default_icon);
            if (msg.getMsgCount() == 0) {
                holder.avatarImage.setLabelBitmapAndRefresh(null, true);
                holder.livingIcon.setVisibility(View.VISIBLE);
            } else if (msg.getMsgCount() == 1) {
                holder.avatarImage.setLabelBitmapAndRefresh(
                        (BitmapDrawable) AppState.getApplication().getResources()
                                .getDrawable(R.drawable.im_online), true);
                holder.livingIcon.setVisibility(View.GONE);
            } else {
                holder.avatarImage.setLabelBitmapAndRefresh(null, true);
                holder.livingIcon.setVisibility(View.GONE);
            }

            holder.avatarImage.setTag(msg);
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItemFromTag(v, position);
                }
            });

            bindUnreadBadge(holder, msg);

            bindTimeText(holder, msg);

            holder.nameText.setMaxWidth(DensityUtil.dp2px(120.0F));
            holder.nameText.setText(msg.getTitle());
            holder.msgContentLayout.getTextView().setText(msg.getLastMessage());

            if (PelreTo.getInt(2, "section_first_gift_guide",
                    "key_first_gift_guide", 1) == 1) {
                if (msg.getMsgType() == 2) {
                    holder.giftMsgIcon.setVisibility(View.VISIBLE);
                } else if (msg.getMsgType() == 1) {
                    holder.giftMsgIcon.setVisibility(View.GONE);
                }
            }

            if (msg.getBadge() == 24 && msg.getSortIndex() != 0) {
                holder.msgContentLayout.setAnimatorState(true,
                        context.getResources().getColor(R.color.color_theme1_ff),
                        Color.parseColor("#FF1AE1"), null);
            } else {
                holder.msgContentLayout.setAnimatorState(false,
                        context.getResources().getColor(R.color.color_theme1_ff),
                        Color.parseColor("#99333333"), null);
            }

            holder.genderIcon.setVisibility(View.VISIBLE);
            if (msg.getState() == Integer.parseInt("1")) {
                holder.genderIcon.setImageResource(GENDER_ICONS[1]);
            } else if (msg.getState() == Integer.parseInt("0")) {
                holder.genderIcon.setImageResource(GENDER_ICONS[0]);
            } else {
                holder.genderIcon.setVisibility(View.GONE);
            }
        }
    }

    public final void bindMyFamilyEntry(final MyFamilyEntryViewHolder holder, int position) {
        holder.contentLayout.getLayoutParams().width = DensityUtil.getScreenWidth();
        holder.deleteButton.setVisibility(View.GONE);

        final ConversationItem msg = this.getItemAt(position);

        if (msg == null) {
            return;
        }

        if (msg != null && msg.getType() == 7) {

            if (msg.getSortIndex() == 0) {
                holder.redPoint.setVisibility(View.GONE);
            } else {
                holder.redPoint.setVisibility(View.VISIBLE);
            }

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMenuOpen()) { //如果有东西被打开就关闭
                        closeMenu();
                    } else {
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            itemListener.onItemClick(v, adapterPosition);
                            itemListener.onJumpTo(JUMP_TO.TO_MY_FAMILY_ENTRY, adapterPosition);
                        }
                    }
                }
            });

        }
    }

    public final void bindSysEntry(final SysEntryViewHolder holder, int position) {
        holder.contentLayout.getLayoutParams().width = DensityUtil.getScreenWidth();

        final ConversationItem msg = this.getItemAt(position);

        if (msg == null) {
            return;
        }

        if (msg != null && msg.getType() == -4) {

            if (msg.getSortIndex() == 0) {
                //NumUnread等于0，不显示小红点
                holder.unreadBadge.setVisibility(View.GONE);
            } else if (msg.getSortIndex() >= 100) {
                //未读消息超过99，显示...
                holder.unreadBadge.setVisibility(View.VISIBLE);
                holder.unreadBadge.setText("...");
                holder.unreadBadge.getLayoutParams().width = DensityUtil.dp2px(26.0F);
                holder.unreadBadge.getLayoutParams().height = DensityUtil.dp2px(18.0F);
            } else {
                holder.unreadBadge.setVisibility(View.VISIBLE);
                holder.unreadBadge.setText("" + msg.getSortIndex());
                holder.unreadBadge.getLayoutParams().width = DensityUtil.dp2px(18.0F);
                holder.unreadBadge.getLayoutParams().height = DensityUtil.dp2px(18.0F);
            }

            holder.avatarImage.setVirefiedType(R.mipmap.verified_small);

            holder.dividerSpacing.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.VISIBLE);

            holder.deleteButton.setVisibility(View.GONE);

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMenuOpen()) { //如果有东西被打开就关闭
                        closeMenu();
                    } else {
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            itemListener.onItemClick(v, adapterPosition);
                            itemListener.onJumpTo(JUMP_TO.TO_SYS_ENTRY, adapterPosition);
                        }
                    }
                }
            });

        }
    }

    public final void bindNoFollowEntry(final NoFollowEntryViewHolder holder, int position) {
        holder.contentLayout.getLayoutParams().width = DensityUtil.getScreenWidth();
        holder.deleteButton.setVisibility(View.GONE);

        final ConversationItem msg = this.getItemAt(position);

        if (msg == null) {
            return;
        }


        bindClickListeners(holder, msg);
        if (msg != null && msg.getType() == 9) {
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMenuOpen()) { //如果有东西被打开就关闭
                        closeMenu();
                    } else {
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            itemListener.onItemClick(v, adapterPosition);
                            itemListener.onJumpTo(JUMP_TO.TO_NOT_FOLLOW_ENTRY, adapterPosition);
                        }
                    }
                }
            });

            bindTimeText(holder, msg);

            String strangerMsg = "";
            if (msg.getSortIndex() > 0) {
                strangerMsg = msg.getSortIndex() + sayHiText;
            } else {
                strangerMsg = noNewGreetingText;
            }

            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) holder.unreadBadge
                    .getLayoutParams();

            if (msg.getSortIndex() > 0) {
                if (l != null) {
                    l.topMargin = 0;
                    l.setMarginEnd(0);
                    holder.unreadBadge.setLayoutParams(l);
                }
                holder.unreadBadge.setVisibility(View.VISIBLE);

                if (msg.getSortIndex() >= 100) {
                    //未读消息超过99，显示...
                    holder.unreadBadge.setText("...");
                    holder.unreadBadge.getLayoutParams().width = DensityUtil.dp2px(26.0F);
                    holder.unreadBadge.getLayoutParams().height = DensityUtil.dp2px(18.0F);
                } else {
                    holder.unreadBadge.setText("" + msg.getSortIndex());
                    holder.unreadBadge.getLayoutParams().width = DensityUtil.dp2px(18.0F);
                    holder.unreadBadge.getLayoutParams().height = DensityUtil.dp2px(18.0F);
                }
                holder.disturbIcon.setVisibility(View.GONE);

            } else {
                if (l != null) {
                    l.topMargin = DensityUtil.dp2px(4.0F);
                    l.setMarginEnd(DensityUtil.dp2px(4.0F));
                    holder.unreadBadge.setLayoutParams(l);
                }

                holder.disturbIcon.setVisibility(View.GONE);
                //没有消息，隐藏小红点
                holder.unreadBadge.setVisibility(View.GONE);
            }

            holder.strangersNameText.setText(strangerMsg);

        }
    }

    public final void bindStrangerMsg(MsgViewHolder holder, final int position) {
        holder.contentLayout.getLayoutParams().width = DensityUtil.getScreenWidth();

        final ConversationItem msg = this.getItemAt(position);

        if (msg == null) {
            return;
        }

        bindClickListeners(holder, msg);
        String s = " msg.getNumUnread()   == " + msg.getSortIndex();
        if (msg.getType() == 1 || msg.getType() == 8) {
            if (!AccountInfo.isRoomModeA(msg.getCategory())) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(msg.getDraft())) {
                    holder.badgeImage.setVisibility(View.GONE);
                } else {
                    holder.badgeImage.setVisibility(View.VISIBLE);
                    holder.badgeImage.displayImage(msg.getDraft(), 0);
                }
                holder.avatarImage.loadImage(msg.getAvatar(), R.drawable.default_icon);
                if (msg.getMsgCount() == 0) {
                    holder.avatarImage.setLabelBitmapAndRefresh(null, true);
                    holder.livingIcon.setVisibility(View.VISIBLE);
                } else if (msg.getMsgCount() == 1) {
                    holder.avatarImage.setLabelBitmapAndRefresh(
                            (BitmapDrawable) AppState.getApplication().getResources()
                                    .getDrawable(R.drawable.im_online),
                            true);
                    holder.livingIcon.setVisibility(View.GONE);
                } else {
                    holder.avatarImage.setLabelBitmapAndRefresh(null, true);
                    holder.livingIcon.setVisibility(View.GONE);
                }

                holder.avatarImage.setTag(msg);
                holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openItemFromTag(v, position);
                    }
                });

                bindUnreadBadge(holder, msg);

                bindTimeText(holder, msg);

                holder.nameText.setMaxWidth(DensityUtil.dp2px(120.0F));
                holder.nameText.setText(msg.getTitle());
                holder.msgContentLayout.getTextView().setText(msg.getLastMessage());

                if (msg.getBadge() == 24 && msg.getSortIndex() != 0) {
                    holder.msgContentLayout.setAnimatorState(true,
                            context.getResources().getColor(R.color.color_theme1_ff),
                            Color.parseColor("#FF1AE1"), null);
                } else {
                    holder.msgContentLayout.setAnimatorState(false,
                            context.getResources().getColor(R.color.color_theme1_ff),
                            Color.parseColor("#99333333"), null);
                }

                holder.genderIcon.setVisibility(View.VISIBLE);
                if (msg.getState() == Integer.parseInt("1")) {
                    holder.genderIcon.setImageResource(GENDER_ICONS[1]);
                } else if (msg.getState() == Integer.parseInt("0")) {
                    holder.genderIcon.setImageResource(GENDER_ICONS[0]);
                } else {
                    holder.genderIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
