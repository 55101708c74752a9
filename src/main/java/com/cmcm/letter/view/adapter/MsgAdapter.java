/*
 * Drives a RecyclerView message inbox in which each MsgBO's type code picks one of eight row
 * layouts. getItemViewType maps the type to a view type, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder routes binding by pageType and holder class to the bind methods.
 * Most rows are SlidingMessageView rows that report open and touch events back here; mMessageView
 * holds the one open row, so a tap anywhere first closes it instead of navigating. Taps go to
 * OnMessageClickListener as onItemClick, onMessageClick (delete) and onJumpTo, while avatar taps
 * open a live room or user page directly.
 */
package com.cmcm.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cm.kinfoc.BaseTracerCacheImpl;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cms_cloud_config.CloudConfigExtra;
import com.cmcm.letter.Presenter.LetterHelpPresenter;
import com.cmcm.letter.Presenter.MsgPresenter;
import com.cmcm.letter.Presenter.util.MessageConst;
import com.cmcm.letter.bean.OpenImMsgBO;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.DateUtil;
import com.cmcm.letter.util.LetterDispatcher;
import com.cmcm.letter.util.PostALGDataUtil;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.BO.MomentEntryMsgBO;
import com.cmcm.letter.view.BO.MsgBO;
import com.cmcm.letter.view.BO.MsgData;
import com.cmcm.letter.view.dialog.RecentAlertDialog;
import com.cmcm.letter.view.ui.RecentListView;
import com.cmcm.letter.view.ui.SlidingMessageView;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.notification.NotifiManagerUtils;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.BugReportUtil;
import com.cmcm.util.IntToByteUitl;
import com.cmcm.util.PermissionUtil;
import com.cmcm.view.FlashNameLayout;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.RoundRectImageView;
import com.cmcm.view.ServerFrescoImage;
import com.live.security.util.MemoryDialog;

import java.util.Date;
import java.util.List;

/**
 * 消息列表的适配器, 列表项可侧滑显示删除按钮
 */
public class MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlidingMessageView.OnSlidingMessageListener {

    /**
     * Indexed by the sex value when binding chat rows: sex 1 uses index 1, sex 0 uses index 0, and
     * any other value hides the gender view instead of indexing.
     */
    public static final int[] genderIcons = {
            R.drawable.im_gender_female, R.drawable.im_gender_male    // 0--girl,   1--boy
    };

    /**
     * The row whose sliding menu is currently open. onSlidingOpened sets it and
     * closeSlidingMessage clears it. Null means no row is open, which is the whole test in
     * hasSlidingMessage.
     */
    public SlidingMessageView mMessageView = null;
    public OnMessageClickListener mListener = null;
    public LayoutInflater mInflater = null;
    public Context mContext = null;
    public final Activity mAct;
    /**
     * Backing data for every row. getItemCount reads msgData.mList directly while binding goes
     * through msgData.get, so both must describe the same list or positions will not line up.
     */
    public MsgData msgData = null;
    /**
     * Chooses the binding path in onBindViewHolder. MAJOR binds every holder kind. UN_FOL and SYS
     * bind only MsgViewHolder rows, so other row kinds in those pages show their layouts unfilled.
     */
    public PAGE_TYPE pageType = PAGE_TYPE.MAJOR;
    /**
     * Tracer name used by reportAction for its first report.
     */
    public static String functionName = "lm_fuction";

    /**
     * Sends the same act code to two tracers: a DualTracerImpl with only the direct channel
     * enabled, and a BaseTracerCacheImpl that also carries the current account uid. Holders below
     * call it with codes such as 1402, 1404, 1405 and 1406.
     */
    public static void reportAction(int act) {
        new DualTracerImpl(functionName).setInfocEnabled(false).
                setHiveEnabled(false).setDirectEnabled(true).
                putInt("act", act).report();
        new BaseTracerCacheImpl("kewl_lm_function").putString("userid2", AccountManager.getInstance().getUid()).
                putInt("act", act).report();
    }

    /**
     * Targets handed to onJumpTo. bindClickListeners sends TO_SYS for type 2, TO_FOLLOW or
     * TO_NOT_FOLLOW for type 1 depending on the relation code, and TO_GROUP for type 4. The entry
     * rows send their own *_ENTRY value.
     */
    public enum JUMP_TO {
        TO_SYS, TO_FOLLOW, TO_NOT_FOLLOW, TO_GROUP, TO_NOT_FOLLOW_ENTRY, TO_DYNAMIC_NOTICE_ENTRY, TO_MY_FAMILY_ENTRY, TO_SYS_ENTRY,;
    }

    /**
     * Page the adapter serves, read only in onBindViewHolder.
     */
    public enum PAGE_TYPE {
        MAJOR, UN_FOL, SYS;
    }

    /**
     * mAct and mContext refer to the same activity. The inflater comes from it, so the inflated
     * rows take the activity's theme.
     */
    public MsgAdapter(Activity act, MsgData data, PAGE_TYPE type, OnMessageClickListener listener) {
        mAct = act;
        mContext = act;
        msgData = data;
        pageType = type;
        mListener = listener;
        mInflater = LayoutInflater.from(act);
        // With stable IDs off, RecyclerView does not use getItemId to match rows across data
        // changes, so the position-based ids below carry no identity.
        setHasStableIds(false);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself; for example, row 3 gets id 3 no matter which message it
        // holds.
        return position;
    }

    private OnMessageClickListener getListener() {
        // Click handlers call through this without checking for null, so a listener has to be
        // passed to the constructor before any row is tapped.
        return mListener;
    }

    private Activity getActivity() {
        return mAct;
    }

    /**
     * Precondition: mMessageView must be non-null. Every caller checks hasSlidingMessage first.
     * After closing, the reference is dropped so the next tap navigates normally.
     */
    public void closeSlidingMessage() {
        mMessageView.close();
        mMessageView = null;
    }

    /**
     * Draws the unread badge for chat and group rows from the do-not-disturb state that
     * LetterHelpPresenter reports for this type and uid. Disturbed rows show a plain 12dp dot
     * inset by 4dp, and only while unread > 0. Other rows show the count in an 18dp circle, or
     * "99+" in a 26x18dp pill from 100 up. For example, 7 unread and not disturbed gives "7" at
     * 18x18dp, while 150 gives "99+". Any other holder leaves both views null, and nothing
     * changes.
     */
    public final void updateBadge(RecyclerView.ViewHolder holder, MsgBO msg) {
        boolean disturb = LetterHelpPresenter.getInstance().isEnabled(msg.getType(), msg.getUid());
        TextView redDotView = null;
        ImageView disturnbView = null;
        if (holder instanceof MsgViewHolder) {
            MsgViewHolder mViewHolder = (MsgViewHolder) holder;
            redDotView = mViewHolder.redDotView;
            disturnbView = mViewHolder.disturbIcon;
        } else if (holder instanceof GroupViewHolder) {
            GroupViewHolder mViewHolder = (GroupViewHolder) holder;
            redDotView = mViewHolder.redDotView;
            disturnbView = mViewHolder.disturbIcon;
        }

        if (redDotView != null) {
            // Casting here requires the red dot's parent in each layout to be a RelativeLayout.
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) redDotView.getLayoutParams();
            // Both branches write margins and visibility explicitly because holders are recycled.
            // A row that showed a disturbed dot must get its zero margins back when it later binds
            // a normal message.
            if (disturb) {
                if (lps != null) {
                    lps.topMargin = DimenUtils.dp2px(4);
                    lps.setMarginEnd(DimenUtils.dp2px(4));
                    redDotView.setLayoutParams(lps);
                }
                if (msg.getNumUnread() == 0) {
                    redDotView.setVisibility(View.GONE);
                } else {
                    redDotView.getLayoutParams().width = DimenUtils.dp2px(12);
                    redDotView.getLayoutParams().height = DimenUtils.dp2px(12);
                    redDotView.setVisibility(View.VISIBLE);
                    // The dot shows no number while disturb is on, even if the previous message
                    // bound to this holder set one.
                    redDotView.setText("");
                }
                if (disturnbView != null) {
                    disturnbView.setVisibility(View.VISIBLE);
                }
            } else {
                if (disturnbView != null) {
                    disturnbView.setVisibility(View.GONE);
                }
                if (lps != null) {
                    lps.topMargin = 0;
                    lps.setMarginEnd(0);
                    redDotView.setLayoutParams(lps);
                }
                if (msg.getNumUnread() == 0) {
                    redDotView.setVisibility(View.GONE);
                } else if (msg.getNumUnread() >= 100) {
                    redDotView.setVisibility(View.VISIBLE);
                    redDotView.setText("99+");
                    redDotView.getLayoutParams().width = DimenUtils.dp2px(26);
                    redDotView.getLayoutParams().height = DimenUtils.dp2px(18);
                } else {
                    redDotView.setVisibility(View.VISIBLE);
                    redDotView.setText(msg.getNumUnread() + "");
                    redDotView.getLayoutParams().width = DimenUtils.dp2px(18);
                    redDotView.getLayoutParams().height = DimenUtils.dp2px(18);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of asking for
        // positions.
        return msgData.mList == null ? 0 : msgData.mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps message type to view type: -4 to 5 (system entry), 7 to 4 (family entry), 4 to 3
        // (group), -1 to 2 (moment entry), 9 to 1 (no-follow entry), -6 to 6 (recent list), and -7
        // to 7 (open-IM card). Every other type, including chat type 1 and notice type 2, falls to
        // 0. Each test calls msgData.get again for the same position.
        if (msgData.get(position).getType() == -4) {
            return 5;
        } else if (msgData.get(position).getType() == 7) {
            return 4;
        } else if (msgData.get(position).getType() == 4) {
            return 3;
        } else if (msgData.get(position).getType() == -1) {
            return 2;
        } else if (msgData.get(position).getType() == 9) {
            return 1;
        } else if (msgData.get(position).getType() == -6) {
            return 6;
        } else if (msgData.get(position).getType() == -7) {
            return 7;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type values here must match the ones getItemViewType returns. An unmatched value
        // returns null.
        if (viewType == 0) {
            return new MsgViewHolder(mInflater.inflate(R.layout.item_list_msg, parent, false));
        } else if (viewType == 1) {
            return new NoFollowEntryViewHolder(mInflater.inflate(R.layout.item_no_fol_entry, parent, false));
        } else if (viewType == 2) {
            return new MomentEntryViewHolder(mInflater.inflate(R.layout.item_moment_entry, parent, false));
        } else if (viewType == 3) {
            return new GroupViewHolder(mInflater.inflate(R.layout.item_group_entry, parent, false));
        } else if (viewType == 4) {
            return new FamilyEntryViewHolder(mInflater.inflate(R.layout.item_my_family_entry, parent, false));
        } else if (viewType == 5) {
            return new SysEntryViewHolder(mInflater.inflate(R.layout.item_sys_entry, parent, false));
        } else if (viewType == 6) {
            // The recent-list row is built in code from the application context instead of being
            // inflated from a layout, so it has no parent-supplied layout params.
            return new RecentViewHolder(new RecentListView(ApplicationDelegate.getApplication().getApplicationContext()));
        } else if (viewType == 7) {
            return new OpenImViewHolder(mInflater.inflate(R.layout.item_open_im, parent, false));
        }
        return null;
    }

    /**
     * Returns null when msgData is null or when get throws, for example on a position past the
     * end. In that case it reports bug code 2018 with the list size and the position. Every bind
     * method treats null as "skip this row".
     */
    public MsgBO getMessage(int position) {
        if (msgData == null) {
            return null;
        }
        try {
            return msgData.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            BugReportUtil.reportBug(2018, 0, "length : " + msgData.size() + ", position : " + position + ", exception : " + e.getMessage());
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("refreshALL", "refresh  data position + " + position);
        // Dispatches by the concrete holder class rather than by viewType, so the holder created
        // in onCreateViewHolder decides which bind method runs.
        if (null != holder) {
            if (pageType == PAGE_TYPE.MAJOR) {
                if (holder instanceof MsgViewHolder) {
                    bindMajorItem((MsgViewHolder) holder, position);
                } else if (holder instanceof NoFollowEntryViewHolder) {
                    bindNoFollowEntry((NoFollowEntryViewHolder) holder, position);
                } else if (holder instanceof MomentEntryViewHolder) {
                    bindMomentEntry((MomentEntryViewHolder) holder, position);
                } else if (holder instanceof GroupViewHolder) {
                    bindGroupItem((GroupViewHolder) holder, position);
                } else if (holder instanceof FamilyEntryViewHolder) {
                    bindFamilyEntry((FamilyEntryViewHolder) holder, position);
                } else if (holder instanceof SysEntryViewHolder) {
                    bindSysEntry((SysEntryViewHolder) holder, position);
                } else if (holder instanceof RecentViewHolder) {
                    // The recent and open-IM rows bind themselves, and getMessage may hand them
                    // null.
                    RecentViewHolder vh = (RecentViewHolder) holder;
                    vh.bind(getMessage(position));
                } else if (holder instanceof OpenImViewHolder) {
                    OpenImViewHolder vh = (OpenImViewHolder) holder;
                    vh.bind(getMessage(position));
                }
            } else if (pageType == PAGE_TYPE.UN_FOL) {
                // The not-followed page reuses the chat row layout but binds it through
                // bindUnFollowItem.
                if (holder instanceof MsgViewHolder) {
                    bindUnFollowItem((MsgViewHolder) holder, position);
                }
            } else if (pageType == PAGE_TYPE.SYS) {
                // The system page binds chat rows the same way the main page does.
                if (holder instanceof MsgViewHolder) {
                    bindMajorItem((MsgViewHolder) holder, position);
                }
            }
        }
    }

    public final void bindUnFollowItem(MsgViewHolder holder, int position) {
        // The content width is set to the full screen width before the null check, so even a row
        // with no data keeps that width.
        holder.contentLayout.getLayoutParams().width = DimenUtils.getScreenWidth();
        final MsgBO msg = getMessage(position);
        if (msg == null) {
            return;
        }

        // Sets the generic row and delete listeners first. The avatar listener below is specific
        // to this kind of row.
        bindClickListeners(holder, msg);
        Log.d("MsgPresenter", " msg.getNumUnread()   == " + msg.getNumUnread());
        // Only type 1 or type 8 messages whose relation code is not special are filled in. Other
        // messages leave whatever a recycled holder last showed.
        if ((msg.getType() == 1 || msg.getType() == 8) && !AccountInfo.isSpecialCode(msg.getRelationCode())) {
            holder.deleteView.setVisibility(View.VISIBLE);
            // The badge image appears only when the message carries a badge url. Otherwise it is
            // hidden so that a recycled holder drops the old badge.
            if (TextUtils.isEmpty(msg.getBadgeUrl())) {
                holder.badgeImg.setVisibility(View.GONE);
            } else {
                holder.badgeImg.setVisibility(View.VISIBLE);
                holder.badgeImg.displayImage(msg.getBadgeUrl(), 0);
            }
            holder.avatarImg.loadImage(msg.getAvatar(), R.drawable.default_icon);
            // Status 0 shows the living indicator. Status 1 puts the online label on the avatar.
            // Any other status shows neither.
            if (msg.getStatus() == 0) {
                holder.avatarImg.setVirefiedType(-1);
                holder.livingView.setVisibility(View.VISIBLE);
            } else if (msg.getStatus() == 1) {
                holder.avatarImg.setLabelBitmap((BitmapDrawable) ApplicationDelegate.getApplication().getResources().getDrawable(
                        R.drawable.im_online));
                holder.livingView.setVisibility(View.GONE);
            } else {
                holder.avatarImg.setVirefiedType(-1);
                holder.livingView.setVisibility(View.GONE);
            }
            // The tag is what handleItemClick reads to decide between live room and user page.
            holder.avatarImg.setTag(msg);
            holder.avatarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, not the adapter position at click
                    // time.
                    handleItemClick(v, position);
                }
            });
            updateBadge(holder, msg);

            // 消息时间
            bindTime(holder, msg);
            holder.nameView.setMaxWidth(DimenUtils.dp2px(120));
            holder.nameView.setText(msg.getName());
            holder.contentView.getTextView().setText(msg.getMsgText());
            // Message type 24 with unread messages gets the animated two-color name effect. Every
            // other case uses the static color pair.
            if (msg.getMsgType() == 24 && msg.getNumUnread() != 0) {
                holder.contentView.setAnimatorState(true, Color.parseColor("#9D1DFF"), Color.parseColor("#FF1AE1"));
            } else {
                holder.contentView.setAnimatorState(false, Color.parseColor("#9D1DFF"), Color.parseColor("#99333333"));
            }
            // 性别
            {
                // Sex 1 uses genderIcons[1], sex 0 uses genderIcons[0], and any other value hides
                // the view.
                holder.genderView.setVisibility(View.VISIBLE);
                if (msg.getSex() == Integer.parseInt("1")) {
                    holder.genderView.setImageResource(genderIcons[1]);
                } else if (msg.getSex() == Integer.parseInt("0")) {
                    holder.genderView.setImageResource(genderIcons[0]);
                } else {
                    holder.genderView.setVisibility(View.GONE);
                }
            }

            holder.genderView.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the row tap and the delete tap for SlidingViewHolder subclasses only.
     * SysEntryViewHolder is not one, so it gets nothing here. Entry rows later replace the row
     * listener with their own, because a View keeps only its last OnClickListener.
     */
    public final void bindClickListeners(final RecyclerView.ViewHolder holder, final MsgBO msg) {
        ViewGroup layout = null;
        TextView sv=null;
        if (holder instanceof SlidingViewHolder) {
            SlidingViewHolder vh = (SlidingViewHolder) holder;
            layout = vh.contentLayout;
            sv=vh.deleteView;
        }
        // 列表项点击
        if (layout != null) {
            // The msg captured here is the one bound now. If the holder is reused, the next bind
            // installs a new listener with the new message.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While any row's sliding menu is open, a tap only closes it, so the user
                    // cannot navigate from a half-slid list.
                    if (hasSlidingMessage()) {
                        closeSlidingMessage();
                    } else {
                        // The position is looked up at click time because the bind-time position
                        // is stale after rows are inserted or removed. NO_POSITION means the row
                        // is being removed, so the tap is dropped.
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // 通知外面,列表项被点击;
                        getListener().onItemClick(v, position);
                        // onItemClick is always sent first. A jump follows only for types 2, 1, 4
                        // and -1, so type 8 rows send only onItemClick.
                        if (msg.getType() == 2) {
                            getListener().onJumpTo(JUMP_TO.TO_SYS, position);
                        } else if (msg.getType() == 1 && AccountInfo.isSpecialCode(msg.getRelationCode())) {
                            getListener().onJumpTo(JUMP_TO.TO_FOLLOW, position);
                        } else if (msg.getType() == 1 && !AccountInfo.isSpecialCode(msg.getRelationCode())) {
                            getListener().onJumpTo(JUMP_TO.TO_NOT_FOLLOW, position);
                        } else if (msg.getType() == 4) {
                            getListener().onJumpTo(JUMP_TO.TO_GROUP, position);
                        } else if (msg.getType() == -1) {
                            getListener().onJumpTo(JUMP_TO.TO_DYNAMIC_NOTICE_ENTRY, position);
                        }
                    }
                }
            });
        }

        if (sv != null) {
            //删除按钮点击
            sv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the row tap, the delete tap closes the open menu and still goes on to
                    // report the deletion.
                    if (hasSlidingMessage()){
                        closeSlidingMessage();
                    }
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // 通知外面,列表项的删除按钮被点击;
                    getListener().onMessageClick(msg, v, position);
                }
            });
        }
    }

    /**
     * 普通聊天消息 type = 1, 通知消息 type = 2
     */
    public final void bindMajorItem(MsgViewHolder holder, final int position) {
        // Type 2 is a system notice: its icon and title come from MessageConst keyed by uid, and
        // avatar taps are disabled. Type 1 is a user chat with avatar, presence, badge, gift tag
        // and gender. Other types fall through with only the width and listeners applied.
        holder.contentLayout.getLayoutParams().width = DimenUtils.getScreenWidth();
        final MsgBO msg = getMessage(position);
        if (msg == null) {
            return;
        }

        bindClickListeners(holder, msg);
        Log.d("Major", "status ===" + msg.getStatus());
        if (msg.getType() == 2) {
            holder.deleteView.setVisibility(View.VISIBLE);

            holder.badgeImg.setVisibility(View.VISIBLE);
            // Notice rows always show a badge, taken from the common image url list rather than
            // from the message.
            holder.badgeImg.displayImage(ApplicationDelegate.getCommonInfo().getImageUrl(3));
            holder.avatarImg.setImageResource(MessageConst.getIconRes(msg.getUid()));
            holder.avatarImg.setVirefiedType(-1);
            // Clearing the tag and listener stops a recycled chat holder's avatar from still
            // opening the previous user's page.
            holder.avatarImg.setTag(null);
            holder.avatarImg.setOnClickListener(null);
            holder.livingView.setVisibility(View.GONE);
            updateBadge(holder, msg);

            // 消息时间
            bindTime(holder, msg);
            holder.nameView.setMaxWidth(DimenUtils.dp2px(200));
            holder.nameView.setText(MessageConst.getTitleRes(msg.getUid()));
            holder.contentView.getTextView().setText(msg.getMsgText());
            // Notices never use the animated name colors, so the animation is reset for recycled
            // holders.
            holder.contentView.setAnimatorState(false, Color.parseColor("#9D1DFF"), Color.parseColor("#99333333"));

            holder.giftIcon.setVisibility(View.GONE);
            holder.genderView.setVisibility(View.GONE);
        } else if (msg.getType() == 1) {
            holder.deleteView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(msg.getBadgeUrl())) {
                holder.badgeImg.setVisibility(View.GONE);
            } else {
                holder.badgeImg.setVisibility(View.VISIBLE);
                holder.badgeImg.displayImage(msg.getBadgeUrl(), 0);
            }
            holder.avatarImg.loadImage(msg.getAvatar(), R.drawable.default_icon);
            if (msg.getStatus() == 0) {
                holder.avatarImg.setLabelDrawable(null, true);
                holder.livingView.setVisibility(View.VISIBLE);
            } else if (msg.getStatus() == 1) {
                holder.avatarImg.setLabelDrawable((BitmapDrawable) ApplicationDelegate.getApplication().getResources().getDrawable(
                        R.drawable.im_online), true);
                holder.livingView.setVisibility(View.GONE);
            } else {
                holder.avatarImg.setLabelDrawable(null, true);
                holder.livingView.setVisibility(View.GONE);
            }
            holder.avatarImg.setTag(msg);
            // The avatar tap goes to handleItemClick, which opens a live room for live users and a
            // user page otherwise.
            holder.avatarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(v, position);
                }
            });
            updateBadge(holder, msg);

            // 消息时间
            bindTime(holder, msg);
            holder.nameView.setMaxWidth(DimenUtils.dp2px(120));
            holder.nameView.setText(msg.getName());
            holder.contentView.getTextView().setText(msg.getMsgText());
            {
                // 礼物消息标签
                if (CloudConfigExtra.getInt(Integer.valueOf(2), "section_first_gift_guide", "key_first_gift_guide", 1) == 1) {
                    if (msg.getGiftMsgLabel() == 2) {
                        holder.giftIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.giftIcon.setVisibility(View.GONE);
                    }
                }
            }
            // Same rule as the not-followed page: type 24 with unread messages animates the name
            // colors.
            if (msg.getMsgType() == 24 && msg.getNumUnread() != 0) {
                holder.contentView.setAnimatorState(true, Color.parseColor("#9D1DFF"), Color.parseColor("#FF1AE1"));
            } else {
                holder.contentView.setAnimatorState(false, Color.parseColor("#9D1DFF"), Color.parseColor("#99333333"));
            }

            // 性别
            {
                holder.genderView.setVisibility(View.VISIBLE);
                if (msg.getSex() == Integer.parseInt("1")) {
                    holder.genderView.setImageResource(genderIcons[1]);
                } else if (msg.getSex() == Integer.parseInt("0")) {
                    holder.genderView.setImageResource(genderIcons[0]);
                } else {
                    holder.genderView.setVisibility(View.GONE);
                }
            }

            {
                holder.genderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only when the tapped view carries a MsgBO tag and a listener is set. The listener
     * itself is not called. A live room opens only if the activity is alive, the status is 0 and
     * the message has a video id. Every other case opens the user page with the uid.
     */
    public final void handleItemClick(View v, int position) {
        if (v.getTag() != null && v.getTag() instanceof MsgBO) {
            if (mListener != null) {
                MsgBO msg = (MsgBO) (v.getTag());
                if (msg == null) {
                    return;
                }
                // 正在直播的用户进入直播间, 否则进入个人页
                if (MemoryDialog.isActivityAlive(mAct) && msg.getStatus() == 0 && !TextUtils.isEmpty(msg.getVid())) {
                    // The video info starts empty, and the message's vid is then written into it
                    // through its proxy before the room opens.
                    VideoDataInfo videoDataInfo = new VideoDataInfo("");
                    videoDataInfo.proxy.access_vid(msg.getVid(), 2);
                    ChatSDKUtil.getInstance().getChatInterface().openLiveRoom(mAct, videoDataInfo, null, 114, -1, IntToByteUitl.toByte(114), IntToByteUitl.toByte(114));
                } else {
                    ChatSDKUtil.getInstance().getChatInterface().openUserPage(mContext, msg.getUid(), 0, true);
                }
            }
        }
    }

    /**
     * Only chat, group and no-follow entry holders have a time view, and other holders are
     * ignored. A zero timestamp clears the text, so an empty conversation shows no time instead of
     * the epoch.
     */
    public final void bindTime(RecyclerView.ViewHolder holder, MsgBO msg) {
        long lastTimestamp = msg.getLastTimestamp();
        TextView timeView = null;
        if (holder instanceof MsgViewHolder) {
            MsgViewHolder vh = (MsgViewHolder) holder;
            timeView = vh.timeView;
        } else if (holder instanceof GroupViewHolder) {
            timeView = ((GroupViewHolder) holder).timeView;
        } else if (holder instanceof NoFollowEntryViewHolder) {
            timeView = ((NoFollowEntryViewHolder) holder).timeView;
        }

        if (null != timeView) {
            // 消息时间
            if (lastTimestamp != 0) {
                long now = System.currentTimeMillis();
                // The time is formatted relative to the current clock, so rebinding the same
                // message later can show a different label.
                timeView.setText(DateUtil.formatChatTime(new Date(lastTimestamp), new Date(now)));
            } else {
                timeView.setText("");
            }
        }
    }

    /**
     * Binds type 4 group rows. The group notify level chooses between the rectangular family
     * avatar and the round avatar. The user notify level chooses the pinned style. At-mentions,
     * the family daily type, or the plain text choose the content line.
     */
    public final void bindGroupItem(GroupViewHolder holder, int position) {
        holder.contentLayout.getLayoutParams().width = DimenUtils.getScreenWidth();
        final MsgBO msg = getMessage(position);
        if (msg == null) {
            return;
        }

        bindClickListeners(holder, msg);
        if (msg != null && msg.getType() == 4) {
            // Both levels are looked up in LetterDispatcher by the message uid and may be null.
            // Null counts the same as any value other than 1.
            Integer notifyLevel = LetterDispatcher.getDefault().getUserNotifyLevel(msg.getUid());
            Integer groupLevel = LetterDispatcher.getDefault().getGroupNotifyLevel(msg.getUid());
            GroupDetailBo bo = LetterDispatcher.getDefault().getCurrentGroup();
            if (groupLevel != null && groupLevel == 1) {
                // The row is highlighted as the prime family when the current group's user id
                // equals this uid and its prime flag is 1, or when this uid equals the account's
                // prime_family_id.
                if ((
                        (bo != null && bo.getUserInfo() != null && bo.getUserInfo().userId != null && bo.getUserInfo().userId.equals(msg.getUid()) && bo.getPrime() == 1) || msg.getUid().equals(AccountManager.getInstance().getCurrentAccount().prime_family_id))
                ) {
                    holder.redDotView.setBackground(mContext.getResources().getDrawable(R.drawable.live_inbox_message_red_ico));
                    holder.nameView.setTextColor(mContext.getResources().getColor(R.color.chat_new_group_name_color));
                    holder.contentView.setTextColor(mContext.getResources().getColor(R.color.chat_new_top_group_msg_color));
                    holder.avatarRectBg.setVisibility(View.VISIBLE);
                    // The prime family row hides its delete button, while all other group rows
                    // show it.
                    holder.deleteView.setVisibility(View.GONE);
                    holder.avatarRect.setBackgroundResource(R.drawable.bg_family_head);
                } else {
                    // Resetting the background to 0 removes the family head frame a recycled
                    // holder may still carry.
                    holder.avatarRect.setBackgroundResource(0);
                    holder.redDotView.setBackground(mContext.getResources().getDrawable(R.drawable.live_inbox_message_red_ico));
                    holder.nameView.setTextColor(mContext.getResources().getColor(R.color.black));
                    holder.contentView.setTextColor(mContext.getResources().getColor(R.color.chat_group_msg_color));
                    holder.avatarRectBg.setVisibility(View.GONE);
                    holder.deleteView.setVisibility(View.VISIBLE);
                }
                holder.redDotView.setTextColor(mContext.getResources().getColor(R.color.white));
                // Group level 1 shows only the rectangular avatar and the kingdom icon. The else
                // branch shows the opposite pair.
                holder.avatarImg.setVisibility(View.GONE);
                holder.avatarRect.setVisibility(View.VISIBLE);
                holder.avatarRect.displayImage(msg.getAvatar(), R.drawable.default_group_avatar);
                holder.kingdomIcon.setVisibility(View.VISIBLE);
            } else {
                holder.avatarImg.setLabelBitmap((BitmapDrawable) ApplicationDelegate.getApplication().getResources().getDrawable(
                        R.drawable.fam_list_badge_top));
                holder.redDotView.setBackground(mContext.getResources().getDrawable(R.drawable.live_inbox_message_red_ico));
                holder.redDotView.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.nameView.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.contentView.setTextColor(mContext.getResources().getColor(R.color.chat_group_msg_color));
                holder.avatarImg.setVisibility(View.VISIBLE);
                holder.avatarRect.setVisibility(View.GONE);
                holder.avatarRectBg.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.kingdomIcon.setVisibility(View.GONE);
            }

            // Notify level 1 marks the row pinned, with the pin icon and a light grey background.
            // Other values restore white.
            if (notifyLevel != null && notifyLevel == 1) {
                holder.tudingIcon.setVisibility(View.VISIBLE);
                holder.contentLayout.setBackgroundColor(Color.parseColor("#FFF9F9F9"));
            } else {
                holder.tudingIcon.setVisibility(View.GONE);
                holder.contentLayout.setBackgroundColor(Color.WHITE);
            }

            // A throwaway GroupDetailBo is built from the message's userInfo only to parse its
            // extra data for the at-me list.
            GroupDetailBo groupDetailBo = new GroupDetailBo();
            groupDetailBo.setUserInfo(msg.userInfo);
            groupDetailBo.parseExtra();
            List<GroupDetailBo.AtMeInfo> list = groupDetailBo.getAtMeList();
            if (list != null && list.size() != 0) {
                String mentionStr = ApplicationDelegate.getApplication().getString(R.string.you_were_mentioned);
                String content = mentionStr + " " + msg.getMsgText();
                SpannableString spannableString = new SpannableString(content);
                // Only the mention prefix is colored. If mentionStr has n characters, the span
                // covers 0 to n, and the following space and the message text keep the default
                // color.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF43FF")), 0, mentionStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.contentView.setText(spannableString);
            } else if (msg.getMsgType() == 1048614) {
                holder.contentView.setText(ApplicationDelegate.getApplication().getString(R.string.family_daily));
            } else {
                holder.contentView.setText(msg.getMsgText());
            }

            // The round avatar is loaded even when group level 1 hid it, so it is ready if the row
            // is rebound as a normal group.
            holder.avatarImg.loadImage(msg.getAvatar(), R.drawable.default_group_avatar);
            updateBadge(holder, msg);
            bindTime(holder, msg);
            holder.nameView.setMaxWidth(DimenUtils.dp2px(160));
            holder.nameView.setText(msg.getName());
        }
    }

    /**
     * Delete is hidden before the null check, so this row can never be deleted by sliding.
     * bindClickListeners runs first, and for type 9 its row listener is then replaced by one that
     * jumps to TO_NOT_FOLLOW_ENTRY.
     */
    public final void bindNoFollowEntry(NoFollowEntryViewHolder holder, int position) {
        holder.contentLayout.getLayoutParams().width = DimenUtils.getScreenWidth();
        holder.deleteView.setVisibility(View.GONE);
        final MsgBO msg = getMessage(position);
        if (msg == null) {
            return;
        }

        bindClickListeners(holder, msg);
        if (msg != null && msg.getType() == 9) {
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasSlidingMessage()) {
                        closeSlidingMessage();
                    } else {
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // 通知外面,列表项被点击;
                        getListener().onItemClick(v, position);
                        getListener().onJumpTo(JUMP_TO.TO_NOT_FOLLOW_ENTRY, position);
                    }
                }
            });
            bindTime(holder, msg);
            // The name line shows the unread label from MsgPresenter, not a user name.
            String content = MsgPresenter.getInstance().getUnReadLabel(msg);
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) holder.redDotView.getLayoutParams();
            // The margins here are the reverse of updateBadge. Unread rows get zero margins and a
            // number or "99+". Rows with no unread messages get 4dp margins and a hidden dot. The
            // disturb icon stays hidden either way.
            if (msg.getNumUnread() > 0) {
                if (lps != null) {
                    lps.topMargin = 0;
                    lps.setMarginEnd(0);
                    holder.redDotView.setLayoutParams(lps);
                }
                holder.redDotView.setVisibility(View.VISIBLE);
                if (msg.getNumUnread() >= 100) {
                    holder.redDotView.setText("99+");
                    holder.redDotView.getLayoutParams().width = DimenUtils.dp2px(26);
                    holder.redDotView.getLayoutParams().height = DimenUtils.dp2px(18);
                } else {
                    holder.redDotView.setText(msg.getNumUnread() + "");
                    holder.redDotView.getLayoutParams().width = DimenUtils.dp2px(18);
                    holder.redDotView.getLayoutParams().height = DimenUtils.dp2px(18);
                }
                holder.disturbIcon.setVisibility(View.GONE);
            } else {
                if (lps != null) {
                    lps.topMargin = DimenUtils.dp2px(4);
                    lps.setMarginEnd(DimenUtils.dp2px(4));
                    holder.redDotView.setLayoutParams(lps);
                }
                holder.disturbIcon.setVisibility(View.GONE);
                holder.redDotView.setVisibility(View.GONE);
            }
            holder.nameView.setText(content);
        }
    }

    /**
     * Delete is hidden before the null check. For type -1 the message is cast to MomentEntryMsgBO,
     * so every type -1 item in the list must be that class.
     */
    public final void bindMomentEntry(MomentEntryViewHolder holder, int position) {
        holder.contentLayout.getLayoutParams().width = DimenUtils.getScreenWidth();
        holder.deleteView.setVisibility(View.GONE);
        final MsgBO msg = getMessage(position);
        if (msg == null) {
            return;
        }

        bindClickListeners(holder, msg);
        if (msg != null && msg.getType() == -1) {
            MomentEntryMsgBO bo = (MomentEntryMsgBO) msg;
            // INVISIBLE rather than GONE keeps the red point's space, so the title does not shift
            // when the count drops to zero.
            if (bo.getTotalCount() == 0) {
                holder.redPointView.setVisibility(View.INVISIBLE);
            } else {
                holder.redPointView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(R.string.notifications);

            // Replaces the row listener from bindClickListeners, so a tap always jumps to
            // TO_DYNAMIC_NOTICE_ENTRY.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasSlidingMessage()) {
                        closeSlidingMessage();
                    } else {
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }

                        // 通知外面,列表项被点击;
                        getListener().onItemClick(v, position);
                        getListener().onJumpTo(JUMP_TO.TO_DYNAMIC_NOTICE_ENTRY, position);
                    }
                }
            });
        }
    }

    /**
     * Does not call bindClickListeners, so the row listener comes only from the type 7 branch. Any
     * other type leaves the recycled listener in place.
     */
    public final void bindFamilyEntry(FamilyEntryViewHolder holder, int position) {
        holder.contentLayout.getLayoutParams().width = DimenUtils.getScreenWidth();
        holder.deleteView.setVisibility(View.GONE);
        final MsgBO msg = getMessage(position);
        if (msg == null) {
            return;
        }

        if (msg != null && msg.getType() == 7) {
            // This entry shows only a plain red point, with no count, whenever unread is not zero.
            if (msg.getNumUnread() == 0) {
                holder.redPointView.setVisibility(View.GONE);
            } else {
                holder.redPointView.setVisibility(View.VISIBLE);
            }
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasSlidingMessage()) {
                        closeSlidingMessage();
                    } else {
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }

                        // 通知外面,列表项被点击;
                        getListener().onItemClick(v, position);
                        getListener().onJumpTo(JUMP_TO.TO_MY_FAMILY_ENTRY, position);
                    }
                }
            });
        }
    }

    /**
     * SysEntryViewHolder is not a SlidingViewHolder, so this method installs the only row listener
     * the system entry gets. The badge follows the same number / "99+" rule as updateBadge but
     * ignores do-not-disturb.
     */
    public final void bindSysEntry(SysEntryViewHolder holder, int position) {
        holder.contentLayout.getLayoutParams().width = DimenUtils.getScreenWidth();
        final MsgBO msg = getMessage(position);
        if (msg == null) {
            return;
        }
        if (msg != null && msg.getType() == -4) {
            if (msg.getNumUnread() == 0) {
                holder.redDotView.setVisibility(View.GONE);
            } else if (msg.getNumUnread() >= 100) {
                holder.redDotView.setVisibility(View.VISIBLE);
                holder.redDotView.setText("99+");
                holder.redDotView.getLayoutParams().width = DimenUtils.dp2px(26);
                holder.redDotView.getLayoutParams().height = DimenUtils.dp2px(18);
            } else {
                holder.redDotView.setVisibility(View.VISIBLE);
                holder.redDotView.setText(msg.getNumUnread() + "");
                holder.redDotView.getLayoutParams().width = DimenUtils.dp2px(18);
                holder.redDotView.getLayoutParams().height = DimenUtils.dp2px(18);
            }
            // This path passes a mipmap resource id to setVirefiedType, while other paths pass -1.
            holder.avatarImg.setVirefiedType(R.mipmap.verified_small);
            holder.dividerSpacing.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.GONE);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasSlidingMessage()) {
                        closeSlidingMessage();
                    } else {
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }

                        // 通知外面,列表项被点击;
                        getListener().onItemClick(v, position);
                        // As in the other entries, onItemClick is sent first, then the jump
                        // target.
                        getListener().onJumpTo(JUMP_TO.TO_SYS_ENTRY, position);
                    }
                }
            });
        }
    }

    /**
     * Every row tap sends onItemClick before any onJumpTo. onMessageClick is sent only by the
     * delete button, with the message captured at bind time.
     */
    public static interface OnMessageClickListener {
        public void onItemClick(View v, int position);

        public void onMessageClick(MsgBO msg, View v, int position);

        public void onJumpTo(JUMP_TO to, int position);
    }

    /*==================================每一种ViewHolder的定义===============================================*/
    class MsgViewHolder extends SlidingViewHolder {
        /**
         * The root is cast to SlidingMessageView in the constructor, so item_list_msg must have
         * that view as its root.
         */
        public View root;
        public RoundImageView avatarImg;

        public View livingView;

        public FrescoImageWarpper badgeImg;

        public TextView redDotView;

        public TextView nameView;

        public FlashNameLayout contentView;

        public TextView timeView;

        public ImageView genderView;

        public ImageView levelView;

        public ImageView giftIcon;

        public ImageView disturbIcon;

        public MsgViewHolder(View view) {
            super(view);
            // Each row gets a fixed 85dp height and full width, which overrides whatever the
            // layout file declares.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(85)));
            root = view;
            contentLayout = (ViewGroup) view.findViewById(R.id.layout_content);
            avatarImg = (RoundImageView) view.findViewById(R.id.img_avatar);
            livingView = view.findViewById(R.id.img_living);
            badgeImg = view.findViewById(R.id.img_badge);
            redDotView = (TextView) view.findViewById(R.id.img_red_dot);
            nameView = (TextView) view.findViewById(R.id.txt_name);
            contentView = (FlashNameLayout) view.findViewById(R.id.txt_msg_content);
            timeView = (TextView) view.findViewById(R.id.txt_time);
            deleteView = (TextView) view.findViewById(R.id.txt_delete);
            genderView = (ImageView) view.findViewById(R.id.img_gender);
            levelView = (ImageView) view.findViewById(R.id.img_level);
            giftIcon = (ImageView) view.findViewById(R.id.iv_gift_msg_icon);
            disturbIcon = (ImageView) view.findViewById(R.id.iv_disturb);
            ((SlidingMessageView) view).setSlidingButtonListener(MsgAdapter.this);
        }
    }

    /**
     * Base for sliding rows. It provides the contentLayout and deleteView that bindClickListeners
     * looks for. A field that a subclass constructor does not set stays null, and
     * bindClickListeners skips it.
     */
    class SlidingViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup contentLayout;
        public TextView deleteView;

        public SlidingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the not-followed entry row. The name view shows the unread label, and its badge fields
     * are driven by bindNoFollowEntry rather than by updateBadge.
     */
    class NoFollowEntryViewHolder extends SlidingViewHolder {
        public View root;
        public ImageView redPointView;

        public TextView nameView;
        public TextView redDotView;
        public View dividerLine;
        public TextView timeView;
        public ImageView disturbIcon;

        public NoFollowEntryViewHolder(View view) {
            super(view);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(85)));
            root = view;
            // Content and delete are the inherited fields, which let bindClickListeners wire this
            // row before bindNoFollowEntry replaces the row listener.
            contentLayout = (ViewGroup) view.findViewById(R.id.layout_content);
            redPointView = (ImageView) view.findViewById(R.id.img_red_point);
            nameView = view.findViewById(R.id.msg_strangers_name);

            redDotView = (TextView) view.findViewById(R.id.img_red_dot);
            dividerLine = view.findViewById(R.id.txt_divider_line);
            deleteView = (TextView) view.findViewById(R.id.txt_delete);
            timeView = view.findViewById(R.id.txt_time);
            disturbIcon = view.findViewById(R.id.iv_disturb);
            ((SlidingMessageView) view).setSlidingButtonListener(MsgAdapter.this);
        }
    }

    /**
     * Holds the moment entry row. Binding touches only the title, the red point and the inherited
     * content and delete fields.
     */
    class MomentEntryViewHolder extends SlidingViewHolder {
        public View root;
        public TextView titleView;
        public ImageView redPointView;
        public TextView redDotView;
        public TextView momentHintView;
        public View dividerLine;
        public View dividerSpacing;

        public MomentEntryViewHolder(View view) {
            super(view);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(85)));
            root = view;
            contentLayout = (ViewGroup) view.findViewById(R.id.layout_content);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            redPointView = (ImageView) view.findViewById(R.id.img_red_point);
            redDotView = (TextView) view.findViewById(R.id.img_red_dot);
            momentHintView = (TextView) view.findViewById(R.id.txt_moment_hint);
            dividerLine = view.findViewById(R.id.txt_divider_line);
            dividerSpacing = view.findViewById(R.id.txt_divider_spacing);
            deleteView = (TextView) view.findViewById(R.id.txt_delete);
            ((SlidingMessageView) view).setSlidingButtonListener(MsgAdapter.this);
        }
    }

    /**
     * Holds both a round avatar and a rectangular family avatar. bindGroupItem shows one of them,
     * depending on the group notify level.
     */
    class GroupViewHolder extends SlidingViewHolder {
        public View root;
        public RoundImageView avatarImg;
        public RoundRectImageView avatarRectBg;
        public RoundRectImageView avatarRect;
        public TextView redDotView;

        public TextView nameView;

        public TextView contentView;

        public TextView timeView;
        public LinearLayout trumpetContainer;
        public TextView voiceNumView;
        public LowMemImageView trumpetImg;
        public LowMemImageView kingdomIcon;
        public ImageView disturbIcon;
        public ImageView tudingIcon;

        public GroupViewHolder(View view) {
            super(view);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(85)));
            root = view;
            // The inherited contentLayout also receives the pinned background color in
            // bindGroupItem.
            contentLayout = (ViewGroup) view.findViewById(R.id.layout_content);
            avatarImg = (RoundImageView) view.findViewById(R.id.img_avatar);
            avatarRectBg = view.findViewById(R.id.img_avatar_rect_bg);
            avatarRect = view.findViewById(R.id.img_avatar_rect);

            redDotView = (TextView) view.findViewById(R.id.img_red_dot);
            nameView = (TextView) view.findViewById(R.id.txt_name);
            contentView = (TextView) view.findViewById(R.id.txt_msg_content);
            timeView = (TextView) view.findViewById(R.id.txt_time);
            deleteView = (TextView) view.findViewById(R.id.txt_delete);
            trumpetContainer = (LinearLayout) view.findViewById(R.id.ll_trumpet_container);
            voiceNumView = (TextView) view.findViewById(R.id.txt_voice_num);
            trumpetImg = (LowMemImageView) view.findViewById(R.id.image_trumpet);
            kingdomIcon = view.findViewById(R.id.img_kingdom_icon);
            disturbIcon = view.findViewById(R.id.iv_disturb);
            tudingIcon = view.findViewById(R.id.iv_tuding);
            ((SlidingMessageView) view).setSlidingButtonListener(MsgAdapter.this);
        }
    }

    /**
     * Holds the family entry row. Binding uses only the red point and the inherited content and
     * delete fields.
     */
    class FamilyEntryViewHolder extends SlidingViewHolder {
        public View root;
        public ImageView redPointView;
        public TextView redDotView;

        public FamilyEntryViewHolder(View view) {
            super(view);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(85)));
            root = view;
            contentLayout = (ViewGroup) view.findViewById(R.id.layout_content);
            redPointView = (ImageView) view.findViewById(R.id.img_red_point);
            redDotView = (TextView) view.findViewById(R.id.img_red_dot);
            deleteView = (TextView) view.findViewById(R.id.txt_delete);
            ((SlidingMessageView) view).setSlidingButtonListener(MsgAdapter.this);
        }
    }

    /**
     * Extends RecyclerView.ViewHolder directly, so bindClickListeners skips it, yet the
     * constructor still casts the root to SlidingMessageView and registers the adapter.
     */
    class SysEntryViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ViewGroup contentLayout;
        public RoundImageView avatarImg;
        public TextView redDotView;

        public View dividerLine;
        public View dividerSpacing;
        public TextView deleteView;

        public SysEntryViewHolder(View view) {
            super(view);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(85)));
            root = view;
            contentLayout = (ViewGroup) view.findViewById(R.id.layout_content);
            dividerLine = view.findViewById(R.id.txt_divider_line);
            dividerSpacing = view.findViewById(R.id.txt_divider_spacing);
            avatarImg = (RoundImageView) view.findViewById(R.id.img_avatar);
            redDotView = (TextView) view.findViewById(R.id.img_red_dot);
            deleteView = (TextView) view.findViewById(R.id.txt_delete);
            ((SlidingMessageView) view).setSlidingButtonListener(MsgAdapter.this);
        }
    }

    /**
     * Wraps a code-built RecentListView. Its close button opens RecentAlertDialog, but only while
     * the activity is alive, and then reports act 1406.
     */
    class RecentViewHolder extends SlidingViewHolder {
        public RecentListView recentListView;

        public RecentViewHolder(RecentListView view) {
            super(view);
            recentListView = view;
            recentListView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking the activity first keeps the dialog from being shown on a finishing
                    // activity.
                    if (!MemoryDialog.isActivityAlive(getActivity())){
                        return;
                    }
                    RecentAlertDialog.newInstance(MsgAdapter.this.getActivity()).show();
                    reportAction(1406);
                }
            });
        }

        /**
         * The message may be null when getMessage failed, and it is passed on unchanged.
         */
        public void bind(MsgBO bo) {
            recentListView.showMessages(bo, getActivity());
        }
    }

    /**
     * One listener serves the close, system-settings and in-app buttons and dispatches by view id.
     * bind stores the message in each button's tag so that onClick can act on it.
     */
    class OpenImViewHolder extends SlidingViewHolder implements View.OnClickListener {

        public ServerFrescoImage iconImg;
        public TextView contentView;
        public View systemGoBtn;
        public LowMemImageView innerOpenBtn;
        public LowMemImageView closeBtn;

        public OpenImViewHolder(View view) {
            super(view);
            iconImg = view.findViewById(R.id.img_icon);
            contentView = view.findViewById(R.id.tv_content);
            systemGoBtn = view.findViewById(R.id.btn_system_go);
            innerOpenBtn = view.findViewById(R.id.btn_inner_open);
            closeBtn = view.findViewById(R.id.btn_close);

            closeBtn.setOnClickListener(this);
            innerOpenBtn.setOnClickListener(this);
            systemGoBtn.setOnClickListener(this);
        }

        public void bind(MsgBO bo) {
            // Only OpenImMsgBO messages bind. Anything else, or null, leaves the previous content
            // in place.
            if (bo == null || !(bo instanceof OpenImMsgBO)) {
                return;
            }
            OpenImMsgBO msgBO = (OpenImMsgBO) bo;
            if (msgBO == null) {
                return;
            }
            contentView.setText(msgBO.getContent());
            // Storing the message in every button's tag lets the shared onClick find it without
            // holding a field.
            closeBtn.setTag(msgBO);
            innerOpenBtn.setTag(msgBO);
            systemGoBtn.setTag(msgBO);
            // Subtype 0 shows the in-app open button and reports 1402. Subtype 1 shows the
            // system-settings button and reports 1404. Other subtypes change nothing. The report
            // is sent on every bind, so scrolling the card back into view reports again.
            if (msgBO.getSubType() == 0) {
                reportAction(1402);
                systemGoBtn.setVisibility(View.GONE);
                innerOpenBtn.setVisibility(View.VISIBLE);
                iconImg.displayImageByTag("im_app_guide_item.png");
            } else if (msgBO.getSubType() == 1) {
                reportAction(1404);
                systemGoBtn.setVisibility(View.VISIBLE);
                innerOpenBtn.setVisibility(View.GONE);
                iconImg.displayImageByTag("im_system_guide_item.png");
            }
        }

        @Override
        public void onClick(View v) {
            // Every branch checks the tag type before calling postDelayedMsg, so a button that was
            // never bound only does its local work.
            int id = v.getId();
            if (id == R.id.btn_close) {
                if (v.getTag() != null && v.getTag() instanceof OpenImMsgBO) {
                    MsgPresenter.getInstance().postDelayedMsg(((OpenImMsgBO) v.getTag()), true, 0);
                }

            } else if (id == R.id.btn_system_go) {
                // App settings open only while the activity is alive. The message is posted and
                // act 1405 is reported either way.
                if (MemoryDialog.isActivityAlive(getActivity())) {
                    PermissionUtil.openAppSettings(getActivity());
                }

                if (v.getTag() != null && v.getTag() instanceof OpenImMsgBO) {
                    MsgPresenter.getInstance().postDelayedMsg(((OpenImMsgBO) v.getTag()), false, 0);
                }
                reportAction(1405);
            } else if (id == R.id.btn_inner_open) {
                // The check image is shown at once, before any setting changes.
                innerOpenBtn.displayImage(R.drawable.check_on);
                // Notifications are turned on only when the stored flag is not yet set and the
                // activity is alive. The flag is set before setUserMessageOn, so the request goes
                // out once.
                if (!ServiceConfigManager.getInstance(ApplicationDelegate.getApplicationContext()).isNotifiManagerOpened() && MemoryDialog.isActivityAlive(getActivity())) {
                    ServiceConfigManager.getInstance(ApplicationDelegate.getApplicationContext()).setNotifiManagerOpened(true);
                    NotifiManagerUtils.setUserMessageOn(AccountManager.getInstance().getUid(), 1, null, null);
                }
                if (v.getTag() != null && v.getTag() instanceof OpenImMsgBO) {
                    MsgPresenter.getInstance().postDelayedMsg(((OpenImMsgBO) v.getTag()), false, 2);
                }
                // This button reports through PostALGDataUtil rather than reportAction.
                PostALGDataUtil.postLmFunction(1403);
            }

        }
    }

    @Override
    public void onSlidingOpened(View view) {
        // Records the row that slid open, so later taps and touches can close it.
        mMessageView = (SlidingMessageView) view;
    }

    @Override
    public void onSlidingTouched(SlidingMessageView view) {
        // Touching a different row closes the open one. Touching the open row itself leaves it
        // alone, so it can be slid back.
        if (hasSlidingMessage() && mMessageView != view) {
            closeSlidingMessage();
        }
    }

    public Boolean hasSlidingMessage() {
        // Returns a boxed Boolean, which callers unbox in their if tests. It is true exactly while
        // mMessageView is set.
        return (mMessageView != null);
    }
}
